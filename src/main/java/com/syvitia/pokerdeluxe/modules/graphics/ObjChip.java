/*
 * Draws a chip amount as a background plate, a chip icon and a "$" label centred on a position. An
 * optional ActionBase moves the chip. setPool switches to the pool look, and get/setChipData copy
 * the amount, icon index and action between chips.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.util.RenderUtil;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class ObjChip extends DrawableObject implements OnActionListener {

	private Vector2 mPosition = GameResMgr.VECTOR_ZERO;
	private long mChips = 0;
	private int mChipIndex = 0;
	private ActionBase mActionIndex = null;
	private int mIndex = -1;
	/**
	 * The plate bitmap is read when the chip is created; setPool(true) replaces it, and
	 * setPool(false) leaves it unchanged.
	 */
	private Bitmap chipsBg = GameResMgr.getInstance().bmpChipNormalBg;
	private Paint paint = new Paint();

	public ObjChip() {
		paint.setAntiAlias(true);
		paint.setTextSize(GameResMgr.textSizeTiny);
		paint.setColor(0xFFFFFFFF);
		paint.setTypeface(GameResMgr.typeFaceHelvetical);
	}

	public void setPool(boolean isPool) {
		if (isPool) {
			chipsBg = GameResMgr.getInstance().bmpChipPoolBg;
			paint.setTypeface(GameResMgr.typeFaceHelveticalBold);
		}
	}

	public void setPosition(Vector2 position) {
		mPosition = position;
	}

	public Vector2 getPosition() {
		return mPosition;
	}

	/**
	 * Keeps the icon index in step with the amount, so any change in the amount should go through
	 * here.
	 */
	public void setChip(long chip) {
		mChips = chip;

		mChipIndex = ChipDataTemplate.calcBitmapIndex(chip);
	}

	public long getChip() {
		return mChips;
	}

	public int getBmpChipIndex() {
		return mChipIndex;
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	public int getIndex() {
		return mIndex;
	}

	/**
	 * Zero hides the chip, because doDraw draws only positive amounts.
	 */
	public void clear() {
		setChip(0);
	}

	public void runAction(ActionBase action) {
		mActionIndex = action;
		if (mActionIndex != null) {
			mActionIndex.setOnActionListener(this);
			mActionIndex.start();
		}
	}

	public boolean isAlive() {
		return mActionIndex != null;
	}

	@Override
	public void doUpdate(float dt) {
		// An exception thrown by the action's update is caught and discarded, and the action stays
		// attached.
		if (mActionIndex != null) {
			try {
				mActionIndex.doUpdate(dt);
			} catch (Exception ex) {

			}
		}
	}

	@Override
	public void doDraw(Canvas canvas) {
		if (mChips > 0) {

			RenderUtil.drawBitmapCenter(canvas,  chipsBg, mPosition.x, mPosition.y);

			// Puts the chip icon at the plate's left edge plus half an icon width. Example: plate
			// width 100, icon width 30, x 200 gives 200 - 50 + 15 = 165.
			float x = mPosition.x - chipsBg.getWidth() / 2+GameResMgr.getInstance().getBsChips().getPieceWidth() / 2f;
			RenderUtil.drawBitmapPiece(canvas, GameResMgr.getInstance().getBsChips(), x, mPosition.y, mChipIndex);

			RenderUtil.drawText(canvas, "$" + StringUtil.getValueAuto10K(mChips), paint, mPosition.x, mPosition.y - 1);
		}
	}

	@Override
	public void onActionState(int id, ACTION_STATE status) {
		switch (status) {
		case AS_POSITION_CHANGED:
			setPosition(mActionIndex.getPosition());
			break;
		case AS_END:
			mActionIndex = null;
			break;
		}
	}

	/**
	 * Snapshot of amount, icon index and action reference only; position, index and plate are not
	 * copied.
	 */
	class ChipData {
		long mChips;
		int mChipIndex;
		ActionBase mActionIndex;
	};

	ChipData getChipData() {
		ChipData chipData = new ChipData();
		chipData.mChips = mChips;
		chipData.mChipIndex = mChipIndex;
		chipData.mActionIndex = mActionIndex;

		return chipData;
	}

	void setChipData(ChipData chipData) {

		mChips = chipData.mChips;
		mChipIndex = chipData.mChipIndex;
		mActionIndex = chipData.mActionIndex;
	}

}
