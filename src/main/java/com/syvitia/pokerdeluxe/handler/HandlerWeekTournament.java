/*
 * Keeps the client-side state of the weekly tournament and passes its server messages on to UI
 * listeners. One shared instance registers handlers for incoming message types. Each handler
 * parses the byte payload, caches the result and notifies the registered OnWeekTournamentListener
 * objects. Cached results are rank pages, room info, per-room configs, per-room ring-level
 * progress, hall-of-fame histories and ticket counts. Request methods queue outgoing messages
 * through MessageSender, and replies arrive later through those handlers. lastFirstRoomId is set
 * by callers and selects the room whose fee, fee unit and balance check apply.
 */
package com.syvitia.pokerdeluxe.handler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreChips;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreGold;
import com.syvitia.pokerdeluxe.modules.player_item.PlayerItemMgr;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinInfo;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgCouponList;
import com.syvitia.pokerdeluxe.msg.MsgNotifyAddWeekTicket;
import com.syvitia.pokerdeluxe.msg.MsgRequestHallOfFame;
import com.syvitia.pokerdeluxe.msg.MsgRequestWeekWinnerRank;
import com.syvitia.pokerdeluxe.msg.MsgRequestWeekWinnerRoomInfo;
import com.syvitia.pokerdeluxe.msg.MsgRespHallOfFameHistory;
import com.syvitia.pokerdeluxe.msg.MsgRespTimesHallOfFame;
import com.syvitia.pokerdeluxe.msg.MsgRespWeekWinnerRank;
import com.syvitia.pokerdeluxe.msg.MsgRespWeekWinnerRoomInfo;
import com.syvitia.pokerdeluxe.msg.MsgWeekWinnerConfig;
import com.syvitia.pokerdeluxe.msg.MsgWeekWinnerInfo;
import com.syvitia.pokerdeluxe.msg.NetItemInfo;
import com.syvitia.pokerdeluxe.msg.NetItemInfoWithCount;
import com.syvitia.pokerdeluxe.msg.WeekWinnerRingLevelConfig;
import com.syvitia.pokerdeluxe.msg.WeekWinnerUserRingLevelInfo;
import com.syvitia.pokerdeluxe.util.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 本周赛相关功能
 *
 */
public class HandlerWeekTournament extends MessageHandler {
    /**
     * Item types of the two room tickets. They are the only keys of roomTikectMap and
     * notifyAddWeekTicketMap, and getTicketByRoomId maps rooms 1098000 and 1090000 onto them.
     */
    public static final int GOOD_FEE_BEGINNER_ROOM_TIKECT = 5000;
    public static final int GOOD_FEE_EXPERT_ROOM_TIKECT = 5001;
    /**
     * Returned by getTicketByRoomId when a room maps to neither ticket type.
     */
    public static final int ROOM_UNSUPPORT_TICKET = -1;

    /**
     * Trinket item types, each with a frame drawable in mTrinketMap; only bronze and diamond can
     * be reached from a first room id.
     */
    private static final int TRINKET_TYPE_BRONZE = 4401;
    public static final int TRINKET_TYPE_SILVER = 4402;
    public static final int TRINKET_TYPE_GOLD = 4403;
    private static final int TRINKET_TYPE_DIAMOND = 4404;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static HandlerWeekTournament instance = new HandlerWeekTournament();
    /**
     * Rank result built up across several reply messages; it is dropped once a complete list has
     * been delivered and the next reply arrives.
     */
    private MsgRespWeekWinnerRank lastRequestRankInfo;
    /**
     * Room id of the latest rank request, written by requestWeekWinnerRankInfo and reset by clear.
     */
    private int lastRequestRankInfoFirstRoomId = 0;
    private MsgRespWeekWinnerRoomInfo lastWeekWinnerRoomInfo;
    /**
     * Hall-of-fame history by first room id; the first reply for a room is kept until
     * requestHallOfFameData empties the map.
     */
    private Map<Integer, MsgRespHallOfFameHistory> hallOfFameHistoryMap = new HashMap<>();
    private List<OnWeekTournamentListener> listeners = new ArrayList<>();
    /**
     * Per-room progress; entries are stored once and then merged in place, so holders of an entry
     * see later updates.
     */
    private Map<Integer, WeekWinnerUserRingLevelInfo> weekWinnerRingLevelInfoMap = new HashMap<>();
    /**
     * Per-room tournament config; read for fees and ring-level thresholds, and merged in place
     * like the progress map.
     */
    private Map<Integer, MsgWeekWinnerConfig> weekWinnerConfigMap = new HashMap<>();
    private WeekWinnerUserRingLevelInfo currentWeekWinnerUserRingLevelInfo;
    /**
     * Trinket type to frame drawable; its key set defines the valid trinket ids and the default
     * trinket items.
     */
    private static Map<Integer, Integer> mTrinketMap = new HashMap<>();
    /**
     * First room id to the trinket type shown for that room.
     */
    private static Map<Integer, Integer> mFirstRoomIdTrinketMap = new HashMap<>();

