/*
 * Reads and writes app settings in one private SharedPreferences file through a singleton that
 * holds no state of its own. Each accessor reopens that file from the Context it is given, then
 * either reads a key with a fallback default or edits it and commits synchronously. The public
 * string fields are key names that callers pass to the typed getters and putters. Grouped methods
 * keep composite records under fixed keys: a comma-terminated list built from the stored "igg_id",
 * a pair of VIP guide timings, and a game notice with its index, fold count and timestamp. The
 * device id helpers go through putString and getString, so an id that was never saved reads back
 * as an empty string.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.syvitia.pokerdeluxe.modules.advertisement.GameNoticeInfo;
import com.syvitia.pokerdeluxe.modules.advertisement.GuideVipInfo;

public class PreferencesMgr {
	private static final String FILE_NAME = "pokerdeluxeconfig";
	/**
	 * Created eagerly when the class loads; it has no instance fields, so all state lives in the
	 * preferences file.
	 */
	private static PreferencesMgr instance = new PreferencesMgr();
	public static PreferencesMgr getInstance() {
		return instance;
	}
	
	/**
	 * Key names are public static but not final, so reassigning one changes the key used by every
	 * caller from then on.
	 */
	public static String REQUEST_SENDFREECHIPS = "sendfreechips";
	public static String IGG_ACCOUNT_USER_NAME = "igg_account_username";
	public static String IGG_ACCOUNT_PASSWORD = "igg_account_password";
	public static String FACEBOOK_ACCESS_TOKEN = "access_token";
	public static String FACEBOOK_ACCESS_EXPIRES = "access_expires";
	public static String INSTALL_PACKAGE_NAME = "install_package_name";
	public static String AUTO_LOGIN = "auto_login";
	public static String BIND_IGG_ACCOUNT_BY_GUEST = "bind_igg_account_by_guest";
	public static String EVENT_TIMESTAMP = "event_timestamp";
	public static String SHOW_MUSIC = "show_music";
	public static String SHOW_SOUND = "show_sound";
	public static String SHOW_VIBRATE = "show_vibrate";
	
	public static String NOTIFICATION_DAILY_BONUS = "daily_bonus";
	public static String NOTIFICATION_FREE_CHIPS = "free_chips";
	public static String NOTIFICATION_EVENT = "event";
	
	public static String HIDE_NORMAL_FULL_TABLE = "hide_normal_full_table";
	public static String HIDE_NORMAL_EMPTY_TABLE = "hide_normal_empty_table";
	public static String HIDE_TOURNAMENT_RUNNING_TABLE = "hide_torunament_running_table";
	public static String HIDE_TOURNAMENT_EMPTY_TABLE = "hide_tournament_empty_table";
	public static String HIDE_VIP_FULL_TABLE = "hide_vip_full_table";
	public static String HIDE_VIP_EMPTY_TABLE = "hide_vip_empty_table";
	
	public static String RATE_APP = "rate_app";
	public static String PLAY_COUNT = "play_count";
	
	public static String IGGID_LIST = "iggid_list";
	public static String GCM_REGISTER_ID = "gcm_register_id";
	public static String SHOWED_TERMS_OF_SERVICE = "showed_terms_of_service"; 
	public static String ROOM_TYPE = "room_type";
	public static String ROOM_TYPE_TOURNAMENT = "room_type_tournament";
	public static String ROOM_VIP_TYPE = "room_vip_type";
	public static String AUTO_LOGIN_ACCOUNT_TYPE = "auto_login_account_type";
	public static String IGNORE_VERSION = "ignore_version";
	
	/**
	 * Does no setup and returns true; nothing needs to run first, since each accessor opens the
	 * file on demand.
	 */
	public boolean initialize(Context context) {
		return true;
	}

	/**
	 * Appends the stored igg_id followed by a comma, so after ids 12 and 7 the list reads "12,7,";
	 * a repeated id is appended again, and a missing id appends a lone comma.
	 */
	public void putIggId(Context context) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		String igg_id = pref.getString("igg_id", "");
		StringBuffer strIggId = new StringBuffer(pref.getString(IGGID_LIST, ""));
		Editor ed = pref.edit();		
		ed.putString(IGGID_LIST, strIggId.append(igg_id).append(",").toString());
		ed.commit();
	}
	
	/**
	 * Returns true when no igg_id is stored. Otherwise the id must match a whole comma-separated
	 * entry, so id "3" does not match a list holding "123,".
	 */
	public boolean containIggId(Context context) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		String igg_id = pref.getString("igg_id", "");
		if(!TextUtils.isEmpty(igg_id)){
			String iggidlist = pref.getString(IGGID_LIST, "");
			// The leading comma lets the first entry match as well: with list "12,7," and id "12",
			// the search for ",12," in ",12,7," succeeds.
			if(("," + iggidlist).indexOf("," + igg_id + ",") == -1){
				return false;
			}
			return true;
		}
		return true;
	}

	public void clearIggIdList(Context context) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);		
		Editor ed = pref.edit();		
		ed.putString(IGGID_LIST, "");
		ed.commit();
	}
	
	/**
	 * Stores the two values as given; getGuideVipInfo multiplies them by 1000 on read, so a stored
	 * 5 comes back as 5000.
	 */
	public void putGuideVipInfo(Context context, GuideVipInfo info) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		Editor ed = pref.edit();
		ed.putLong("guide_vip_delay", info.getDelayShow());
		ed.putLong("guide_vip_continue", info.getContinueShow());
		ed.commit();
	}
	
	public GuideVipInfo getGuideVipInfo(Context context) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// A missing key reads as 0, which stays 0 after scaling.
		long delayShow = pref.getLong("guide_vip_delay", 0)*1000;
		long continueShow = pref.getLong("guide_vip_continue", 0)*1000;
		return new GuideVipInfo(delayShow, continueShow);
	}
	
	public void clearGuideVipInfo(Context context) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		Editor ed = pref.edit();
		ed.putLong("guide_vip_delay", 0);
		ed.putLong("guide_vip_continue", 0);
		ed.commit();
	}
	
	/**
	 * Writes the same values that getGameNoticeInfo falls back to for missing keys, so a cleared
	 * notice reads the same as one never saved.
	 */
	public void clearGameNoticeInfo(Context context) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		Editor ed = pref.edit();
		ed.putString("game_notice", "");
		ed.putInt("game_notice_index", 0);
		ed.putInt("game_notice_foldtimes", 0);
		ed.putString("game_notice_timestamp", "");
		ed.commit();
	}
	
	/**
	 * Reads and writes in one commit: the fold count always rises by one and the index rises only
	 * when gotoNext is true, e.g. index 2 and fold count 4 become 3 and 5.
	 */
	public void updateGameNoticeInfo(Context context, boolean gotoNext) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		Editor ed = pref.edit();
		if(gotoNext)
			ed.putInt("game_notice_index", pref.getInt("game_notice_index", 0) + 1);
		ed.putInt("game_notice_foldtimes", pref.getInt("game_notice_foldtimes", 0) + 1);
		ed.commit();
	}
	
	public void putGameNoticeInfo(Context context, GameNoticeInfo info) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		Editor ed = pref.edit();
		ed.putString("game_notice", info.notice);
		ed.putInt("game_notice_index", info.currentIndex);
		ed.putInt("game_notice_foldtimes", info.foldTimes);
		ed.putString("game_notice_timestamp", info.timeStamp);
		// Commits through the wrapper below, which discards an OutOfMemoryError, unlike the direct
		// commits above.
		commit(ed);
	}
	
	/**
	 * Returns null only when an OutOfMemoryError is raised while reading or building the record;
	 * missing keys give 0 and empty strings.
	 */
	public GameNoticeInfo getGameNoticeInfo(Context context) {
		try{
			SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
			int currentIndex = pref.getInt("game_notice_index", 0);
			int foldTimes = pref.getInt("game_notice_foldtimes", 0);
			String notice = pref.getString("game_notice", "");
			String timeStamp = pref.getString("game_notice_timestamp", "");
			GameNoticeInfo info = new GameNoticeInfo(notice, timeStamp, currentIndex, foldTimes);
			return info;
		}catch(OutOfMemoryError e){
			return null;
		}
	}
	
	/**
	 * The overloads without a default fall back to "", 0 or false when the key is missing.
	 */
	public String getString(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		String result = pref.getString(key, "");
		return result;
	}
	
	public String getString(Context context, String key, String defValue) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		String result = pref.getString(key, defValue);
		return result;
	}
	
	public int getInt(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		int result = pref.getInt(key, 0);
		return result;
	}

	public int getInt(Context context, String key, int defValue) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		int result = pref.getInt(key, defValue);
		return result;
	}
	
	public long getLong(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		long result = pref.getLong(key, 0);
		return result;
	}
	
	public long getLong(Context context, String key, long defValue) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		long result = pref.getLong(key, defValue);
		return result;
	}
	
	public boolean getBoolean(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		boolean result = pref.getBoolean(key, false);
		return result;
	}
	
	public boolean getBoolean(Context context, String key, boolean defValue) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		boolean result = pref.getBoolean(key, defValue);
		return result;
	}
	
	/**
	 * Each putter writes a single key and commits immediately, so a later read through any
	 * accessor sees the new value.
	 */
	public void putString(Context context, String key, String value) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		Editor ed = pref.edit();
		ed.putString(key, value);
		commit(ed);
	}
	
	public void putInt(Context context, String key, int value) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		Editor ed = pref.edit();
		ed.putInt(key, value);
		commit(ed);
	}
	
	public void putLong(Context context, String key, long value) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		Editor ed = pref.edit();
		ed.putLong(key, value);
		commit(ed);
	}
	
	public void putBoolean(Context context, String key, boolean value) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		Editor ed = pref.edit();
		ed.putBoolean(key, value);
		commit(ed);
	}
	
	/**
	 * After removal, later reads return the caller's default rather than a stored value.
	 */
	public void remove(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		Editor ed = pref.edit();
		ed.remove(key);
		commit(ed);
	}
	
	/**
	 * Writes synchronously; the boolean result of commit is not passed on and an OutOfMemoryError
	 * is swallowed, so callers cannot tell whether the write reached storage.
	 */
	private void commit(Editor ed){
		try{
			ed.commit();
		}catch(OutOfMemoryError e){
			
		}
	}
	
	// device id key
	private static final String KEY_ADID_ID = "adid_id";
	/**
	 * These keys are private, so outside code reaches them through the save/get pairs below or by
	 * passing the same literal strings.
	 */
	private static final String KEY_DEVICE_ID = "device_id";
	private static final String KEY_UUID_ID = "uuid_id";
	private static final String KEY_MAC_ADDRESS = "mac_address";
	private static final String KEY_IMEI_ID = "imei_id";
	private static final String KEY_ANDROID_ID = "android_id";
	
	/**
	 * Goes through getInstance(), which is this same object, so the value lands in the shared
	 * preferences file under the device id key.
	 */
	public void saveDeviceId(Context context, String deviceId){
		getInstance().putString(context, KEY_DEVICE_ID, deviceId);
	}
	
	/**
	 * Returns "" when no device id has been saved.
	 */
	public String getDeivceId(Context context){
		return getInstance().getString(context, KEY_DEVICE_ID);
	}
	
	public void saveAdId(Context context, String adId){
		getInstance().putString(context, KEY_ADID_ID, adId);
	}
	
	public String getAdId(Context context){
		return getInstance().getString(context, KEY_ADID_ID);
	}
	
	public void saveUUId(Context context, String uuId){
		getInstance().putString(context, KEY_UUID_ID, uuId);
	}
	
	public String getUUId(Context context){
		return getInstance().getString(context, KEY_UUID_ID);
	}

	public void saveMacAddress(Context context, String strMac){
		getInstance().putString(context, KEY_MAC_ADDRESS, strMac);
	}
	
	public String getMacAddress(Context context){
		return getInstance().getString(context, KEY_MAC_ADDRESS);
	}
	
	public void saveImei(Context context, String strImei){
		getInstance().putString(context, KEY_IMEI_ID, strImei);
	}
	
	public String getImei(Context context){
		return getInstance().getString(context, KEY_IMEI_ID);
	}
	
	public void saveAndroidId(Context context, String strAndroidId){
		getInstance().putString(context, KEY_ANDROID_ID, strAndroidId);
	}
	
	/**
	 * Like the other getters here, yields "" if saveAndroidId has not run.
	 */
	public String getAndroidId(Context context){
		return getInstance().getString(context, KEY_ANDROID_ID);
	}
}
