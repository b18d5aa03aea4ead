/*
 * Keeps one account object for each login kind (Facebook, third-party, IGG, guest) and points the
 * shared account field at one of them, so requestLogin and requestLogout reach whichever was
 * chosen last. Callers first call initialize, which starts the download thread, initializes each
 * account and decodes the default avatars. Next, a ready* or IGG register/bind call picks the
 * account, and then requestLogin runs. Default avatars are static bitmaps keyed by the server's
 * platform id, with rounded copies built on first use. User details and portraits are fetched
 * through the Facebook and IGG accounts, and a static helper builds an IggUser from a JSON reply
 * fetched over the network.
 */
package com.syvitia.pokerdeluxe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.syvitia.pokerdeluxe.account.DownloadTaskManagerThread;
import com.syvitia.pokerdeluxe.account.FacebookAccount;
import com.syvitia.pokerdeluxe.account.GuestUserAccount;
import com.syvitia.pokerdeluxe.account.IGGUserAccount;
import com.syvitia.pokerdeluxe.account.IggUser;
import com.syvitia.pokerdeluxe.account.ThirdpartyUserAccount;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.friend.ActivityFriend;
import com.syvitia.pokerdeluxe.util.BitmapUtil;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.NetTool;

import org.json.JSONObject;

public class VendorUserAccountsMgr {

	public static final int ACCOUNT_FACEBOOK_SDK_WEB = 1;
	public static final int ACCOUNT_FACEBOOK_SDK = 3;
	public static final int ACCOUNT_GUEST = 4;
	public static final int ACCOUNT_IGG = 2;
	public static final int ACCOUNT_MSN = 100;
	public static final int ACCOUNT_UNKNOWN = 0;
	public static final String AUTH_TOKEN = "auth_token";
	public static final int ACCOUNT_YAHOO = 101;
	public static final int ACCOUNT_GOOGLE = 102;
	public static final int ACCOUNT_TWITTER = 103;
	
	public static final String KEY_IGG_ID = "igg_id";
	/**
	 * Created when the class loads; because the constructor also assigns instance, building
	 * another object in this package replaces what getInstance returns.
	 */
	private static VendorUserAccountsMgr instance = new VendorUserAccountsMgr();
	public static Bitmap ICON_FACEBOOK;
	/**
	 * This and the other ROUNDED_CORNER_* fields are filled by getRoundedCornerBitmapByPlatfromId
	 * from the matching ICON_* on first request and reused afterwards.
	 */
	private static Bitmap ROUNDED_CORNER_ICON_FACEBOOK;
	public static Bitmap ICON_GOOGLE;
	private static Bitmap ROUNDED_CORNER_ICON_GOOGLE;
	public static Bitmap ICON_IGG;
	private static Bitmap ROUNDED_CORNER_ICON_IGG;
	public static Bitmap ICON_MSN;
	private static Bitmap ROUNDED_CORNER_ICON_MSN;
	public static Bitmap ICON_TWITTER;
	private static Bitmap ROUNDED_CORNER_ICON_TWITTER;
	public static Bitmap ICON_YAHOO;
	private static Bitmap ROUNDED_CORNER_ICON_YAHOO;
	public static Bitmap ICON_GUEST;
	private static Bitmap ROUNDED_CORNER_ICON_GUEST;
	/**
	 * Set by the last ready* call, requestIggRegister or requestBindIggAccount; while null,
	 * requestLogin does nothing and requestLogout only clears tournament data.
	 */
	private Account account;
	private DownloadTaskManagerThread downloadTaskManagerThread;
	private FacebookAccount fbUserAccount;
	private ThirdpartyUserAccount tpUserAccount;
	private IGGUserAccount iggUserAccount;
	private GuestUserAccount guestUserAccount;

	// platid is the server's platform id (1..6), not one of the ACCOUNT_* types
	private static Bitmap getBitmapByPlatfromId(int platid){
		// Platform ids differ from ACCOUNT_* values: id 3 gives ICON_IGG although ACCOUNT_IGG is
		// 2, and any id outside 1..6, 0 included, falls to ICON_GUEST.
		switch (platid) {
		case 1:
			return ICON_FACEBOOK;
		case 2:
			return ICON_GOOGLE;
		case 3:
			return ICON_IGG;
		case 4:
			return ICON_MSN;
		case 5:
			return ICON_TWITTER;
		case 6:
			return ICON_YAHOO;
		default:
			return ICON_GUEST;
		}
	}
	
