package com.syvitia.pokerdeluxe.modules.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Steps the login tests share: the welcome screen ready, taps by label, home reached, a page fetched. */
final class LoginSteps {
	private LoginSteps() {
	}

	/** Starts the app and waits for the welcome screen's login buttons. */
	static ActivityWelcome start(AppDriver driver) {
		ActivityWelcome welcome = driver.launch();
		assertTrue(driver.idleUntil(() -> welcome.findViewById(R.id.welcome_igg_bottom).isShown(), 20000));
		return welcome;
	}

	/** Taps the shown view labelled text (buttons the layout gives no id). */
	static void tap(AppDriver driver, View root, String text) {
		driver.tap(root, text);
	}

	/** Follows the welcome screen to home and accepts the terms the first time they show. */
	static ActivityHome home(AppDriver driver, Activity welcome) {
		ActivityHome home = driver.follow(welcome, ActivityHome.class, 30000);
		Dialog terms = ShadowDialog.getLatestDialog();
		if (terms != null && terms.isShowing() && terms.findViewById(R.id.dialog_termsofservice_angree) != null) {
			driver.clickInDialog(R.id.dialog_termsofservice_angree);
		}
		return home;
	}

	/** GET through the JVM's proxy (the stand-in), as a browser would. */
	static String fetch(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			c.disconnect();
		}
	}

	/** How many requests the stand-in saw on paths starting with path. */
	static int requests(AppDriver driver, String path) {
		synchronized (driver.server.requests) {
			return (int) driver.server.requests.stream().filter(r -> r.startsWith("passport.example" + path)).count();
		}
	}
}
