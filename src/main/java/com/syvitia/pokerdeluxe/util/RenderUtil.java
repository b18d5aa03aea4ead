/*
 * Static drawing helpers that place bitmaps, sprite-sheet pieces and text onto an Android Canvas,
 * mostly centred on a given point. All bitmap helpers draw with the one static Paint held here,
 * which stays null until setPaint is called; the text helpers take their own Paint instead.
 * Several helpers catch OutOfMemoryError, so a draw that fails that way is skipped and the frame
 * continues. drawCard picks sprite-sheet pieces from GameResMgr by seat and card value, and
 * quartInterplot is a separate easing curve.
 */
package com.syvitia.pokerdeluxe.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.modules.graphics.BitmapSet;

public class RenderUtil {
    /**
     * Shared by every bitmap helper in this class, and may be null; text helpers ignore it and use
     * the Paint they are passed.
     */
    private static Paint paint = null;

    public static Paint getPaint() {
        return paint;
    }

    public static void setPaint(Paint paint) {
        RenderUtil.paint = paint;
    }

    public static void drawBitmapPiece(Canvas canvas, BitmapSet bmpSet, float x, float y, int index) {
        // The index is read row-major across the sheet: with 4 columns, index 6 gives column 2,
        // row 1, so the source rect runs from (2*pieceWidth, pieceHeight) to (3*pieceWidth,
        // 2*pieceHeight). For a non-negative index the column is always below getCol(), so the
        // check below in practice rejects only rows past the sheet.
        int indCol = index % bmpSet.getCol();
        int indRow = index / bmpSet.getCol();
        if (indCol >= bmpSet.getCol() || indRow >= bmpSet.getRow()) {
            return;
        }
        try {
        	// The destination is one piece in size, centred on (x, y).
        	canvas.drawBitmap(bmpSet.getBmpSet(),
              	  new Rect((int) (indCol * bmpSet.getPieceWidth()),
      					  (int) (indRow * bmpSet.getPieceHeight()),
      					  (int) ((indCol + 1) * bmpSet.getPieceWidth()),
      					  (int) ((indRow + 1) * bmpSet.getPieceHeight())),
      			  new RectF(x - bmpSet.getPieceWidth() / 2.0F,
      					   y - bmpSet.getPieceHeight() / 2.0F,
      					   bmpSet.getPieceWidth() / 2.0F + x,
      					   bmpSet.getPieceHeight() / 2.0F + y), paint);
        } catch (OutOfMemoryError e) {
        }
    }

    public static void fillBitmap(Canvas canvas, Bitmap bmp, int winWidth, int winHeight) {
        if (bmp == null) {
            return;
        }
        try {
        // Stretches the whole bitmap onto (0, 0)-(winWidth, winHeight) without keeping its aspect
        // ratio.
        canvas.drawBitmap(bmp,
        			new Rect(0, 0,
                      bmp.getWidth(),
                      bmp.getHeight()),
                      new Rect(0, 0,
                      winWidth,
                      winHeight), paint);
        } catch (OutOfMemoryError e) { 
        }
    }

    /**
     * @param arc fraction of the bitmap width to draw [0, 1]
     */
    public static void drawClipedBitmap(Canvas canvas, Bitmap bmp, float x, float y, float arc) {
        if (bmp == null) {
            return;
        }
        // Only the left arc fraction of the width is taken, and the left edge stays at x -
        // width/2. For a 200-pixel-wide bitmap and arc 0.5, pixels 0-100 are drawn from x-100 to
        // x. Width and height are ints here, so width / 2 rounds down before it is subtracted.
        int width = bmp.getWidth();
        int height = bmp.getHeight();

     	canvas.drawBitmap(bmp,
           	  new Rect(0, 0,
           	  (int)(width * arc),
                 height),
                 new RectF((x - width / 2),
                         (y - height / 2),
                         (x - width / 2 + width * arc),
                         (height / 2 + y)), paint);
    }