	public static Bitmap getRoundedCornerBitmapByPlatfromId(int platid){
		// Each case builds its rounded copy only when the cache is still null; ids outside 1..6
		// all share the guest cache.
		switch (platid) {
		case 1:
			if(ROUNDED_CORNER_ICON_FACEBOOK == null){
				ROUNDED_CORNER_ICON_FACEBOOK = BitmapUtil.getRoundedCornerBitmapWithRoundedBackground(ICON_FACEBOOK);
			}
			return ROUNDED_CORNER_ICON_FACEBOOK;
		case 2:
			if(ROUNDED_CORNER_ICON_GOOGLE == null){
				ROUNDED_CORNER_ICON_GOOGLE = BitmapUtil.getRoundedCornerBitmapWithRoundedBackground(ICON_GOOGLE);
			}
			return ROUNDED_CORNER_ICON_GOOGLE;
		case 3:
			if(ROUNDED_CORNER_ICON_IGG == null){
				ROUNDED_CORNER_ICON_IGG = BitmapUtil.getRoundedCornerBitmapWithRoundedBackground(ICON_IGG);
			}
			return ROUNDED_CORNER_ICON_IGG;
		case 4:
			if(ROUNDED_CORNER_ICON_MSN == null){
				ROUNDED_CORNER_ICON_MSN = BitmapUtil.getRoundedCornerBitmapWithRoundedBackground(ICON_MSN);
			}
			return ROUNDED_CORNER_ICON_MSN;
		case 5:
			if(ROUNDED_CORNER_ICON_TWITTER == null){
				ROUNDED_CORNER_ICON_TWITTER = BitmapUtil.getRoundedCornerBitmapWithRoundedBackground(ICON_TWITTER);
			}
			return ROUNDED_CORNER_ICON_TWITTER;
		case 6:
			if(ROUNDED_CORNER_ICON_YAHOO == null){
				ROUNDED_CORNER_ICON_YAHOO = BitmapUtil.getRoundedCornerBitmapWithRoundedBackground(ICON_YAHOO);
			}
			return ROUNDED_CORNER_ICON_YAHOO;
		default:
			if(ROUNDED_CORNER_ICON_GUEST == null){
				ROUNDED_CORNER_ICON_GUEST = BitmapUtil.getRoundedCornerBitmapWithRoundedBackground(ICON_GUEST);
			}
			return ROUNDED_CORNER_ICON_GUEST;
		}
	}
	
	public static VendorUserAccountsMgr getInstance() {
		return instance;
	}

	public static boolean isThirdPartyLogin(int accountType) {
		// True for the types from MSN (100) to Twitter (103); false for 0 through 4, so
		// ACCOUNT_GUEST (4) is not a third-party login.
		return (accountType >= ACCOUNT_MSN);
	}

	VendorUserAccountsMgr() {
		fbUserAccount = new FacebookAccount();
		tpUserAccount = new ThirdpartyUserAccount();
		iggUserAccount = new IGGUserAccount();
		guestUserAccount = new GuestUserAccount();
		instance = this;
	}

