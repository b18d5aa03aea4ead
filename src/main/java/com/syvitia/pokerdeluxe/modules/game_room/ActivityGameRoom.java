/*
 * Runs the poker table screen. It joins a room from the launching intent, inflates its panels
 * lazily from ViewStubs, and turns player actions into requests on the HandlerGameRoom singleton.
 * HandlerGameRoom calls back into this activity to update the action bar, chat, dialogs and
 * toasts, while table state is read from GameRoomMgr and RoleMainPlayer. The online chest
 * countdown runs on a background thread that posts ticks to a main-thread Handler, which updates
 * the views. A static instance set in onCreate lets other code reach the live screen; leaveRoom
 * clears it.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.Vibrator;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerFastFold;
import com.syvitia.pokerdeluxe.handler.HandlerGameRoom;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.advertisement.GameNoticeInfo;
import com.syvitia.pokerdeluxe.modules.friend.FriendMgr;
import com.syvitia.pokerdeluxe.modules.gift_shop.DialogGiftShop;
import com.syvitia.pokerdeluxe.modules.graphics.GameRoomChatBubbles;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityFastFold;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreChips;
import com.syvitia.pokerdeluxe.modules.player_item.DialogPlayerProfile;
import com.syvitia.pokerdeluxe.modules.room_list.ActivityRoomListTournament;
import com.syvitia.pokerdeluxe.modules.room_list.RoomListMgr;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinInfo;
import com.syvitia.pokerdeluxe.msg.MsgNotifyGameRank;
import com.syvitia.pokerdeluxe.msg.MsgNotifyMttRank;
import com.syvitia.pokerdeluxe.msg.MsgRequestJoinRoom;
import com.syvitia.pokerdeluxe.msg.MsgRequestNewJoinRoom;
import com.syvitia.pokerdeluxe.msg.MsgRespFastFoldRoomInfo;
import com.syvitia.pokerdeluxe.msg.MsgRespOnlineChestReward;
import com.syvitia.pokerdeluxe.msg.MsgWeekWinnerConfig;
import com.syvitia.pokerdeluxe.uimsg.UiMessageMgr;
import com.syvitia.pokerdeluxe.uimsg.UiMsgSitDown;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.DeviceUtil;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.BestCardView;
import com.syvitia.pokerdeluxe.widget.VerticalProgressSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity implements every dialog, panel and handler listener itself, so each callback lands
 * here and drives the same UI state and HandlerGameRoom requests.
 */
