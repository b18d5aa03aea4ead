/*
 * Logs a guest in on a background thread. It builds a device-based identifier and calls the guest
 * login URL, then copies the returned access key, id and bind flag into RoleMainPlayer. If the
 * account has no name it gives the player a random nickname, and it then asks HandlerLogin to log
 * into the game server. setGuestId and setKey must be called before requestLogin, because the
 * thread reads those fields only when it runs. Progress and errors reach the listener on that
 * background thread: the server's errCode when it is positive, 9999 for a timeout, and 10000 for
 * any other exception.
 */
package com.syvitia.pokerdeluxe.account;

import android.content.Context;
import android.text.TextUtils;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.handler.HandlerLogin;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.NetTool;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.util.Random;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class GuestUserAccount implements VendorUserAccountsMgr.Account {
	private Context context;
	private String loginErrorTip;
	private VendorUserAccountsMgr.OnLoginListener loginListener;
	private String guestId;
	private String key;
	private String accessKey;
	private String iggId;
	private String platformUid;
	private String[] guestName = null;
	
	@Override
	public void initialize(Context context) {
		this.context = context;
		loginErrorTip = context.getString(R.string.login_faile);
		// These are the nicknames login picks from, and it reads them only when the account has no
		// full name.
		guestName = context.getResources().getStringArray(R.array.guest_names);
	}

	@Override
	public void destroy() {
	}

	@Override
	public void requestLogout() {
	}

	@Override
	public void requestLogin(VendorUserAccountsMgr.OnLoginListener listener) {
		this.loginListener = listener;
		// Each call starts a new thread and replaces loginListener, so a login still running from
		// an earlier call reports to the newest listener.
		GuestLoginThread thread = new GuestLoginThread();
		thread.start();
	}
	
	private void login(String guestID, String key) {
		if(loginListener != null) {
			loginListener.onConnectToIGGServer();
		}
		String adidString = PreferencesMgr.getInstance().getAdId(context);
		String guidSring = PreferencesMgr.getInstance().getUUId(context);
		String imeiString = PreferencesMgr.getInstance().getImei(context);
		String macString = PreferencesMgr.getInstance().getMacAddress(context);
		String androidString = PreferencesMgr.getInstance().getAndroidId(context);
		String sendGuestId = guestID;
		String tranlateId = guestID;
		// The identifier starts with the advertising id, else the UUID, else the raw guest id. The
		// Android id, MAC and IMEI are then appended when present, and the guest id always ends
		// it. sendGuestId carries the URL-encoded "=" while tranlateId keeps the plain form for
		// the signature. Example: adid "a1", Android id "d2", no MAC or IMEI and guest id "g" give
		// "adid%3Da1,d2,g" and "adid=a1,d2,g".
		if(!TextUtils.isEmpty(adidString)){
			sendGuestId = "adid%3D" + adidString;
			tranlateId = "adid=" + adidString;
		}else  if(!TextUtils.isEmpty(guidSring)){
			sendGuestId = "guid%3D" + guidSring;
			tranlateId = "guid=" + guidSring;
		}if(!TextUtils.isEmpty(androidString)){
			sendGuestId = sendGuestId + ","  + androidString;
			tranlateId = tranlateId + ","+ androidString ;
		}if(!TextUtils.isEmpty(macString)){
			sendGuestId = sendGuestId + ","  + macString;
			tranlateId = tranlateId + ","+ macString ;
		}if(!TextUtils.isEmpty(imeiString)){
			
			sendGuestId = sendGuestId + ","  + imeiString;
			tranlateId = tranlateId + ","+ imeiString ;
		}
		sendGuestId = sendGuestId + ","+ guestID ;
		tranlateId = tranlateId + ","+ guestID ;
		String url = Config.getLoginGuest(sendGuestId, key, StringUtil.getEncryptionKey(tranlateId, key));
		
		
	       try {
			String response = NetTool.getHtml(url, "UTF-8", 3);
			JSONObject jsonParent = new JSONObject(response);
			
			int errCode = jsonParent.getInt("errCode");	
			// A positive errCode is passed straight to the listener and nothing is stored.
			if (errCode > 0) {
				if(loginListener != null) {
					loginListener.onError(errCode);
				}
			} else {
				JSONObject jsonData = jsonParent.getJSONObject("result");
				JSONObject jsonResult = jsonData.getJSONObject("0");
				Integer.valueOf(jsonResult.getString("login"));
				String hasBind = jsonResult.getString("hasbind");
				accessKey = jsonResult.getString("access_key");
				RoleMainPlayer.getInstance().setSignedKey(accessKey);
				RoleMainPlayer.getInstance().setGuestHasBind(hasBind.equals("1") ? true : false);
				iggId = jsonResult.getString("iggid");
				RoleMainPlayer.getInstance().setIggId(Long.valueOf(iggId));
				platformUid = jsonResult.getString("platformUid");
				
				IggUser iggUser = VendorUserAccountsMgr.getIggUserByIggid(iggId, 7);
				// The random name is kept locally even when the set-name call fails, because the
				// result of bindIggNickName is not checked here.
				if(TextUtils.isEmpty(iggUser.fullname)) {
					Random random = new Random();
					String guestFullName =  guestName[Math.abs(random.nextInt()) % guestName.length];
					url = Config.getSetAccontUrl(accessKey, guestFullName);
					bindIggNickName(url);
					iggUser.fullname = guestFullName;
				}
				RoleMainPlayer.getInstance().setVendorPortrait(iggUser.bmp);
				PreferencesMgr.getInstance().putString(context, "igg_id", iggId);
				
				HandlerLogin.getInstance().requestLoginGuestToServer(accessKey, iggId, iggUser.fullname);
				if(loginListener != null) {
					loginListener.onConnectToGameServer();
				}
			}
		} catch (TimeoutException e) {
			if(loginListener != null) {
				loginListener.onError(9999);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(loginListener != null) {
				loginListener.onError(10000);
			}
		} 
	}
	
	/**
	 * Returns the server's result.0.return string, or "0" when the request or the parsing throws.
	 */
	private String bindIggNickName(String url){
		String return_result = "0";
		try {
			String response = NetTool.executeHttpGet(url, 5000, 10 * 1000);
			JSONObject jsonParent = new JSONObject(response);
			JSONObject jsonResult = jsonParent.getJSONObject("result");
			JSONObject jsonResultTwo = jsonResult.getJSONObject("0");
			return_result = jsonResultTwo.getString("return");
			return return_result;
	  
		}catch (Exception e) {
			e.printStackTrace();
		}
		return return_result;
	}
	

	public String getGuestId() {
		return guestId;
	}

	public void setGuestId(String guestId) {
		this.guestId = guestId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
	
	private class GuestLoginThread extends Thread {
		@Override
		public void run() {
			login(guestId, key);
		}
	}
}
