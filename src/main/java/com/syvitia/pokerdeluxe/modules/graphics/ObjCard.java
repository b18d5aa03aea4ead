/*
 * Draws one playing card at a centre point with its own scale, rotation, optional transparency and
 * highlight. The card id selects the face: INVISIBLE_CARD draws nothing, and drawCard rejects any
 * id other than the back card or 0..51.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.util.CardUtil;
import com.syvitia.pokerdeluxe.util.RenderUtil;

public class ObjCard extends DrawableObject {

	/**
	 * Position and scale start as the shared GameResMgr vectors, and the setters store the given
	 * reference rather than a copy.
	 */
	private Vector2 position = GameResMgr.VECTOR_ZERO;
	private Vector2 scale = GameResMgr.VECTOR_ONE;
	private float rotation = 0;

	private int cardID = CardUtil.BACK_CARD;

	private boolean transparentMode = false;
	private boolean highlight = false;

	public ObjCard() {

	}

	public boolean isTransparentMode() {
		return transparentMode;
	}

	public void setTransparentMode(boolean transparentMode) {
		this.transparentMode = transparentMode;
	}

	public boolean isHighlight() {
		return highlight;
	}

	public void setHighlight(boolean highlight) {
		this.highlight = highlight;
	}

	public Vector2 getPosition() {
		return position;
	}

	public void setPosition(Vector2 position) {
		this.position = position;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public Vector2 getScale() {
		return scale;
	}

	public void setScale(Vector2 scale) {
		this.scale = scale;
	}

	public int getCardID() {
		return cardID;
	}

	public void setCardID(int cardID) {
		this.cardID = cardID;
	}

	@Override
	public void doUpdate(float dt) {

	}

	@Override
	public void doDraw(Canvas canvas) {

		if (cardID != CardUtil.INVISIBLE_CARD) {
			drawCard(canvas, cardID, position, rotation);
		}
	}

	/**
	 * Builds a matrix that scales and rotates about the card's centre, then translates so that
	 * centre lands on pos. Example: a 80x120 piece at pos (200,300) is shifted by (160,240), so
	 * local point (40,60) maps to (200,300).
	 */
	protected void drawCard(Canvas canvas, int cardID, Vector2 pos, float rot) {

		// Only card 55 and the regular cards 0..51 are drawn
		if (!(cardID == CardUtil.BACK_CARD || (cardID >= 0 && cardID < 52))) {
			return;
		}

		// Transparent mode swaps the global render paint. It is set back to null after drawing so
		// later draws are unaffected.
		if (isTransparentMode()) {
			RenderUtil.setPaint(GameResMgr.paintBlackTrans);
		}

		int width = (int) GameResMgr.getInstance().getBsCardFace(1).getPieceWidth();
		int height = (int) GameResMgr.getInstance().getBsCardFace(1).getPieceHeight();

		Matrix matrix = new Matrix();

		matrix.postScale(scale.x, scale.y, width / 2, height / 2);

		matrix.postRotate(rot, width / 2, height / 2);

		matrix.postTranslate(pos.x - width / 2, pos.y - height / 2);

		canvas.setMatrix(matrix);

		// Draws in the card's local space at its piece centre, passing 11 instead of 1 when
		// highlighted. The canvas matrix is then cleared so it does not leak into other objects.
		RenderUtil.drawCard(canvas, isHighlight() ? 11 : 1, cardID, width / 2, height / 2);

		canvas.setMatrix(null);


		if (isTransparentMode()) {
			RenderUtil.setPaint(null);
		}
	}
}
