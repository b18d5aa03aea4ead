/*
 * Each case sets the config body to serve. check then runs initServerConfig, chains initServerList
 * from its callback, and writes down which version-check callback fired. The asserts read that
 * record right after the calls return, so they hold only if both callbacks have run by then.
 */
package com.syvitia.pokerdeluxe;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The start's version check (Config.initServerConfig, then initServerList) on the config JSON the
 * mirrors serve. A server on the loopback address stands in for them as the JVM's http proxy;
 * only the last mirror answers, so each case also walks past two failing mirrors.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
	/**
	 * The login server list that config() puts in every case; the error case replaces it with an
	 * empty list.
	 */
	private static final String SERVERS = "\"LoginServer\":[{\"Host\":\"login.example:9000\"}]";

	private HttpServer server;
	/**
	 * Volatile because the handler reads it on the server's thread while the test thread writes
	 * it.
	 */
	private volatile String configJson;

	@Before
	public void startMirror() throws IOException {
		// Port 0 takes any free port; a backlog of 0 uses the default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// Proxied requests carry an absolute URI, so getHost is the target host: only
				// config.example with a config set gets 200, and every other request gets 404.
				boolean answers = "config.example".equals(exchange.getRequestURI().getHost()) && configJson != null;
				byte[] body = answers ? configJson.getBytes("UTF-8") : new byte[0];
				// A length of -1 sends the 404 with no body.
				exchange.sendResponseHeaders(answers ? 200 : 404, body.length > 0 ? body.length : -1);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		// These properties send the JVM's plain-http connections through the local server;
		// stopMirror clears them so later tests connect directly.
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopMirror() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private String check(String json) {
		configJson = json;
		final StringBuilder result = new StringBuilder();
		Config.initServerConfig(new Config.ConfigCallBack() {
			@Override
			public void onConfig() {
				Config.initServerList(new Config.VersionCheckCallback() {
					public void onNewVersion(int newVersion, String content, String url) {
						result.append("offer " + newVersion + " " + content + " " + url);
					}

					public void onForceUpdate(String content, String url) {
						result.append("force " + content + " " + url);
					}

					public void onComplete() {
						result.append("complete");
					}

					public void onError(String information) {
						result.append("error");
					}

					public void onNetError() {
						result.append("net error");
					}

					public void onServerMaintain() {
						result.append("maintain");
					}
				});
			}
		});
		return result.toString();
	}

	/**
	 * For example, config("\"isMaintain\":\"1\"") gives
	 * {"LoginServer":[...],"Update":{"isMaintain":"1"}}.
	 */
	private static String config(String update) {
		return "{" + SERVERS + ",\"Update\":{" + update + "}}";
	}

	@Test
	public void versionCheckBranches() {
		assertEquals("maintain", check(config("\"isMaintain\":\"1\",\"isUpdate\":\"0\",\"version\":\"1\"")));
		// With maintenance off and version 900, isUpdate 2 forces the update and isUpdate 1 only
		// offers it.
		assertEquals("force Get it http://store.example/app",
				check(config("\"isMaintain\":\"0\",\"isUpdate\":\"2\",\"version\":\"900\",\"content\":\"Get it\",\"url\":\"http://store.example/app\"")));
		assertEquals("offer 900 New http://store.example/app",
				check(config("\"isMaintain\":\"0\",\"isUpdate\":\"1\",\"version\":\"900\",\"content\":\"New\",\"url\":\"http://store.example/app\"")));
		// An update flag for a version this client already has is no update.
		assertEquals("complete", check(config("\"isMaintain\":\"0\",\"isUpdate\":\"2\",\"version\":\"" + Configuration.VERSION + "\"")));
		// An empty LoginServer list makes the check report an error.
		assertEquals("error", check("{\"LoginServer\":[],\"Update\":{\"isMaintain\":\"0\"}}"));
	}

	@Test
	public void noMirrorAnsweringIsANetworkError() {
		// With no config set, every mirror answers 404. The expected result comes from
		// initServerList's callback, so onConfig still fires when no mirror answers.
		assertEquals("net error", check(null));
	}
}
