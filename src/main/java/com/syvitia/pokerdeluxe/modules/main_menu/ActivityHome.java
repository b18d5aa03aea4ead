/*
 * Runs the lobby screen. On first launch a terms-of-service dialog must be accepted before
 * inintRoom builds the screen. inintRoom wires the views, then starts background fetches for event
 * counts, offers, the lobby notice, the mall banner and recommendations. Worker threads report
 * back through the Handler built in setupControls, using the integer codes 6 to 11, or through
 * runOnUiThread. onDestroy sets that Handler to null so late results are dropped. onResume
 * refreshes player data, the banner and pending install rewards, and registers the week-tournament
 * listener that onPause removes. Button handlers mostly open another activity through
 * startNewActivity or show a dialog.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gcm.GCMRegistrar;
import com.syvitia.invitegame.ClientInfo;
import com.syvitia.invitegame.OnBzbRecommendListener;
import com.syvitia.invitegame.OnIggRecommendListener;
import com.syvitia.invitegame.RecommendInfoBzb;
import com.syvitia.invitegame.RecommendManager;
import com.syvitia.pokerdeluxe.BzbRecommend;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.Constant;
import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.DialogRecommend;
import com.syvitia.pokerdeluxe.DialogTermsOfService;
import com.syvitia.pokerdeluxe.InstancesMgr;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.ServerBzbRecommendInfo;
import com.syvitia.pokerdeluxe.ServerConfig;
import com.syvitia.pokerdeluxe.ServerUtilities;
import com.syvitia.pokerdeluxe.UserInfoActivity;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.error.UEHandler;
import com.syvitia.pokerdeluxe.handler.HandlerHome;
import com.syvitia.pokerdeluxe.handler.HandlerUserAccount;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.advertisement.GuideVipInfo;
import com.syvitia.pokerdeluxe.modules.advertisement.MallBannerInfo;
import com.syvitia.pokerdeluxe.modules.download.ActivityDownloadHelp;
import com.syvitia.pokerdeluxe.modules.download.DialogDownloadFinish;
import com.syvitia.pokerdeluxe.modules.download.DownloadService;
import com.syvitia.pokerdeluxe.modules.event.ActivityEvent;
import com.syvitia.pokerdeluxe.modules.friend.RequestChipsMgr;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.gift_shop.DialogGiftShop;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.modules.main_menu.login_event.DialogLoginEvent;
import com.syvitia.pokerdeluxe.modules.main_menu.login_event.LoginEventMgr;
import com.syvitia.pokerdeluxe.modules.mall.BillingManager;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreGold;
import com.syvitia.pokerdeluxe.modules.message_center.ActivityMessageCenter;
import com.syvitia.pokerdeluxe.modules.message_center.SystemInfoMgr;
import com.syvitia.pokerdeluxe.modules.mvp_store.ActivityMvpStore;
import com.syvitia.pokerdeluxe.modules.mvp_store.DialogUnVip;
import com.syvitia.pokerdeluxe.modules.room_list.ActivityNewNormalRoomBuyIn;
import com.syvitia.pokerdeluxe.modules.room_list.ActivityRoomListTournament;
import com.syvitia.pokerdeluxe.modules.room_list.ActivityRoomListVip;
import com.syvitia.pokerdeluxe.modules.settings.ActivityGuestBindIgg;
import com.syvitia.pokerdeluxe.modules.settings.ActivityGuestBindThird;
import com.syvitia.pokerdeluxe.modules.settings.ActivitySettings;
import com.syvitia.pokerdeluxe.modules.settings.ActivityTermsOfService;
import com.syvitia.pokerdeluxe.modules.settings.DialogLogoutGuest;
import com.syvitia.pokerdeluxe.modules.settings.DialogUpgradeFail;
import com.syvitia.pokerdeluxe.modules.settings.DialogUpgradeSuccess;
import com.syvitia.pokerdeluxe.modules.slot.DialogRewardTable;
import com.syvitia.pokerdeluxe.modules.slot.DialogSlot;
import com.syvitia.pokerdeluxe.modules.task.ActivityTasks;
import com.syvitia.pokerdeluxe.modules.week_tournament_invite.WeekTournamentInviteMgr;
import com.syvitia.pokerdeluxe.modules.week_winner.HallOfFameActivity;
import com.syvitia.pokerdeluxe.modules.week_winner.HallOfFameViewHolder;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinActivity;
import com.syvitia.pokerdeluxe.msg.MsgCastEnterWeekRoom;
import com.syvitia.pokerdeluxe.msg.MsgNoticePurchase;
import com.syvitia.pokerdeluxe.msg.MsgRequestJoinRoom;
import com.syvitia.pokerdeluxe.msg.MsgRespBzbPushReward;
import com.syvitia.pokerdeluxe.msg.MsgRespTimesHallOfFame;
import com.syvitia.pokerdeluxe.msg.MsgRespWeekWinnerRank;
import com.syvitia.pokerdeluxe.msg.MsgRespWeekWinnerRoomInfo;
import com.syvitia.pokerdeluxe.msg.NetTimesFameInfo;
import com.syvitia.pokerdeluxe.msg.WeekWinnerUserRingLevelInfo;
import com.syvitia.pokerdeluxe.offer.ApplovinOffer;
import com.syvitia.pokerdeluxe.offer.ForceOffer;
import com.syvitia.pokerdeluxe.offer.IOffer;
import com.syvitia.pokerdeluxe.offer.Offer;
import com.syvitia.pokerdeluxe.offer.OfferMgr;
import com.syvitia.pokerdeluxe.util.Caches;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.DeviceUtil;
import com.syvitia.pokerdeluxe.util.NetTool;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.BzbRecommendView;
import com.syvitia.pokerdeluxe.widget.HelveticaBoldTextView;
import com.syvitia.pokerdeluxe.widget.HorizontalProgressBar;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the callback target for HandlerHome, HandlerWeekTournament, WeekTournamentInviteMgr and
 * the lobby dialogs. Each dialog is given this as its listener, so its buttons come back as the
 * overridden methods below.
 */
