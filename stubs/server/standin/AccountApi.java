// Server stand-in (test code): the account web API (passport.example) the app's Config URLs name:
// guest login, e-mail accounts (register, login), the key login of other platforms (Facebook), the
// OAuth sign-in page of Google/Twitter/Yahoo/MSN with its signed key, profile and names. Replies in
// the app's JSON shape {"errCode":n,"result":...}.
package standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

final class AccountApi {
	/** the placeholder public key both sides sign guest logins with (StringUtil.PUBLIC_KEY) */
	static final String PUBLIC_KEY = "YOUR_PUBLIC_KEY";
	/** error codes of the passport (the app's register_err / login_err strings) */
	static final int ERR_BAD_EMAIL = 100001, ERR_EMAIL_TAKEN = 100002, ERR_BAD_PASSWORD = 100003,
			ERR_WRONG_PASSWORD = 100005;
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,14}$");
	/** the OAuth platforms by the app's type number */
	private static final Map<String, String> PLATFORMS = new ConcurrentHashMap<>();
	static {
		PLATFORMS.put("100", "MSN");
		PLATFORMS.put("101", "Yahoo!");
		PLATFORMS.put("102", "Google");
		PLATFORMS.put("103", "Twitter");
	}
	/** "platform:user id" (Facebook, or an OAuth platform's number) → iggid of the account it signs in */
	private static final Map<String, Long> platformUsers = new ConcurrentHashMap<>();
	/** iggid → {platform, user id} of accounts signed in through an OAuth page */
	private static final Map<Long, String[]> oauthAccounts = new ConcurrentHashMap<>();

	private AccountApi() {
	}

	static void register(ServerStandIn s) {
		s.route("/account/guest_login.php", (srv, host, path, q, body) -> guestLogin(srv, q));
		s.route("/account/profile.php", (srv, host, path, q, body) -> profile(srv, q));
		s.route("/account/set_fullname.php", (srv, host, path, q, body) -> setFullname(srv, q));
		s.route("/account/register.php", (srv, host, path, q, body) -> register(srv, q));
		s.route("/account/login.php", (srv, host, path, q, body) -> login(srv, q));
		s.route("/account/login_by_key.php", (srv, host, path, q, body) -> loginByKey(srv, q));
		s.route("/oauth/login.php", (srv, host, path, q, body) -> oauthPage(srv, q));
		s.route("/oauth/iggid.php", (srv, host, path, q, body) -> oauthIggId(srv, q));
	}

	static String ok(JSONObject record) throws Exception {
		return new JSONObject().put("errCode", 0).put("result", new JSONObject().put("0", record)).toString();
	}

	static String error(int code) throws Exception {
		return new JSONObject().put("errCode", code).put("result", new JSONObject()).toString();
	}

	/** One guest account per device: the last id of guest_id is the device id. */
	private static String guestLogin(ServerStandIn srv, Map<String, String> q) throws Exception {
		String guestId = q.get("guest_id");
		String key = q.get("key");
		if (guestId == null || key == null || !ServerStandIn.md5(guestId + PUBLIC_KEY + key).equals(q.get("sign"))) {
			return error(1);
		}
		String deviceId = guestId.substring(guestId.lastIndexOf(',') + 1);
		Account a = srv.accountBy(x -> deviceId.equals(x.deviceId) && x.email == null);
		if (a == null) {
			a = srv.newAccount();
			a.deviceId = deviceId;
		}
		return ok(new JSONObject().put("login", "1").put("hasbind", "0").put("access_key", a.accessKey)
				.put("iggid", String.valueOf(a.iggId)).put("platformUid", deviceId));
	}

	private static String profile(ServerStandIn srv, Map<String, String> q) throws Exception {
		Account a = srv.accountByIggId(Long.parseLong(q.get("iggid")));
		if (a == null) {
			return error(2);
		}
		return ok(new JSONObject().put("m_fullname", a.name.isEmpty() ? JSONObject.NULL : a.name)
				.put("m_photo", a.photo.isEmpty() ? JSONObject.NULL : a.photo));
	}

	private static String setFullname(ServerStandIn srv, Map<String, String> q) throws Exception {
		Account a = srv.accountBy(x -> x.accessKey.equals(q.get("access_key")));
		String name = q.get("fullname");
		boolean done = a != null && name != null && !name.trim().isEmpty();
		if (done) {
			a.name = name.trim();
		}
		return ok(new JSONObject().put("return", done ? "1" : "0"));
	}

	/** A new e-mail account; its name is "guest" until the owner picks one. result {login: 1|0}. */
	private static String register(ServerStandIn srv, Map<String, String> q) throws Exception {
		String email = q.getOrDefault("email", "").trim();
		String password = q.getOrDefault("password", "");
		int err = 0;
		synchronized (AccountApi.class) {
			if (!EMAIL.matcher(email).matches()) {
				err = ERR_BAD_EMAIL;
			} else if (!PASSWORD.matcher(password).matches()) {
				err = ERR_BAD_PASSWORD;
			} else if (srv.accountBy(x -> email.equalsIgnoreCase(x.email)) != null) {
				err = ERR_EMAIL_TAKEN;
			} else {
				Account a = srv.newAccount();
				a.email = email;
				a.password = password;
				a.name = "guest";
			}
		}
		return new JSONObject().put("errCode", err).put("result", new JSONObject().put("login", err == 0 ? 1 : 0))
				.toString();
	}

	/** E-mail and password → result {access_key, iggid, platformUid}; a wrong pair is 100005. */
	private static String login(ServerStandIn srv, Map<String, String> q) throws Exception {
		String email = q.getOrDefault("username", "").trim();
		String password = q.getOrDefault("password", "");
		Account a = srv.accountBy(x -> x.email != null && x.email.equalsIgnoreCase(email));
		if (a == null || email.isEmpty() || !password.equals(a.password)) {
			return error(ERR_WRONG_PASSWORD);
		}
		return new JSONObject().put("errCode", 0).put("result", new JSONObject().put("access_key", a.accessKey)
				.put("iggid", String.valueOf(a.iggId)).put("platformUid", a.email)).toString();
	}

	/** Another platform's user id and token (type Facebook) → that user's account: result {iggid, access_key}. */
	private static String loginByKey(ServerStandIn srv, Map<String, String> q) throws Exception {
		String type = q.getOrDefault("type", "");
		String uid = q.getOrDefault("uid", "");
		if (!"Facebook".equals(type) || uid.isEmpty() || q.getOrDefault("token", "").isEmpty()) {
			return error(1);
		}
		Account a = platformAccount(srv, type + ":" + uid);
		return new JSONObject().put("errCode", 0).put("result", new JSONObject().put("iggid", String.valueOf(a.iggId))
				.put("access_key", a.accessKey)).toString();
	}

	private static synchronized Account platformAccount(ServerStandIn srv, String platformUser) {
		Long iggId = platformUsers.get(platformUser);
		Account a = iggId == null ? null : srv.accountByIggId(iggId);
		if (a == null) {
			a = srv.newAccount();
			platformUsers.put(platformUser, a.iggId);
		}
		return a;
	}

	/**
	 * The OAuth sign-in page of a platform: without user, the form the user signs in with; with user,
	 * the signed-in page, which goes on (meta refresh) to the app's return address followed by a new
	 * signed key. The signed key is the account's access key from then on.
	 */
	private static String oauthPage(ServerStandIn srv, Map<String, String> q) throws Exception {
		String platform = q.getOrDefault("platform", "");
		String title = PLATFORMS.get(platform);
		String back = q.getOrDefault("return", "");
		if (title == null || back.isEmpty()) {
			return null;
		}
		String user = q.getOrDefault("user", "").trim();
		if (user.isEmpty()) {
			return "<html><head><title>Sign in with " + title + "</title></head><body><h1>Sign in with " + title
					+ "</h1><form action=\"/oauth/login.php\"><input type=\"hidden\" name=\"g_id\" value=\""
					+ html(q.getOrDefault("g_id", "")) + "\"><input type=\"hidden\" name=\"platform\" value=\""
					+ html(platform) + "\"><input type=\"hidden\" name=\"return\" value=\"" + html(back)
					+ "\"><input name=\"user\"><input type=\"submit\" value=\"Sign in\"></form></body></html>";
		}
		Account a = platformAccount(srv, platform + ":" + user);
		a.accessKey = UUID.randomUUID().toString().replace("-", "");
		if (a.name.isEmpty()) {
			a.name = user;
		}
		oauthAccounts.put(a.iggId, new String[] { platform, user });
		String next = html(back + a.accessKey);
		return "<html><head><title>Signed in</title><meta http-equiv=\"refresh\" content=\"0;url=" + next
				+ "\"></head><body><a href=\"" + next + "\">Continue</a></body></html>";
	}

	/** The signed key the sign-in page gave → result {iggid, login_type, platformUid}. */
	private static String oauthIggId(ServerStandIn srv, Map<String, String> q) throws Exception {
		String key = q.getOrDefault("signed_key", "");
		Account a = key.isEmpty() ? null : srv.accountBy(x -> key.equals(x.accessKey) && oauthAccounts.containsKey(x.iggId));
		if (a == null) {
			return error(1);
		}
		String[] signIn = oauthAccounts.get(a.iggId);
		return new JSONObject().put("errCode", 0).put("result", new JSONObject().put("iggid", String.valueOf(a.iggId))
				.put("login_type", signIn[0]).put("platformUid", signIn[1])).toString();
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}
}
