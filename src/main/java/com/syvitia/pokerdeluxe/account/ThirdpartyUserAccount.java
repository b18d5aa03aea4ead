/*
 * Drives a third-party sign-in. requestLogin opens a DialogThirdParty with a URL and title chosen
 * by accountType, and the dialog calls back with either an OAuth token or a cancel. A token starts
 * one background IggLoginThread. That thread exchanges the token for an id over HTTP, fetches a
 * nickname and portrait on a best-effort basis, stores the id, and then asks HandlerLogin to log
 * into the game server. Progress and errors go to the OnLoginListener saved by requestLogin, so
 * setAccountType and initialize must run before requestLogin.
 */
package com.syvitia.pokerdeluxe.account;

import android.content.Context;
import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.handler.HandlerLogin;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.NetTool;

import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class ThirdpartyUserAccount implements VendorUserAccountsMgr.Account, DialogThirdParty.DialogListener {

	/**
	 * Stays -1 until setAccountType is called; it picks the dialog URL and title, and is the
	 * platform id passed to the game server.
	 */
	private int accountType = -1;
	private Context context;
	private DialogThirdParty dialogThirdParty;
	private String iggId;
	/**
	 * Non-null while a login thread runs, so a second token does not start a parallel login; the
	 * thread clears it itself under this object's lock.
	 */
	private IggLoginThread thread;
	private String authToken;
	private String loginType;
	private String platformUid;

	private VendorUserAccountsMgr.OnLoginListener listener;

	public void setAccountType(int type) {
		this.accountType = type;
	}

	@Override
	public void initialize(Context context) {
		this.context = context;
	}

	@Override
	public void destroy() {
		this.context = null;
	}

	@Override
	public void requestLogout() {
	}

	@Override
	public void requestLogin(VendorUserAccountsMgr.OnLoginListener listener) {
		this.listener = listener;
		String url = Config.getThirdPartUrl(accountType);
		String title = getTitle(accountType);
		dialogThirdParty = new DialogThirdParty(context, url, title,
				ThirdpartyUserAccount.this);
		dialogThirdParty.show();
	}

	@Override
	public void onReceiveOAuthToken(DialogThirdParty dialog, String authToken) {
		// 判断调用时机
		if (dialog != dialogThirdParty) {
			return;
		}
		synchronized (this) {
			if (thread != null) {
				return;
			}
		}
		// The token is stored in the field before the thread starts because login() reads it from
		// there.
		this.authToken = authToken;
		thread = new IggLoginThread();
		thread.start();
	}

	@Override
	public void onCancel(DialogThirdParty dialog) {
		dialogThirdParty = null;

		if (null != listener) {
			listener.onCancel();
		}
	}

	/**
	 * Runs login() off the dialog's callback thread, then clears the thread field so a later token
	 * can start a new login.
	 */
	private class IggLoginThread extends Thread {

		@Override
		public void run() {
			login();
			synchronized (ThirdpartyUserAccount.this) {
				thread = null;
			}
		}
	}

	private void login() {
		if (null != listener) {
			listener.onConnectToIGGServer();
		}

		// Copies the fields into locals so the values sent to requestLoginToServer are the ones
		// used for the lookup.
		final int plfId = accountType;
		final String thirdAuthToken = authToken;

		String uri = Config.getThirdPartyIggIdFormat(thirdAuthToken);

		try {
			String result = NetTool.getHtml(uri, "UTF-8", 4);

			// Drops everything after the last closing brace so trailing bytes do not break
			// parsing; for example "{...}\n" becomes "{...}".
			result = result.substring(0, result.lastIndexOf("}") + 1);
			JSONObject json = new JSONObject(result);

			json = json.getJSONObject("result");
			iggId = json.getString("iggid");
			// A non-numeric id makes Long.valueOf throw, which lands in the outer generic catch
			// and reports error 10000.
			RoleMainPlayer.getInstance().setIggId(Long.valueOf(iggId));

			loginType = json.getString("login_type");

			platformUid = json.getString("platformUid");

			// 请求用户头像和昵称
			String userPortraitUrl = "";
			// If the profile lookup fails or returns null fields, the nickname falls back to the
			// id and the portrait URL stays empty; the inner try keeps such failures from aborting
			// the login.
			String nickname = iggId;
			try {
				String url = Config.getThirdPartyFullname(iggId).toString();
				result = NetTool.getHtml(url, "UTF-8", 3);
				json = new JSONObject(result);
				json = json.getJSONObject("result");
				json = json.getJSONObject("0");
				if (!json.isNull("m_photo")) {
					userPortraitUrl = json.getString("m_photo");
				}
				if (!json.isNull("m_fullname")) {
					nickname = json.getString("m_fullname");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Placeholder avatars are skipped, and a protocol-relative URL such as
				// "//host/a.png" gets "http:" prefixed; a portrait failure never stops the login.
				if (!isDefalut(userPortraitUrl)) {
					if (!userPortraitUrl.startsWith("http")) {
						userPortraitUrl = "http:" + userPortraitUrl;
					}
					Bitmap bitmap = NetTool.getBitmap(userPortraitUrl);
					if (bitmap != null) {
						RoleMainPlayer.getInstance().setVendorPortrait(bitmap);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			PreferencesMgr.getInstance().putString(context, "igg_id", iggId);

			HandlerLogin.getInstance().requestLoginToServer(plfId, thirdAuthToken, iggId,
					nickname);
			RoleMainPlayer.getInstance().setSignedKey(authToken);
			if (null != listener) {
				listener.onConnectToGameServer();
			}
		} catch (TimeoutException e) {
			if (null != listener) {
				listener.onError(9999);
			}
		} catch (Exception e1) {
			if (null != listener) {
				listener.onError(10000);
			}
		}
	}
	
	/**
	 * Returns true only for the three fixed placeholder avatar URLs.
	 */
	private boolean isDefalut(String url){
		return "http://img1.publisher.example/passport/boy.gif".equals(url)
				|| "http://img1.publisher.example/passport/girl.gif".equals(url)
				|| "http://img1.publisher.example/passport/unknow.gif".equals(url);
	}

	/**
	 * Maps platform codes 100 to 103 to a fixed dialog title; any other code gives null.
	 */
	private static String getTitle(int plfType) {
		String title = null;
		switch (plfType) {
		case 100:
			title = "MSN";
			break;
		case 101:
			title = "Yahoo!";
			break;
		case 102:
			title = "Google";
			break;
		case 103:
			title = "Twitter";
			break;
		}

		return title;
	}

	public static boolean isSignedKeyUrl(String url) {
		return url.startsWith(Config.getSignedUrlStart());
	}

	/**
	 * Returns the text after the first occurrence of the signed-URL prefix; for example, the
	 * prefix followed by "abc" gives "abc".
	 */
	public static String getSignedKey(String url) {
		String authToken = url.substring(
				url.indexOf(Config.getSignedUrlStart())
						+ Config.getSignedUrlStart().length(), url.length());
		return authToken;
	}
}