public class ActivityHome extends UserInfoActivity implements
		HandlerHome.OnPlayerInfoChangedLisener,
		HandlerHome.OnHomeListener, DialogRate.DialogRateListener,
		DialogExitGame.DialogExitGameListener, DialogLogoutGuest.DialogLogoutGuestListener, DialogGuestUpgrad.DialogGuestUpgradeListener,
		DialogUpgradeSuccess.DialogGuestUpgradeSuccessListener, DialogLobbyNotice.DialogLobbyNoticeListener, DialogUnVip.OnBecomeVipListener,HandlerWeekTournament.OnWeekTournamentListener,WeekTournamentInviteMgr.WeekTournamentRoomInfoListener{

	/**
	 * Intent extra flag. When it is present and no last_activity extra is set,
	 * handleDisconnectComeBack opens the game room and then removes the extra so a later resume
	 * does not open it again.
	 */
	public static final String KEY_GAME_ROOM = "game_room";

	private MallBannerInfo adInfo;

	private DialogUnVip dialogUnVip;
	/**
	 * controlVipGuide shows the guide only when the level is strictly above this value and the
	 * player is MVP. For example, level 5 never qualifies and level 6 does.
	 */
	private final int VIP_GUIDE_LIMIT_LEVEL = 5;
	private TextView mTxtNewEmail = null;
	private TextView mTxtNewEvent = null;
    private ImageView weekTournamentRoom;
    private TextView weekTournamentRoomNumber;
	/**
	 * The message codes 6 to 11 are the values of msg.what in the Handler built in setupControls.
	 * They must stay distinct from each other.
	 */
	private final int SHOW_GUIDE_VIP = 6;// 显示VIP引导框
	private final int HIDE_GUIDE_VIP = 7;// 隐藏VIP引导框
	private final int EVENT_COUNT = 8;// 有新事件
	private final int RESPONSE_OFFER = 9;// 显示OFFER条用
	private final int RESPONSE_FORCE_OFFER = 10;// 显示Offer插屏用
	private final int LOBBY_NOTICE = 11;

	private ImageView mMallBannerView;
	/**
	 * Set by showLoginGift on a first-time login and reset in the next onStart.
	 */
	private boolean isFirstTimeLogin = false;

	private ViewStub guestSetting;
	/**
	 * Created in setupControls and set to null in onDestroy. Worker threads and the timer task
	 * check it for null before posting, so results that arrive after destruction are discarded.
	 */
	private Handler handler = null;
	/**
	 * Loaded from preferences in setupControls. Its delay and period drive the VIP guide timer,
	 * and its end flag decides whether a timer tick shows or hides the guide.
	 */
	private GuideVipInfo guideVipInfo;// 引导框操作类

	// ========================================下载控制===========================================
	private DownloadService mBoundService;
	/**
	 * The download progress bar and its two title labels. Their text follows the download
	 * service's state, set both by onServiceConnected and by the messages handled in
	 * onMsgDownLoad.
	 */
	private HorizontalProgressBar progressBarDownload;
	private HelveticaBoldTextView tvProgressTitle, tvProgressTitle2;

	/**
	 * The timer is created and the task scheduled only by controlVipGuide. The task cancels the
	 * timer itself once the guide is hidden, and onDestroy cancels it too.
	 */
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	private View guideVip;// vip引导框

	private TextView tvSurplusTime;

	private ViewStub hallOfFame;
	/**
	 * Produces a day-level stamp that is compared with the stored EVENT_TIMESTAMP. The event count
	 * is therefore fetched only while the stored stamp is empty or differs from today's.
	 */
	private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy/MM/dd");

	/**
	 * Pads integers to two digits, for example 7 becomes "07".
	 */
	private DecimalFormat nf = new DecimalFormat("00");

	private View hallOfFameView;

	private ImageView recommendPD2View;

	/**
	 * True from onResume until onStop. onReceiveLoginGift shows its dialog only while this is set.
	 */
	private boolean alive = false;

	/**
	 * The chip amount shown in the first-login dialog and in the guest-upgrade success message.
	 */
	private final long DEFAULT_FIRST_LOGIN_BONUS = 30000;

	/**
	 * Maps each first-room id to the view holder that shows it. It is filled once in
	 * initHallOfFameView and read for each hall-of-fame response.
	 */
	private Map<Integer,HallOfFameViewHolder> firstRoomIdHolderViewMap = new HashMap<Integer, HallOfFameViewHolder>();

	/**
	 * Passed to DialogMoreGold. Its callback opens the mall with false, the same argument the gift
	 * shop uses for its gold mall.
	 */
	private DialogMoreGold.DialogGetGoldListener dialogGetGold = new DialogMoreGold.DialogGetGoldListener() {

		@Override
		public void onShowDialogGold() {
			showDialogMall(false);
		}
	};


	/**
	 * The room is set up only after the terms dialog resolves. Accepting saves the flag and builds
	 * the room. Closing still builds the room before exiting, so the teardown in onExitGameClicked
	 * runs against initialised state.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_home);
		MyApplication.getInstance().setDensity(this);
		HandlerHome.getInstance().addOnPlayerInfoChangedListener(this);
		HandlerHome.getInstance().addOnReceiveLoginGiftListener(this);

		boolean showedTermsOfService = PreferencesMgr.getInstance().getBoolean(getApplicationContext(), PreferencesMgr.SHOWED_TERMS_OF_SERVICE);
		if(!showedTermsOfService){
			DialogTermsOfService dialogNoticeBuy = new DialogTermsOfService(this);
			dialogNoticeBuy.setTermsOfServiceListener(new DialogTermsOfService.TermsOfServiceListener() {
				
				@Override
				public void onTermsOfServiceLinkClicked() {
					termsOfServiceLinkClicked();
				}
				
				@Override
				public void onCloseButtonClicked() {
					// closeGame calls onExitGameClicked, which frees cached instances and finishes
					// this activity.
					inintRoom(savedInstanceState);
					closeGame();
				}
				
				@Override
				public void onAngreeButtonClicked() {
					// The flag is saved before setup begins, so the dialog is not shown again on
					// later launches even if setup fails.
					PreferencesMgr.getInstance().putBoolean(getApplicationContext(), PreferencesMgr.SHOWED_TERMS_OF_SERVICE, true);
					inintRoom(savedInstanceState);
				}
			});
			dialogNoticeBuy.show();
			
		}else{
			inintRoom(savedInstanceState);
		}
	}

	private void termsOfServiceLinkClicked() {
		startNewActivity(new Intent(this,ActivityTermsOfService.class));
	}

	/**
	 * setupControls must run first: it creates handler, mTimer, mTimerTask, guideVipInfo and
	 * guideVip, which controlVipGuide and controlEvent read. Exceptions from setupControls are
	 * swallowed, so a failure there shows up later as null fields.
	 */
	private void inintRoom(Bundle savedInstanceState) {
		try {
			setupControls();
		} catch (Exception e) {
			
		}
		controlVipGuide();
		controlEvent();
		controlGcm();
		// A null bundle means a fresh creation rather than a recreation. Offers, the slot popup,
		// the rate prompt, billing, the recommended app and the login gift therefore run only once
		// per real launch.
		if (null == savedInstanceState) {
			controlOffer();
			addUserInfoPanel(true);
			popupSoltWnd();
			showRateDialog();

			try {
				// A billing init failure is reported through UEHandler and does not stop the rest
				// of the setup.
				BillingManager.getInstance().init(ActivityHome.this);
			} catch (Exception e) {
				UEHandler.reportException(this, "billing_init_error", e.getMessage());
			}
			initIggRecommendApp();
			showLoginGift();
		}

		try {
			// Runs inside try because a malformed stored reward id makes Byte.valueOf throw. That
			// exception is printed here and initLoginEvent still runs.
			initBzbRecommend();
		} catch (Exception e) {
			e.printStackTrace();
		}
		initLoginEvent();
		
		// These run on every setup, including a recreation, unlike the block above.
		VendorUserAccountsMgr.getInstance().fetchUserPortaritOneByOne();
		HandlerUserAccount.getInstance().requestFriendStatus();
	}

	/**
	 * 初始化IGG推荐Application
	 */
	private void initIggRecommendApp() {
		// Skipped on a first-time login. Otherwise the client info is built on the UI thread and
		// queryIggRecommend is called from a new thread. Both listener callbacks that show
		// something hop back with runOnUiThread before building a dialog.
		if (!HandlerHome.getInstance().isFirstTimeLogin()) {
			RecommendManager.getInstance().init(ActivityHome.this); // 设置推荐manger
			// 创建用户信息
			ClientInfo client = new ClientInfo();
			// Device identifiers are read inside try, so if reading fails they stay unset while
			// the game id and IGG id are still filled in.
			try {
				client.setImei(PreferencesMgr.getInstance().getDeivceId(
						getApplicationContext()));
				client.setAndroidId(Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID));
			} catch (Exception e) {
				e.printStackTrace();
			}
			client.setGameId(String.valueOf(Configuration.getGameId()));
			client.setIggId(RoleMainPlayer.getInstance().getIggidPromise(ActivityHome.this));

			RecommendManager.getInstance().setInfo(client);
			new Thread(new Runnable() {

				@Override
				public void run() {
					final OnIggRecommendListener listener = new OnIggRecommendListener() {

						@Override
						public void onRecommendAppExist(String packageName) {

						}

						@Override
						public void onPrepare(String imgSrc, String url) {

						}

						@Override
						public void onImageDownloaded(final Bitmap bitmap, String appUrl) {
							// A null bitmap shows nothing. Only a downloaded image produces the
							// DialogRecommend, whose recommend button goes to
							// onRecommondappClicked.
							if (bitmap != null) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (bitmap == null) {
											return;
										}
										DialogRecommend dialog = new DialogRecommend(ActivityHome.this);
										dialog.setDownloadStr(R.string.button_download);
										dialog.setListener(new DialogRecommend.OnRecommendActionListener() {

											@Override
											public void onRecommend() {
												onRecommondappClicked(null);
											}

											@Override
											public void onClose() {
												RecommendManager.getInstance()
														.onClose();
											}
										});
										dialog.setImage(bitmap);
										// Exceptions and out-of-memory errors from show are
										// ignored, so a dialog that cannot be displayed is simply
										// skipped.
										try {
											dialog.show();
										} catch (Exception e) {
		
										} catch (OutOfMemoryError e) {
									
										}
									}
								});
							}
						}

						@Override
						public void onError(String cause) {

						}

						@Override
						public void onImageDownloadFail(String error, final String title, final String content) {

							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// When the image download fails, a text notice is shown
									// instead. Its action HANDLE_TYPE_REDIRECT_RECOMMEND makes
									// onLobbyNoticeClicked call onRecommondappClicked when tapped.
									DialogLobbyNotice dialog = new DialogLobbyNotice(
											ActivityHome.this,
											HANDLE_TYPE_REDIRECT_RECOMMEND,
											RoleMainPlayer.getInstance().isMVP());
									dialog.setListener(ActivityHome.this);
									dialog.setValue(title, content);
									try {
										dialog.show();
									} catch (Exception e) {
									
									}
								}
							});
						}

					};

					ImageView imageView = (ImageView) findViewById(R.id.home_quick_play);
					imageView.getDrawable().getIntrinsicWidth();
					imageView.getDrawable().getIntrinsicHeight();

					RecommendManager.getInstance().queryIggRecommend(listener,
							true, 0, 0);
				}
			}).start();
		}
	}
	
	/**
	 * Exiting from the base class takes the same path as confirming the exit dialog.
	 */
	@Override
	protected void closeGame() {
		onExitGameClicked();
	}

	@Override
	protected void onStart() {
		if (isFirstTimeLogin) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("DEVICE_ID", PreferencesMgr.getInstance().getDeivceId(this));
			isFirstTimeLogin = false;
		}

		super.onStart();
	}

	/**
	 * Does nothing when GCMRegistrar has no registration id. If the id matches the stored one and
	 * an IGG id is already stored, it also returns. Otherwise a new id is saved and the id is
	 * registered with ServerUtilities in an AsyncTask. For example, a matching id with no stored
	 * IGG id registers again without rewriting the id.
	 */
	private void controlGcm() {
		final String regId = GCMRegistrar.getRegistrationId(this);
		if (!TextUtils.isEmpty(regId)) {
			boolean regIdMatch = PreferencesMgr.getInstance().getString(this,
					PreferencesMgr.GCM_REGISTER_ID).equals(regId);
			if (regIdMatch && PreferencesMgr.getInstance().containIggId(this)) {
				return;
			} else {
				if (!regIdMatch) {
					PreferencesMgr.getInstance().putString(this,
							PreferencesMgr.GCM_REGISTER_ID, regId);
				}
			}

			AsyncTask<String, Void, Boolean> gcmRegister = new AsyncTask<String, Void, Boolean>() {

				@Override
				protected Boolean doInBackground(String... params) {
					return ServerUtilities.register(getApplicationContext(),
							params[0]);
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					// The IGG id is marked as stored only after the server registration succeeds,
					// so a failed registration is retried on the next setup.
					if (result) {
						PreferencesMgr.getInstance().putIggId(
								getApplicationContext());
					}
				}
			};
			gcmRegister.execute(regId);
		}
	}

	/**
	 * Runs only when a VIP package name is configured. The guide is hidden if the VIP app is
	 * installed or the player is not both above level 5 and MVP. For example, an MVP at level 6
	 * without the app gets the download service bound and the timer scheduled, provided the period
	 * is positive.
	 */
	private void controlVipGuide() {
		String vipPackageName = Configuration.getVipPackageName();
		if (vipPackageName != null) {
			boolean isInstallVip = DeviceUtil.isAppInstalled(this,
					vipPackageName);
			boolean isMvp = RoleMainPlayer.getInstance().isMVP();
			int level = RoleMainPlayer.getInstance().getLevel();
			if (isInstallVip || !(level > VIP_GUIDE_LIMIT_LEVEL && isMvp)) {
				guideVip.setVisibility(View.GONE);
			} else {
				if (guideVipInfo.getContinueShow() > 0) {
					bindServiceStart();
					mTimer.schedule(mTimerTask, guideVipInfo.getDelayShow(),
							guideVipInfo.getContinueShow());
				}
			}
		}
	}

	/**
	 * 控制Event图标的显示
	 */
	private void controlEvent() {
		// Sends the fetched count to the handler unless the body is exactly "0". The EVENT_COUNT
		// case then shows it only if it parses as an integer.
		String timeStamp = PreferencesMgr.getInstance().getString(
				getApplicationContext(), PreferencesMgr.EVENT_TIMESTAMP, null);
		long now = System.currentTimeMillis();
		if (TextUtils.isEmpty(timeStamp)
				|| !dateFormat2.format(new Date(now)).equals(timeStamp)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						String url = Config.getNewEventUrl();
						String ret = NetTool
								.getHtml(url, "UTF-8", 3);
						ret = String.format(ret).trim();

						if (!"0".equals(ret) && handler != null) {
							handler.obtainMessage(EVENT_COUNT, ret)
									.sendToTarget();
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Does nothing unless offers are configured. A worker thread fetches the purchased-chip count
	 * and the registration days, then posts each non-empty offer string from the server config.
	 * Registration days go in arg1 and chips in arg2. An unparsable number sends control to the
	 * catch block, so neither offer is posted.
	 */
	private void controlOffer() {
		if (Configuration.hasOffer()) {
			new Thread(new Runnable() {

				@Override
				public void run() {

					try {
						int chips = 0;
						String response = NetTool.getHtml(
								Config.getBuyChipsCount(RoleMainPlayer
										.getInstance().getIggId()),
								"UTF-8", 3).trim();
						// An empty chip response leaves chips at 0 rather than failing the parse.
						if (!TextUtils.isEmpty(response)) {
							chips = Integer.parseInt(response);
						}

						int registerDays = 0;
						response = NetTool.getHtml(
								Config.getRegisterDays(RoleMainPlayer
										.getInstance().getIggId()), "UTF-8", 3);
						if (response != null) {
							registerDays = Integer.valueOf(response.trim());
						}
						// A reply of -1 is treated as 3 registration days before the offers are
						// filtered.
						if (registerDays == -1) {
							registerDays = 3;
						}

						ServerConfig config = MyApplication.getInstance()
								.getServerConfig();
						if (config != null) {
							String offersStr = config.getDownloadOffer();
							String forceOffersStr = config.getFullScreenOffer();
							if (handler != null) {
								if (!TextUtils.isEmpty(offersStr)) {
									handler.obtainMessage(RESPONSE_OFFER,
											registerDays, chips, offersStr)
											.sendToTarget();
								}
								if (!TextUtils.isEmpty(forceOffersStr)) {
									handler.obtainMessage(RESPONSE_FORCE_OFFER,
											registerDays, chips, forceOffersStr)
											.sendToTarget();
								}
							}
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					} catch (OutOfMemoryError e) {

					}
				}
			}).start();
		}
	}

	/**
	 * Runs only while the banner has time left. Otherwise the cached banner info is cleared, so
	 * the next onResume fetches fresh info through doMallBanner. The image is requested at the
	 * quick-play drawable's intrinsic size, so the banner matches that button.
	 */
	private void getMallBanner() {
		if (adInfo.getNowSurplusTime() > 0) {

			ImageView imageView = (ImageView) findViewById(R.id.home_quick_play);
			int width = imageView.getDrawable().getIntrinsicWidth();
			int height = imageView.getDrawable().getIntrinsicHeight();
			Caches.DownloadBannerCallback cCallback = new Caches.DownloadBannerCallback() {

				@Override
				public void onError() {
					// Clearing the cached info on a download error makes the next onResume ask the
					// server again instead of reusing a banner that failed.
					MyApplication.getInstance().setBannerInfo(null);
				}

				@Override
				public void onDownload(final Bitmap bitmap) {
					// The callback may arrive after onDestroy has nulled handler, in which case
					// nothing is posted. The runnable checks adInfo and the view again because
					// they may change before it runs.
					if (handler != null && adInfo != null && bitmap != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (adInfo != null && mMallBannerView != null && bitmap != null) {
									mMallBannerView.setImageBitmap(bitmap);
									// With time display on, a countdown runs on tvSurplusTime and
									// puts the default get-chips image back when it reaches zero.
									// Otherwise the remaining-time label is hidden.
									if (adInfo.isTimeIsDisplay()) {
										startCountDown(
												tvSurplusTime,
												new PokerCountDownTimer.CountDownListener() {
													@Override
													public void onCountDownFinish(
															PokerCountDownTimer timer) {
														try {
															mMallBannerView
																	.setImageResource(R.drawable.home_getchips);
														} catch (OutOfMemoryError e) {

														}
													}
												});
									} else {
										if (tvSurplusTime != null)
											tvSurplusTime.setVisibility(View.GONE);
									}
								}
							}
						});
					}

				}
			};

			try {
				Caches.getInstance().downloadBanner(adInfo.getUrl(), width, height, cCallback);
			} catch (Exception e) {

			} catch (OutOfMemoryError e) {

			}

		} else {
			MyApplication.getInstance().setBannerInfo(null);
		}
	}

	/**
	 * Every dialog id produces the same untitled progress spinner with the dialog_message text.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog mSpinner = new ProgressDialog(this);
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage(this.getResources().getString(
				R.string.dialog_message));
		return mSpinner;
	}

	@Override
	protected void onPause() {
		super.onPause();
	
		OfferMgr.getInstance().doPause();
		// Removed here and added again in onResume, so week-room counts only reach this screen
		// while it is in the foreground.
		WeekTournamentInviteMgr.getmInstance().removeListener(this); 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HandlerHome.getInstance().removeOnPlayerInfoChangedListener(this);
		HandlerHome.getInstance().removeOnReceiveLoginGiftListener(this);
		HandlerWeekTournament.getInstance().removeListener(this);
		// Pending onDownoadVip callbacks are removed before handler is nulled, so a queued
		// download toggle cannot touch a released service.
		if (handler != null) {
			handler.removeCallbacks(onDownoadVip);
		}
		handler = null;
		if (mTimer != null) {
			mTimer.cancel();
		}
		// Resets any bound download service and unbinds it. The unbind path tolerates the case
		// where the service was never bound.
		closeDownLoadService();
		OfferMgr.getInstance().doDestory();

	}

	/**
	 * Used from onDestroy, from the HIDE_GUIDE_VIP message and from download message 4. Reset runs
	 * before unbind while mBoundService is still available.
	 */
	private void closeDownLoadService() {
		if (mBoundService != null) {
			mBoundService.reset();
		}
		UnbindServiceStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Errors while refreshing the player panel are ignored so the banner, offers and reward
		// checks below still run.
		try {
			updatePlayerUI();
		} catch (Exception e) {

		}

		alive = true;
		// Cached banner info means only the image needs downloading. Without it, the banner info
		// is fetched first, and that fetch then calls getMallBanner.
		adInfo = MyApplication.getInstance().getBannerInfo();
		if (adInfo == null) {
			doMallBanner();
		} else {
			getMallBanner();
		}
		
		OfferMgr.getInstance().doResume();
		
		checkBzbReward();
		WeekTournamentInviteMgr.getmInstance().addListener(this);
	}

	/**
	 * Config.initMallBannerInfo runs on a worker thread. An active banner is stored both in adInfo
	 * and in the application, on the UI thread, before getMallBanner runs. When the time is over
	 * nothing happens, so the default image stays.
	 */
	private void doMallBanner() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Config.initMallBannerInfo(new Config.MallBannerInfoCallback() {

					@Override
					public void onMallBannerTimeOver() {

					}

					@Override
					public void onMallBannerActive(final MallBannerInfo info) {

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adInfo = info;
								MyApplication.getInstance().setBannerInfo(info);
								getMallBanner();
							}
						});

					}
				});
			}
		}).start();
	}

	@Override
	protected void onStop() {
		alive = false;
		super.onStop();

	}

	@Override
	protected void onLogout() {
		disconnect(true, 0);
	}

	/**
	 * Hands last_activity over to the welcome screen so it can return there after reconnecting,
	 * then frees instances and finishes this screen.
	 */
	@Override
	protected void onReconnect(Intent intent) {
		DebugUtil.error("ActivityHome->onReconnect lastActivity=%s",
				intent.getStringExtra("last_activity"));
		Intent actintent = new Intent(this, ActivityWelcome.class);
		actintent.putExtra("last_activity",
				intent.getStringExtra("last_activity"));
		startActivity(actintent);
		onExitGameClicked();
	}

	@Override
	protected boolean onJoinRoom(Intent intent) {
		// The caller's intent and its extras are reused, and only its target class is changed.
		intent.setClass(this, ActivityGameRoom.class);
		startNewActivity(intent);
		return true;
	}

	@Override
	protected boolean onEvent() {
		onWebEventClicked();
		return true;
	}

	@Override
	protected boolean onShowDialogMall() {
		onGetChipsClicked();
		return true;
	}

	@Override
	protected boolean onJoinRoomShootout(Intent intent) {
		intent.setClass(this, ActivityRoomListTournament.class);
		startNewActivity(intent);
		return true;
	}

	/**
	 * Always returns true. A failed bind shows DialogUpgradeFail. On success the prize request is
	 * sent, the bound flag is saved, and the provider is mapped to an action code: facebook 1,
	 * google 3, twitter 4, yahoo 5, msn 6, and any other value, including null, 2.
	 * onGuestUpgradeSuccessClicked later uses that code to choose between disconnect and
	 * loginOther.
	 */
	protected boolean onGuestBind(String provider, boolean result) {
		if (!result) {// 绑定失败
			DialogUpgradeFail dialog = new DialogUpgradeFail(this);
			dialog.show();
		} else {
			// 绑定成功，发送协议到服务器端发送筹码
			String signKey = RoleMainPlayer.getInstance().getSignedKey();
			String url = Config.getBindGuestPriceUrl(signKey, PreferencesMgr
					.getInstance().getDeivceId(this));
			guestBindPrize(url);

			PreferencesMgr.getInstance()
					.putBoolean(getApplicationContext(),
							PreferencesMgr.BIND_IGG_ACCOUNT_BY_GUEST, true);

			int platId = 2;
			if ("facebook".equals(provider)) {
				platId = 1;
			} else if ("google".equals(provider)) {
				platId = 3;
			} else if ("twitter".equals(provider)) {
				platId = 4;
			} else if ("msn".equals(provider)) {
				platId = 6;
			} else if ("yahoo".equals(provider)) {
				platId = 5;
			}
			int action = platId;

			DialogUpgradeSuccess dialog = new DialogUpgradeSuccess(this);

			dialog.setListener(this);
			String message = getString(
					R.string.dialog_upgrade_facebook_success_tip,
					StringUtil.getValueWithComma(DEFAULT_FIRST_LOGIN_BONUS), provider);
			dialog.setProvider(provider, action, message);
			dialog.show();
		}
		return true;
	}

	/**
	 * Sends the prize request off the UI thread with NetTool.getHtml(url, "UTF-8", 5). Any network
	 * or JSON error is caught and printed, so the bind flow never waits on or fails because of
	 * this request.
	 */
	private void guestBindPrize(final String url) {
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					String result = NetTool
							.getHtml(url, "UTF-8",5);

					JSONObject jsonParent = new JSONObject(result);
					int errCode = jsonParent.getInt("errCode");
					if (errCode <= 0) {
						String jsonData = jsonParent.getString("result");
						JSONArray arrayParent = new JSONArray(jsonData);
						JSONObject jsonChild = arrayParent.getJSONObject(0);
						jsonChild.getString("return");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected boolean onMvpStore(int tab) {
		onMvpClicked(tab);
		return true;
	}

	@Override
	public void onConfirmClicked() {
		disconnect(true, 0);
	}

	/**
	 * Clears the guest flag and cached instances, then opens the welcome screen with
	 * skipAutoLogin. The action extra is added only when action is positive, so 0 leaves it
	 * absent. The activity finishes with no transition animation.
	 */
	private void disconnect(boolean skipAutoLogin, int action) {
		MyApplication application = (MyApplication) getApplication();
		application.setGuestLogin(false);
		// 清除内存缓存
		InstancesMgr.getInstance().FreeInstancesData();
		Intent intent = new Intent();
		if (action > 0) {
			intent.putExtra("action", action);
		}
		intent.putExtra("skipAutoLogin", skipAutoLogin);
		intent.setClass(this, ActivityWelcome.class);
		startActivity(intent);
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Only official players get a gift. On a first login the handler's flag is cleared so the
	 * bonus dialog appears once. Otherwise a positive pending login bonus leads to the
	 * lobby-notice path and is then reset to 0 so it is not shown again.
	 */
	private void showLoginGift() {
		if (RoleMainPlayer.getInstance().isOfficial()) {
			if (HandlerHome.getInstance().isFirstTimeLogin()) {
				isFirstTimeLogin = true; // 首次登陆
				HandlerHome.getInstance().setFirstTimeLogin(false);
				showLoginGiftDialog(DEFAULT_FIRST_LOGIN_BONUS, true);

			} else {
				HandlerHome.getInstance().getDiamondLoginBonus();
				long loginbonus = HandlerHome.getInstance().getLoginBonus();
				if (loginbonus > 0) {
					showLoginGiftDialog(loginbonus, false);
					HandlerHome.getInstance().setLoginBonus(0);
				}
			}
		}
	}

	/**
	 * Must run before controlVipGuide, controlEvent and the timer. It creates the handler that
	 * decodes the six message codes, the timer task, the timer and the VIP dialog. It also removes
	 * the VIP room image from its parent when VIP rooms are not configured.
	 */
	public void setupControls() {
		mTxtNewEmail = (TextView) findViewById(R.id.home_new_email);
		mTxtNewEvent = (TextView) findViewById(R.id.home_new_event);
		tvSurplusTime = (TextView) findViewById(R.id.home_surplus_time);
		tvSurplusTime.setTextColor(Color.WHITE);
		tvSurplusTime.setShadowLayer(1, -2, -2, Color.BLACK);

		mMallBannerView = (ImageView) findViewById(R.id.home_activity);

		ImageView imageView = (ImageView) findViewById(R.id.layout_home_viproom);
		if (Configuration.hasVipRoom()) {
			imageView.setImageResource(R.drawable.home_vip_room);
		} else {
			LinearLayout linearLayout = (LinearLayout) imageView.getParent();
			// The VIP room image is removed from its parent LinearLayout, not just hidden, so it
			// takes no space in the row.
			linearLayout.removeView(imageView);
		}

		// =======================================变量初始化
		// =======================================
		guideVip = findViewById(R.id.home_guide_vip);
		guideVip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onGuideVipClicked();
			}
		});

		progressBarDownload = (HorizontalProgressBar) findViewById(R.id.progress_bar);
		progressBarDownload.setVisibility(View.INVISIBLE);
		tvProgressTitle = (HelveticaBoldTextView) findViewById(R.id.tvProgressTitle);
		tvProgressTitle2 = (HelveticaBoldTextView) findViewById(R.id.tvProgressTitle2);

		// =======================================初始化计时器
		// =======================================
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case SHOW_GUIDE_VIP:
					if (guideVip != null)
						guideVip.setVisibility(View.VISIBLE);
					break;
				// Hiding removes the guide view from its parent for good and releases the download
				// service.
				case HIDE_GUIDE_VIP:
					LinearLayout linearLayout = (LinearLayout) guideVip
							.getParent();
					linearLayout.removeView(guideVip);
					closeDownLoadService();
					break;
				case EVENT_COUNT:
					if (mTxtNewEvent != null) {
						// A reply that is not an integer, such as an error page, is dropped. For
						// example, "3" makes the badge visible with the text "3".
						try {
							Integer.valueOf((String) msg.obj);
						} catch (NumberFormatException e) {
							break;
						}
						mTxtNewEvent.setVisibility(View.VISIBLE);
						mTxtNewEvent.setText((String) msg.obj);
					}
					break;
				case RESPONSE_OFFER:
					try {
						// A failure while building offers is swallowed so it cannot crash the UI
						// thread.
						initOffer((String) msg.obj, msg.arg1, msg.arg2);
					} catch (Exception e) {
					}
					break;
				case RESPONSE_FORCE_OFFER:
					try {
						initForceOffer((String) msg.obj, msg.arg1, msg.arg2);
					} catch (Exception e) {
					}
					break;

				case LOBBY_NOTICE:
					Bundle data = msg.getData();
					String title = data.getString("title");
					String notice = data.getString("notice");
					int action = data.getInt("action");
					boolean isMvp = data.getBoolean("isMvp");

					// The notice arrives from a worker thread, so it is skipped if the activity is
					// already finishing and a dialog could no longer be attached.
					if (!isFinishing()) {
						showLobbyNoticeDialog(title, notice, action, isMvp);
					}
					break;

				default:
					break;
				}
			}
		};
		// Each tick checks the guide's end flag. On the first tick, with the stored flag false,
		// the guide is shown and the flag is set to true. The next tick therefore hides it and
		// cancels the timer, so the guide stays up for about one period.
		mTimerTask = new TimerTask() {
			public void run() {
				if (handler != null) {
					try {

						if (guideVipInfo.isEnd()) {
							handler.obtainMessage(HIDE_GUIDE_VIP)
									.sendToTarget();
							mTimer.cancel();
						} else {
							handler.obtainMessage(SHOW_GUIDE_VIP)
									.sendToTarget();
						}

						guideVipInfo.setEnd(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		mTimer = new Timer();
		guideVipInfo = PreferencesMgr.getInstance().getGuideVipInfo(
				getApplicationContext());

		// When DeviceUtil.getMetrics reports 120, the logo is made INVISIBLE, which keeps its
		// space in the layout.
		if (DeviceUtil.getMetrics(this) == 120) {
			View view = findViewById(R.id.home_logo);
			view.setVisibility(View.INVISIBLE);
		}
		dialogUnVip = new DialogUnVip(this);
		dialogUnVip.setListener(this);
		
		weekTournamentRoom=(ImageView)findViewById(R.id.home_week_tournament_room);
		weekTournamentRoomNumber=(TextView)findViewById(R.id.home_week_tournament_room_num);
		
		handlerRecommendPd2();
		
	}

	/**
	 * The view is visible only when a server config exists and reports multi-play. A missing
	 * config leaves it GONE, and any exception, such as a missing view, is ignored.
	 */
	private void handlerRecommendPd2() {
		try{
		recommendPD2View=(ImageView)findViewById(R.id.home_recommend_pd2);
		    int visiablePd2View=View.GONE;
		ServerConfig config = MyApplication.getInstance().getServerConfig();
		if(config!=null){
			if(config.isMultiPlay()){
				visiablePd2View=View.VISIBLE;
			}else{
				visiablePd2View=View.GONE;
			}
		}
		recommendPD2View.setVisibility(visiablePd2View);
		}catch(Exception ex){
			
		}
		
	}

	/**
	 * Starts a BannerCountDownTimer on tvSurplusTime for the banner's remaining time. The listener
	 * is called when the countdown reaches zero.
	 */
	private void startCountDown(TextView time, PokerCountDownTimer.CountDownListener countDownListener) {
		new BannerCountDownTimer(tvSurplusTime, adInfo.getNowSurplusTime(),
				countDownListener).start();
	}

	/**
	 * Does nothing once the app has been rated. Otherwise it counts calls in PLAY_COUNT and shows
	 * the dialog when the count before incrementing is 2 or a multiple of 10 above 2. For example,
	 * the third, eleventh and twenty-first fresh launches prompt.
	 */
	private void showRateDialog() {
		boolean rated = PreferencesMgr.getInstance().getBoolean(
				getApplicationContext(), PreferencesMgr.RATE_APP, false);
		if (!rated) {
			int count = PreferencesMgr.getInstance().getInt(
					getApplicationContext(), PreferencesMgr.PLAY_COUNT, 0);
			if (count == 2 || (count > 2 && count % 10 == 0)) {
				DialogRate dialogRate = new DialogRate(this);
				dialogRate.setListener(this);
				dialogRate.show();
			}
			PreferencesMgr.getInstance().putInt(getApplicationContext(),
					PreferencesMgr.PLAY_COUNT, ++count);
		}
	}

	/**
	 * Runs on every resume and on every player-info change. The hall-of-fame view is inflated
	 * once, and each run requests fresh data.
	 */
	private void updatePlayerUI() {
		initUpgradeGuest();// 更新guest升级
		if (Configuration.weekTournamentEnable()) {
			initHallOfFameView();// 初始化冠军赛名人堂
			initHallOfFameData();// 初始化冠军赛数据
		}
		updateUserInfo();
		handleNewEmail();
		handleDisconnectComeBack();

	}

	/**
	 * The badge counts pending chip requests, plus system letters when station letters are
	 * enabled. For example, 2 + 3 shows "5", and a total of 0 or less hides the badge.
	 */
	private void handleNewEmail() {
		int nNumNewRequest = RequestChipsMgr.getInstance().getNumNewRequest();

		if (Configuration.hasStationLetters()) {
			nNumNewRequest += SystemInfoMgr.getInstance().getNumNewRequest();
		}
		if (nNumNewRequest <= 0) {
			mTxtNewEmail.setVisibility(View.GONE);
		} else {
			String strNewRequest = String.format("%d", nNumNewRequest);
			mTxtNewEmail.setVisibility(View.VISIBLE);
			mTxtNewEmail.setText(strNewRequest);
		}
	}

	/**
	 * Both extras are removed before acting, so a later resume does not repeat the jump. If
	 * last_activity names this class, a come-back dialog is shown. Otherwise that class is started
	 * by name with come_back set, and an unknown name is only printed.
	 */
	private void handleDisconnectComeBack() {
		String lastActivity = getIntent().getStringExtra(
				"last_activity");
		if (!TextUtils.isEmpty(lastActivity)) {
			getIntent().removeExtra("last_activity");
			getIntent().removeExtra(KEY_GAME_ROOM);
			if (getClass().getName().equals(lastActivity)) {
				showComeBackDialog();
			} else {
				try {
					Intent intent = new Intent(this, Class.forName(lastActivity));
					intent.putExtra("come_back", true);
					startNewActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached with the extra still present only when last_activity was empty, because that
		// branch removes KEY_GAME_ROOM.
		if (getIntent().hasExtra(KEY_GAME_ROOM)) {
			startNewActivity(new Intent(this, ActivityGameRoom.class));
			getIntent().removeExtra(KEY_GAME_ROOM);
		}
	}

	/**
	 * Applies only when the platform id is 7 and the guest-login flag is set. A bound account
	 * saves the bound flag. An unbound one inflates the upgrade stub once, guarded by
	 * guestSetting, because a ViewStub cannot be inflated a second time.
	 */
	private void initUpgradeGuest() {
		RoleMainPlayer playerInfo = RoleMainPlayer.getInstance();
		int platId = playerInfo.getPlatId();

		if (platId == 7) {

			boolean isGuestLogin = MyApplication.getInstance()
					.isGuestLogin();
			if (!isGuestLogin) {
				return;
			}

			boolean isBind = playerInfo.isGuestHasBind();
			if (isBind) {
				PreferencesMgr.getInstance().putBoolean(
						getApplicationContext(),
						PreferencesMgr.BIND_IGG_ACCOUNT_BY_GUEST, true);
			} else {
				if (guestSetting == null) {
					guestSetting = (ViewStub) findViewById(R.id.home_setting_guest);
					View view = guestSetting.inflate();
					view.setVisibility(View.VISIBLE);

					TextView textView = (TextView) view
							.findViewById(R.id.layout_home_guest_upgrade);
					try {
						textView.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.getchips_c04, 0, 0, 0);
					} catch (OutOfMemoryError e) {
					}
				}
			}

		}
	}

	/**
	 * Inflates the stub once and adds two view holders to a flipper that rotates every 3000 ms.
	 * The two holders are keyed by the room ids 1090000 and 1098000. The view stays INVISIBLE
	 * until onHallOfFameInfo first fills it.
	 */
	private void initHallOfFameView() {

		if (hallOfFame == null) {
			hallOfFame = (ViewStub) findViewById(R.id.home_hall_of_fame);

			View view = hallOfFame.inflate();
			ViewFlipper hallOfFameViewFlipper= (ViewFlipper) view
					.findViewById(R.id.hall_of_fame_viewVlipper);
			HallOfFameViewHolder bronzeHolderView=new HallOfFameViewHolder(this, R.layout.listitem_home_hall_of_fame);
			HallOfFameViewHolder diamondHolderView=new HallOfFameViewHolder(this, R.layout.listitem_home_hall_of_fame);
			
			firstRoomIdHolderViewMap.put(1090000, bronzeHolderView);
			firstRoomIdHolderViewMap.put(1098000, diamondHolderView);
			
			hallOfFameViewFlipper.addView(bronzeHolderView.getView());
			hallOfFameViewFlipper.addView(diamondHolderView.getView());
			
			hallOfFameViewFlipper.setFlipInterval(3*1000);
			hallOfFameViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
			hallOfFameViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
			hallOfFameViewFlipper.startFlipping();
			hallOfFameView=view;
			hallOfFameView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onWeekWinnerRingLevelInfo(
			WeekWinnerUserRingLevelInfo netWinnerInfoList) {

	}

	@Override
	public void onWeekWinnerRankInfo(MsgRespWeekWinnerRank msg) {
	

	}

	/**
	 * Makes the panel visible and gives each holder the entry for its first-room id. The entry is
	 * passed as returned, even when the message has none for that id.
	 */
	@Override
	public void onHallOfFameInfo(MsgRespTimesHallOfFame msgRespTimesHallOfFame) {
		hallOfFameView.setVisibility(View.VISIBLE);
		for (int firstRoomId : firstRoomIdHolderViewMap.keySet()) {
			NetTimesFameInfo netTimesFameInfo = msgRespTimesHallOfFame.getNetTimesFameInfoByFirstRoomId(firstRoomId);
			HallOfFameViewHolder holderView = firstRoomIdHolderViewMap.get(firstRoomId);
			if (holderView != null) {
				holderView.setData(netTimesFameInfo);
			}
		}
		

	}

	@Override
	public void onWeekWinnerRoomInfo(MsgRespWeekWinnerRoomInfo msg) {
		

	}

	@Override
	public void onTicketUpdate() {

	}

	/**
	 * The request goes out on each updatePlayerUI call. The listener is removed in onDestroy.
	 */
	private void initHallOfFameData() {

		HandlerWeekTournament.getInstance().requestHallOfFameInfo(0);
		HandlerWeekTournament.getInstance().addListener(this);

	}

	/**
	 * The first login shows the bonus dialog with the player name and amount. A later login
	 * ignores the amount and fetches the lobby notice instead.
	 */
	private void showLoginGiftDialog(long protectiveMoney, boolean isfirst) {
		if (isfirst) {

			DialogFirstLoginBonus dialog = new DialogFirstLoginBonus(this);
			dialog.setNameAndBonus(RoleMainPlayer.getInstance().getName(),
					protectiveMoney);
			dialog.show();
		} else {
			getLobbyNoticeInfo(RoleMainPlayer.getInstance().isMVP());
		}
	}

	/**
	 * The action codes a lobby notice can carry. onLobbyNoticeClicked maps each one to a screen,
	 * and getLobbyNoticeInfo defaults to HANDLE_TYPE_GET_CHIP.
	 */
	private static final int HANDLE_TYPE_QUICK_PLAY = 1;
	private static final int HANDLE_TYPE_GET_CHIP = 2;
	private static final int HANDLE_TYPE_SHOOTOUT = 3;
	private static final int HANDLE_TYPE_RATE = 4;
	private static final int HANDLE_TYPE_TOURNAMENT_TOC = 5;
	private static final int HANDLE_TYPE_REDIRECT_RECOMMEND = 6; // 打开游戏推荐

	/**
	 * Fetches on a worker thread, using "1" in the URL for MVP players and "3" otherwise. Only a
	 * response with errCode <= 0 and a non-empty first result is used. The bulletin text is
	 * required. title and action are optional: if title is missing, action keeps its default of 2,
	 * because action is read after title.
	 */
	private void getLobbyNoticeInfo(final boolean isMvp) {
		DebugUtil.debug("isMvp=%s", String.valueOf(isMvp));

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					JSONObject obj;
					String url = Config.getNoticeInfoUrl((isMvp ? "1" : "3"));
					String json = NetTool.executeHttpGet(url);
					obj = new JSONObject(json);

					if (obj == null)
						return;

					int errCode = obj.getInt("errCode");
					if (errCode <= 0) {
						String reslut = obj.getString("result");
						JSONArray array = new JSONArray(reslut);
						if (array == null || array.length() == 0)
							return;

						obj = array.getJSONObject(0);

						String notice = obj.getString("bulletin");
						String title = null;
						int action = HANDLE_TYPE_GET_CHIP;
						try {
							title = obj.getString("title");
							action = Integer.valueOf(obj.getString("action"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						Message message = new Message();
						message.what = LOBBY_NOTICE;
						Bundle data = new Bundle();
						data.putString("title", title);
						data.putString("notice", notice);
						data.putInt("action", action);
						data.putBoolean("isMvp", isMvp);
						message.setData(data);
						// An empty bulletin sends nothing, so no empty notice dialog is shown.
						if (!TextUtils.isEmpty(notice)) {
							handler.sendMessage(message);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {

				}
			}
		}).start();
	}

	private void showLobbyNoticeDialog(String title, String notice,
			int action, boolean isMvp) {
		DialogLobbyNotice dialog = new DialogLobbyNotice(
				ActivityHome.this, action, isMvp);
		dialog.setListener(ActivityHome.this);
		dialog.setValue(title, notice);
		dialog.show();
	}

	/**
	 * An open BZB panel is closed first. Otherwise the exit dialog appears for any player who is
	 * not a platform-7 guest, or who is a bound guest. An unbound guest gets the logout dialog
	 * with an exit label instead.
	 */
	@Override
	public void onBackPressed() {
		MyApplication application = (MyApplication) getApplication();
		boolean isGuestLogin = application.isGuestLogin();
		if(bzbRecommend!=null&&bzbRecommend.getVisibility()==View.VISIBLE){
			bzbRecommend.setVisibility(View.GONE);
		}else if (!(RoleMainPlayer.getInstance().getPlatId() == 7 && isGuestLogin)
				|| RoleMainPlayer.getInstance().isGuestHasBind()) {
			try {
				DialogExitGame dialog = new DialogExitGame(this);
				dialog.setListener(this);
				dialog.show();
			} catch (OutOfMemoryError e) {

			}
		} else {
			DialogLogoutGuest dialog = new DialogLogoutGuest(this,
					R.string.button_exit);
			dialog.setListener(this);
			dialog.show();
		}
	}

	@Override
	public void onGetChipsClicked(View v) {
		onGetChipsClicked();
	}

	/**
	 * Shows the normal offers registered through initOffer.
	 */
	public void onOfferClicked(View v) {
		OfferMgr.getInstance().showNormalOffer(this);
	}

	public void onQuickPlayClicked(View v) {
		onQuickPlayClicked();
	}

	public void onGuideVipClicked() {
		onDownloadVIPVersion();
	}

	public void onTournamentsClicked(View v) {
		onTournamentsClicked();
	}

	/**
	 * Each helper opens the week-tournament buy-in screen in its own mode, gold or chips.
	 */
	public void onGoldRingMatchClicked(View v) {
		WeekTournamentBuyinActivity.startGoldWeekTournamentBuyInActivity(this);
	}
	public void onChipRingMatchClicked(View v) {
		WeekTournamentBuyinActivity.startChipsWeekTournamentBuyInActivity(this);
	}

	/**
	 * This button goes to the fast-fold screen through onFastFoldClicked. The private
	 * onVipRoomClicked() overload that opens ActivityRoomListVip is a separate method.
	 */
	public void onVipRoomClicked(View v) {
		onFastFoldClicked();
	}
	
	public void onRecommondappClicked(View v){
		RecommendManager.getInstance().onIggRecommend(this);
	}

	public void onMvpClicked(View v) {
		onMvpClicked(0);
	}

	public void onHoldemClicked(View v) {
		onHoldemClicked();
	}

	public void onGiftShopClicked(View v) {
		// Exceptions and out-of-memory errors while building the gift shop are ignored, so a tap
		// that fails does nothing.
		try {
			onGiftShopClicked();
		} catch (Exception e) {

		} catch (OutOfMemoryError e) {

		}
	}

	/**
	 * Quick play joins with the ENTER_ROOM_LOW room id under key_room_id.
	 */
	private void onQuickPlayClicked() {
		Bundle bundle = new Bundle();
		bundle.putInt("key_room_id", MsgRequestJoinRoom.ENTER_ROOM_LOW);
		startNewActivity(ActivityGameRoom.class, bundle);
	}

	/**
	 * The shop's two callbacks open the mall, false for the gold mall and true for the chip mall.
	 */
	private void onGiftShopClicked() {
		DialogGiftShop dialogGiftShop = new DialogGiftShop(this);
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
		dialogGiftShop.show();
	}

	private void onHoldemClicked() {
		startNewActivity(ActivityNewNormalRoomBuyIn.class);
	}

	private void onTournamentsClicked() {
		startNewActivity(ActivityRoomListTournament.class);
	}

	private void onVipRoomClicked() {
		startNewActivity(ActivityRoomListVip.class);
	}

	private void onFastFoldClicked() {
		startFastFold();
	}

	private void startFastFold() {
		startNewActivity(ActivityFastFold.class);
	}

	/**
	 * The tab index is passed as MVP_TAG. The button variant always opens tab 0.
	 */
	private void onMvpClicked(int tab) {

		Bundle bundle = new Bundle();
		bundle.putInt("MVP_TAG", tab);
		startNewActivity(ActivityMvpStore.class, bundle);
	}

	private void onGetChipsClicked() {
		showDialogMall(true);
	}

	public void onSettingClicked(View v) {
		startNewActivity(ActivitySettings.class);
	}

	public void onGuestUpgredeClicked(View v) {
		DialogGuestUpgrad dialog = new DialogGuestUpgrad(this);
		dialog.setListener(this);
		dialog.show();
	}

	public void onHallOfFameClicked(View v) {
		startNewActivity(HallOfFameActivity.class);
	}

	public void onGuestUpgradeIgg(View v) {
		startNewActivity(ActivityGuestBindIgg.class);
	}

	public void onNewEmailClicked(View v) {
		startNewActivity(ActivityMessageCenter.class);
	}

	public void onWebEventClicked(View v) {
		onWebEventClicked();
	}

	/**
	 * Saving today's stamp makes controlEvent skip the event-count fetch until the date changes.
	 * The badge is hidden right away.
	 */
	public void onWebEventClicked() {
		long now = System.currentTimeMillis();
		PreferencesMgr.getInstance().putString(getApplicationContext(),
				PreferencesMgr.EVENT_TIMESTAMP, dateFormat2.format(new Date(now)));
		mTxtNewEvent.setVisibility(View.INVISIBLE);
		startNewActivity(ActivityEvent.class);
	}

	public void onTaskClicked(View v){
		onTaskClicked();
	}
	
	public void onTaskClicked(){
		startNewActivity(ActivityTasks.class);
	}

	/**
	 * Ignored while the activity is stopped. The current first-time-login flag chooses between the
	 * bonus dialog and the lobby notice.
	 */
	@Override
	public void onReceiveLoginGift(long bonus) {
		if (alive) {
			showLoginGiftDialog(bonus,
					HandlerHome.getInstance().isFirstTimeLogin());
		}
	}

	@Override
	public void onPlayerInfoChanged() {
		updatePlayerUI();
	}

	@Override
	public void onNotNowClicked() {

	}

	/**
	 * Any exception from onRateClicked becomes a toast, and the call still reports the action as
	 * handled.
	 */
	@Override
	protected boolean onRateUs() {
		try {
			onRateClicked();
		} catch (Exception e) {
			Toast.makeText(this, "Google Play App Uninstall", Toast.LENGTH_LONG)
					.show();
		}
		return true;
	}

	/**
	 * RATE_APP is saved before launching the store, so the rate prompt stops even when no store
	 * app can handle the link and ActivityNotFoundException is ignored.
	 */
	@Override
	public void onRateClicked() {
		PreferencesMgr.getInstance().putBoolean(getApplicationContext(),
				PreferencesMgr.RATE_APP, true);
		Uri uri = Uri.parse(String.format("market://details?id=%s",
				getPackageName()));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
		
		}
	}

	@Override
	protected boolean onRoomInfo() {
		checkToActivityGameRoom();
		return true;
	}

	@Override
	public void onInitRoom() {
		checkToActivityGameRoom();
	}

	/**
	 * Opens the game room only when ActivityGameRoom.getInstance() is null, so a second game room
	 * is not stacked.
	 */
	private void checkToActivityGameRoom() {
		if (ActivityGameRoom.getInstance() == null) {
			startNewActivity(ActivityGameRoom.class);
		}
	}

	@Override
	public void onExitGameClicked() {
		// Frees cached instances before finishing, which leaves the app.
		InstancesMgr.getInstance().FreeInstancesData();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10
				&& resultCode == 9) {
			String provider = null;
			boolean result = false;
			if (data != null && data.getExtras() != null
					&& data.getExtras().containsKey("PROVIDER")) {
				provider = data.getStringExtra("PROVIDER");
				result = data.getBooleanExtra("RESULT", false);
			}
			onGuestBind(provider, result);
		} else if (resultCode == 14) {
			OfferMgr.getInstance().doResume();
			onLeaveGameRoom();
		} else if(resultCode == 15){
			OfferMgr.getInstance().doResume();
			onReceiveChips();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * True when the player holds at least this much gold. For example, needing 500 with 800 held
	 * returns true.
	 */
	private boolean goldEnough(long gold) {
		return gold <= RoleMainPlayer.getInstance().getGolds() ? true : false;
	}

	private void showMoreGoldDialog() {
		DialogMoreGold dialog = new DialogMoreGold(this);
		dialog.setListener(dialogGetGold);
		dialog.show();
	}

	public void onGuestUpgradeThird(String provider) {
		Bundle bundle = new Bundle();
		bundle.putString("PROVIDER", provider);
		startNewActivity(ActivityGuestBindThird.class, bundle);
	}

	@Override
	protected boolean onLoginWithOther(int action) {
		loginOther(action);
		return true;
	}

	/**
	 * Handles download-service messages keyed by the byte msgKey. Key 1 sets the percentage as
	 * msgDefVal * 100 / msgMaxVal, so 250 of 1000 gives 25. Key 2 starts a download, 3 and 6 mark
	 * it finished, with 6 also offering the install path, 4 drops the guide and service, 5 pauses,
	 * 7 shows the error text and 8 shows maintenance.
	 */
	@Override
	protected void onMsgDownLoad(Intent intent) {
		
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			switch (bundle.getByte("msgKey", (byte) 0)) {
			case 1:
				if (progressBarDownload != null) {
					progressBarDownload
							.setProgress((int) (bundle
									.getInt("msgDefVal") * 100F / bundle.getInt("msgMaxVal")));
				}
				break;
			case 2:
				isUnPropmtInstall=false;
				progressBarDownload.setVisibility(View.VISIBLE);
				startActivity(new Intent(this, ActivityDownloadHelp.class));
				tvProgressTitle.setText(getString(R.string.downloading));
				tvProgressTitle2.setText(getString(R.string.downloading2));
				// A duration argument of 0 equals Toast.LENGTH_SHORT.
				Toast.makeText(this, getString(R.string.downloadStart), 0)
						.show();
				break;
			case 3:
				tvProgressTitle.setText(getString(R.string.finishPleaseInstall));
				tvProgressTitle2.setText(getString(R.string.finishPleaseInstall2));
				break;
			case 4:
				guideVip.setVisibility(View.GONE);
				closeDownLoadService();
				break;
			case 5:
				tvProgressTitle.setText(getString(R.string.downloadContinue));
				tvProgressTitle2.setText(getString(R.string.downloadContinue2));
				Toast.makeText(this, getString(R.string.downloadPause), 0)
						.show();
				break;
			case 6: {
				tvProgressTitle.setText(getString(R.string.finishPleaseInstall));
				tvProgressTitle2.setText(getString(R.string.finishPleaseInstall2));
				String mInstallPath = bundle
						.getString("msgInstallPath");
				DialogDownloadFinish dialogFinish = new DialogDownloadFinish(
						this);
				dialogFinish.setPropmtType((byte) 1, mInstallPath,
						getString(R.string.downloadfinish));
				dialogFinish.show();
				break;
			}
			case 7:
				Toast.makeText(this,
						bundle.getString("msgError"), 0)
						.show();
				break;
			case 8:
				Toast.makeText(this,
						getString(R.string.seriver_maintenance), 0)
						.show();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Cancels any pending toggle, then posts a new one when the service is bound. Starting is
	 * delayed 500 ms while pausing is immediate, and repeated taps within that window collapse
	 * into one start. With no bound service, nothing happens.
	 */
	private void onDownloadVIPVersion() {
		if (handler != null) {
			handler.removeCallbacks(onDownoadVip);
		}

		if (mBoundService != null) {
			if (!mBoundService.isDownloading()) {
				handler.postDelayed(onDownoadVip, 500);
			} else {
				handler.postDelayed(onDownoadVip, 0);
			}
		}
	}

	/**
	 * Pauses a running download, or starts the check-out that begins one.
	 */
	private Runnable onDownoadVip = new Runnable() {
		@Override
		public void run() {
			if (mBoundService != null) {
				if (mBoundService.isDownloading()) {
					mBoundService.setPause();
				} else {
					mBoundService.startCheckOut();
				}
			}
		}
	};

	private void bindServiceStart() {
		// Bind to the download service, creating it if needed.
		bindService(new Intent(this, DownloadService.class), mConnection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * Exceptions are ignored because unbindService throws when this connection was never bound,
	 * which is the case when the VIP guide was never scheduled.
	 */
	private void UnbindServiceStart() {
		try {
			if (mConnection != null) {
				unbindService(mConnection);
			}
		} catch (Exception e) {

		}
	}

	private ServiceConnection mConnection = new ServiceConnection() {
		// The service's own instance is taken from the binder. The labels then say whether a
		// stored install package already exists or a download is still needed.
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The service uses a local binder, so the service instance can be taken from it directly.
			mBoundService = ((DownloadService.LocalBinder) service).getService();
			String mInstallPath = PreferencesMgr.getInstance().getString(
					ActivityHome.this, PreferencesMgr.INSTALL_PACKAGE_NAME);

			// An empty stored path skips the package check and shows the download prompt.
			if (!"".equals(mInstallPath)
					&& mBoundService.isHavaInstallPackage(mInstallPath)) {
				tvProgressTitle.setText(getString(R.string.finishPleaseInstall));
				tvProgressTitle2.setText(getString(R.string.finishPleaseInstall2));
			} else {
				tvProgressTitle.setText(getString(R.string.downloadVIPVersion));
				tvProgressTitle2.setText(getString(R.string.downloadClick));
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			mBoundService = null;
		}
	};

	/**
	 * Removes all WebView cookies, turns off auto-login and resets the account type to 0 before
	 * disconnecting. The welcome screen then starts with no saved session and receives the
	 * requested login action.
	 */
	private void loginOther(int action) {
		CookieSyncManager.createInstance(this.getApplicationContext());
		CookieManager.getInstance().removeAllCookie();

		PreferencesMgr.getInstance().putBoolean(getApplicationContext(),
				PreferencesMgr.AUTO_LOGIN, false);
		PreferencesMgr.getInstance().putInt(getApplicationContext(),
				PreferencesMgr.AUTO_LOGIN_ACCOUNT_TYPE, 0);
		disconnect(true, action);
	}

	@Override
	public void onLogoutClicked() {
	}

	@Override
	public void onClaimChips() {
		onGuestUpgradeIgg(null);
	}

	@Override
	public void onUpgrad(String provider) {
		// Only the exact string "Igg" opens the IGG bind screen. Any other provider goes to the
		// third-party bind screen with that provider.
		if ("Igg".equals(provider)) {
			onGuestUpgradeIgg(null);
		} else {
			onGuestUpgradeThird(provider);
		}
	}

	@Override
	public void onGuestUpgradeSuccessClicked(int action) {
		// Action 2, which covers unmapped providers in onGuestBind, only disconnects. The other
		// actions clear the saved login state first through loginOther.
		if (action == 2) {
			disconnect(true, action);
		} else {
			loginOther(action);
		}
	}

	@Override
	public void onLobbyNoticeClicked(int action) {
		// Maps each notice action code to a screen. Shootout builds an intent with ROOM_TYPE 1,
		// and unknown codes do nothing.
		switch (action) {
		case HANDLE_TYPE_QUICK_PLAY:
			onQuickPlayClicked();
			break;

		case HANDLE_TYPE_GET_CHIP:
			onGetChipsClicked();
			break;

		case HANDLE_TYPE_SHOOTOUT:
			Intent intent = new Intent();
			intent.putExtra("ROOM_TYPE", 1);
			onJoinRoomShootout(intent);
			break;

		case HANDLE_TYPE_TOURNAMENT_TOC:
			onWebEventClicked();
			break;
		case HANDLE_TYPE_RATE:
			onRateUs();
			break;
		case HANDLE_TYPE_REDIRECT_RECOMMEND:
			onRecommondappClicked(null);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The slot dialog opens at once only in free-play mode. The slot icon's click listener is
	 * attached in every case.
	 */
	private void popupSoltWnd() {
		if (Constant.isFreePlay) {
			showSlotDialog();
		}
		View ivSlotWnd = findViewById(R.id.ivSlotWnd);
		ivSlotWnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSlotDialog();
			}
		});
	}

	private void showSlotDialog() {
		DialogSlot dialogSlot = new DialogSlot(ActivityHome.this);
		dialogSlot.setListener(new DialogSlot.SlotListener() {
			@Override
			public void showDialogMall() {
				ActivityHome.this.showDialogMall(false);
			}

			@Override
			public void showDialogRewardTable() {
				new DialogRewardTable(ActivityHome.this).show();
			}

			@Override
			public void showBuilderDialog(int title, String text) {
				showAlertDialog(title, text);
			}

			@Override
			public void onSlotResult() {
				updateUserInfo();
			}
			
			// When the slot closes, the Applovin force offer for the slot placement may show,
			// followed by the championship dialog when week tournaments are enabled.
			@Override
			public void onSlotCloseed(boolean thisTimeFree) {
				showForceOffer(IOffer.CurrentOffers.APPLOVIN, IOffer.OfferType.SLOT);
				showChampionshipDialog();
			}
		});
		dialogSlot.show();
	}
	
	private void showChampionshipDialog() {
		if(Configuration.weekTournamentEnable()){
			DialogChampionship dialogChampionship = new DialogChampionship(this);
			dialogChampionship.setListener(new DialogBase.DialogListener() {
				
				@Override
				public void onOkClicked() {
					startNewActivity(WeekTournamentBuyinActivity.class);
				}
				
				@Override
				public void onCloseClicked() {
				}
			});
		
			dialogChampionship.show();
	
		}
	}
//============================================================================普通的OFFER
	private void initOffer(String offersStr, int registerDays,long chips) {
		ArrayList<Offer> offers = Offer.parse(offersStr,registerDays,chips);
		if (offers != null && offers.size() > 0) {
			OfferMgr.getInstance().setNormalOffers(offers);
			DebugUtil.debug("offers count=%d,registerDays=%d,chips=%d",offers.size(),registerDays,chips);
			for (Offer offer : offers) {
				HashMap<String, String> param = Configuration.getOfferParamByType(getApplicationContext(), offer.id);
				param.put("DEBUGGABLE", String.valueOf(MyApplication.getInstance().isDebuggable()));
				param.put("IGGID", String.valueOf(RoleMainPlayer.getInstance().getIggId()));
				IOffer.addOfferByType(this, offer.id, param);
				if (offer.roomBannerControl) {
					try {
						ImageView offerViw = (ImageView) findViewById(R.id.layout_home_offer);
						offerViw.setImageResource(R.drawable.home_offer_video);
						offerViw.setVisibility(View.VISIBLE);
						offerViw.setTag(offer);
					} catch (OutOfMemoryError e) {

					}
				}
			}
			if (offers.size() > 0) {
				View offerFlurryView = findViewById(R.id.home_flurry_offer);
				offerFlurryView.setVisibility(View.VISIBLE);
			}
		}
	}
//============================================================================强制性OFFER
	private void initForceOffer(String forceOffersStr, int registerDays,long chips) {
		ArrayList<ForceOffer> offers = ForceOffer.parse(forceOffersStr,registerDays,chips);
		if(offers == null || offers.size() <= 0) return;
		
		OfferMgr.getInstance().setForceOffers(offers);
		DebugUtil.debug("force offers count=%d,registerDays=%d,chips=%d",offers.size(),registerDays,chips);
		ApplovinOffer offer = null;
		for (ForceOffer forceOffer : offers) {
			if(forceOffer.id == IOffer.CurrentOffers.APPLOVIN && offer == null){
				offer = new ApplovinOffer();
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("GAME_ID", String.valueOf(Configuration.getGameId()));
			    param.put("IGGID", String.valueOf(RoleMainPlayer.getInstance().getIggId()));
				param.put("DEVICE_ID", PreferencesMgr.getInstance().getDeivceId(getApplicationContext()));
				param.put("CHIPS", String.valueOf(forceOffer.rewards));
				OfferMgr.getInstance().addOffer(this,offer,param);
			}
		}
	}

	public void onHomeOfferClicked(View v) {
		// Reads the Offer that initOffer stored as this view's tag.
		Offer offer = (Offer) v.getTag();
		OfferMgr.getInstance().showOffer(this, offer);
	}
	
	private void onLeaveGameRoom(){
		//ApplovinOffer
		showForceOffer(IOffer.CurrentOffers.APPLOVIN, IOffer.OfferType.LOBBY);
	}
	
	private void showForceOffer(IOffer.CurrentOffers currentOffer, IOffer.OfferType type){
		// The offer shows only when OfferMgr allows this provider and placement for the current
		// IGG id.
		if(OfferMgr.getInstance().forceOfferEnable(getApplicationContext(),RoleMainPlayer.getInstance().getIggId(),currentOffer,type)){
			OfferMgr.getInstance().showOffer(this,currentOffer,type);
		}
	}
	
	private void onReceiveChips(){
		showForceOffer(IOffer.CurrentOffers.APPLOVIN, IOffer.OfferType.RECEIVE_CHIP);
	}

	public void onBbsClicked(View v) {}

	/**
	 * Found on the first open and then reused. Back press and the close button hide it, and null
	 * means it has never been opened.
	 */
	View bzbRecommend;
	/**
	 * A second tap while the panel is visible is ignored, so the slide-in animation does not
	 * restart.
	 */
	public void onBZBRecommendClicked(View v){
		
		if (bzbRecommend != null && bzbRecommend.getVisibility() == View.VISIBLE) {
			return;
		}
		bzbRecommend = findViewById(R.id.bzb_recommend);

		Animation anima = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.ani_in_to_up);
		bzbRecommend.startAnimation(anima);
		bzbRecommend.setVisibility(View.VISIBLE);

	}

	public void onBzbCloseClicked(View v) {
		if (bzbRecommend != null) {
			Animation anima = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.ani_out_to_down);
			bzbRecommend.startAnimation(anima);
			bzbRecommend.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 是否VIP,不是显示vip提示框
	 */
	private boolean checkVip() {
		boolean vip = RoleMainPlayer.getInstance().isVip();
		if (!vip) {
			showUnVipDialog();
		}
		return vip;
	}

	/**
	 * 显示成为VIP提示框
	 */
	private void showUnVipDialog() {
		dialogUnVip.show();
	}

	@Override
	public void onBecomeVipClicked() {
		Intent intent = new Intent(this, ActivityEvent.class);
		intent.putExtra("EVENT_TAG", 2);
		startNewActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
	/**
	 * Recommendation entries keyed by their byte id. They are built in initBzbRecommend and
	 * updated when installs are rewarded.
	 */
	Map<Byte, BzbRecommend> bzbRecommendData = new HashMap<Byte, BzbRecommend>();

	/**
	 * First resends reward requests for ids stored under bzb_recommend_unreward as a
	 * comma-separated list, so "3,5" makes two requests, and then deletes that key. Entries are
	 * built only when the server info exists and is not closed, and the config has recommendation
	 * data. Icons are then requested at the item icon size.
	 */
	private void initBzbRecommend() {
		String storeBzbRecommendInstallButUnRewardIds = PreferencesMgr.getInstance().getString(getApplicationContext(), "bzb_recommend_unreward");
		if (!TextUtils.isEmpty(storeBzbRecommendInstallButUnRewardIds)) {
			String[] ids = storeBzbRecommendInstallButUnRewardIds.split(",");
			for (String id : ids) {
				HandlerHome.requestBzbReward(Byte.valueOf(id));
			}
		}
		PreferencesMgr.getInstance().remove(getApplicationContext(),"bzb_recommend_unreward");
		
		ServerBzbRecommendInfo serverBzbRecommendInfo = MyApplication.getInstance().getServerBzbRecommendInfo();
		ServerConfig config = MyApplication.getInstance().getServerConfig();
		if (config != null) {
			String serverConfigBzbRecommendInfo = config.getBzbRecommends();
			if (serverBzbRecommendInfo != null && !serverBzbRecommendInfo.close && !TextUtils.isEmpty(serverConfigBzbRecommendInfo)) {
				List<RecommendInfoBzb> recommends = RecommendManager.parseBzbRecommendData(getApplicationContext(),serverConfigBzbRecommendInfo, serverBzbRecommendInfo.gameType);
				if(recommends != null && recommends.size() > 0){
					for (RecommendInfoBzb rib : recommends) {
						BzbRecommend bzbRecommend = new BzbRecommend();
						bzbRecommend.content = rib.content;
						bzbRecommend.id = Byte.valueOf(rib.id);
						bzbRecommend.isInstall = DeviceUtil.isAppInstalled(getApplicationContext(),rib.targetAppSign);
						bzbRecommend.isReward = rib.isMeId(serverBzbRecommendInfo.gameType);
						bzbRecommend.name = rib.title;
						bzbRecommend.downloadUrl = rib.clickUrl;
						bzbRecommend.packageName = rib.targetAppSign;
						bzbRecommendData.put(bzbRecommend.id,bzbRecommend);
					}
					
					int iconWidth = (int) getResources().getDimension(R.dimen.bzb_item_icon_width);
					RecommendManager.getInstance().queryBzbRecommend(recommends, new OnBzbRecommendListener() {
						@Override
						public void onImageDownloaded(final byte id,final Bitmap bitmap) {
							// Icon callbacks may come from another thread, so views are built on
							// the UI thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									onBzbRecommendItemIconDownload(id,bitmap);
								}
							});
							
						}
						@Override
						public void onImageDownloadFail(byte id, String url) {
						}
					},iconWidth,iconWidth);
					if(serverBzbRecommendInfo.showNumTag){
						showBzbRecommendNum(bzbRecommendData.size());
					}
				}
			}
		}
	}
	
	BzbRecommendView.OnBzbRecommendListener bzbRecommendListener = new BzbRecommendView.OnBzbRecommendListener() {
		@Override
		public void onBzbRecommendClicked(byte id) {
			BzbRecommend recommend = bzbRecommendData.get(id);
			if (recommend != null) {
				if (recommend.isInstall) {
					DeviceUtil.launchApp(ActivityHome.this, recommend.packageName);
				} else {
					BzbRewardManager.toDownload(getApplicationContext(), RoleMainPlayer.getInstance().getIggId(), recommend.packageName, recommend.id);
					RecommendManager.getInstance().onRecommend(ActivityHome.this, recommend.downloadUrl);
				}
			}
		}
	};
	
	
	/**
	 * An entry gets its view only after its icon arrives. The panel opens by itself, when the
	 * server asks for it, once the container holds one child per entry. That happens only after
	 * every icon has been downloaded.
	 */
	private void onBzbRecommendItemIconDownload(byte id,Bitmap bitmap) {
		BzbRecommend bzbRecommend = bzbRecommendData.get(id);
		if (bzbRecommend != null) {
			if (bitmap != null) {
				bzbRecommend.iconBitmap = bitmap;
				LinearLayout contain = (LinearLayout) findViewById(R.id.bzbRecommendContainer);
				BzbRecommendView.createBzbRecommendViews(this,contain,bzbRecommend,bzbRecommendListener);
				showBzbRecommendEnter();
				ServerBzbRecommendInfo serverBzbRecommendInfo = MyApplication.getInstance().getServerBzbRecommendInfo();
				if (serverBzbRecommendInfo != null && serverBzbRecommendInfo.showRecommendDialog) {
					if(contain.getChildCount() == bzbRecommendData.size()){
						onBZBRecommendClicked(null);
					}
				}
			}
		}
	}

	private void showBzbRecommendEnter(){
		findViewById(R.id.home_recommend_layout).setVisibility(View.VISIBLE);
	}
	
	private void hideBzbRecommendEnter(){
		findViewById(R.id.home_recommend_layout).setVisibility(View.GONE);
	}
	
	/**
	 * The badge appears only for more than one entry, so a single recommendation shows none.
	 */
	private void showBzbRecommendNum(int num) {
		if (num > 1) {
			TextView tv = (TextView) findViewById(R.id.home_new_recommend);
			tv.setVisibility(View.VISIBLE);
			tv.setText(String.valueOf(num));
		}
	}

	public void onNothingTodoClicked(View v){
		
	}

	@Override
	public void onRespBzbReward(MsgRespBzbPushReward msg) {
		DebugUtil.debug("---onRespBzbReward result=" + msg.result + ",gameType=" + msg.gameType + ",coin=" + msg.coins);
		if (msg.result == 0) {
			alertBzbReward(msg.coins);
			if(bzbRecommendData!=null&&bzbRecommendData.containsKey(msg.gameType)){
				onBzbRecommendAppInstall(msg.gameType);
				reflushBzbView();
			}
		}
	}
	
	/**
	 * Rebuilds every entry's view from the map in key-set order, so the order can differ from the
	 * server list.
	 */
	private void reflushBzbView(){

		if (bzbRecommendData != null && bzbRecommendData.size() > 0) {
			LinearLayout bzbRecommendContainer = (LinearLayout) findViewById(R.id.bzbRecommendContainer);
			bzbRecommendContainer.removeAllViews();
			for (byte id:bzbRecommendData.keySet()) {
				BzbRecommend bzbRecommend = bzbRecommendData.get(id);
				BzbRecommendView.createBzbRecommendViews(this,bzbRecommendContainer,bzbRecommend,bzbRecommendListener);
			}
			ServerBzbRecommendInfo serverBzbRecommendInfo = MyApplication.getInstance().getServerBzbRecommendInfo();
			if(serverBzbRecommendInfo!=null&&serverBzbRecommendInfo.showNumTag){
				showBzbRecommendNum(bzbRecommendData.size());
			}
		}
	
	}
	private void alertBzbReward(long chips) {
		MsgNoticePurchase noticePurchase = new MsgNoticePurchase(chips);
		onReceivePurchase(noticePurchase);
	}


	/**
	 * Rewards are tracked per IGG id. Each tracked package that is now installed is marked and
	 * requested. The stored set is cleared only when all are installed. For example, with 3
	 * tracked and 2 installed, both are requested and all 3 stay stored, so the next resume
	 * requests those 2 again.
	 */
	private void checkBzbReward() {
		 HashMap<String, Byte> rewardIds = BzbRewardManager.getBzbRewardId(getApplicationContext(), RoleMainPlayer.getInstance().getIggId());
		if (rewardIds != null && rewardIds.size() > 0) {
			int size = rewardIds.size();
			int rewardedSize = 0;
			for (String packagename : rewardIds.keySet()) {
				if (DeviceUtil.isAppInstalled(getApplicationContext(), packagename)) {
					byte id = rewardIds.get(packagename).byteValue();
					onBzbRecommendAppInstall(id);
					HandlerHome.requestBzbReward(id);
					rewardedSize++;
				}
			}
			if (rewardedSize == size) {
				BzbRewardManager.clear(getApplicationContext(), RoleMainPlayer.getInstance().getIggId());
			}
			reflushBzbView();
		}
	}
	
	private void onBzbRecommendAppInstall(byte id) {
		BzbRecommend item = bzbRecommendData.get(id);
		if (item != null) {
			item.isReward = true;
			item.isInstall = true;
		}
	}
	
	public void onRecommendPd2Clicked(View view) {
		startNewActivity(ActivityRecommendPd2.class);
	}
	
	/**
	 * Shows the last cached week-room broadcast, with this activity as the join listener.
	 */
	public void onWeekTournamentRoomClicked(View v){
		DialogWeekTournamentRoom dialogWeekTournamentRoom = new DialogWeekTournamentRoom(this);
		dialogWeekTournamentRoom.setJoinRoomListener(this);
		MsgCastEnterWeekRoom msg=WeekTournamentInviteMgr.getmInstance().getLastMsgCastEnterWeekRoom();
		dialogWeekTournamentRoom.setData(msg);
		dialogWeekTournamentRoom.show();
	}
	
	/**
	 * A positive count shows both the room icon and the count. Zero or less hides both.
	 */
	public void updateWeekTournamentRoomNumber(int number){
		if(number>0){
			weekTournamentRoomNumber.setText(String.valueOf(number));
			weekTournamentRoomNumber.setVisibility(View.VISIBLE);
			findViewById(R.id.home_week_tournament_room).setVisibility(View.VISIBLE);
	
		}else{
			findViewById(R.id.home_week_tournament_room).setVisibility(View.GONE);
			weekTournamentRoomNumber.setVisibility(View.GONE);
		}
		
		
	}
	
	@Override
	public void onWeekTournamentRoomInfo(MsgCastEnterWeekRoom info) {
		// Counts are ignored when week tournaments are disabled, so the icon stays as it was.
		if (Configuration.weekTournamentEnable()) {
			updateWeekTournamentRoomNumber(info.getCount());
		}
	
		
	}
	
	private void initLoginEvent(){
		LoginEventMgr loginEventMgr = new LoginEventMgr(this, new DialogLoginEvent.OnLoginEventListener() {
			
			@Override
			public void onLoginEvent(String tag) {
				// A tag that is not a number becomes -1 and does nothing. 0 opens events, 1 joins
				// the gold-fee room 1098000, 2 joins room type 2 with id 1078000, and 3 opens the
				// mall.
				int intTag  = -1 ;
				try{
					intTag	= Integer.valueOf(tag);
				}catch(Exception e){}
				
				switch(intTag){
					case 0:
						onWebEventClicked();
						break;
					
				 	case 1:
						onJoinWeekTournamentGoldFeeRoom(1098000);
						break;
					case 2:
						onJoinWeekTournamentRoom(2, 1078000);
						break;
					case 3:
						onShowDialogMall();
						break;
				}
			}
		});
		loginEventMgr.init();
	}
	
}
