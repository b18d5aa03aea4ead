/*
 * Handles lobby-side server notifications: login bonuses, player info updates, slot results,
 * weekly tournament results and push-reward info. Each registered message is parsed from its byte
 * content and then stored in fields of the shared instance, written into RoleMainPlayer or
 * MyApplication, or passed to listener lists. The login gift flow starts when a bonus notice
 * arrives for an official main player, which sends a gift request; the gift reply handler, on
 * result 0, notifies listeners and stores the bonus. Listeners are kept in plain lists, so add and
 * remove them outside a dispatch loop.
 */
package com.syvitia.pokerdeluxe.handler;

import com.syvitia.pokerdeluxe.Constant;
import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgNotifyFirstLogin;
import com.syvitia.pokerdeluxe.msg.MsgNotifyWeekTournamentResult;
import com.syvitia.pokerdeluxe.msg.MsgRequestBzbPushInfo;
import com.syvitia.pokerdeluxe.msg.MsgRequestBzbPushReward;
import com.syvitia.pokerdeluxe.msg.MsgRequestLoginGift;
import com.syvitia.pokerdeluxe.msg.MsgRespBzbPushInfo;
import com.syvitia.pokerdeluxe.msg.MsgRespBzbPushReward;
import com.syvitia.pokerdeluxe.msg.MsgRespBzbPushRewardInfo;
import com.syvitia.pokerdeluxe.msg.MsgRespReceiveLoginGift;
import com.syvitia.pokerdeluxe.msg.MsgRespReceiveMvpLoginGift;
import com.syvitia.pokerdeluxe.msg.MsgSlotReceiveMultiply;
import com.syvitia.pokerdeluxe.msg.MsgSlotReceiveResult;
import com.syvitia.pokerdeluxe.msg.MsgUpdateValitalePlayerInfo;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalBase;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalUpdateRoleMainPlayerInfo;

import java.util.ArrayList;
import java.util.List;

public class HandlerHome extends MessageHandler {

    /**
     * 单例
     **/
    private static HandlerHome instance = new HandlerHome();
    /**
     * 登录奖励金币数量
     **/
    private long loginBonus = 0;
    /**
     * 是否首次登录
     **/
    private boolean firstTimeLogin = false;

    /**
     * 登录钻石奖励数量
     */
    private long diamondLoginBonus = 0;

    /**
     * Overwrites the value a diamond gift reply stored.
     */
    public void setDiamondLoginBonus(long diamondLoginBonus) {
        this.diamondLoginBonus = diamondLoginBonus;
    }

    public long getDiamondLoginBonus() {
        return diamondLoginBonus;
    }

    /**
     * 监听器
     **/
    private List<OnPlayerInfoChangedLisener> opicLiseners = new ArrayList<>();
    /**
     * Notified of login gift amounts and push-reward replies.
     */
    private List<OnHomeListener> orlgLiseners = new ArrayList<>();
    /**
     * Notified of weekly tournament results.
     */
    private List<OnTournamentResultListener> otrListener = new ArrayList<>();
    /**
     * Only one slot listener at a time; setOnReceiveSlotListener replaces it, and null stops slot
     * callbacks.
     */
    private HandlerHome.OnReceiveSlotListener onSlotDataListener;

    public static HandlerHome getInstance() {
        return instance;
    }

    @Override
    public void onRegisterNetMessage() {
        // Each id is paired with a handler method name in this class; the string must match the
        // method name exactly.
        registerNetMessage((short) 2090, "onNotifyFirstLogin");
        registerNetMessage((short) 2064, "onNotifyLoginBonus");
        registerNetMessage((short) 2108, "onRespReceiveLoginGift");
        registerNetMessage((short) 8420, "onRespReceiveMvpLoginGift");
        registerNetMessage((short) 2068, "onUpdateValitalePlayerInfo");
        registerNetMessage((short) 8478, "onFreePlaySlot");
        registerNetMessage((short) 8480, "onSlotMultiply");
        registerNetMessage((short) 8482, "onSlotResult");
        registerNetMessage((short) 8560, "onRespBzbPushInfo");
        registerNetMessage((short) 8561, "onRespBzbPushRewardInfo");
        registerNetMessage((short) 8563, "onRespBzbReward");
        registerNetMessage((short) 8575,
                "onNotifyWeekTournamentResult");
    }

