/*
 * Draws one chip image, picked from the chip strip by an index derived from a chip amount, at a
 * position that an attached action can move. runAction registers the object as the action's
 * listener and starts it. Each doUpdate then advances the action, which reports position changes
 * back through onActionState. When the action ends the reference is cleared and isAlive turns
 * false.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.util.RenderUtil;

public class ObjChipSingle extends DrawableObject implements OnActionListener
{
    
    private Vector2 mPosition = GameResMgr.VECTOR_ZERO;
    private int mChipIndex = 0;
    private ActionBase mAction = null;

    public void setPosition(Vector2 position)
    {
        mPosition = position;
    }

    public Vector2 getPosition()
    {
        return mPosition;
    }

    public int getBmpChipIndex()
    {
        return mChipIndex;
    }

    public void setChips(long chips)
    {
        // Only the bitmap index derived from the amount is kept; the amount itself is not stored.
        mChipIndex = ChipDataTemplate.calcBitmapIndex(chips);
    }

    public void runAction(ActionBase action)
    {
        mAction = action;
        if (mAction != null)
        {
            mAction.setOnActionListener(this);
            mAction.start();
        }
    }

    public boolean isAlive()
    {
        return (mAction != null);
    }

    @Override
    public void doUpdate(float delta)
    {
        if (mAction != null)
        {
            mAction.doUpdate(delta);
        }
    }

    @Override
    public void doDraw(Canvas canvas)
    {
        RenderUtil.drawBitmapPiece(canvas, GameResMgr.getInstance().getBsChips(), mPosition.x, mPosition.y, mChipIndex);
    }

    @Override
    public void onActionState(int id, ACTION_STATE status)
    {
        switch (status)
        {
        case AS_POSITION_CHANGED:
            setPosition(mAction.getPosition());
            break;
        case AS_END:
        {
            // Dropping the action stops further updates and makes isAlive report false, while the
            // chip stays drawn at its last position.
            mAction = null;
        }
        break;
        default:
            break;
        }
    }
}