public class ActivityGameRoom extends BaseActivity
		implements
		TextView.OnEditorActionListener,
		DialogBuyin.DialogBuyInListener,
		DialogChat.DialogChatListener,
		DialogLeaveTable.DialogLeaveTableListener,
		DialogOtherPlayerInfo.DialogOtherPlayerInfoListener,
		PanelAcceptBuddy.PanelAcceptBuddyListener,
		DialogBuyinSNG.DialogBuyinSNGListener,
		DialogSngResultBad.DialogSngResultBadListener,
		DialogSngResultGood.DialogSngResultGoodListener,
		VerticalProgressSeekBar.VerticalProgressSeekBarListener, HandlerGameRoom.Listener,
		DialogMaintenance.DialogMaintenaceListener,
		DialogStandUpTournamentTable.DialogStandUpTournamentTableListener,
		HandlerFastFold.OnFastFoldRoomInfoListener, View.OnClickListener,
		DialogWeekWinnerResultGood.DialogWeekWinnerResultGoodListener {


	/**
	 * Set in onCreate. leaveRoom clears it only when instanceID still equals id.
	 */
	private static ActivityGameRoom instance = null;
	/**
	 * instanceID and id both get the same creation timestamp in onCreate, and leaveRoom compares
	 * the two before clearing the static instance.
	 */
	private long instanceID = 0;
	private long id;
	private final float btnTextSize = 13;
	
	/**
	 * Logs an error when no instance is registered but still returns null, so every caller has to
	 * check the result.
	 */
	public static ActivityGameRoom getInstance() {
		if (instance == null) {
			DebugUtil.error("GameRoomActivity instance released");
		}
		return instance;
	}

	/**
	 * True between onResume and onPause. It gates the bankrupt, wait-next-hand and buddy-limit
	 * dialogs, and the delayed dismissals that run after them.
	 */
	private boolean alive = false;

	// dialogs
	private DialogWaitNextHand dialogWaitNextHand;

	private DialogGiftShop dialogGiftShop = null;

	private ChatFilter chatFilter = null;

	/** Op bar UI */
	private Button btnFold;
	private Button btnCheckFold;
	private Button btnCheck;
	private Button btnCallAny;
	private Button btnRaise;
	
	/**
	 * Indexed by the ABS_* constants, so index 0 is check, 1 fold, 2 check-fold and 3 call-any.
	 */
	private TextView[] tvAutoBtnHints = new TextView[4];
	private Drawable drawableUncheck;
	private Drawable drawableChecked;
	private ListView chatMessageList = null;
	private SimpleAdapter messageAdapter = null;
	/**
	 * Backing rows for the chat SimpleAdapter. Each map holds the keys "message" and "chatType",
	 * and addRoomMessage keeps at most 20 rows.
	 */
	private List<Map<String, Object>> messageList = new ArrayList<Map<String, Object>>();

	private EditText chatInput = null;
	private RelativeLayout layoutChatPanel = null;

	private VerticalProgressSeekBar mRaiseSeekBar = null;
	/**
	 * Localized labels loaded once by initAction. They must be set before setupControls writes
	 * them into the hint views and the seek bar.
	 */
	private String call, callAny, raise, confirm, fold, fastFold, check,
			checkFold, allIn;

	private View loadingPanel;

	/**
	 * Set from outside through setShootout. When true it keeps stand-up disabled in the menu, and
	 * leaving while still loading opens the tournament room list.
	 */
	private boolean isShootout = false;

	/**
	 * Read by autoBuy. Standing up from the menu, changing room or joining a fast-fold room turns
	 * it off.
	 */
	private boolean isAutoRebuy = true;
	/**
	 * Amount autoBuy tries to re-buy, capped at the player's current chips at that moment.
	 */
	private long rebuyChips;
	private WeekWinnerBuyinView weekWinnerBuyinView;
	private ImageView ivOnlineChestLogo;
	private TextView tvOnlineChestTime;
 
	/**
	 * These buy-in dialogs are created on first use in showBuyinDialog and then reused; a dialog
	 * that is already showing is not reconfigured.
	 */
	DialogBuyin dialogBuyin;
	DialogBuyinLimit dialogBuyinLimit;
	DialogBuyinSNG dialogBuyinSNG;
	DialogWeekTournamentInvite dialogWeekTournamentInvite;

	// 在线宝箱
	private boolean onlineChestStared = false;
	private OnlineChestInfo onlineChestInfo;
	private final byte ONLINE_CHEST_TIME_UPDATE = 10;
	private final byte ONLINE_CHEST_TIME_OVER = 11;

	/**
	 * Created during construction on the main thread, so messages from the countdown thread are
	 * handled there and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ONLINE_CHEST_TIME_UPDATE:
				// obj is a boxed Long in milliseconds, formatted by StringUtil.getTimeFormat.
				long time = (Long) msg.obj;
				tvOnlineChestTime.setText(StringUtil.getTimeFormat(time));
				break;
			case ONLINE_CHEST_TIME_OVER:
				onlineChestComplete();
				break;
			}
		}
	};

	/**
	 * Reads the remaining time once, then counts it down locally one second per loop while
	 * onlineChestStared stays true. Each tick sends the remaining time plus 1000 ms. For example,
	 * 5000 ms sends 6000, 5000, 4000 and 3000. Once 1000 or less is left, it sends TIME_OVER and
	 * exits.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			long nowSurplusTime = onlineChestInfo.getSurplusTime();
			while (onlineChestStared) {
				if (nowSurplusTime > 1000) {
					try {
						// An OutOfMemoryError while posting is swallowed, so a lost tick does not
						// stop the countdown.
						handler.obtainMessage(ONLINE_CHEST_TIME_UPDATE,
								nowSurplusTime + 1000).sendToTarget();
					} catch (OutOfMemoryError e) {
					}
					nowSurplusTime -= 1000;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					handler.obtainMessage(ONLINE_CHEST_TIME_OVER)
							.sendToTarget();
					break;
				}
			}
		}
	};

	/**
	 * Auto action the player has ticked, as an ABS_* index. ABS_UNKNOWN means none.
	 */
	private int absRoleMainPlayerAutoOption = ABS_UNKNOWN;

	public boolean isRoleMainPlayerAutoOption() {
		return absRoleMainPlayerAutoOption != ABS_UNKNOWN;
	}

	/**
	 * Intent extra holding the room id. The value -1, also the default when the extra is absent,
	 * means going back to the room already joined.
	 */
	public static final String KEY_ROOM_ID = "key_room_id";
	public static final String KEY_NEW_JOIN_ROOM_DATA = "key_new_join_room_data";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both ids get the same value here, and the static instance now points at this activity.
		instanceID = System.currentTimeMillis();
		id = instanceID;
		instance = ActivityGameRoom.this;
		
		// When no user is logged in, nothing is set up and no content view is set.
		if(MyApplication.getInstance().isLogin()){
			try {
				// The labels are loaded first because setupControls reads them.
				initAction();
				setContentView(R.layout.layout_game_room);
				// The listener added here is removed again in onDestroy and in leaveRoom.
				HandlerGameRoom.getInstance().addListener(this);

				// The fast-fold handler is only referenced locally; its listener is this activity.
				HandlerFastFold fastFold = new HandlerFastFold();
				fastFold.setListener(this);
				setupControls();
				closeOptBar();
			} catch (Exception e) {
				// Any exception during setup, including a failed join, ends the activity.
				finish();
			}
	
			// If the player was mid-bet, for example after a reconnect, the handler re-shows the
			// manual operation bar. The flag is then cleared whether or not that call threw.
			if (RoleMainPlayer.getInstance().isInBet()) {
				try {
					HandlerGameRoom.getInstance()
							.showProcessManualOperateOfBreakLineBack();
				} catch (Exception e) {
				}
				RoleMainPlayer.getInstance().setInBet(false);
			}
		}
	}

	/**
	 * Constant values double as indexes into tvAutoBtnHints and are the values passed to
	 * selectAutoButton. ABS_UNKNOWN (-1) matches no index, so it unchecks every hint.
	 */
	public static final int NUM_ABS = 4;
	public static final int ABS_CHECK = 0;
	public static final int ABS_FOLD = 1;
	public static final int ABS_CHECKFOLD = 2;
	public static final int ABS_CALLANY = 3;
	public static final int ABS_UNKNOWN = -1;

	/**
	 * Resets the tracked auto option; selectAutoButton(ABS_UNKNOWN) alone does not change this
	 * field.
	 */
	public void clearMeAutoOption() {
		absRoleMainPlayerAutoOption = ABS_UNKNOWN;
	}
	
	private void initAction() {
		Resources resc = getResources();
		call = resc.getString(R.string.game_room_call);
		callAny = resc.getString(R.string.game_room_call_any);
		raise = resc.getString(R.string.game_room_raise);
		confirm = resc.getString(R.string.game_room_confirm);
		fold = resc.getString(R.string.game_room_fold);
		fastFold = resc.getString(R.string.game_room_fast_fold);
		check = resc.getString(R.string.game_room_check);
		checkFold = resc.getString(R.string.game_room_check_fold);
		allIn = resc.getString(R.string.game_room_all_in);
	}

	// 用户按键事件
	private DialogMoreChips.DialogGetMoreListener dialogGetMoreListener = new DialogMoreChips.DialogGetMoreListener() {
		@Override
		public void onShowDialogMall() {
			showDialogMall(true);
		}
	};
	/**
	 * The offer-ad callback is left empty, so only the mall path does anything.
	 */
	private DialogBankrupt.DialogBankruptListener dialogBankruptLis = new DialogBankrupt.DialogBankruptListener() {

		@Override
		public void onShowDialogMall() {
			showDialogMall(true);
		}

		@Override
		public void onShowActivityOfferAd() {
		}
	};

	/**
	 * Zero-based finishing place kept for players who did not win the week tournament.
	 * onServerTellLevelTable reads it, and any value above 0 shows the result dialog.
	 */
	private int weekTournamentResultRank = 0;

	/**
	 * Stored as the seek bar's tag. The bounds map progress 0 to 100 linearly onto a bet between
	 * minRaise and maxRaise.
	 */
	private class RaiseHolder {
		long minRaise = 0, maxRaise = 0;
	}

	/**
	 * Stored as btnCallAny's tag so the click handler knows the bet to send and whether it is an
	 * all-in.
	 */
	private class CallAnyHolder {
		private boolean allIn;
		private long bet;
	}

	/**
	 * Resolves image sources in chat HTML as decimal emotion ids. A non-numeric source or an id
	 * with no bitmap returns null, and no image is shown.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			int id;
			try {
				id = Integer.parseInt(source);
			} catch (NumberFormatException e) {
				return null;
			}
			Bitmap bmp = EmotionTemplate.createEmotionIconBitmap(id);
			if (bmp == null) {
				return null;
			}
			// Bounds are set to the bitmap's own size, since Html leaves a drawable without bounds
			// unsized.
			Drawable d = new BitmapDrawable(bmp);
			d.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());

			return d;
		}
	};

	/**
	 * The dialog id is ignored; every request gets a new untitled progress spinner.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog mSpinner = new ProgressDialog(this);
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage(getResources().getString(R.string.dialog_message));
		return mSpinner;
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown thread before the listener is removed.
		onlineChestStared = false;
		HandlerGameRoom.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		alive = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		alive = false;
	}

	public static boolean isInitialized() {
		return instance != null;
	}

	/**
	 * Empties the chat rows; it is called from onInitRoom when a room finishes loading.
	 */
	private void resetUI() {
		messageList.clear();
	}

	/**
	 * Views are found and configured before joinRoom runs. The join's -1 branch uses loadingPanel
	 * and the chat button, so both must be assigned first.
	 */
	private void setupControls() {
		dialogGiftShop = new DialogGiftShop(this);
		dialogGiftShop
				.setGiftShopListener(new DialogGiftShop.DialogGiftShopListener() {
					@Override
					public void onShowGetGoldMall() {
						showDialogMall(false);
					}

					@Override
					public void onShowGetChipMall() {
						showDialogMall(true);
					}
				});
		dialogWaitNextHand = new DialogWaitNextHand(this);

		loadingPanel = findViewById(R.id.game_room_loading_panel);

		previousHandPanelViewStub = (ViewStub) findViewById(R.id.layout_game_room_hand_viewstub);
		
		btnChat = (Button) findViewById(R.id.game_room_btn_chat);
		// Chat stays disabled until the return-to-room branch of joinRoom enables it.
		setChatButtonEnable(false);

		layoutChatPanelViewStub = (ViewStub) findViewById(R.id.game_room_chat_viewstub);

		// toast message box
		tvToastMsgBox = (TextView) findViewById(R.id.game_room_toast_msg_box);

		// action button
		btnFold = (Button) findViewById(R.id.game_room_op_fold);
		btnCheckFold = (Button) findViewById(R.id.game_room_op_checkfold);
		btnCheck = (Button) findViewById(R.id.game_room_op_check);
		btnCallAny = (Button) findViewById(R.id.game_room_op_callany);
		btnRaise = (Button) findViewById(R.id.game_room_op_raise);
		
		// Sets a single fixed text size, 13, on all five action buttons.
		btnFold.setTextSize(btnTextSize);
		btnCheckFold.setTextSize(btnTextSize);
		btnCheck.setTextSize(btnTextSize);
		btnCallAny.setTextSize(btnTextSize);
		btnRaise.setTextSize(btnTextSize);
		
		// Each hint label is placed at its ABS_* index so selectAutoButton can tick it by id.
		tvAutoBtnHints[ABS_FOLD] = (TextView) findViewById(R.id.game_room_op_fold_txt);
		tvAutoBtnHints[ABS_FOLD].setText(fold);
		tvAutoBtnHints[ABS_CHECKFOLD] = (TextView) findViewById(R.id.game_room_op_checkfold_txt);
		tvAutoBtnHints[ABS_CHECKFOLD].setText(checkFold);
		tvAutoBtnHints[ABS_CHECK] = (TextView) findViewById(R.id.game_room_op_check_txt);
		tvAutoBtnHints[ABS_CHECK].setText(check);
		tvAutoBtnHints[ABS_CALLANY] = (TextView) findViewById(R.id.game_room_op_callany_txt);
		tvAutoBtnHints[ABS_CALLANY].setText(callAny);
		drawableUncheck = getResources().getDrawable(R.drawable.room_checkbox);
		drawableChecked = getResources().getDrawable(
				R.drawable.room_checkbox_select);
		// seek bar
		mRaiseSeekBar = (VerticalProgressSeekBar) findViewById(R.id.game_room_verticalseekbar);
		mRaiseSeekBar.setMaxHintText(allIn);
		mRaiseSeekBar.setListener(this);

		vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		playVibrate = PreferencesMgr.getInstance().getBoolean(
				this.getApplicationContext(), PreferencesMgr.SHOW_VIBRATE,
				true);

		// A new-join parcel takes priority over a room id. An intent without extras goes back to
		// the room already joined (room id -1).
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(KEY_NEW_JOIN_ROOM_DATA)) {
			Parcelable data = getIntent().getExtras().getParcelable(
					KEY_NEW_JOIN_ROOM_DATA);
			joinRoom(data);
		} else {
			int roomId = getIntent().getIntExtra(KEY_ROOM_ID, -1);
			joinRoom(roomId);
		}
		
		menuPanelViewStub = (ViewStub) findViewById(R.id.game_room_menu_viewstub);
		handRankPanel = findViewById(R.id.game_room_hand_ranking);
		adPanel = (TextView) findViewById(R.id.game_room_adpanel);

		btnPanel = findViewById(R.id.game_room_operationbar);

		tvOnlineChestTime = (TextView) findViewById(R.id.game_room_onlinechest_time);
		ivOnlineChestLogo = (ImageView) findViewById(R.id.game_room_onlinechest_logo);

		// The chest has three states: time left starts the countdown, reaching the top hides the
		// timer, and otherwise it is ready to claim.
		onlineChestInfo = GameRoomMgr.getInstance().getOnlineChestInfo();

		if (onlineChestInfo.getSurplusTime() > 0) {
			startOnlineChest();
		} else if (onlineChestInfo.isOverTop()) {
			onlineChestOverTop();
		} else {
			onlineChestComplete();
		}
		
		btnPreviousHand = (Button) findViewById(R.id.btn_previous_hand);
		btnWeekTournamentInvite = (Button) findViewById(R.id.btn_week_tournament_invite);
	}

	/**
	 * Removing the parcel means a later read of this intent has only the room-id path left, which
	 * defaults to -1.
	 */
	private void joinRoom(Parcelable data) {
		HandlerGameRoom.getInstance().requestJoinRoom(data);
		getIntent().removeExtra(KEY_NEW_JOIN_ROOM_DATA);
	}

	/**
	 * Week tournament ids are checked before the switch. After a join request, the room id extra
	 * is overwritten with -1 so a later read of the intent takes the return-to-room branch.
	 */
	private void joinRoom(int roomId) {
		if (MsgWeekWinnerConfig.isWeekTournamentRoomId(roomId)) {
			HandlerGameRoom.getInstance().requestJoinWeekWinnerRoom(roomId);
			getIntent().putExtra(KEY_ROOM_ID, -1);
		} else {
			switch (roomId) {
			case MsgRequestJoinRoom.ENTER_ROOM_FAST_FOLD:
				// fast fold room
				onSetAutoRebuy(false);
				fastFoldMinBuyIn = getIntent().getLongExtra("chips", 0);
				fastFoldAutoRebuy = getIntent().getBooleanExtra("autoRebuy",
						true);
				DebugUtil.error("ActivityGameRoom FastJoin=" + fastFoldMinBuyIn
						+ ":" + fastFoldAutoRebuy);
				HandlerGameRoom.getInstance().requestJoinRoom(fastFoldMinBuyIn,
						fastFoldAutoRebuy);
				getIntent().putExtra(KEY_ROOM_ID, -1);
				break;
			case -1:
				// Going back to a joined room does not ask the server to join again. It re-seats
				// the player in the UI at the stored seat and hides the loading cover at once.
				UiMsgSitDown uiMsgSitDown = new UiMsgSitDown(true, GameRoomMgr
						.getInstance().getRoleMainPlayerSeatId());
				UiMessageMgr.getInstance().sendUiMessage(uiMsgSitDown);
				loadingPanel.setVisibility(View.GONE);
				setChatButtonEnable(true);
				break;
			default:
				HandlerGameRoom.getInstance().requestJoinRoom(roomId);
				getIntent().putExtra(KEY_ROOM_ID, -1);
			}
		}
	}

	/**
	 * The flag is set before the thread starts so the loop's first check passes. If the thread
	 * class cannot load, the chest is hidden instead.
	 */
	private void startOnlineChest() {
		onlineChestStared = true;
		try {
			ivOnlineChestLogo.setImageResource(R.drawable.game_room_box);
		} catch (OutOfMemoryError e) {
		}
		try {
			new Thread(runnable).start();
		} catch (NoClassDefFoundError e) {
			onlineChestError();
		}
	}

	private View acceptBuddyPanel;

	private View menuPanel;
	private View previousHandPanel;

	private LinearLayout publicCardLayout;
	private ListView handCardList;

	private TextView tvToastMsgBox;
	private Button btnChat;

	/** 菜单面板中维护牌型的控件 */
	private View handRankPanel;
	private ViewStub previousHandPanelViewStub;
	private ViewStub menuPanelViewStub;
	private ViewStub layoutChatPanelViewStub;
	private View menuStandup;

	private View newBuddyPanel;

	private View btnPanel;
	private Vibrator vibrator;
	private boolean playVibrate;
	private TextView adPanel;

	private Button btnPreviousHand;
	private Button btnWeekTournamentInvite;
	private long fastFoldMinBuyIn;
	private boolean fastFoldAutoRebuy;

	/**
	 * Chat send is only possible once a room is entered.
	 */
	public void setChatButtonEnable(boolean enable) {
		btnChat.setEnabled(enable);
	}

	/**
	 * Ticks the hint at btnID and unticks the rest. In a fast-fold room the fold hint loses its
	 * box entirely. The choice is mirrored into HandlerGameRoom, whose state the auto click
	 * listeners read to toggle.
	 */
	public void selectAutoButton(int btnID) {
		for (int i = 0; i < tvAutoBtnHints.length; i++) {
			if (btnID == i) {
				tvAutoBtnHints[i].setCompoundDrawablesWithIntrinsicBounds(
						drawableChecked, null, null, null);
				absRoleMainPlayerAutoOption = btnID;
			} else {
				tvAutoBtnHints[i].setCompoundDrawablesWithIntrinsicBounds(
						drawableUncheck, null, null, null);
			}
		}
		
		if(GameRoomMgr.getInstance().getRoomInfo().getRoomType() == RoomListMgr.ROOM_TYPE_FAST_FOLD){
			tvAutoBtnHints[ABS_FOLD].setCompoundDrawablesWithIntrinsicBounds(
					null, null, null, null);
		}
		
		HandlerGameRoom.getInstance().setBtnAutoSelectedState(btnID);
	}

	/**
	 * Converts seconds to whole minutes, rounding up and adding one on exact multiples. For
	 * example, 90 s gives 2, 120 s gives 3 and 0 s gives 1.
	 */
	public void showStopEnterRoomDialog(int second) {
		DialogMaintenance dialogMaintenance = new DialogMaintenance(this);
		dialogMaintenance.setListener(this);
		dialogMaintenance.setCancelable(false);
		dialogMaintenance.setMinutes((second / 60 + 1));
		dialogMaintenance.show();
	}

	/**
	 * Result 0 is a successful claim. If the next reward would be at the top, the chest stops;
	 * otherwise the countdown restarts on the main thread. Results 1 and 2 show a message and
	 * reset the closed-box image. Any other code leaves the message null.
	 */
	public void onCliamOnlineChestResp(MsgRespOnlineChestReward msg) {
		String stringMsg = null;
		switch (msg.resut) {
		case 0:
			if (OnlineChestInfo.isTop(msg.nextChips)) {
				stringMsg = getString(R.string.game_room_cliam_onlinechest_success_at_top,
						String.valueOf(msg.chips));
				onlineChestOverTop();
			} else{
				stringMsg = getString(
						R.string.game_room_cliam_onlinechest_success, String
								.valueOf(msg.chips), StringUtil
								.getTimeFormat(onlineChestInfo
										.getSurplusTime()));
				// Posted rather than called directly, so the new countdown thread starts from the
				// main thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						startOnlineChest();
					}
				});
			}
			break;
		case 1:
			stringMsg = getString(R.string.game_room_cliam_onlinechest_complete);
			ivOnlineChestLogo.setImageResource(R.drawable.game_room_box);
			break;
		case 2:
			stringMsg = getString(R.string.game_room_cliam_onlinechest_fail,
					StringUtil.getTimeFormat(onlineChestInfo.getSurplusTime()));
			ivOnlineChestLogo.setImageResource(R.drawable.game_room_box);
			break;
		}
		showToastMsgBox(stringMsg);
	}

	/**
	 * Returns silently without room info or a main player. Tournament rooms need chips of at least
	 * min plus max buy-in; with min 1000 and max 100 that is 1100. Other rooms need only the
	 * minimum. Players who are short get the more-chips dialog instead.
	 */
	public void showBuyinDialog(int seatId) {
		RoomInfo roomInfo = GameRoomMgr.getInstance().getRoomInfo();

		if (roomInfo == null) {
			return;
		}

		PlayerInfo pi = RoleMainPlayer.getInstance();
		if (pi == null) {
			return;
		}

		if (roomInfo.isTournamentRoom()) {
			if (pi.getChips() < (roomInfo.getMinBuyIn() + roomInfo
					.getMaxBuyIn())) {
				DialogMoreChips dialog = new DialogMoreChips(this);
				dialog.setListener(dialogGetMoreListener);
				dialog.show();
			} else {
				if (dialogBuyinSNG == null) {
					dialogBuyinSNG = new DialogBuyinSNG(this);
					dialogBuyinSNG.setListener(this);
				}
				if (!dialogBuyinSNG.isShowing()) {
					dialogBuyinSNG.setFee(roomInfo.getMinBuyIn(),
							roomInfo.getMaxBuyIn(), roomInfo.getNumSeats());
					dialogBuyinSNG.setSeatId(seatId);
					dialogBuyinSNG.show();
				}
			}
		} else {
			if (pi.getChips() < roomInfo.getMinBuyIn()) {
				DialogMoreChips dialog = new DialogMoreChips(this);
				dialog.setListener(dialogGetMoreListener);
				dialog.show();
			} else {

				boolean isRoomLimit = false;
				HandlerGameRoom.AllInLimitInfo allInLimitInfo = GameRoomMgr.getInstance()
						.isRoomLimit(roomInfo.getRoomID());

				if (allInLimitInfo != null) {
					// AllIn的状态
					if (System.currentTimeMillis() - allInLimitInfo.stamp < 30 * 60 * 1000) {
						isRoomLimit = true;
					} else {
						GameRoomMgr.getInstance().removeRoomLimit(
								roomInfo.getRoomID());
					}
				}

				// Both limits are capped by the player's chips. With 5000 chips and a room max of
				// 20000, the dialog max becomes 5000.
				long maxBuyIn = Math.min(pi.getChips(), roomInfo.getMaxBuyIn());
				long defaultBuyIn = Math.min(pi.getChips(),
						roomInfo.getDefaultBuyIn());

				if (isRoomLimit) {
					if (dialogBuyinLimit == null) {
						dialogBuyinLimit = new DialogBuyinLimit(this);
						dialogBuyinLimit.setListener(this);
					}
					if (!dialogBuyinLimit.isShowing()) {
						// The limited dialog's upper value is the lesser of the player's chips and
						// the chips recorded in the limit entry.
						dialogBuyinLimit.setBuyInRange(
								roomInfo.getMinBuyIn(), roomInfo.getMaxBuyIn(),
								Math.min(pi.getChips(), allInLimitInfo.chips));
						dialogBuyinLimit.setSeatId(seatId);
						dialogBuyinLimit.show();
					}
				} else {
					if (dialogBuyin == null) {
						dialogBuyin = new DialogBuyin(this);
						dialogBuyin.setListener(this);
					}
					if (!dialogBuyin.isShowing()) {
						dialogBuyin.setBuyInRange(roomInfo.getMinBuyIn(),
								maxBuyIn, defaultBuyIn);
						dialogBuyin.setSeatId(seatId);
						dialogBuyin.show();
					}
				}
			}
		}
	}

	/**
	 * @Title: onPlayerSeatClicked
	 * @param friendId
	 * @param onTrinket
	 *            若点击范围选择是tirnket，则为true
	 */
	public void onPlayerSeatClicked(long friendId, boolean onTrinket) {
		// Does nothing for a user not in the room. A trinket tap opens the gift shop only while
		// the main player is seated. Tapping yourself opens your own profile. Any other player
		// gets an info dialog whose controls are disabled while you are standing.
		PlayerInfo playerInfo = GameRoomMgr.getInstance().findRoomPlayer(
				friendId);
		if (playerInfo == null) {
			return;
		}

		if (onTrinket
				&& GameRoomMgr.getInstance().getRoleMainPlayerSeatId() != -1) {

			onBuyGiftClicked(playerInfo);

		} else {
			if (friendId == RoleMainPlayer.getInstance().getUserID()) {
				DialogPlayerProfile dp = new DialogPlayerProfile(this);
				dp.show();
			} else {
				DialogOtherPlayerInfo dialog = new DialogOtherPlayerInfo(this);
				dialog.setListener(this);
				dialog.setPlayerInfo(playerInfo);

				if (GameRoomMgr.getInstance().getRoleMainPlayerSeatId() == -1) {
					dialog.disableControllers();
				} else {
					dialog.enableControllers();
				}

				if (FriendMgr.getInstance().isMyFriend(friendId)) {
					dialog.displayAddBuddy(false);
				} else {
					dialog.displayAddBuddy(true);
				}

				dialog.show();
			}
		}
	}

	public void showInviteDialog(long userID) {
		PlayerInfo playerInfo = GameRoomMgr.getInstance().findRoomPlayer(
				userID);
		if (playerInfo == null) {
			return;
		}

		// The panel view is inflated once and reused; each invite wraps it in a new
		// PanelAcceptBuddy.
		if (!isAcceptBuddyPanelInit()) {
			ViewStub viewStub = (ViewStub) findViewById(R.id.panel_accept_buddy_viewstub);
			acceptBuddyPanel = viewStub.inflate();
		}
		PanelAcceptBuddy panelAcceptBuddy = new PanelAcceptBuddy(this,
				acceptBuddyPanel);
		panelAcceptBuddy.setListener(this);
		panelAcceptBuddy.setPlayerInfo(playerInfo);
		panelAcceptBuddy.show();
	}

	public void showBankruptDialog(long userID, long protectiveMoney) {
		// Shows only while the screen is in the foreground and only for a positive protective
		// amount; userID is not read.
		if (alive) {
			if (protectiveMoney > 0) {
				DialogBankrupt db = new DialogBankrupt(this);
				db.setMoney(protectiveMoney);
				db.setListener(dialogBankruptLis);
				db.show();
			}
		}
	}

	public void showGameRankDialog(MsgNotifyGameRank msg) {
		// Ranks arrive one-based and are made zero-based here. The week-winner check comes before
		// the SNG check.
		int rank = msg.rank - 1;

		if (msg.isWeekWinner()) {
			showGameRankDialogWeekWinner(rank, msg.bonus);
		} else if (msg.isSng()) {
			showGameRankDialogSng(rank, msg.bonus);
		}
	}

	private void showGameRankDialogSng(int rank, long bonus) {
		// Zero-based ranks 0 to 2, the top three places, get the good result dialog with the
		// bonus.
		if (rank <= 2) {
			DialogSngResultGood dialog = new DialogSngResultGood(this);
			dialog.setListener(this);
			dialog.setResult(rank, bonus);
			dialog.show();
		} else {
			DialogSngResultBad dialog = new DialogSngResultBad(this);
			dialog.setListener(this);
			dialog.setResult(rank);
			dialog.show();
		}
	}

	private void showGameRankDialogWeekWinner(int rank, long bonus) {
		// Only first place gets the result dialog. Other places are remembered and offered the
		// buy-in panel again.
		if (rank == 0) {
			DialogWeekWinnerResultGood dialog = new DialogWeekWinnerResultGood(
					this);
			dialog.setListener(this);
			dialog.setResult(rank, bonus);
			dialog.show();
		} else {
			weekTournamentResultRank = rank;
			showWeekWinnerBuyin(rank);
		}
	}

	private void showGameRankDialogWeekTournamentResultBad(int rank) {
		DialogWeekWinnerResultBad dialog = new DialogWeekWinnerResultBad(this);
		dialog.setResult(rank);
		dialog.setListener(new DialogBase.DialogListener() {

			@Override
			public void onOkClicked() {
				onWeekWinnerPlayAgainClicked();
			}

			@Override
			public void onCloseClicked() {
				leaveRoom();
			}
		});
		dialog.show();
	}

	public void showGameRankDialogMTT(MsgNotifyMttRank msg) {
		DialogGameRankMTT dialog = new DialogGameRankMTT(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.initGameRank(msg);
		dialog.show();
	}

	private void showGiftShopDialog(int seatId) {
		// Seat -1 means no seat and is ignored. Errors from showing the dialog are swallowed.
		if (seatId != -1) {
			try {
				dialogGiftShop.setSeatId(seatId);
				dialogGiftShop.show();
			} catch (Exception e) {
			}
		}
	}

	public void updateGiftShopDialog() {
		// Only refreshes the gift buttons if the shop is open.
		if (dialogGiftShop.isShowing()) {
			dialogGiftShop.updateGiftShopButtons();
		}
	}

	private TextView mToastView;

	public void addRoomMessage(GameRoomChatBubbles.ChatType type, long userId, String strMsg) {
		// A message is skipped when, once emotion tokens are cut out and the rest is parsed as
		// HTML, only whitespace is left.
		if (getEmotionMessage(strMsg).toString().trim().length() > 0) {

			PlayerInfo pi = GameRoomMgr.getInstance().findRoomPlayer(userId);
			String message = strMsg;
			// Known players get a "name: text" prefix. Voice entries are replaced by the
			// unsupported-voice text, but the raw text still goes into chatType for the bubble.
			if (pi != null) {
				message = pi.getName() + ": " + strMsg;
				if (type == GameRoomChatBubbles.ChatType.Voice) {
					message = getString(R.string.unsupport_voice_chat);
				}
			}

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("message", message);
			// The array order, type then raw text then name, is what the view binder in
			// initRoomMessage unpacks.
			map.put("chatType", new Object[] { type, strMsg, pi != null ? pi.getName() : "" });

			// Drops the oldest row first, so the list stays at 20 entries.
			if (messageList.size() >= 20) {
				messageList.remove(0);
			}

			messageList.add(map);

			// The adapter exists only after the chat panel has been inflated. Rows added before
			// that are shown once it is created.
			if (messageAdapter != null) {
				messageAdapter.notifyDataSetChanged();
			}
		}
	}

	public void showChatPanel(boolean show) {
		// The first call inflates the panel and binds the adapter.
		if (!isChatPanelInit()) {
			initChatViews();
		}

		if (show) {
			layoutChatPanel.setVisibility(View.VISIBLE);
		} else {
			layoutChatPanel.setVisibility(View.GONE);
		}
	}

	public void showMenuPanel(boolean show) {
		if (!isMenuInit()) {
			initMenuViews();
		}

		if (show) {
			boolean enableStanUp = GameRoomMgr.getInstance()
					.isRoleMainPlayerSitDown();
			// Stand-up is allowed only for a seated player outside shootout, fast-fold and week
			// tournament rooms.
			if (enableStanUp
					&& !isShootout
					&& GameRoomMgr.getInstance().getRoomInfo().getRoomType() != RoomListMgr.ROOM_TYPE_FAST_FOLD && GameRoomMgr.getInstance().getRoomInfo().getRoomType() != RoomListMgr.ROOM_TYPE_WEEK_TOURNAMENT) {
				menuStandup.setEnabled(true);
			} else {
				menuStandup.setEnabled(false);
			}
			menuPanel.setVisibility(View.VISIBLE);
		} else {
			menuPanel.setVisibility(View.GONE);
		}
	}

	public boolean isChatPanelVisible() {
		return isChatPanelInit() && layoutChatPanel.getVisibility() == View.VISIBLE;
	}

	public void showWaitNextHandDialog() {
		if (alive) {
			dialogWaitNextHand.show();
			// Closes itself after 3 s, but only if the screen is still in the foreground.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (alive) {
						closeWaitNextHandDialog();
					}
				}
			}, 3000);
		}
	}

	public void closeWaitNextHandDialog() {
		if (alive && dialogWaitNextHand.isShowing()) {
			dialogWaitNextHand.dismiss();
		}
	}

	/**
	 * Zero padding centres the text. The manual bar then adds 23 dp of left padding to active
	 * buttons through setBtnTextRight.
	 */
	private void setBtnsTextCenter() {
		btnFold.setPadding(0, 0, 0, 0);
		btnCheckFold.setPadding(0, 0, 0, 0);
		btnCheck.setPadding(0, 0, 0, 0);
		btnCallAny.setPadding(0, 0, 0, 0);
		btnRaise.setPadding(0, 0, 0, 0);
	}

	private void setBtnTextRight(Button btn) {
		btn.setPadding(DeviceUtil.dip2px(getApplicationContext(), 23), 0, 0, 0);
	}

	/**
	 * Puts every action button into the disabled look with default labels and hides the auto
	 * hints. OutOfMemoryError from each background load is swallowed so the rest of the reset
	 * still runs.
	 */
	public void closeOptBar() {
		if (isSeekBarVisible()) {
			showSeekBar(false);
		}

		setBtnsTextCenter();

		btnFold.setEnabled(false);
		btnCheckFold.setEnabled(false);
		btnCheck.setEnabled(false);
		btnCallAny.setEnabled(false);
		btnRaise.setEnabled(false);

		try {
			btnFold.setBackgroundResource(R.drawable.room_btn_disable);
		} catch (OutOfMemoryError e) {
		}
		try {
			btnCheckFold.setBackgroundResource(R.drawable.room_btn_disable);
		} catch (OutOfMemoryError e) {
		}
		try {
			btnCheck.setBackgroundResource(R.drawable.room_btn_disable);
		} catch (OutOfMemoryError e) {
		}
		try {
			btnCallAny.setBackgroundResource(R.drawable.room_btn_disable);
		} catch (OutOfMemoryError e) {
		}
		try {
			btnRaise.setBackgroundResource(R.drawable.room_btn_disable);
		} catch (OutOfMemoryError e) {
		}

		btnFold.setText(fold);
		btnCheck.setText(check);
		btnCheckFold.setText(checkFold);
		btnCallAny.setText(callAny);
		btnRaise.setText(raise);

		for (int i = 0; i < tvAutoBtnHints.length; i++) {
			tvAutoBtnHints[i].setVisibility(View.GONE);
		}
	}

	/**
	 * Turns the bar into pre-selection toggles while it is not the player's turn. Button texts are
	 * blanked and labels move to the hint views. In fast-fold rooms, fold becomes an immediate
	 * fold-bounce with no checkbox. Raise is always disabled here.
	 */
	public void showOptBarAuto() {
		setBtnsTextCenter();
		
		if(GameRoomMgr.getInstance().getRoomInfo().getRoomType() == RoomListMgr.ROOM_TYPE_FAST_FOLD){
			setOptBarAutoBtn(btnFold, true, onFoldBounceClicked, R.drawable.btn_room_fast_folder, "", tvAutoBtnHints[ABS_FOLD], fastFold, null);
		}else{
			setOptBarAutoBtn(btnFold, true, onAutoFoldClicked, R.drawable.btn_room_normal, "", tvAutoBtnHints[ABS_FOLD], fold, drawableUncheck);
		}
			
		setOptBarAutoBtn(btnCheckFold, true, onAutoCheckFoldClicked, R.drawable.btn_room_normal, "", tvAutoBtnHints[ABS_CHECKFOLD], null, drawableUncheck);
		setOptBarAutoBtn(btnCheck, true, onAutoCheckClicked, R.drawable.btn_room_normal, "", tvAutoBtnHints[ABS_CHECK], null, drawableUncheck);
		setOptBarAutoBtn(btnCallAny, true, onAutoCallAnyClicked, R.drawable.btn_room_normal, "", tvAutoBtnHints[ABS_CALLANY], null, drawableUncheck);
		setOptBarAutoBtn(btnRaise, false, null, R.drawable.room_btn_disable, raise, null, null, null);
	}

	/**
	 * A null listener keeps whatever listener the button already has. A null txtBtn keeps the
	 * hint's existing label. A null txtView skips the hint entirely.
	 */
	private void setOptBarAutoBtn(Button btn, boolean enable, View.OnClickListener onClickListener, int resId, String text, TextView txtView, String txtBtn, Drawable drawable) {
		btn.setEnabled(enable);
		if (onClickListener != null) {
			btn.setOnClickListener(onClickListener);
		}
		try {
			btn.setBackgroundResource(resId);
		} catch (OutOfMemoryError e) {
		}
		btn.setText(text);
		
		if (txtView != null) {
			txtView.setVisibility(View.VISIBLE);
			if (txtBtn != null) {
				txtView.setText(txtBtn);
				txtView.setGravity(Gravity.CENTER);
			}
			txtView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
	}

	public boolean isSeekBarVisible() {
		return mRaiseSeekBar != null
				&& mRaiseSeekBar.getVisibility() == View.VISIBLE;
	}

	private boolean isPreviousHandVisible() {
		return isPreviousHandPanelInit() && previousHandPanel.getVisibility() == View.VISIBLE;
	}

	private boolean isHandRankVisible() {
		return handRankPanel != null
				&& handRankPanel.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Sets up the buttons for the player's own turn. A forced all-in turns the call button into
	 * all-in for the seat's remaining chips. A positive needBet makes it a plain call. Otherwise
	 * check is enabled with a bet of 0. In every case fold is enabled and check-fold is disabled.
	 */
	public void showOptBarManual(long needBet, boolean isAllIn,boolean canRaise, long minRaise, long maxRaise,long raiseStep, long beginStep) {
		DebugUtil.debug("ActivityGameRoom showOptBarManual");

		setBtnsTextCenter();

		if (isAllIn) {
			// 强制allIn
			SeatInfo seatInfo = GameRoomMgr.getInstance().getRoleMainSeatInfo();
			CallAnyHolder holder = new CallAnyHolder();
			holder.allIn = true;
			holder.bet = seatInfo.getChipRemain();
			btnCallAny.setTag(holder);
			btnCallAny.setBackgroundResource(R.drawable.btn_room_allin);
			btnCallAny.setText(this.allIn);
			btnCallAny.setEnabled(true);
			setBtnTextRight(btnCallAny);

			// 需要跟注，不可以check
			btnCheck.setEnabled(false);

			btnCheck.setBackgroundResource(R.drawable.room_btn_disable);
		} else {
			if (needBet > 0) {
				// 需要跟注，不可以check
				CallAnyHolder holder = new CallAnyHolder();
				holder.allIn = false;
				holder.bet = needBet;
				btnCallAny.setTag(holder);
				btnCallAny.setBackgroundResource(R.drawable.btn_room_call);
				btnCallAny.setText(this.call);
				btnCallAny.setEnabled(true);
				setBtnTextRight(btnCallAny);

				btnCheck.setEnabled(false);
				btnCheck.setBackgroundResource(R.drawable.room_btn_disable);
			} else {
				btnCheck.setTag(Long.valueOf(0));
				btnCheck.setBackgroundResource(R.drawable.btn_room_check);
				btnCheck.setText(this.check);
				btnCheck.setEnabled(true);
				setBtnTextRight(btnCheck);

				btnCallAny.setEnabled(false);
				btnCallAny.setBackgroundResource(R.drawable.room_btn_disable);
				btnCallAny.setText(this.call);
			}
		}

		if (canRaise) {
			btnRaise.setEnabled(true);
			btnRaise.setBackgroundResource(R.drawable.btn_room_raise);
			setBtnTextRight(btnRaise);

			// With a real range, the raise tag is 0 and the bounds go to the seek bar. When min is
			// not below max, the tag carries maxRaise so a click bets it directly.
			if (minRaise < maxRaise) {
				// raise bound
				btnRaise.setTag(Long.valueOf(0));
				RaiseHolder holder = new RaiseHolder();
				holder.minRaise = minRaise;
				holder.maxRaise = maxRaise;
				mRaiseSeekBar.setTag(holder);
				mRaiseSeekBar.setProgress(0);
			} else {
				// allIn
				btnRaise.setTag(Long.valueOf(maxRaise));
			}
		} else {
			btnRaise.setEnabled(false);
			btnRaise.setBackgroundResource(R.drawable.room_btn_disable);
			btnRaise.setTag(Long.valueOf(0));
		}

		btnCheckFold.setEnabled(false);
		btnCheckFold.setBackgroundResource(R.drawable.room_btn_disable);
		
		setBtnTextRight(btnFold);
		btnFold.setEnabled(true);
		btnFold.setBackgroundResource(R.drawable.btn_room_folder);
		
		// The manual listeners replace the auto toggles that showOptBarAuto attached to these same
		// buttons.
		btnFold.setOnClickListener(onManualFoldClicked);
		btnCallAny.setOnClickListener(onManualCheckClicked);
		btnCheck.setOnClickListener(onManualCheckClicked);
		btnRaise.setOnClickListener(onManualRaiseClicked);

		btnFold.setText(this.fold);
		btnCheckFold.setText(checkFold);
		btnCheck.setText(this.check);
		btnRaise.setText(this.raise);

		for (int i = 0; i < tvAutoBtnHints.length; i++) {
			tvAutoBtnHints[i].setVisibility(View.GONE);
		}
	}
	
	/**
	 * Serves both call-any and check. A call sends the holder's bet, closing the bar after an
	 * all-in and otherwise returning to auto mode. A check sends the Long tag, which
	 * showOptBarManual sets to 0. Exceptions on the check path are swallowed, so no bet is sent if
	 * the tag is missing.
	 */
	private View.OnClickListener onManualCheckClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showSeekBar(false);

			if (v == btnCallAny) {
				CallAnyHolder holder = (CallAnyHolder) btnCallAny.getTag();
				try {
					if (holder.allIn) {
						closeOptBar();
					} else {
						showOptBarAuto();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				HandlerGameRoom.getInstance().requestBet(holder.bet);
			} else {
				try {
					long needBet = (Long) v.getTag();
					HandlerGameRoom.getInstance().requestBet(needBet);
					showOptBarAuto();
				} catch (Exception e) {

				}
			}
		}
	};
	
	private View.OnClickListener onManualFoldClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showSeekBar(false);
			closeOptBar();
			// A fold is sent as a bet of -1.
			HandlerGameRoom.getInstance().requestBet(-1);
		}
	};

	private View.OnClickListener onFoldBounceClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showSeekBar(false);
			closeOptBar();
			HandlerGameRoom.getInstance().requestFoldBounce();
		}
	};
	
	/**
	 * A tag of 0 or less means a raise range. The first click shows the seek bar and relabels the
	 * button confirm, and the second click sends the chosen amount. For example, min 200, max 1000
	 * and progress 25 give 200 + 800 × 25 / 100 = 400. Progress 100 sends the maximum and closes
	 * the bar.
	 */
	private View.OnClickListener onManualRaiseClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			long needBet = (Long) v.getTag();
			if (needBet <= 0) {
				if (isSeekBarVisible()) {
					btnRaise.setText(raise);
					if (mRaiseSeekBar.getTag() != null) {
						RaiseHolder holder = (RaiseHolder) mRaiseSeekBar.getTag();
						int progress = mRaiseSeekBar.getProgress();
						long value = (long) (holder.minRaise + (holder.maxRaise - holder.minRaise)* progress / 100.0f);
						HandlerGameRoom.getInstance().requestBet(value);
						showSeekBar(false);

						if (progress == 100.0f) {
							closeOptBar();
						} else {
							showOptBarAuto();
						}
					}
				} else {
					btnRaise.setText(confirm);
					showSeekBar(true);
				}
			} else {
				btnRaise.setText(raise);
				HandlerGameRoom.getInstance().requestBet(needBet);
				showOptBarAuto();
			}
		}
	};

	/**
	 * Each auto listener toggles: clicking the option already selected in HandlerGameRoom clears
	 * it, and any other click selects it.
	 */
	private View.OnClickListener onAutoCheckClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (HandlerGameRoom.getInstance().getBtnAutoSelectedState() == ABS_CHECK) {
				selectAutoButton(ABS_UNKNOWN);
			} else {
				selectAutoButton(ABS_CHECK);
			}
		}
	};

	private View.OnClickListener onAutoFoldClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (HandlerGameRoom.getInstance().getBtnAutoSelectedState() == ABS_FOLD) {
				selectAutoButton(ABS_UNKNOWN);
			} else {
				selectAutoButton(ABS_FOLD);
			}
		}
	};

	private View.OnClickListener onAutoCheckFoldClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (HandlerGameRoom.getInstance().getBtnAutoSelectedState() == ABS_CHECKFOLD) {
				selectAutoButton(ABS_UNKNOWN);
			} else {
				selectAutoButton(ABS_CHECKFOLD);
			}
		}
	};

	private View.OnClickListener onAutoCallAnyClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (HandlerGameRoom.getInstance().getBtnAutoSelectedState() == ABS_CALLANY) {
				selectAutoButton(ABS_UNKNOWN);
			} else {
				selectAutoButton(ABS_CALLANY);
			}
		}
	};

	/**
	 * Vibrates for 200 ms only when the vibrate preference, read once in setupControls, is on.
	 */
	public void toVibrate() {
		if (playVibrate) {
			vibrator.vibrate(200);
		}
	}

	/**
	 * Binds the "chatType" and "message" keys to the voice and text views. The binder renders text
	 * with emotion images. The voice view is hidden for plain messages; otherwise it shows a
	 * bubble with the raw text and sender name, and the bubble click lands in onClick.
	 */
	public void initRoomMessage() {
		messageAdapter = new SimpleAdapter(this, messageList,
				R.layout.listitem_game_room_chat_view, new String[] {
						"chatType", "message" }, new int[] {
						R.id.game_room_chatlist_voice,
						R.id.game_room_chatlist_text });

		messageAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {

				boolean done = false;
				if (view.getId() == R.id.game_room_chatlist_text) {
					String txtString = (String) data;
					TextView text = (TextView) view;
					text.setText(getEmotionMessage(txtString));
					done = true;
				} else if (view.getId() == R.id.game_room_chatlist_voice) {
					Object chatData = (Object[]) data;
					Object[] objs = (Object[]) chatData;
					GameRoomChatBubbles.ChatType type = (GameRoomChatBubbles.ChatType) objs[0];
					view.setVisibility(type == GameRoomChatBubbles.ChatType.Message ? View.GONE
							: View.VISIBLE);

					String msg = (String) objs[1];
					TextView bubblesBtn = (TextView) view
							.findViewById(R.id.game_room_chatlist_icon);
					bubblesBtn.setText(msg);
					bubblesBtn
							.setBackgroundResource(R.drawable.room_voice_chat_list_tips);

					bubblesBtn.setOnClickListener(ActivityGameRoom.this);

					TextView tvName = (TextView) view
							.findViewById(R.id.game_room_chatlist_name);
					tvName.setText((String) objs[2] + ":");

					done = true;
				}
				return done;
			}
		});

		chatMessageList.setAdapter(messageAdapter);
	}

	/**
	 * Locates each token from splitEmotion in turn, keeps the text before it and cuts the token
	 * out of the line. For example, "abXcd" with token X gives "ab" then "cd", so "abcd". The rest
	 * is parsed as HTML with imageGetter resolving img sources.
	 */
	private CharSequence getEmotionMessage(String line) {
		List<String> emotionList = StringUtil.splitEmotion(line,
				EmotionTemplate.getEmotionIdList());

		StringBuilder sb = new StringBuilder();
		int start = 0;
		int index = 0;
		for (String emotion : emotionList) {
			start = line.indexOf(emotion, start);
			int end = start + emotion.length();

			if (index < start) {
				String substr = line.substring(index, start);
				sb.append(substr);
			}

			StringBuilder remaining = new StringBuilder(line);
			line = remaining.delete(start, end).toString();
			index = start;
		}

		if (index < line.length()) {
			String substr = line.substring(index, line.length());
			sb.append(substr);
		}

		return Html.fromHtml(sb.toString(), imageGetter, null);
	}

	/**
	 * 返回键
	 */
	@Override
	public void onBackPressed() {
		// Back first closes the top overlay through isBack. Only when none is open does it ask to
		// leave, using the tournament variant if a tournament is running and the player is seated.
		// If building the custom dialog runs out of memory, a plain AlertDialog is used instead.
		// Any other exception leaves directly, and if that fails the activity just finishes.
		try {
			if (!isBack()) {
				if (GameRoomMgr.getInstance().isTournamentRunning()
						&& GameRoomMgr.getInstance().isRoleMainPlayerSitDown()) {
					try {
						DialogLeaveTournamentTable dlt = new DialogLeaveTournamentTable(this);
						dlt.setListener(this);
						dlt.show();
					} catch (OutOfMemoryError e) {
						showDefalutDialogLeaveTable(R.string.dialog_leave_table_title, R.string.dialog_leave_tournament_table_tip);
					}
				} else {
					try {
						DialogLeaveTable dlt = new DialogLeaveTable(this);
						dlt.setListener(this);
						dlt.show();
					} catch (OutOfMemoryError e) {
						showDefalutDialogLeaveTable(R.string.dialog_leave_table_title, R.string.dialog_leave_table_tip);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				leaveRoom();
			} catch (Exception e1) {
				finish();
			}
		}

	}
	
	/**
	 * Fallback confirmation: OK leaves the room.
	 */
	private void showDefalutDialogLeaveTable(int title, int message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton(getString(R.string.button_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						leaveRoom();
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Closes at most one layer per call, in this order: chat, raise bar, previous hand, hand
	 * ranking, menu. Returns false when nothing was open.
	 */
	private boolean isBack() {
		boolean ret = true;
		if (isChatPanelVisible()) {
			showChatPanel(false);
		} else if (isSeekBarVisible()) {
			showSeekBar(false);
		} else if (isPreviousHandVisible()) {
			hidePreviousHandPanel(null);
		} else if (isHandRankVisible()) {
			onHideRankingClicked(null);
		} else if (isMenuInit() && menuPanel.getVisibility() == View.VISIBLE) {
			showMenuPanel(false);
		} else {
			ret = false;
		}

		return ret;
	}

	/**
	 * 快捷短语
	 */
	@Override
	public void onQuickChat(String msg) {
		HandlerGameRoom.getInstance().requestSendChatMessage(msg);
		showChatPanel(false);
	}

	/**
	 * 表情
	 */
	@Override
	public void onEmotion(int id) {
		HandlerGameRoom.getInstance().requestSendEmotion(id);
		showChatPanel(false);
	}

	public void onCloseChatBarClicked(View view) {
		if (isChatPanelVisible()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// When the hide call returns true the panel closes after 1200 ms; otherwise it closes
			// at once.
			if (imm.hideSoftInputFromWindow(chatInput.getWindowToken(),
					InputMethodManager.RESULT_UNCHANGED_SHOWN)) {
				closeChatPanelDelayed(1200);
			} else {
				showChatPanel(false);
			}
		}
	}

	/**
	 * The bar is hidden with GONE.
	 */
	public void showSeekBar(boolean show) {
		if (show) {
			mRaiseSeekBar.setVisibility(View.VISIBLE);
		} else {
			mRaiseSeekBar.setVisibility(View.GONE);
		}
	}

	private void closeChatPanelDelayed(long timeMillis) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showChatPanel(false);
			}
		}, timeMillis);
	}

	@Override
	public void onLevelUp(int level) {

	}

	@Override
	public void onAcceptFriendRequest(PlayerInfo info) {
		// The new-buddy panel is inflated once. Each notice closes itself after 3 s if the screen
		// is still in the foreground.
		if (!isNewBuddyPanelInit()) {
			ViewStub viewStub = (ViewStub) findViewById(R.id.panel_new_buddy_viewstub);
			newBuddyPanel = viewStub.inflate();
		}

		final PanelNewBuddy panelNewBuddy = new PanelNewBuddy(this, newBuddyPanel);
		panelNewBuddy.setPlayerInfo(info);
		panelNewBuddy.show();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (alive) {
					if (panelNewBuddy.isShowing()) {
						panelNewBuddy.dismiss();
					}
				}
			}
		}, 3000);
	}

	@Override
	public void onInitRoom() {
		// Room data has arrived, so the loading cover is removed and old chat rows are cleared.
		loadingPanel.setVisibility(View.GONE);
		resetUI();
	}

	@Override
	public void onExistFriend() {
	}

	@Override
	public void onAddChipsClicked() {
		showDialogMall(true);
	}

	@Override
	public void onBuyInClicked(long value, int seatId) {
		// An empty seat holds user id -1. If the chosen seat is taken, the first empty seat is
		// used, and nothing is sent when the table is full.
		SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfo(seatId);
		if (seatInfo != null && seatInfo.getUserID() == -1L) {
			requestSitDown(seatId, value);
		} else {
			// 所选择的座位号有人
			int findEmptySeatId = GameRoomMgr.getInstance().findEmptySeatId();
			if (findEmptySeatId != -1) {
				requestSitDown(findEmptySeatId, value);
			}
		}
	}

	@Override
	public void onProgressChanged(int progress) {
		// Uses the same linear mapping as the raise click, so the hint shows exactly the amount
		// confirm will send.
		if (mRaiseSeekBar.getTag() != null) {
			RaiseHolder holder = (RaiseHolder) mRaiseSeekBar.getTag();
			long value = (long) (holder.minRaise + ((holder.maxRaise - holder.minRaise) * progress / 100.0f));
			mRaiseSeekBar.setHintText("$" + StringUtil.getValueWithUnit(value));
		}
	}

	public void onQuickChatClicked(View v) {
		DialogChat dialog = new DialogChat(this);
		dialog.setListener(this);
		// The false flag and the emotion button's true flag select which panel DialogChat opens
		// with.
		dialog.setDefaultPanel(false);
		dialog.show();
	}

	public void onEmotionClicked(View v) {
		DialogChat dialog = new DialogChat(this);
		dialog.setListener(this);
		dialog.setDefaultPanel(true);
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}

	public void onCloseMenuClicked(View v) {
		showMenuPanel(false);
	}

	public void onHideRankingClicked(View view) {
		// The panel is hidden before the slide-out animation is started on it.
		Animation anim = AnimationUtils.loadAnimation(this,R.anim.push_left_out);

		handRankPanel.setVisibility(View.GONE);
		handRankPanel.startAnimation(anim);
	}

	public void onShowRankingClicked(View view) {
		Animation anim = AnimationUtils.loadAnimation(this,R.anim.push_left_in);

		handRankPanel.setVisibility(View.VISIBLE);
		handRankPanel.startAnimation(anim);
	}

	/**
	 * During a running tournament, a seated player must confirm first, and auto rebuy is left as
	 * it is. Otherwise auto rebuy is switched off before standing so the player is not re-seated.
	 * The menu closes in both cases.
	 */
	public void onStandUpClicked(View v) {
		if (GameRoomMgr.getInstance().isTournamentRunning()
				&& GameRoomMgr.getInstance().isRoleMainPlayerSitDown()) {
			DialogStandUpTournamentTable dialog = new DialogStandUpTournamentTable(
					this);
			dialog.setListener(this);
			dialog.show();
		} else {
			isAutoRebuy = false;
			requestStandUp();
		}
		showMenuPanel(false);
	}

	@Override
	public void onStandUpTournamentTableClicked() {
		requestStandUp();
	}

	private void requestStandUp() {
		HandlerGameRoom.getInstance().requestStandUp();
	}

	public void onExitToLobbyClicked(View v) {
		showMenuPanel(false);
		leaveRoom();
	}

	public void onSendClicked(View v) {
		// Empty input is ignored. The filter is created on first send and reused. After sending,
		// the input is cleared, the keyboard is hidden and the panel closes 1200 ms later.
		String strMsg = chatInput.getText().toString();
		if (strMsg.length() != 0) {

			if (chatFilter == null) {
				chatFilter = new ChatFilter(this);
			}

			strMsg = chatFilter.filter(strMsg);

			HandlerGameRoom.getInstance().requestSendChatMessage(strMsg);
			chatInput.setText("");
			chatInput.clearFocus();

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);
			closeChatPanelDelayed(1200);
		}
	}

	public void onGoBackClicked(View view) {
		// While the room is still loading, back leaves at once, opening the tournament list first
		// for shootouts. Otherwise it opens the menu.
		if (loadingPanel.getVisibility() == View.VISIBLE){
			checkShootout();
			finish();
		} else {
			showMenuPanel(true);
		}
	}

	public void onGetChipsClicked(View view) {
		showDialogMall(true);
	}

	/**
	 * 点击气泡，可打开/关闭聊天面板
	 */
	public void onShowChatPanelClicked(View v) {

		v.clearFocus();
		showChatPanel(!isChatPanelVisible());
	}

	private void checkShootout() {
		if (isShootout) {
			Intent intent = new Intent(this, ActivityRoomListTournament.class);
			intent.putExtra("ROOM_TYPE", "TAB_MTT");
			startActivity(intent);
		}
	}
	
	private void leaveRoom() {
		leaveRoom(Activity.RESULT_CANCELED);
	}
	
	/**
	 * Cancels a pending toast hide, stands up before leaving, drops the static instance and the
	 * listener, then clears the previous-hand data. A RESULT_CANCELED result is sent as 14; any
	 * other code passes through unchanged.
	 */
	private void leaveRoom(int resultCode) {
		handler.removeCallbacks(toastMsgRunnable);
		HandlerGameRoom.getInstance().requestStandUp();
		HandlerGameRoom.getInstance().requestLeaveRoom();
		if (this.instanceID == this.id) {
			instance = null;
		}
		HandlerGameRoom.getInstance().removeListener(this);
		try {
			PreHandMgr.getInstance().clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		setResult(resultCode == Activity.RESULT_CANCELED ? 14 : resultCode);
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	/**
	 * Leaves the current room, then one second later joins again through joinRoom(int). The branch
	 * taken is whichever one matches ENTER_ROOM_LOW.
	 */
	public void onChangeRoomClicked(View view) {
		changeRoom();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				joinRoom(MsgRequestJoinRoom.ENTER_ROOM_LOW);
			}
		}, 1000);
	}

	/**
	 * Auto rebuy is turned off and the loading cover shown. A pending turn is folded through the
	 * manual fold listener, whose click ignores its view argument, so null is fine. The player
	 * then stands and leaves.
	 */
	private void changeRoom() {
		onSetAutoRebuy(false);
		loadingPanel.setVisibility(View.VISIBLE);
		if (RoleMainPlayer.getInstance().isInBet()) {
			onManualFoldClicked.onClick(null);
		}
		HandlerGameRoom.getInstance().requestStandUp();
		HandlerGameRoom.getInstance().requestLeaveRoom();
	}

	public void onServerTellStandUp() {

	}

	@Override
	public void onWeekWinnerPlayAgainClicked() {
		// Continues only when checkEnought accepts. It leaves this room and opens a new game
		// screen for the last first-room id.
		if (HandlerWeekTournament.getInstance().checkEnought(this)) {
			leaveRoom();
			startGameByRoomId(this,
					HandlerWeekTournament.getInstance().getLastFirstRoomId());
		}
	}

	@Override
	public void onExitWeekWinnerRoom() {
		leaveRoom();
	}

	public void showWaitMsgInWeekWinnerRoom() {
		// With a 5-seat table, four seats are subtracted from the empty count. For example, 5
		// empty seats show 1.
		int numberOfPlayer = GameRoomMgr.getInstance().getNumEmptySeats();
		if (GameRoomMgr.getInstance().getNumSeats() == 5) {
			numberOfPlayer -= 4;
		}
		String msg = getString(R.string.wait_for_other_player, numberOfPlayer);
		showCustomToast(msg);
	}

	public void onHallOfFameMemberComin(String name) {
		showToastMsgBox(getString(R.string.welcome_hall_of_fame_comein, name));
	}

	@Override
	public void onFastFoldRoomInfo(MsgRespFastFoldRoomInfo msg) {
		// Only a not-enough-chips report acts, sending the player back to the fast-fold screen.
		if (msg.isNotEnoughChips()) {
			onLeaveFastFoldRoom();
		}
	}

	public void onLeaveFastFoldRoom() {
		if (GameRoomMgr.getInstance().getRoomInfo().getRoomType() == RoomListMgr.ROOM_TYPE_FAST_FOLD) {
			leaveRoom();
			startNewActivity(new Intent(this, ActivityFastFold.class));
		}
	}

	public void onWeekWinnerBuyinClicked(View view) {
		hideWeekWinnerBuyin();
		onWeekWinnerPlayAgainClicked();
	}

	/**
	 * Only room type 50 acts, showing the bad result for a stored non-first place.
	 */
	public void onServerTellLevelTable() {
		switch (GameRoomMgr.getInstance().getRoomInfo().getRoomType()) {
		case 50:
			if (weekTournamentResultRank > 0) {
				showGameRankDialogWeekTournamentResultBad(weekTournamentResultRank);
			}
			break;
		}
	}

	public void onNotifyDeailTimeoutStandUp() {
		// Leaves with the result code 9598 in place of the default 14.
		leaveRoom(9598);
	}

	/**
	 * 领取在线宝箱金币
	 * 
	 * @param view
	 */
	public void onlineChestClicked(View view) {

		requestCliamLineChest();
	}

	private void requestCliamLineChest() {
		// A claim is requested only when the countdown has reached zero and the chest is not at
		// the top. Otherwise a toast shows the remaining time or that the chest is complete.
		long time = onlineChestInfo.getSurplusTime();
		if (time <= 0) {
			if (onlineChestInfo.isOverTop()) {
				String msg = getString(R.string.game_room_cliam_onlinechest_complete);
				showToastMsgBox(msg);
			} else {
				HandlerGameRoom.getInstance().requestCliamOnlineChest(
						RoleMainPlayer.getInstance().getUserID());
			}
		} else {
			String message = getString(R.string.game_room_cliam_onlinechest_fail,
					StringUtil.getTimeFormat(time));
			showToastMsgBox(message);
		}
	}

	/**
	 * Stops the countdown and shows the open box with the claim label.
	 */
	private void onlineChestComplete() {
		onlineChestStared = false;
		tvOnlineChestTime.setText(R.string.button_claim_chip);
		try {
			ivOnlineChestLogo.setImageResource(R.drawable.game_room_box_open);
		} catch (OutOfMemoryError e) {
		}
	}

	private void onlineChestOverTop() {
		onlineChestStared = false;
		tvOnlineChestTime.setText("");
		ivOnlineChestLogo.setImageResource(R.drawable.game_room_box);
		// A step of -1 hides the chest icon entirely.
		if (onlineChestInfo.step == -1) {
			ivOnlineChestLogo.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLevelTableClicked() {
		leaveRoom();
	}

	public void showDialogAddBuddyLimit() {
		if (alive) {
			final DialogAddBuddyLimit dialog = new DialogAddBuddyLimit(this);
			dialog.show();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (alive) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}
			}, 3000);
		}
	}

	/**
	 * When a stored notice is enabled, it replaces the action bar for 5 s. Whether it was shown is
	 * then passed to updateGameNoticeInfo. Nothing happens when no notice is stored.
	 */
	public void showGameNotice() {
		boolean isNext = false;
		GameNoticeInfo info = PreferencesMgr.getInstance().getGameNoticeInfo(this);
		if(info != null){
			if(info.enable()){
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.ani_in_to_up);
				adPanel.setText(info.getNotice());
				adPanel.setVisibility(View.VISIBLE);
				adPanel.startAnimation(anim);
				
				Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.ani_out_to_down);
				btnPanel.setVisibility(View.INVISIBLE);
				btnPanel.startAnimation(anim1);
				
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						hideGameNotice();
					}
				}, 5000);
				isNext = true;
			}
			PreferencesMgr.getInstance().updateGameNoticeInfo(this, isNext);
		}
	}

	public void hideGameNotice() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.ani_out_to_down);
		adPanel.setVisibility(View.GONE);
		adPanel.startAnimation(anim);
		
		Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.ani_in_to_up);
		btnPanel.setVisibility(View.VISIBLE);
		btnPanel.startAnimation(anim1);
	}

	/**
	 * A single shared instance, so removeCallbacks can cancel a pending hide before it fires.
	 */
	private Runnable toastMsgRunnable = new Runnable() {
		@Override
		public void run() {
			hideToastMsgBox();
		}
	};

	/**
	 * Each new message restarts the 5-second hide timer, so the latest message always stays up for
	 * the full time.
	 */
	public void showToastMsgBox(String msg) {
		handler.removeCallbacks(toastMsgRunnable);

		tvToastMsgBox.setText(msg);
		tvToastMsgBox.setVisibility(View.VISIBLE);

		handler.postDelayed(toastMsgRunnable, 5000);
	}

	private void showToastMsgBox(int msgID) {
		showToastMsgBox(getString(msgID));
	}

	private void hideToastMsgBox() {
		tvToastMsgBox.setVisibility(View.GONE);
	}

	// -------------------- from DialogOtherPlayerInfoListener backword ------------------------------------
	@Override
	public void onAddAsBuddyClicked(PlayerInfo info) {
		// Players for whom isPd2 is true cannot be added. At 100 friends or more, the limit dialog
		// is shown instead of a request.
		if (info.isPd2()) {
			showToastMsgBox(getString(R.string.pd2_add_buddy_fail_msg, info.getName()));
		} else if (FriendMgr.getInstance().getFriendList().size() >= 100) {
			showDialogAddBuddyLimit();
		} else {
			HandlerGameRoom.getInstance().requestAddBuddy(info.getUserID());
		}
	}

	@Override
	public void onBuyGiftClicked(PlayerInfo info) {
		// Gifts need a seat, so players without one are ignored.
		SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfoByUserId(info.getUserID());
		if (seatInfo != null) {
			showGiftShopDialog(seatInfo.getSeatId());
		}
	}

	// -------------------- from DialogOtherPlayerInfoListener backward ------------------------------------

	// -------------------- from PanelAcceptBuddyListener backword -----------------------------------------
	@Override
	public void onAcceptClicked(PlayerInfo info) {
		// The same 100-friend limit applies when accepting an invite.
		if (FriendMgr.getInstance().getFriendList().size() >= 100) {
			showDialogAddBuddyLimit();
		} else {
			HandlerGameRoom.getInstance().requestAcceptInvite(info.getUserID());
		}
	}

	@Override
	public void onDenyClicked(PlayerInfo info) {
	}

	// ---------- from PanelAcceptBuddyListener backward ----------

	@Override
	public void onBuyInSNGClicked(long buyInFee, int seatId) {
		// Same seat fallback as onBuyInClicked, using the SNG fee as the amount.
		SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfo(seatId);
		if (seatInfo != null && seatInfo.getUserID() == -1L) {
			requestSitDown(seatId, buyInFee);
		} else {
			// 所选择的座位号有人
			int findEmptySeatId = GameRoomMgr.getInstance().findEmptySeatId();
			if (findEmptySeatId != -1) {
				requestSitDown(findEmptySeatId, buyInFee);
			}
		}

	}

	@Override
	public void onResultGoodClicked() {
		leaveRoom();
	}

	@Override
	public void onResultBadClicked() {
		// 离开SNG房间
		leaveRoom();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Only the Done IME action sends; other actions return false.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			onSendClicked(v);
			handled = true;
		}
		return handled;
	}

	@Override
	public void onMaintenaceClicked() {
		// 维护离开
		leaveRoom();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	public void onPreviousHandClicked(View view) {
		if (!PreHandMgr.getInstance().hasPreHand()) {
			showToastMsgBox(R.string.game_room_no_previous);
		} else {
			if (!isPreviousHandPanelInit()) {
				initPreviousHandViews();
			}
			
			showPreviousHandPanel();
		}
	}

	private void showPreviousHandPanel() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.screenshot_appearence);
		previousHandPanel.setVisibility(View.VISIBLE);
		previousHandPanel.startAnimation(anim);

		// Contents are rebuilt only when isNext reports new data; otherwise the last contents are
		// shown again. The loop keeps overwriting the selection, so the last row marked isRoleMain
		// is the one selected.
		if (PreHandMgr.getInstance().isNext()) {
			publicCardLayout.removeAllViews();
			try {
				BestCardView view = new BestCardView(this.getApplicationContext(),
						PreHandMgr.getInstance().getPublicCard(), 1);
				publicCardLayout.addView(view);
			} catch (OutOfMemoryError e) {
			} catch(Exception e){
			}
			
			ArrayList<PreHandData> data = PreHandMgr.getInstance().getPreHandDataList();
			PreHandAdapter adapter = new PreHandAdapter(this, data);
			handCardList.setAdapter(adapter);
			
			for(int i =0;i < data.size();i++){
				if(data.get(i).isRoleMain){
					handCardList.setSelection(i);
				}
			}
		}
	}

	public void hidePreviousHandPanel(View view) {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.screenshot_disappearence);
		previousHandPanel.setVisibility(View.GONE);
		previousHandPanel.startAnimation(anim);
	}
	
	@Override
	protected void onMsgDownLoadFinish(Context context, Intent intent){
		Bundle bundle = intent.getExtras();
		// Only the first broadcast that carries extras is handled, because the flag is set right
		// away. A toast appears only when the byte "msgKey" equals 3.
		if(bundle != null && !isUnPropmtInstall){
			isUnPropmtInstall = true;
			byte result = bundle.getByte("msgKey", (byte) 0);
			if(result == 3){
				showToastMsgBox(getString(R.string.downloadfinish2));
			}
		}
	}

	@Override
	public void onSetAutoRebuy(boolean autoRebuy) {
		isAutoRebuy = autoRebuy;
	}

	public void autoBuy(int seatId) {
		// Acts only with auto rebuy on and an empty stack. Too few chips for the minimum opens the
		// mall. Otherwise the buy-in is the lesser of rebuyChips and the player's chips; for
		// example, 2000 and 1500 give 1500.
		if (isAutoRebuy) {
			SeatInfo seatInfo = GameRoomMgr.getInstance().getRoleMainSeatInfo();
			if (seatInfo.getChipRemain() <= 0) {
				if (RoleMainPlayer.getInstance().getChips() < GameRoomMgr.getInstance().getRoomInfo().getMinBuyIn()) {
					onAddChipsClicked();
				} else {
					long buyin = Math.min(rebuyChips, RoleMainPlayer.getInstance().getChips());
					requestSitDown(seatId, buyin);
				}
			}
		}
	}

	/**
	 * Passes the room id in KEY_ROOM_ID for joinRoom(int) to read.
	 */
	public static void startGameByRoomId(BaseActivity curActivity, int roomId) {
		Intent intent = new Intent();
		intent.putExtra(KEY_ROOM_ID, roomId);
		intent.setClass(curActivity, ActivityGameRoom.class);
		curActivity.startNewActivity(intent);
		curActivity.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
	}

	/**
	 * Passes the parcel in KEY_NEW_JOIN_ROOM_DATA, which setupControls checks before the room id.
	 */
	public static void startGameByRoomData(BaseActivity curActivity,
			MsgRequestNewJoinRoom msg) {
		Intent intent = new Intent();
		intent.putExtra(KEY_NEW_JOIN_ROOM_DATA, msg);
		intent.setClass(curActivity, ActivityGameRoom.class);
		curActivity.startNewActivity(intent);
		curActivity.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
	}

	/**
	 * Inflates the toast layout once and shows its parent. It stays visible until hideCustomToast
	 * is called.
	 */
	private void showCustomToast(String msg) {
		if (mToastView == null) {
			ViewStub viewStub = (ViewStub) findViewById(R.id.layout_game_room_custom_toast_viewstub);
			View inflatedView = viewStub.inflate();
			mToastView = (TextView) inflatedView.findViewById(R.id.toastView);
		}

		ViewGroup parent = (ViewGroup) mToastView.getParent();
		if (parent != null) {
			parent.setVisibility(View.VISIBLE);
		}
		mToastView.setText(msg);
	}

	public void hideCustomToast() {
		if (mToastView != null) {
			ViewGroup parent = (ViewGroup) mToastView.getParent();
			if (parent != null) {
				parent.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The view is inflated and wrapped once, then refreshed with the place on every call.
	 */
	private void showWeekWinnerBuyin(int place) {
		if (weekWinnerBuyinView == null) {
			ViewStub viewStub = (ViewStub) findViewById(R.id.layout_game_room_week_winner_buyin_viewstub);
			View inflatedView = viewStub.inflate();
			weekWinnerBuyinView = new WeekWinnerBuyinView(inflatedView);
		}
		weekWinnerBuyinView.setData(place,
				HandlerWeekTournament.getInstance().getLastRoomFee());
		weekWinnerBuyinView.show();
	}

	public void hideWeekWinnerBuyin() {
		if (weekWinnerBuyinView != null) {
			weekWinnerBuyinView.hide();
		}
	}

	/**
	 * Holds the inflated buy-in panel. The message uses the zero-based place as an index into
	 * R.array.sng_place. The button text is built from getLastRoomFeeUnit's fee and unit.
	 */
	class WeekWinnerBuyinView {
		View view;
		TextView msgView;
		Button btnBuyin;

		public WeekWinnerBuyinView(View view) {
			this.view = view;
			msgView = (TextView) view.findViewById(R.id.msg_view);
			btnBuyin = (Button) view.findViewById(R.id.btn_buyin);
		}

		public void setData(int place, long fee) {
			msgView.setText(getResources().getString(
					R.string.game_room_week_winner_buyin,
					getResources().getStringArray(R.array.sng_place)[place]));
			WeekTournamentBuyinInfo.RoomFeeUnit roomFeeUnit = HandlerWeekTournament
					.getInstance().getLastRoomFeeUnit();
			String buyInString = String.format("%s %s %s",
					getString(R.string.week_winner_result_good_buyin),
					StringUtil.getValueWithUnit(roomFeeUnit.fee),
					getString(roomFeeUnit.unit));
			btnBuyin.setText(buyInString);
		}

		public void show() {
			view.setVisibility(View.VISIBLE);
		}

		public void hide() {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Each lazy panel counts as initialized once its inflated view is stored; ViewStub.inflate can
	 * be called only once.
	 */
	private boolean isPreviousHandPanelInit() {
		return previousHandPanel != null;
	}

	private void initPreviousHandViews() {
		previousHandPanel = previousHandPanelViewStub.inflate();
		publicCardLayout = (LinearLayout) previousHandPanel
				.findViewById(R.id.game_room_previous_hand_public_card_layout);
		handCardList = (ListView) previousHandPanel
				.findViewById(R.id.game_room_previous_hand_card_list);
	}

	private boolean isChatPanelInit() {
		return layoutChatPanel != null;
	}

	private void initChatViews() {
		layoutChatPanel = (RelativeLayout)layoutChatPanelViewStub.inflate();
		chatMessageList = (ListView) layoutChatPanel.findViewById(R.id.game_room_chatview_list);
		chatInput = (EditText) layoutChatPanel.findViewById(R.id.game_room_chatinput);
		chatInput.setOnEditorActionListener(this);
		
		initRoomMessage();
	}

	private boolean isMenuInit() {
		return menuPanel != null;
	}

	private void initMenuViews() {
		menuPanel = menuPanelViewStub.inflate();
		menuStandup = menuPanel.findViewById(R.id.layout_game_room_standup);
	}

	public boolean isRebuy() {
		return isAutoRebuy;
	}

	public void setRebuy(boolean isRebuy) {
		this.isAutoRebuy = isRebuy;
	}

	public long getRebuyChips() {
		return rebuyChips;
	}

	public void setRebuyChips(long rebuyChips) {
		this.rebuyChips = rebuyChips;
	}

	public void setShootout(boolean isShootout) {
		this.isShootout = isShootout;
	}

	private boolean isAcceptBuddyPanelInit() {
		return acceptBuddyPanel != null;
	}

	private boolean isNewBuddyPanelInit() {
		return newBuddyPanel != null;
	}

	/**
	 * Hides the chest and stops any countdown loop.
	 */
	private void onlineChestError() {
		ivOnlineChestLogo.setVisibility(View.GONE);
		tvOnlineChestTime.setText("");
		onlineChestStared = false;
	}

	private void requestSitDown(int seatId, long value) {
		HandlerGameRoom.getInstance().requestSitDown(seatId, value);
	}

	@Override
	public void onReportClicked(PlayerInfo info) {
		// Records the report, then refreshes that player's seat locally.
		MyApplication.getInstance().addReportFriend(info.getUserID());
		GameRoomMgr.getInstance().updateLocalGameRoomSeat(info.getUserID());
	}
	
	@Override
	public void onClick(View v) {
		// Only the voice bubble in chat rows is routed here, and it shows the unsupported-voice
		// tip.
		if(v.getId() == R.id.game_room_chatlist_icon){
			showToastMsgBox(R.string.unsupport_voice_tip);
		}
	}

	/**
	 * While waiting for the gold table, the invite button replaces the previous-hand button. Once
	 * the table starts, they swap back and any open invite is closed.
	 */
	public void onWaitWeekTournamentGoldTableStart() {
		btnPreviousHand.setVisibility(View.GONE);
		btnWeekTournamentInvite.setVisibility(View.VISIBLE);
	}
	
	public void onWeekTournamentGoldTableStarted() {
		btnPreviousHand.setVisibility(View.VISIBLE);
		btnWeekTournamentInvite.setVisibility(View.GONE);
		if(dialogWeekTournamentInvite != null && dialogWeekTournamentInvite.isShowing()){
			dialogWeekTournamentInvite.dismiss();
		}
	}
	
	/**
	 * Any earlier invite dialog is dismissed and replaced by a new one for the last first-room id.
	 */
	public void onWeekTournamentInviteClicked(View view) {
		if(dialogWeekTournamentInvite != null){
			dialogWeekTournamentInvite.dismiss();
			dialogWeekTournamentInvite = null;
		}
		dialogWeekTournamentInvite = new DialogWeekTournamentInvite(this, HandlerWeekTournament.getInstance().getLastFirstRoomId());
		dialogWeekTournamentInvite.show();
	}
	
	@Override
	protected boolean needShowWeekTournamentInvite() {
		// Invites are shown only when no game is running and this is not a week-winner room.
		return !GameRoomMgr.getInstance().isRunning() && ! GameRoomMgr.getInstance().isWeekWinnerRoom();
	}
	
	/**
	 * Counts every multi-table arrival, but only the first three per screen show a toast.
	 */
	int showMulitTableTimes = 0;
	public void showMulitTablePlayerIn(PlayerInfo pi) {
		showMulitTableTimes++;
		if (showMulitTableTimes <= 3) {
			showToastMsgBox(getString(R.string.pd2_mulit_table_player_in_tip, pi.getName()));
		}
	}
	
	/**
	 * Collects the names of room players whose isPd2 returns true, comma-separated with the
	 * trailing comma removed. The toast is shown only if at least one matched.
	 */
	public void onForEveryOneGift() {
		ArrayList<PlayerInfo> roomPlayers = GameRoomMgr.getInstance().getRoomPlayerList();
		StringBuilder sb = new StringBuilder();
		for(PlayerInfo pi : roomPlayers){
			if(pi.isPd2()){
				sb.append(pi.getName()).append(",");
			}
		}
		if(sb.length() > 0){
			sb.deleteCharAt(sb.length() - 1);
			showToastMsgBox(getString(R.string.unsupport_send_gift, sb.toString()));
		}
		
	}
}
