// Stand-in for the maker's cross-promotion library (com.syvitia.invitegame), written from its
// callers. The recommendation server (http://recommend.example/recommend?...) names one app to
// recommend to this player: {"package","image","url","title","content"}; its image is fetched for
// the dialog, and once the player closes the dialog no other is offered that day. The panel's apps
// come from the server config (appRecommendConfig: a JSON array of
// {"id","title","content","targetAppSign","clickUrl","iconUrl"}), their icons fetched here.
package com.syvitia.invitegame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RecommendManager {
	private static final String RECOMMEND_URL = "http://recommend.example/recommend?game_id=%s&iggid=%s&imei=%s&android_id=%s&orientation=%s";
	private static RecommendManager instance;

	private Context context;
	private ClientInfo info = new ClientInfo();
	private String appUrl;

	public static synchronized RecommendManager getInstance() {
		if (instance == null) {
			instance = new RecommendManager();
		}
		return instance;
	}

	public void init(Activity activity) {
		context = activity.getApplicationContext();
	}

	public void setInfo(ClientInfo info) {
		this.info = info;
	}

	/**
	 * Blocks while it asks the server and fetches the image; the listener is called on this thread.
	 */
	public void queryIggRecommend(OnIggRecommendListener listener, boolean landscape, int width, int height) {
		if (today().equals(prefs().getString("closed_day", ""))) {
			listener.onError("closed today");
			return;
		}
		JSONObject recommend;
		try {
			recommend = new JSONObject(NetTool.executeHttpGet(String.format(RECOMMEND_URL, Uri.encode(info.gameId),
					Uri.encode(info.iggId), Uri.encode(info.imei), Uri.encode(info.androidId),
					landscape ? "landscape" : "portrait")));
		} catch (Exception e) {
			listener.onError(String.valueOf(e.getMessage()));
			return;
		}
		String packageName = recommend.optString("package");
		if (isInstalled(context, packageName)) {
			listener.onRecommendAppExist(packageName);
			return;
		}
		String image = recommend.optString("image");
		appUrl = recommend.optString("url");
		listener.onPrepare(image, appUrl);
		Bitmap bitmap = download(image, width, height);
		if (bitmap != null) {
			listener.onImageDownloaded(bitmap, appUrl);
		} else {
			listener.onImageDownloadFail("no image at " + image, recommend.optString("title"),
					recommend.optString("content"));
		}
	}

	public void onIggRecommend(Activity activity) {
		if (!TextUtils.isEmpty(appUrl)) {
			onRecommend(activity, appUrl);
		}
	}

	public void onClose() {
		prefs().edit().putString("closed_day", today()).apply();
	}

	public void onRecommend(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void clear() {
		info = new ClientInfo();
		appUrl = null;
	}

	/**
	 * The panel's apps listed in data, less this app itself. rewardedIds is what each entry's
	 * isMeId is asked about.
	 */
	public static List<RecommendInfoBzb> parseBzbRecommendData(Context context, String data, byte[] rewardedIds) {
		List<RecommendInfoBzb> list = new ArrayList<RecommendInfoBzb>();
		try {
			JSONArray array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				RecommendInfoBzb info = new RecommendInfoBzb();
				info.id = o.optString("id");
				info.title = o.optString("title");
				info.content = o.optString("content");
				info.targetAppSign = o.optString("targetAppSign");
				info.clickUrl = o.optString("clickUrl");
				info.iconUrl = o.optString("iconUrl");
				if (!info.targetAppSign.equals(context.getPackageName())) {
					list.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Fetches the icons on a thread of its own; the listener is called on that thread.
	 */
	public void queryBzbRecommend(final List<RecommendInfoBzb> recommends, final OnBzbRecommendListener listener,
			final int width, final int height) {
		new Thread(() -> {
			for (RecommendInfoBzb r : recommends) {
				Bitmap bitmap = download(r.iconUrl, width, height);
				if (bitmap != null) {
					listener.onImageDownloaded(Byte.valueOf(r.id), bitmap);
				} else {
					listener.onImageDownloadFail(Byte.valueOf(r.id), r.iconUrl);
				}
			}
		}).start();
	}

	/**
	 * The image at url, scaled to width x height when both are given; null if it can't be had.
	 */
	private static Bitmap download(String url, int width, int height) {
		try {
			byte[] data = NetTool.get(url);
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null && width > 0 && height > 0) {
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	private static boolean isInstalled(Context context, String packageName) {
		try {
			return !TextUtils.isEmpty(packageName) && context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("invitegame", Context.MODE_PRIVATE);
	}

	private static String today() {
		return DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
	}
}
