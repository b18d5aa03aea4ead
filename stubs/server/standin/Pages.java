// Server stand-in (test code): the web pages the app opens in its WebViews (service.example and the
// passport's pages), each a small HTML page naming what it is.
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
	}

	static void page(ServerStandIn srv, String path, String title, String body) {
		srv.route(path, (s, host, p, q, b) -> "<html><head><title>" + title + "</title></head><body><h1>" + title
				+ "</h1>" + body + "</body></html>");
	}
}
