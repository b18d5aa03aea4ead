/*
 * Holds the client's view of the current poker table in one shared instance: room settings, a
 * fixed array of nine seat records, and a map of known players keyed by user id. Server room and
 * seat data come in through updateRoomInfo and updateSeatInfoBySeatId. These refresh the seat
 * first, then create or refresh the matching player entry, and may queue a detail request. Detail
 * replies later fill in ids, names and portraits on those entries and post a local seat-update
 * message so the seat view redraws. Side state covers all-in limits per room, the online chest
 * countdown and the last bet.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.handler.HandlerGameRoom;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MessageMgr;
import com.syvitia.pokerdeluxe.msg.MsgInGameInfo;
import com.syvitia.pokerdeluxe.msg.MsgRequestUserDetail;
import com.syvitia.pokerdeluxe.msg.MsgRespOnlineChest;
import com.syvitia.pokerdeluxe.msg.MsgRespOnlineChestReward;
import com.syvitia.pokerdeluxe.msg.MsgRespRoomVipMember;
import com.syvitia.pokerdeluxe.msg.MsgRespUserDetail;
import com.syvitia.pokerdeluxe.msg.MsgRoomInfo;
import com.syvitia.pokerdeluxe.msg.NetSeatInfo;
import com.syvitia.pokerdeluxe.msg.NetUserInfo;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalUpdateGameRoomSeat;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GameRoomMgr {
    private static GameRoomMgr instance = new GameRoomMgr();

    public static final int INVALID_SEAT = -1;
    private RoomInfo roomInfo = new RoomInfo();
    /**
     * Always nine entries, each created in the constructor, so no lookup ever sees a null slot;
     * the room's own seat count may be smaller, and among the scans only findEmptySeatId limits
     * itself to it.
     */
    private SeatInfo[] seats = new SeatInfo[9];

    private long lastBet = 0;
    private OnlineChestInfo onlineChestInfo = new OnlineChestInfo();

    /**
     * Players seen at the table, keyed by user id; entries are added only by updateRoomPlayer and
     * dropped only by clearRoomPlayer, so a player who leaves a seat stays in the map.
     */
    private Map<Long, PlayerInfo> roomPlayerList = new HashMap<Long, PlayerInfo>();

    /**
     * Type of the last room whose id and type were both known; clearRoomInfo does not reset it, so
     * it outlives leaving the room.
     */
    private int lastRoomType = -1;

    /**
     * All-in limit records keyed by room id; adding a record for a room replaces any earlier one
     * for it.
     */
    private HashMap<Integer, HandlerGameRoom.AllInLimitInfo> allInLimitInfos = new HashMap<Integer, HandlerGameRoom.AllInLimitInfo>();

    public GameRoomMgr() {
        for (int i = 0; i < seats.length; i++) {
            seats[i] = new SeatInfo(i);
        }
    }

    public void addAllInLimit(HandlerGameRoom.AllInLimitInfo allInLimitInfo) {
        allInLimitInfos.put(allInLimitInfo.roomId, allInLimitInfo);
    }

    public void removeRoomLimit(int roomId) {
        allInLimitInfos.remove(roomId);
    }

    /**
     * Returns the stored record for the room, or null when none is stored.
     */
    public HandlerGameRoom.AllInLimitInfo isRoomLimit(int roomId) {
        return allInLimitInfos.get(roomId);
    }

    public void updateOnlineChestInfo(MsgRespOnlineChest msgRespOnlineChest) {
        onlineChestInfo.update(msgRespOnlineChest);
    }

    public void updateOnlineChestInfo(MsgRespOnlineChestReward msgRespOnlineChest) {
        onlineChestInfo.update(msgRespOnlineChest);
    }

    public OnlineChestInfo getOnlineChestInfo() {
        return onlineChestInfo;
    }

    public static GameRoomMgr getInstance() {
        return instance;
    }
    /**
     * Resets room, seats and players, but keeps the chest info, all-in limits, last bet and
     * lastRoomType.
     */
    public void clear() {
        clearRoomInfo();
        clearRoomPlayer();
    }

    public void clearOnlineChestInfo() {
        onlineChestInfo.clear();
    }

    public void clearRoomInfo() {
        roomInfo.clear();
        for (int i = 0 ; i < seats.length ; i++) {
            seats[i].clear();
        }
    }

    public void clearRoomPlayer() {
        roomPlayerList.clear();
    }

    /**
     * Out-of-range ids are ignored. The seat is updated first so that getUserID returns the new
     * occupant, whose player entry is then created or refreshed; a seat holding user id -1 touches
     * no player.
     */
    public void updateSeatInfoBySeatId(int seatId, NetSeatInfo seatInfo) {
        if (seatId >= 0 && seatId < seats.length) {
            seats[seatId].updateSeatInfo(seatInfo);
            updateRoomPlayer(seats[seatId].getUserID(), seatInfo);
        }
    }

    public void clearChipsOnTable() {
        for (SeatInfo info : seats) {
            info.setChipsOnTable(0);
        }
    }

    /**
     * Updates the seat and, if the occupant is known, its player entry; returns the seat, or null
     * with nothing changed for an out-of-range id.
     */
    public SeatInfo updateSeatTrinket(int seatId, int trinket) {
        SeatInfo seatInfo = null;
        if (seatId >= 0 && seatId < seats.length) {
            seats[seatId].updateTrinket(trinket);
            updateRoomPlayerTrinket(seats[seatId].getUserID(), trinket);

            seatInfo = seats[seatId];
        }
        return seatInfo;
    }

    /**
     * Same pattern as updateSeatTrinket, for the weekly tournament trinket.
     */
    public SeatInfo updateSeatWeekTournamentTrinket(int seatId, int weekTournamentTrinket) {
        SeatInfo seatInfo = null;
        if (seatId >= 0 && seatId < seats.length) {
            seats[seatId].updatetWeekTournamentTrinket(weekTournamentTrinket);
            updateRoomPlayerWeekTournamentTrinket(seats[seatId].getUserID(), weekTournamentTrinket);

            seatInfo = seats[seatId];
        }
        return seatInfo;
    }

    public SeatInfo getSeatInfo(int seatId) {
        if (seatId >= 0 && seatId < seats.length) {
            return seats[seatId];
        }
        return null;
    }

    /**
     * Linear scan returning the first match or null; passing -1 returns the first seat whose user
     * id is -1.
     */
    public SeatInfo getSeatInfoByUserId(long userID) {
        SeatInfo seatInfo = null;
        for (int i = 0 ; i < seats.length ; i++) {
            if (seats[i].getUserID() == userID) {
                seatInfo = seats[i];
                break;
            }
        }
        return seatInfo;
    }

    /**
     * Returns the lowest-numbered empty seat of the table, or -1 when all its seats are taken.
     */
    public int findEmptySeatId() {
        // Scans only the room's own seat count, not all nine slots, so slots beyond the room size
        // are never offered.
        int nFirstSeat = -1;
        for (int i = 0 ; i < getNumSeats() ; i++) {
            if (seats[i].getUserID() == -1) {
                nFirstSeat = i;
                break;
            }
        }
        return nFirstSeat;
    }

    /**
     * Counts across all nine slots, not just the room's seat count.
     */
    public int getNumEmptySeats() {
        int nTotalSeat = 0;
        for (int i = 0; i < seats.length; i++) {
            if (seats[i].getUserID() == -1) {
                nTotalSeat ++;
            }
        }
        return nTotalSeat;
    }

    public int getNumSeats() {
        return roomInfo.getNumSeats();
    }

    public int getNumPlayersOnSeat() {
        int numPlayers = 0;
        for (int i = 0; i < seats.length; i++) {
            if (seats[i].getUserID() != -1) {
                numPlayers ++;
            }
        }
        return numPlayers;
    }

    /**
     * A seat counts only when it is occupied and flagged as in the current hand.
     */
    public int getNumPlayersPlaying() {
        int numPlayers = 0;
        for (int i = 0; i < seats.length; i++) {
            if (seats[i].getUserID() != -1 && seats[i].isInGame()) {
                numPlayers ++;
            }
        }
        return numPlayers;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * Expects msgRoomInfo.seats to hold at least nine entries, since every slot is refreshed from
     * it by index.
     */
    public void updateRoomInfo(MsgRoomInfo msgRoomInfo) {
        roomInfo.updateRoomInfo(msgRoomInfo);
        for (int i = 0 ; i < seats.length; i++) {
            updateSeatInfoBySeatId(i, msgRoomInfo.seats[i]);
        }

        // Remembers the type only when both room id and type are set, so a cleared or partial room
        // keeps the previous value.
        if (roomInfo.getRoomID() != -1 && roomInfo.getRoomType() != -1) {
            lastRoomType =  roomInfo.getRoomType();
        }
    }

    public int getRoomID() {
        return roomInfo.getRoomID();
    }

    // Last bet on bet action
    public void setLastBet(long lastBet) {
        this.lastBet = lastBet;
    }
    
    public long getLastBet() {
        return lastBet;
    }

    public SeatInfo getRoleMainSeatInfo() {
        return getSeatInfoByUserId(RoleMainPlayer.getInstance().getUserID());
    }

    /**
     * Gives -1, the same value as INVALID_SEAT, when the main player is not seated.
     */
    public int getRoleMainPlayerSeatId() {
        SeatInfo seatInfo = getRoleMainSeatInfo();
        return seatInfo != null ? seatInfo.getSeatId() : -1;
    }

    /**
     * Unknown users and user id -1 are ignored; no entry is created here.
     */
    public void updateRoomPlayerTrinket(long userID, int trinket) {
        if (userID != -1) {
            PlayerInfo playerInfo = roomPlayerList.get(userID);
            if (playerInfo != null) {
                playerInfo.updateTrinket(trinket);
            }
        }
    }

    public void updateRoomPlayerWeekTournamentTrinket(long userID, int trinket) {
        if (userID != -1) {
            PlayerInfo playerInfo = roomPlayerList.get(userID);
            if (playerInfo != null) {
                playerInfo.updateWeekTournamentTrinket(trinket);
            }
        }
    }

    public void updateRoomPlayerLevel(long userID, int level) {
        if (userID != -1) {
            PlayerInfo playerInfo = roomPlayerList.get(userID);
            if (playerInfo != null) {
                playerInfo.updateLevel(level);
            }
        }
    }

    /**
     * On first sight the entry is created and keyed by the id the message carries, not by the
     * userID argument. For other players on an older server version, a user-detail request is
     * queued so onGetRoomPlayerDetail can fill the entry later. For the main player, the entry is
     * then overwritten with its locally held profile. Known players are only refreshed.
     */
    public void updateRoomPlayer(long userID, NetUserInfo userInfo) {
        if (userID != -1) {
            PlayerInfo playerInfo = roomPlayerList.get(userID);
            if (playerInfo == null) {
                playerInfo = new PlayerInfo();
                playerInfo.updateInfo(userInfo);
                roomPlayerList.put(playerInfo.getUserID(), playerInfo);
                if (userID != RoleMainPlayer.getInstance().getUserID()) {
                    if (!MyApplication.getInstance().getServerConfig().isNewServerVersion()) {
                        MsgRequestUserDetail rud = new MsgRequestUserDetail(playerInfo.getUserID());
                        MessageSender.getInstance().addMessage(rud);
                    }
                } else {
                    playerInfo.updateInfo(RoleMainPlayer.getInstance());
                }
            } else {
                playerInfo.updateInfo(userInfo);
            }
        }
    }

    /**
     * Has no -1 check; an unknown id is simply skipped because the lookup returns null.
     */
    public void updateRoomPlayerCountry(long userID, String country) {
        PlayerInfo playerInfo = roomPlayerList.get(userID);
        if (playerInfo != null) {
            playerInfo.setLocaleInfo(country);
        }
    }

    /**
     * Mirror of the public overload, fed from seat data by updateSeatInfoBySeatId.
     */
    private void updateRoomPlayer(long userID, NetSeatInfo seatInfo) {
        if (userID != -1) {
            PlayerInfo playerInfo = roomPlayerList.get(userID);
            if (playerInfo == null) {
                playerInfo = new PlayerInfo();
                playerInfo.updateInfo(seatInfo);
                roomPlayerList.put(playerInfo.getUserID(), playerInfo);
                if (userID != RoleMainPlayer.getInstance().getUserID()) {
                    if (!MyApplication.getInstance().getServerConfig().isNewServerVersion()) {
                        MsgRequestUserDetail rud = new MsgRequestUserDetail(playerInfo.getUserID());
                        MessageSender.getInstance().addMessage(rud);
                    }
                } else {
                    playerInfo.updateInfo(RoleMainPlayer.getInstance());
                }
            } else {
                playerInfo.updateInfo(seatInfo);
            }
        }
    }

    public PlayerInfo findRoomPlayer(long userID) {
        PlayerInfo playerInfo = roomPlayerList.get(userID);
        return playerInfo;
    }

    /**
     * Builds a new list on each call, so callers can change it without touching the map; the order
     * follows the hash map and is unspecified.
     */
    public ArrayList<PlayerInfo> getRoomPlayerList() {
        ArrayList<PlayerInfo> arrayList = new ArrayList<PlayerInfo>();
        Iterator<Long> idIterator = roomPlayerList.keySet().iterator();
        while (idIterator.hasNext()) {
            arrayList.add(roomPlayerList.get(idIterator.next()));
        }
        return arrayList;
    }

    public boolean isTournamentRoom() {
        return roomInfo.isTournamentRoom();
    }

    public boolean isWeekWinnerRoom() {
        return roomInfo.isWeekWinnerRoom();
    }

    public boolean isRunning() {
        return roomInfo.isRunning();
    }

    public boolean isTournamentRunning() {
        return roomInfo.isTournamentRoom() && roomInfo.isRunning();
    }

    public boolean isFastFoldRoom() {
        return roomInfo.isFastFoldRoom();
    }

    public boolean isRoleMainPlayerSitDown() {
        SeatInfo seatInfo = getSeatInfoByUserId(RoleMainPlayer.getInstance().getUserID());
        return seatInfo != null;
    }

    public int getLastRoomType() {
        return lastRoomType;
    }

    /**
     * Refreshes a known player's VIP state and posts a seat update; replies for players not in the
     * room are dropped.
     */
    public void onGetRoomVipPlayerDetail(MsgRespRoomVipMember mrrvm) {
        PlayerInfo pi = GameRoomMgr.getInstance().findRoomPlayer(mrrvm.sourceUserId);
        if (pi != null) {
            pi.updateInfoByVip();

            MsgLocalUpdateGameRoomSeat ugrs = new MsgLocalUpdateGameRoomSeat(pi.getUserID());
            MessageMgr.getInstance().sendLocalMessage(ugrs);
        }
    }

    /**
     * Announces a hall-of-fame player joining, but only when the room activity exists and the
     * player's stored igg id is on the list.
     */
    private void isMemberOfHallOfFame(PlayerInfo pi) {
        if (pi != null &&
                ActivityGameRoom.isInitialized() &&
                HandlerWeekTournament.getInstance().isMemberOfHallOfFame(pi.getIggId())) {
            ActivityGameRoom.getInstance().onHallOfFameMemberComin(pi.getName());
        }
    }

    /**
     * Requests vendor details in one of two ways. Platform id 1 with no portrait yet uses the
     * dedicated request, with its extra flag set. Otherwise a general request is made for anyone
     * but the main player, which includes platform 1 players whose portrait has already arrived.
     * Replies land in GameRoomUserDetailListener.
     */
    public void onGetRoomPlayerDetail(MsgRespUserDetail rud) {
        PlayerInfo pi = GameRoomMgr.getInstance().findRoomPlayer(rud.userId);
        if (pi != null) {
            pi.setIggId(rud.iggId);

            if (rud.platId == 1 && !pi.isPortraitReceived()) {
                // get fb's user portrait and nickname
                VendorUserAccountsMgr.getInstance().requestFbUserDetailNow(rud.userId, rud.getPlatAccountId(), new GameRoomUserDetailListener(), true);
            } else if (rud.userId != RoleMainPlayer.getInstance().getUserID()) {
                VendorUserAccountsMgr.getInstance().requestUserDetailNow(rud.userId, rud.iggId, new GameRoomUserDetailListener());
            }
            // The nickname bytes win; platAccount is used only when nickName is null, and an empty
            // decoded name leaves the current vendor name.
            String nickname = null;
            if (rud.nickName != null) {
                nickname = StringUtil.convertBytesToString(rud.nickName);
                if (nickname != null && nickname.length() > 0) {
                    pi.setVendorName(nickname);
                }
            } else if (rud.platAccount != null) {
                nickname = StringUtil.convertBytesToString(rud.platAccount);
                if (nickname != null && nickname.length() > 0) {
                    pi.setVendorName(nickname);
                }
            }
            // A placeholder icon chosen by platform id is set only when no portrait exists yet, so
            // a received portrait is never replaced; ids outside 1 to 6 get the guest icon.
            if (pi.getVendorPortrait() == null) {
                if (rud.platId == 1) {
                    pi.setVendorPortrait(VendorUserAccountsMgr.ICON_FACEBOOK);
                } else if (rud.platId == 2) {
                    pi.setVendorPortrait(VendorUserAccountsMgr.ICON_GOOGLE);
                } else if (rud.platId == 3) {
                    pi.setVendorPortrait(VendorUserAccountsMgr.ICON_IGG);
                } else if (rud.platId == 4) {
                    pi.setVendorPortrait(VendorUserAccountsMgr.ICON_MSN);
                } else if (rud.platId == 5) {
                    pi.setVendorPortrait(VendorUserAccountsMgr.ICON_TWITTER);
                } else if (rud.platId == 6) {
                    pi.setVendorPortrait(VendorUserAccountsMgr.ICON_YAHOO);
                } else {
                    pi.setVendorPortrait(VendorUserAccountsMgr.ICON_GUEST);
                }
            }

            // Posted for every known player so the seat view picks up the new name or icon.
            updateLocalGameRoomSeat(pi.getUserID());
        }
    }

    // 根据用户在游戏中的userId，定位并更新其头像
    public void updateLocalGameRoomSeat(long userId) {
        MsgLocalUpdateGameRoomSeat ugrs = new MsgLocalUpdateGameRoomSeat(userId);
        MessageMgr.getInstance().sendLocalMessage(ugrs);
    }

    /**
     * Same flow for in-game info, except that the hall-of-fame check runs before updateInfo, so it
     * reads the igg id stored from earlier messages. The general detail request is made for every
     * player but the main one.
     */
    public void onGetRoomPlayerDetail(MsgInGameInfo rud) {
        PlayerInfo pi = GameRoomMgr.getInstance().findRoomPlayer(rud.getUserId());
        if (pi != null) {
            isMemberOfHallOfFame(pi);
            pi.updateInfo(rud);
            if (rud.getUserId() != RoleMainPlayer.getInstance().getUserID()) {
                VendorUserAccountsMgr.getInstance().requestUserDetailNow(rud.getUserId(), rud.getIggid(), new GameRoomUserDetailListener());
            }
            // Same platform-to-icon mapping as above, using getFlatId.
            if (pi.getVendorPortrait() == null) {
                if (rud.getFlatId() == 1) {
                    pi.setVendorPortrait(VendorUserAccountsMgr.ICON_FACEBOOK);
                } else if (rud.getFlatId() == 2) {
                    pi.setVendorPortrait(VendorUserAccountsMgr.ICON_GOOGLE);
                } else if (rud.getFlatId() == 3) {
                    pi.setVendorPortrait(VendorUserAccountsMgr.ICON_IGG);
                } else if (rud.getFlatId() == 4) {
                    pi.setVendorPortrait(VendorUserAccountsMgr.ICON_MSN);
                } else if (rud.getFlatId() == 5) {
                    pi.setVendorPortrait(VendorUserAccountsMgr.ICON_TWITTER);
                } else if (rud.getFlatId() == 6) {
                    pi.setVendorPortrait(VendorUserAccountsMgr.ICON_YAHOO);
                } else {
                    pi.setVendorPortrait(VendorUserAccountsMgr.ICON_GUEST);
                }
            }

            updateLocalGameRoomSeat(pi.getUserID());
        }
    }

}
