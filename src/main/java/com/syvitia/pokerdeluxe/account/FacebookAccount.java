/*
 * Implements the Facebook login account and per-user profile lookups on top of the Facebook SDK.
 * Login either reuses a valid access token or runs the SDK login flow. Either way, it then fetches
 * the user's own Graph profile and starts a background thread that exchanges the id and token for
 * an iggid and access key, logs into the game server and refreshes the player's portrait.
 * User-detail lookups are queued in a TreeMap keyed by userId and processed one at a time: each
 * success or failure pops the lowest remaining id and starts it. Login results only arrive if the
 * host activity forwards its results to onActivityResult.
 */
package com.syvitia.pokerdeluxe.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.GameRequestContent.ActionType;
import com.facebook.share.widget.GameRequestDialog;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr.Account;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr.OnLoginListener;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr.OnUserDetailListener;
import com.syvitia.pokerdeluxe.handler.HandlerLogin;
import com.syvitia.pokerdeluxe.modules.friend.ActivityFriend.OnFacebookFriendComplete;
import com.syvitia.pokerdeluxe.modules.friend.ActivityFriend.OnlyLoginFacebookListener;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.settings.Base64;
import com.syvitia.pokerdeluxe.msg.MessageMgr;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalFacebookUserDetail;
import com.syvitia.pokerdeluxe.util.BitmapUtil;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.NetTool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookAccount implements Account {
	private Activity mActivity;
	private Handler mHandler;
	private CallbackManager callbackManager;
	/**
	 * A zero-length array used only as the monitor guarding mRequestUserDataPriMap.
	 */
	private byte[] lock = new byte[0];
	private TreeMap<Long, BaseRequestListener> mRequestUserDataPriMap; // 按userId排序，保存待请求的用户

	public FacebookAccount() {
		this.mRequestUserDataPriMap = new TreeMap<Long, BaseRequestListener>();
	}

	@Override
	public void initialize(Context context) {
		// The context must be an Activity, or the cast throws. initialize must run before any
		// login or profile request, because it creates mHandler (bound to the calling thread's
		// looper) and callbackManager.
		this.mActivity = (Activity) context;
		this.mHandler = new Handler();
		FacebookSdk.sdkInitialize(context.getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
	}

	@Override
	public void destroy() {
		clearRequestUserData();
		clearActivity();
	}

	private void clearRequestUserData() {
		synchronized (lock) {
			this.mRequestUserDataPriMap.clear();
		}
	}

	@Override
	public void requestLogout() {
		LoginManager.getInstance().logOut();
	}

	@Override
	public void requestLogin(final OnLoginListener listener) {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// A missing or expired token triggers the interactive SDK login; a valid one goes straight
		// to the profile fetch and server connection.
		if (accessToken == null || accessToken.isExpired()) {
			try {
				loginFacebook(listener);
			} catch (Exception e) {
				Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
				listener.onError(e.getMessage());
			}
		} else {
			requestConnectToIGGServer(listener);
		}
	}

	private void loginFacebook(final OnLoginListener listener) {
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				// A cancelled login calls nothing on the listener, so the caller gets neither
				// success nor error.
				requestConnectToIGGServer(listener);
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException exception) {
				if (listener != null) {
					listener.onError(exception.getMessage());
				}
			}
		});
		// Requests no specific publish permissions; the outcome is delivered to the callback above
		// only through onActivityResult.
		LoginManager.getInstance().logInWithPublishPermissions(mActivity, null);
	}

	/**
	 * The login uses mActivity rather than the activity argument; onlyLoginFacebook sets mActivity
	 * just before calling this.
	 */
	private void loginFacebook(Activity activity, final OnlyLoginFacebookListener listener) {
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				if (listener != null) {
					listener.onLogin();
				}
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onError(FacebookException exception) {
				if (listener != null) {
					listener.onError(exception.getMessage());
				}
			}
		});
		LoginManager.getInstance().logInWithPublishPermissions(mActivity, null);
	}

	/**
	 * The host activity must call this from its own onActivityResult, or none of the registered
	 * SDK callbacks fire.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	public void clearActivity() {
		this.mActivity = null;
	}

	/**
	 * Takes a specific user out of the queue; it returns null when that id was never queued or was
	 * already taken.
	 */
	private BaseRequestListener popRequestUserData(long userId) {
		synchronized (lock) {
			BaseRequestListener data = mRequestUserDataPriMap.remove(Long.valueOf(userId));
			return data;
		}
	}

	/**
	 * The first key of the TreeMap is the smallest userId, so queued keys {5, 12} yield 5 and then
	 * 12. Only positive ids are served: if the smallest key is 0 or negative, it returns null and
	 * the chain stops with entries still queued.
	 */
	private BaseRequestListener popRequestUserData() {
		synchronized (lock) {
			if (mRequestUserDataPriMap != null && mRequestUserDataPriMap.size() > 0) {
				long userId = 0;
				Set<Long> sets = mRequestUserDataPriMap.keySet();
				if (sets != null) {
					Iterator<Long> iterator = sets.iterator();
					if (iterator.hasNext()) {
						userId = iterator.next();
					}
				}
				if (userId > 0) {
					return mRequestUserDataPriMap.remove(userId);
				}
			}
			return null;
		}
	}

	/**
	 * A second request for the same userId replaces the earlier listener, so only the newest
	 * listener is notified.
	 */
	private void pushRequestUserData(final BaseRequestListener facook) {
		synchronized (lock) {
			mRequestUserDataPriMap.put(facook.getUserId(), facook);
		}
	}

	private void requestFbUserInfo(final BaseRequestListener callback) {
		// Posting to mHandler builds and starts the Graph request on the thread that called
		// initialize. The fbid is used as the Graph path, and the listener itself receives the
		// response.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Bundle params = new Bundle();
				params.putString("fields", "id,name,picture.type(normal)");
				GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(),
						callback.fbid, callback);
				request.setParameters(params);
				request.executeAsync();
			}
		});
	}

	private BaseRequestListener boxListener(final long userId, final String fbid, final OnUserDetailListener listener,
			boolean isImportanter) {
		BaseRequestListener baseRequestListener = new BaseRequestListener(userId, fbid, listener) {

			@Override
			public void onCompleted(final GraphResponse response) {
				// parseResponse returns null only when the response carries an error, so getError
				// is non-null in the else branch.
				MyGraphUser user = parseResponse(response);
				if (user != null) {
					setName(user.name);
					onCompleted(user.photo);
				} else {
					onFailed(response.getError().getErrorMessage());
				}
			}

			@Override
			public void onFailed(String errmsg) {
				OnUserDetailListener l = getListener();
				// Failure still sends a detail message, with null bitmap and name, so the caller's
				// listener is answered. It then advances the queue so one failure does not stall
				// the rest.
				MsgLocalFacebookUserDetail fp = new MsgLocalFacebookUserDetail(true, getUserId(), null, null, l);
				MessageMgr.getInstance().sendLocalMessage(fp);
				fetchNextRequestUserDetail();
			}

			@Override
			public void onCompleted(String url) {
				// Hands the URL to the shared download queue that DownloadTaskManagerThread
				// drains, passing this listener along with it.
				DownloadTaskManager.getInstance().addDownloadTask(new FacebookDownloadTask(url, this));
			}

			@Override
			public void onPortaritDownloaded(Bitmap bitmap) {
				long userId = getUserId();
				// The message is sent only for a positive userId, but the queue advances in both
				// cases.
				if (getUserId() > 0) {
					MsgLocalFacebookUserDetail fp = new MsgLocalFacebookUserDetail(true, userId, bitmap, getName(),
							getListener());
					MessageMgr.getInstance().sendLocalMessage(fp);
				}
				fetchNextRequestUserDetail();
			}

			@Override
			public void onPortaritUrlError() {
				// When the direct picture URL fails, it falls back to a Graph lookup of the fbid.
				// The result re-enters onCompleted(GraphResponse), which retries with the picture
				// URL Graph returns.
				requestFbUserInfo(this);
			}
		};
		return baseRequestListener;
	}

	/**
	 * Skips the queue and starts this lookup at once; its completion still pops and runs the next
	 * queued entry.
	 */
	public void requestUserDetailNow(long userId, String fbid, OnUserDetailListener listener, boolean isImportanter) {
		fetchRequestUserDetail(boxListener(userId, fbid, listener, isImportanter));
	}

	/**
	 * Only queues the request; nothing runs until beginFetch or a finishing lookup pulls it from
	 * the queue.
	 */
	public void requestUserDetail(long userId, String fbid, OnUserDetailListener listener, boolean isImportanter) {
		pushRequestUserData(boxListener(userId, fbid, listener, isImportanter));
	}

	private void fetchRequestUserDetail(BaseRequestListener baseRequestListener) {
		if (baseRequestListener == null) {
			return;
		}

		if (baseRequestListener.getUserId() == RoleMainPlayer.getInstance().getUserID()) {
			// 如果是自己，跳过并处理下一个
			fetchNextRequestUserDetail();
		} else {
			// Builds the public picture address straight from the fbid with type=normal, avoiding
			// a Graph call; the Graph path is used only if this download fails.
			String facebookUserPhotoUrl = String.format("https://graph.facebook.com/%s/picture?type=normal",
					baseRequestListener.getFbid());
			baseRequestListener.onCompleted(facebookUserPhotoUrl);
		}
	}

	public void fetchNextRequestUserDetail(long userId) {
		BaseRequestListener baseRequestListener = popRequestUserData(userId);
		fetchRequestUserDetail(baseRequestListener);
	}

	private void fetchNextRequestUserDetail() {
		BaseRequestListener baseRequestListener = popRequestUserData();
		fetchRequestUserDetail(baseRequestListener);
	}

	public void beginFetch() {
		fetchNextRequestUserDetail();
	}

	// 使用Facebook凭据同步登录IGG服务器，需在后台线程调用
	private void connectToIggServer(MyGraphUser user, OnLoginListener listener) {
		// Runs synchronously on the calling thread. A null page ends without any listener call,
		// while any exception, including a failed parse or a missing field, reaches onError with
		// an empty message.
		String url = Config.getLoginIggByKeyUrl(user.id, user.token, "Facebook");
		try {
			String html = NetTool.getHtml(url, "utf-8", 3);
			if (html != null) {
				// Cuts off anything after the last closing brace so trailing bytes do not break
				// the JSON parse. If the text contains no '}', lastIndexOf gives -1, substring(0,
				// 0) is empty, and the parse fails into the catch.
				html = html.substring(0, html.lastIndexOf("}") + 1);
				JSONObject obj = new JSONObject(html);
				JSONObject result = obj.getJSONObject("result");
				String strIggId = result.getString("iggid");
				RoleMainPlayer.getInstance().setIggId(Long.valueOf(strIggId));
				String accessKey = result.getString("access_key");
				RoleMainPlayer.getInstance().setSignedKey(accessKey);
				// The iggid and key are stored on the player and in preferences before the
				// game-server login that uses them is issued.
				PreferencesMgr.getInstance().putString(mActivity, "igg_id", strIggId);
				HandlerLogin.getInstance().requestLoginToServer(3, accessKey, strIggId, user.name);
				if (listener != null) {
					listener.onConnectToGameServer();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onError("");
			}
		}
	}

	private void setRoleMainPlayerInfo(MyGraphUser me) {
		// Without a usable URL, the portrait is left untouched. A failed or out-of-memory download
		// falls back to the default Facebook icon.
		if (me.checkPhotoUrl()) {
			byte[] bufferData = null;
			try {
				bufferData = NetTool.getImage(me.photo);
				DebugUtil.error("Facebook photo url=%s", me.photo);
			} catch (Exception e) {
			} catch (OutOfMemoryError e1) {
			}
			if (bufferData == null) {
				me.icon = VendorUserAccountsMgr.ICON_FACEBOOK;
			} else {
				me.icon = BitmapFactory.decodeByteArray(bufferData, 0, bufferData.length);
				// The last uploaded URL is stored under "<id>_photo" with "" as default, so the
				// first run always uploads. Later runs upload only when Facebook reports a
				// different URL.
				String photo = PreferencesMgr.getInstance().getString(
						MyApplication.getInstance().getApplicationContext(), String.format("%s_photo", me.id), "");
				if (photo != null && !photo.equals(me.photo)) {
					uploadFacebookProfile(me);
				}
			}
			RoleMainPlayer.getInstance().setVendorPortrait(me.icon);
		}
	}

	private void uploadFacebookProfile(MyGraphUser me) {
		byte[] imageByte = BitmapUtil.Bitmap2Bytes(me.icon);
		try {
			// The bitmap bytes are Base64-encoded and then URL-encoded, so the '+', '/' and '='
			// characters survive as the image_data parameter value.
			String image = new String(Base64.encode(imageByte));
			String image1 = Uri.encode(image);
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("access_key", RoleMainPlayer.getInstance().getSignedKey());
			paramMap.put("image_data", image1);
			final MyGraphUser meFinal = me;
			NetTool.uploadFile(Config.getUploadProfileUrl(), paramMap, new NetTool.UploadFileListener() {
				@Override
				public void onError(int repstatus) {
					DebugUtil.error("上传facebook头像失败 errorCode=%d", repstatus);
				}

				@Override
				public void onComplete() {
					DebugUtil.error("上传facebook头像成功");
					// The URL is recorded only after a successful upload, so a failed upload is
					// retried on the next login.
					PreferencesMgr.getInstance().putString(MyApplication.getInstance().getApplicationContext(),
							String.format("%s_photo", meFinal.id), meFinal.photo);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestConnectToIGGServer(final OnLoginListener listener) {
		if (listener != null) {
			// The listener hears onConnectToIGGServer before the profile request is even sent. If
			// the Graph request fails, nothing further is called on it.
			listener.onConnectToIGGServer();
		}
		DebugUtil.debug("request FBID");
		GraphRequest.GraphJSONObjectCallback callback = new GraphRequest.GraphJSONObjectCallback() {
			@Override
			public void onCompleted(JSONObject jsonObject, GraphResponse response) {
				MyGraphUser me = parseResponse(response);
				if (me != null) {
					me.token = AccessToken.getCurrentAccessToken().getToken();
					new ConnectIggServerThread(me, listener).start();
				}
			}
		};
		requestMeInfo(callback);
	}

	/**
	 * Moves the blocking server login and photo download off the callback thread. The portrait
	 * step runs after the login step even if the login failed, and its exceptions are swallowed.
	 */
	class ConnectIggServerThread extends Thread {
		private MyGraphUser me;
		private OnLoginListener listener;

		public ConnectIggServerThread(MyGraphUser me, OnLoginListener listener) {
			this.me = me;
			this.listener = listener;
		}

		public void run() {
			if (this.me != null) {
				connectToIggServer(this.me, this.listener);
				try {
					setRoleMainPlayerInfo(this.me);
				} catch (Exception e) {
				}
			}
		}
	}

	private void requestMeInfo(GraphRequest.GraphJSONObjectCallback callback) {
		Bundle params = new Bundle();
		params.putString("fields", "id,name,picture.type(normal)");
		GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), callback);
		request.setParameters(params);
		request.executeAsync();
	}

	public void getFriends(final OnFacebookFriendComplete listener) {
		Bundle params = new Bundle();
		params.putString("fields", "id,name,picture.type(normal)");
		// The listener is called only on success; Graph errors are dropped without notifying it.
		GraphRequest request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(),
				new GraphRequest.GraphJSONArrayCallback() {
					@Override
					public void onCompleted(JSONArray array, GraphResponse response) {
						if (listener != null && response.getError() == null) {
							listener.onComplete(array);
						}
					}
				});
		request.setParameters(params);
		request.executeAsync();
	}

	class MyGraphUser {
		public String id;
		public String name;
		public String photo;
		public String token;
		public Bitmap icon;

		@Override
		public String toString() {
			return "MeGraphUser [id=" + id + ", name=" + name + ", photo=" + photo + ", token=" + token + "]";
		}

		public boolean checkPhotoUrl() {
			return photo != null && photo.length() > 7;
		}
	}

	public boolean isLogin() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null && !accessToken.isExpired()) {
			return true;
		}
		return false;
	}

	public void onlyLoginFacebook(Activity activity, OnlyLoginFacebookListener listener) {
		setActivity(activity);
		loginFacebook(activity, listener);
	}

	/**
	 * Missing id or name become empty strings via optString. A missing picture or data object
	 * throws inside the try and leaves photo null.
	 */
	private MyGraphUser parseResponse(GraphResponse response) {
		FacebookRequestError error = response.getError();
		if (error == null) {
			MyGraphUser user = new MyGraphUser();
			JSONObject obj = response.getJSONObject();
			user.id = obj.optString("id");
			user.name = obj.optString("name");
			try {
				JSONObject jsonPicture = obj.optJSONObject("picture");
				JSONObject jsonData = jsonPicture.optJSONObject("data");
				user.photo = jsonData.optString("url");
			} catch (Exception e) {
			}
			return user;
		} else {
			return null;
		}
	}

	public void sendFeedToFriends(Activity activity, String facebookId, final SendFeedListener listener) {
		// Lazily initializes the SDK and callbackManager when initialize was never called, so the
		// dialog callback has something to register with.
		if (callbackManager == null) {
			FacebookSdk.sdkInitialize(activity.getApplicationContext());
			callbackManager = CallbackManager.Factory.create();
		}
		GameRequestDialog requestDialog = new GameRequestDialog(activity);
		FacebookCallback<GameRequestDialog.Result> callback = new FacebookCallback<GameRequestDialog.Result>() {
			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				String id = result.getRequestId();
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException error) {
				String message = error.getMessage();
			}
		};
		requestDialog.registerCallback(callbackManager, callback);
		GameRequestContent content = new GameRequestContent.Builder().setMessage("Learn how to make your Android apps social")
				.setTitle("Please Play Texas HoldEm Poker Deluxe").setTo(facebookId).setActionType(ActionType.SEND)
				.setObjectId(activity.getString(R.string.facebook_id)).build();
		requestDialog.show(content);
	}

	public interface SendFeedListener {

		void onComplete();
	}

	public interface FacebookRequestCallback {
	}

	/**
	 * Carries one queued lookup: the fbid to query and the name taken from the Graph response. It
	 * serves both as the Graph callback and as the target of the photo-download outcomes.
	 */
	public abstract class BaseRequestListener extends RequestUserData implements GraphRequest.Callback {
		private String fbid;

		public String getFbid() {
			return fbid;
		}

		private String name;

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public abstract void onCompleted(String url);

		public BaseRequestListener(long userId, String fbid, OnUserDetailListener listener) {
			super(userId, 0L, listener);
			this.fbid = fbid;
		}

	}
}
