/*
 * Tracks one table seat: who sits there, the current bet, the chips left in the stack, the last
 * action code and two trinket values. updateSeatInfo copies these from a network seat record, and
 * clear empties the seat. Each is* query tests lastOperation against a fixed code: -2 joined, -1
 * fold, -3 and -4 left, 1 check, 2 call, 3 raise, 4 big blind, 5 small blind, 6 all-in.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import com.syvitia.pokerdeluxe.msg.NetSeatInfo;

public class SeatInfo {
    private long chipOnTable = 0;
    private long chipRemain = 0;
    /**
     * Starts at -2, the joined-table code, so a new or cleared seat reads as joining and waiting
     * for the next game.
     */
    private int lastOperation = -2;
    private int seatId = -1;
    private int trinket = 0;
    private int weekTournamentTrinket = -1;
    private long userID = -1;

    /**
     * The seat id is fixed here; clear does not touch it.
     */
    public SeatInfo(int id) {
        this.seatId = id;
    }

    public void clear() {
        this.userID = -1;
        this.chipOnTable = 0;
        this.chipRemain = 0;
        this.lastOperation = -2;
        this.trinket = 0;
        this.weekTournamentTrinket = -1;
    }

    public void updateSeatInfo(NetSeatInfo seatInfo) {
        this.userID = seatInfo.userID;
        // The message's bet becomes chips on the table and its counter becomes chips remaining.
        this.chipOnTable = seatInfo.bet;
        this.chipRemain = seatInfo.counter;
        this.lastOperation = seatInfo.lastOp;
        this.trinket = seatInfo.trinket;
        this.weekTournamentTrinket = seatInfo.weekTournamentTrinket;
    }

    public long getUserID() {
        return this.userID;
    }

    public long getChipOnTable() {
        return this.chipOnTable;
    }

    public void setChipsOnTable(long chipOnTable) {
        this.chipOnTable = chipOnTable;
    }

    public long getChipRemain() {
        return this.chipRemain;
    }

    public int getTrinket() {
        return this.trinket;
    }

    public void updateTrinket(int trinket) {
        this.trinket = trinket;
    }

    public void updatetWeekTournamentTrinket(int weekTournamentTrinket) {
        this.weekTournamentTrinket = weekTournamentTrinket;
    }

    public int getSeatId() {
        return this.seatId;
    }

    public int getLastOperation() {
        return this.lastOperation;
    }

    public boolean isJoinTable() {
        return this.lastOperation == -2;
    }

    public boolean isLeaveTable() {
        return this.lastOperation == -4 || this.lastOperation == -3;
    }

    /**
     * A seat that just joined and a seat that folded both count as waiting for the next deal.
     */
    public boolean isWaitingNextGame() {
        return this.lastOperation == -2 || this.lastOperation == -1;
    }

    /**
     * Any code of 0 or above counts as in game, including 0, which none of the action tests match.
     */
    public boolean isInGame() {
        return this.lastOperation >= 0;
    }

    public boolean isFold() {
        return this.lastOperation == -1;
    }

    public boolean isCheck() {
        return this.lastOperation == 1;
    }

    public boolean isCall() {
        return this.lastOperation == 2;
    }

    public boolean isRaise() {
        return this.lastOperation == 3;
    }

    public boolean isBigBlind() {
        return this.lastOperation == 4;
    }

    public boolean isSmallBlind() {
        return this.lastOperation == 5;
    }

    public boolean isAllIn() {
        return this.lastOperation == 6;
    }

    public int getWeekTournamentTrinket() {
        return this.weekTournamentTrinket;
    }
}
