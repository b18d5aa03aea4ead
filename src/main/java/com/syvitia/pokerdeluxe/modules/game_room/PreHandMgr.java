/*
 * Keeps a single shared record of the hand in progress and of the one before it. Game events (seat
 * count, hole cards, public cards, seat updates, player details, wins) all write into currentData.
 * nextHand moves that record to preData and starts a new empty one sized by the last player
 * number. The read methods serve only preData, and isNext flags that a finished hand has not yet
 * been fetched through getPreHandDataList.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.msg.MsgNotifyWin;
import com.syvitia.pokerdeluxe.msg.NetSeatInfo;

import java.util.ArrayList;

public class PreHandMgr {
    private static PreHandMgr instance = new PreHandMgr();
    private PreHand currentData;
    private boolean isNext;
    private byte playerNumber;
    private PreHand preData;

    public static PreHandMgr getInstance() {
        return instance;
    }

    private PreHandMgr() {
        this.currentData = new PreHand();
        this.isNext = false;
    }

    public boolean isNext() {
        return this.isNext;
    }

    /**
     * Also resets the current record to this size; nextHand reuses the same number for every later
     * hand.
     */
    public void setPlayerNumber(byte playerNum) {
        this.playerNumber = playerNum;
        this.currentData.init(playerNum);
    }

    public void addHandCard(byte seatId, byte handCard1, byte handCard2) {
        this.currentData.addHandCards(seatId, handCard1, handCard2);
    }

    public void setPublicCards(byte[] publicCards, byte phase) {
        this.currentData.setPublicCard(publicCards, phase);
    }

    public void updateSeatInfoBySeatId(int seatId, NetSeatInfo netSeatInfo) {
        // seats that only just joined the table are skipped
        if (seatId >= 0 && seatId < this.currentData.getPlayerNumber() && netSeatInfo.lastOp != (byte) -2) {
            this.currentData.updateSeatInfoBySeatId(seatId, netSeatInfo);
            this.currentData.updateRoomPlayer(netSeatInfo);
        }
    }

    public void nextHand() {
        if (this.currentData != null) {
            this.isNext = true;
            this.preData = this.currentData;
            this.currentData = new PreHand();
            this.currentData.init(this.playerNumber);
        }
    }

    /**
     * This and the other preData readers need hasPreHand to be true, since preData stays null
     * until the first nextHand and again after clear.
     */
    public int[] getPublicCard() {
        return this.preData.getPublicCards();
    }

    public boolean hasPreHand() {
        return this.preData != null;
    }

    public int getPlayerNumber() {
        return this.preData.getPlayerNumber();
    }

    public int[] getHandCards(byte seatId) {
        return this.preData.getHandCards(seatId);
    }

    public void updateRoomPlayerInfo(long userId, String name, Bitmap bitmap) {
        this.currentData.updateRoomPlayer(userId, name, bitmap);
    }

    public ArrayList<PreHandData> getPreHandDataList() {
        // Reading the list clears the flag, so isNext is true only from a hand change until the
        // first fetch.
        this.isNext = false;
        return this.preData.getPreHandDataList();
    }

    public void notifyWin(MsgNotifyWin msgNotifyWin) {
        this.currentData.notifyWin(msgNotifyWin);
    }

    /**
     * Both records are emptied, but only preData is dropped; currentData and playerNumber stay for
     * the next hand.
     */
    public void clear() {
        if (this.currentData != null) {
            this.currentData.clear();
        }
        if (this.preData != null) {
            this.preData.clear();
        }
        this.preData = null;
        this.isNext = false;
    }
}
