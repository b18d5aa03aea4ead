/*
 * Snapshots one seat for the UI under type code 1002. The constructor copies seat data from a
 * SeatInfo and, when a PlayerInfo is given, overlays the player's name, level, portraits, trinket
 * and VIP flag. The SS_ constants encode the seat's last operation: positive values are actions
 * taken in the hand, zero is waiting, and negative values mark fold and the table join and leave
 * events. getStateString maps action codes to localized labels through the application context,
 * and isInGame tests for a positive state.
 */
package com.syvitia.pokerdeluxe.uimsg;

import android.content.Context;
import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.modules.game_room.SeatInfo;

public class UiMsgUpdateSeatInfo extends UiMsgBase {

    static public final int type = 1002;

    static public final int SS_FOLD = -1;
    static public final int SS_CHECK = 1;
    static public final int SS_CALL = 2;
    static public final int SS_RAISE = 3;
    static public final int SS_SMALL_BLIND = 4;
    static public final int SS_BIG_BLIND = 5;
    static public final int SS_ALL_IN = 6;
    static public final int SS_WAITING = 0;
    static public final int SS_JOIN_TABLE = -2;
    static public final int SS_LEAVE_TABLE = -3;
    static public final int SS_NO_MONEY_LEAVE_TABLE = -4;

    private int seatId = -1;
    private long userID = -1L;
    private String playerName = "";
    private int level = 0;
    private long chipRemain = 0;
    private long chipOnTable = 0;
    private int state = SS_JOIN_TABLE;
    private int trinket = 0;
    private Bitmap vendorPortrait = null;
    private int localPortrait = 0;
    private boolean isVip = false;

    private int weekTournamentTrinket; // Player's week tournament tag id

    /**
     * Returns null for SS_WAITING, for every negative code except SS_FOLD, and for any unknown
     * value, so callers must treat null as no label. The strings are read through MyApplication's
     * instance, so the application must already exist.
     */
    public static String getStateString(int state) {
        String strState = null;
        Context context = MyApplication.getInstance();
        switch (state) {
            case SS_FOLD:
                strState = context.getString(R.string.game_room_fold);
                break;
            case SS_CHECK:
                strState = context.getString(R.string.game_room_check);
                break;
            case SS_CALL:
                strState = context.getString(R.string.game_room_call);
                break;
            case SS_RAISE:
                strState = context.getString(R.string.game_room_raise);
                break;
            case SS_SMALL_BLIND:
                strState = context.getString(R.string.game_room_small_blind);
                break;
            case SS_BIG_BLIND:
                strState = context.getString(R.string.game_room_big_blind);
                break;
            case SS_ALL_IN:
                strState = context.getString(R.string.game_room_all_in);
                break;
            default:
                break;
        }
        return strState;
    }

    /**
     * Player data wins over seat data: the trinket and week tournament tag read from seatInfo are
     * replaced when playerInfo is non-null. With a null playerInfo the name stays empty, the level
     * stays 0 and the portraits stay unset.
     */
    public UiMsgUpdateSeatInfo(SeatInfo seatInfo, PlayerInfo playerInfo) {
        super(type);

        seatId = seatInfo.getSeatId();
        userID = seatInfo.getUserID();
        chipRemain = seatInfo.getChipRemain();
        chipOnTable = seatInfo.getChipOnTable();
        state = seatInfo.getLastOperation();
        trinket = seatInfo.getTrinket();
        weekTournamentTrinket = seatInfo.getWeekTournamentTrinket();

        if (playerInfo != null) {
            playerName = playerInfo.getName();
            localPortrait = playerInfo.getLocalPortrait();
            //Week tournament synthesizing bitmap
            weekTournamentTrinket = playerInfo.getWeekTournamentTrinket();
            // A tag of -1 or 0 means no week tournament tag, so the vendor portrait is used as it
            // is; any other tag id has HandlerWeekTournament build a combined bitmap from the
            // portrait and the tag.
            if (weekTournamentTrinket == -1 || weekTournamentTrinket == 0) {
                vendorPortrait = playerInfo.getVendorPortrait();
            } else {
                vendorPortrait = HandlerWeekTournament.getInstance().weekTournamentSynthesizingBitmap(playerInfo.getVendorPortrait(), weekTournamentTrinket);
            }
            level = playerInfo.getLevel();
            trinket = playerInfo.getTrinket();
            isVip = playerInfo.isVip();
        }
    }

    public int getSeatId() {
        return seatId;
    }

    /**
     * True only for SS_CHECK through SS_ALL_IN; waiting (0), fold and the join or leave codes
     * count as out of the hand. For example, state 4 (small blind) gives true and -1 gives false.
     */
    public boolean isInGame() {
        return (state > 0);
    }

    public long getUserID() {
        return userID;
    }

    public String getPlayerName() {
        return playerName;
    }

    public long getChipRemain() {
        return chipRemain;
    }

    public long getChipOnTable() {
        return chipOnTable;
    }

    public int getState() {
        return state;
    }

    public int getTrinket() {
        return trinket;
    }

    public Bitmap getVendorPortrait() {
        return vendorPortrait;
    }

    public void setVendorPortrait(Bitmap bmpPortrait) {
        vendorPortrait = bmpPortrait;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int playerlevel) {
        level = playerlevel;
    }

    public int getLocalPortrait() {
        return localPortrait;
    }

    public boolean isVip() {
        return isVip;
    }
}