    public static void drawBitmapCenter(Canvas canvas, Bitmap bmp, float x, float y) {
    	if (bmp == null) {
    		return;
    	}
    	
        // Integer division rounds odd sizes down: a 101-pixel-wide bitmap starts at x - 50.
        canvas.drawBitmap(bmp, x - bmp.getWidth() / 2, y - bmp.getHeight() / 2, paint);
    }
    
    public static void drawBitmapCenterScaled(Canvas canvas, Bitmap bmp, float x, float y, float scale) {
    	if (bmp == null) {
    		return;
    	}
    	
    	int width, height;
    	// Scale 0.5 on a 100x60 bitmap gives 50x30, drawn from (x-25, y-15) to (x+25, y+15). A
    	// null source rect means the whole bitmap is used.
    	width = (int)(scale*bmp.getWidth());
    	height = (int)(scale*bmp.getHeight());
    	try {
        canvas.drawBitmap(bmp, null, new Rect((int)(x - width / 2), (int)(y - height / 2), (int)(width / 2 + x), (int)(height / 2 + y)), paint);
    	} catch (OutOfMemoryError e) {
    	}
    }
    public static void drawBitmapCenter(Canvas canvas, Bitmap bmp, float x, float y, float width, float height) {
    	if (bmp == null) {
    		return;
    	}
        try {
        	// Stretches the whole bitmap to width by height, centred on (x, y).
        	canvas.drawBitmap(bmp,
             	  new Rect(0, 0,
             	  bmp.getWidth(),
                    bmp.getHeight()),
                    new RectF(x - width / 2,
                            y - height / 2,
                            width / 2 + x,
                            height / 2 + y), paint);
        } catch (OutOfMemoryError e) {
        }
    }
    
    public static void drawBitmapCenter(Canvas canvas, Bitmap bmp, float x, float y, float angle) {
    	if (bmp == null) {
    		return;
    	}
    	
    	Matrix matrix = new Matrix();
    	// Rotating about the bitmap's own centre and then translating puts that centre on (x, y),
    	// so the image turns in place.
    	matrix.setRotate(angle, bmp.getWidth() / 2, bmp.getHeight() / 2);
    	matrix.postTranslate(x - bmp.getWidth() / 2, y - bmp.getHeight() / 2);
        canvas.drawBitmap(bmp, matrix, paint);
    }

    public static void drawText(Canvas canvas, String text, Paint paint, float x, float y) {
    	if (TextUtils.isEmpty(text)) {
    		return;
    	}
    	
    	try {
	    	Rect rc = new Rect();
	    	// The measured bounds centre the text. x is moved left by half the text width, and the
	    	// baseline goes half the text height below y.
	    	paint.getTextBounds(text, 0, text.length(), rc);
	    	canvas.drawText(text, x - rc.width() / 2, rc.height() / 2 + y, paint);
	    	} catch (OutOfMemoryError e) {
	    	}
    }
    
