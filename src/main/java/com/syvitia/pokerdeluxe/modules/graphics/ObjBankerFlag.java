/*
 * Draws the banker-flag bitmap centred on a position while visible, and can move it along an
 * ActionBase path. runAction attaches this object as the action's listener and starts it. doUpdate
 * advances the action, position changes are copied back, and the action is dropped when it ends.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.util.RenderUtil;

public class ObjBankerFlag extends DrawableObject implements OnActionListener {

	private boolean visible = true;

	private Vector2 position = new Vector2();

	private ActionBase action = null;

	public ObjBankerFlag() {

	}

	@Override
	public void doUpdate(float dt) {

		if (action != null) {
			action.doUpdate(dt);
		}
	}

	@Override
	public void doDraw(Canvas canvas) {

		if (visible == true) {

			RenderUtil.drawBitmapCenter(canvas, GameResMgr.getInstance().bmpBankerFlag, position.x, position.y);
		}
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Returns the live vector, so a caller that changes it moves the flag.
	 */
	public Vector2 getPosition() {
		return position;
	}

	public void setPosition(Vector2 position) {
		this.position = position;
	}

	public void setPosition(float x, float y) {
		position.x = x;
		position.y = y;
	}

	public void runAction(ActionBase action) {
		this.action = action;
		if (this.action != null) {
			this.action.setOnActionListener(this);
			this.action.start();
		}
	}

	/**
	 * Copies each new action position into the flag. At AS_END it releases the action, so doUpdate
	 * stops advancing it.
	 */
	@Override
	public void onActionState(int id, ACTION_STATE status) {
		switch (status) {
		case AS_POSITION_CHANGED:
			setPosition(action.getPosition());
			break;
		case AS_END:
			action = null;
			break;
		}
	}
}
