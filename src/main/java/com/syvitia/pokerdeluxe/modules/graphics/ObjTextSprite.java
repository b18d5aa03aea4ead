/*
 * A text label drawn at a position, with optional outline and background paints. An action passed
 * to runAction drives the label: position-change callbacks copy the action's position into this
 * sprite, and the end callback detaches the action and hides the label. isActive reports whether
 * such an action is still running. The padding values only matter when a background paint is set.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.util.RenderUtil;

public class ObjTextSprite extends DrawableObject implements OnActionListener
{
    /**
     * This is the sprite's own copy of VECTOR_ZERO, so setPosition(x, y) writes into it rather
     * than into the shared constant.
     */
    private Vector2             position = new Vector2(GameResMgr.VECTOR_ZERO);
    private ActionBase          action = null;
    private boolean             visible = false;
    
    private String              text = new String();
    private Paint               paint = null;
    private Paint               paintBG = null;
    private Paint               paintStroke = null;
    
    private float               paddingLeft = 0.0f;
    private float               paddingRight = 0.0f;
    private float               paddingTop = 0.0f;
    private float               paddingBottom = 0.0f;

    
    public ObjTextSprite(String text, Paint paint) {
        this.text = text;
        this.paint = paint;
    }
    
    public Vector2 getPosition() {
        return position;
    }
    
    public void setPosition(Vector2 position) {
        // Stores the given object itself, so later setPosition(x, y) calls write into the caller's
        // vector.
        this.position = position;
    }
    
    public void setPosition(float x, float y) {
        this.position.x = x;
        this.position.y = y;
    }

    public Paint getPaintBG() {
        return paintBG;
    }

    public void setPaintBG(Paint paintBG) {
        this.paintBG = paintBG;
    }

    public Paint getPaintStroke() {
        return paintStroke;
    }

    public void setPaintStroke(Paint paintStroke) {
        this.paintStroke = paintStroke;
    }

    public boolean isVisible() {
        return visible;
    }
    
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPaddingX(float paddingX) {
        this.paddingLeft = paddingX;
        this.paddingRight = paddingX;
    }

    public void setPaddingY(float paddingY) {
        this.paddingTop = paddingY;
        this.paddingBottom = paddingY;
    }

    public void setPaddingLeft(float paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(float paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingTop(float paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingBottom(float paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    /**
     * Detaches the action without stopping it. isActive then turns false, and later updates no
     * longer advance the action.
     */
    public void clear() {
        action = null;
        setVisible(false);
    }
    
    public boolean isActive() {
        return action != null ? action.isRunning() : false;
    }
    
    public void doUpdate(float delta) {
        if(action != null)
            action.doUpdate(delta);
    }

    public void doDraw(Canvas canvas) {
        // Drawing needs the label to be visible, a fill paint and non-empty text. The text must be
        // non-null, since its length is read.
        if(visible == true && paint != null && text.length() > 0) {
            if(paintBG == null) {
                // The outline is drawn first so the fill text lands on top of it.
                if(paintStroke != null) {
                    RenderUtil.drawText(canvas, text, paintStroke, position.x, position.y);
                }
                RenderUtil.drawText(canvas, text, paint, position.x, position.y);
            } else {
                if(paintStroke != null) {
                    // With both paints set, the background pass uses the outline paint for its
                    // text, and the fill text is then drawn over it.
                    RenderUtil.drawTextWithBackground(canvas, text, paintStroke, position.x, position.y, paintBG,
                            paddingLeft, paddingRight, paddingTop, paddingBottom);
                    RenderUtil.drawText(canvas, text, paint, position.x, position.y);
                } else {
                    RenderUtil.drawTextWithBackground(canvas, text, paint, position.x, position.y, paintBG,
                            paddingLeft, paddingRight, paddingTop, paddingBottom);
                }
            }
        }
    }
    
    public void runAction(ActionBase action) {
        this.action = action;
        // The listener is set before start so that callbacks raised while starting reach this
        // sprite. A null action just leaves the sprite with no action.
        if(this.action != null) {
            this.action.setOnActionListener(this);
            this.action.start();
        }
    }

    public void onActionState(int id, ACTION_STATE status) {
        switch(status) {
        case AS_POSITION_CHANGED:
            setPosition(action.getPosition());
            break;
        case AS_END:
            // Clearing the action at its end makes isActive false and stops doUpdate from
            // forwarding further deltas.
            action = null;
            setVisible(false);
            break;
        default:
            break;
        }
    }
}
