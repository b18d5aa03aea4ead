package com.syvitia.pokerdeluxe.modules.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;

import org.robolectric.Robolectric;

/** Steps the download, cross-promotion and offer tests share: the app started and a guest at home. */
public final class HomeSteps {
	private HomeSteps() {
	}

	/**
	 * Starts the app; the connectivity broadcast (sticky on a device) goes out once the welcome
	 * screen listens. A first start waits for the guest login and taps it; later starts log in alone.
	 */
	public static ActivityHome guestAtHome(AppDriver driver, boolean firstStart) {
		int listening = connectivityReceivers(driver);
		ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		driver.idleUntil(() -> connectivityReceivers(driver) > listening, 10000);
		driver.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		if (firstStart) {
			assertTrue(driver.idleUntil(() -> welcome.findViewById(R.id.welcome_guest_login).isShown(), 20000));
			driver.click(welcome, R.id.welcome_guest_login);
		}
		return driver.follow(welcome, ActivityHome.class, 30000);
	}

	private static int connectivityReceivers(AppDriver driver) {
		return (int) shadowOf(driver.app).getRegisteredReceivers().stream()
				.filter(w -> w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)).count();
	}
}
