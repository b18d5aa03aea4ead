package com.syvitia.pokerdeluxe;

import com.syvitia.pokerdeluxe.modules.advertisement.GuideVipInfo;
import com.syvitia.pokerdeluxe.modules.advertisement.MallBannerInfo;
import com.syvitia.pokerdeluxe.util.NetTool;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Web addresses of the account, game and support services, and the start-up fetches: server
 * config, version check, mall banner, VIP guide and game notice. The init* calls block; run them
 * off the UI thread. Web API replies are JSON {"errCode":n,"result":...}; errCode above 0 is a
 * failure.
 */
public class Config {
	private static final String PASSPORT = "http://passport.example";
	private static final String API = "http://api.example";
	private static final String SERVICE = "http://service.example";
	private static final String REPORT = "http://report.example";

	private static final int CONFIG_CONNECT_TIMEOUT = 5 * 1000;
	private static final int CONFIG_READ_TIMEOUT = 10 * 1000;

	/** Set by setDevServerAddress; while set, the environment is DEV. */
	private static ServerConfig.ServerAddress devServerAddress;

	public interface ConfigCallBack {
		/** Called once every mirror was tried, whether or not a config was read. */
		public void onConfig();
	}

	public interface VersionCheckCallback {
		public void onNewVersion(int newVersion, String content, String url);

		public void onForceUpdate(String content, String url);

		public void onComplete();

		public void onError(String information);

		public void onNetError();

		public void onServerMaintain();
	}

	public interface MallBannerInfoCallback {
		public void onMallBannerActive(MallBannerInfo info);

		public void onMallBannerTimeOver();
	}

	public interface VipGuideCallback {
		public void onVipGuide(GuideVipInfo vipGuideInfo);

		public void onVipGuideError();
	}

	public interface GameNoticeCallBack {
		public void onGameNotice(String netNotice);

		public void onGameNoticeError(String error);
	}

	// ---------------------------------------------------------------- environment

	public static ConfigMain.ENVIRONMENT getCurrentEveironment() {
		return devServerAddress != null ? ConfigMain.ENVIRONMENT.DEV : ConfigMain.ENVIRONMENT.PRODUCTION;
	}

	/**
	 * The login server typed on the welcome screen; it replaces the config's list (DEV).
	 */
	public static void setDevServerAddress(String address, String port) {
		devServerAddress = new ServerConfig.ServerAddress(address.trim(), Integer.parseInt(port.trim()));
	}

	public static ServerConfig.ServerAddress getServerAddress() {
		return devServerAddress;
	}

	// ---------------------------------------------------------------- start-up fetches

