/*
 * Renders a row of overlapping cards once into an offscreen bitmap when constructed, then reports
 * that bitmap's size as its own and copies it to the screen on every draw. Card ids and a type
 * come either from the code constructor or, for XML use, from an integer-array resource named by
 * the view's first styleable attribute, with the type fixed at 1. generateBitmap has to run in the
 * constructor because onMeasure reads the bitmap's size.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.RenderUtil;

public class BestCardView extends View {

    private int[] cardIds;
    private Bitmap bitmap;
    private int type;

    public BestCardView(final Context context, final int[] ids, final int type) {
        super(context);
        cardIds = ids;
        this.type = type;
        generateBitmap();
    }

    public BestCardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BestCardView);
        // Index 0 is the first attribute of the BestCardView styleable; its resource id is taken
        // before recycle because the TypedArray must not be read afterwards.
        final int res = a.getResourceId(0, 0);
        a.recycle();
        cardIds = getResources().getIntArray(res);
        type = 1;
        generateBitmap();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int chosenWidth = chooseWidthDimension(widthMode, widthSize);
        final int chosenHeight = chooseHeightDimension(heightMode, heightSize);

        setMeasuredDimension(chosenWidth, chosenHeight);
    }

    /**
     * Mode and size are ignored, so the parent's limits never change the result; the height method
     * below does the same with the bitmap's height.
     */
    private int chooseWidthDimension(final int mode, final int size) {
        return bitmap.getWidth();
    }

    private int chooseHeightDimension(final int mode, final int size) {
        return bitmap.getHeight();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (cardIds != null && bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }
    private void generateBitmap(){
        // Width reserves a full piece per card although cards advance by only 0.8 of a piece: with
        // piece width 100 and 5 cards the bitmap is 500 wide while the last card is placed at x
        // 370. cardIds needs at least two entries, since index 1 is read below.
        bitmap = Bitmap.createBitmap((int)(GameResMgr.getInstance().getBsCardFace(type).getPieceWidth() * cardIds.length), (int)GameResMgr.getInstance().getBsCardFace(type).getPieceHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        float x = GameResMgr.getInstance().getBsCardFace(type).getPieceWidth()/2;
        final float y = GameResMgr.getInstance().getBsCardFace(type).getPieceHeight()/2;
        // identical first two ids: draw every card as card 56 instead of its face
        final boolean notFlipBack = cardIds[0] == cardIds[1];
        for (int i=0; i < cardIds.length; i++) {
            RenderUtil.setPaint(null);
            if (!notFlipBack) {
                RenderUtil.drawCard(canvas, type, cardIds[i], x, y);
            } else {
                RenderUtil.drawCard(canvas, type, 56, x, y);
            }
                // Advancing by 80% of a piece means each card is drawn over the last fifth of the
                // one before it.
                x += GameResMgr.getInstance().getBsCardFace(type).getPieceWidth() * 0.8f;
        }
    }

}
