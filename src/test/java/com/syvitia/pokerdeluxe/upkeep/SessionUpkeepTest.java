/*
 * Drives the app through AppDriver and Screens against its in-process server to check what happens
 * when a session is lost. A dropped connection brings up DialogReconnect, and going back through
 * the welcome screen logs in again and reopens the screen that was left. A login elsewhere or a
 * forced logout ends on the welcome screen with no automatic login. Each test builds its own
 * driver and screens, most of them through guestAtHome, and tearDown resets the server's forced
 * login result and closes the screens.
 */
package com.syvitia.pokerdeluxe.upkeep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.DialogForceOut;
import com.syvitia.pokerdeluxe.DialogLoginOtherPlace;
import com.syvitia.pokerdeluxe.DialogReconnect;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.main_menu.DialogLoginComeBack;
import com.syvitia.pokerdeluxe.modules.settings.ActivitySettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.Account;
import standin.Upkeep;

/** keep-alive, a dropped connection and its way back, logins elsewhere and force-outs. */
@RunWith(RobolectricTestRunner.class)
public class SessionUpkeepTest {
	private AppDriver driver;
	private Screens screens;

	@After
	public void tearDown() {
		// Null when a test failed before it built a driver, so there is nothing to reset or close.
		if (driver != null) {
			driver.server.forcedLoginResult = 0;
			screens.close();
		}
	}

	/**
	 * Creates a fresh driver and screens and signs in as a guest, returning the home screen;
	 * player and dialog read driver, so a test must run this (or the same two assignments) first.
	 */
	private ActivityHome guestAtHome() throws Exception {
		driver = new AppDriver();
		screens = new Screens(driver);
		return screens.guestAtHome();
	}

	private Account player() {
		// Looks up the server's account by the igg_id the app saved in its preferences, so it only
		// works after a login has stored that value.
		return driver.server.accountByIggId(Long.parseLong(PreferencesMgr.getInstance().getString(driver.app, "igg_id")));
	}

	/** The dialog of class cls the screens show (others, such as the home screen's notices, may be over it). */
	private <T extends Dialog> T dialog(Class<T> cls) {
		return Screens.dialog(driver, cls);
	}

	@Test
	public void droppedConnectionLogsInAgainBackOnTheSameScreen() throws Exception {
		ActivityHome home = guestAtHome();
		Account a = player();
		// Counts the server's received messages of type 1076 so far; the wait below passes only
		// once at least one more arrives within 8000 ms of idling.
		int pings = driver.server.tcp.received.getOrDefault(1076, 0);
		assertTrue("pings while logged in", driver.idleUntil(() -> driver.server.tcp.received.getOrDefault(1076, 0) > pings, 8000));

		driver.click(home, R.id.home_setting);
		ActivitySettings settings = screens.follow(ActivitySettings.class, 5000);
		// Cuts the player's connection from the server side while the settings screen is open.
		driver.server.tcp.drop(a.userId);
		DialogReconnect reconnect = dialog(DialogReconnect.class);
		// The server drops the player from its online map as soon as the connection goes, before
		// the reconnect dialog is answered.
		assertFalse(driver.server.tcp.online.containsKey(a.userId));
		screens.tap(reconnect, R.id.dialog_reconnect_okay);

		ActivityWelcome welcome = screens.follow(ActivityWelcome.class, 5000);
		// The welcome screen is told which activity to return to, here the settings screen that
		// was open when the connection dropped.
		assertEquals(ActivitySettings.class.getName(), welcome.getIntent().getStringExtra("last_activity"));
		screens.follow(ActivityHome.class, 30000);
		// After logging in again the app passes through home and reopens settings as a new
		// activity instance, not the one left behind.
		ActivitySettings again = screens.follow(ActivitySettings.class, 5000);
		assertTrue(again != settings);
		dialog(DialogLoginComeBack.class);
		// The new login puts the player back in the server's online map.
		assertTrue(driver.server.tcp.online.containsKey(a.userId));
	}

