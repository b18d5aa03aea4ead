// Server stand-in (test code): the account web API (passport.example) the app's Config URLs name:
// guest login, profile, names. Replies in the app's JSON shape {"errCode":n,"result":{"0":{...}}}.
package standin;

import java.util.Map;

import org.json.JSONObject;

final class AccountApi {
	/** the placeholder public key both sides sign guest logins with (StringUtil.PUBLIC_KEY) */
	static final String PUBLIC_KEY = "YOUR_PUBLIC_KEY";

	private AccountApi() {
	}

	static void register(ServerStandIn s) {
		s.route("/account/guest_login.php", (srv, host, path, q, body) -> guestLogin(srv, q));
		s.route("/account/profile.php", (srv, host, path, q, body) -> profile(srv, q));
		s.route("/account/set_fullname.php", (srv, host, path, q, body) -> setFullname(srv, q));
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
}