    /**
     * Room the player last chose. It drives getLastRoomFee, checkEnought(activity),
     * getLastRoomFeeUnit and RingLevelInfo.getFee.
     */
    private int lastFirstRoomId;
    /**
     * Ticket grants received while no ReceiveRoomTicketListener was registered, summed per ticket
     * type so they can be shown later.
     */
    private Map<Integer, Integer> notifyAddWeekTicketMap = new HashMap<>();
    /**
     * Current ticket count per ticket type, overwritten by setTikectInfo and decremented by
     * useTicket.
     */
    private Map<Integer, Integer> roomTikectMap = new HashMap<>();
    /**
     * Item id to ticket type, filled by setTikectInfo so that useTicket can find which count to
     * decrement.
     */
    private Map<Long, Integer> ticketIdToTypeMap = new HashMap<>();
    private List<ReceiveRoomTicketListener> receiveRoomTicketListeners = new ArrayList<>();

    static {
        mTrinketMap.put(TRINKET_TYPE_BRONZE, R.drawable.ingame_frame_bronze);
        mTrinketMap.put(TRINKET_TYPE_SILVER, R.drawable.ingame_frame_silver);
        mTrinketMap.put(TRINKET_TYPE_GOLD, R.drawable.ingame_frame_gold);
        mTrinketMap.put(TRINKET_TYPE_DIAMOND, R.drawable.ingame_frame_diamond);

        mFirstRoomIdTrinketMap.put(1090000, TRINKET_TYPE_BRONZE);
        mFirstRoomIdTrinketMap.put(1098000, TRINKET_TYPE_DIAMOND);
    }

    public MsgRespWeekWinnerRoomInfo getWeekWinnerRoomInfo(){
        return lastWeekWinnerRoomInfo;
    }

    /**
     * Seeds both ticket maps with zero for the two ticket types, so later reads and additions for
     * those types start from a count.
     */
    private HandlerWeekTournament(){
        clearWeekRoomTicket();
        notifyAddWeekTicketMap.put(GOOD_FEE_EXPERT_ROOM_TIKECT,0);
        notifyAddWeekTicketMap.put(GOOD_FEE_BEGINNER_ROOM_TIKECT,0);
    }

    public static HandlerWeekTournament getInstance() {
        return instance;
    }

    public MsgRespWeekWinnerRank getLastRankInfo(){
        return lastRequestRankInfo;
    }

    public void setLastFirstRoomId(int firstRoomId){
        this.lastFirstRoomId = firstRoomId;
    }

    public int getLastFirstRoomId(){
        return lastFirstRoomId ;
    }

    public long getLastRoomFee(){
        return getRoomFeeByRoomId(lastFirstRoomId);
    }

    /**
     * Resets per-session state. Ticket counts are set to zero rather than removed, so both types
     * stay recognised; configs, ring-level entries, room info and listeners are left in place.
     */
    public void clear(){
        lastRequestRankInfo = null;
        lastRequestRankInfoFirstRoomId = 0;
        hallOfFameHistoryMap.clear();
        currentWeekWinnerUserRingLevelInfo = null;
        lastFirstRoomId = 0;

        clearNotifyAddWeekTicket();

        clearWeekRoomTicket();
    }

    private void clearWeekRoomTicket(){
        roomTikectMap.put(GOOD_FEE_EXPERT_ROOM_TIKECT,0);
        roomTikectMap.put(GOOD_FEE_BEGINNER_ROOM_TIKECT,0);
    }

