/*
 * Draws one petal, picked by a fixed index from the shared petal strip, at a position driven by an
 * attached action. Unlike the similar objects, it keeps drawing after its action ends: clearing
 * the action only freezes the petal in place and makes isActive false.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.util.RenderUtil;

public class ObjLevelUpFlowerItem extends DrawableObject implements
		OnActionListener {
	private Vector2 position;
	private ActionBase action;
	/**
	 * Set once in the constructor; selects which piece of the petal strip is drawn.
	 */
	int bitmapIndex = 0;
	public ObjLevelUpFlowerItem(int index) {
		this.position = GameResMgr.VECTOR_ZERO;
		this.action = null;
		this.bitmapIndex = index;
	}

	public void setPosition(Vector2 position) {
		this.position = position;
	}

	public Vector2 getPosition() {
		return position;
	}

	public boolean isActive() {
		// Active only while an action is attached and that action reports running.
		return action != null ? action.isRunning() : false;
	}

	@Override
	public void doUpdate(float delta) {
		if (this.action != null) {
			this.action.doUpdate(delta);
		}
	}

	@Override
	public void doDraw(Canvas canvas) {
		RenderUtil.drawBitmapPiece(canvas,
				GameResMgr.getInstance().getPetal(), position.x, position.y,
				bitmapIndex);
	}

	public void runAction(ActionBase action) {
		this.action = action;
		if (this.action != null) {
			this.action.setOnActionListener(this);
			this.action.start();
		}
	}

	public void clear() {
		this.action = null;
	}

	@Override
	public void onActionState(int id, ACTION_STATE status) {
		switch (status) {
		case AS_POSITION_CHANGED:
			setPosition(this.action.getPosition());
			break;
		case AS_END:
			clear();
			break;
		default:
			break;
		}
	}

}
