/*
 * Draws short-lived floating text over the game room (experience gains, the winner label, level-up
 * lines and the winning card type) plus one persistent room hint. Each play or show method builds
 * an ObjTextSprite with one of the paints prepared in the constructor, gives it a move or still
 * action, and appends it to textSprites. doUpdate advances every sprite and drops those that
 * report inactive, while doDraw paints the remaining sprites and then the hint on top. Seat-based
 * effects start at that seat's player point, while the level-up effects always start at player
 * point 4.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.uimsg.UiMsgAddExp;
import com.syvitia.pokerdeluxe.util.CardUtil;
import com.syvitia.pokerdeluxe.util.DeviceUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GameRoomSprite extends DrawableObject {
    public static final float WINNER_TIME_LENGTH = 1.5f;

    private Paint roomHintBgPaint;
    private Paint roomHintPaint;
    private Paint winnerPaint;
    private Paint winnerStrokePaint;
    private Paint levelUpPaint;
    private Paint levelUpPaint1;
    private Paint expPaint;

    /**
     * Sprites added by the play and show methods. They stay until they report inactive in doUpdate
     * or clear empties the list.
     */
    private List<ObjTextSprite> textSprites = new LinkedList<>();
    /**
     * Kept outside textSprites, so doUpdate never removes it; it is blanked by setting empty text
     * instead.
     */
    private ObjTextSprite roomHint = null;
    /**
     * Seat count that bounds seatIndex in addExp and playWinAnim.
     */
    private int numSeats;
    private Vector2[] playerPoints;

    public static final float WIN_ANIM_STILL_TIME = 1.0f;
    public static final float CHIPS_TIME_LENGTH = 1.5f;
    public static final float FLOATING_TEXT_LENGTH = 2.0f;

    public GameRoomSprite(int numSeats, Vector2[] playerPoints) {
        super();
        this.numSeats = numSeats;
        this.playerPoints = playerPoints;

        textSprites.clear();

        roomHintBgPaint = new Paint();
        roomHintBgPaint.setAntiAlias(true);
        // ARGB black with alpha 0xA0, a translucent backdrop shared by the hint, the card-type
        // text and the experience text.
        roomHintBgPaint.setColor(0xA0000000);

        roomHintPaint = new Paint();
        roomHintPaint.setAntiAlias(true);
        roomHintPaint.setTextSize(GameResMgr.textSizeTiny);
        roomHintPaint.setColor(Color.WHITE);
        roomHintPaint.setTypeface(GameResMgr.typeFaceHelveticalBold);

        expPaint = new Paint();
        expPaint.setAntiAlias(true);
        expPaint.setTextSize(GameResMgr.textSizeMedium);
        expPaint.setColor(GameResMgr.colorGold);
        expPaint.setTypeface(GameResMgr.typeFaceHelveticalBold);

        winnerPaint = new Paint();
        winnerPaint.setAntiAlias(true);
        winnerPaint.setTextSize(GameResMgr.textSizeBig);
        winnerPaint.setColor(GameResMgr.colorGold);
        winnerPaint.setTypeface(GameResMgr.typeFaceHelveticalBold);

        levelUpPaint = new Paint();
        levelUpPaint.setAntiAlias(true);
        levelUpPaint.setTextSize(GameResMgr.textSizeBiger);
        levelUpPaint.setColor(GameResMgr.colorGold);
        levelUpPaint.setTypeface(GameResMgr.typeFaceHelveticalBold);

        levelUpPaint1 = new Paint();
        levelUpPaint1.setAntiAlias(true);
        levelUpPaint1.setTextSize(GameResMgr.textSizeBig);
        levelUpPaint1.setColor(Color.WHITE);
        levelUpPaint1.setTypeface(GameResMgr.typeFaceHelveticalBold);

        winnerStrokePaint = new Paint();
        winnerStrokePaint.setAntiAlias(true);
        // Uses the same text size and typeface as winnerPaint, so the 2-pixel stroke outline lines
        // up with the gold glyphs.
        winnerStrokePaint.setTextSize(GameResMgr.textSizeBig);
        winnerStrokePaint.setColor(GameResMgr.colorBlack85);
        winnerStrokePaint.setStrokeWidth(2);
        winnerStrokePaint.setStyle(Paint.Style.STROKE);
        winnerStrokePaint.setTypeface(GameResMgr.typeFaceHelveticalBold);

        // Starts with empty text until showRoomHint fills it, with padding of 3.0 on each axis
        // around the text and backdrop.
        roomHint = new ObjTextSprite("", roomHintPaint);
        roomHint.setPaintBG(roomHintBgPaint);
        roomHint.setPosition(GameResMgr.roomHintPoint);
        roomHint.setVisible(true);
        roomHint.setPaddingX(3.0f);
        roomHint.setPaddingY(3.0f);
    }

    public void clear() {
        roomHint.setText("");
        textSprites.clear();
    }

    public void doUpdate(float fDeltaTime) {
        for (ObjTextSprite sprite : textSprites) {
            sprite.doUpdate(fDeltaTime);
        }
        roomHint.doUpdate(fDeltaTime);

        // Remove finished sprites one at a time, restarting the scan after each removal
        boolean isEndScan;
        do {
            isEndScan = false;
            for (ObjTextSprite sprite : textSprites) {
                if (!sprite.isActive()) {
                    // Removing inside a for-each over a LinkedList would break that iterator on
                    // its next step. So the loop breaks right after one removal and rescans from
                    // the start, ending when a full pass removes nothing.
                    textSprites.remove(sprite);
                    isEndScan = true;
                    break;
                }
            }
        } while (isEndScan);
    }

    public void doDraw(Canvas canvas) {
        Iterator<ObjTextSprite> it = textSprites.iterator();
        while (it.hasNext()) {
            ObjTextSprite sprite = it.next();
            sprite.doDraw(canvas);
        }
        // The hint is drawn last, on top of every floating sprite.
        roomHint.doDraw(canvas);
    }

    public void addExp(UiMsgAddExp mae, int seatIndex) {
        // Nothing is shown for an out-of-range seat or for zero or negative experience.
        if (seatIndex >= 0 && seatIndex < numSeats
                && mae.getExp() > 0) {
            // For example, an exp of 25 reads "+ 25 xp".
            String strExp = String.format("+ %d xp", mae.getExp());
            ObjTextSprite addExp = new ObjTextSprite(strExp, expPaint);
            addExp.setVisible(true);
            // Rises from the seat's player point by FLOATING_TEXT_OFFSET over CHIPS_TIME_LENGTH
            // (1.5 s).
            ActionBase action = new ActionMoveTo(playerPoints[seatIndex],
                    playerPoints[seatIndex]
                            .add(GameResMgr.FLOATING_TEXT_OFFSET),
                    CHIPS_TIME_LENGTH);
            addExp.runAction(action);
            addExp.setPosition(playerPoints[seatIndex]);
            addExp.setPaintBG(roomHintBgPaint);
            addExp.setPaddingBottom(15.f);
            addExp.setPaddingTop(-15.f);
            textSprites.add(addExp);
        }
    }

    public void playLevelUpAnim() {
        ActionSequeue actSequeue = new ActionSequeue();
        String strLevelUp = MyApplication.getInstance().getString(
                R.string.game_room_levelup_title);
        ObjTextSprite levelUp = new ObjTextSprite(strLevelUp, levelUpPaint);
        levelUp.setVisible(true);
        // Anchored at player point 4, so playerPoints needs at least five entries. Negative y
        // moves up the canvas: the title rises 110 dp in 0.5 s and then holds 2.0 s, 2.5 s in all.
        Vector2 end = playerPoints[4].add(new Vector2(0, -DeviceUtil.dip2px(
                MyApplication.getInstance(), 110)));
        ActionBase actionMove = new ActionMoveTo(playerPoints[4], end, 0.5f);
        ActionBase actStill = new ActionStill(end, 2.0f);
        actSequeue.addAction(actionMove);
        actSequeue.addAction(actStill);
        levelUp.runAction(actSequeue);
        levelUp.setPosition(playerPoints[4]);
        textSprites.add(levelUp);
    }

    public void playLevelUpLevelAnim(int level) {
        ActionSequeue actSequeue = new ActionSequeue();
        // The level number is filled into the string resource as a format argument.
        String strLevelUp = MyApplication.getInstance().getString(
                R.string.game_room_levelup_level, level);
        ObjTextSprite levelUpLevel = new ObjTextSprite(strLevelUp, levelUpPaint1);
        levelUpLevel.setVisible(true);
        // Rises 80 dp, landing 30 dp below the title line, and holds for WINNER_TIME_LENGTH (1.5
        // s), 2.0 s in all.
        Vector2 end = playerPoints[4].add(new Vector2(0, -DeviceUtil.dip2px(
                MyApplication.getInstance(), 80)));
        ActionBase actionMove = new ActionMoveTo(playerPoints[4], end, 0.5f);
        ActionBase actStill = new ActionStill(end, WINNER_TIME_LENGTH);
        actSequeue.addAction(actionMove);
        actSequeue.addAction(actStill);
        levelUpLevel.runAction(actSequeue);
        levelUpLevel.setPosition(playerPoints[4]);
        textSprites.add(levelUpLevel);
    }

    public void playLevelUpChipsAnim(long chips) {
        ActionSequeue actSequeue = new ActionSequeue();
        String strLevelUp = MyApplication.getInstance().getString(
                R.string.game_room_levelup_chips, chips);
        ObjTextSprite levelUpChips = new ObjTextSprite(strLevelUp, levelUpPaint1);
        levelUpChips.setVisible(true);
        // Rises 50 dp, under the level line, and holds 1.0 s (WINNER_TIME_LENGTH - 0.5). Its
        // actions total 1.5 s, against 2.0 s for the level line and 2.5 s for the title.
        Vector2 end = playerPoints[4].add(new Vector2(0, -DeviceUtil.dip2px(
                MyApplication.getInstance(), 50)));
        ActionBase actionMove = new ActionMoveTo(playerPoints[4], end, 0.5f);
        ActionBase actStill = new ActionStill(end, WINNER_TIME_LENGTH - 0.5f);
        actSequeue.addAction(actionMove);
        actSequeue.addAction(actStill);
        levelUpChips.runAction(actSequeue);
        levelUpChips.setPosition(playerPoints[4]);
        textSprites.add(levelUpChips);
    }

    public void playWinAnim(int seatIndex) {
        if (seatIndex >= 0 && seatIndex < numSeats) {
            String strWinner = MyApplication.getInstance().getString(R.string.game_room_winner);
            ObjTextSprite winner = new ObjTextSprite(strWinner, winnerPaint);
            // The stroke paint adds a dark outline around the gold winner text.
            winner.setPaintStroke(winnerStrokePaint);
            winner.setVisible(true);
            // Floats up from the seat's player point by FLOATING_TEXT_OFFSET over
            // WINNER_TIME_LENGTH (1.5 s).
            ActionBase actionText = new ActionMoveTo(playerPoints[seatIndex],
                    playerPoints[seatIndex]
                            .add(GameResMgr.FLOATING_TEXT_OFFSET),
                    WINNER_TIME_LENGTH);
            winner.runAction(actionText);
            winner.setPosition(playerPoints[seatIndex]);
            textSprites.add(winner);

        }
    }

    public void showCardType(int cardType) {
        // The hint is emptied because the card-type sprite is placed on the same roomHintPoint,
        // and nothing here restores the hint afterwards.
        roomHint.setText("");

        String strCardType = CardUtil.getCardTypeString(cardType);
        ObjTextSprite txtCardType = new ObjTextSprite(strCardType, roomHintPaint);
        txtCardType.setPaddingX(3.0f);
        txtCardType.setPaddingY(3.0f);
        txtCardType.setPaintBG(roomHintBgPaint);
        txtCardType.setPosition(GameResMgr.roomHintPoint);
        txtCardType.setVisible(true);
        // Holds for 2.0 s through a still action at winnerCardTypePoint.
        ActionBase actionText = new ActionStill(GameResMgr.winnerCardTypePoint, 2.0f);
        txtCardType.runAction(actionText);
        textSprites.add(txtCardType);
    }

    public void showRoomHint(String strHint) {
        // The text stays until the next showRoomHint, clear or showCardType replaces or empties
        // it.
        roomHint.setText(strHint);
        roomHint.setVisible(true);
    }

}
