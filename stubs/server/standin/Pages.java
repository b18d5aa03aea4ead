// Server stand-in (test code): the web pages the app opens in its WebViews (service.example and the
// passport's pages), each a small HTML page naming what it is; the service site's front page is the
// settings' contact page, opened with the player's signed key.
package standin;

final class Pages {
	private Pages() {
	}

	static void register(ServerStandIn srv) {
		page(srv, "/maintain.php", "Server maintenance",
				"<button onclick=\"window.serverMaintain.serverMaintain()\">Close</button>");
		page(srv, "/privacy_policy.php", "Privacy policy", "");
		page(srv, "/terms_of_service.php", "Terms of service", "");
		page(srv, "/terms_of_service.html", "Terms of service", "");
		page(srv, "/account/forget_password.php", "Reset your password",
				"<form action=\"/account/forget_password.php\"><input name=\"email\"><input type=\"submit\"></form>");
		// "/" is every path's prefix: only the service site's own front page answers, the rest stay 404
		srv.route("/", (s, host, p, q, b) -> "service.example".equals(host) && p.equals("/") ? contact(s, q) : null);
	}

	static void page(ServerStandIn srv, String path, String title, String body) {
		srv.route(path, (s, host, p, q, b) -> html(title, body));
	}

	static String html(String title, String body) {
		return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
	}

	/** "Contact us" (?login&gid&signed_key&dev_ver&game_ver): the player the signed key names, by IGG ID. */
	static String contact(ServerStandIn srv, java.util.Map<String, String> q) {
		String key = q.getOrDefault("signed_key", "");
		Account a = srv.accountBy(x -> key.equals(x.accessKey));
		return html("Contact us", (a == null ? "" : "<p>IGG ID: " + a.iggId + "</p>")
				+ "<p>Tell us what happened and we will answer you by mail.</p>");
	}
}
