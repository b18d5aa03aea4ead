/*
 * Runs four timed actions in parallel, all started together by playAnimation and advanced each
 * frame by doUpdate; one animates a rotation and the others animate three scale values. Each
 * action reports through onActionState under its own id, which routes the new value into the
 * matching field. When all four have reported their end, stopAnimation resets every value and sets
 * visible to false. The drawing step only checks the visible flag.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.MyApplication;

public class ObjFirstSitDownSprite extends DrawableObject implements OnActionListener
{
	/**
	 * Ids passed to setId so that onActionState can tell which of the four actions a callback
	 * comes from.
	 */
	public static final int ACTION1_ID	= 1000;
	public static final int ACTION2_ID	= 1001;
	public static final int ACTION3_ID	= 1002;
	public static final int ACTION4_ID	= 1003;
	
	/**
	 * With LOOP_TIMES 3 and FREGMENT_TIME 0.6 s, the rotation and the scale loop each take 1.8 s.
	 * The two sequences wait that long and then run a further 0.6 s scale. The fourth adds a 0.4 s
	 * still tail, ending at 2.8 s.
	 */
	public static final int LOOP_TIMES	 = 3;
	public static final float POST_DELAY_TIME	 = 0.4f;
	public static final float FREGMENT_TIME	 = 0.6f;
	public static final Vector2 SCALE_MIN	= new Vector2(0.25f, 0.25f);
	public static final Vector2 SCALE_MIDDLE	= new Vector2(0.6f, 0.6f);
	public static final Vector2 SCALE_MAX	= new Vector2(1.0f, 1.0f);
	
	
	private Vector2 position = GameResMgr.VECTOR_ZERO;
	
	private ActionBase act1 = null;
	private ActionLoop act2 = null;
	private ActionSequeue act3 = null;
	private ActionSequeue act4 = null;

	private float rotation1 = 0.0f;
	private Vector2 scale2 = SCALE_MAX;
	private Vector2 scale3 = SCALE_MAX;
	private Vector2 scale4 = SCALE_MAX;
	
	
	private Path inPath = new Path();
	private Paint paintColor = new Paint();
	
	private boolean visible = false;
	
	public ObjFirstSitDownSprite() 
	{
		paintColor.setARGB(0xFF, 0xFF, 0xFF, 0x00);
	}
	
	public void playAnimation()
	{
		// Clears any earlier actions first so a replay starts from rest; the old actions are
		// dropped and get no further updates.
		stopAnimation();
		
		// One full turn, from 0 to 360 degrees, spread over the whole looped phase.
		act1 = new ActionLinearRotateTo(0.0f, 360.f, FREGMENT_TIME * LOOP_TIMES);
		act1.setId(ACTION1_ID);
		act1.setOnActionListener(this);
		act1.start();
		
		// 忽大忽小-三次
		act2 = new ActionLoop(new ActionScaleTo(SCALE_MIN, SCALE_MAX, FREGMENT_TIME), LOOP_TIMES);
		act2.setId(ACTION2_ID);
		act2.setOnActionListener(this);
		act2.start();

		act3 = new ActionSequeue();
		// The still step delays this sequence's scale change until the loop phase has passed.
		act3.addAction(new ActionStill(GameResMgr.VECTOR_ZERO, FREGMENT_TIME * LOOP_TIMES));
		act3.addAction(new ActionScaleTo(SCALE_MIDDLE, SCALE_MAX, FREGMENT_TIME));

		act3.setId(ACTION3_ID);
		act3.setOnActionListener(this);
		act3.start();
		
		
		act4 = new ActionSequeue();
		act4.addAction(new ActionStill(GameResMgr.VECTOR_ZERO, FREGMENT_TIME * LOOP_TIMES));
		act4.addAction(new ActionScaleTo(SCALE_MIN, SCALE_MAX, FREGMENT_TIME));
		act4.addAction(new ActionStill(GameResMgr.VECTOR_ZERO, POST_DELAY_TIME));

		act4.setId(ACTION4_ID);
		act4.setOnActionListener(this);
		act4.start();

		// The path is reset and rebuilt on each play so it covers the current window size.
		RectF rect = new RectF(0.0f, 0.0f, MyApplication.getInstance().getWindowWidth(), MyApplication.getInstance().getWindowHeight());
		this.inPath.reset();
		this.inPath.addRect(rect, Path.Direction.CW);
		
		visible = true;
	}
	
	public void stopAnimation()
	{
		this.act1 = null;
		this.act2 = null;
		this.act3 = null;
		this.act4 = null;
		
		this.rotation1 = 0.f;
		
		this.scale2 = SCALE_MAX;
		this.scale3 = SCALE_MAX;
		this.scale4 = SCALE_MAX;
		visible = false;
	}

	public Vector2 getPosition()
	{
		return position;
	}

	public void setPosition(Vector2 position)
	{
		this.position = position;
	}

    @Override
    public void doUpdate(float delta)
    {
    	if (this.act1 != null)
    	{
    		this.act1.doUpdate(delta);
    	}
    	if (this.act2 != null)
    	{
    		this.act2.doUpdate(delta);
    	}
    	if (this.act3 != null)
    	{
    		this.act3.doUpdate(delta);
    	}
    	if (this.act4 != null)
    	{
    		this.act4.doUpdate(delta);
    	}
    	
    }

    @Override
    public void doDraw(Canvas canvas)
    {
    	if (!visible)
    	{
    		return;
    	}
    }

	@Override
	public void onActionState(int id, ACTION_STATE status)
	{
		switch (status) 
		{
		case AS_ROTATION_CHANGED:
		{
			if (id == ACTION1_ID)
			{
				rotation1 = act1.getRotation();
			}
		}
			break;
		case AS_SCALE_CHANGED:
		{
			if (id == ACTION2_ID)
			{
				scale2 = act2.getScale();
			}
			else if (id == ACTION3_ID)
			{
				scale3 = act3.getScale();
			}
			else if (id == ACTION4_ID)
			{
				scale4 = act4.getScale();
			}
		}
			break;
		case AS_END:
		{
			if (id == ACTION1_ID)
			{
				act1 = null;
			}
			if (id == ACTION2_ID)
			{
				act2 = null;
			}
			if (id == ACTION3_ID)
			{
				act3 = null;
			}
			if (id == ACTION4_ID)
			{
				act4 = null;
			}
			// The whole state is reset only once every action has ended, so the values of actions
			// still running are kept until then.
			if (act1 == null && act2 == null && act3 == null && act4 == null)
			{
				stopAnimation();
			}
		}
			break;
		default:
			break;
		}
	}

}