	public boolean initialize(Context context) {
		// The download worker gets its own thread before the accounts are initialized; destroy
		// later calls clear on it.
		downloadTaskManagerThread = new DownloadTaskManagerThread();
		new Thread(downloadTaskManagerThread).start();
		fbUserAccount.initialize(context);
		tpUserAccount.initialize(context);
		iggUserAccount.initialize(context);
		guestUserAccount.initialize(context);
		
		// Each decode has its own guard, so an OutOfMemoryError leaves only that icon null while
		// the rest still load, and the method returns true either way.
		try{
			ICON_FACEBOOK = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.default_face_fb);
		}catch(OutOfMemoryError e){
			
		}
		try{
			ICON_GOOGLE = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.default_face_gg);
		}catch(OutOfMemoryError e){
			
		}
		try{
			ICON_IGG = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.default_face_igg);
		}catch(OutOfMemoryError e){
			
		}
		try{
			ICON_MSN = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.default_face_msn);
		}catch(OutOfMemoryError e){
			
		}
		try{
			ICON_TWITTER = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.default_face_tt);
		}catch(OutOfMemoryError e){
			
		}
		try{
			ICON_YAHOO = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.default_face_yh);
		}catch(OutOfMemoryError e){
			
		}
		try{
			// The guest icon decodes the same drawable as ICON_IGG.
			ICON_GUEST = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.default_face_igg);
		}catch(OutOfMemoryError e){
			
		}
		return true;
	}

	public void destroy() {
		fbUserAccount.destroy();
		tpUserAccount.destroy();
		iggUserAccount.destroy();
		ICON_FACEBOOK = null;
		ICON_GOOGLE = null;
		ICON_IGG = null;
		ICON_MSN = null;
		ICON_TWITTER = null;
		ICON_YAHOO = null;
		ICON_GUEST = null;
		// Null when initialize never ran.
		if (downloadTaskManagerThread != null) {
			downloadTaskManagerThread.clear();
		}
	}

	public void requestLogout() {
		// Tournament data is cleared even when no account has been chosen.
		HandlerWeekTournament.getInstance().clear();
		if (account == null) {
			return;
		}
		account.requestLogout();
	}

	public void requestLogin(OnLoginListener lis) {
		if (account == null) {
			return;
		}
		account.requestLogin(lis);
	}

	public void readyFacebookLogin() {
		account = fbUserAccount;
	}

	public void readyGuestLogin(String guestId, String key) {
		// Only state is stored here; the guest id and key are used when requestLogin is called
		// later.
		account = guestUserAccount;
		guestUserAccount.setGuestId(guestId);
		guestUserAccount.setKey(key);
	}

	public void readyThirdPartyLogin(int accountType) {
		account = tpUserAccount;
		tpUserAccount.setAccountType(accountType);
	}

	public void readyIggLogin(String userName, String password) {
		account = iggUserAccount;
		iggUserAccount.setUserName(userName);
		iggUserAccount.setPassword(password);
	}

	public void requestIggRegister(String password, String email, OnRegisterListener lis) {
		// Registering, like binding below, also switches account to the IGG account, so a
		// following requestLogin or requestLogout goes there.
		account = iggUserAccount;
		iggUserAccount.requestRegister(password, email, lis);
	}

	public void requestBindIggAccount(String password, String confirmPassword, String email,
			OnBindIggAccountListener listener) {
		account = iggUserAccount;
		iggUserAccount.requestBindIggAccount(password, confirmPassword, email, listener);
	}

	public void requestFbUserDetail(long userId, String fbUserId,
			OnUserDetailListener lis, boolean isFront) {
		fbUserAccount.requestUserDetail(userId, fbUserId, lis, isFront);
	}

	public void requestFbUserDetailNow(long userId, String fbUserId, OnUserDetailListener lis, boolean isFront) {
		fbUserAccount.requestUserDetailNow(userId, fbUserId, lis, isFront);
	}
	
	public void requestIggUserProfile(long userId, long iggid, final ImageView iconView) {
		// The default IGG avatar shows at once; an iggid of 0 stops here and keeps it.
		iconView.setImageBitmap(BitmapUtil.getDefaultRoundedCornerBitmapWithRoundedBackground(ICON_IGG));
		if(iggid != 0){
			requestUserDetailNow(userId, iggid, new VendorUserAccountsMgr.OnUserDetailListener() {
				@Override
				public void onGetUserDetail(long userId, Bitmap bmpPortrait, String nickName) {
					// The view's tag must hold a Long for this cast. The callback's userId shadows
					// the method's parameter, so a reused view drops stale replies: if the view is
					// tagged 42 and the reply for 17 arrives, 42 != 17 and the image stays.
					long iggid = (Long) iconView.getTag();
					if(userId == iggid){
						iconView.setImageBitmap(BitmapUtil.getDefaultRoundedCornerBitmapWithRoundedBackground(bmpPortrait));
					}
				}
				@Override
				public boolean needGetPortrait() {
					return true;
				}
				@Override
				public void onGetUserDetailFailed(int nRet) {
					// A failure resets the default avatar without checking the tag.
					iconView.setImageBitmap(BitmapUtil.getDefaultRoundedCornerBitmapWithRoundedBackground(ICON_IGG));
				}
			});
		}
	}
	
	public void requestUserDetailNow(long userId, long vendorUserId, OnUserDetailListener lis) {
		iggUserAccount.requestUserDetailNow(userId, vendorUserId, lis);
	}
	
	public void requestUserDetail(long userId, long vendorUserId, OnUserDetailListener lis) {
		iggUserAccount.requestUserDetail(userId, vendorUserId, lis);
	}

	public void fetchUserPortaritByUserId(long userId) {
		// The same user id is queued on both the Facebook and IGG accounts.
		fbUserAccount.fetchNextRequestUserDetail(userId);
		iggUserAccount.fetchNextRequestUserDetail(userId);
	}
	
	public void fetchUserPortaritOneByOne() {
		// With 4 processors this gives 8 rounds, so each account's beginFetch is called 8 times.
		int core_num = Runtime.getRuntime().availableProcessors() * 2;
		for(int i = 0; i < core_num; i++){
			fbUserAccount.beginFetch();
			iggUserAccount.beginFetch();
		}
	}
	
	public void requestBindNickName(String nickName, String accessKey, OnBindIggAccountListener lis){
		iggUserAccount.requestBindIggNickName(nickName, accessKey, lis);
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		// Activity results are forwarded only to the Facebook account.
		fbUserAccount.onActivityResult(requestCode, resultCode, data);
	}

	public void setCurrentActivity(Activity activity) {
		// Only the Facebook account receives the activity; clearCurrentActivity removes it.
		fbUserAccount.setActivity(activity);
	}

	public void clearCurrentActivity() {
		fbUserAccount.clearActivity();
	}

	public static interface OnRegisterListener {
		void onComplete();

		void onError(int error);
	}

	public static interface OnBindIggAccountListener {
		// 绑定成功
		void onBindIggAccountSuccess(String igguserName);

		// 出错
		void onError(int error);
	}
	
	public static interface OnLoginListener {

		// 成功提示，正在连接账号平台
		void onConnectToIGGServer();

		// 成功提示，正在连接游戏服务器
		void onConnectToGameServer();

		// 失败提示
		void onError(int error);

		/**
		 * Overload for errors reported as text rather than a code.
		 */
		void onError(String error);

		// 取消登入
		void onCancel();
	}

	public static interface OnLogoutListener {
		// 点击 注销后
		void onLogoutResult(int result);
	}

	public static interface OnUserDetailListener {
		public void onGetUserDetail(long user_id, Bitmap portrait, String userName);

		public void onGetUserDetailFailed(int result);

		/**
		 * requestIggUserProfile's listener returns true here to ask for the portrait.
		 */
		public boolean needGetPortrait();
	}

	public static interface Account {
		/**
		 * These stock avatar URLs are what isDefalut compares photo URLs against.
		 */
		public static final String DEFAULT_URL = "http://img1.avatars.example/passport/default.png";
		public static final String DEFAULT_URL_MALE = "http://img1.avatars.example/passport/male.png";
		public static final String DEFAULT_URL_FEMALE = "http://img1.avatars.example/passport/female.png";
		public static final String DEFAULT_URL_BOY = "http://img1.avatars.example/passport/boy.gif";
		public static final String DEFAULT_URL_GIRL = "http://img1.avatars.example/passport/girl.gif";
		public static final String DEFAULT_URL_NUKNOW = "http://img1.avatars.example/passport/unknow.gif";

		public void initialize(Context context);

		public void destroy();

		public void requestLogout();

		public void requestLogin(OnLoginListener lis);

	}

	public static IggUser getIggUserByIggid(String userId, int platId){
		// Any exception from the fetch or parse is printed and the partly filled IggUser is
		// returned, so fullname and bmp may stay unset.
		IggUser iggUser = new IggUser();
		try{
			String strUrl = Config.getThirdPartyFullname(userId);
			DebugUtil.debug("url=%s",strUrl);
			String dataString = NetTool.getHtml(strUrl, "UTF-8", 3);
			DebugUtil.warning("getIggUserByIggid=%s",dataString);
			
			JSONObject jsonObject = new JSONObject(dataString);
			JSONObject resultObject = jsonObject.getJSONObject("result");
			// The user record sits under key "0" of the "result" object.
			JSONObject userObject = resultObject.getJSONObject("0");
			String photo = null;
			
			if (!userObject.isNull("m_fullname")) {
				iggUser.fullname = userObject.getString("m_fullname");
			}
			if (!userObject.isNull("m_photo")) {
				photo = userObject.getString("m_photo");
			}
			if(photo != null && !isDefalut(photo)){
				if(!photo.startsWith("http")){
					photo = "http:"+photo;
				}
				iggUser.bmp = NetTool.getBitmap(photo);
			}else{
				// A missing or default photo falls back to the platform's default icon for platId.
				iggUser.bmp = getBitmapByPlatfromId(platId);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return iggUser;
	}
	
	public static boolean isDefalut(String url) {
		// Tests whether a default URL contains the given string rather than equals it, so
		// "//img1.avatars.example/passport/boy.gif", lacking a scheme, still counts as the boy
		// default.
		return Account.DEFAULT_URL_BOY.contains(url)
			|| Account.DEFAULT_URL.contains(url)
			|| Account.DEFAULT_URL_GIRL.contains(url)
			|| Account.DEFAULT_URL_MALE.contains(url)
			|| Account.DEFAULT_URL_FEMALE.contains(url)
			|| Account.DEFAULT_URL_NUKNOW.contains(url);
	}

	public void getFacebookFriends(ActivityFriend.OnFacebookFriendComplete listener) {
		fbUserAccount.getFriends(listener);
	}

	public boolean facebookIsLogin() {
		return fbUserAccount.isLogin();
	}

	public void loginFacebook(Activity activity, ActivityFriend.OnlyLoginFacebookListener listener) {
		// This Facebook-only login does not change account, so requestLogin still targets
		// whichever account was chosen last.
		fbUserAccount.onlyLoginFacebook(activity, listener);
	}
	
	public void sendFeedToFriends(Activity activity, String toId, FacebookAccount.SendFeedListener listener){
		fbUserAccount.sendFeedToFriends(activity, toId, listener);
	}
}
