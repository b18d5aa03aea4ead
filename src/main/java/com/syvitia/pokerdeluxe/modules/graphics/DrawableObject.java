package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

/**
 * Base of everything GameRoom updates and draws each frame. Each object keeps its own position,
 * scale, rotation and actions; GameRoom only advances it by the frame's delta and draws it.
 */
public abstract class DrawableObject {

	public abstract void doUpdate(float dt);

	public abstract void doDraw(Canvas canvas);
}
