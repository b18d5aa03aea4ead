package com.syvitia.pokerdeluxe;

import android.app.Activity;

import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn -B -ntp test -Dtest=StartApp): the app from its launcher activity against the
 * stand-ins, logging in as a guest the way a user taps it, printing each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppDriver driver = new AppDriver();
		ActivityWelcome welcome = driver.launch();
		driver.idleUntil(() -> welcome.findViewById(R.id.welcome_guest_login) != null
				&& welcome.findViewById(R.id.welcome_guest_login).isShown(), 20000);
		show(welcome, "1-welcome");
		System.out.println("requests: " + driver.server.requests);
		driver.click(welcome, R.id.welcome_guest_login);
		ActivityHome home = driver.follow(welcome, ActivityHome.class, 30000);
		driver.clickInDialog(R.id.dialog_termsofservice_angree);
		driver.idleUntil(() -> false, 2000);
		show(home, "2-home");
	}

	private static void show(Activity a, String name) throws Exception {
		System.out.println("SCREEN " + AppDriver.describe(a));
		System.out.println("  picture: " + AppDriver.screenshot(a, name));
	}
}
