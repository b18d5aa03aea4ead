/*
 * Decodes one drawable resource that holds a grid of equal pieces, row by col, and gives the size
 * of each piece. Piece sizes come from float division, so they can be fractional. release recycles
 * the bitmap and zeroes every field, and after that getBmpSet returns null.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapSet {
    private Bitmap bmpSet = null;
    private int row = 0;
    private int col = 0;

    private float pieceWidth = 0.0f;
    private float pieceHeight = 0.0f;

    public BitmapSet(Resources res, int resId, int row, int col) {
        bmpSet = BitmapFactory.decodeResource(res, resId);

        this.row = row;
        this.col = col;

        // For example, a bitmap 512 pixels wide with 3 columns gives pieces about 170.67 wide; a
        // col or row of 0 gives infinity, since this is float division.
        pieceWidth = (float) bmpSet.getWidth() / col;
        pieceHeight = (float) bmpSet.getHeight() / row;
    }

    public void release() {
        // Recycling frees the bitmap's pixel memory at once, so no piece of this set can be drawn
        // after release.
        bmpSet.recycle();
        bmpSet = null;
        row = 0;
        col = 0;
        pieceWidth = 0;
        pieceHeight = 0;
    }

    public Bitmap getBmpSet() {
        return bmpSet;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public float getPieceWidth() {
        return pieceWidth;
    }

    public float getPieceHeight() {
        return pieceHeight;
    }
}