	/**
	 * Reads the config JSON from the first mirror of Configuration.getServerConfigUrls() that
	 * answers with a config, and hands it to MyApplication. A failed fetch keeps the config
	 * already held.
	 */
	public static void initServerConfig(ConfigCallBack callBack) {
		for (String url : Configuration.getServerConfigUrls()) {
			try {
				String json = NetTool.executeHttpGet(url, CONFIG_CONNECT_TIMEOUT, CONFIG_READ_TIMEOUT);
				MyApplication.getInstance().setServerConfig(new ServerConfig(json));
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (callBack != null) {
			callBack.onConfig();
		}
	}

	/**
	 * The version check on the config read by initServerConfig, in this order: no config is a
	 * network error; maintenance; a forced or offered update when Update.version is above this
	 * client's Configuration.VERSION; a config without login servers is an error; else complete.
	 */
	public static void initServerList(VersionCheckCallback callback) {
		ServerConfig config = MyApplication.getInstance().getServerConfig();
		if (config == null) {
			callback.onNetError();
			return;
		}
		if (config.isMaintain()) {
			callback.onServerMaintain();
			return;
		}
		int version = config.getVersion();
		if (version > Configuration.VERSION) {
			switch (config.getUpdate()) {
			case Force:
				callback.onForceUpdate(config.getUpdateNote(), config.getStoreUrl());
				return;
			case Notice:
				callback.onNewVersion(version, config.getUpdateNote(), config.getStoreUrl());
				return;
			default:
				break;
			}
		}
		if (!config.serverListInvaliable()) {
			callback.onError("no login server");
			return;
		}
		callback.onComplete();
	}

	/**
	 * result {surplus_time: seconds left, time_display: 1 shows the countdown, url: banner
	 * image}. No time left or any failure ends the banner.
	 */
	public static void initMallBannerInfo(MallBannerInfoCallback callback) {
		try {
			JSONObject result = getResult(API + String.format("/mall/banner.php?g_id=%d", Configuration.getGameId()));
			long surplus = result.getLong("surplus_time") * 1000;
			if (surplus > 0) {
				callback.onMallBannerActive(new MallBannerInfo(surplus, System.currentTimeMillis(),
						result.optInt("time_display") == 1, result.getString("url")));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		callback.onMallBannerTimeOver();
	}

	/**
	 * result {delay, continue}: seconds before the guide to the VIP app shows, and how long.
	 */
	public static void initVipGuide(VipGuideCallback callback) {
		GuideVipInfo info;
		try {
			JSONObject result = getResult(API + String.format("/vip/guide.php?g_id=%d", Configuration.getGameId()));
			info = new GuideVipInfo(result.getLong("delay"), result.getLong("continue"));
		} catch (Exception e) {
			e.printStackTrace();
			callback.onVipGuideError();
			return;
		}
		callback.onVipGuide(info);
	}

	/**
	 * result [notice, ...]: handed on joined by '#', the form GameNoticeInfo splits; none gives "".
	 */
	public static void initGameNotice(GameNoticeCallBack callback) {
		StringBuilder notice = new StringBuilder();
		try {
			String reply = NetTool.executeHttpGet(API + String.format("/notice/game_notice.php?g_id=%d", Configuration.getGameId()));
			JSONObject json = new JSONObject(reply);
			if (json.getInt("errCode") > 0) {
				callback.onGameNoticeError("errCode " + json.getInt("errCode"));
				return;
			}
			JSONArray notices = json.getJSONArray("result");
			for (int i = 0; i < notices.length(); i++) {
				if (i > 0) {
					notice.append('#');
				}
				notice.append(notices.getString(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onGameNoticeError(String.valueOf(e.getMessage()));
			return;
		}
		callback.onGameNotice(notice.toString());
	}

	private static JSONObject getResult(String url) throws Exception {
		JSONObject json = new JSONObject(NetTool.executeHttpGet(url));
		if (json.getInt("errCode") > 0) {
			throw new Exception("errCode " + json.getInt("errCode"));
		}
		return json.getJSONObject("result");
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	// ---------------------------------------------------------------- accounts (passport)

	/**
	 * guestId arrives escaped by GuestUserAccount; sign is the MD5 signature of it and key.
	 */
	public static String getLoginGuest(String guestId, String key, String sign) {
		return PASSPORT + String.format("/account/guest_login.php?g_id=%d&guest_id=%s&key=%s&sign=%s",
				Configuration.getGameId(), guestId, key, sign);
	}

	/** Username and password arrive URL-encoded. */
	public static String getLoginIggUrl(String username, String password) {
		return PASSPORT + String.format("/account/login.php?g_id=%d&username=%s&password=%s",
				Configuration.getGameId(), username, password);
	}

	public static String getRegisterIggUrl(String password, String email) {
		return PASSPORT + String.format("/account/register.php?g_id=%d&email=%s&password=%s",
				Configuration.getGameId(), encode(email), encode(password));
	}

	public static String getSetAccontUrl(String accessKey, String fullname) {
		return PASSPORT + String.format("/account/set_fullname.php?access_key=%s&fullname=%s",
				accessKey, encode(fullname));
	}

	/** Turns the signed-in guest into an e-mail account. */
	public static String getCreateIggAccountByKeyUrl(String accessKey, String password, String email) {
		return PASSPORT + String.format("/account/bind_guest.php?access_key=%s&email=%s&password=%s",
				accessKey, encode(email), encode(password));
	}

	/** Logs in with another platform's user id and token (type "Facebook"). */
	public static String getLoginIggByKeyUrl(String id, String token, String type) {
		return PASSPORT + String.format("/account/login_by_key.php?g_id=%d&type=%s&uid=%s&token=%s",
				Configuration.getGameId(), type, id, encode(token));
	}

	public static String getThirdPartyFullname(String iggid) {
		return PASSPORT + String.format("/account/profile.php?iggid=%s", iggid);
	}

	/** POST access_key, image_data (Base64 PNG). */
	public static String getUploadProfileUrl() {
		return PASSPORT + "/account/upload_photo.php";
	}

	public static String getForgetPasswordUrl() {
		return PASSPORT + String.format("/account/forget_password.php?g_id=%d", Configuration.getGameId());
	}

	/**
	 * The sign-in page of platform type (100 MSN, 101 Yahoo, 102 Google, 103 Twitter). Once signed
	 * in, the page goes to getSignedUrlStart() followed by the signed key.
	 */
	public static String getThirdPartUrl(int type) {
		return PASSPORT + String.format("/oauth/login.php?g_id=%d&platform=%d&return=%s",
				Configuration.getGameId(), type, encode(getSignedUrlStart()));
	}

	public static String getSignedUrlStart() {
		return PASSPORT + "/oauth/return.php?signed_key=";
	}

	public static String getThirdPartyIggIdFormat(String signedKey) {
		return PASSPORT + String.format("/oauth/iggid.php?g_id=%d&signed_key=%s", Configuration.getGameId(), signedKey);
	}

	/** callback arrives URL-encoded; the page goes there with ?result=1 or 0. */
	public static String getGuestBindUrl(String provider, String callback, String accessKey) {
		return PASSPORT + String.format("/account/bind_third.php?g_id=%d&provider=%s&access_key=%s&callback=%s",
				Configuration.getGameId(), provider, accessKey, callback);
	}

	// ---------------------------------------------------------------- game web API

	public static String getBindGuestPriceUrl(String accessKey, String deviceId) {
		return API + String.format("/guest/bind_prize.php?g_id=%d&access_key=%s&device_id=%s",
				Configuration.getGameId(), accessKey, encode(deviceId));
	}

	public static String getProducUrl() {
		return API + String.format("/mall/products.php?g_id=%d", Configuration.getGameId());
	}

	/** type "1" for MVP players, "3" for the rest. */
	public static String getNoticeInfoUrl(String type) {
		return API + String.format("/notice/bulletin.php?g_id=%d&type=%s", Configuration.getGameId(), type);
	}

	public static String getLoginEventUrl() {
		return API + String.format("/event/login_event.php?g_id=%d", Configuration.getGameId());
	}

	/** Answers the number of new events as plain text. */
	public static String getNewEventUrl() {
		return API + String.format("/event/new_count.php?g_id=%d", Configuration.getGameId());
	}

	/** The events page; tag picks the section it opens at (ActivityEvent.EVENT_TAG). */
	public static String getEventUrl(long iggid, int tag) {
		return API + String.format("/event/index.php?g_id=%d&iggid=%d&tag=%d", Configuration.getGameId(), iggid, tag);
	}

	/** Answers a number as plain text. */
	public static String getBuyChipsCount(long iggid) {
		return API + String.format("/offer/buy_chips_count.php?g_id=%d&iggid=%d", Configuration.getGameId(), iggid);
	}

	/** Answers a number as plain text. */
	public static String getRegisterDays(long iggid) {
		return API + String.format("/offer/register_days.php?g_id=%d&iggid=%d", Configuration.getGameId(), iggid);
	}

	public static String getVipInstallCountUrl() {
		return API + String.format("/vip/install_count.php?g_id=%d", Configuration.getGameId());
	}

	public static String getDownloadVipDetailUrl() {
		return API + String.format("/vip/download_detail.php?g_id=%d", Configuration.getGameId());
	}

	public static String sendRecommendPD2Url(long iggid, String deviceId) {
		return API + String.format("/recommend/pd2.php?g_id=%d&iggid=%d&device_id=%s",
				Configuration.getGameId(), iggid, encode(deviceId));
	}

	// ---------------------------------------------------------------- pages and reports

	/** Calls window.serverMaintain.serverMaintain() when its close button is tapped. */
	public static String getServerMaintainUrl() {
		return SERVICE + String.format("/maintain.php?g_id=%d", Configuration.getGameId());
	}

	public static String getIggPivacyPolicyUrl() {
		return SERVICE + "/privacy_policy.php";
	}

	public static String getIggTermOfServiceUrl() {
		return SERVICE + "/terms_of_service.php";
	}

	/** UEHandler appends &key=value pairs. */
	public static String getReportUrl() {
		return REPORT + "/crash/report.php?platform=android";
	}
}