    @Override
    public void onRegisterLocalMessage() {
        // Local id 109 must carry a MsgLocalUpdateRoleMainPlayerInfo, since the handler casts to
        // that type.
        registerLocalMessage((short) 109, "onLocalUpdateRoleMainPlayerInfo");
    }

    /**
     * 收到首次登录消息
     */
    public void onNotifyFirstLogin(short mid, short stype, byte[] content) {
        new MsgNotifyFirstLogin(content);
        // Stays true until setFirstTimeLogin resets it.
        setFirstTimeLogin(true);
    }

    /**
     * 收到锦标赛周榜结果
     */
    public void onNotifyWeekTournamentResult(short mid, short stype, byte[] content) {
        MsgNotifyWeekTournamentResult msg = new MsgNotifyWeekTournamentResult(content);
        // Listeners are called in the order they were added; with none registered the parsed
        // result is dropped.
        for (HandlerHome.OnTournamentResultListener listener : otrListener) {
            listener.onWeekTournamentResult(msg);
        }
    }

    /**
     * 收到登录奖励金币消息
     */
    public void onNotifyLoginBonus(short mid, short stype, byte[] content) {
        // Non-official players get no gift request; for official ones choice is always 0.
        if (RoleMainPlayer.getInstance().isOfficial()) {
            MsgRequestLoginGift requestLoginGift = new MsgRequestLoginGift();
            requestLoginGift.userID = RoleMainPlayer.getInstance().getUserID();
            requestLoginGift.choice = 0;
            MessageSender.getInstance().addMessage(requestLoginGift);
        }
    }

    /**
     * 收到领取登录奖励回应
     */
    public void onRespReceiveLoginGift(short mid, short stype, byte[] content) {
        MsgRespReceiveLoginGift msg = new MsgRespReceiveLoginGift(content);
        // Non-zero results leave listeners uncalled and loginBonus unchanged.
        if (msg.result == 0) {
            for (OnHomeListener l : orlgLiseners) {
                l.onReceiveLoginGift(msg.bonus);
            }
            // Stored after the listeners run, so a listener reading getLoginBonus still sees the
            // previous amount.
            loginBonus = msg.bonus;
        }
    }

    /**
     * 收到钻石领取登录奖励回应
     */
    public void onRespReceiveMvpLoginGift(short mid, short stype, byte[] content) {
        MsgRespReceiveMvpLoginGift msg = new MsgRespReceiveMvpLoginGift(content);
        if (msg.result == 0) {
            // Only the stored amount changes; no listener is told, so callers read
            // getDiamondLoginBonus.
            diamondLoginBonus = msg.stoneBonus;
        }
    }

    /**
     * 收到更新玩家数据消息
     */
    public void onUpdateValitalePlayerInfo(short mid, short stype, byte[] content) {
        MsgUpdateValitalePlayerInfo msg = new MsgUpdateValitalePlayerInfo(content);
        // Player data is updated before listeners run, so they read the new values.
        RoleMainPlayer.getInstance().updateInfo(msg);
        for (OnPlayerInfoChangedLisener l : opicLiseners) {
            l.onPlayerInfoChanged();
        }
    }

    public void onRespBzbPushInfo(short mid, short stype, byte[] content) {
        MsgRespBzbPushInfo msg = new MsgRespBzbPushInfo(content);
        // Each flag is true only when its byte is exactly 1; 0 or 2 both give false.
        MyApplication.getInstance().setServerBzbRecommendInfo(msg.close == 1,
                msg.showPushWindow == 1, msg.showNumTag == 1);
    }

    public void onRespBzbPushRewardInfo(short mid, short stype, byte[] content) {
        MsgRespBzbPushRewardInfo msg = new MsgRespBzbPushRewardInfo(content);
        // Count and game type go to MyApplication through a second overload of
        // setServerBzbRecommendInfo.
        MyApplication.getInstance().setServerBzbRecommendInfo(msg.count, msg.gameType);
    }

    public void onRespBzbReward(short mid, short stype, byte[] content) {
        MsgRespBzbPushReward msg = new MsgRespBzbPushReward(content);
        // Shares the login gift listener list, so every OnHomeListener gets both callbacks.
        for (OnHomeListener l : orlgLiseners) {
            l.onRespBzbReward(msg);
        }
    }

