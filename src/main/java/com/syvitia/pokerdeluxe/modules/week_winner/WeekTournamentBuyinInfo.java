/*
 * Describes the week-tournament rooms for the two entry-fee currencies and maps fixed room ids to
 * names, fee types, fee units and icons. createWeekTournamentBuyinInfoByFeeType builds an instance
 * holding one RoomBuyinInfo per tier index: two tiers for gold fees and four for chips. The index
 * getters then read room ids and drawable ids from that instance's map. The static helpers instead
 * switch on the six hard-coded room ids, so a room id must be kept in step across the static name
 * map, the factory and every switch.
 */
package com.syvitia.pokerdeluxe.modules.week_winner;

import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class WeekTournamentBuyinInfo {

    /**
     * Fee-type codes; getFeeTypeByRoomId returns one of these, or 0 for a room id it does not
     * know.
     */
    public final static int FEE_GOLD = 1;
    public final static int FEE_CHIPS = 2;

    /**
     * Tier keys for roomBuyinInfoMap; the gold-fee instance fills only INDEX_DIAMOND and
     * INDEX_BRONZE, so lookups for 1 and 2 on it fall back to 0.
     */
    public final static int INDEX_DIAMOND = 0;
    public final static int INDEX_GOLD = 1;
    public final static int INDEX_SILVER = 2;
    public final static int INDEX_BRONZE = 3;

    /**
     * Filled once in the static block from application strings, so the class must not load before
     * MyApplication has an instance, and the names keep the language in effect at that moment.
     */
    private static Map<Integer,String> firstRoomIdToNameMap = new HashMap<Integer, String>();

    private int mFeeType;

    /**
     * Keyed by RoomBuyinInfo.index, and addRoomBuyinInfo keeps the first entry for each key.
     */
    private Map<Integer, RoomBuyinInfo> roomBuyinInfoMap = new HashMap<Integer, WeekTournamentBuyinInfo.RoomBuyinInfo>();

    static{
        firstRoomIdToNameMap.put(1098000, MyApplication.getInstance().getString(R.string.week_room_diamond));
        firstRoomIdToNameMap.put(1090000, MyApplication.getInstance().getString(R.string.week_room_bronze));
        firstRoomIdToNameMap.put(1078000, MyApplication.getInstance().getString(R.string.week_room_diamond));
        firstRoomIdToNameMap.put(1074000, MyApplication.getInstance().getString(R.string.week_room_silver));
        firstRoomIdToNameMap.put(1076000, MyApplication.getInstance().getString(R.string.week_room_gold));
        firstRoomIdToNameMap.put(1070000, MyApplication.getInstance().getString(R.string.week_room_bronze));
    }

    public WeekTournamentBuyinInfo(int feeType) {
        mFeeType = feeType;
    }

    public static String getRoomNameByRoomId(int frameId){
        // Unknown ids give an empty string rather than null.
        return firstRoomIdToNameMap.containsKey(frameId) ? firstRoomIdToNameMap.get(frameId) : "";
    }

    public static Bitmap getTableDeskIcon(){
        // Chooses between the two desk icons by the fee type of the room id HandlerWeekTournament
        // last recorded; an id outside the six known rooms counts as not gold and gets the cup
        // icon.
        HandlerWeekTournament handlerWeekTournament = HandlerWeekTournament.getInstance();
        boolean isGoldFeeRoom = isGoldFeeRoom(handlerWeekTournament.getLastFirstRoomId());
        return MyApplication.getInstance().getBitmap(isGoldFeeRoom ? R.drawable.ico_week_winnerdesk : R.drawable.ico_week_winner_desk_cup);
    }

    public void addRoomBuyinInfo(RoomBuyinInfo roomBuyinInfo){
        // A second RoomBuyinInfo with an index already present is dropped, not swapped in.
        if(!roomBuyinInfoMap.containsKey(roomBuyinInfo.index)){
            roomBuyinInfoMap.put(roomBuyinInfo.index, roomBuyinInfo);
        }
    }

    public int getRoomIndexByRoomId(int roomId){
        // Linear scan over the tiers, returning -1 when no tier has this room id; for the chips
        // instance, 1074000 yields INDEX_SILVER, that is 2.
        int index = -1;
        Collection<RoomBuyinInfo> collection = roomBuyinInfoMap.values();
        for (RoomBuyinInfo roomBuyinInfo : collection) {
            if(roomId == roomBuyinInfo.roomId){
                index = roomBuyinInfo.index;
                break;
            }
        }
        return index;
    }

    public static WeekTournamentBuyinInfo createWeekTournamentBuyinInfoByFeeType(int feeType){
        // Stays null for any feeType other than FEE_GOLD or FEE_CHIPS, so callers must check the
        // result.
        WeekTournamentBuyinInfo weekTournamentBuyinInfo = null;
        switch (feeType) {
        case FEE_GOLD:
            RoomBuyinInfo jinqianzhuanshizhuanqu = new RoomBuyinInfo(
                    WeekTournamentBuyinInfo.INDEX_DIAMOND, 1098000,
                    R.drawable.championship_button_down_diamond,
                    R.drawable.championship_button_up_gold1,
                    R.drawable.icon_ring_diamond);
            RoomBuyinInfo jinqianqingtongzhuanqu = new RoomBuyinInfo(
                    WeekTournamentBuyinInfo.INDEX_BRONZE, 1090000,
                    R.drawable.championship_button_down_bronze,
                    R.drawable.championship_button_up_bronze,
                    R.drawable.icon_ring_bronze);

            weekTournamentBuyinInfo = new WeekTournamentBuyinInfo(FEE_GOLD);
            weekTournamentBuyinInfo.addRoomBuyinInfo(jinqianzhuanshizhuanqu);
            weekTournamentBuyinInfo.addRoomBuyinInfo(jinqianqingtongzhuanqu);
            break;
        case FEE_CHIPS:
            RoomBuyinInfo jifenzhuanshizhuanqu = new RoomBuyinInfo(
                    WeekTournamentBuyinInfo.INDEX_DIAMOND, 1078000,
                    R.drawable.chips_championship_button_down_diamond,
                    R.drawable.championship_button_up_diamond,
                    R.drawable.icon_chips_ring_diamond);
            RoomBuyinInfo jifenjinbizhuanqu = new RoomBuyinInfo(
                    WeekTournamentBuyinInfo.INDEX_GOLD, 1076000,
                    R.drawable.chips_championship_button_down_gold,
                    R.drawable.championship_button_up_gold,
                    R.drawable.icon_chips_ring_gold);
            RoomBuyinInfo jifenyinzhuanqu = new RoomBuyinInfo(
                    WeekTournamentBuyinInfo.INDEX_SILVER, 1074000,
                    R.drawable.chips_championship_button_down_silver,
                    R.drawable.championship_button_up_silver,
                    R.drawable.icon_chips_ring_silver);
            RoomBuyinInfo jifenqingtongzhuanqu = new RoomBuyinInfo(
                    WeekTournamentBuyinInfo.INDEX_BRONZE, 1070000,
                    R.drawable.chips_championship_button_down_bronze,
                    R.drawable.championship_button_up_bronze,
                    R.drawable.icon_chips_ring_bronze);

            weekTournamentBuyinInfo = new WeekTournamentBuyinInfo(FEE_CHIPS);
            weekTournamentBuyinInfo.addRoomBuyinInfo(jifenzhuanshizhuanqu);
            weekTournamentBuyinInfo.addRoomBuyinInfo(jifenjinbizhuanqu);
            weekTournamentBuyinInfo.addRoomBuyinInfo(jifenyinzhuanqu);
            weekTournamentBuyinInfo.addRoomBuyinInfo(jifenqingtongzhuanqu);
            break;
        default:
            break;
        }
        return weekTournamentBuyinInfo;
    }

    /**
     * Returns a boxed 0 when the index has no tier, the same fallback the image getters use for
     * their drawable ids.
     */
    public Integer getRoomIdByIndex(int index){
        if(roomBuyinInfoMap.containsKey(index)){
            return roomBuyinInfoMap.get(index).roomId;
        }
        return 0;
    }

    public int getSelectedStateImageIdByIndex(int index){
        if(roomBuyinInfoMap.containsKey(index)){
            return roomBuyinInfoMap.get(index).selectStateImageId;
        }
        return 0;
    }

    public int getNormalStateImageIdByIndex(int index){
        if(roomBuyinInfoMap.containsKey(index)){
            return roomBuyinInfoMap.get(index).normalStateImageId;
        }
        return 0;
    }

    public int getRingImageIdByIndex(int index){
        if(roomBuyinInfoMap.containsKey(index)){
            return roomBuyinInfoMap.get(index).ringImageId;
        }
        return 0;
    }

    /**
     * 获取报名费用
     */
    public long getFee(HandlerWeekTournament.RingLevelInfo ringLevelInfo){
        // Any fee type other than FEE_GOLD reads chipFee.
        return mFeeType == FEE_GOLD ? ringLevelInfo.goldFee : ringLevelInfo.chipFee;
    }

    public int getFeeType() {
        return mFeeType;
    }


    public boolean isGoldFeeRoom(){
        if(mFeeType == FEE_GOLD){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 获取ROOMID对应得奖励名称
     */
    public static int getRoomScoreNameByRoomId(int roomId) {
        // Gold-fee rooms use the ring label; chips rooms and any unknown id get the medal label.
        return isGoldFeeRoom(roomId) ? R.string.week_tournament_ring
                : R.string.week_tournament_madel;
    }

    /**
     * 获取ROOMID对应的报名费用单位（门票/金币/筹码）
     */
    public static RoomFeeUnit getFeeUnitStrIdByRoomId(int roomId, long fee, boolean isUseTicket) {
        // Fields start at 0, so an unknown room id returns unit 0 and fee 0.
        RoomFeeUnit roomFeeUnit = new RoomFeeUnit();
        switch (roomId) {
            case 1070000:
            case 1074000:
            case 1076000:
            case 1078000:
                roomFeeUnit.unit = R.string.chips;
                roomFeeUnit.fee = fee;
                break;
            case 1090000:
            case 1098000:
                // A ticket replaces the gold fee only when the caller asks for it and
                // HandlerWeekTournament reports at least one ticket for this room, and the fee
                // shown is then one ticket. For example, 1098000 with isUseTicket true and 2
                // tickets gives unit ticket and fee 1, while 0 tickets gives gold and the passed
                // fee.
                if (isUseTicket && HandlerWeekTournament.getInstance().getTicketByRoomId(roomId) > 0) {
                    roomFeeUnit.unit = R.string.ticket;
                    roomFeeUnit.fee = 1;
                } else {
                    roomFeeUnit.unit = R.string.gold;
                    roomFeeUnit.fee = fee;
                }
                break;
            default:
                break;
        }
        return roomFeeUnit;
    }

    /**
     * 获取ROOMID对应得fee类型
     * @return  0：其他  1：金币场  2：筹码场
     */
    public static int getFeeTypeByRoomId(int roomId){
        int result = 0;
        // The four 107xxxx ids are the chips rooms and the two 109xxxx ids the gold rooms, the
        // same ids the factory assigns.
        switch(roomId){
        case 1070000:
        case 1074000:
        case 1076000:
        case 1078000:
            result = FEE_CHIPS;
            break;
        case 1090000:
        case 1098000:
            result = FEE_GOLD;
            break;
        default:
            break;
        }
        return result;
    }

    public static int getMedalIconIdByRoomId(int roomId) {
        // Chips rooms map to the medal icon and gold rooms to the ring icon, matching
        // getRoomScoreNameByRoomId; unknown ids return 0.
        switch (roomId) {
            case 1070000:
            case 1074000:
            case 1076000:
            case 1078000:
                return R.drawable.icon_medal;
            case 1090000:
            case 1098000:
                return R.drawable.icon_ring;
            default:
                return 0;
        }
    }

    /**
     * 判斷是否是黃金賽場
     */
    public static boolean isGoldFeeRoom(int roomId){
        // Delegates to getFeeTypeByRoomId, so it is true only for 1090000 and 1098000.
        boolean isGold = false;
        if(getFeeTypeByRoomId(roomId) == FEE_GOLD){
            isGold = true;
        }
        return isGold;
    }


    /**
     * Per-tier record: index is one of the INDEX_ constants and roomId one of the fixed room ids.
     * The three image fields are drawable resource ids for the selected button, the normal button
     * and the ring icon.
     */
    public static class RoomBuyinInfo {
        public RoomBuyinInfo(int index, int roomId, int selectStateImageId,
                int normalStateImageId, int ringImageId) {
            this.index = index;
            this.roomId = roomId;
            this.selectStateImageId = selectStateImageId;
            this.normalStateImageId = normalStateImageId;
            this.ringImageId = ringImageId;
        }
        public int index;
        public int roomId;
        public int selectStateImageId;
        public int normalStateImageId;
        public int ringImageId;
    }

    /**
     * Result of getFeeUnitStrIdByRoomId, where unit holds a string resource id.
     */
    public static class RoomFeeUnit {
        public int unit;// 货币单位
        public long fee;// 报名费用
    }

}
