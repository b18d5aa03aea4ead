/*
 * Listens for package installs. When the installed package is the configured VIP app, it reports
 * the install over HTTP on a new thread and broadcasts a download message with key 4.
 */
package com.syvitia.pokerdeluxe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvitia.pokerdeluxe.util.NetTool;

public class PackageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {

			String packageName = intent.getDataString();
			// getDataString returns a package URI, and substring(8) drops the 8-character
			// "package:" prefix before the name is compared.
			if (!TextUtils.isEmpty(packageName) && Configuration.getVipPackageName().equals(packageName.substring(8))) {
				// 统计安装vip
				onVipInstall();
				// 下载成功
				Intent i = new Intent("action_download_msg");
				Bundle bundle = new Bundle();
				bundle.putByte("msgKey", (byte) 4);
				i.putExtras(bundle);
				context.sendBroadcast(i);
			}
		}
	}

	/**
	 * 统计安装vip成功
	 */
	private void onVipInstall() {

		// The HTTP request runs on its own thread because onReceive runs on the main thread. Any
		// failure is only printed.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					NetTool.executeHttpGet(Config.getVipInstallCountUrl());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
