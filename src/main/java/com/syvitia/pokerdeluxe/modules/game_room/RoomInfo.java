/*
 * Holds the client's copy of one table's settings and live state: identity and type, seat and
 * player counts, blinds, buy-in limits, run status, banker index, public cards, eight pools and
 * the local player's two hole cards. updateRoomInfo overwrites all of these from a MsgRoomInfo
 * message. setSmallBlind, startGame and the two reset methods change parts of it afterwards. clear
 * resets every field, setting cards to CardUtil.INVISIBLE_CARD, while clearGameData resets only
 * the per-hand state. Type queries compare roomType against RoomListMgr constants.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import com.syvitia.pokerdeluxe.modules.room_list.RoomListMgr;
import com.syvitia.pokerdeluxe.msg.MsgRoomInfo;
import com.syvitia.pokerdeluxe.util.CardUtil;

public class RoomInfo {
    private long bigBlind = 2;
    private long defaultBuyIn = 20;
    private int[] handCards = new int[2];
    private long minBuyIn = 20;
    private long maxBuyIn = 40;
    private long smallBlind = 1;
    /**
     * Eight pot amounts; getPoolChip returns their sum.
     */
    private long[] pools = new long[8];
    private int[] publicCards = new int[5];
    private String strRoomName = "unknown";
    private int bankerIndex = 0;
    private int numObservers = 0;
    private int numPlayers = 0;
    private int numSeats = 0;
    private int roomID = -1;
    private int roomType = -1;
    private int status = 0;

    public void updateRoomInfo(MsgRoomInfo roomInfo) {
        this.roomID = roomInfo.RoomInfo.roomID;
        this.roomType = roomInfo.RoomInfo.roomType;
        this.strRoomName = roomInfo.RoomInfo.strName;
        this.numPlayers = roomInfo.RoomInfo.players;
        this.numSeats = roomInfo.RoomInfo.seats;
        this.numObservers = roomInfo.RoomInfo.observers;
        this.smallBlind = roomInfo.RoomInfo.smallBlind;
        // The big blind is always derived as twice the small blind, and no big blind is read from
        // the message: a small blind of 50 gives a big blind of 100.
        this.bigBlind = roomInfo.RoomInfo.smallBlind * 2;
        this.minBuyIn = roomInfo.RoomInfo.minBuyIn;
        this.maxBuyIn = roomInfo.RoomInfo.maxBuyIn;
        this.defaultBuyIn = roomInfo.RoomInfo.defaultBuyIn;
        this.status = roomInfo.RoomInfo.status;
        this.bankerIndex = roomInfo.banker;
        // Only the first 5 public cards, 8 pools and 2 hole cards are copied, so the message
        // arrays must hold at least that many entries or these loops throw.
        for (int i = 0; i < this.publicCards.length; i++) {
            this.publicCards[i] = roomInfo.publicCards[i];
        }
        for (int i = 0; i < this.pools.length; i++) {
            this.pools[i] = roomInfo.pools[i];
        }
        for (int i = 0; i < this.handCards.length; i++) {
            this.handCards[i] = roomInfo.handCards[i];
        }
    }

    public int getRoomID() {
        return this.roomID;
    }

    public int getRoomType() {
        return this.roomType;
    }

    /**
     * Sit-and-go, fast sit-and-go, shoot-out, week tournament and weekly room types count as
     * tournaments; any other type, including -1 before any update, does not.
     */
    public boolean isTournamentRoom() {
        return this.roomType == RoomListMgr.ROOM_TYPE_SIT_AND_GO || this.roomType == RoomListMgr.ROOM_TYPE_SIT_AND_GO_FAST || this.roomType == RoomListMgr.ROOM_TYPE_SHOOT_OUT || this.roomType == RoomListMgr.ROOM_TYPE_WEEK_TOURNAMENT || this.roomType == RoomListMgr.ROOM_TYPE_WEEKLY;
    }

    /**
     * Same test as isWeekTournamentRoom.
     */
    public boolean isWeekWinnerRoom() {
        return this.roomType == RoomListMgr.ROOM_TYPE_WEEK_TOURNAMENT;
    }

    public boolean isVipRoom() {
        return this.roomType == 30;
    }

    public boolean isShootoutRoom() {
        return this.roomType == RoomListMgr.ROOM_TYPE_SHOOT_OUT;
    }

    public boolean isWeekTournamentRoom() {
        return this.roomType == RoomListMgr.ROOM_TYPE_WEEK_TOURNAMENT;
    }

    public boolean isFastFoldRoom() {
        return this.roomType == RoomListMgr.ROOM_TYPE_FAST_FOLD;
    }

    /**
     * Status 1 is the value startGame sets; clear and the defaults leave it at 0.
     */
    public boolean isRunning() {
        return this.status == 1;
    }

    public String getRoomName() {
        return this.strRoomName;
    }

    public int getNumPlayers() {
        return this.numPlayers;
    }

    public int getNumSeats() {
        return this.numSeats;
    }

    public int getNumObservers() {
        return this.numObservers;
    }

    /**
     * Keeps the two-to-one ratio that updateRoomInfo applies.
     */
    public void setSmallBlind(long smallBlind) {
        this.smallBlind = smallBlind;
        this.bigBlind = this.smallBlind * 2;
    }

    public long getSmallBlind() {
        return this.smallBlind;
    }

    public long getBigBlind() {
        return this.bigBlind;
    }

    public long getMinBuyIn() {
        return this.minBuyIn;
    }

    public long getMaxBuyIn() {
        return this.maxBuyIn;
    }

    public long getDefaultBuyIn() {
        return this.defaultBuyIn;
    }

    public int getStatus() {
        return this.status;
    }

    public int getBankerIndex() {
        return this.bankerIndex;
    }

    public int getPublicCard(int index) {
        return this.publicCards[index];
    }

    /**
     * Adds all eight pools: with pools of 100 and 40 and the rest 0, it returns 140. After a reset
     * it returns 0.
     */
    public long getPoolChip() {
        long chip = 0;
        for (long j : this.pools) {
            chip += j;
        }
        return chip;
    }

    public void clear() {
        this.roomID = -1;
        this.roomType = -1;
        this.strRoomName = "unknown";
        this.numPlayers = 0;
        this.numSeats = 0;
        this.numObservers = 0;
        this.smallBlind = 1;
        this.bigBlind = 2;
        this.minBuyIn = 20;
        this.maxBuyIn = 40;
        this.defaultBuyIn = 20;
        this.status = 0;
        this.bankerIndex = 0;
        for (int i = 0; i < this.publicCards.length; i++) {
            this.publicCards[i] = CardUtil.INVISIBLE_CARD;
        }
        for (int i = 0; i < this.pools.length; i++) {
            this.pools[i] = 0;
        }
        for (int i = 0; i < this.handCards.length; i++) {
            this.handCards[i] = CardUtil.INVISIBLE_CARD;
        }
    }

    /**
     * Unlike clear, this keeps room id, type, name, counts, blinds, buy-ins and status, and resets
     * only the banker index, cards and pools.
     */
    public void clearGameData() {
        this.bankerIndex = 0;
        for (int i = 0; i < this.publicCards.length; i++) {
            this.publicCards[i] = CardUtil.INVISIBLE_CARD;
        }
        for (int i = 0; i < this.pools.length; i++) {
            this.pools[i] = 0;
        }
        for (int i = 0; i < this.handCards.length; i++) {
            this.handCards[i] = CardUtil.INVISIBLE_CARD;
        }
    }

    public void startGame() {
        this.status = 1;
    }

    /**
     * Returns the internal array, so callers see later updates and resets, and writes through it
     * change this object.
     */
    public int[] getHandCards() {
        return this.handCards;
    }
}
