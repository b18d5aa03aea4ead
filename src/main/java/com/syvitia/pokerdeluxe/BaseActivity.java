/*
 * Base screen for the game's activities. It sets up a fullscreen window that keeps the screen on,
 * and while the activity is in the foreground it registers itself with singleton handlers.
 * Connection loss, force-out, purchases, tournament results, room tickets and friend invites then
 * appear as dialogs or panels on whichever screen is showing. Child screens start under
 * REQUEST_ACTIVITY and report back with RESULT_* codes. onActivityResult passes each code to an
 * overridable hook. By default the hook sets the same result and finishes, so the code travels up
 * the stack until an override returns true. Floating overlays are added to the content root
 * captured in setContentView and are found again by integer tag.
 */
package com.syvitia.pokerdeluxe;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syvitia.pokerdeluxe.handler.HandlerGameRoom;
import com.syvitia.pokerdeluxe.handler.HandlerHome;
import com.syvitia.pokerdeluxe.handler.HandlerLogin;
import com.syvitia.pokerdeluxe.handler.HandlerPlayerItems;
import com.syvitia.pokerdeluxe.handler.HandlerSendChips;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.download.DialogDownloadFinish;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.game_room.DialogOperateTimeout;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.modules.main_menu.DialogLoginComeBack;
import com.syvitia.pokerdeluxe.modules.mall.ActivityMall;
import com.syvitia.pokerdeluxe.modules.mall.DialogGuide2Vip;
import com.syvitia.pokerdeluxe.modules.week_tournament_invite.PanelFriendInviteWeekTournament;
import com.syvitia.pokerdeluxe.modules.week_tournament_invite.WeekTournamentInviteMgr;
import com.syvitia.pokerdeluxe.msg.MsgInviteFriendEnterWeekTournamentRoom;
import com.syvitia.pokerdeluxe.msg.MsgNoticePurchase;
import com.syvitia.pokerdeluxe.msg.MsgNotifyWeekTournamentResult;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.ScrollTextView;

import java.util.List;
import java.util.Map;

/**
 * Listener registrations have two lifetimes. The room info listener is added in onCreate and
 * removed in onDestroy. Most other listeners are added in onResume and removed in onPause.
 */
