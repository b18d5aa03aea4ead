/*
 * Drives the client login sequence and keeps its state on one shared instance. A request method
 * takes the next address from the ServerConfig, stores the key, id, names and account type, and
 * connects with a login message. The validate reply (onLoginServerValidate) then connects to the
 * address the server names, and the game server's reply either reports success to LoginListeners
 * or retries through the request that matches the stored account type. When player info arrives,
 * it starts the ping timer, sends the display name, tells listeners login is finished and asks for
 * lobby data. Connection failures retry the same way, and ConnectionFailedListeners hear of them
 * only after a retry fails and no force-out came first.
 */
package com.syvitia.pokerdeluxe.handler;

import android.text.TextUtils;

import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.GameServerConnection;
import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.ServerConfig;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.task.TaskMgr;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgAccountForceOut;
import com.syvitia.pokerdeluxe.msg.MsgClientLoginThirdToL;
import com.syvitia.pokerdeluxe.msg.MsgClientLoginToG;
import com.syvitia.pokerdeluxe.msg.MsgClientLoginToL;
import com.syvitia.pokerdeluxe.msg.MsgDbServerRoleInfo;
import com.syvitia.pokerdeluxe.msg.MsgGameServerLoginResp;
import com.syvitia.pokerdeluxe.msg.MsgInitPlayerInfo;
import com.syvitia.pokerdeluxe.msg.MsgLoginDay;
import com.syvitia.pokerdeluxe.msg.MsgLoginServerValidate;
import com.syvitia.pokerdeluxe.msg.MsgRecordMachineID;
import com.syvitia.pokerdeluxe.msg.MsgRequestUserDetail;
import com.syvitia.pokerdeluxe.msg.MsgRespOnlineChest;
import com.syvitia.pokerdeluxe.msg.MsgSendUserDetail;
import com.syvitia.pokerdeluxe.msg.MsgServerVersion;
import com.syvitia.pokerdeluxe.msg.MsgTasks;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalBase;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalConnectionResult;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class HandlerLogin extends MessageHandler {
	/**
	 * Created when the class loads; every handler method below reads and writes the login fields
	 * on this instance.
	 */
	private static HandlerLogin instance = new HandlerLogin();

	/**
	 * Key and id from the last login request, reused unchanged by every retry; mIggId has to parse
	 * as a long or the retry throws.
	 */
	private String mIGGAccessKey = null;
	private String mIggId = null;
	private String userName;
	private String password;
	private String nickName;

	private String country;

	/**
	 * Set by the last request: 4 by the guest request, 2 by the user-name overload, otherwise the
	 * caller's value. It picks the retry method in both failure paths and the name branch in
	 * onInitPlayerInfo.
	 */
	private int accountType;
	/**
	 * Within this class only clear() resets it.
	 */
	public boolean firstTempAccount = false; // 是否为首次本地建立的临时账号
	/**
	 * Set by onAccountForceOut. It silences the next unrecoverable connection failure and is
	 * cleared there or by the next successful game server login.
	 */
	private boolean isForceOut;

	/**
	 * The add methods skip listeners already present (by equals), so each is called at most once
	 * per event, in the order added.
	 */
	private List<ConnectionFailedListener> cfListeners = new ArrayList<>();
	private List<LoginListener> loginListeners = new ArrayList<>();
	private List<ForceOutListener> forceOutListeners = new ArrayList<>();


	private OnReceiveLoginDaysListener loginDaysListener;

	public void setLoginDaysListener(OnReceiveLoginDaysListener loginDaysListener) {
		this.loginDaysListener = loginDaysListener;
	}

	public interface OnReceiveLoginDaysListener {
		public void onReceiveLoginDay(int days);
	}

	public static HandlerLogin getInstance() {
		return instance;
	}

	/**
	 * 连接失败后的后续动作
	 */
	public interface ConnectionFailedListener {
		public void onConnectionFailed();
	}

	@Override
	public void onRegisterNetMessage() {
		// Each string matches the name of a method of this class that takes (short, short,
		// byte[]).
		registerNetMessage((short) 1005, "onGameServerLoginResp");
		registerNetMessage((short) 1004, "onLoginServerValidate");
		registerNetMessage((short) 1007, "onDbServerRoleInfo");
		registerNetMessage((short) 2086, "onServerVersion");
		registerNetMessage((short) 2067, "onInitPlayerInfo");
		registerNetMessage((short) 2121, "onAccountForceOut");
		registerNetMessage((short) 8406, "onReceiveLoginDays");

		registerNetMessage((short) 8456, "onReceiveTasks");
		registerNetMessage((short) 2115, "onReceiveOnlineChest");
		registerNetMessage((short) 2081, "onUserLoginotherPlace");
		registerNetMessage((short) 8571, "onUserLoginPd2Place");
	}

	@Override
	public void onRegisterLocalMessage() {
		// Local messages go to a method that takes a MsgLocalBase rather than a raw buffer.
		registerLocalMessage((short) 100, "onLocalConnectionResult");
	}

	public void clear() {
		firstTempAccount = false;
	}

	public HandlerLogin() {

		super();
	}


	/**
	 * 新用户登录到新的窗口移除之前的处理
	 */
	public void onUserLoginotherPlace(short handlerId, short msgId, byte[] messageBuffer) {
		// The message body is not parsed; only the application flag is set.
		MyApplication.getInstance().setLoginOtherPlace(true);
	}

	/**
	 * 从pd2的漂流过来的人先退出游戏
	 */
	public void onUserLoginPd2Place(short handlerId, short msgId, byte[] messageBuffer) {
		MyApplication.getInstance().setLoginOtherPlace(true);
	}

	public void onReceiveOnlineChest(short handlerId, short msgId, byte[] messageBuffer) {
		MsgRespOnlineChest msg = new MsgRespOnlineChest(messageBuffer);
		GameRoomMgr.getInstance().updateOnlineChestInfo(msg);
	}

	public void onReceiveTasks(short handlerId, short msgId, byte[] messageBuffer) {
		MsgTasks msg = new MsgTasks(messageBuffer);
		int size = msg.taskInfos.size();
		// An empty task list leaves TaskMgr untouched, so earlier task info stays.
		if (size > 0) {
			TaskMgr.getInstance().initNetTaskInfo(msg.taskInfos);
		}
	}

	public void onReceiveLoginDays(short handlerId, short msgId, byte[] messageBuffer) {
		MsgLoginDay msg = new MsgLoginDay(messageBuffer);
		
		// The message is parsed either way, but the day count is dropped when no listener is set
		// or when HandlerHome reports a first-time login.
		if (loginDaysListener != null) {
			if (HandlerHome.getInstance().isFirstTimeLogin()) {
				return;
			}
			loginDaysListener.onReceiveLoginDay(msg.loginDay);
		}
	}

	/**
	 * 收到网关服务器的登录反馈
	 */
	public void onGameServerLoginResp(short handlerId, short msgId, byte[] messageBuffer) {
		try {// 上报设备信息
			// Sent before the result is parsed, so the device report goes out whether or not login
			// succeeded; any exception is printed and login handling goes on.
			MsgRecordMachineID mm = new MsgRecordMachineID(PreferencesMgr.getInstance().getDeivceId(MyApplication.getInstance().getApplicationContext()), DeviceUtil.getLocalMacAddress(MyApplication.getInstance().getApplicationContext()));
			MessageSender.getInstance().addMessage(mm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		MsgGameServerLoginResp msg = new MsgGameServerLoginResp(messageBuffer);
		if (!msg.isLoginOK()) {
			DebugUtil.error("onGameServerLoginResp: %s", msg.getResultString());
			if (msg.isForceOUt()) {
				// Reuses the force-out path with placeholder ids and a null buffer, which
				// onAccountForceOut never reads.
				onAccountForceOut((short) -32768, (short) -32768, null);
			} else {
				// Any other failure retries with the next server address through the request that
				// matches the stored account type. Listeners hear onLoginFailed only if that retry
				// cannot connect.
				boolean result = false;
				try {
					if (accountType == 4) {
						result = requestLoginGuestToServer(mIGGAccessKey, mIggId, nickName);
					} else {
						// Unlike onLocalConnectionResult, type 2 retries here go through the int
						// overload, which keeps accountType 2 but leaves userName and password as
						// they were.
						result = requestLoginToServer(accountType, mIGGAccessKey, mIggId, nickName);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!result) {
					for (LoginListener listener : loginListeners) {
						listener.onLoginFailed();
					}
				}
			}
		} else {
			// a new session: a force-out that no failed reconnect followed is forgotten, so the next
			// connection failure is reported again
			isForceOut = false;
			for (LoginListener listener : loginListeners) {
				// userName and password are null unless the user-name overload stored them.
				listener.onGameServerLoginSuccess(accountType, userName, password);
			}
		}
	}

	public void setCountryInfo(String info) {
		this.country = info;
	}

	public String getCountry() {
		return country;
	}

	/**
	 * 应答登录服务器验证
	 */
	public void onLoginServerValidate(short handlerId, short msgId, byte[] messageBuffer) {
		MsgLoginServerValidate msg = new MsgLoginServerValidate(messageBuffer);
		// The game server login combines checkoutText and userID from the validate reply with the
		// stored access key and the country from setCountryInfo, which is null if that was never
		// called.
		MsgClientLoginToG cltg = new MsgClientLoginToG();
		cltg.checkoutText = (msg.checkoutText);
		cltg.seqID = Configuration.getGameId();
		cltg.userID = msg.userID;
		cltg.setSession(mIGGAccessKey);
		cltg.setCountry(country);

		// The boolean result of connectToServer is not checked here.
		GameServerConnection.getInstance().connectToServer(msg.strIP, msg.port, cltg);
	}

	/**
	 * DB->GS角色数据
	 */
	public void onDbServerRoleInfo(short handlerId, short msgId, byte[] messageBuffer) {
		// Parsed and discarded.
		new MsgDbServerRoleInfo(messageBuffer);
	}

	public void onServerVersion(short handlerId, short msgId, byte[] messageBuffer) {
		MsgServerVersion sv = new MsgServerVersion(messageBuffer);
		MyApplication.getInstance().getServerConfig().setServerVersion(sv.versionID);
	}
	

	/**
	 * DB->GS 角色初始信息
	 */
	public void onInitPlayerInfo(short handlerId, short msgId, byte[] messageBuffer) {
		MsgInitPlayerInfo ipi = new MsgInitPlayerInfo(messageBuffer);
		ServerConfig sc = MyApplication.getInstance().getServerConfig();
		if (sc != null) {
			// sc may be null, so the address index is reset only when a config exists.
			sc.invalidServerAddressIndex();
		}
		RoleMainPlayer.getInstance().updateInfo(ipi);
        DebugUtil.debug("user ID: %d",ipi.userID);
		// 开始ping包
		HandlerMisc.getInstance().startPing();

		// 上报角色昵称，如果是第三方登陆
		if (accountType == 2 && !TextUtils.isEmpty(nickName) && password != null) {
			MsgSendUserDetail sud = new MsgSendUserDetail(nickName);
			RoleMainPlayer.getInstance().setVendorName(nickName);
			MessageSender.getInstance().addMessage(sud);
		} else if (accountType == 2 && !TextUtils.isEmpty(userName) && password != null) {
			MsgSendUserDetail sud = new MsgSendUserDetail(userName);
			RoleMainPlayer.getInstance().setVendorName(userName);
			MessageSender.getInstance().addMessage(sud);
		} else if ((VendorUserAccountsMgr.isThirdPartyLogin(accountType) || accountType == 4) && !TextUtils.isEmpty(nickName)) {
			RoleMainPlayer.getInstance().setVendorName(nickName);
			MsgSendUserDetail sud = new MsgSendUserDetail(nickName);
			MessageSender.getInstance().addMessage(sud);
		} else if ((VendorUserAccountsMgr.isThirdPartyLogin(accountType) || accountType == 4) && !TextUtils.isEmpty(userName)) {
			RoleMainPlayer.getInstance().setVendorName(userName);
			MsgSendUserDetail sud = new MsgSendUserDetail(userName);
			MessageSender.getInstance().addMessage(sud);
		} else if ((accountType == 3 || accountType == 1) && !TextUtils.isEmpty(nickName)) {
			RoleMainPlayer.getInstance().setVendorName(nickName);
			MsgSendUserDetail sud = new MsgSendUserDetail(nickName);
			MessageSender.getInstance().addMessage(sud);
		}

		// Requested for the userID in this message, whichever name branch ran.
		MsgRequestUserDetail mrud = new MsgRequestUserDetail(ipi.userID);
		MessageSender.getInstance().addMessage(mrud);
		
		// Listeners are told that login has finished before the room list, items, hall-of-fame
		// data and the recommendation panel's info are requested.
		for (LoginListener listener : loginListeners) {
			listener.onLoginFinish();
		}

		// These requests are queued only after every listener's onLoginFinish has returned.
		HandlerRoomList.getInstance().requestRoomList();
		HandlerPlayerItems.getInstance().requestPlayItemList();
		HandlerWeekTournament.getInstance().requestHallOfFameData();
		HandlerHome.getInstance().requestBzbPushWindow();
	}

	/**
	 * 帐号被踢(登录服务器)
	 */
	public void onAccountForceOut(short handlerId, short msgId, byte[] messageBuffer) {
		// Built without the buffer, so the force-out message body is never read.
		new MsgAccountForceOut();
		
		for (ForceOutListener listener : forceOutListeners) {
			listener.onForceOut();
		}
		GameServerConnection.getInstance().shutdownThread();
		// Set after the listeners run and the connection thread shuts down, so only a later
		// failure in onLocalConnectionResult sees it.
		isForceOut = true;
	}

	/**
	 * 登录服务器 (游客)
	 */
	public boolean requestLoginGuestToServer(String accessKey, String iggId, String fullname) {
		// When there is no config or no next address, the method returns false and leaves the
		// stored fields as they were. Otherwise the fields are stored before connecting, so a
		// later retry reuses them even if this connect fails.
		boolean result = false;
		ServerConfig sc = MyApplication.getInstance().getServerConfig();
		ServerConfig.ServerAddress a = null;
		if (sc != null) {
			a = sc.getNextServerAddress();
		}

		if (a != null) {
			DebugUtil.debug("address:" + a.getAddress()+":"+a.getPort());
			MsgClientLoginToL clgl = new MsgClientLoginToL();
            // Long.parseLong throws if iggId is null or not a decimal long. Only
            // onLocalConnectionResult and onGameServerLoginResp catch that exception.
            clgl.userID = Long.parseLong(iggId);
			// The id is parsed before any field is stored, so a parse failure leaves the previous
			// credentials in place.
			clgl.setSzIGGKey(accessKey);
			clgl.setSessionKey("YOUR_SESSION_KEY");
			clgl.groupId =  1;
			DebugUtil.debug("userID: %s",iggId);
			mIGGAccessKey = accessKey;
			mIggId = iggId;
			nickName = fullname;
			accountType = 4;
			result = GameServerConnection.getInstance().connectToServer(a.getAddress(), a.getPort(), clgl);
		}
		return result;
	}

	/**
	 * 登录服务器 (第三方)
	 */
	public boolean requestLoginToServer(int accountType, String accessKey, String iggId, String fullname) {
		// Works like the guest request but sends a MsgClientLoginThirdToL and keeps the caller's
		// account type; userName and password are not touched.
		ServerConfig sc = MyApplication.getInstance().getServerConfig();
		ServerConfig.ServerAddress a = null;
		if (sc != null) {
			a = sc.getNextServerAddress();
		}
		if (a == null) {
			return false;
		}
		DebugUtil.debug("address:" + a.getAddress()+":"+a.getPort());
		MsgClientLoginThirdToL clttl = new MsgClientLoginThirdToL();
		clttl.userID = Long.parseLong(iggId);
		clttl.setSzIGGKey(accessKey);
		clttl.setSessionKey("YOUR_SESSION_KEY");
		clttl.groupId =  1;
		mIGGAccessKey = accessKey;
		mIggId = iggId;
		nickName = fullname;
		this.accountType = accountType;
		return GameServerConnection.getInstance().connectToServer(a.getAddress(), a.getPort(), clttl);


	}

	/**
	 * 登录服务器 (普通账号)
	 */
	public boolean requestLoginToServer(String userName, String password, String accessKey, String iggId, String nickName) {
		// Stores all five values and sets account type 2. A null address returns false with
		// nothing stored.
		boolean result = false;
		ServerConfig sc = MyApplication.getInstance().getServerConfig();
		ServerConfig.ServerAddress a = null;
		if (sc != null) {
			a = sc.getNextServerAddress();
		}
		if (a != null) {
			DebugUtil.debug("address:" + a.getAddress()+":"+a.getPort());
			MsgClientLoginThirdToL clttl = new MsgClientLoginThirdToL();
			clttl.userID = Long.parseLong(iggId);
			clttl.setSzIGGKey(accessKey);
			clttl.setSessionKey("YOUR_SESSION_KEY");
			clttl.groupId = 1;
			mIGGAccessKey = accessKey;
			mIggId = iggId;
			accountType = 2;
			this.userName = userName;
			this.password = password;
			this.nickName = nickName;
			result = GameServerConnection.getInstance().connectToServer(a.getAddress(), a.getPort(), clttl);
		}
		return result;
	}

	/**
	 * 连接结果
	 * 
	 * @param msg
	 */
	public void onLocalConnectionResult(MsgLocalBase msg) {
		// The cast relies on local message 100 always carrying a MsgLocalConnectionResult;
		// successful results are ignored here.
		MsgLocalConnectionResult cr = (MsgLocalConnectionResult) msg;
		if (!cr.isConnectionOK()) {
			boolean result = false;// 是否可以正常连接
			try {

				// 断线重连
				if (accountType == 2) {
					result = requestLoginToServer(userName, password, mIGGAccessKey, mIggId, nickName);
				} else if (accountType == 4) {
					result = requestLoginGuestToServer(mIGGAccessKey, mIggId, nickName);
				} else {
					result = requestLoginToServer(accountType, mIGGAccessKey, mIggId, nickName);
				}
			} catch (Exception e) {

				e.printStackTrace();
			}

			if (!result) {
				DebugUtil.error("Connection Failed: %s", cr.getErrorMessage());
				// After a force-out, the failure is swallowed once and the flag is cleared. With
				// no listeners, the application is flagged instead, so someone can act on it
				// later.
				if (isForceOut) {
					isForceOut = false;
				} else if (cfListeners.size() <= 0) {
					MyApplication.getInstance().setInBackgroundConnectFaile(true);
				} else {
					for (ConnectionFailedListener listener : cfListeners) {
						listener.onConnectionFailed();
					}
				}
			}
		}
	}

	public void addConnectionFailedListener(ConnectionFailedListener l) {
		// The contains check keeps one entry per listener; removing a listener that was never
		// added does nothing.
		if (!cfListeners.contains(l)) {
			cfListeners.add(l);
		}
	}

	public void removeConnectionFailedListener(ConnectionFailedListener l) {
		cfListeners.remove(l);
	}

	public interface LoginListener {

		public void onLoginFinish();
		/**
		 * S1有效登录
		 * @param loginType
		 * @param name
		 * @param pwd
		 */
		public void onGameServerLoginSuccess(int loginType, String name, String pwd);

		public void onLoginFailed();
	}

	public void addLoginListener(LoginListener l) {
		if (!loginListeners.contains(l)) {
			loginListeners.add(l);
		}
	}

	public void removeLoginListener(LoginListener l) {
		loginListeners.remove(l);
	}
	
	
	/**
	 * 账号被强制下线
	 *
	 */
	public interface ForceOutListener {

		public void onForceOut();
	}

	public void addForceOutListener(ForceOutListener l) {
		if (!forceOutListeners.contains(l)) {
			forceOutListeners.add(l);
		}
	}

	public void removeForceOutListener(ForceOutListener l) {
		forceOutListeners.remove(l);
	}
	

	
}