    /**
     * Zeroes every pending count but keeps the keys, so later grants can still be added onto them.
     */
    public void clearNotifyAddWeekTicket(){
        for(int key : notifyAddWeekTicketMap.keySet()){
            notifyAddWeekTicketMap.put(key,0);
        }
    }

    /**
     * Returns true whenever the id was registered by setTikectInfo, whatever the count. The count
     * drops by one but never below zero: a count of 0 stays 0 and the call still returns true.
     */
    public boolean useTicket(long id){
        boolean ret = false;

        if(ticketIdToTypeMap.containsKey(id)){
            ret = true;
            int type = ticketIdToTypeMap.get(id);
            if(roomTikectMap.containsKey(type)){
                int count = roomTikectMap.get(type);
                if(count > 0)
                    count = count - 1;

                roomTikectMap.put(type,count);
            }
        }

        return ret;
    }
    @Override
    public void onRegisterNetMessage() {
        // Handlers are named by string here, so each name must stay in step with the method of
        // that name below.
        registerNetMessage((short) 8578, "onWeekWinnerConfig");//协议8578
        registerNetMessage((short) 8596, "onWeekWinnerUserInfo");//协议8596
        registerNetMessage((short) 8582, "onWeekWinnerRank");//协议8582
        registerNetMessage((short) 8584, "onTimesHallOfFame");//协议8584
        registerNetMessage((short) 8585, "onHallOfFameHistory");//协议8585
        registerNetMessage((short) 8580, "onWeekWinnerRoomInfo");//协议8580
        registerNetMessage((short) 8200, "onRespTicketList");//协议8200
		registerNetMessage((short) 8603, "onNotifyAddWeekTicket");//协议8603
    }

    /**
     * With any ticket listener registered, the grant goes straight to the listeners and is not
     * stored. Otherwise it is added to the pending count, for example pending 2 plus addItemNum 3
     * gives 5.
     */
    public void onNotifyAddWeekTicket(short type, short size, byte[] data){
        MsgNotifyAddWeekTicket msg = new MsgNotifyAddWeekTicket(data);
        if(receiveRoomTicketListeners.size() > 0){
            for(ReceiveRoomTicketListener listener : receiveRoomTicketListeners)
                listener.onReceiveRoomTicket(msg.itemid,msg.addItemNum);
        }
        else{
            int count = notifyAddWeekTicketMap.get(msg.itemid);
            notifyAddWeekTicketMap.put(msg.itemid,count + msg.addItemNum);
        }

    }

    /**
     * Returns the live map, not a copy; callers reset it through clearNotifyAddWeekTicket.
     */
    public Map<Integer, Integer> getNotifyAddWeekTicket(){
        return notifyAddWeekTicketMap;
    }

    /**
     * Each item in the list is handed to PlayerItemMgr; this handler does not touch the ticket
     * maps itself.
     */
    public void onRespTicketList(short type, short size, byte[] data){
        MsgCouponList msg = new MsgCouponList(data);
        for(NetItemInfoWithCount info:msg.items){
            PlayerItemMgr.getInstance().updateItem(info);
        }
    }

    @Override
    public void onRegisterLocalMessage() {
    }