public class BaseActivity extends FragmentActivity implements HandlerLogin.ConnectionFailedListener, DialogReconnect.DialogReconnectListener, DialogLoginOtherPlace.DialogDisconnectListener,
        HandlerGameRoom.OnRoomInfoListener, HandlerSendChips.OnSendFreeChipsResultListerer, HandlerLogin.ForceOutListener, HandlerPlayerItems.OnReceivePurchaseListener,
        HandlerHome.OnTournamentResultListener, WeekTournamentInviteMgr.FriendInviteWeekTournamentRoomListener, PanelFriendInviteWeekTournament.JoinWeekTournamentGoldFeeRoomListener, HandlerWeekTournament.ReceiveRoomTicketListener, ScrollTextView.OnScrollCompleteListener{
    public static final int DIALOG_ID_SPINNER = 0;
    /**
     * onActivityResult only handles this request code, so results from activities started with any
     * other code are ignored.
     */
    public static final int REQUEST_ACTIVITY = 10;
    /**
     * Goes back as the "ACTION" extra with RESULT_LOGIN_WITH_OTHER; ACTION_NOTHING is used when
     * that extra is absent.
     */
    protected static final int ACTION_NOTHING = 0;

    protected static final int ACTION_LOGIN_FACEBOOK = 1;
    protected static final int ACTION_LOGIN_IGG = 2;
    protected static final int ACTION_LOGIN_GOOGLE = 3;
    protected static final int ACTION_LOGIN_TWITTER = 4;
    protected static final int ACTION_LOGIN_YAHOO = 5;
    protected static final int ACTION_LOGIN_MSN = 6;

    /**
     * The codes start at RESULT_FIRST_USER so they never equal RESULT_OK or RESULT_CANCELED. For
     * example, RESULT_FIRST_USER is 1, so RESULT_JOIN_ROOM is 2 and RESULT_RECEIVE_CHIPS is 15.
     */
    protected static final int RESULT_LOGOUT = Activity.RESULT_FIRST_USER;
    protected static final int RESULT_JOIN_ROOM = Activity.RESULT_FIRST_USER + 1;
    protected static final int RESULT_ROOM_INFO = Activity.RESULT_FIRST_USER + 2;
    protected static final int RESULT_PLAY_NOW = Activity.RESULT_FIRST_USER + 3;
    protected static final int RESULT_MALL = Activity.RESULT_FIRST_USER + 4;
    protected static final int RESULT_JOIN_SHOOTOUT_ROOM = Activity.RESULT_FIRST_USER + 5;
    protected static final int RESULT_EVENT = Activity.RESULT_FIRST_USER + 6;
    protected static final int RESULT_LOGIN_WITH_OTHER = Activity.RESULT_FIRST_USER + 7;
    protected static final int RESULT_GUEST_BIND = Activity.RESULT_FIRST_USER + 8;
    protected static final int RESULT_RATE_US = Activity.RESULT_FIRST_USER + 10;
    protected static final int RESULT_MVP_STORE = Activity.RESULT_FIRST_USER + 11;
    protected static final int RESULT_RECONNECT = Activity.RESULT_FIRST_USER + 12;
    protected static final int RESULT_LEAVE_GAMEROOM = Activity.RESULT_FIRST_USER + 13;
    protected static final int RESULT_RECEIVE_CHIPS = Activity.RESULT_FIRST_USER + 14;
    /**
     * Lies outside the RESULT_FIRST_USER series; onActivityResult answers it by showing the
     * timeout dialog without finishing.
     */
    protected static final int RESULT_NOTIFY_DEAL_TIMEOUT_STAND_UP = 9598;
    
    //悬浮窗的标签
    private static final int FRIEND_INVITE_TAG = 100032;
    /**
     * The int is boxed to an Integer by setTag and findViewWithTag, and findViewWithTag compares
     * tags with equals, so the same constant finds the view again.
     */
    private static final int SCROLL_TEXTVIEW_TAG = 100033;
    /**
     * Read in every onResume: true starts the background music, false stops it.
     */
    protected boolean playMusic = true;
    /**
     * When true, onCreate treats a missing login as a connection failure; a subclass can set it
     * false before onCreate runs.
     */
    protected boolean checkInitialize = true;

    /**
     * Static, so it is shared by every screen in the process; once an install prompt has been
     * shown, later download broadcasts do not prompt again.
     */
    public static boolean isUnPropmtInstall = false;

    /**
     * The receiver listens for these actions only between onResume and onPause.
     */
    public static final String ACTION_DOWNLOAD_MSG = "action_download_msg";
    public static final String ACTION_CLOSE_GAMES = "action_close_com.syvitia.pokerdeluxe";
    public static final String ACTION_BILLING_SUCCESS = "action_billing_success";

    /**
     * Created lazily and reused for later download messages.
     */
    private DialogDownloadFinish dialogFinish;

    /**
     * Tracks at most one progress dialog; showProgressDialog replaces it instead of stacking
     * another.
     */
    private DialogProgress mDialogProgress;

    /**
     * Null until setContentView(int) runs, so overlays added before a layout is set are dropped.
     */
    private ViewGroup mRootVie;


    /**
     * Asks the activity manager for the single topmost task and returns null when the list is null
     * or empty.
     */
    private ActivityManager.RunningTaskInfo getTopActivity(Context cnt) {
        ActivityManager am = (ActivityManager) cnt.getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if (runningTasks != null && runningTasks.size() > 0) {
            return runningTasks.get(0);
        }
        return null;
    }

    /**
     * Returns the android.R.id.content frame, or null if the lookup or the cast throws.
     */
    private ViewGroup getRootView() {
        ViewGroup rootView = null;
        try {
            rootView = (ViewGroup) findViewById(android.R.id.content);
        } catch (Exception e) {
        }
        return rootView;
    }

    /**
     * Only this overload refreshes the overlay root, so subclasses must set their layout by
     * resource id for overlays to appear.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        mRootVie = getRootView();
    }

    /**
     * 显示可以滚动的广播
     * @param msgText
     */
    protected void showScorllText(String msgText, int cycles) {
        // Any earlier broadcast is removed first, so at most one scrolling text is on screen.
        removeView(SCROLL_TEXTVIEW_TAG);
        // A null or empty message leaves nothing on screen.
        if (!TextUtils.isEmpty(msgText) ) {
            // The tag goes on the wrapper rather than on the text view, so removing by tag takes
            // away the whole overlay.
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setTag(SCROLL_TEXTVIEW_TAG);
            ScrollTextView textView = new ScrollTextView(this);
            textView.setBackgroundResource(R.drawable.tip_panel);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextSize(20);
            textView.setText(msgText);
            textView.setListener(this);
            LinearLayout.LayoutParams llLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Layout margins are in pixels.
            llLayoutParam.topMargin = 130;
            llLayoutParam.leftMargin = 50;
            llLayoutParam.rightMargin = 50;
            textView.setLayoutParams(llLayoutParam);
            linearLayout.addView(textView);
            ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(linearLayout, layoutParam);
            // Scrolling starts only after the view is attached. The listener set above receives
            // onScrollComplete, which removes the wrapper by its tag.
            textView.startScroll(cycles);
        }
    }

    /**
     * 添加一个全屏的View，RelativeLayout布局的
     * @param view 要添加的View
     */
    protected void addView(View view) {
        // Overlay that fills the whole content root.
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 添加一个自定义的布局
     * @param view
     * @param param
     */
    protected void addView(View view, ViewGroup.LayoutParams param) {
        // Without a captured root the view is silently not added.
        if (mRootVie != null) {
            mRootVie.addView(view, param);
        }
    }

    /**
     * 移除一个标签的View
     * @param tag
     */
    protected void removeView(Object tag) {
        // Searches the whole content subtree and removes only the first view whose tag matches.
        View view = mRootVie.findViewWithTag(tag);
        if (view != null) {
            mRootVie.removeView(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the window is configured. Any dialog it triggers is posted to the UI thread
        // by onConnectionFailed, so it appears later.
        checkInitialize();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Window features must be requested before the content is set, and subclasses set their
        // layout after calling super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Stays registered for the activity's whole lifetime until onDestroy, even while paused.
        HandlerGameRoom.getInstance().addOnRoomInfoListener(this);

        // The extra is removed after use, so later reads of this same intent no longer show the
        // come-back dialog.
        if (getIntent().getBooleanExtra("come_back", false)) {
            getIntent().removeExtra("come_back");
            showComeBackDialog(); // 显示登录回归回的对话框
        }
    }

    /**
     * Called by the receiver for ACTION_CLOSE_GAMES; by default it does nothing.
     */
    protected void closeGame() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Errors from the sound manager are swallowed so that the listener registration below
        // still runs.
        try {
            if (playMusic) {
                SoundMgr.getInstance().playBackgroundMusic(getApplicationContext());
            } else {
                SoundMgr.getInstance().stopBackgroundMusic();
            }
        } catch (Exception e) {

        }
        HandlerSendChips.getInstance().addOnSendFreeChipsResultListener(this);

        HandlerLogin.getInstance().addConnectionFailedListener(this);
        HandlerLogin.getInstance().addForceOutListener(this);
        HandlerPlayerItems.getInstance().addOnPurchaseListener(this);
        HandlerHome.getInstance().addTournamentResultListner(this);

        // The welcome screen gets neither the ticket listener nor the replay of pending tickets.
        if (!(this instanceof ActivityWelcome)) {
            HandlerWeekTournament.getInstance().addReceiveRoomTicketListener(this);

            //判断是否有收到道具的消息
            Map<Integer, Integer> notifyAddWeekTicket = HandlerWeekTournament.getInstance().getNotifyAddWeekTicket();

            for (int itemId : notifyAddWeekTicket.keySet()) {
                if (notifyAddWeekTicket.get(itemId) > 0) {
                    onReceiveRoomTicket(itemId, notifyAddWeekTicket.get(itemId));
                }
            }
            HandlerWeekTournament.getInstance().clearNotifyAddWeekTicket();
        }

        // A connection failure recorded while the app was in the background is reported now, and
        // the flag is cleared so it is reported only once.
        if ((MyApplication.getInstance().isInBackgroundConnectFaile())) {
            onConnectionFailed();
        }

        MyApplication.getInstance().setInBackgroundConnectFaile(false);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_BILLING_SUCCESS);
        filter.addAction(ACTION_DOWNLOAD_MSG);
        filter.addAction(ACTION_CLOSE_GAMES);
        // From Android 13 on, only this app's own broadcasts may reach the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // Shows or queues a pending tournament result; a null result does nothing.
        onWeekTournamentResult(MyApplication.getInstance().getWeekTournamentResult());
        // This sets a single listener rather than adding one, so invites go to the most recently
        // resumed screen. It is not cleared in onPause.
        WeekTournamentInviteMgr.getmInstance().setFriendInviteWeekTournamentRoomListener(this);
    }

    @Override
    protected void onPause() {
        // Mirrors the onResume registrations. The room info listener stays until onDestroy and the
        // invite listener is never removed here.
        super.onPause();
        HandlerLogin.getInstance().removeConnectionFailedListener(this);
        HandlerSendChips.getInstance().removeOnSendFreeChipsResultListener(this);
        HandlerLogin.getInstance().removeForceOutListener(this);
        HandlerHome.getInstance().removeTournamentResultListener(this);
        HandlerPlayerItems.getInstance().removeOnPurchaseListener(this);
        HandlerWeekTournament.getInstance().removeReceiveRoomTicketListener(this);

        try {
            // unregisterReceiver throws when the receiver is not registered, so the failure is
            // ignored.
            unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HandlerGameRoom.getInstance().removeOnRoomInfoListener(this);
        // Removed again in case onDestroy is reached without the onPause removal having taken
        // effect.
        HandlerSendChips.getInstance().removeOnSendFreeChipsResultListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ACTIVITY) {
            switch (resultCode) {
                case RESULT_LOGOUT: {
                    onLogout();
                    break;
                }
                case RESULT_JOIN_ROOM: {

                    // A hook that returns false has already set its result, so finishing passes
                    // the code on to this activity's parent.
                    if (!onJoinRoom(data)) {
                        finish();
                    }
                    break;
                }
                case RESULT_ROOM_INFO: {

                    if (!onRoomInfo()) {
                        finish();
                    }
                    break;
                }
                case RESULT_MALL: {
                    if (!onShowDialogMall()) {
                        finish();
                    }
                    break;
                }
                case RESULT_JOIN_SHOOTOUT_ROOM: {

                    if (!onJoinRoomShootout(data)) {
                        finish();
                    }
                    break;
                }
                case RESULT_EVENT: {
                    if (!onEvent()) {
                        finish();
                    }
                    break;
                }
                case RESULT_LOGIN_WITH_OTHER: {
                    int action = ACTION_NOTHING;
                    // Each layer of the extras is checked, so a missing intent or key falls back
                    // to ACTION_NOTHING.
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("ACTION")) {
                        action = data.getIntExtra("ACTION", ACTION_NOTHING);
                    }
                    if (!onLoginWithOther(action)) {
                        finish();
                    }
                    break;
                }
                case RESULT_RATE_US: {
                    if (!onRateUs()) {
                        finish();
                    }
                    break;
                }
                case RESULT_MVP_STORE: {
                    // The MVP tag defaults to 1 when the extra is missing.
                    int tag = 1;
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("MVP_TAG")) {
                        tag = data.getIntExtra("MVP_TAG", 1);
                    }
                    if (!onMvpStore(tag)) {
                        finish();
                    }
                    break;
                }
                case RESULT_RECONNECT: {
                    // onReconnect always sets the result and finishes unless a subclass overrides
                    // it.
                    onReconnect(data);
                    break;
                }
                case RESULT_GUEST_BIND: {
                    // A bind made from a screen opened here goes on to ActivityHome, which shows it.
                    setResult(RESULT_GUEST_BIND, data);
                    finish();
                    break;
                }
                case RESULT_NOTIFY_DEAL_TIMEOUT_STAND_UP: {

                    // The only case that neither sets a result nor finishes; the screen stays open
                    // behind the timeout dialog.
                    showOperateTimeOut();

                    break;
                }
            }
        }
    }

    protected void onReconnect(Intent data) {
        setResult(RESULT_RECONNECT, data);
        finish();
        // Zero-length transitions make the finish happen without animation.
        overridePendingTransition(0, 0);
    }

    protected void onMsgDownLoad(Intent intent) {

    }

    protected void onMsgDownLoadFinish(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // When "msgKey" is missing it defaults to 0, which matches neither branch, so nothing
            // happens.
            byte b = extras.getByte("msgKey", (byte) 0);

            if (b == 3) {
                String path = extras.getString("msgInstallPath");
                // The prompt needs a non-empty path and the static flag still unset, so it appears
                // at most once per process.
                if (path != null && !"".equals(path) && !isUnPropmtInstall) {
                    isUnPropmtInstall = true;
                    if (dialogFinish == null) {
                        dialogFinish = new DialogDownloadFinish(this);
                    }
                    // The reused dialog has its prompt type, path and text refreshed each time.
                    dialogFinish.setPropmtType((byte) 1, path, getString(R.string.downloadfinish));
                    if (!dialogFinish.isShowing()) {
                        dialogFinish.show();
                    }

                }
            } else if (b == 4) {
                // Key 4 only closes the dialog if it is showing; it does not reset the static
                // flag.
                if (dialogFinish != null && dialogFinish.isShowing()) {
                    dialogFinish.dismiss();
                }
            }
        }
    }

    protected void onMsgInstallNotifi(Context context, Intent intent) {
        // The finish dialog is handled first, then the subclass hook runs with the same intent.
        onMsgDownLoadFinish(context, intent);
        onMsgDownLoad(intent);
    }

    protected void onLogout() {
        setResult(RESULT_LOGOUT);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Each default hook sets its result and returns false so onActivityResult finishes this
     * screen; an override that returns true keeps it open.
     */
    protected boolean onJoinRoom(Intent data) {
        setResult(RESULT_JOIN_ROOM, data);
        return false;
    }

    protected boolean onRoomInfo() {
        setResult(RESULT_ROOM_INFO);
        return false;
    }

    protected boolean onShowDialogMall() {
        setResult(RESULT_MALL);
        return false;
    }

    protected boolean onRateUs() {
        setResult(RESULT_RATE_US);
        return false;
    }

    protected boolean onJoinRoomShootout(Intent data) {
        setResult(RESULT_JOIN_SHOOTOUT_ROOM, data);
        return false;
    }

    protected boolean onEvent() {
        setResult(RESULT_EVENT);
        return false;
    }

    protected boolean onLoginWithOther(int action) {
        setResult(RESULT_LOGIN_WITH_OTHER);
        return false;
    }

    protected boolean onMvpStore(int tag) {
        setResult(RESULT_MVP_STORE);
        return false;
    }

    @Override
    public void onInitRoom() {
        // Acts only when no game room exists; this screen then closes with RESULT_ROOM_INFO so an
        // earlier screen can handle it.
        if (ActivityGameRoom.getInstance() == null) {
            setResult(RESULT_ROOM_INFO);
            finish();
        }
    }

    public void startNewActivity(Intent intent, boolean showAnim) {
        // Always uses REQUEST_ACTIVITY so the child's RESULT_* codes come back through
        // onActivityResult.
        startActivityForResult(intent, REQUEST_ACTIVITY);
        if (showAnim) {
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    }

    /**
     * Starts without an animation.
     */
    public void startNewActivity(Intent intent) {

        startNewActivity(intent, false);
    }

    public void startNewActivity(Class<? extends Activity> aClass, Bundle bundle) {
        Intent intent = new Intent(this, aClass);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startNewActivity(intent);
    }

    public void startNewActivity(Class<? extends Activity> aClass) {
        startNewActivity(aClass, null);
    }

    /**
     * 连接失败的回调
     */
    @Override
    public void onConnectionFailed() {
        // Connection callbacks can arrive off the UI thread, and dialogs must be shown on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The login-elsewhere flag is cleared after its dialog shows, so the next failure
                // shows the reconnect dialog.
                if (MyApplication.getInstance().isLoginOtherPlace()) {
                    showLoginOtherPlaceDialog();
                    MyApplication.getInstance().setLoginOtherPlace(false);
                } else {
                    showReconnectDialog();
                }
            }
        });
    }

    private void showLoginOtherPlaceDialog() {
        DialogLoginOtherPlace dialogLoginOtherPlace = new DialogLoginOtherPlace(this);
        dialogLoginOtherPlace.setListener(this);
        dialogLoginOtherPlace.show();
    }

    private void showReconnectDialog() {
        DialogReconnect reconnect = new DialogReconnect(this);
        reconnect.setListener(this);
        reconnect.show();
    }

    /**
     * Uses the app name as the title.
     */
    public void showAlertDialog(String message) {
        showAlertDialog(R.string.app_name, message);
    }

    public void showAlertDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void showAlertDialog(int title, String message) {
        showAlertDialog(getString(title), message);
    }

    public void showProgressDialog() {
        try {
            // An existing dialog is dismissed and a new one is created. Failures, including
            // OutOfMemoryError, are swallowed so callers never crash here.
            if (mDialogProgress != null && mDialogProgress.isShowing()) {
                mDialogProgress.dismiss();
            }
            mDialogProgress = new DialogProgress(this);
            mDialogProgress.show();
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    public void hideProgressDialog() {
        try {
            if (mDialogProgress != null && mDialogProgress.isShowing()) {
                mDialogProgress.dismiss();
            }
            // The reference is cleared even when the dialog was not showing.
            mDialogProgress = null;
        } catch (Exception e) {
        }

    }

    /** A web view client that shows the progress dialog while a page loads. */
    protected WebViewClient progressWebViewClient() {
        // Every page start shows a fresh progress dialog and every page finish hides it, including
        // for redirects.
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgressDialog();
            }
        };
    }

    /**
     * 点击重连对话框的点击事件
     * @param class_name 要跳转的类
     */
    @Override
    public void onReconnectClicked(String class_name) {
        DebugUtil.error("ActivityHome->onReconnect current=%s", getClass().getName());
        // The "last_activity" extra carries the class name from the dialog up the stack through
        // onReconnect.
        Intent data = new Intent();
        data.putExtra("last_activity", class_name);
        onReconnect(data);
    }

    private void checkInitialize() {
        // Skipped on the welcome screen and when checkInitialize is false.
        if (checkInitialize && !MyApplication.getInstance().isLogin() && !(this instanceof ActivityWelcome)) {
            onConnectionFailed();
        }
    }

    @Override
    public void onComplete() {
        // Confirms that free chips were sent.
        Toast.makeText(this, getString(R.string.sent_free_chips), Toast.LENGTH_LONG).show();
    }

    /**
     * 被人替代
     */
    @Override
    public void onForceOut() {
        // The tip is formatted with a value stored under a preference key.
        String msg = getApplicationContext().getResources().getString(R.string.dialog_force_out_tip, PreferencesMgr.getInstance().getString(getApplicationContext(), "igg_id"));
        DialogForceOut dialogForceOut = new DialogForceOut(this, msg);
        // The welcome screen handles confirmation itself. Other screens get this activity, whose
        // onConfirmClicked logs out.
        if (this instanceof ActivityWelcome) {
            dialogForceOut.setConfirmListener((ActivityWelcome) this);
        } else {
            dialogForceOut.setListener(this);
        }
        dialogForceOut.show();
    }

    @Override
    public void onReceivePurchase(MsgNoticePurchase noticePurchase) {
        // Chips and gold each get their own dialog, so one purchase can show two. A chargeResource
        // of 0 picks the first string and any other value picks the alternate.
        if (noticePurchase.chips > 0) {
            DialogNoticeBuy buyChip = new DialogNoticeBuy(this, DialogNoticeBuy.ItemType.CHIP);
            String msg = getString(noticePurchase.chargeResource==0?R.string.dialog_bought_chip_tip:R.string.dialog_bought_chip_tip1, StringUtil.getValueWithComma(noticePurchase.chips));
            buyChip.setMsg(msg);
            buyChip.show();
        }

        if (noticePurchase.golds > 0) {
            DialogNoticeBuy buyGold = new DialogNoticeBuy(this, DialogNoticeBuy.ItemType.GOLD);
            String msg = getString(noticePurchase.chargeResource==0?R.string.dialog_bought_gold_tip:R.string.dialog_bought_gold_tip1, StringUtil.getValueWithComma(noticePurchase.golds));
            buyGold.setMsg(msg);
            buyGold.show();
        }

        // Called even when both amounts are 0; the default does nothing.
        updateUserInfo();
    }

    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_BILLING_SUCCESS.equals(action)) {
                DialogGuide2Vip dialog = new DialogGuide2Vip(BaseActivity.this);
                dialog.show();
                // Stops an ordered broadcast from reaching lower-priority receivers after this
                // one.
                abortBroadcast();
            } else if (ACTION_DOWNLOAD_MSG.equals(action)) {
                onMsgInstallNotifi(context, intent);
            } else if (ACTION_CLOSE_GAMES.equals(action)) {
                closeGame();
            }
        }
    };

    @Override
    public void onBroadcast(String message) {
        // Scrolls the message for one cycle.
        showScorllText(message, 1);

    }

    /**
     * Started with startActivity rather than for a result, so the mall screen's result never
     * reaches onActivityResult.
     */
    public void showDialogMall(boolean showChips) {
        Intent intent = new Intent(this, ActivityMall.class);
        intent.putExtra("showChips", showChips);
        startActivity(intent);
    }

    public static void showDialogMall(Context context, boolean showChips){
        Intent intent = new Intent(context, ActivityMall.class);
        intent.putExtra("showChips", showChips);
        context.startActivity(intent);
    }

    /**
     * 被人强制退出的回调
     */
    @Override
    public void onConfirmClicked() {
        // Same exit path as onLogout.
        setResult(RESULT_LOGOUT);
        finish();
        overridePendingTransition(0, 0);
    }

    protected void showComeBackDialog() {
        DialogLoginComeBack loginComeBack = new DialogLoginComeBack(this);
        loginComeBack.show();
    }

    protected void updateUserInfo() {

    }

    /**
     * 活动超时未操作
     */
    private void showOperateTimeOut() {

        DialogOperateTimeout operateTimeout = new DialogOperateTimeout(this);
        // Both buttons do nothing extra; the dialog only informs the player.
        operateTimeout.setListener(new DialogBase.DialogListener() {
            @Override
            public void onOkClicked() {

            }

            @Override
            public void onCloseClicked() {

            }
        });
        operateTimeout.show();


    }

    public void onLoadOfferComplete() {
        hideProgressDialog();
    }

    public void onStartLoadOffer() {
        showProgressDialog();
    }

    /**
     * Meant for a layout onClick attribute; it closes the screen without setting a result.
     */
    public void onBackClicked(View v) {
        finish();
    }


    /**
     * 定时赛的结果通知
     *
     * @param result
     */
    @Override
    public void onWeekTournamentResult(MsgNotifyWeekTournamentResult result) {
        // Only results with a rank above 0 count. Each one also triggers a hall-of-fame data
        // request.
        if (result != null && result.rankID > 0) {
            HandlerWeekTournament.getInstance().requestHallOfFameData();//请求英雄榜数据

            // A subclass that returns false queues the result in the application so a later screen
            // can show it on resume.
            if (handleShowWeekTournamentResultDialog()) {
                showWeekTournamentResult(result);
            } else {
                MyApplication.getInstance().addWeekTournamentResult(result);
            }
        }
    }

    /**
     * 定时赛结果结果对话框
     *
     * @param result
     */
    private void showWeekTournamentResult(MsgNotifyWeekTournamentResult result) {
        DialogWeekTournamentResult dialogWeekTournamentResult = new DialogWeekTournamentResult(this);
        dialogWeekTournamentResult.setResult(result);
        dialogWeekTournamentResult.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // On dismiss, this asks the application for another pending result, so queued
                // results can show one after another. A null result or one with a rank of 0 or
                // less ends the chain.
                onWeekTournamentResult(MyApplication.getInstance().getWeekTournamentResult());
            }
        });
        dialogWeekTournamentResult.show();
    }

    protected boolean handleShowWeekTournamentResultDialog() {
        return true;
    }


    /**
     * 被邀请进入定时赛房间的消息，
     *
     * @param msgInvite
     */
    @Override
    public void onFriendInviteWeekTournamentRoom(MsgInviteFriendEnterWeekTournamentRoom msgInvite) {
        showFriendInviteWeekTournament(msgInvite);
    }

    /**
     * 显示好友邀请面板
     *
     * @param msgInvite
     */
    private void showFriendInviteWeekTournament(MsgInviteFriendEnterWeekTournamentRoom msgInvite) {
        // Any earlier invite panel is removed, so at most one is shown.
        removeView(FRIEND_INVITE_TAG);
        if (msgInvite != null && needShowWeekTournamentInvite()) {
            PanelFriendInviteWeekTournament inviteWeekPanel = new PanelFriendInviteWeekTournament(this);
            inviteWeekPanel.setListener(this);
            // The room fee is looked up from the first room id in the invite.
            inviteWeekPanel.setInviteInfo(msgInvite.fromUserId, msgInvite.firstRoomId, HandlerWeekTournament.getInstance().getRoomFeeByRoomId(msgInvite.firstRoomId));
            ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inviteWeekPanel.setTag(FRIEND_INVITE_TAG);
            addView(inviteWeekPanel, layoutParam);
            inviteWeekPanel.show();
        }
    }

    /**
     * 是否需要显示定时赛的好友邀请
     * @return
     */
    protected boolean needShowWeekTournamentInvite() {
        return true;
    }

    /**
     * 有好友邀请进入定时赛房间
     *
     * @param roomId
     */
    @Override
    public void onJoinWeekTournamentGoldFeeRoom(int roomId) {
        // Joins with a fixed ticket item room id of 1.
        onJoinWeekTournamentRoom(1, roomId);

    }

    @Override
    public void onDismiss() {
        // Called when the invite panel is dismissed, and removes it by its tag.
        removeView(FRIEND_INVITE_TAG);
    }

    public void onJoinWeekTournamentRoom(int ticketItemRoomId, int firstRoomId) {
        // The room id is stored and the game started only when checkEnought passes for that fee.
        if (HandlerWeekTournament.getInstance().checkEnought(this, ticketItemRoomId, HandlerWeekTournament.getInstance().getRoomFeeByRoomId(firstRoomId))) {
            HandlerWeekTournament.getInstance().setLastFirstRoomId(firstRoomId);
            ActivityGameRoom.startGameByRoomId(this, firstRoomId);
        }

    }

    /**
     * 定时赛房券
     */

    @Override
    public void onReceiveRoomTicket(int itemId, int count) {
        //弹出领取道具的对话框
        String ticketName = "";
        // Item 5001 uses the week_room_gold name and 5000 uses week_room_bronze; any other id
        // leaves the name empty.
        if (itemId == 5001) {
            ticketName = getString(R.string.week_room_gold);
        } else if (itemId == 5000) {
            ticketName = getString(R.string.week_room_bronze);
        }
        final DialogNoticeBuy dialogNoticeBuy = new DialogNoticeBuy(this, DialogNoticeBuy.ItemType.TICKET);
        String msg = getString(R.string.dialog_bought_ticket_tip, count, ticketName);
        dialogNoticeBuy.setMsg(msg);
        dialogNoticeBuy.show();
    }

    @Override
    public void onScrollComplete() {
        // Called when the scroll finishes; it removes the broadcast wrapper added by
        // showScorllText.
        removeView(SCROLL_TEXTVIEW_TAG);
    }
}