	@Test
	public void reconnectCountdownOnHomeReopensHome() throws Exception {
		ActivityHome home = guestAtHome();
		Account a = player();
		driver.server.tcp.drop(a.userId);
		dialog(DialogReconnect.class);
		// Advances the main looper 11 seconds with no tap, so only the reconnect dialog's own
		// timer can lead on to the welcome screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		ActivityWelcome welcome = screens.follow(ActivityWelcome.class, 5000);
		assertEquals(ActivityHome.class.getName(), welcome.getIntent().getStringExtra("last_activity"));
		ActivityHome back = screens.follow(ActivityHome.class, 30000);
		// Home is reopened as a new instance, not the one the drop interrupted.
		assertTrue(back != home);
		dialog(DialogLoginComeBack.class);
	}

	@Test
	public void loginElsewhereShowsLoginOtherPlaceThenWelcomeWithoutAutoLogin() throws Exception {
		driver = new AppDriver();
		screens = new Screens(driver);
		ActivityWelcome welcome = screens.launch();
		// Both types run in one sequence: each round logs in as a guest from the welcome screen
		// the previous round ended on.
		for (int type : new int[] { 2081, 8571 }) {
			screens.guestLogin(welcome);
			Account a = player();
			assertTrue(Upkeep.loggedInElsewhere(driver.server, a.userId, type));
			screens.tap(dialog(DialogLoginOtherPlace.class), R.id.dialog_disconnect_okay);
			welcome = screens.follow(ActivityWelcome.class, 5000);
			// The welcome screen opens with skipAutoLogin set, and the wait below checks that it
			// shows the guest login button instead of signing in by itself.
			assertTrue(welcome.getIntent().getBooleanExtra("skipAutoLogin", false));
			ActivityWelcome w = welcome;
			assertTrue(driver.idleUntil(() -> w.findViewById(R.id.welcome_guest_login).isShown(), 20000));
			assertFalse("type " + type, driver.server.tcp.online.containsKey(a.userId));
		}
	}

	@Test
	public void forceOutAtHomeShowsDialogForceOutThenWelcome() throws Exception {
		guestAtHome();
		Account a = player();
		assertTrue(Upkeep.forceOut(driver.server, a.userId));
		DialogForceOut d = dialog(DialogForceOut.class);
		// The dialog's tip text must include the player's igg id.
		assertTrue(((TextView) d.findViewById(R.id.dialog_force_out_tip)).getText().toString().contains(String.valueOf(a.iggId)));
		screens.tap(d, R.id.dialog_force_out_okay);
		ActivityWelcome welcome = screens.follow(ActivityWelcome.class, 5000);
		assertTrue(driver.idleUntil(() -> welcome.findViewById(R.id.welcome_guest_login).isShown(), 20000));
		assertFalse(driver.server.tcp.online.containsKey(a.userId));
	}

	@Test
	public void forcedOutLoginResultKeepsWelcomeForTheNextLogin() throws Exception {
		driver = new AppDriver();
		screens = new Screens(driver);
		// Set before launch so that the first guest login gets result 11, which this test expects
		// to bring up DialogForceOut.
		driver.server.forcedLoginResult = 11;
		ActivityWelcome welcome = screens.launch();
		assertTrue(driver.idleUntil(() -> welcome.findViewById(R.id.welcome_guest_login).isShown(), 20000));
		driver.click(welcome, R.id.welcome_guest_login);
		screens.tap(dialog(DialogForceOut.class), R.id.dialog_force_out_okay);
		// Dismissing the force-out on a refused login keeps the same welcome screen open and turns
		// auto-login off; the default of true makes the check fail if the preference was never
		// written.
		assertFalse(welcome.isFinishing());
		assertTrue(welcome.findViewById(R.id.welcome_guest_login).isShown());
		assertFalse(PreferencesMgr.getInstance().getBoolean(driver.app, PreferencesMgr.AUTO_LOGIN, true));

		// let in again, the next dropped connection is still told
		driver.server.forcedLoginResult = 0;
		// guestLogin reuses the welcome screen that stayed open.
		screens.guestLogin(welcome);
		driver.server.tcp.drop(player().userId);
		dialog(DialogReconnect.class);
	}
}
