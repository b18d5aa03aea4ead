/*
 * Screen promoting another app. Back actions close it with a slide animation. The download button
 * opens the server-configured URL with a VIEW intent, while a background thread requests a URL
 * built from the player id and device id and logs the response.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.NetTool;

public class ActivityRecommendPd2 extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_recommend_pd2);
	}

	@Override
	public void onBackPressed() {
		goHome();
	}

	@Override
	public void onBackClicked(View v) {
		goHome();
	}

	private void goHome() {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	public void onDownloadClicked(View v) {
		String recommendUrl = MyApplication.getInstance().getServerConfig().getMultiPlayUrl();
		// Nothing happens when the server config has no URL. The background request and the VIEW
		// intent run independently, and request failures are only printed.
		if (recommendUrl != null && !recommendUrl.isEmpty()) {
			Toast.makeText(getApplicationContext(), "download", Toast.LENGTH_LONG).show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String url = Config.sendRecommendPD2Url(RoleMainPlayer.getInstance().getIggId(), PreferencesMgr.getInstance().getDeivceId(getApplicationContext()));
						String result = NetTool.getHtml(url, "UTF-8", 3);
						DebugUtil.error("Download PD2 url=%s\nresult=%s", url, result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(recommendUrl));
			startActivity(intent);
		}
	}

}