    /**
     * 收到本地更新玩家数据消息
     */
    public void onLocalUpdateRoleMainPlayerInfo(MsgLocalBase msg) {
        // A message of any other local type throws ClassCastException here.
        MsgLocalUpdateRoleMainPlayerInfo msglocal = (MsgLocalUpdateRoleMainPlayerInfo) msg;
        // Fires the same callback as a server update, without changing RoleMainPlayer.
        for (OnPlayerInfoChangedLisener l : opicLiseners) {
            l.onPlayerInfoChanged();
        }
    }

    public void onFreePlaySlot(short mid, short stype, byte[] content) {
        // Static flag shared app-wide; nothing in this class sets it back to false.
        Constant.isFreePlay = true;
    }

    public void onSlotMultiply(short mid, short stype, byte[] content) {
        // Content is parsed but only the callback fires; the listener receives no data.
        new MsgSlotReceiveMultiply(content);
        if (onSlotDataListener != null) {
            onSlotDataListener.OnSlotMultiply();
        }
    }

    public void onSlotResult(short mid, short stype, byte[] content) {
        MsgSlotReceiveResult result = new MsgSlotReceiveResult(content);
        // The result is dropped when no slot listener is set.
        if (onSlotDataListener != null) {
            onSlotDataListener.OnSlotResult(result);
        }
    }

    /**
     * 是否首次登录
     */
    public boolean isFirstTimeLogin() {
        return firstTimeLogin;
    }

    public void setFirstTimeLogin(boolean firstTimeLogin) {
        this.firstTimeLogin = firstTimeLogin;
    }

    /**
     * 登录奖励金币数量
     */
    public long getLoginBonus() {
        return loginBonus;
    }

    /**
     * Overwrites the amount the gift reply stored; the first-login flag is separate.
     */
    public void setLoginBonus(long bonus) {
        loginBonus = bonus;
    }

    /**
     * 监听玩家信息改变
     */
    public void addOnPlayerInfoChangedListener(OnPlayerInfoChangedLisener lis) {
        // Duplicates are ignored, so each listener gets one call per event.
        if (!opicLiseners.contains(lis)) {
            opicLiseners.add(lis);
        }
    }

    public void removeOnPlayerInfoChangedListener(OnPlayerInfoChangedLisener lis) {
        opicLiseners.remove(lis);
    }

    public void addOnReceiveLoginGiftListener(OnHomeListener olis) {
        if (!orlgLiseners.contains(olis)) {
            orlgLiseners.add(olis);
        }
    }

    public void removeOnReceiveLoginGiftListener(OnHomeListener olis) {
        orlgLiseners.remove(olis);
    }

    public void setOnReceiveSlotListener(OnReceiveSlotListener lis) {
        onSlotDataListener = lis;
    }

    /**
     * 更新玩家信息监听器
     */
    public interface OnPlayerInfoChangedLisener {
        public void onPlayerInfoChanged();
    }

    public interface OnHomeListener {
        public void onReceiveLoginGift(long bouns);

        public void onRespBzbReward(MsgRespBzbPushReward msg);
    }

    public interface OnTournamentResultListener {
        public void onWeekTournamentResult(MsgNotifyWeekTournamentResult msg);
    }

    public void requestBzbPushWindow() {
        // Sends the message with no fields set; nothing is returned to the caller.
        MsgRequestBzbPushInfo msg = new MsgRequestBzbPushInfo();
        MessageSender.getInstance().addMessage(msg);
    }

    public interface OnReceiveSlotListener {
        public void OnSlotResult(MsgSlotReceiveResult result);

        public void OnSlotMultiply();
    }

    public static boolean requestBzbReward(byte gameType) {
        MsgRequestBzbPushReward msg = new MsgRequestBzbPushReward(gameType);
        // Static, so callable without the instance; returns whatever addMessage reports for
        // queuing the request.
        return MessageSender.getInstance().addMessage(msg);
    }

    public void addTournamentResultListner(OnTournamentResultListener listener) {
        // Same no-duplicate rule as the other listener lists.
        if (!otrListener.contains(listener)) {
            otrListener.add(listener);
        }
    }

    public void removeTournamentResultListener(OnTournamentResultListener listener) {
        otrListener.remove(listener);
    }

}
