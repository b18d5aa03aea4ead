/*
 * Shows a four-tab message screen: a summary of pending chip gifts and system notices, a friend
 * gift list with per-row accept or send-back buttons, a sorted system notice list, and mail
 * grouped by sender. Each tab refresh rebuilds its row maps from the shared request map and the
 * system info and mail managers, then notifies its SimpleAdapter; view binders turn the stored
 * objects into button states, portraits and click handlers. Chip actions go out through the
 * send-chips handler, whose callbacks update the request map, chain batch acceptance through a
 * queue and refresh whichever tab is selected. Listeners registered in onCreate are removed in
 * onDestroy.
 */
package com.syvitia.pokerdeluxe.modules.message_center;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerSendChips;
import com.syvitia.pokerdeluxe.handler.HandlerSystemInfo;
import com.syvitia.pokerdeluxe.handler.HandlerUserAccount;
import com.syvitia.pokerdeluxe.modules.friend.DialogSendChips;
import com.syvitia.pokerdeluxe.modules.friend.FriendBitmapCache;
import com.syvitia.pokerdeluxe.modules.friend.FriendInfo;
import com.syvitia.pokerdeluxe.modules.friend.FriendMgr;
import com.syvitia.pokerdeluxe.modules.friend.RequestChipsMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgRequestData;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.SwitchTab;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * Receives callbacks from the send-chips, user-account and system-info handlers and from the tab
 * widget; most callbacks end by refreshing the visible tab, so the lists follow the latest request
 * and mail state.
 */
