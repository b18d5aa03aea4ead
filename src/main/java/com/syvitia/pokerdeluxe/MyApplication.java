/*
 * Holds process-wide state for the app: a static reference to itself, window size and density,
 * login flags and server configuration. It also keeps reported player ids, pending weekly
 * tournament results and tournament recommendation flags. onCreate publishes the instance and
 * installs the uncaught exception handler. Some flags live in a string-keyed map and read back as
 * false when never set.
 */
package com.syvitia.pokerdeluxe;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.multidex.MultiDexApplication;

import com.syvitia.pokerdeluxe.error.UEHandler;
import com.syvitia.pokerdeluxe.modules.advertisement.MallBannerInfo;
import com.syvitia.pokerdeluxe.msg.MsgNotifyWeekTournamentResult;
import com.syvitia.pokerdeluxe.util.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyApplication extends MultiDexApplication {

    private static MyApplication instance = null;
    int windowWidth;
    int windowHeight;
    private boolean debuggable = false;

    private boolean isInBackgroundConnectFaile = false;
    private boolean isLogin = false;
	/*
     * Application就绑定了一个uncaughtExceptionHandler
	 * 当出现未捕获的异常系统就会调用uncaughtException
	 */
    private UEHandler ueHandler;

    private ServerConfig serverConfig;
    private ArrayList<Long> reportFriends = new ArrayList<Long>();

    private ServerBzbRecommendInfo serverBzbRecommendInfo;

    private List<MsgNotifyWeekTournamentResult> mWeekTournamentResultList = new ArrayList<MsgNotifyWeekTournamentResult>();

    /**
     * Results are handed out oldest first, one per call. Each call removes the result it returns,
     * and null means none are waiting.
     */
    public MsgNotifyWeekTournamentResult getWeekTournamentResult() {
        if (mWeekTournamentResultList.size() > 0) {
            return mWeekTournamentResultList.remove(0);
        } else {
            return null;
        }
    }

    public void addWeekTournamentResult(MsgNotifyWeekTournamentResult weekTournamentResult) {
        mWeekTournamentResultList.add(weekTournamentResult);
    }

    private int mDensity = 100;

    public int getDensity() {
        return mDensity;
    }

    /**
     * The metric is clamped to at least 100, so a device reporting 75 still yields 100. The field
     * also holds 100 before this method is ever called.
     */
    public void setDensity(Activity at) {
        mDensity = DeviceUtil.getMetrics(at);
        if (mDensity < 100) {
            mDensity = 100;
        }
    }

    /**
     * Keeps each id at most once, and isReportRoomPlayerPortrait checks membership in this same
     * list.
     */
    public void addReportFriend(long id) {
        if (!reportFriends.contains(id)) {
            reportFriends.add(id);
        }
    }

    public boolean isReportRoomPlayerPortrait(long id) {
        return reportFriends.contains(id);
    }

    private HashMap<String, Object> params = new HashMap<String, Object>();

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public void setServerConfig(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * Reports a background connect failure only while logged in. After setLogin(false) this
     * returns false even if the failure flag is still set.
     */
    public boolean isInBackgroundConnectFaile() {
        return isInBackgroundConnectFaile && isLogin();
    }

    public void setInBackgroundConnectFaile(boolean isInBackgroundConnectFaile) {
        this.isInBackgroundConnectFaile = isInBackgroundConnectFaile;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public void setWinSize(int w, int h) {
        windowWidth = w;
        windowHeight = h;
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public void setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public void setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
    }

    public MallBannerInfo getBannerInfo() {
        return (MallBannerInfo) params.get("mall_banner_info");
    }

    public void setBannerInfo(MallBannerInfo bannerInfo) {
        try {
            params.put("mall_banner_info", bannerInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 是否顶号
     */
    public boolean isLoginOtherPlace() {
        // Returns false when the key was never set, rather than unboxing a missing value.
        if (params.containsKey("is_login_otherplace")) {
            return (Boolean) params.get("is_login_otherplace");
        }
        return false;
    }

    public void setLoginOtherPlace(boolean isLoginOtherPlace) {
        params.put("is_login_otherplace", isLoginOtherPlace);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public boolean isGuestLogin() {
        if (params.containsKey("is_guest_login")) {
            return (Boolean) params.get("is_guest_login");
        }
        return false;
    }

    public void setGuestLogin(boolean isGuestLogin) {
        params.put("is_guest_login", isGuestLogin);
    }

    public String[] getStringArray(int arrayResId) {
        return getResources().getStringArray(arrayResId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this assignment runs, getInstance returns null.
        instance = this;
        // 创建UEHandler实例
        ueHandler = new UEHandler(this);
        // 捕获异常
        Thread.setDefaultUncaughtExceptionHandler(ueHandler);

        setDebuggable(DeviceUtil.isApkDebugable(getApplicationContext()));
    }

    public Bitmap getBitmap(int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    /**
     * Only the reported ids are cleared; every other field keeps its value.
     */
    public void clear() {
        if (reportFriends != null) {
            reportFriends.clear();
        }
    }

    // Flags from the server's tournament config for the bzb recommendation system
    public void setServerBzbRecommendInfo(boolean bTournamentClose, boolean bShareTournement, boolean bNoTimesTournement) {
        // Both overloads create the info object on first use and fill separate fields, so calling
        // one leaves the fields set by the other unchanged. Here bTournamentClose goes to close,
        // bShareTournement to showRecommendDialog and bNoTimesTournement to showNumTag.
        if (serverBzbRecommendInfo == null) {
            serverBzbRecommendInfo = new ServerBzbRecommendInfo();
        }
        serverBzbRecommendInfo.close = bTournamentClose;
        serverBzbRecommendInfo.showRecommendDialog = bShareTournement;
        serverBzbRecommendInfo.showNumTag = bNoTimesTournement;
    }

    public void setServerBzbRecommendInfo(byte tournament_size, byte[] tournament_played_list) {
        if (serverBzbRecommendInfo == null) {
            serverBzbRecommendInfo = new ServerBzbRecommendInfo();
        }
        serverBzbRecommendInfo.count = tournament_size;
        // The array reference is stored as given, so later changes to the caller's array show up
        // here.
        serverBzbRecommendInfo.gameType = tournament_played_list;
    }

    /**
     * Null until one of the two setters has been called.
     */
    public ServerBzbRecommendInfo getServerBzbRecommendInfo() {
        return serverBzbRecommendInfo;
    }

}
