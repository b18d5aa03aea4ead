/*
 * Handles account login, registration, account binding and nickname setting, each on its own
 * background thread that reports through a listener. It also keeps a queue of user-detail requests
 * whose portraits are downloaded in turn. Login stores the access key and id in RoleMainPlayer and
 * preferences, then hands off to HandlerLogin for the game server. The detail queue is a TreeMap
 * keyed by user id and guarded by lock. requestUserDetail only enqueues and beginFetch starts the
 * chain; each finished download's callback then pops the next entry.
 */
package com.syvitia.pokerdeluxe.account;

import android.content.Context;
import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.handler.HandlerLogin;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MessageMgr;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalUserDetail;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.NetTool;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class IGGUserAccount implements VendorUserAccountsMgr.Account {
    /**
     * debug tag
     */
	public static final String TAG = "iggLogin";
	
	/**
	 * 错误提示语
	 */
	private String errorRigster;
	
	/**
	 * application context
	 */
	private Context context; 
	
	private VendorUserAccountsMgr.OnLoginListener loginListener;
	
	private VendorUserAccountsMgr.OnRegisterListener registerListener;
	
	private VendorUserAccountsMgr.OnBindIggAccountListener bindIggAccountListener;
	
	/**
	 * IGG userName
	 */
	private String userName;
	/**
	 * IGG password
	 */
	private String password;
	/**
	 * IGG access Key
	 */
	private String accessKey;
	/**
	 * IGG id
	 */
	private String iggId;
	
	private String platformUid;


	@Override
	public void initialize(Context context) {
		// Only the application context is kept, so no activity is held; destroy clears it.
		this.context = context.getApplicationContext();
		errorRigster = context.getString(R.string.register_failed);
	}

    /**
     * Pending detail requests are keyed by user id. Ascending key order means the smallest id is
     * fetched first, and a second request for the same id replaces the first.
     */
    private TreeMap<Long, RequestUserData> mRequestUserDataPriMap = new TreeMap<Long, RequestUserData>();
    /**
     * A zero-length array used only as the monitor for every access to the map.
     */
    private byte[] lock = new byte[0];
    /**
     * Wraps a request in callbacks that each end by fetching the next queued request, which keeps
     * the queue draining. A downloaded portrait is posted as a MsgLocalUserDetail only when the
     * user id is positive.
     */
    private RequestUserData boxListener(final long userId, final long iggid, final VendorUserAccountsMgr.OnUserDetailListener listener) {
        RequestUserData data = new RequestUserData(userId, iggid, listener) {
            @Override
            public void onPortaritUrlError() {
                fetchNextRequestUserDetail();
            }

            @Override
            public void onPortaritDownloaded(Bitmap bmp) {
                long userId = getUserId();
                if(getUserId() > 0) {
                    MsgLocalUserDetail fp = new MsgLocalUserDetail(userId, bmp, getListener());
                    MessageMgr.getInstance().sendLocalMessage(fp);
                }

                fetchNextRequestUserDetail();
            }

            @Override
            public void onFailed(String error) {
                fetchNextRequestUserDetail();
            }
        };
        return data;
    }

    private void pushRequestUserData(long userId, long iggid, VendorUserAccountsMgr.OnUserDetailListener listener) {
        synchronized(lock) {
            RequestUserData l = boxListener(userId, iggid, listener);
            mRequestUserDataPriMap.put(l.getUserId(), l);
        }
    }

    private RequestUserData popRequestUserData(long userId) {
        synchronized(lock) {
            RequestUserData result = mRequestUserDataPriMap.remove(userId);
            return result;
        }
    }

    /**
     * Removes and returns the entry with the smallest key. It returns null when the map is empty
     * or when that smallest key is not positive.
     */
    private RequestUserData popRequestUserData() {
        synchronized(lock) {
            if (mRequestUserDataPriMap == null || mRequestUserDataPriMap.size() <= 0) {
                return null;
            }
            long userId = 0;
            Set<Long> sets = mRequestUserDataPriMap.keySet();
            if(sets != null) {
                Iterator<Long> keys = sets.iterator();
                if(keys.hasNext()) {
                    userId = keys.next();
                }
            }
            if(userId > 0)
                return mRequestUserDataPriMap.remove(userId);
            else
                return null;
        }
    }

    private void clearRequestUserData() {
        synchronized(lock) {
            mRequestUserDataPriMap.clear();
        }
    }

    /**
     * Starts a download at once without queuing, and its callbacks still pull the next queued
     * request when it finishes. Nothing is fetched when iggid is not positive.
     */
    public void requestUserDetailNow(final long userId, final long iggid, final VendorUserAccountsMgr.OnUserDetailListener listener) {
        RequestUserData data = boxListener(userId, iggid, listener);
        fetchRequestUserDetail(data);
    }

    public void requestUserDetail(final long userId,  final long iggid, final VendorUserAccountsMgr.OnUserDetailListener listener) {
        pushRequestUserData(userId, iggid, listener);
    }

    /**
     * Fetches one specific queued request by user id, and does nothing when that id is not queued.
     */
    public void fetchNextRequestUserDetail(final long userId) {
        RequestUserData data = popRequestUserData(userId);
        if(data != null)
            fetchRequestUserDetail(data);
    }

    /**
     * Requests whose iggid is not positive are skipped by recursing to the next one, so a run of
     * such entries is discarded until a valid one is submitted or the queue empties.
     */
    private void fetchNextRequestUserDetail() {
        RequestUserData data = popRequestUserData();
        if(data != null) {
            if(!fetchRequestUserDetail(data)) {
                fetchNextRequestUserDetail();
            }
        }
    }
    
    public void beginFetch() {
        fetchNextRequestUserDetail();
    }

    interface DownloadListener {
        public void success();
        public void error();
    }
    
    /**
     * Returns false without creating a task when iggid is zero or negative. Otherwise it hands an
     * IggDownloadTask to DownloadTaskManager and returns true.
     */
    private boolean fetchRequestUserDetail(final RequestUserData data) {
        if(data.getIggid() > 0) {
    		DownloadTaskManager.getInstance().addDownloadTask(new IggDownloadTask(data));
        } else {
            return false;
        }
        return true;
    }
    
	@Override
	public void destroy() {
		// Pending requests are dropped, but a download already in progress still invokes its
		// callback.
		context = null;

        clearRequestUserData();
	}


	@Override
	public void requestLogout() {
		
	}

	@Override
	public void requestLogin(VendorUserAccountsMgr.OnLoginListener listener) {
		DebugUtil.debug("requestLogin");
		this.loginListener = listener;
		IggLoginThread thread = new IggLoginThread();
		thread.start();
	}
	
	/**
	 * Each request stores its listener in a shared field, so a second registration started before
	 * the first finishes also receives the first one's result.
	 */
	public void requestRegister(String password, String email, VendorUserAccountsMgr.OnRegisterListener listener) {
		this.registerListener = listener;
		IggRegisterThread thread = new IggRegisterThread();
		thread.password = password;
		thread.email = email;
		thread.start();
	}
	
	public void requestBindIggAccount(String password, String confirmPassword, String email, VendorUserAccountsMgr.OnBindIggAccountListener listener) {
		this.bindIggAccountListener = listener;
		IggBindThread bindThread = new IggBindThread();
		bindThread.password = password;
		bindThread.email = email;
		bindThread.start();
	}
	
	public void requestBindIggNickName(final String nickName,final String accessKey,final VendorUserAccountsMgr.OnBindIggAccountListener listener){
		 Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Retries the set-name request up to six times with no wait between attempts
					// and stops at the first "1". After six failures the listener gets
					// onError(10000).
					String url = Config.getSetAccontUrl(accessKey, nickName);
					int tryCount =0;
					while(tryCount <6){
						tryCount++;
						String returnResult = bindIggNickName(url);
						if ("1".equals(returnResult)) {
							if(listener != null) {
								listener.onBindIggAccountSuccess(nickName);
							}
							return;
						}
					}
					if (listener != null) {
						listener.onError(10000);
					}
				}
		});
		 thread.start();
	}
	
	/**
	 * Returns the server's result.0.return string, or "0" when the request or the parsing throws.
	 * Callers treat only "1" as success.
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
	

	public void setUserName(String username) {
		this.userName = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
	private class IggLoginThread extends Thread {
		@Override
		public void run() {
			login(userName, password);
		}
	}
	
	private class IggRegisterThread extends Thread {
		private String email;
		private String password;
		@Override
		public void run() {
			register(password, email);
		}
	}
	
	private class IggBindThread extends Thread {
		private String email;
		private String password;
		@Override
		public void run() {
			bindIggAccount(password, email);
		}
	}
	
	/**
	 * Runs on IggLoginThread. A positive errCode goes to the listener unchanged, a timeout maps to
	 * 9999 and any other exception to 10000.
	 */
	private void login(String username, String password) {
		if(loginListener != null) {
			loginListener.onConnectToIGGServer();
		}
		
		// URLEncoder.encode without a charset uses the platform default encoding.
		String url = Config.getLoginIggUrl(URLEncoder.encode(username), URLEncoder.encode(password));
        try {
			String response = NetTool.getHtml(url, "UTF-8", 3);
			JSONObject jsonParent = new JSONObject(response);
			int errCode = jsonParent.getInt("errCode");	
			if (errCode > 0) {
				if(loginListener != null) {
					loginListener.onError(errCode);
				}
			} else {
				JSONObject jsonResult = jsonParent.getJSONObject("result");
				accessKey = jsonResult.getString("access_key");
				RoleMainPlayer.getInstance().setSignedKey(accessKey);
				iggId = jsonResult.getString("iggid");
				RoleMainPlayer.getInstance().setIggId(Long.valueOf(iggId));
				DebugUtil.debug("IggID:%s ",iggId);
				platformUid = jsonResult.getString("platformUid");
				
				PreferencesMgr.getInstance().putString(context, "igg_id", iggId);
				DebugUtil.debug("requestLoginToServer");
				/////登录到IGG成功，还需要登录到游戏服务器
				
				//////////////获取头像
				IggUser iggUser = VendorUserAccountsMgr.getIggUserByIggid(iggId, 3);
				if("guest".equalsIgnoreCase(iggUser.fullname)) {
					String iggNickName = userName;
					int index = userName.indexOf("@");
					if(index > 0) {
						iggNickName = userName.substring(0, index);
					}
					url = Config.getSetAccontUrl(accessKey, iggNickName);
					String returnResult = bindIggNickName(url);
					if("1".equals(returnResult)) {
						iggUser.fullname = iggNickName;
					}
				}
				RoleMainPlayer.getInstance().setVendorPortrait(iggUser.bmp);
				// Passes the credentials, access key, id and resolved name to HandlerLogin for the
				// game-server step, before onConnectToGameServer is signalled.
				HandlerLogin.getInstance().requestLoginToServer(username, password, accessKey, iggId, iggUser.fullname);
				if(loginListener != null) {
					loginListener.onConnectToGameServer();
					DebugUtil.debug("login igg connectToGameServer");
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
	 * Network failures and parsing failures both report 100000, and when result.login is 0 the
	 * top-level errCode is reported instead. On success the email and password are saved for
	 * auto-login with account type 2 before onComplete is called.
	 */
	private void register(String password, String email) {
		String url = Config.getRegisterIggUrl(password, email);
		String response;
		try {
			response = NetTool.getHtml(url, "UTF-8", 4);
		} catch (Exception e) {
			e.printStackTrace();
			if(registerListener != null) {
				registerListener.onError(100000);
			}
			return;
		} 

        try{
			JSONObject jsonParent = new JSONObject(response);
			int login = jsonParent.getJSONObject("result").getInt("login");		
			if (login == 0) {
				int errorCode = jsonParent.getInt("errCode");	
				if(registerListener != null) {
					registerListener.onError(errorCode);
				}
			} else {
				PreferencesMgr.getInstance().putBoolean(context, PreferencesMgr.AUTO_LOGIN, true);
				PreferencesMgr.getInstance().putInt(context, PreferencesMgr.AUTO_LOGIN_ACCOUNT_TYPE, 2);
				PreferencesMgr.getInstance().putString(context, PreferencesMgr.IGG_ACCOUNT_USER_NAME, email);
				PreferencesMgr.getInstance().putString(context, PreferencesMgr.IGG_ACCOUNT_PASSWORD, password);
				if(registerListener != null) {
					registerListener.onComplete();
				}
			}
        } catch (Exception e) {
        	e.printStackTrace();
        	if(registerListener != null) {
				registerListener.onError(100000);
			}
        }
	}
	
	private void bindIggAccount(String password, String email) {
		// Uses the signed key held by RoleMainPlayer, so a login must have stored it first.
		String accessKey = RoleMainPlayer.getInstance().getSignedKey();
		String url = Config.getCreateIggAccountByKeyUrl(accessKey, password, email);
		String response;
		try {
			response = NetTool.getHtml(url, "UTF-8", 3);
		} catch (Exception e) {
			e.printStackTrace();
			if(bindIggAccountListener != null) {
				bindIggAccountListener.onError(10000);
			}
			return;
		} 

        try{
			JSONObject jsonParent = new JSONObject(response);
			// Success is read from result.0.result as a string. "0" sends the top-level errCode to
			// the listener, and any other number saves the credentials for auto-login as register
			// does. A value that is not a number falls into the catch and reports 10000.
			JSONObject jsonResult = jsonParent.getJSONObject("result").getJSONObject("0");
			int login = Integer.valueOf(jsonResult.getString("result"));
			if (login == 0) {
				int errorCode = jsonParent.getInt("errCode");	
				if(bindIggAccountListener != null) {
					bindIggAccountListener.onError(errorCode);
				}
			} else {
				PreferencesMgr.getInstance().putBoolean(context, PreferencesMgr.AUTO_LOGIN, true);
				PreferencesMgr.getInstance().putInt(context, PreferencesMgr.AUTO_LOGIN_ACCOUNT_TYPE, 2);
				PreferencesMgr.getInstance().putString(context, PreferencesMgr.IGG_ACCOUNT_USER_NAME, email);
				PreferencesMgr.getInstance().putString(context, PreferencesMgr.IGG_ACCOUNT_PASSWORD, password);
				if(bindIggAccountListener != null) {
					bindIggAccountListener.onBindIggAccountSuccess(null);
				}
			}
        } catch (Exception e) {
        	e.printStackTrace();
        	if(bindIggAccountListener != null) {
        		bindIggAccountListener.onError(10000);
			}
        }
	}
	

	
}
