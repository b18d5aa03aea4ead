/*
 * Runs the app's start-up and login screen. On create it settles a device identity, asking for
 * storage and phone-state permissions as needed and saving the chosen guest id and device ids to
 * preferences, and only then calls create(), which loads resources, registers for connectivity
 * changes and GCM, and builds the form. A connectivity broadcast with a live network starts the
 * server config load, and its onConfig callback runs the version check; the version callbacks end
 * in onComplete, which shows the form and may log in automatically. Each login path prepares
 * VendorUserAccountsMgr and calls requestLogin, whose callbacks drive ProgressThread until
 * loginFinish opens the home screen. Most background work runs on fixedThreadPool, and UI work is
 * posted back through handler or runOnUiThread.
 */
package com.syvitia.pokerdeluxe.modules.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.DialogForceOut;
import com.syvitia.pokerdeluxe.GCMIntentService;
import com.syvitia.pokerdeluxe.InstancesMgr;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.ServerConfig;
import com.syvitia.pokerdeluxe.ServerUtilities;
import com.syvitia.pokerdeluxe.SoundMgr;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.error.UEHandler;
import com.syvitia.pokerdeluxe.handler.HandlerLogin;
import com.syvitia.pokerdeluxe.modules.advertisement.GameNoticeInfo;
import com.syvitia.pokerdeluxe.modules.advertisement.GuideVipInfo;
import com.syvitia.pokerdeluxe.modules.advertisement.MallBannerInfo;
import com.syvitia.pokerdeluxe.modules.livesupport.ActivityLiveSupport;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.DeviceUtil;
import com.syvitia.pokerdeluxe.util.NetTool;
import com.syvitia.pokerdeluxe.util.ShortcutUtil;
import com.syvitia.pokerdeluxe.widget.HorizontalPokerProgressBar;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as listener for config, login, dialog and view events at once; callbacks that touch views
 * post their work to handler or runOnUiThread first.
 */