    /**
     * Adding a listener that is already registered has no effect, so it is never called twice for
     * one event.
     */
    public void addListener(OnWeekTournamentListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnWeekTournamentListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    //向服务器请求某个房间当前活动排行榜数据
    public void requestWeekWinnerRankInfo(Integer firstRoomId) {
        // The room id is remembered after the request is queued; the reply is matched by the room
        // id it carries.
        MsgRequestWeekWinnerRank msg = new MsgRequestWeekWinnerRank(firstRoomId, RoleMainPlayer.getInstance().getIggId());
        MessageSender.getInstance().addMessage(msg);
        lastRequestRankInfoFirstRoomId = firstRoomId;
    }

    /**
     * Rank data can arrive over several messages. A finished result left over from before is
     * dropped first. A message for the same room is appended to the result being built, while one
     * for another room, or with nothing pending, starts a new result. Listeners hear only once the
     * result reports isEnd.
     */
    public void onWeekWinnerRank(short type, short size, byte[] data) {
        MsgRespWeekWinnerRank msg = new MsgRespWeekWinnerRank(data);
        if (lastRequestRankInfo != null && lastRequestRankInfo.isEnd()) {
            lastRequestRankInfo.clear();
            lastRequestRankInfo = null;
        }
        // Appends only while an unfinished result for the same first room id is pending.
        if (lastRequestRankInfo != null && (lastRequestRankInfo == null || lastRequestRankInfo.firstRoomId == msg.firstRoomId)) {
            lastRequestRankInfo.append(msg);
        } else {
            lastRequestRankInfo = msg;
        }

        if (lastRequestRankInfo.isEnd() && listeners != null) {
            notifyWeekWinnerRankInfoListener(lastRequestRankInfo);
        }
    }

    /**
     * Each per-room entry is merged separately, and every one of them triggers its own listener
     * notification.
     */
    public void onWeekWinnerUserInfo(short type, short size, byte[] data) {
        MsgWeekWinnerInfo msg = new MsgWeekWinnerInfo(data);
        for (WeekWinnerUserRingLevelInfo info : msg.mRingLevelInfo) {
            updateWeekWinnerRingLevelInfo(info);
        }
    }

    //所有房间 0
    //初级房 1090000
    //高级房 1098000
    public void onWeekWinnerRoomInfo(short type, short size, byte[] data) {
        // Room info is replaced as a whole, so the latest reply wins, and getWeekWinnerRoomInfo
        // returns it.
        MsgRespWeekWinnerRoomInfo msg = new MsgRespWeekWinnerRoomInfo(data);
        lastWeekWinnerRoomInfo = msg;
        if (listeners != null) {
            notifyWeekWinnerRoomInfoListener(msg);
        }
    }

    /**
     * The first config for a room is stored as given. Later ones are merged into that stored
     * object through update, keeping the same instance in the map.
     */
    public void onWeekWinnerConfig(short type, short size, byte[] data) {
        MsgWeekWinnerConfig msg = new MsgWeekWinnerConfig(data);
        MsgWeekWinnerConfig cur  = weekWinnerConfigMap.get(msg.firstRoomId);
        if(cur != null){
            cur.update(msg);
        }
        else{
            weekWinnerConfigMap.put(msg.firstRoomId,msg);

        }
    }

    /**
     * The first entry for a room is stored as given, and later ones merge into it through
     * updateInfo. Listeners always receive the stored object, not the incoming one.
     */
    private void updateWeekWinnerRingLevelInfo(WeekWinnerUserRingLevelInfo info) {
        WeekWinnerUserRingLevelInfo cur = weekWinnerRingLevelInfoMap.get(info.firstRoomId);
        if(cur != null){
            cur.updateInfo(info);
        }
        else{
            cur = info;
            weekWinnerRingLevelInfoMap.put(cur.firstRoomId,cur);
        }
        notifyWeekWinnerUserRingLevelInfoListener(cur);
    }

    private void notifyWeekWinnerUserRingLevelInfoListener(WeekWinnerUserRingLevelInfo info) {
        for (OnWeekTournamentListener listener : listeners) {
            listener.onWeekWinnerRingLevelInfo(info);
        }
    }

    private void notifyHallOfFameListener(MsgRespTimesHallOfFame msg) {
        for (OnWeekTournamentListener listener : listeners) {
            listener.onHallOfFameInfo(msg);
        }
    }

    private void notifyWeekWinnerRoomInfoListener(MsgRespWeekWinnerRoomInfo msg) {
        for (OnWeekTournamentListener listener : listeners) {
            listener.onWeekWinnerRoomInfo(msg);
        }
    }

    private void notifyWeekWinnerRankInfoListener(MsgRespWeekWinnerRank info) {
        for (OnWeekTournamentListener listener : listeners) {
            listener.onWeekWinnerRankInfo(info);
        }
    }

    public WeekWinnerUserRingLevelInfo getWeekWinnerInfoByFirstRoomId(Integer fristRoomId) {
        return weekWinnerRingLevelInfoMap.get(fristRoomId);
    }

    /**
     * Scans the level list from its end and takes the first threshold at or below the score.
     * Progress is then score minus that threshold over the gap to the next threshold. With
     * thresholds 0, 100, 300 and score 150, entry 1 matches and the result is 50/200. With no
     * config the result is level 0, 0/-1 and both fees 0.
     */
    public RingLevelInfo getRingLevelByWeekWinnerRingLevelInfo(int firstRoomId, int score) {
        int ringLevel = 0, numerator = 0, denominator = -1;
        MsgWeekWinnerConfig config = weekWinnerConfigMap.get(firstRoomId);
        if (config != null) {
            for (int i = config.getWeekWinnerRingLevelConfigList().size() - 1; i >= 0; i--) {
                WeekWinnerRingLevelConfig c = config.getWeekWinnerRingLevelConfigList().get(i);
                if (score < c.score) {
                    continue;
                }

                ringLevel = c.level;
                numerator = score - c.score;

                // At the last entry there is no next threshold, so progress is shown as full, 1/1.
                if (i == config.getWeekWinnerRingLevelConfigList().size() - 1) {
                    numerator = denominator = 1;
                } else {
                    WeekWinnerRingLevelConfig nextC = config.getWeekWinnerRingLevelConfigList().get(i + 1);
                    if (nextC != null) {
                        denominator = nextC.score - c.score;
                    }
                }
                break;
            }

            // A denominator still at -1 means the score met no threshold. The level stays 0 and
            // progress is measured toward the first threshold, so score 20 against a first
            // threshold of 50 gives 20/50.
            if (denominator == -1) {
                numerator = score;
                denominator = config.getWeekWinnerRingLevelConfigList().get(0).score;
            }
        }
        return new RingLevelInfo(ringLevel, numerator, denominator,
                config != null ? config.goldFee : 0, config != null ? config.coinsFee : 0);
    }

    /**
     * Returns null until setCurrentWeekWinnerUserRingLevelInfo has been given an entry.
     */
    public RingLevelInfo getCurrentRingLevelInfo(){
        RingLevelInfo ringlevelInfo = null;
        WeekWinnerUserRingLevelInfo info = getCurrentWeekWinnerUserRingLevelInfo();
        if(info != null) {
            ringlevelInfo = getInstance().getRingLevelByWeekWinnerRingLevelInfo(info.firstRoomId, info.score);
        }
        return ringlevelInfo;
    }

    /**
     * Picks goldFee or coinsFee by WeekTournamentBuyinInfo.isGoldFeeRoom, and returns 0 while no
     * config for the room has arrived.
     */
    public long getRoomFeeByRoomId(int roomId) {
        long fee = 0;
        MsgWeekWinnerConfig config = weekWinnerConfigMap.get(roomId);
        if (config != null) {
            fee = WeekTournamentBuyinInfo.isGoldFeeRoom(roomId) ? config.goldFee : config.coinsFee;
        }
        return fee;
    }

    //请求roomId房间的名人堂数据
    public void requestHallOfFameInfo(int roomId) {
        // Replies come back through onHallOfFameHistory and onTimesHallOfFame.
        MsgRequestHallOfFame msg = new MsgRequestHallOfFame(roomId, RoleMainPlayer.getInstance().getIggId());
        MessageSender.getInstance().addMessage(msg);
    }

    public MsgRespHallOfFameHistory getHallOfFameInfo(int firstRoomId) {
        return hallOfFameHistoryMap.get(firstRoomId);
    }

    /**
     * The map is emptied first because onHallOfFameHistory keeps only the first reply per room;
     * without this step old histories would never be replaced.
     */
    public void requestHallOfFameData() {
        hallOfFameHistoryMap.clear();
        requestHallOfFameInfo(0);//所有房间
        requestHallOfFameInfo(1090000);//初级房
        requestHallOfFameInfo(1098000);//高级房
    }

    /**
     * Not cached; it is passed straight to the listeners.
     */
    public void onTimesHallOfFame(short type, short size, byte[] data) {
        MsgRespTimesHallOfFame msg = new MsgRespTimesHallOfFame(data);
        notifyHallOfFameListener(msg);
    }

    /**
     * A later reply for a room already stored is ignored.
     */
    public void onHallOfFameHistory(short type, short size, byte[] data) {
        MsgRespHallOfFameHistory msg = new MsgRespHallOfFameHistory(data);
        if (!hallOfFameHistoryMap.containsKey(msg.firstRoomId)) {
            hallOfFameHistoryMap.put(msg.firstRoomId, msg);
        }
    }

    public void setCurrentWeekWinnerUserRingLevelInfo(WeekWinnerUserRingLevelInfo info) {
        currentWeekWinnerUserRingLevelInfo = info;
    }

    public WeekWinnerUserRingLevelInfo getCurrentWeekWinnerUserRingLevelInfo() {
        return currentWeekWinnerUserRingLevelInfo;
    }

    /**
     * True if any cached history lists the id; false while nothing is cached, for example right
     * after requestHallOfFameData.
     */
    public boolean isMemberOfHallOfFame(long iggid){
        boolean ret = false;
        for(int firstRoomId : hallOfFameHistoryMap.keySet()){
            MsgRespHallOfFameHistory msg = hallOfFameHistoryMap.get(firstRoomId);
            if(msg.isMember(iggid)){
                ret = true;
                break;
            }
        }
        return ret;
    }

    public void requestWeekWinnerRoomInfo(){
        // The reply arrives through onWeekWinnerRoomInfo.
        MsgRequestWeekWinnerRoomInfo msg = new MsgRequestWeekWinnerRoomInfo();
        MessageSender.getInstance().addMessage(msg);
    }

    /**
     * Returns 0 for rooms without a trinket, which matches none of the trinket types.
     */
    public int getTrinketTypeByFirstRoomId(int firstRoomId){
        int ret = 0;
        if(mFirstRoomIdTrinketMap.containsKey(firstRoomId))
            ret = mFirstRoomIdTrinketMap.get(firstRoomId);

        return ret;
    }

    /**
     * Returns the key set view of the static map.
     */
    public Set<Integer> getWeekWinnerTrinketIds() {
        return mTrinketMap.keySet();
    }

    public boolean isWeekTournamentTrinketId(int id){
        return getWeekWinnerTrinketIds().contains(id);
    }

    /**
     * Builds a new map on each call, with one default item for each trinket type.
     */
    public Map<Integer,NetItemInfo> createDefalutWeekTournamentTrinketItems(){
        Map<Integer,NetItemInfo> items = new HashMap<>();
        for(int itemType : mTrinketMap.keySet()){
            items.put(itemType,NetItemInfo.newWeekWinnerTrinketInfo(itemType));
        }
        return items;
    }

    /**
     * Decodes only the frame drawable for the trinket; returns null when no application instance
     * exists.
     */
    public Bitmap weekTournamentSynthesizingBitmap(int trinketId) {
        Bitmap bitmap = null;
        if (MyApplication.getInstance() != null) {
            bitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), mTrinketMap.get(trinketId));
        }
        return bitmap;
    }

    /**
     * Overlays the trinket frame on the player bitmap. Without an application instance, or on any
     * Exception or OutOfMemoryError, the player bitmap is returned unchanged.
     */
    public Bitmap weekTournamentSynthesizingBitmap(Bitmap playerBitmap, int trinketId) {
        Bitmap newBitmap = playerBitmap;
        try {
            if (MyApplication.getInstance() != null) {
                Bitmap bitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), mTrinketMap.get(trinketId));
                newBitmap = BitmapUtil.synthesizingBitmaps(playerBitmap, bitmap);
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }

        return newBitmap;
    }

    //检查余额是否足够，不足时弹出购买对话框
    public boolean checkEnought(final BaseActivity activity) {
        // Uses the fee type and fee of the last chosen room.
        return checkEnought(activity, WeekTournamentBuyinInfo.getFeeTypeByRoomId(lastFirstRoomId), getRoomFeeByRoomId(lastFirstRoomId));
    }

    /**
     * Returns true only when the balance for feeType is at least fee; a balance of 500 against a
     * fee of 500 passes with no dialog. When short, fee type 1 opens the gold dialog, whose button
     * calls showDialogMall(false). Any other type opens the chips dialog, whose button calls
     * showDialogMall(true).
     */
    public boolean checkEnought(final BaseActivity activity, int feeType, long fee){
        boolean ret = false;
        long playerBlance = RoleMainPlayer.getInstance().getFeeValue(feeType);
        if(playerBlance >= fee)
            ret = true;

        if(ret == false){
            if(feeType == 1){
                DialogMoreGold dialogMoreGold = new DialogMoreGold(activity);
                dialogMoreGold.setListener(new DialogMoreGold.DialogGetGoldListener() {

                    @Override
                    public void onShowDialogGold() {
                        activity.showDialogMall(false);
                    }
                });

                dialogMoreGold.show();
            }
            else {
                DialogMoreChips dialogMoreChips = new DialogMoreChips(activity);
                dialogMoreChips.setListener(new DialogMoreChips.DialogGetMoreListener() {

                    @Override
                    public void onShowDialogMall() {
                        activity.showDialogMall(true);
                    }
                });
                dialogMoreChips.show();
            }
        }

        return ret;
    }

    /**
     * Registering the same listener twice has no effect. While any listener is registered, grants
     * bypass the pending map.
     */
    public void addReceiveRoomTicketListener(ReceiveRoomTicketListener listener){
        if(!receiveRoomTicketListeners.contains(listener))
            receiveRoomTicketListeners.add(listener);
    }

    public void removeReceiveRoomTicketListener(ReceiveRoomTicketListener listener){
        if(receiveRoomTicketListeners.contains(listener))
            receiveRoomTicketListeners.remove(listener);
    }

    /**
     * Accepts only the two ticket types. It records the item id's type, overwrites the count with
     * the server count and calls onTicketUpdate on every listener. Any other item returns false
     * and changes nothing.
     */
    public boolean setTikectInfo(NetItemInfoWithCount info){

        boolean ret = false;
        if(roomTikectMap.containsKey(info.itemType)){
            ret = true;
            ticketIdToTypeMap.put(info.itemID,info.itemType);
            roomTikectMap.put(info.itemType,info.itemCount);

            if(listeners != null && listeners.size() > 0){
                for(OnWeekTournamentListener listener : listeners){
                    listener.onTicketUpdate();
                }
            }
        }

        return  ret;
    }

    /**
     * Room 1098000 maps to the expert ticket and 1090000 to the beginner ticket. Any other room
     * leaves feeType at 0, which is not a key, so ROOM_UNSUPPORT_TICKET is returned.
     */
    public int getTicketByRoomId(int roomId){

        int feeType = 0;

        if(roomId == 1098000){
            feeType = GOOD_FEE_EXPERT_ROOM_TIKECT;
        }
        else if(roomId == 1090000){
            feeType = GOOD_FEE_BEGINNER_ROOM_TIKECT;
        }

        int ret = roomTikectMap.containsKey(feeType) ? roomTikectMap.get(feeType) : ROOM_UNSUPPORT_TICKET;

        return ret;
    }

    public WeekTournamentBuyinInfo.RoomFeeUnit getLastRoomFeeUnit() {
        // Builds the fee unit for lastFirstRoomId with that room's current fee.
        return WeekTournamentBuyinInfo.getFeeUnitStrIdByRoomId(lastFirstRoomId, getLastRoomFee(),true);
    }

    /**
     * Called in registration order from within the message handlers above.
     */
    public interface OnWeekTournamentListener {
        public abstract void onWeekWinnerRankInfo(MsgRespWeekWinnerRank info);
        public abstract void onWeekWinnerRingLevelInfo(WeekWinnerUserRingLevelInfo info);
        public abstract void onHallOfFameInfo(MsgRespTimesHallOfFame msg);
        public abstract void onWeekWinnerRoomInfo(MsgRespWeekWinnerRoomInfo msg);
        public abstract void onTicketUpdate();
    }

    public interface ReceiveRoomTicketListener{
        /**
         * Receives the ticket item type and the number of tickets granted.
         */
        public abstract void onReceiveRoomTicket(int ticketType,int ticketCount);
    }

    /**
     * Ring level plus progress toward the next level as numerator over denominator, with both fees
     * from the room config.
     */
    public static class RingLevelInfo{
        public int ringLevel;
        public int numerator; // 分子
        public int denominator;// 分母
        public int goldFee;
        public long chipFee;
        public RingLevelInfo(int ringLevel, int numerator, int denominator, int goldFee, long chipFee){
            this.ringLevel = ringLevel;
            this.numerator = numerator;
            this.denominator = denominator;
            this.goldFee = goldFee;
            this.chipFee = chipFee;
        }

        /**
         * Chooses the fee by the last chosen room, not by the room this info was built for.
         */
        public long getFee(){
            return WeekTournamentBuyinInfo.isGoldFeeRoom(HandlerWeekTournament.getInstance().getLastFirstRoomId()) ? goldFee : chipFee;
        }
    }
}
