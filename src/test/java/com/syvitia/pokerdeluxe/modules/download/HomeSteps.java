package com.syvitia.pokerdeluxe.modules.download;

import static org.junit.Assert.assertTrue;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;

/** Steps the download, cross-promotion and offer tests share: the app started and a guest at home. */
public final class HomeSteps {
	private HomeSteps() {
	}

	/**
	 * Starts the app. A first start waits for the guest login and taps it; later starts log in alone.
	 */
	public static ActivityHome guestAtHome(AppDriver driver, boolean firstStart) {
		ActivityWelcome welcome = driver.launch();
		if (firstStart) {
			assertTrue(driver.idleUntil(() -> welcome.findViewById(R.id.welcome_guest_login).isShown(), 20000));
			driver.click(welcome, R.id.welcome_guest_login);
		}
		return driver.follow(welcome, ActivityHome.class, 30000);
	}
}