    public static void drawTextWithBackground(Canvas canvas, String text, Paint paint, float x, float y, Paint paintBG, float paddingX, float paddingY) {
    	Rect rc = new Rect();
    	paint.getTextBounds(text, 0, text.length(), rc);

    	// Builds a pill-shaped backdrop. The text bounds are padded, and the box is recentred on
    	// (x, y). Each side then widens by half the text height and the bottom grows by a quarter
    	// of it. A corner radius of half the box height rounds the ends fully. The text baseline
    	// is nudged down by a seventh of its height.
    	RectF rf = new RectF(rc.left - paddingX, rc.top - paddingY, rc.right + paddingX, rc.bottom + paddingY);
    	rf.offsetTo(x - rf.width() / 2, y - rf.height() / 2);
    	rf.left += -rc.height() / 2.0F;
    	rf.right += rc.height() / 2.0F;
    	rf.top += 0;
    	rf.bottom += rc.height() / 4.0F;
    	canvas.drawRoundRect(rf, rf.height() / 2, rf.height() / 2, paintBG);
    	canvas.drawText(text, x - rc.width() / 2, rc.height() / 2 + y + rc.height() / 7, paint);
    }
    public static void drawTextWithBackground(Canvas canvas, String text, Paint paint, float x, float y, Paint paintBG,
    		float paddingLeft, float paddingRight, float paddingTop, float paddingBottom) {
    	Rect rc = new Rect();
    	paint.getTextBounds(text, 0, text.length(), rc);

    	RectF rf = new RectF(rc.left - paddingLeft, rc.top - paddingTop, rc.right + paddingRight, rc.bottom + paddingBottom);
    	// offsetTo recentres the whole padded box, so uneven left and right padding changes only
    	// its size, not its position around (x, y).
    	rf.offsetTo(x - rf.width() / 2, y - rf.height() / 2);
    	rf.left += -rc.height() / 2.0F;
    	rf.right += rc.height() / 2.0F;
    	rf.top += 0;
    	rf.bottom += rc.height() / 4.0F;
    	canvas.drawRoundRect(rf, rf.height() / 2, rf.height() / 2, paintBG);
    	canvas.drawText(text, x - rc.width() / 2, rc.height() / 2 + y + rc.height() / 7, paint);
    }
    public static void drawTextWithBackground(Canvas canvas, String text, Paint paint, float x, float y, Paint paintBG) {
    	Rect rc = new Rect();
    	paint.getTextBounds(text, 0, text.length(), rc);

    	RectF rf = new RectF(rc.left, rc.top, rc.right, rc.bottom);
    	rf.offsetTo(x - rc.width() / 2, y - rc.height() / 2);
    	// These steps are the same as in the padded overloads with zero padding, but (rc.bottom -
    	// rc.top) / 2 and / 4 are int divisions, so odd heights round down.
    	rf.left += -(rc.bottom - rc.top) / 2;
    	rf.right += (rc.bottom - rc.top) / 2;
    	rf.top += 0;
    	rf.bottom += (rc.bottom - rc.top) / 4;
    	canvas.drawRoundRect(rf, (rc.bottom - rc.top) / 2, (rc.bottom - rc.top) / 2, paintBG);
    	canvas.drawText(text, x - rc.width() / 2, rc.height() / 2 + y + rc.height() / 7, paint);
    }
    public static void drawCard(Canvas canvas, int meChairID, int card, float x, float y) {
		// The face piece is chosen by card type (suit index), and the number is drawn over it from
		// the red sheet for types 0 and 2 and from the black sheet otherwise. Every sheet is
		// fetched for meChairID.
		if (card == CardUtil.BACK_CARD) {
			// card back
			drawBitmapCenter(canvas, GameResMgr.getInstance().bmpBackCard,
					x, y);
		} else if (card == 56) {
			// face piece only, no number
			drawBitmapPiece(canvas, GameResMgr.getInstance().getBsCardFace(meChairID), x, y, 4);
		} else {
			int cardNumber = CardUtil.getCardNumber(card);
			int cardType = CardUtil.getCardType(card);

			drawBitmapPiece(canvas, GameResMgr.getInstance().getBsCardFace(meChairID), x, y, cardType);
			if (cardType == 0 || cardType == 2) {
	        drawBitmapPiece(canvas, GameResMgr.getInstance().getBsCardNumberRed(meChairID), x, y, cardNumber);
			} else {
	        drawBitmapPiece(canvas, GameResMgr.getInstance().getBsCardNumberBlack(meChairID), x, y, cardNumber);
			}
		}
    }

    // MARK util functions...
    public static float quartInterplot(float detail) {
        // Quartic ease-out, 1 - (d - 1)^4: d = 0 gives 0, d = 0.5 gives 0.9375 and d = 1 gives 1,
        // so most of the motion happens early.
        return -((detail - 1f) * (detail - 1f) * (detail - 1f) * (detail - 1f) - 1f);
    }
}