public class ActivityMessageCenter extends BaseActivity implements HandlerSendChips.OnAcceptFreeChipsListener, SwitchTab.Listener,
        HandlerSendChips.OnSendFreeChipsListener, HandlerUserAccount.OnFriendPortraitChangedListener, HandlerSystemInfo.OnMessageNoticeMail {
    /**
     * Tab indices match the positions SwitchTab reports to onItemSelected and the values used with
     * setSelection and setTabAngleFlag.
     */
    private static final int BUTTON_TAB_ALL_INFO = 0;
    private static final int BUTTON_TAB_FRIEND_INFO = 1;
    private static final int BUTTON_TAB_SYSTEM_INFO = 2;
    private static final int BUTTON_TAB_MESSAGE = 3;

    private final float DIMENSIONS_DIFF_LANDSCAPE[] = { 48.0f, 48.0f }; // 缩略图尺寸（dp）

    private SwitchTab switchTab;
    private View allInfoPanel;
    private TextView mTvAllInfoRequestTitle;
    private TextView mTvReceived;
    private TextView mTvFriendsName;
    private LinearLayout mLayoutPortraits;
    private Button acceptAll;
    private Button sendFreeChipToFriends;
    private TextView mTvTip;
    private View noMsgTip;

    /**
     * Filled from RequestChipsMgr in onCreate and keyed by request id, since
     * onAcceptFreeChipsConfirm looks entries up by the requestId it receives.
     */
    private Hashtable<Long, MsgRequestData> requestsMap; //好友赠送请求集合

    /**
     * Screen density, set in setupControls and used to turn the 48dp thumbnail size into pixels.
     */
    private float scale = 0.0f;
    private LayoutInflater inflater;

    private final int LIMIT = 5; // 缩略图显示上限

    private List<Map<String, Object>> mAllInfoListDataSystem = new ArrayList<Map<String, Object>>();
    private ListView mAllInfoListViewSystem = null;
    private SimpleAdapter mAllInfoListAdapterSystem = null;

    /**
     * Number of unaccepted requests from known friends found on the last All-tab refresh; it picks
     * the title text and which buttons show.
     */
    private int chipGiftsCount = 0;

    /**
     * Requests waiting to be accepted in a batch; rebuilt on each All-tab refresh and drained one
     * entry at a time by requestAccept, each confirmation polling the next.
     */
    private Queue<MsgRequestData> mAllInfoListDataFriends = new LinkedList<MsgRequestData>();

    /**
     * Chips gained over the current batch; reset by onAcceptAllClicked and shown, formatted, in
     * the result dialog.
     */
    private long allAcceptToday = 0;
    /**
     * Set only when an accept-all batch starts, so the summary dialog appears once when that batch
     * ends and never for single accepts.
     */
    private boolean isToastAcceptResult = false;
    /**
     * Batch size at start; onFreeChipsReachLimit lowers it to the number actually accepted.
     */
    private int allAcceptCount = 0;

    private List<Map<String, Object>> mListDataFriend = new ArrayList<Map<String, Object>>();
    private SimpleAdapter mListAdapterFriend = null;
    private ListView mListViewFriend = null;

    private List<Map<String, Object>> mListDataSystem = new ArrayList<Map<String, Object>>();
    private SimpleAdapter mListAdapterSystem = null;
    private ListView mListViewSystem = null;

    private ListView mListMessageCenter = null;
    private ArrayList<Map<String, Object>> mListDataMessage = new ArrayList<Map<String, Object>>();
    private SimpleAdapter mSimpleAdapterMessage = null;
    /**
     * Becomes true after any accept confirmation; onBackPressed then returns result code 15 to the
     * caller.
     */
    private boolean isReceiveChips = false;

    /**
     * Orders mail newest first: a larger timestamp compares as smaller, so with timestamps 300 and
     * 100 the 300 mail sorts ahead.
     */
    private Comparator<MailBoxInfo> mailComparator = new Comparator<MailBoxInfo>() {
        @Override
        public int compare(MailBoxInfo object1, MailBoxInfo object2) {
            return object1.getTimeStamp() > object2.getTimeStamp() ? -1 : (object1.getTimeStamp() < object2.getTimeStamp() ? 1 : 0);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first refresh and removed again in onDestroy.
        HandlerSendChips.getInstance().addOnAcceptFreeChipsListener(this);
        HandlerSendChips.getInstance().addOnSendFreeChipsListener(this);
        HandlerUserAccount.getInstance().addOnFriendPortraitChangedListener(this);
        setContentView(R.layout.layout_message_center);

        // Must run before the init methods, which bind adapters to the views it looks up, and
        // before initMessageCenter calls setTabAngleFlag on switchTab.
        setupControls();
        initAllInfoListView();
        initFriendListView();
        initSystemListView();
        initMessageCenter();

        // Assigned before the tab listener is set and tab 0 selected, because showing tab 0 runs
        // updateAllInfoFriendListView, which iterates this map.
        requestsMap = RequestChipsMgr.getInstance().getAcceptRequestList();
        switchTab.setLisntener(this);
        switchTab.setSelection(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception during teardown is caught and ignored, so the remaining steps are skipped
        // but destruction itself still completes.
        try {
            HandlerSendChips.getInstance().removeOnAcceptFreeChipsListener(this);
            HandlerSendChips.getInstance().removeOnSendFreeChipsListener(this);
            HandlerUserAccount.getInstance().removeOnFriendPortraitChangedListener(this);
            // Undoes the mail listener registration made in initMessageCenter.
            HandlerSystemInfo.getInstance().setOnMessageNoticeListener(null);

            // 清除ArrayList
            if (mListDataFriend != null) {
                mListDataFriend.clear();
                mListDataFriend = null;
            }
            if (mAllInfoListDataSystem != null) {
                mAllInfoListDataSystem.clear();
                mAllInfoListDataSystem = null;
            }
            if (mAllInfoListDataFriends != null) {
                mAllInfoListDataFriends.clear();
                mAllInfoListDataFriends = null;
            }
            if (requestsMap != null) {
                requestsMap.clear();
                requestsMap = null;
            }
            if (mListDataSystem != null) {
                mListDataSystem.clear();
                mListDataSystem = null;
            }
            if (mListDataMessage != null) {
                mListDataMessage.clear();
                mListDataMessage = null;
            }
            mListAdapterFriend = null;
            mAllInfoListAdapterSystem = null;
            mSimpleAdapterMessage = null;

            switchTab.clear();
        }
        catch (Exception e) {
        }
    }

    private void setupControls() {

        // The inflater builds the portrait thumbnails added on the All tab.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); //获得LayoutInflater实例
        scale = getResources().getDisplayMetrics().density;

        switchTab = (SwitchTab) findViewById(R.id.layout_message_center_switchtab);
        allInfoPanel = findViewById(R.id.layout_message_center_all_info);
        mAllInfoListViewSystem = (ListView) findViewById(R.id.layout_message_center_all_info_listview_system);
        mListViewFriend = (ListView) findViewById(R.id.layout_message_center_listview_friend);
        mListViewSystem = (ListView) findViewById(R.id.layout_message_center_listview_system);

        mListMessageCenter = (ListView) findViewById(R.id.listViewMessageCenter);

        mTvReceived = (TextView) findViewById(R.id.layout_message_center_allinfo_request_received);
        mTvFriendsName = (TextView) findViewById(R.id.layout_message_center_allinfo_request_friends);
        mTvTip = (TextView) findViewById(R.id.layout_message_center_allinfo_tip);
        mTvAllInfoRequestTitle = (TextView) findViewById(R.id.layout_message_center_allinfo_request_title);
        mLayoutPortraits = (LinearLayout) findViewById(R.id.layout_message_center_allinfo_request_portraits);
        acceptAll = (Button) findViewById(R.id.layout_message_center_accept_and_sendback);
        sendFreeChipToFriends = (Button) findViewById(R.id.layout_message_center_send_free_chips);
    }

    /**
     * Refreshes only the visible tab among the first three; the mail tab is rebuilt when it is
     * selected and through onNoticeUpdateMail, not here.
     */
    private void updateListView() {

        int index = switchTab.getSelection();
        switch (index) {
            case BUTTON_TAB_ALL_INFO:
                updateAllInfoList();
                break;
            case BUTTON_TAB_FRIEND_INFO:
                updateFriendListView();
                break;
            case BUTTON_TAB_SYSTEM_INFO:
                updateSystemListView();
                break;
        }
    }

    // 初始化 全部 系统 ListView
    private void initAllInfoListView() {

        // Both system lists share this row layout: the "text" and "date" strings fill two
        // TextViews through SimpleAdapter's default binding.
        mAllInfoListAdapterSystem = new SimpleAdapter(
                this,
                mAllInfoListDataSystem,
                R.layout.listitem_message_center_system,
                new String[] { "text", "date", },
                new int[] { R.id.listitem_message_center_system_text,
                        R.id.listitem_message_center_system_date,
                });

        mAllInfoListViewSystem.setAdapter(mAllInfoListAdapterSystem);
    }

    // 初始化 好友 ListView  Adapter
    private void initFriendListView() {

        // Row keys: "logo" holds a FriendInfo, "button" a MsgRequestData and "white_bg" a Boolean,
        // all bound by the custom binder below, while "name" and "message" use default text
        // binding.
        mListAdapterFriend = new SimpleAdapter(
                this,
                mListDataFriend,
                R.layout.listitem_message_center_friend,
                new String[] { "logo", "name", "message", "button", "white_bg" },
                new int[] { R.id.listitem_message_center_friend_logo,
                        R.id.listitem_message_center_friend_name,
                        R.id.listitem_message_center_friend_message,
                        R.id.listitem_message_center_friend_button_panel,
                        R.id.listitem_message_center_friend_bg
                });

        final String accept = getString(R.string.button_accept); //接收
        final String sendBack = getString(R.string.button_send_back); //回赠
        mListAdapterFriend.setViewBinder(new SimpleAdapter.ViewBinder()
        {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {

                // Returning false for any other view lets SimpleAdapter apply its default text
                // binding.
                boolean bind = false;

                // Rows are recycled, so every branch sets background, text, tag, listener and
                // visibility explicitly rather than relying on a previous row's state.
                if (view.getId() == R.id.listitem_message_center_friend_button_panel) { // 按钮

                    final MsgRequestData req = (MsgRequestData) data;

                    final Button button = (Button) view.findViewById(R.id.listitem_message_center_friend_button);
                    View hint = view.findViewById(R.id.listitem_message_center_friend_hint);
                    // Four states: unaccepted at the daily limit shows a gray accept button with
                    // no click action; unaccepted otherwise a green accept button; accepted and
                    // not yet sent back today a blue send-back button; accepted and already sent
                    // back only the hint.
                    if (!req.accept) {
                        if (RoleMainPlayer.getInstance().isDailyLimit()) {
                            button.setBackgroundResource(R.drawable.gray_btn1);
                            button.setText(accept);
                            button.setTag(data);
                            button.setOnClickListener(null);
                            button.setVisibility(View.VISIBLE);
                            hint.setVisibility(View.GONE);
                        } else {
                            button.setBackgroundResource(R.drawable.btn_green1);
                            button.setText(accept);
                            button.setTag(data);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showProgressDialog();
                                    // Reads the request from the tag set just above; the result
                                    // arrives in onAcceptFreeChipsConfirm, which hides the
                                    // progress dialog.
                                    MsgRequestData req = (MsgRequestData) v.getTag();
                                    HandlerSendChips.getInstance().sendAcceptRequest(req);
                                }
                            });
                            button.setVisibility(View.VISIBLE);
                            hint.setVisibility(View.GONE);
                        }
                    } else {
                        // 如果今日已经赠送，显示今日已经回赠标志
                        if (!RequestChipsMgr.getInstance().isAlreadySendToday(req.sendID)) {
                            try {
                                // An OutOfMemoryError while loading the drawable is caught, and
                                // the text, tag and listener are still set below.
                                button.setBackgroundResource(R.drawable.btn_blue1);
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            }
                            button.setText(sendBack);
                            button.setTag(data);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sending back is refused once the sent-friend id collection
                                    // reaches 60 entries, with a toast instead of a request.
                                    if (RequestChipsMgr.getInstance().getSentFriendIds().size() >= 60) {
                                        Toast.makeText(ActivityMessageCenter.this, R.string.dialog_send_chips_daily_limit, Toast.LENGTH_LONG).show();
                                    } else {
                                        showProgressDialog();
                                        MsgRequestData req = (MsgRequestData) v.getTag();
                                        // The result arrives in onSendFreeChipsConfirm, which
                                        // hides the progress dialog and refreshes the tab.
                                        HandlerSendChips.getInstance().sendChips(req.sendID, req.acceptID, false);
                                    }
                                }
                            });
                            button.setVisibility(View.VISIBLE);
                            hint.setVisibility(View.GONE);
                        } else {
                            button.setOnClickListener(null);
                            button.setTag(null);
                            button.setVisibility(View.GONE);
                            hint.setVisibility(View.VISIBLE);
                        }
                    }

                    bind = true;
                }
                else if (view.getId() == R.id.listitem_message_center_friend_logo) { // 好友头像
                    // The portrait comes from the shared friend bitmap cache through getBitmap.
                    FriendInfo info = (FriendInfo) data;
                    ImageView image = (ImageView) view;
                    Bitmap bitmap = getBitmap(info);
                    image.setImageBitmap(bitmap);
                    bind = true;
                }
                else if (view.getId() == R.id.listitem_message_center_friend_bg) { // 背景
                    // The alternating "white_bg" flag gives striped rows: true uses listbg1, false
                    // listbg2.
                    Boolean whiteBg = (Boolean) data;
                    if (whiteBg) {
                        view.setBackgroundResource(R.drawable.buddies_listbg1);
                    }
                    else {
                        view.setBackgroundResource(R.drawable.buddies_listbg2);
                    }
                    bind = true;
                }

                return bind;
            }
        });

        mListViewFriend.setAdapter(mListAdapterFriend);
    }

    private void noMsgTip(boolean show) {
        // Looks the tip view up on first use and keeps it for later calls.
        if (noMsgTip == null) {
            noMsgTip = findViewById(R.id.nomsg_tip);
        }
        noMsgTip.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // 初始化 系统 ListView  Adapter
    private void initSystemListView() {

        mListAdapterSystem = new SimpleAdapter(
                this,
                mListDataSystem,
                R.layout.listitem_message_center_system,
                new String[] { "text", "date", },
                new int[] { R.id.listitem_message_center_system_text,
                        R.id.listitem_message_center_system_date,
                });

        mListViewSystem.setAdapter(mListAdapterSystem);
    }

    private void initMessageCenter() {
        // Mail updates from the system-info handler rebuild the mail list through this listener;
        // onDestroy sets it back to null.
        HandlerSystemInfo.getInstance().setOnMessageNoticeListener(new HandlerSystemInfo.OnMessageNoticeMail() {
            @Override
            public void onNoticeUpdateMail() {
                updateMessageListView();
            }
        });

        mSimpleAdapterMessage  = new SimpleAdapter(
                this,
                mListDataMessage,
                R.layout.listitem_message_center_message,
                new String[] { "listItem", "photo", "name", "msg", "date" },
                new int[] { R.id.listitem_item,
                        R.id.listitem_photo,
                        R.id.listitem_name,
                        R.id.listitem_msg,
                        R.id.listitem_date
                });

        mSimpleAdapterMessage.setViewBinder(new SimpleAdapter.ViewBinder()
        {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // "listItem" carries the sender id, stored as a view tag under R.id.listitem_item
                // for onClickMailBoxContent; a null "photo" bitmap skips setImageBitmap.
                switch (view.getId()) {
                    case R.id.listitem_item:
                        view.setTag(R.id.listitem_item, (Long) data);
                        view.setOnClickListener(onClickMailBoxContent);
                        view.setBackgroundResource(R.drawable.listitem_bg_mid);
                        break;
                    case R.id.listitem_photo:
                        Bitmap bitmap = (Bitmap) data;
                        if (bitmap != null) {
                            ((ImageView) view).setImageBitmap(bitmap);
                        }
                        break;
                    default:
                        // Other keys fall back to default text binding.
                        return false;
                }
                return true;
            }
        });
        mListMessageCenter.setAdapter(mSimpleAdapterMessage);

        // The mail tab gets a count badge only when station letters are enabled and the new-mail
        // count is positive; switchTabButton clears it when the tab opens.
        if (Configuration.hasStationLetters()) {
            int num = SystemInfoMgr.getInstance().getNumNewRequest();
            if (num > 0) {
                switchTab.setTabAngleFlag(BUTTON_TAB_MESSAGE, String.valueOf(num));
            }
        }
    }

    // 更新 全部 ListView
    private void updateAllInfoList() {

        // Friend summary first, then system notices; both parts sit inside allInfoPanel.
        updateAllInfoFriendListView();
        updateAllInfoSystemListView();
    }

    // 更新 全部 好友 ListView
    private void updateAllInfoFriendListView() {

        // Resets the queue, portraits, texts and count so each refresh rebuilds them from
        // requestsMap alone.
        mAllInfoListDataFriends.clear();
        mLayoutPortraits.removeAllViews();
        mTvAllInfoRequestTitle.setText("");
        mTvReceived.setText("");
        mTvFriendsName.setText("");
        chipGiftsCount = 0;

        StringBuilder friendsName = new StringBuilder();

        Set<Map.Entry<Long, MsgRequestData>> entryseSet = requestsMap.entrySet();
        // The tip follows the map size, which also counts accepted requests and requests from
        // senders FriendMgr cannot find.
        noMsgTip(entryseSet.size() <= 0);
        for (Map.Entry<Long, MsgRequestData> entry : entryseSet) {
            MsgRequestData req = entry.getValue();

            FriendInfo info = FriendMgr.getInstance().findFriend(req.sendID);
            // Requests whose sender FriendMgr cannot find are left out of the count, queue and
            // portraits.
            if (info != null) { // 更新接受列表
                if (!req.accept) {
                    mAllInfoListDataFriends.add(req);
                    chipGiftsCount++;

                    // Only the first LIMIT pending requests get a name and a portrait; later ones
                    // still count and join the queue. Example: 7 pending gives 5 names and
                    // portraits, a "..." marker and a count of 7.
                    if (chipGiftsCount <= LIMIT) {
                        String name;
                        name = info.getName();
                        // Names longer than 20 characters keep only their first 20.
                        if (name.length() > 20)
                            name = name.substring(0, 20);
                        friendsName.append(name).append(",");

                        // Adding 0.5 before the cast rounds to the nearest pixel: 48dp at density
                        // 1.5 gives 72.5, cast to 72; at density 2.0, 96.5 becomes 96.
                        int w = (int) (DIMENSIONS_DIFF_LANDSCAPE[0] * scale + 0.5f); // 像素从dp 转换成px
                        int h = (int) (DIMENSIONS_DIFF_LANDSCAPE[1] * scale + 0.5f);

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
                        layoutParams.leftMargin = 5;

                        // Inflated with a null parent, so its size and margin come only from the
                        // layoutParams set below.
                        ImageView image = (ImageView) inflater.inflate(R.layout.message_center_image, null);
                        image.setScaleType(ImageView.ScaleType.FIT_XY);

                        Bitmap bitmap = getBitmap(info);
                        image.setImageBitmap(bitmap);

                        image.setLayoutParams(layoutParams);
                        mLayoutPortraits.addView(image);
                    }
                }
            }
        }

        // Drops the comma left after the last name, so "A,B," becomes "A,B".
        if (friendsName.length() > 0) friendsName.delete(friendsName.length() - 1, friendsName.length()); // 去掉最后 一个逗号

        // A "..." after the names and a "..." TextView after the portraits show that more than
        // LIMIT gifts are pending.
        if (chipGiftsCount > LIMIT) {
            friendsName.append("...");

            TextView textView = new TextView(this);
            textView.setText("...");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.leftMargin = 5;

            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.BOTTOM);
            mLayoutPortraits.addView(textView);
        }

        mTvAllInfoRequestTitle.setText(getString(R.string.msg_center_chip_gifts, String.valueOf(chipGiftsCount >= 0 ? chipGiftsCount : "0")));
        // With pending gifts, accept-all replaces the send-free-chips button and the received
        // count is shown; with none, the reverse, plus the no-message tip text.
        if (chipGiftsCount > 0) {
            acceptAll.setVisibility(View.VISIBLE);
            sendFreeChipToFriends.setVisibility(View.GONE);
            //接收赠送筹码
            mTvReceived.setVisibility(View.VISIBLE);
            mTvReceived.setText(getString(R.string.msg_center_received_chip_gifts, chipGiftsCount));
            mTvTip.setText(getResources().getString(R.string.msg_center_allinfo_tip_full));
        } else {
            mTvReceived.setVisibility(View.GONE);
            acceptAll.setVisibility(View.GONE);
            sendFreeChipToFriends.setVisibility(View.VISIBLE);
            mTvTip.setText(getResources().getString(R.string.msg_center_nomsg_tip));
        }
        mTvFriendsName.setText(friendsName.toString());
    }

    // 更新 好友 ListView
    private void updateFriendListView() {

        mListDataFriend.clear();

        Set<Map.Entry<Long, MsgRequestData>> entryseSet = requestsMap.entrySet();
        noMsgTip(entryseSet.size() <= 0);
        // whiteBg flips only for rows actually added, so skipped unknown senders do not break the
        // striping.
        boolean whiteBg = false;
        Resources res = getResources();
        for (Map.Entry<Long, MsgRequestData> entry : entryseSet) {
            Map<String, Object> map = new HashMap<String, Object>();

            MsgRequestData req = entry.getValue();

            FriendInfo info = FriendMgr.getInstance().findFriend(req.sendID);
            if (info != null) {
                String text;
                // Unaccepted requests show a generic teaser; accepted ones show the chips
                // received, comma-grouped by StringUtil, with the sender's name.
                if(!req.accept){
                    text = res.getString(R.string.msg_center_maybe_get_million);
                    map.put("message", text);
                } else {
                    String strChips = StringUtil.getValueWithComma(req.generatedChips);
                    text = res.getString(R.string.msg_center_got_from, strChips, info.getName());
                    map.put("message", text);
                }

                map.put("logo", info);
                map.put("name", info.getName());
                map.put("button", req);
                map.put("white_bg", whiteBg);

                if (!whiteBg) {
                    whiteBg = true;
                }
                else {
                    whiteBg = false;
                }

                mListDataFriend.add(map);
            }
        }

        mListAdapterFriend.notifyDataSetChanged();
    }

    // 更新 全部 系统 ListView
    private void updateAllInfoSystemListView() {
        mAllInfoListDataSystem.clear();
        noMsgTip(false);

        // Sorting a copy leaves the list returned by getmListItems in its own order.
        List<SystemInfoItem> listData = SystemInfoMgr.getInstance().getmListItems();
        List<SystemInfoItem> listDataSorted = new ArrayList<SystemInfoItem>();
        for (SystemInfoItem item : listData) {
            listDataSorted.add(item);
        }
        Collections.sort(listDataSorted, new SystemInfoComparator());

        // Remaining VIP time; when it is positive and the VIP check on RoleMainPlayer returns
        // false, an expiry notice is added.
        long timeStamp = RoleMainPlayer.getInstance().getSurPlusTime();
        if (timeStamp > 0 && !RoleMainPlayer.getInstance().isIGGVip()) {
            // Inserted after sorting, so the comparator never sees this item and it always heads
            // the list.
            listDataSorted.add(0, getVipExpiryInfoItem(timeStamp));
        }

        for (SystemInfoItem item : listDataSorted) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("text", item.getStrMessage());
            map.put("date", item.getDateString());

            mAllInfoListDataSystem.add(map);
        }

        mAllInfoListAdapterSystem.notifyDataSetChanged();
    }

    // 更新 系统 ListView
    private void updateSystemListView() {

        // Same build as updateAllInfoSystemListView but into the System tab's list and adapter; a
        // change to one usually needs the same change in the other.
        mListDataSystem.clear();
        noMsgTip(false);

        List<SystemInfoItem> listData = SystemInfoMgr.getInstance().getmListItems();
        List<SystemInfoItem> listDataSorted = new ArrayList<SystemInfoItem>();
        for (SystemInfoItem item : listData) {
            listDataSorted.add(item);
        }
        Collections.sort(listDataSorted, new SystemInfoComparator());

        long timeStamp = RoleMainPlayer.getInstance().getSurPlusTime(); // 如果会员过期时间大于0
        if (timeStamp > 0 && !RoleMainPlayer.getInstance().isIGGVip()) {
            listDataSorted.add(0, getVipExpiryInfoItem(timeStamp));
        }

        for (SystemInfoItem item : listDataSorted) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("text", item.getStrMessage());
            map.put("date", item.getDateString());

            mListDataSystem.add(map);
        }

        mListAdapterSystem.notifyDataSetChanged();
    }

    private void updateMessageListView() {
        noMsgTip(false);
        mListDataMessage.clear();
        ArrayList<MailBoxInfo> listData = SystemInfoMgr.getInstance().getMailBoxList();
        // An empty mailbox still notifies the adapter so rows from an earlier build disappear.
        if (listData.size() == 0) {
            mSimpleAdapterMessage.notifyDataSetChanged();
        } else {
            // A newest-first sort followed by grouping in a LinkedHashMap keeps senders in the
            // order of their newest mail, and element 0 of each group is that newest mail.
            // Example: A at 300, B at 200, A at 100 give row A showing the 300 mail, then row B.
            Collections.sort(listData, mailComparator);
            Map<Long, ArrayList<MailBoxInfo>> mapTemp = new LinkedHashMap<Long, ArrayList<MailBoxInfo>>();

            for (MailBoxInfo mailInfo : listData) {
                if (mapTemp.containsKey(mailInfo.getSenderId())) {
                    mapTemp.get(mailInfo.getSenderId()).add(mailInfo);
                } else {
                    ArrayList<MailBoxInfo> mailInfoList = new ArrayList<MailBoxInfo>();
                    mailInfoList.add(mailInfo);
                    mapTemp.put(mailInfo.getSenderId(), mailInfoList);
                }
            }

            for (Map.Entry<Long, ArrayList<MailBoxInfo>> entry : mapTemp.entrySet()) {
                Map<String, Object> map = new HashMap<String, Object>();

                ArrayList<MailBoxInfo> list = entry.getValue();
                MailBoxInfo mailInfo = list.get(0);

                map.put("listItem", mailInfo.getSenderId());

                Bitmap bitmap = null;
                String name = null;
                // Sender id 0 gets the app icon and a fixed name; any other sender needs a
                // FriendMgr match, or name and photo stay null.
                if (mailInfo.getSenderId() != 0) {
                    FriendInfo friendInfo = FriendMgr.getInstance().findFriend(mailInfo.getSenderId());
                    if (friendInfo != null) {
                        name = friendInfo.getName();
                        bitmap = getBitmap(friendInfo);
                    }
                } else {
                    name = "Poker Deluxe";
                    // An OutOfMemoryError is caught so the row is still added, with a null photo.
                    try {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                    } catch (OutOfMemoryError e) {
                    }

                }
                map.put("photo", bitmap);
                map.put("name", name);
                map.put("msg", mailInfo.getContent());

                map.put("date", mailInfo.getTimeStringNoHour());

                mListDataMessage.add(map);
            }

            mSimpleAdapterMessage.notifyDataSetChanged();
        }
    }

    /**
     * Counts mails whose isRead is false; an empty list gives 0.
     */
    private int getMailUnreadAmount(ArrayList<MailBoxInfo> list) {
        int amount = 0;
        for (MailBoxInfo mailInfo : list) {
            if (!mailInfo.isRead()) {
                amount ++;
            }
        }
        return amount;
    }

    /**
     * Collects every mail from one sender in the current order of the manager's list; the result
     * is empty when none match.
     */
    private ArrayList<MailBoxInfo> getMailBoxList(long senderId) {
        final ArrayList<MailBoxInfo> listData = SystemInfoMgr.getInstance().getMailBoxList();
        ArrayList<MailBoxInfo> temp = new ArrayList<MailBoxInfo>();
        for (MailBoxInfo mailInfo : listData) {
            if (senderId == mailInfo.getSenderId()) {
                temp.add(mailInfo);
            }
        }
        return temp;
    }

    /**
     * Only the first mail from that sender in list order is checked: the loop breaks on the first
     * match whether or not that mail is unread.
     */
    private boolean isHavaUnReadMail(long senderId) {
        boolean flag = false;
        ArrayList<MailBoxInfo> listData = SystemInfoMgr.getInstance().getMailBoxList();
        for (MailBoxInfo mailInfo : listData) {
            if (mailInfo.getSenderId() == senderId) {
                if (!mailInfo.isRead()) {
                    flag = true;
                }
                break;
            }
        }
        return flag;
    }

    private View.OnClickListener onClickMailBoxContent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag(R.id.listitem_item);
            if (obj != null) {
                long senderId = (Long) obj;
                // Sender 0 passes this check too, so its mails also open a chat; nothing starts
                // when the sender has no mail.
                if (senderId >= 0) {
                    ArrayList<MailBoxInfo> data = getMailBoxList(senderId);
                    if (data.size() != 0) {
                        Intent intent = new Intent(ActivityMessageCenter.this, ActivityMessageChat.class);
                        // The sender's mails go to the chat screen as a parcelable list, along
                        // with the sender id.
                        intent.putParcelableArrayListExtra("MAILBOX_LIST", data);
                        intent.putExtra("MAILBOX_SENDER_ID", senderId);
                        startActivity(intent);
                    }
                }
            }
        }
    };

    /**
     * Newest first by getDate; equal times compare as 0, and because Collections.sort is stable
     * such items keep their original order.
     */
    class SystemInfoComparator implements Comparator<SystemInfoItem> {

        @Override
        public int compare(SystemInfoItem object1, SystemInfoItem object2) {
            return object1.getDate().getTime() > object2.getDate().getTime() ? -1 : (object1.getDate().getTime() < object2.getDate().getTime() ? 1 : 0);
        }
    }

    /**
     * The expiry date is now plus the remaining milliseconds, so 86,400,000 remaining puts it one
     * day ahead; it is formatted as month/day/four-digit year.
     */
    private SystemInfoItem getVipExpiryInfoItem(long timeStamp) {
        Date expiryDate = new Date(System.currentTimeMillis() + timeStamp);
        SystemInfoItem infoItem = new SystemInfoItem(null, getString(R.string.msg_center_vip_expiry_date, new SimpleDateFormat("MM/dd/yyyy").format(expiryDate)));
        return infoItem;
    }

    /**
     * Each case hides the other three panels, shows one and rebuilds its contents.
     */
    private void switchTabButton(int tab) {
        switch (tab) {
            case BUTTON_TAB_ALL_INFO:
                mListViewFriend.setVisibility(View.GONE);
                allInfoPanel.setVisibility(View.VISIBLE);
                mListViewSystem.setVisibility(View.GONE);
                mListMessageCenter.setVisibility(View.GONE);
                updateAllInfoList();
                break;
            case BUTTON_TAB_FRIEND_INFO:
                // Emptying the batch queue here means a single accept on the Friend tab finds it
                // empty in onAcceptFreeChipsConfirm and just refreshes instead of chaining further
                // accepts.
                mAllInfoListDataFriends.clear();
                allInfoPanel.setVisibility(View.GONE);
                mListViewSystem.setVisibility(View.GONE);
                mListMessageCenter.setVisibility(View.GONE);
                mListViewFriend.setVisibility(View.VISIBLE);
                updateFriendListView();
                break;
            case BUTTON_TAB_SYSTEM_INFO:
                allInfoPanel.setVisibility(View.GONE);
                mListViewFriend.setVisibility(View.GONE);
                mListMessageCenter.setVisibility(View.GONE);
                mListViewSystem.setVisibility(View.VISIBLE);
                updateSystemListView();
                break;
            case BUTTON_TAB_MESSAGE:
                allInfoPanel.setVisibility(View.GONE);
                mListViewFriend.setVisibility(View.GONE);
                mListViewSystem.setVisibility(View.GONE);
                mListMessageCenter.setVisibility(View.VISIBLE);
                updateMessageListView();
                // Opening the mail tab removes its badge and resets the manager's new-mail count.
                switchTab.setTabAngleFlag(BUTTON_TAB_MESSAGE, null);
                SystemInfoMgr.getInstance().clearNumNewRequest();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Result 15 is returned only if at least one accept was confirmed on this screen.
        if (isReceiveChips)
            setResult(15);
        finish();
    }

    @Override
    public void onAcceptFreeChips() {
        // Requests that arrived after onCreate join the snapshot; accepted ones stay in it.
        requestsMap.putAll(RequestChipsMgr.getInstance().getAcceptRequestList());
        updateListView();
    }

    @Override
    public void onItemSelected(View view, int index) {
        switchTabButton(index);
    }

    @Override
    public void onAcceptFreeChipsConfirm(byte result, long requestId, long generatedChips) {
        // Chips count toward the batch total only when result is not 1; with result 1 the add and
        // subtract cancel out.
        allAcceptToday += generatedChips;
        if (result == 1) {
			allAcceptToday -= generatedChips;
		}

        // Marking the request accepted with its chips switches its friend row to the send-back or
        // hint state on the next refresh.
        MsgRequestData data = requestsMap.get(requestId);
        data.generatedChips = generatedChips;
        data.accept = true;

		// While the queue has entries, the next accept is sent and the progress dialog stays up;
		// the last confirmation hides it, shows the summary once for a batch, and refreshes.
		// Example: accept-all with 3 pending polls the first on click, confirmations 1 and 2 poll
		// the rest, and confirmation 3 finds the queue empty.
		if (mAllInfoListDataFriends.size() > 0) {
			requestAccept();
		} else {

            hideProgressDialog();

            if (isToastAcceptResult) {
                // Locale.CHINA grouping formats 1234567 as "1,234,567".
                NumberFormat nf = NumberFormat.getInstance(Locale.CHINA);
                String text = getString(R.string.msg_center_dialog_sended_tip, nf.format(allAcceptToday), allAcceptCount);
                DialogDailyLimit dialogDailyLimit = new DialogDailyLimit(this);
                dialogDailyLimit.setMsg(text);
                dialogDailyLimit.show();
                isToastAcceptResult = false;
            }
            updateListView();
		}

        isReceiveChips = true;
    }


    public void onSendChipsClicked(View view) {
        // Opens the send-chips dialog; the view argument is not used.
        new DialogSendChips(this).show();
    }

    @Override
    public void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onSendFreeChipsConfirm(long friendId) {
        // Hides the progress dialog opened by the send-back button and refreshes, so the row's
        // sent-today state is checked again.
        hideProgressDialog();
        updateListView();
    }

    private Bitmap getBitmap(FriendInfo info) {
        // Every portrait on this screen goes through the shared FriendBitmapCache.
        return FriendBitmapCache.getInstance().getBitmap(info);
    }

    @Override
    public void onFriendPortraitChanged(FriendInfo info) {
        // A changed portrait refreshes the visible tab so rows read their bitmaps from the cache
        // again.
        updateListView();
    }

    @Override
    public void onFreeChipsReachLimit() {
        // Subtracts the still-queued requests plus the one in flight that hit the limit. Example:
        // a batch of 5 stopped on the third leaves 2 queued, so 5 - (2 + 1) = 2 accepted.
        allAcceptCount -= mAllInfoListDataFriends.size() + 1;
        mAllInfoListDataFriends.clear();
        hideProgressDialog();
        NumberFormat nf = NumberFormat.getInstance(Locale.CHINA);
        String text = getString(R.string.msg_center_dialog_sended_gettop);
        // With nothing accepted the plain limit message shows; otherwise the batch summary with
        // the chip total and count.
        if (allAcceptCount > 0) {
            text = getString(R.string.msg_center_dialog_sended_tip, nf.format(allAcceptToday), allAcceptCount);
        }
        DialogDailyLimit dialogDailyLimit = new DialogDailyLimit(this);
        dialogDailyLimit.setMsg(text);
        dialogDailyLimit.show();

        // Marks the daily limit so accept buttons turn gray and accept-all shows the limit dialog.
        RoleMainPlayer.getInstance().toDailyLimit();
        updateListView();
    }

    public void onAcceptAllClicked(View view) {
        if (RoleMainPlayer.getInstance().isDailyLimit()) {
            String text = getString(R.string.msg_center_dialog_sended_gettop);
            DialogDailyLimit dialogDailyLimit = new DialogDailyLimit(this);
            dialogDailyLimit.setMsg(text);
            dialogDailyLimit.show();
        } else if (!mAllInfoListDataFriends.isEmpty()) {
            // The batch size is taken before requestAccept polls the first entry.
            allAcceptCount = mAllInfoListDataFriends.size();
            showProgressDialog();
            requestAccept();
            // The totals are reset right after the first request is sent; its confirmation arrives
            // later through onAcceptFreeChipsConfirm.
            allAcceptToday = 0;
            isToastAcceptResult = true;
        }
    }

    public void requestAccept() {
        // Sends at most one request per call; the queue advances one entry per confirmation, so a
        // batch has one accept outstanding at a time.
        if (!mAllInfoListDataFriends.isEmpty()) {
            MsgRequestData req = mAllInfoListDataFriends.poll();
            HandlerSendChips.getInstance().sendAcceptRequest(req);
        }
    }

    @Override
    public void onProgress(int sendCount, int all, float progress) {
    }

    @Override
    public void onNoticeUpdateMail() {
        // Same rebuild as the listener registered in initMessageCenter.
        updateMessageListView();
    }
}
