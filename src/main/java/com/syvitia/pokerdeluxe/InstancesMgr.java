/*
 * Brings up and tears down the app's process-wide singletons. InitializeInstances uses a Context
 * to set up the resource manager with the window service and force creation of the network
 * handlers and data managers through their getInstance calls. It also loads the emotion, gift shop
 * and MVP store templates and initializes the preferences, sound and vendor account managers.
 * FreeInstancesData marks the user logged out, clears each manager's session data, stops the ping
 * and shuts down the server connection thread.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.view.WindowManager;

import com.syvitia.invitegame.RecommendManager;
import com.syvitia.pokerdeluxe.handler.HandlerGameRoom;
import com.syvitia.pokerdeluxe.handler.HandlerGiftShop;
import com.syvitia.pokerdeluxe.handler.HandlerHome;
import com.syvitia.pokerdeluxe.handler.HandlerLogin;
import com.syvitia.pokerdeluxe.handler.HandlerMisc;
import com.syvitia.pokerdeluxe.handler.HandlerMvpStore;
import com.syvitia.pokerdeluxe.handler.HandlerPlayerItems;
import com.syvitia.pokerdeluxe.handler.HandlerRoomList;
import com.syvitia.pokerdeluxe.handler.HandlerSendChips;
import com.syvitia.pokerdeluxe.handler.HandlerSystemInfo;
import com.syvitia.pokerdeluxe.handler.HandlerTask;
import com.syvitia.pokerdeluxe.handler.HandlerUserAccount;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.friend.FriendMgr;
import com.syvitia.pokerdeluxe.modules.friend.RequestChipsMgr;
import com.syvitia.pokerdeluxe.modules.game_room.EmotionTemplate;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.game_room.PreHandMgr;
import com.syvitia.pokerdeluxe.modules.gift_shop.GiftShopTemplate;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.mall.BillingManager;
import com.syvitia.pokerdeluxe.modules.message_center.SystemInfoMgr;
import com.syvitia.pokerdeluxe.modules.mvp_store.MvpStoreTemplate;
import com.syvitia.pokerdeluxe.modules.player_item.PlayerItemMgr;
import com.syvitia.pokerdeluxe.modules.room_list.RoomListMgr;
import com.syvitia.pokerdeluxe.modules.task.TaskMgr;
import com.syvitia.pokerdeluxe.modules.task.TaskTemplate;
import com.syvitia.pokerdeluxe.offer.OfferMgr;
import com.syvitia.pokerdeluxe.uimsg.UiMessageMgr;
import com.syvitia.pokerdeluxe.util.Caches;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.MemoryStatus;
import com.syvitia.sdk.email.EmailSystem;

public class InstancesMgr {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static InstancesMgr instance = new InstancesMgr();

    public static InstancesMgr getInstance() {
        return instance;
    }

    /**
     * Always returns true. A failed GameResMgr initialization is only logged and the rest of the
     * setup still runs, so callers cannot detect that failure from the result.
     */
    public boolean InitializeInstances(Context context) {

        // The WindowManager is passed to GameResMgr together with the context.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        boolean bRet = GameResMgr.getInstance().initialize(context, wm);
        if (!bRet) {
            DebugUtil.error("GameResMgr initialize failed");
        }

        // These calls create each handler singleton now rather than on first use. HandlerRoomList
        // is the only handler that also has its state reset here.
        HandlerLogin.getInstance();
        HandlerHome.getInstance();
        HandlerRoomList.getInstance().reset();
        HandlerMvpStore.getInstance();

        HandlerTask.getInstance();
        HandlerGameRoom.getInstance();
        HandlerGiftShop.getInstance();
        HandlerPlayerItems.getInstance();

        HandlerSendChips.getInstance();
        HandlerMisc.getInstance();
        HandlerSystemInfo.getInstance();
        HandlerUserAccount.getInstance();
        HandlerWeekTournament.getInstance();

        // The templates are loaded from the context before the data managers below are created.
        EmotionTemplate.initialize(context); // 加载初始数据
        GiftShopTemplate.initialize(context);
        MvpStoreTemplate.initialize(context);

        Constant.clear();

        RoleMainPlayer.getInstance();
        FriendMgr.getInstance();
        TaskMgr.getInstance();
        PlayerItemMgr.getInstance();
        RoomListMgr.getInstance();
        GameRoomMgr.getInstance();
        RequestChipsMgr.getInstance();

        PreferencesMgr.getInstance().initialize(context);
        SoundMgr.getInstance().initialize(context);
        VendorUserAccountsMgr.getInstance().initialize(context);

        // The external memory result is stored on FriendMgr, and the cache is cleared only when
        // that memory is available.
        boolean isAvailable = MemoryStatus.checkExternalMemoryAvailable();
        FriendMgr.getInstance().setDiskAvailable(isAvailable);
        if (isAvailable) {
            Caches.getInstance().clearCache(context);
        }
        return true;
    }

    /**
     * The login flag is set to false before any data is cleared. The server connection thread is
     * shut down only after the ping is stopped and the vendor accounts are destroyed. TaskTemplate
     * is the only template cleared here; the emotion, gift shop and MVP store templates loaded at
     * startup are left as they are.
     */
    public void FreeInstancesData() {
        MyApplication.getInstance().setLogin(false);
        RoleMainPlayer.getInstance().clear();
        FriendMgr.getInstance().clear();
        TaskMgr.getInstance().clear();
        TaskTemplate.clear();
        PlayerItemMgr.getInstance().clear();
        RoomListMgr.getInstance().clear();
        GameRoomMgr.getInstance().clear();
        GameRoomMgr.getInstance().clearOnlineChestInfo();
        RequestChipsMgr.getInstance().clear();
        HandlerLogin.getInstance().clear();
        HandlerMisc.getInstance().stopPing();
        VendorUserAccountsMgr.getInstance().destroy();
        GameServerConnection.getInstance().shutdownThread(); // 关闭连接
        UiMessageMgr.getInstance().clear();
        SoundMgr.getInstance().clear();
        SystemInfoMgr.getInstance().clear();
        HandlerSendChips.getInstance().clear();
        OfferMgr.getInstance().doDestory();
        BillingManager.getInstance().onDestory();
        RecommendManager.getInstance().clear();

        PreHandMgr.getInstance().clear();
        EmailSystem.getInstance().clear();
        HandlerWeekTournament.getInstance().clear();
    }

}
