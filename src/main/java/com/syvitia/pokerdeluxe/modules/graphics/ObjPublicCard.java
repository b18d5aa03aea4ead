/*
 * Represents one community card on the table, animated by at most one action at a time. runAction
 * registers the card as that action's listener and starts it, doUpdate advances it each frame, and
 * onActionState copies the action's position, scale and rotation onto the card. While the scale
 * changes, the card shows realCardID when the x scale is positive and the card back otherwise,
 * which produces a flip. When an action ends, the card drops it and notifies its listener. After a
 * collect sequence it also hides itself.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.SoundMgr;
import com.syvitia.pokerdeluxe.util.CardUtil;

public class ObjPublicCard extends ObjCard implements OnActionListener{
	public static final int ACT_COLLECT_MOVE = 1000;
	public static final int ACT_SENDCARD_MOVE = 1001;
	public static final int ACT_COLLECT_SEQUEUE = 1002;
	public static final int ACT_SENDCARD_SEQUEUE = 1003;
	
	private ActionBase action = null;
	
	private OnPublicCardListener listener = null;
	
    private int publicCardIndex = 0;
    /**
     * Face revealed by a flip. It is kept apart from the displayed card ID, which may be the back
     * or invisible in the meantime.
     */
    private int realCardID = CardUtil.INVISIBLE_CARD;
	
    public ObjPublicCard(int publicCardIndex)
    {
    	this.publicCardIndex = publicCardIndex;
    }
	public void setListener(OnPublicCardListener listener) {
		this.listener = listener;
	}
	

	@Override
	public void doUpdate(float deltaTime) {
		super.doUpdate(deltaTime);
		if ( action != null )
		{
			action.doUpdate(deltaTime);
		}
		
	}

	
	public void runAction(ActionBase act)
	{
		action = act;
		if ( action != null )
		{
			action.setOnActionListener(this);
			action.start();
		}
	}
	
	public boolean isActionRunning()
	{
		return action != null && action.isRunning();
	}
	
    public void clear()
    {
    	action = null;
		realCardID = CardUtil.INVISIBLE_CARD;
		setCardID(CardUtil.INVISIBLE_CARD);
		setTransparentMode(false);
		setHighlight(false);
    }
	
	
	public int getRealCardID() {
		return realCardID;
	}

	public void setRealCardID(int realCardID) {
		this.realCardID = realCardID;
	}
	
	public void liftCard(boolean flag)
	{
		if ( flag )
		{
			// publicCardIndex must be a valid index into publicCardPoints. Lifting adds
			// LIFT_CARD_OFFSET to this slot's base point.
			setPosition(GameResMgr.publicCardPoints[publicCardIndex].add(GameResMgr.LIFT_CARD_OFFSET));
			setHighlight(true);
		}
		else
		{
			setPosition(GameResMgr.publicCardPoints[publicCardIndex]);
			setHighlight(false);
		}
		
			
	}
	
	
	@Override
	public void onActionState(int id, ACTION_STATE status) {
		switch(status)
		{
		case AS_SUBACT_START:
			if ( id == ACT_COLLECT_MOVE )
			{
				SoundMgr.getInstance().playSoundEffect(R.raw.card_flipping);
			}
			else if ( id == ACT_SENDCARD_MOVE )
			{
				SoundMgr.getInstance().playSoundEffect(R.raw.card_flipping);
			}
			break;
		case AS_POSITION_CHANGED:
			setPosition(action.getPosition());
			break;
		case AS_SCALE_CHANGED:
			setScale(action.getScale());
			// show the face while the flip scale is positive, the back otherwise
			if ( getScale().x > 0 )
			{
				setCardID(realCardID);
			}
			else
			{
				setCardID(CardUtil.BACK_CARD);
			}
			break;
		case AS_ROTATION_CHANGED:
			setRotation(action.getRotation());
			break;
		case AS_END:
			// Cleared before the listener runs, so isActionRunning already reports false inside
			// onPublicCardEnd. The collect-sequence hide below still runs after the listener
			// returns.
			action = null;
			if ( listener != null )
			{
				listener.onPublicCardEnd();
			}
			if ( id == ACT_COLLECT_SEQUEUE )
			{
				setCardID(CardUtil.INVISIBLE_CARD);
			}
			break;
		default:
			break;
		}
		
	}
	
}