@SuppressLint("JavascriptInterface")
public class ActivityWelcome extends BaseActivity implements
		Config.VersionCheckCallback, Config.MallBannerInfoCallback, HandlerLogin.LoginListener,
		TextView.OnEditorActionListener, HandlerLogin.OnReceiveLoginDaysListener,
		DialogForceOut.ForceOutConfirmListener, Config.VipGuideCallback, Config.GameNoticeCallBack,
		View.OnFocusChangeListener, View.OnClickListener, Config.ConfigCallBack {
	/**
	 * Created with the activity on the main thread, so runnables posted here run on the UI thread;
	 * worker threads and callbacks use it to reach views.
	 */
	private Handler handler = new Handler();

	private HorizontalPokerProgressBar pokerProgressBar;
	private WebView showMaintain;

	/**
	 * Dialog id for onCreateDialog; id 0 is a separate but identical spinner driven by the
	 * maintenance WebView's page events.
	 */
	private static final int DIALOG_ID_PROGRESS = 1;

	private TextView forgetPass;

	/**
	 * True only between onResume and onPause; error, network and update dialogs are shown only
	 * while it is set, so none opens on a paused screen.
	 */
	private boolean alive = false;

	/**
	 * The current loading thread; ProgressThread keeps running only while this still refers to it,
	 * so clearing or replacing it stops the old thread on its next tick.
	 */
	private ProgressThread pThread;

	/**
	 * Request code for the registration screen; a RESULT_OK answer in onActivityResult triggers
	 * auto-login.
	 */
	private static final int REQUEST_REGISTER = 100;

	private EditText userNameTxt;
	private EditText passwordTxt;
	private ImageView clearUsernameView;
	private ImageView clearPasswordView;

	private View logoTextView;
	private View rootView;
	private View recommandPanel;
	private View iggInputPanel;
	private View googleLoginPanel;
	private View guestLoginPanel;

	private View fbBottom;
	private View iggBottom;
	private View signupBottom;
	private View guestBottom;
	private View ggBottom;

	/**
	 * Preferences key whose stored value marks that the app was opened before; an empty value
	 * means first open.
	 */
	private String FIRST_OPEN_SIGN = "first_open";

	private EditText edDEVAddress;
	private EditText edDEVPort;

	/**
	 * Maps login error codes to localized messages; codes not in the map get a generic text built
	 * in requestLogin.
	 */
	private HashMap<Integer, String> errorMap = new HashMap<Integer, String>(3);

	/**
	 * Holds the device identifiers gathered during start-up (MAC, UUID, ad id, IMEI, Android id);
	 * with storage permission it is cached through writeDeviceInfoToCach.
	 */
	private DeviceLocalCachInfo deviceLocalCachInfo = null;

	/**
	 * Built once by onNetworkError and reused; the connectivity receiver dismisses it when a
	 * network comes back.
	 */
	Dialog networkErrorDialog;
	// the intent of changing network
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	/**
	 * With no active network it shows the error dialog through networkIsActive; with one it
	 * dismisses that dialog and loads the server config, which leads to the version check through
	 * onConfig.
	 */
	private BroadcastReceiver wifiBroad = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.equals(intent.getAction(), CONNECTIVITY_CHANGE_ACTION)) {
				NetworkInfo netname = getActiveNetwork(getApplicationContext());
				if (netname == null) {
					networkIsActive();
				} else {
					if (networkErrorDialog != null) {
						try {
							networkErrorDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					initServerConfig();
				}
			}
		}
	};

	/**
	 * Registered in create() and unregistered in onDestroy; the filter limits it to connectivity
	 * changes.
	 */
	private void registerDateTransReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(CONNECTIVITY_CHANGE_ACTION);
		filter.setPriority(1000);
		registerReceiver(wifiBroad, filter);
	}

	/**
	 * Returns null when the context or the connectivity service is missing or when no network is
	 * active; the receiver treats null as offline.
	 */
	public static NetworkInfo getActiveNetwork(Context context) {
		NetworkInfo networkInfo = null;
		if (context != null) {
			ConnectivityManager mConnMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mConnMgr != null)
				networkInfo = mConnMgr.getActiveNetworkInfo();
		}
		return networkInfo;
	}

	/**
	 * Only three codes have messages; for example error 42 is shown as "Unknown error:42.Please
	 * try again later".
	 */
	private void initErrorMap() {
		errorMap.put(9999, getString(R.string.login_err9999));
		errorMap.put(10000, getString(R.string.login_err10000));
		errorMap.put(100005, getString(R.string.login_err100005));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_welcome);
		// Pool size is twice the processor count, e.g. 8 threads on a 4-core device; addRunnable
		// feeds it and onDestroy shuts it down.
		fixedThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime()
				.availableProcessors() * 2);

		playMusic = false;
		checkInitialize = false;
		// The application stays marked as logged out until loginFinish sets it again.
		MyApplication.getInstance().setLogin(false);

		GCMIntentService.cancleNotification(this);

		// Device ids come first: create() runs only after onGuestId accepts a guest id, so
		// setupControls and the network tasks wait for the permission and id steps.
		deviceLocalCachInfo = new DeviceLocalCachInfo();
		deviceLocalCachInfo.collectMac(this);
		// Storage permission decides whether device ids are cached: without it the request goes
		// out and onRequestPermissionsResult picks the caching or non-caching path; with it the
		// caching path starts at once.
		if (ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat
					.requestPermissions(
							this,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
							MY_PERMISSIONS_REQUEST_WRITE_DEVICE_CACHING);
		} else {
			preInitDeviceInfo();
		}
	}

	/**
	 * When no cache exists, the UUID is collected and the ad id is fetched on a pool thread, and
	 * the cache is written back on the UI thread before a guest id is chosen. A stored device id
	 * wins; otherwise handleRequestGuestId derives one.
	 */
	private void preInitDeviceInfo() {
		boolean bCachInfo = deviceLocalCachInfo.initCachInfo(this);
		if (!bCachInfo) {
			String guidSring = PreferencesMgr.getInstance().getUUId(this);
			deviceLocalCachInfo.collectUUId(guidSring);
			requestGoogleAdID(new GIDCallback() {
				@Override
				public void onCallBack(final String gid) {
					// The callback runs on the pool thread, so the cache write and the login
					// set-up that follows move to the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (gid != null) {
								deviceLocalCachInfo.setADIDInCach(gid);
							}
							deviceLocalCachInfo.writeDeviceInfoToCach();
							String deviceId = getGuestId();
							if (!TextUtils.isEmpty(deviceId)) {
								onGuestId(deviceId, false);
							} else {
								handleRequestGuestId();
							}
						}
					});
				}
			});
		} else {
			String deviceId = getGuestId();
			if (!TextUtils.isEmpty(deviceId)) {
				onGuestId(deviceId, false);
			} else {
				handleRequestGuestId();
			}
		}
	}

	/**
	 * From API 23 on, the ad id is preferred, then the UUID, and permission is asked only when
	 * both are empty; below 23 the IMEI path runs directly. The chosen id still goes through
	 * onGuestId, which asks for permission when IMEI or Android id was never saved.
	 */
	private void handleRequestGuestId() {
		if (needRequestPermission()) {
			// 通过ADID和UUID获取不到GuestId
			if (TextUtils.isEmpty(deviceLocalCachInfo.adid_intenal)
					&& TextUtils.isEmpty(deviceLocalCachInfo.uuid_intenal)) {
				requestPermissions();
			} else {
				if (!TextUtils.isEmpty(deviceLocalCachInfo.adid_intenal)) {
					onGuestId(deviceLocalCachInfo.adid_intenal, false);
				} else {// UUID
					onGuestId(deviceLocalCachInfo.uuid_intenal, false);
				}
			}
		} else {
			requestIMEI();
		}
	}

	/**
	 * Same as the no-cache branch of preInitDeviceInfo but without reading or writing the cache,
	 * used when storage permission was refused.
	 */
	private void preInitDeviceInfoNoCaching() {
		String guidSring = PreferencesMgr.getInstance().getUUId(this);
		deviceLocalCachInfo.collectUUId(guidSring);
		requestGoogleAdID(new GIDCallback() {
			@Override
			public void onCallBack(final String gid) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (gid != null) {
							deviceLocalCachInfo.setADIDInCach(gid);
						}
						String deviceId = getGuestId();
						if (!TextUtils.isEmpty(deviceId)) {
							onGuestId(deviceId, false);
						} else {
							handleRequestGuestId();
						}
					}
				});
			}
		});
	}

	/**
	 * Collects and saves IMEI and Android id, then passes the IMEI as guest id with collectInfo
	 * true so onGuestId accepts it without asking for permission again.
	 */
	private void requestIMEI() {
		String deviceId = DeviceUtil.getIMEI(this);
		System.out.println("----requestImei=" + deviceId);
		if (deviceLocalCachInfo != null) {
			deviceLocalCachInfo.collectIMEI(this);
			deviceLocalCachInfo.collectAndroidId(this);
			PreferencesMgr.getInstance().saveImei(this,
					deviceLocalCachInfo.imei_id);
			PreferencesMgr.getInstance().saveAndroidId(this,
					deviceLocalCachInfo.android_id);
		}
		onGuestId(deviceId, true);
	}

	interface GIDCallback {
		public void onCallBack(String gid);
	}

	/**
	 * Each run calls back either with the fetched id or, after an exception, with null, so callers
	 * need a null check; nothing runs once the pool is shut down.
	 */
	private void requestGoogleAdID(final GIDCallback callback) {
		System.out.println("----requestGoogleAdID");
		Runnable mRegisterTask = new Runnable() {

			@Override
			public void run() {
				String gid = null;
				try {
					gid = ServerUtilities.getIdThread(getApplicationContext());
					if (callback != null) {
						callback.onCallBack(gid);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onCallBack(null);
					}
				}
			}
		};
		addRunnable(mRegisterTask);

	}

	/**
	 * Runtime permissions exist from API 23, so only there are the ad id and UUID route and the
	 * permission prompts used.
	 */
	private boolean needRequestPermission() {
		if (Build.VERSION.SDK_INT >= 23) {
			return true;
		}
		return false;
	}

	private String getGuestId() {
		return PreferencesMgr.getInstance().getDeivceId(this);
	}

	/**
	 * With collectInfo false the id is accepted only once IMEI and Android id are both saved;
	 * otherwise permission is requested, which loops back here through requestIMEI. Once accepted,
	 * the id and the collected ids are saved and create() builds the screen.
	 */
	private void onGuestId(String deviceId, boolean collectInfo) {
		DebugUtil.error("onGuestId=%s", deviceId);
		String imei = PreferencesMgr.getInstance().getImei(this);
		String androidId = PreferencesMgr.getInstance().getAndroidId(this);
		if ((TextUtils.isEmpty(imei) || TextUtils.isEmpty(androidId))
				&& !collectInfo) {
			requestPermissions();
		} else {
			PreferencesMgr.getInstance().saveDeviceId(this, deviceId);
			PreferencesMgr.getInstance().saveAdId(this,
					deviceLocalCachInfo.adid_intenal);
			PreferencesMgr.getInstance().saveUUId(this,
					deviceLocalCachInfo.uuid_intenal);
			PreferencesMgr.getInstance().saveMacAddress(this,
					deviceLocalCachInfo.mac_address);
			create();
		}
	}

	/**
	 * Order matters: resources load first and a failure stops everything, then the receiver and
	 * GCM, then setupControls, which must precede checkAutoLogin because it assigns the text
	 * fields, and the network tasks run only when online.
	 */
	private void create() {

		try {
			// An OutOfMemoryError here is ignored so start-up continues without a country.
			initLocalCountry();
		} catch (OutOfMemoryError e) {
		}

		createShortCut();

		// A failed resource load closes the screen; initResource may already have shown an alert
		// or toast.
		if (!initResource()) {
			finish();
			return;
		}

		try {
			// Any exception from the environment lookup closes the screen before anything is
			// registered.
			Config.getCurrentEveironment();
		} catch (Exception e) {
			finish();
			return;
		}

		registerDateTransReceiver();

		initGCM();

		HandlerLogin.getInstance().addLoginListener(this);
		HandlerLogin.getInstance().setLoginDaysListener(this);
		VendorUserAccountsMgr.getInstance().setCurrentActivity(this);

		setupControls();

		if (networkIsActive()) {
			initMallBanner();
			checkGuideVip();
			checkGameNotice();
			checkAutoLogin();
		}
	}

	/**
	 * 请求READ_PHONE_STATE权限,最多请求两次
	 */
	private void requestReadPhoneStatePermission() {
		// The counter rises on every call, so a third call asks nothing;
		// onRequestPermissionsResult switches to the ad id fallback once it reaches 2.
		mRequestPermissionTimes++;
		if (mRequestPermissionTimes <= 2) {
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.READ_PHONE_STATE },
					MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
		}
	}

	/**
	 * Goes straight to the IMEI path when phone-state is already granted; otherwise asks, within
	 * the two-request cap.
	 */
	private void requestPermissions() {
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			System.out.println("----requestPermissions1");
			System.out.println("----requestPermissions3");
			requestReadPhoneStatePermission();
		} else {
			System.out.println("----requestPermissions4");
			requestIMEI();
		}

	}

	private static final int HINT_DIALOG_EXPLAIN_CALENDAR_PERMISSION_REQUEST_CODE = 1;
	private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 101;
	private static final int MY_PERMISSIONS_REQUEST_WRITE_DEVICE_CACHING = 102;
	private int mRequestPermissionTimes = 0; // 请求权限次数

	/**
	 * Phone-state granted reads the IMEI; a denial at the first request shows a hint dialog whose
	 * button asks again; a denial at the second falls back to the ad id, then the UUID, as guest
	 * id with collectInfo true.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Permission granted

				requestIMEI();
			} else {
				// Worked case: first denial leaves the count at 1, so the hint shows; its button
				// raises the count to 2, and a second denial lands here.
				if (mRequestPermissionTimes >= 2) {
					requestGoogleAdID(new GIDCallback() {
						@Override
						public void onCallBack(final String gid) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (gid != null) {
										onGuestId(gid, true);
									} else {
										onGuestId(
												deviceLocalCachInfo.uuid_intenal,
												true);
									}
								}
							});
						}
					});
				} else {
					DialogPermissionHint dialogPermissionHint = new DialogPermissionHint(
							this, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									requestReadPhoneStatePermission();
								}
							});
					dialogPermissionHint.show();
				}
			}
		}
			break;

		// Empty arrays mean the request was cancelled and nothing runs; otherwise the result picks
		// the caching or non-caching device-info path.
		case MY_PERMISSIONS_REQUEST_WRITE_DEVICE_CACHING: {
			if (grantResults.length > 0 && permissions.length > 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					preInitDeviceInfo();
				} else {
					preInitDeviceInfoNoCaching();
				}
			}
		}
			break;
		}
	}

	/**
	 * Shows the network dialog as a side effect when offline, so callers only need the result.
	 */
	private boolean networkIsActive() {
		if (!DeviceUtil.isNetAvailable(getApplicationContext())) {
			onNetworkError();
			return false;
		}
		return true;
	}

	/**
	 * Fetches the product list on the pool and stores it under KEY_MALL_PRODUCT, removing the key
	 * when the response is empty; an exception or out of memory leaves the stored value as it was.
	 */
	private void initMallData() {
		addRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					String productJsonArray = NetTool
							.executeHttpGet(Config.getProducUrl());
					if (TextUtils.isEmpty(productJsonArray)) {
						PreferencesMgr.getInstance().remove(
								getApplicationContext(), "KEY_MALL_PRODUCT");
					} else {
						PreferencesMgr.getInstance().putString(
								getApplicationContext(), "KEY_MALL_PRODUCT",
								productJsonArray);
					}
				} catch (OutOfMemoryError e) {
				} catch (Exception e) {
				}

			}
		});
	}

	@Override
	public void onReceiveLoginDay(int days) {
	}

	/**
	 * Guest mode is cleared first. Back then closes the account input panel if it is open; only
	 * with it closed does back stop music, free instances and finish.
	 */
	@Override
	public void onBackPressed() {
		MyApplication application = (MyApplication) getApplication();
		application.setGuestLogin(false);

		if (iggInputPanel != null && iggInputPanel.getVisibility() == View.VISIBLE) {
			controlIggInput(false);
		} else {
			pThread = null;

			SoundMgr.getInstance().stopBackgroundMusic();
			InstancesMgr.getInstance().FreeInstancesData();

			if (!isFinishing()) {
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		// The error dialog is posted through handler and shows later, when alive is already true;
		// returning from network settings rechecks here.
		alive = true;
		networkIsActive();
		super.onResume();
	}

	@Override
	protected void onPause() {
		alive = false;
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful registration clears skipAutoLogin so autoLogin reads the saved preference;
		// any other result is passed to VendorUserAccountsMgr.authorizeCallback.
		if (requestCode == REQUEST_REGISTER && resultCode == Activity.RESULT_OK) {
			getIntent().putExtra("skipAutoLogin", false);
			autoLogin();
		} else {
			VendorUserAccountsMgr.getInstance().authorizeCallback(requestCode,
					resultCode, data);
		}
	}

	/**
	 * Undoes what create() set up; steps that can throw are guarded because create() may never
	 * have run, for example when unregistering a receiver that was never registered.
	 */
	@Override
	protected void onDestroy() {
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		try {
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
		}
		HandlerLogin.getInstance().removeLoginListener(this);
		VendorUserAccountsMgr.getInstance().clearCurrentActivity();
		try {
			unregisterReceiver(wifiBroad);
		} catch (Exception e) {
		}

		// After shutdown addRunnable drops new tasks instead of letting execute throw.
		fixedThreadPool.shutdown();
		super.onDestroy();

	}

	/**
	 * Ids 0 and DIALOG_ID_PROGRESS build the same untitled spinner; any other id goes to the base
	 * class.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 0:
			ProgressDialog mSpinner = new ProgressDialog(this);
			mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mSpinner.setMessage(getResources().getString(R.string.dialog_message));
			dialog = mSpinner;
			break;
		case DIALOG_ID_PROGRESS: {
			ProgressDialog loadingDialog = new ProgressDialog(this);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setMessage(getResources().getString(
					R.string.dialog_message));
			dialog = loadingDialog;
			break;
		}

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Binds the views, hides the form and the account input panel until onComplete, and wires
	 * clear buttons, live support, forgotten password and the maintenance WebView.
	 */
	private void setupControls() {
		initErrorMap();

		logoTextView = findViewById(R.id.welcome_logo_text);
		rootView = findViewById(R.id.welcome_root);
		rootView.setVisibility(View.GONE);
		iggInputPanel = findViewById(R.id.welcome_igginput_panel);
		iggInputPanel.setVisibility(View.GONE);
		recommandPanel = findViewById(R.id.welcome_recommand_panel);
		recommandPanel.setVisibility(View.VISIBLE);

		TextView btnLS = (TextView) findViewById(R.id.layout_welcome_ls);
		btnLS.getPaint().setFlags(btnLS.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		btnLS.setText(R.string.button_live_support);

		// With live support the underlined label opens the support screen; otherwise its icon is
		// removed and it offers a subject list for an email.
		if (Configuration.hasLiveSupport()) {
			btnLS.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onLiveSupportClicked(v);
				}
			});
		} else {
			btnLS.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			btnLS.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onLiveSupportClicked();
				}
			});
		}

		showMaintain = (WebView) findViewById(R.id.welcome_maintanance_webview);
		showMaintain.setVisibility(View.GONE);
		showMaintain.setVerticalScrollBarEnabled(false);
		showMaintain.setHorizontalScrollBarEnabled(false);
		// JavaScript is on so the maintenance page can call the serverMaintain bridge below;
		// caching is off so each load fetches the page again.
		showMaintain.getSettings().setJavaScriptEnabled(true);
		showMaintain.getSettings().setBuiltInZoomControls(false);
		WebSettings settings = showMaintain.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		showMaintain.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				try {
					showDialog(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				try {
					dismissDialog(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// WebView calls bridge methods on a background thread, so the call is posted to handler;
		// it finishes the activity.
		showMaintain.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void serverMaintain() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						onMaintananceClick(null);
					}
				});
			}
		}, "serverMaintain");

		// Progress runs from 0 to 1000 in ProgressThread; the bar stays hidden until startLoading.
		pokerProgressBar = (HorizontalPokerProgressBar) findViewById(R.id.welcome_poker_progress);
		pokerProgressBar.setVisibility(View.GONE);
		pokerProgressBar.setProgress(0);

		forgetPass = (TextView) findViewById(R.id.layout_welcome_forget_pass);
		forgetPass.getPaint().setFlags(forgetPass.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		forgetPass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onForgetPassClicked();
			}
		});

		userNameTxt = (EditText) findViewById(R.id.welcome_user_name);
		passwordTxt = (EditText) findViewById(R.id.welcome_password);
		passwordTxt.setOnEditorActionListener(this);

		clearUsernameView = (ImageView) findViewById(R.id.welcome_username_clear);
		clearPasswordView = (ImageView) findViewById(R.id.welcome_password_clear);

		clearUsernameView.setVisibility(View.INVISIBLE);
		clearPasswordView.setVisibility(View.INVISIBLE);
		clearUsernameView.setOnClickListener(this);
		clearPasswordView.setOnClickListener(this);

		userNameTxt.setOnFocusChangeListener(this);
		passwordTxt.setOnFocusChangeListener(this);

		// The clear icon shows only while its field has text and focus; onFocusChange applies the
		// same rule when focus moves.
		passwordTxt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0 && passwordTxt.isFocused()) {
					clearPasswordView.setVisibility(View.VISIBLE);
				} else {
					clearPasswordView.setVisibility(View.INVISIBLE);
				}
			}
		});

		userNameTxt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0 && userNameTxt.isFocused()) {
					clearUsernameView.setVisibility(View.VISIBLE);
				} else {
					clearUsernameView.setVisibility(View.INVISIBLE);
				}
			}
		});

		fbBottom = findViewById(R.id.welcome_fb_bottom);
		ggBottom = findViewById(R.id.welcome_gg_bottom);
		guestBottom = findViewById(R.id.welcome_guest_bottom);
		iggBottom = findViewById(R.id.welcome_igg_bottom);
		signupBottom = findViewById(R.id.welcome_signup_bottom);

		googleLoginPanel = findViewById(R.id.welcome_gg_login);
		guestLoginPanel = findViewById(R.id.welcome_guest_login);

		// A guest who bound an account, outside the "_tw" key, sees googleLoginPanel with
		// guestBottom; everyone else sees guestLoginPanel with ggBottom. controlIggInput restores
		// this pairing when the input panel closes.
		boolean isBindIggAccount = PreferencesMgr.getInstance().getBoolean(
				getApplicationContext(),
				PreferencesMgr.BIND_IGG_ACCOUNT_BY_GUEST, false);
		if (isBindIggAccount && !Configuration.getKey().equals("_tw")) {
			googleLoginPanel.setVisibility(View.VISIBLE);
			guestBottom.setVisibility(View.VISIBLE);

			ggBottom.setVisibility(View.GONE);
			guestLoginPanel.setVisibility(View.GONE);
		} else {
			guestLoginPanel.setVisibility(View.VISIBLE);
			googleLoginPanel.setVisibility(View.GONE);

			ggBottom.setVisibility(View.VISIBLE);
			guestBottom.setVisibility(View.GONE);
		}
	}

	/**
	 * Prefills the form with the saved account name and password when both exist; the actual
	 * auto-login waits for onComplete.
	 */
	private void checkAutoLogin() {

		String username = PreferencesMgr.getInstance().getString(
				getApplicationContext(), PreferencesMgr.IGG_ACCOUNT_USER_NAME);
		String password = PreferencesMgr.getInstance().getString(
				getApplicationContext(), PreferencesMgr.IGG_ACCOUNT_PASSWORD);

		if (username != null && password != null) {
			userNameTxt.setText(username);
			passwordTxt.setText(password);
		}

		PreferencesMgr.getInstance().getBoolean(
				getApplicationContext(), PreferencesMgr.AUTO_LOGIN, false);
	}

	/**
	 * Account types 1 and 3 take the same vendor call; any other type, including 0, goes to
	 * readyThirdPartyLogin. The login request follows straight away.
	 */
	private void otherAccountLogin(int accountType) {
		switch (accountType) {
		case 1:
			VendorUserAccountsMgr.getInstance().readyFacebookLogin();
			break;
		case 3:
			VendorUserAccountsMgr.getInstance().readyFacebookLogin();
			break;

		default:
			VendorUserAccountsMgr.getInstance().readyThirdPartyLogin(
					accountType);
			break;
		}
		requestLogin();
	}

	/**
	 * The guest password is the current time in milliseconds as a decimal string, so each guest
	 * login sends a new value; the id is the saved device id.
	 */
	private void guestAccountLogin() {
		String guest_id = PreferencesMgr.getInstance().getDeivceId(
				getApplicationContext());
		String guest_password = String.valueOf(System.currentTimeMillis());
		VendorUserAccountsMgr.getInstance().readyGuestLogin(guest_id,
				guest_password);
	}

	/**
	 * Each of these layout handlers passes a fixed account type; autoLogin and executAction reuse
	 * the same numbers.
	 */
	public void onFacebookClicked(View v) {
		otherAccountLogin(3);
	}

	public void onYahooClicked(View v) {
		otherAccountLogin(101);
	}

	public void onMsnClicked(View v) {
		otherAccountLogin(100);
	}

	public void onGoogleClicked(View v) {
		otherAccountLogin(102);
	}

	public void onTwitterClicked(View v) {
		otherAccountLogin(103);
	}

	public void onGuestClicked(View v) {
		onGuestClicked();
	}

	/**
	 * Marks the application as in guest mode before login; onBackPressed clears it again.
	 */
	public void onGuestClicked() {
		MyApplication application = (MyApplication) getApplication();
		application.setGuestLogin(true);

		guestAccountLogin();

		requestLogin();
	}

	public void onIggClicked(View v) {
		controlIggInput(iggInputPanel.getVisibility() != View.VISIBLE);
	}

	/**
	 * Opening shows the input panel and swaps the bottom row; closing checks which login panel is
	 * visible to restore the bottom entries chosen in setupControls.
	 */
	private void controlIggInput(boolean openOrClose) {
		if (openOrClose) {
			iggInputPanel.setVisibility(View.VISIBLE);
			recommandPanel.setVisibility(View.GONE);
			fbBottom.setVisibility(View.VISIBLE);
			guestBottom.setVisibility(View.VISIBLE);
			ggBottom.setVisibility(View.VISIBLE);
			iggBottom.setVisibility(View.GONE);
			signupBottom.setVisibility(View.GONE);
		} else {
			iggInputPanel.setVisibility(View.GONE);
			recommandPanel.setVisibility(View.VISIBLE);
			fbBottom.setVisibility(View.GONE);
			iggBottom.setVisibility(View.VISIBLE);
			signupBottom.setVisibility(View.VISIBLE);

			if (guestLoginPanel.getVisibility() == View.VISIBLE) {
				ggBottom.setVisibility(View.VISIBLE);
				guestBottom.setVisibility(View.GONE);
			} else {
				ggBottom.setVisibility(View.GONE);
				guestBottom.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * An empty field gets focus and the keyboard instead of a login; e.g. a name with no password
	 * focuses the password field.
	 */
	public void onLoginClicked(View v) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		String account = userNameTxt.getText().toString();
		if (account.length() == 0) {
			userNameTxt.requestFocus();
			imm.showSoftInput(userNameTxt, 0);
			return;
		}

		String password = passwordTxt.getText().toString();
		if (password.length() == 0) {
			passwordTxt.requestFocus();
			imm.showSoftInput(passwordTxt, 0);
			return;
		}

		imm.hideSoftInputFromWindow(passwordTxt.getWindowToken(), 0);
		VendorUserAccountsMgr.getInstance().readyIggLogin(account, password);
		requestLogin();
	}

	/**
	 * Auto-login is turned off before registration opens; a successful result in onActivityResult
	 * calls autoLogin.
	 */
	public void onRegisterClicked(View v) {
		PreferencesMgr.getInstance().putBoolean(getApplicationContext(),
				PreferencesMgr.AUTO_LOGIN, false);
		startActivityForResult(new Intent(this, ActivityRegister.class),
				REQUEST_REGISTER);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * Tries the support screen helper and, when it throws, starts the support screen directly with
	 * the login extra set.
	 */
	public void onLiveSupportClicked(View v) {

		try {
			ActivityLiveSupport.toLiveSupport(this, true);
		} catch (Exception e) {
			e.printStackTrace();
			Intent liveSupport = new Intent(getApplicationContext(),
					ActivityLiveSupport.class);
			liveSupport.putExtra("login", true);
			startActivity(liveSupport);
		}
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	public void onForgetPassClicked() {
		startActivity(new Intent(getApplicationContext(),
				ActivityForgetPassword.class));
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * Logs in with the saved account only when both name and password are stored, also showing
	 * them in the form; otherwise nothing happens.
	 */
	private void iggAccountLogin() {
		String username = PreferencesMgr.getInstance().getString(
				getApplicationContext(), PreferencesMgr.IGG_ACCOUNT_USER_NAME);
		String password = PreferencesMgr.getInstance().getString(
				getApplicationContext(), PreferencesMgr.IGG_ACCOUNT_PASSWORD);

		if (username != null && password != null) {
			userNameTxt.setText(username);
			passwordTxt.setText(password);
			VendorUserAccountsMgr.getInstance().readyIggLogin(username,
					password);
			requestLogin();
		}
	}

	/**
	 * The skipAutoLogin extra suppresses it; otherwise the saved type picks the path: 2 is the
	 * saved account, 4 is guest, anything else a vendor login with that type. Types are saved by
	 * onGameServerLoginSuccess and reset by onForceOut.
	 */
	private void autoLogin() {
		boolean skipAutoLogin = getIntent().getBooleanExtra("skipAutoLogin",
				false);
		if (skipAutoLogin) {
			return;
		}

		boolean autoLogin = PreferencesMgr.getInstance().getBoolean(
				getApplicationContext(), PreferencesMgr.AUTO_LOGIN, false);

		if (autoLogin) {
			int ALAct = PreferencesMgr.getInstance().getInt(
					getApplicationContext(),
					PreferencesMgr.AUTO_LOGIN_ACCOUNT_TYPE);
			switch (ALAct) {
			case 2:
				iggAccountLogin();
				break;
			case 4:
				onGuestClicked();
				break;
			default:
				otherAccountLogin(ALAct);
				break;
			}
		}
	}

	/**
	 * The action extra names a login to start at once: 1 to 6 map to account types 3, 2 (saved
	 * account), 102, 103, 101 and 100; any other non-zero value uses type 0, and 0 does nothing.
	 */
	private void executAction() {
		int action = getIntent().getIntExtra("action", 0);
		if (action != 0) {
			switch (action) {
			case 1:
				otherAccountLogin(3);
				break;
			case 2:
				iggAccountLogin();
				break;
			case 3:
				otherAccountLogin(102);
				break;
			case 4:
				otherAccountLogin(103);
				break;
			case 5:
				otherAccountLogin(101);
				break;
			case 6:
				otherAccountLogin(100);
				break;
			default:
				otherAccountLogin(0);
				break;
			}
		}
	}

	/**
	 * When the dev address field exists and has text, address and port are saved and Config points
	 * at that server. The account manager is then destroyed and initialized again and the server
	 * address index reset, so each attempt starts from a fresh state.
	 */
	private void requestLogin() {
		if (edDEVAddress != null
				&& !TextUtils.isEmpty(edDEVAddress.getText())) {
			PreferencesMgr.getInstance().putString(getApplicationContext(),
					"jdoe_address",
					edDEVAddress.getText().toString());
			PreferencesMgr.getInstance().putString(getApplicationContext(),
					"jdoe_port",
					edDEVPort.getText().toString());
			Config.setDevServerAddress(edDEVAddress.getText().toString(),
					edDEVPort.getText().toString());
		}

		VendorUserAccountsMgr.getInstance().destroy();

		ServerConfig serverConfig = MyApplication.getInstance()
				.getServerConfig();
		if (serverConfig != null) {
			serverConfig.resetServerAddressIndex();
		}
		VendorUserAccountsMgr.getInstance().initialize(this);

		// The listener's callbacks are posted to handler before touching views;
		// onConnectToIGGServer starts the progress animation and onConnectToGameServer speeds it
		// up.
		try {
			VendorUserAccountsMgr.getInstance().requestLogin(
					new VendorUserAccountsMgr.OnLoginListener() {
						@Override
						public void onError(final int errorCode) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									String err = null;
									if (!errorMap.containsKey(errorCode)) {
										err = "Unknown error:" + errorCode
												+ ".Please try again later";
									} else {
										err = errorMap.get(errorCode);
									}
									error(err);
								}
							});
						}

						@Override
						public void onError(final String errorStr) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									error(errorStr);
								}
							});
						}

						@Override
						public void onCancel() {

						}

						@Override
						public void onConnectToIGGServer() {
							handler.post(new Runnable() {
								@Override
								public void run() {
									startLoading();
								}
							});
						}

						@Override
						public void onConnectToGameServer() {
							handler.post(new Runnable() {
								@Override
								public void run() {
									waitingGameServerResponse();
								}
							});
						}
					});
		} catch (Exception e1) {
			// Any exception from starting the login is reported as low memory.
			toastLowMemory();
		}
	}

	/**
	 * Empty messages fall back to the generic error text; clearing pThread stops the loading
	 * thread and the form comes back.
	 */
	private void error(String errorStr) {
		if (TextUtils.isEmpty(errorStr)) {
			errorStr = getString(R.string.login_err10000);
		}

		try {
			showAlertDialog(R.string.dialog_register_title, errorStr);
		} catch (Exception e) {
		}
		rootView.setVisibility(View.VISIBLE);
		pokerProgressBar.setVisibility(View.GONE);
		pThread = null;
		pokerProgressBar.reset();
	}

	private void toastLowMemory() {
		Toast.makeText(getApplicationContext(),
				getString(R.string.insufficient_memory_tip), Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Loads the server list on the pool, then stores surplus_time as 7200000 ms, which is 2 hours,
	 * with the current time as time_point.
	 */
	private void checkVersion() {
		addRunnable(new Runnable() {
			@Override
			public void run() {
				Config.initServerList(ActivityWelcome.this);
				PreferencesMgr.getInstance().putLong(
						ActivityWelcome.this,
						"surplus_time",
						7200000L);
				PreferencesMgr.getInstance().putLong(
						ActivityWelcome.this,
						"time_point",
						System.currentTimeMillis());
			}
		});
	}

	private void initMallBanner() {
		addRunnable(new Runnable() {
			@Override
			public void run() {
				Config.initMallBannerInfo(ActivityWelcome.this);
			}
		});
	}

	/**
	 * Asked for only when a VIP package name is configured.
	 */
	private void checkGuideVip() {
		if (Configuration.getVipPackageName() != null) {
			addRunnable(new Runnable() {
				@Override
				public void run() {
					Config.initVipGuide(ActivityWelcome.this);
				}
			});
		}
	}

	private void checkGameNotice() {

		addRunnable(new Runnable() {
			@Override
			public void run() {
				Config.initGameNotice(ActivityWelcome.this);
			}
		});
	}

	/**
	 * Shows a generic error and finishes on OK, but only while the screen is resumed.
	 */
	@Override
	public void onError(String information) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (alive) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ActivityWelcome.this);
					builder.setMessage(getString(R.string.unknown_occurred));
					builder.setTitle(R.string.app_name);
					builder.setPositiveButton(getString(R.string.button_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									finish();
								}
							});

					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
			}
		});
	}

	@Override
	public void onNetError() {
		onNetworkError();
	}

	/**
	 * Order on the UI thread: show the form, try auto-login, then the intent's action, then
	 * first-open handling, then upload any saved crash log.
	 */
	@Override
	public void onComplete() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				logoTextView.setVisibility(View.GONE);
				rootView.setVisibility(View.VISIBLE);

				/**
				 * 自动登录
				 */
				autoLogin();
				executAction();

				handleFirstOpen();

				/**
				 * 上报错误
				 */
				reportError();
			}
		});
	}

	/**
	 * Sends the saved error log with device details through an HTTP GET on the pool; nothing is
	 * sent without a log or a report URL. Screen size is longer side first, e.g. a 1080 by 1920
	 * display gives "1920*1080".
	 */
	private void reportError() {
		String errorContent = UEHandler.getErrorLog(getApplicationContext());
		System.out.println("errorMsg=" + errorContent);
		if (errorContent != null) {
			final HashMap<String, String> param = new HashMap<String, String>();
			param.put(UEHandler.GAME_ID, String.valueOf(Configuration.getGameId()));
			param.put(UEHandler.ERROR_MSG, errorContent);
			param.put(UEHandler.DEVICE_SYSTEM_VERSION, Build.VERSION.RELEASE
					+ "/" + Build.VERSION.SDK);
			param.put(UEHandler.DEVICE_TYPE, Build.MODEL);
			param.put(UEHandler.GAME_VERSION,
					UEHandler.getAppVersionName(ActivityWelcome.this));
			param.put(UEHandler.DEVICE_IP_ADDRESS,
					DeviceUtil.getLocalIpAddress());
			param.put(UEHandler.DEVICE_CONNECTION_INFO,
					DeviceUtil.getConnectionInfo(ActivityWelcome.this));
			Display display = getWindowManager().getDefaultDisplay();
			param.put(UEHandler.SCREEN_W_H, Math.max(display.getWidth(),
					display.getHeight())
					+ "*"
					+ Math.min(display.getWidth(), display.getHeight()));
			param.put(UEHandler.EXCEPTION_TYPE,
					UEHandler.getExceptioinType(errorContent));
			param.put(UEHandler.EXCEPTION_LOCATION,
					UEHandler.getExceptionLocation(errorContent));
			final String url = UEHandler.getReportUrl(param);
			if (url != null) {
				addRunnable(new Runnable() {

					@Override
					public void run() {
						try {
							NetTool.executeHttpGet1(url);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}

	/**
	 * Shows the maintenance page; its page events drive dialog 0 and its bridge finishes the
	 * screen. onConnectionFailed also lands here.
	 */
	@Override
	public void onServerMaintain() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				showMaintain.setVisibility(View.VISIBLE);
				showMaintain.loadUrl(Config.getServerMaintainUrl());
			}
		});
	}

	/**
	 * Only one dialog object is built; its retry button opens settings instead of retrying, and
	 * onResume checks again when the user returns, while cancel finishes.
	 */
	public void onNetworkError() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (alive) {
					if (networkErrorDialog == null) {
						Resources res = getResources();
						String msg = res
								.getString(R.string.dialog_connection_failed_tip);
						String retry = res.getString(R.string.button_retry);
						String cancel = res.getString(R.string.button_cancel);
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ActivityWelcome.this);
						builder.setMessage(msg);
						builder.setTitle(R.string.app_name);
						builder.setPositiveButton(retry,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										openNetworkSetting();
									}
								});
						builder.setNegativeButton(cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								});
						networkErrorDialog = builder.create();
					}

					networkErrorDialog.show();
				}
			}
		});
	}

	/**
	 * Above API 10 the general settings screen opens; at 10 and below the wireless settings.
	 */
	private void openNetworkSetting() {
		if (Build.VERSION.SDK_INT > 10) {
			startActivity(new Intent(Settings.ACTION_SETTINGS));
		} else {
			startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
	}

	@Override
	public void onNewVersion(final int newVersion, final String content,
			final String url) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				int ignoreVersion = PreferencesMgr.getInstance().getInt(
						getApplicationContext(), PreferencesMgr.IGNORE_VERSION);
				if (newVersion == ignoreVersion) {
					onComplete();
				} else if (alive) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ActivityWelcome.this);
					builder.setMessage(Html.fromHtml(content));
					builder.setTitle(R.string.app_name);
					builder.setPositiveButton(
							getString(R.string.button_update_now),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Uri uri = Uri.parse(url);
									Intent intent = new Intent(
											Intent.ACTION_VIEW, uri);
									try {
										startActivity(intent);
									} catch (Exception e) {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse(String.format(
														"market://details?id=%s",
														getPackageName()))));
									}
									finish();
								}
							});
					builder.setNeutralButton(
							getString(R.string.button_no_thanks),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									PreferencesMgr.getInstance().putInt(
											getApplicationContext(),
											PreferencesMgr.IGNORE_VERSION,
											newVersion);
									onComplete();
								}
							});

					builder.setNegativeButton(
							getString(R.string.button_not_now),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									onComplete();
								}
							});

					Dialog alertDialog = builder.create();
					alertDialog
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									onComplete();
								}
							});

					alertDialog.show();
				}
			}
		});
	}

	/**
	 * There is no way past a forced update: the only button opens the update link and finishes,
	 * and cancelling finishes too.
	 */
	@Override
	public void onForceUpdate(final String content, final String url) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (alive) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ActivityWelcome.this);
					builder.setMessage(Html.fromHtml(content));
					builder.setTitle(R.string.app_name);
					builder.setPositiveButton(
							getString(R.string.button_update_now),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Uri uri = Uri.parse(url);
									Intent intent = new Intent(
											Intent.ACTION_VIEW, uri);
									try {
										startActivity(intent);
									} catch (Exception e) {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse(String.format(
														"market://details?id=%s",
														getPackageName()))));
									}
									finish();
								}
							});

					Dialog alertDialog = builder.create();
					alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							finish();
						}
					});
					alertDialog.show();
				}
			}
		});
	}

	@Override
	public void onConnectionFailed() {
		// A connection failure is shown as maintenance.
		onServerMaintain();
	}

	/**
	 * A new thread starts for each attempt; assigning pThread makes any earlier thread exit on its
	 * next tick.
	 */
	private void startLoading() {
		pokerProgressBar.setVisibility(View.VISIBLE);
		rootView.setVisibility(View.GONE);
		pThread = new ProgressThread();
		pThread.start();
	}

	/**
	 * Lets ProgressThread step by 15 while below 400 as the game server answers.
	 */
	private void waitingGameServerResponse() {
		waitingEnding = true;
	}

	/**
	 * Marks the app logged in, forwards the room and last_activity extras to the home screen and
	 * finishes; last_activity is removed from this screen's intent after being copied.
	 */
	private void loginFinish() {
		MyApplication.getInstance().setLogin(true);

		Intent intent = new Intent(this, ActivityHome.class);
		if (roomInfo) {
			intent.putExtra("game_room", 0);
		}

		String lastActivity = getIntent().getStringExtra("last_activity");

		if (!TextUtils.isEmpty(lastActivity)) {
			intent.putExtra("last_activity", lastActivity);
			getIntent().removeExtra("last_activity");
		}

		startActivity(intent);
		finish();

		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * After a forced logout, auto-login is turned off and its type reset to 0 so the next start
	 * does not log straight back in; the form replaces the progress bar.
	 */
	@Override
	public void onForceOut() {
		super.onForceOut();

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PreferencesMgr.getInstance().putBoolean(
						getApplicationContext(), PreferencesMgr.AUTO_LOGIN,
						false);
				PreferencesMgr.getInstance().putInt(getApplicationContext(),
						PreferencesMgr.AUTO_LOGIN_ACCOUNT_TYPE,
						0);

				rootView.setVisibility(View.VISIBLE);
				pokerProgressBar.setVisibility(View.GONE);
				pThread = null;
				pokerProgressBar.reset();
			}
		});
	}

	@Override
	public void onForceOutConfirmClicked() {

	}

	@Override
	public void onLoginFinish() {
		// Only sets the flag; ProgressThread fills the bar and then calls loginFinish.
		ending = true;
	}

	@Override
	public void onLoginFailed() {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAlertDialog(ActivityWelcome.this.getString(R.string.login_faile_tip));
				rootView.setVisibility(View.VISIBLE);
				pokerProgressBar.setVisibility(View.GONE);
				pThread = null;
				pokerProgressBar.reset();
			}
		});
	}

	/**
	 * Ticks every 50 ms: progress grows by 1 per tick normally, by 15 while waiting for the game
	 * server below 400, and by 15 up to a cap of 1000 once login finished. Worked case: finishing
	 * at 400 takes 40 ticks, about 2 s, to reach 1000; the next tick stops the poker animation,
	 * waits 2 s and posts loginFinish.
	 */
	private class ProgressThread extends Thread {
		int progress = 0;

		@Override
		public void run() {
			while (true) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (ending && progress >= 1000) {
					pokerProgressBar.stopCreatePokers();

					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					handler.post(new Runnable() {
						@Override
						public void run() {
							loginFinish();
						}
					});

					return;
				} else {
					// The lock and identity check let error paths stop this thread by clearing or
					// replacing pThread; the bar itself is updated from this thread.
					synchronized (ActivityWelcome.this) {
						if (pThread == this) {
							if (ending) {
								progress += 15;
								if (progress >= 1000) {
									progress = 1000;
								}
							} else if (waitingEnding
									&& progress < 400) {
								progress += 15;
							} else {
								progress += 1;
							}
							pokerProgressBar.setProgress(progress);
						} else {
							// a newer loading thread replaced this one
							return;
						}
					}
				}
			}
		}
	}

	public void onMaintananceClick(View v) {
		finish();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			onLoginClicked(v);
			return true;
		}
		return false;
	}

	/**
	 * Saves auto-login with the account type; for type 2 the name and password are also kept so
	 * iggAccountLogin and checkAutoLogin can reuse them.
	 */
	@Override
	public void onGameServerLoginSuccess(int accountType, String username,
			String password) {
		PreferencesMgr.getInstance().putBoolean(getApplicationContext(),
				PreferencesMgr.AUTO_LOGIN, true);
		PreferencesMgr.getInstance().putInt(getApplicationContext(),
				PreferencesMgr.AUTO_LOGIN_ACCOUNT_TYPE, accountType);
		if (accountType == 2 && username != null
				&& password != null) {
			PreferencesMgr.getInstance().putString(getApplicationContext(),
					PreferencesMgr.IGG_ACCOUNT_USER_NAME, username);
			PreferencesMgr.getInstance().putString(getApplicationContext(),
					PreferencesMgr.IGG_ACCOUNT_PASSWORD, password);
		}
	}

	@Override
	protected boolean onRoomInfo() {
		// Both room callbacks make loginFinish add the game_room extra.
		roomInfo = true;
		return true;
	}

	@Override
	public void onInitRoom() {
		roomInfo = true;
	}

	/**
	 * ending is set by onLoginFinish and waitingEnding by the game server connection; both steer
	 * ProgressThread's speed and finish.
	 */
	private boolean ending = false;
	private boolean waitingEnding = false;
	private boolean roomInfo = false;

	@Override
	public void onMallBannerActive(MallBannerInfo info) {
		MyApplication.getInstance().setBannerInfo(info);
	}

	@Override
	public void onMallBannerTimeOver() {
		MyApplication.getInstance().setBannerInfo(null);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.welcome_user_name:
			if (TextUtils.isEmpty(userNameTxt.getText()) || !hasFocus) {
				clearUsernameView.setVisibility(View.INVISIBLE);
			} else {
				clearUsernameView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.welcome_password:
			if (TextUtils.isEmpty(passwordTxt.getText()) || !hasFocus) {
				clearPasswordView.setVisibility(View.INVISIBLE);
			} else {
				clearPasswordView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Clearing a field also hides its icon, because the text watcher sees length 0.
		switch (v.getId()) {
		case R.id.welcome_username_clear:
			userNameTxt.setText("");
			break;
		case R.id.welcome_password_clear:
			passwordTxt.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * Runs only while no marker is stored: the marker is written first, and under the "_tw" key
	 * the first open logs in as guest.
	 */
	private void handleFirstOpen() {
		if (isFirstOpen()) {
			PreferencesMgr.getInstance().putString(getApplicationContext(),
					FIRST_OPEN_SIGN, "opened");
			if ("_tw".equals(Configuration.getKey())) {
				onGuestClicked();
			}
		}
	}

	private boolean isFirstOpen() {
		String opened = PreferencesMgr.getInstance().getString(
				getApplicationContext(), FIRST_OPEN_SIGN);
		return TextUtils.isEmpty(opened);
	}

	@Override
	protected boolean needShowWeekTournamentInvite() {
		return false;
	}

	@Override
	public boolean handleShowWeekTournamentResultDialog() {
		return false;
	}

	/**
	 * Shared by the pool-based tasks; shut down in onDestroy.
	 */
	ExecutorService fixedThreadPool;
	/**
	 * Pending app-server registration from initGCM; cleared when it ends and cancelled in
	 * onDestroy.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;

	/**
	 * Drops tasks once the pool is shut down, so callbacks arriving after onDestroy submit
	 * nothing.
	 */
	private void addRunnable(Runnable r) {
		if (fixedThreadPool != null && !fixedThreadPool.isShutdown()) {
			fixedThreadPool.execute(r);
		}
	}

	/**
	 * Appends on the UI thread, so callers on any thread may use it.
	 */
	private void setErrorTip(final TextView tv, final String str) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				tv.append(str);
			}
		});
	}

	@Override
	public void onVipGuide(GuideVipInfo vipGuideInfo) {
		PreferencesMgr.getInstance().putGuideVipInfo(getApplicationContext(),
				vipGuideInfo);
	}

	@Override
	public void onVipGuideError() {
		PreferencesMgr.getInstance().clearGuideVipInfo(getApplicationContext());
	}

	/**
	 * Stamps the notice with today's date as MM/dd/yyyy. A stored notice with the same text and
	 * date keeps its foldTimes and currentIndex; a new text or a new day resets both to 0. The
	 * notice is saved only when one was already stored, and an empty notice clears it.
	 */
	@Override
	public void onGameNotice(String netNotice) {

		if (TextUtils.isEmpty(netNotice)) {
			// Clear from sp
			PreferencesMgr.getInstance().clearGameNoticeInfo(this);
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
			String timeStamp = formatter.format(new Date(System
					.currentTimeMillis()));

			GameNoticeInfo netNoticeInfo = new GameNoticeInfo();
			netNoticeInfo.timeStamp = timeStamp;
			netNoticeInfo.notice = netNotice;

			GameNoticeInfo localNoticeInfo = PreferencesMgr.getInstance()
					.getGameNoticeInfo(this);
			if (localNoticeInfo != null) {
				// keep the stored state if the same notice was already seen today
				if (localNoticeInfo.notice.equals(netNotice)
						&& timeStamp.equals(localNoticeInfo.timeStamp)) {
					netNoticeInfo.foldTimes = localNoticeInfo.foldTimes;
					netNoticeInfo.currentIndex = localNoticeInfo.currentIndex;
				} else {
					netNoticeInfo.foldTimes = 0;
					netNoticeInfo.currentIndex = 0;
				}
				PreferencesMgr.getInstance().putGameNoticeInfo(this,
						netNoticeInfo);
			}
		}
	}

	@Override
	public void onGameNoticeError(String error) {
	}

	/**
	 * Runs only when no country is known. With a SIM, the first three IMSI digits, the mobile
	 * country code, are looked up in the asset table; without one, the locale country is kept only
	 * if the table lists it, else an empty string. Errors fall back to the locale path, and out of
	 * memory stores the locale country unchecked.
	 */
	private void initLocalCountry() {
		String strCountryId = HandlerLogin.getInstance().getCountry();
		if (strCountryId == null || strCountryId.length() <= 0) {
			try {
				try {
					TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					String imsi = manager.getSubscriberId();
					if (imsi != null && imsi.length() != 0) {
						imsi = imsi.substring(0, 3);
						strCountryId = findCountryFromAssets(imsi);

					} else {
						strCountryId = Locale.getDefault().getCountry();
						strCountryId = findCountryFromAssets(strCountryId,
								false);
					}
					HandlerLogin.getInstance().setCountryInfo(strCountryId);
				} catch (Exception e) {
					strCountryId = Locale.getDefault().getCountry();
					strCountryId = findCountryFromAssets(strCountryId,
							false);
					HandlerLogin.getInstance().setCountryInfo(strCountryId);
				}
			} catch (OutOfMemoryError e) {
				strCountryId = Locale.getDefault().getCountry();
				HandlerLogin.getInstance().setCountryInfo(strCountryId);
			}
		}
	}

	private String findCountryFromAssets(String strId) {
		return findCountryFromAssets(strId, true);
	}

	/**
	 * Reads country_code.txt line by line, split on spaces: with first true it matches field 0 and
	 * returns field 1; with first false it matches field 1 and returns the input. No match, a
	 * missing file, or a line without a second field reached before a match gives "".
	 */
	private String findCountryFromAssets(String strId, boolean first) {
		String country = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(
					ActivityWelcome.this.getResources().getAssets()
							.open("country_code.txt"));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null) {
				String[] temp = line.split(" ");
				if (first) {
					if (strId.equals(temp[0])) {
						country = temp[1];
						break;
					}
				} else {
					if (strId.equals(temp[1])) {
						country = strId;
						break;
					}
				}
			}
			bufReader.close();
			inputReader.close();
		} catch (RuntimeException e) {

		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}

		return country;
	}

	/**
	 * Opens an email chooser addressed to the support address with the chosen subject; when it
	 * cannot start, a toast is shown instead.
	 */
	private void onLiveSupportClicked(String subject) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		String[] tos = { getString(R.string.live_support_email) };
		intent.putExtra(Intent.EXTRA_EMAIL, tos);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.setType("message/rfc822");
		try {
			startActivityForResult(
					Intent.createChooser(intent,
							getString(R.string.friend_invite_send_via)), 128);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
		} catch (Exception e) {
			Toast.makeText(
					this,
					getString(R.string.friend_invite_app_uninstall,
							"Email"), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Used when live support is off: the user picks a subject from the resource array, then the
	 * email is composed.
	 */
	public void onLiveSupportClicked() {

		final String[] items = getResources().getStringArray(
				R.array.live_support_subject);
		new AlertDialog.Builder(this)
				.setTitle(R.string.live_support_dialog_subject)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onLiveSupportClicked(items[which]);
					}
				}).show();
	}

	/**
	 * An empty registration id starts GCM registration; an existing id not yet known to the app
	 * server is sent there on an AsyncTask, and the device is unregistered from GCM if that fails.
	 * An UnsupportedOperationException from the device check skips GCM.
	 */
	private void initGCM() {
		try {
			GCMRegistrar.checkDevice(this);

			// get registration ID
			final String regId = GCMRegistrar.getRegistrationId(this);
			// check device is already registered on GCM or need to registre it
			if (regId.equals("")) {
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			} else {

				if (!GCMRegistrar.isRegisteredOnServer(this)) {
					final Context welcome = this;
					mRegisterTask = new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							// Register on our server
							boolean registered = ServerUtilities.register(
									welcome, regId);

							// registering with the app server failed, so
							// unregister the device from GCM
							if (!registered) {
								GCMRegistrar.unregister(welcome);
							}
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							mRegisterTask = null;
						}

					};
					mRegisterTask
							.execute(new Void[] { null, null, null });
				}
			}
		} catch (UnsupportedOperationException e) {
		}
	}

	/**
	 * Returns true only when InitializeInstances succeeds; a false result shows an alert, and
	 * errors finish the screen, out of memory with a toast.
	 */
	private boolean initResource() {
		boolean result = false;
		try {
			if (!InstancesMgr.getInstance()
					.InitializeInstances(ActivityWelcome.this)) {
				showAlertDialog(getString(R.string.init_faile_tip));
			} else {
				result = true;
			}
		} catch (OutOfMemoryError e) {
			toastLowMemory();
			finish();
		} catch (Exception e) {
			finish();
		}
		return result;
	}

	/**
	 * Adds a launcher shortcut only when none exists; failures are ignored.
	 */
	private void createShortCut() {
		if (!ShortcutUtil.hasShortcut(this)) {
			try {
				ShortcutUtil.addShortcut(this);
			} catch (Exception e) {

			}
		}
	}

	 /**
	  * Reports whether the package named in the literal is installed.
	  */
	 private boolean checkInstallOld(){
		return DeviceUtil.isAppInstalled(ActivityWelcome.this.getApplicationContext(),
				"com.syvitia.pokerdeluxeru");
	}

	/**
	 * Asks to remove the package checkInstallOld looks for; OK opens the system uninstall screen,
	 * and both OK and cancel go on to checkVersion.
	 */
	private void showUninstallTW(){
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setMessage("Чтобы беспрепятственно наслаждаться игровым процессом, не хотели бы Вы удалить старую версию?");
		 builder.setTitle(R.string.dialog_disconnect_title);
		 builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
		 @Override
		 public void onClick(DialogInterface dialog, int which) {
			 Uri packageURI = Uri.parse("package:com.syvitia.pokerdeluxeru");
			 Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
			 uninstallIntent.setData(packageURI);
			 startActivity(uninstallIntent);
			 checkVersion();
			 }
		 });
		 builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
		 @Override
		 public void onCancel(DialogInterface dialog) {
		 checkVersion();
		 }
		 });
		 builder.create().show();
	 }

	/**
	 * Loads the server config on the pool with this activity passed in; onConfig below is the
	 * ConfigCallBack method that starts the version check.
	 */
	private void initServerConfig() {
		addRunnable(new Runnable() {
			@Override
			public void run() {
				Config.initServerConfig(ActivityWelcome.this);
			}
		});
	}

    /**
     * Runs checkVersion once the server config is loaded.
     */
    @Override
    public void onConfig() {
        checkVersion();
    }
}
