/*
 * Manages the table's seat widgets and the banker marker as one drawable. It owns one ObjSeat per
 * seat plus an ObjBankerFlag, passes update and draw ticks on to them, and routes per-seat
 * requests (cards, chips, highlight, names, hit tests) after checking the seat index. The banker
 * marker is placed by turning a banker seat id into GameRoom's seat map index, which selects one
 * of the banker points. Seat rotation is split in two: playRotateAnim hides the marker and
 * animates every seat along the player points, and isRotateFinish reports when all moves are done.
 * rotate then shifts the seat data and, if a banker is set, shows the marker again at the banker's
 * mapped point.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.uimsg.UiMsgUpdateSeatInfo;

import java.util.ArrayList;
import java.util.List;

public class GameRoomSeats extends DrawableObject {
    /**
     * Indexed by seat index. The per-seat methods below check the index against this array and
     * fall back to a no-op or a default (0, false, null, VECTOR_ZERO) when it is out of range.
     */
    private ObjSeat[] seats;
    private ObjBankerFlag bankerFlag = null;
    private int numSeats;
    /**
     * Seat id last passed to updateBanker, where -1 means none. rotate re-places the flag only
     * when this differs from -1, and the id is stored even when it maps to no valid index.
     */
    private int bankerSeatId = -1;
    /**
     * Marker positions indexed by mapped seat index, not by seat id; entry 0 is also the marker's
     * starting position.
     */
    private Vector2[] bankerPoints;

    public static final float BANKER_FLAG_MOVE_TIME = 0.5f;
    /**
     * Total time for one rotation animation, divided among its steps, with each step capped at
     * MAX_SEAT_MOVE_TIME.
     */
    private static final float SEAT_MOVE_TIME = 0.8f;
    private static final float MAX_SEAT_MOVE_TIME = 0.3f;

    public GameRoomSeats(int numSeats, Vector2[] playerPoints,
                         Vector2[] seatPoints, Vector2[] playerTrinketOffsets,
                         Vector2[] playerVipOffsets,
                         Vector2[] playerSmallCardOffsets,
                         Vector2[][] playerCardOffsets,
                         Vector2[] bankerPoints) {
        super();
        this.numSeats = numSeats;

        this.bankerPoints = bankerPoints;

        seats = new ObjSeat[numSeats];
        for (int i = 0; i < seats.length; i++) {
            // playerCardOffsets is laid out as [card][seat], so seat i takes column i of rows 0
            // and 1, giving each seat two card offsets.
            Vector2[] playerCardOffset = {playerCardOffsets[0][i],
                    playerCardOffsets[1][i]};

            seats[i] = new ObjSeat(playerPoints[i], seatPoints[i],
                    playerTrinketOffsets[i], playerVipOffsets[i],
                    playerSmallCardOffsets[i], playerCardOffset);
        }

        bankerFlag = new ObjBankerFlag();
        bankerFlag.setPosition(bankerPoints[0]);

        clear();
    }

    public void doUpdate(float fDeltaTime) {
        bankerFlag.doUpdate(fDeltaTime);
        for (int i = 0; i < seats.length; i++) {
            seats[i].doUpdate(fDeltaTime);
        }
    }

    public void doDraw(Canvas canvas) {
        // The marker is drawn before the seats, so a seat drawn at the same spot covers it.
        bankerFlag.doDraw(canvas);
        for (int i = 0; i < seats.length; i++) {
            seats[i].doDraw(canvas);
        }
    }

    public void clear() {
        for (int i = 0; i < seats.length; i++) {
            seats[i].clear();
        }
    }

    public void clearRoundSeatsState() {
        for (int i = 0; i < seats.length; i++) {
            seats[i].clearRoundState();
        }
    }

    public void clearSeatsState() {
        for (int i = 0; i < seats.length; i++) {
            seats[i].clearState();
        }
    }

    public void updateBanker(int bankerSeatId) {
        this.bankerSeatId = bankerSeatId;
        // When the mapped index falls outside 0..numSeats-1, the marker is neither moved nor
        // shown, though the id above is already recorded.
        int bankerMapIndex = GameRoom.getInstance().getSeatMapIndex(
                bankerSeatId);
        if (bankerMapIndex >= 0 && bankerMapIndex < numSeats) {
            // The move starts from the marker's current position, so a change of banker slides it
            // from the previous banker point over BANKER_FLAG_MOVE_TIME (0.5 s).
            ActionMoveTo actMoveTo = new ActionMoveTo(
                    bankerFlag.getPosition(), bankerPoints[bankerMapIndex],
                    BANKER_FLAG_MOVE_TIME);
            bankerFlag.runAction(actMoveTo);
            bankerFlag.setVisible(true);
        }
    }

    public void updateSeat(UiMsgUpdateSeatInfo usi, int seatIndex) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            seats[seatIndex].updateInfo(usi);
        }
    }

    public void setSeatCards(int seatIndex, int card1, int card2) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            seats[seatIndex].setCards(card1, card2);

        }
    }

    public int getSeatCard(int seatIndex, int index) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            return seats[seatIndex].getCard(index);
        }
        return 0;
    }

    public Vector2 getSeatCardPosition(int seatIndex, int index) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            return seats[seatIndex].getCardPosition(index);
        }
        return GameResMgr.VECTOR_ZERO;
    }

    public Vector2 getInvisibleCardPosition(int seatIndex) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            return seats[seatIndex].getInvisibleCardPosition();
        }
        return GameResMgr.VECTOR_ZERO;
    }

    public void setSeatCard(int seatIndex, int cardIndex, int card) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            seats[seatIndex].setCard(cardIndex, card);
        }
    }

    // / <summary>
    // / 检查位置是否空闲
    // / </summary>
    public boolean isEmptySeat(int seatIndex) {
        // Out-of-range indexes are reported as empty, as is any seat whose user id is -1.
        if (seatIndex < 0 || seatIndex >= seats.length
                || seats[seatIndex].getUserId() == -1L) {
            return true;
        }
        return false;
    }

    // / <summary>
    // / 判断位置点是否在位置区域
    // / </summary>
    public boolean isPointOnSeat(int seatIndex, Vector2 pos) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            return seats[seatIndex].isOnMe(pos.x, pos.y);
        }
        return false;
    }

    public boolean isOnTrinket(int seatIndex, Vector2 pos) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            return seats[seatIndex].isOnTrinket(pos.x, pos.y);
        }
        return false;
    }

    // / <summary>
    // / 是否可显示入座按钮
    // / </summary>
    public void setCanSitDown(boolean canSitDown) {
        // Sets the same flag on all seats at once.
        for (int i = 0; i < seats.length; i++) {
            seats[i].setShowSeat(canSitDown);
        }
    }

    public void addChipRemain(int seatIndex, long addChips) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            // Read-modify-write of the seat's remaining chips; addChips is added as given, so a
            // negative value lowers the balance.
            long curChips = seats[seatIndex].getChipRemain();
            seats[seatIndex].setChipRemain(curChips + addChips);
        }
    }

    public void liftCards(int seatIndex, int cardCount, boolean enabled) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            seats[seatIndex].liftCards(cardCount, enabled);
        }
    }

    public void setCardsTransparentMode(int seatIndex, int cardCount,
                                        boolean enabled) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            seats[seatIndex].setCardsTransparentMode(cardCount, enabled);
        }
    }

    public int findEmptySeat() {
        for (int i = 0; i < seats.length; i++) {
            // Returns the lowest index whose user id is -1, or -1 when every seat is taken.
            if (seats[i].getUserId() == -1L) {
                return i;
            }
        }
        return -1;
    }

    public void showHandCards(int seatIndex, boolean showCards) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            seats[seatIndex].setShowCards(showCards);
        }
    }

    public void highlightPlayer(int seatIndex, boolean enabled) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            seats[seatIndex].setHighlight(enabled);
        }
    }

    public void clearHighlight() {
        for (int i = 0; i < seats.length; i++) {
            seats[i].setHighlight(false);
        }
    }

    public void showPlayerName(int seatIndex, boolean showPlayerName) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            // Every name is hidden first, so afterwards at most the chosen seat shows its name.
            for (ObjSeat seat : seats) {
                seat.showPlayerName(false);
            }
            seats[seatIndex].showPlayerName(showPlayerName);
        }
    }

    public ObjSeat getObjSeat(int seatIndex) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            return seats[seatIndex];
        }
        return null;
    }

    public int getSeatState(int seatIndex) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            return seats[seatIndex].getState();
        }
        return 0;
    }

    public void updateLevel(int seatIndex, int level) {
    }

    public void playRotateAnim(int num) {
        // Hides the banker marker and hands it a null action before the seats start moving.
        readyRotate();
        // The step time is SEAT_MOVE_TIME divided by the number of steps, capped at 0.3 s. One or
        // two steps take 0.3 s each (0.8 and 0.4 are both capped), three take about 0.267 s, and
        // four take 0.2 s.
        float time = SEAT_MOVE_TIME / Math.abs(num);
        if (time > MAX_SEAT_MOVE_TIME) {
            time = MAX_SEAT_MOVE_TIME;
        }

        if (num > 0) {
            for (int i = 0; i < seats.length; i++) {
                ActionSequeue action = new ActionSequeue();
                for (int j = 0; j < num; j++) {
                    // Seat i walks forward through the player points of seats i+1 up to i+num,
                    // wrapping with modulo. With 9 seats and num 2, seat 8 moves from 8 to 0, then
                    // from 0 to 1.
                    ObjSeat seatStart = seats[(i + j) % seats.length];
                    ObjSeat seatEnd = seats[(i + j + 1) % seats.length];
                    // Start and end are new Vector2 objects built from the coordinates, so each
                    // move action holds its own vectors rather than the seats' points.
                    Vector2 start = new Vector2(seatStart.getPlayerPoint().x, seatStart.getPlayerPoint().y);
                    Vector2 end = new Vector2(seatEnd.getPlayerPoint().x, seatEnd.getPlayerPoint().y);
                    ActionMoveTo moveTo = new ActionMoveTo(start, end, time);
                    action.addAction(moveTo);
                }
                seats[i].runAction(action);
            }
        }
        else {
            // num 0 also lands in this branch, where the inner loop adds no steps.
            for (int i = 0; i < seats.length; i++) {
                ActionSequeue action = new ActionSequeue();
                for (int j = 0; j < -num; j++) {
                    // Mirrors the clockwise case: seat i steps backward to i-1, i-2 and so on,
                    // wrapping a negative index by adding the seat count once. With 9 seats and
                    // num -2, seat 0 moves from 0 to 8, then from 8 to 7.
                    int startIndex = i - j;
                    if (startIndex < 0) {
                        startIndex += seats.length;
                    }
                    int endIndex = i - j - 1;
                    if (endIndex < 0) {
                        endIndex += seats.length;
                    }
                    ObjSeat seatStart = seats[startIndex];
                    ObjSeat seatEnd = seats[endIndex];
                    Vector2 start = new Vector2(seatStart.getPlayerPoint().x, seatStart.getPlayerPoint().y);
                    Vector2 end = new Vector2(seatEnd.getPlayerPoint().x, seatEnd.getPlayerPoint().y);
                    ActionMoveTo moveTo = new ActionMoveTo(start, end, time);
                    action.addAction(moveTo);
                }
                seats[i].runAction(action);
            }
        }
    }

    public void setDrawItems(boolean value) {
        for (int i = 0; i < seats.length; i++) {
            seats[i].setDrawItems(value);
        }
    }

    public boolean isRotateFinish() {
        for (ObjSeat seat : seats) {
            // The result is true only when no seat still reports an unfinished move.
            if (!seat.isMoveFinish()) {
                return false;
            }
        }

        return true;
    }

    public int getSeatsSize() {
        return seats.length;
    }

    private void readyRotate() {
        bankerFlag.setVisible(false);
        bankerFlag.runAction(null);

    }

    public void rotate(int num) {
        // A non-positive num goes to the counterclockwise branch with its magnitude, and num 0
        // leaves every seat's data in place.
        if (num > 0) {
            rotateClockwise(num);
        }
        else {
            rotateCounterclockwise(-num);
        }

        // After the data shift the banker id is mapped again. The marker, hidden by
        // playRotateAnim, is then shown and slid from its old spot to the new banker point.
        if (bankerSeatId != -1) {
            int bankerMapIndex = GameRoom.getInstance().getSeatMapIndex(
                    bankerSeatId);
            if (bankerMapIndex >= 0 && bankerMapIndex < numSeats) {
                bankerFlag.setVisible(true);
                ActionMoveTo actMoveTo = new ActionMoveTo(
                        bankerFlag.getPosition(), bankerPoints[bankerMapIndex],
                        BANKER_FLAG_MOVE_TIME);
                bankerFlag.runAction(actMoveTo);
            }
        }
    }

    private void rotateClockwise(int num) {
        List<ObjSeat.SeatData> datas = new ArrayList<>();
        // Every seat's data is read into the list before any seat is written, so each write draws
        // on the pre-rotation order.
        for (int i = 0; i < seats.length; i++) {
            datas.add(seats[i].getSeatData());
        }

        for (int i = 0; i < seats.length; i++) {
            // Data moves from seat i to seat (i+num) modulo the count. With 9 seats and num 2,
            // seat 7's data goes to seat 0 and seat 8's goes to seat 1.
            int index = (i + num) % seats.length;
            seats[index].setSeatData(datas.get(i));
        }
    }

    private void rotateCounterclockwise(int num) {
        List<ObjSeat.SeatData> datas = new ArrayList<>();
        for (int i = 0; i < seats.length; i++) {
            datas.add(seats[i].getSeatData());
        }

        for (int i = 0; i < seats.length; i++) {
            // Data moves from seat i to seat i-num, wrapping once. With 9 seats and num 2, seat
            // 0's data lands on seat 7.
            int index = i - num;
            if (index < 0) {
                index += seats.length;
            }
            seats[index].setSeatData(datas.get(i));
        }
    }
}
