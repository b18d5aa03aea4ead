package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Context;
import android.text.TextUtils;

import com.syvitia.pokerdeluxe.PreferencesMgr;

import java.util.HashMap;

public class BzbRewardManager {
	//bzb下载游戏id来区分奖励类型
	public static final String BZB_DOWNLOADED_UNREWARD = "bzb_downloaded_reward";

	public static void toDownload(Context context, long iggId, String bzbPackage, byte id)
	{
		// The key is the player id followed by the constant, e.g. 42 gives
		// "42bzb_downloaded_reward". Adding package p with id 3 to an empty value stores "p:3,",
		// and a package already listed is not added again.
		String str = iggId + BZB_DOWNLOADED_UNREWARD;
		String before = PreferencesMgr.getInstance().getString(context, str);
		HashMap<String, Byte> bzbDownloadList = getBzbRewardId(context, iggId);
		if (bzbDownloadList == null || !bzbDownloadList.containsKey(bzbPackage)) {
			StringBuilder bzb = new StringBuilder(before);
			bzb.append(bzbPackage).append(":").append(id).append(",");
			PreferencesMgr.getInstance().putString(context, str, bzb.toString());
		}
	}

	public static HashMap<String, Byte> getBzbRewardId(Context context, long iggId)
	{
		String str = iggId + BZB_DOWNLOADED_UNREWARD;
		String before = PreferencesMgr.getInstance().getString(context, str);
		HashMap<String, Byte> bzbDownloadList;
		// A missing or empty value yields null, not an empty map. Entries that do not split into
		// exactly two parts are skipped, and an id Byte.valueOf cannot parse throws.
		if (TextUtils.isEmpty(before)) {
			bzbDownloadList = null;
		} else {
			bzbDownloadList = new HashMap<String, Byte>();
			String[] bzbs = before.split(",");
			for (String bzb : bzbs) {
				String[] ii = bzb.split(":");
				if (ii != null && ii.length == 2) {
					bzbDownloadList.put(ii[0], Byte.valueOf(ii[1]));
				}
			}
		}
		return bzbDownloadList;
	}

	public static void clear(Context context, long iggId) {
		PreferencesMgr.getInstance().remove(context, iggId + BzbRewardManager.BZB_DOWNLOADED_UNREWARD);
	}
}
