/*
 * Fetches the current login events from a remote JSON feed on a background thread. It keeps the
 * events whose status is "1" and whose time window contains now, and shows one DialogLoginEvent
 * per event on the UI thread. A per-player preference holding today's date skips the whole check
 * for the rest of that day. The dialogs write that preference through onNotRemindAgainToday when
 * their checkbox is ticked. Callers build the manager with the hosting activity and a button
 * listener, then call init().
 */
package com.syvitia.pokerdeluxe.modules.main_menu.login_event;

import android.app.Activity;
import android.text.TextUtils;

import com.syvitia.invitegame.NetTool;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录活动管理者:弹出当前在线活动，弹框为首屏上的活动弹框
 */
public class LoginEventMgr implements OnNotRemindAgainListener {
    /**
     * Status value that marks an event as switched on; it is compared as a string because the
     * status is read with optString.
     */
    private static final String STATUS_ON = "1";
    /**
     * 父Activity
     */
    Activity activity;

    /**
     * 弹框按钮监听
     */
    private DialogLoginEvent.OnLoginEventListener mListener;

    /**
     * The activity serves as the preferences context, the route to the UI thread and the dialog
     * context.
     */
    public LoginEventMgr(Activity activity, DialogLoginEvent.OnLoginEventListener listener) {
        this.activity = activity;
        this.mListener = listener;
    }

    public void init() {
        // Checked before any network work, so a suppressed day makes no request.
        if (todayIsNotRemindAgain()) {
            return;//不再提醒就直接返回
        }

        // The request runs off the main thread because Android forbids network calls there; the
        // results reach the UI only through runOnUiThread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String res = NetTool.executeHttpGet(Config.getLoginEventUrl());
                    JSONObject json = new JSONObject(res);
                    // If the feed lacks dailyLoginFirst, or the request or parsing fails, the
                    // catch below prints the trace and nothing is shown.
                    JSONArray jsonArray = json.optJSONArray("dailyLoginFirst");
                    List<LoginEventData> loginEventDatas = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.optJSONObject(i);
                        LoginEventData loginEventData = new LoginEventData();
                        // optString gives an empty string for a missing key, so an event without a
                        // status never matches STATUS_ON and is skipped.
                        loginEventData.status = jo.optString("status");
                        loginEventData.content = jo.optString("content");
                        loginEventData.startTime = jo.optString("startTime");
                        loginEventData.endTime = jo.optString("endTime");
                        loginEventData.submitBtnType = jo.optString("submitBtnType");
                        //只添加活动状态开启并且是在活动的时间范围内的活动弹框
                        if (STATUS_ON.equals(loginEventData.status) && isExpire(loginEventData)) {
                            loginEventDatas.add(loginEventData);
                        }
                    }

                    // Dialogs are posted only when at least one event qualifies.
                    if (loginEventDatas.size() > 0) {
                        MyRunnable myRunnable = new MyRunnable(loginEventDatas);
                        activity.runOnUiThread(myRunnable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * 判断本地保存本日是否要重新提醒提示
     *
     * @return boolean
     */
    private boolean todayIsNotRemindAgain() {
        // Suppression applies only when the stored value equals today's date string; a value saved
        // on an earlier day no longer matches, so the prompts return the next day.
        String saveNotRemindValue = PreferencesMgr.getInstance().getString(activity, getNotRemindKey());
        boolean res = false;
        if (!TextUtils.isEmpty(saveNotRemindValue)) {
            String nowNotRemindValue = getNotRemindValue();
            res = nowNotRemindValue.equals(saveNotRemindValue);
        }

        return res;
    }

    /**
     * 活动时间是否生效
     *
     * @return boolean
     */
    private boolean isExpire(LoginEventData data) {
        //当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Returns true when now lies inside the window, with both ends inclusive. It compares
        // formatted strings, and with the fixed-width yyyy-MM-dd HH:mm:ss pattern, text order
        // matches time order, as long as the feed uses the same pattern.
        String now = sdf.format(new Date(System.currentTimeMillis()));
        //判断当前日期
        boolean isMoreStartTime = now.compareTo(data.startTime) >= 0;
        boolean isLessEndTime = now.compareTo(data.endTime) <= 0;
        //在活动时间范围内
        boolean isEffect = isMoreStartTime && isLessEndTime;

        return isEffect;
    }

    /**
     * 保存当日不再提醒
     *
     * @return void
     */
    @Override
    public void onNotRemindAgainToday() {
        //保存"不再提醒"的值: Key = 登录活动_不再提醒_iggId, notRemindValue=yyyy-MM-dd格式字符串
        PreferencesMgr.getInstance().putString(activity, getNotRemindKey(), getNotRemindValue());
    }

    /**
     * 如果是不再提醒，需要按照不同的用户和每日去存储记录
     *
     * @return java.lang.String
     */
    private String getNotRemindKey() {
        // Keyed by iggId, so each player has their own flag; iggId 42 gives
        // LOGIN_EVENT_NOT_REMIND_AGAIN_42.
        return String.format("LOGIN_EVENT_NOT_REMIND_AGAIN_%d", RoleMainPlayer.getInstance().getIggId());
    }

    /**
     * 今日日期字符串yyyy-MM-dd格式
     *
     * @return java.lang.String
     */
    private String getNotRemindValue() {
        // Formatted in the device's default time zone, so the day changes at local midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date(System.currentTimeMillis()));
        return today;
    }

    /**
     * 执行函数：弹出登录活动
     */
    class MyRunnable implements Runnable {
        List<LoginEventData> datas;

        MyRunnable(List<LoginEventData> datas) {
            this.datas = datas;
        }

        @Override
        public void run() {
            // The activity may have finished during the request, so nothing is shown on a missing
            // or finishing activity.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Each qualifying event gets its own dialog, and all are shown at once; each shares
            // the caller's listener and reports don't-remind back to this manager.
            for (LoginEventData data : datas) {
                DialogLoginEvent dialogLoginEvent = new DialogLoginEvent(activity);
                dialogLoginEvent.setData(data);
                dialogLoginEvent.setLoginEventListener(mListener);
                dialogLoginEvent.setNotRemindAgainListener(LoginEventMgr.this);
                dialogLoginEvent.show();
            }
        }
    }
}
