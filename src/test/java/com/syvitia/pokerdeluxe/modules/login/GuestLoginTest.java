/*
 * Launches the app through AppDriver and covers guest login, the maintenance page and the
 * phone-state permission flow on the welcome screen. Each test assigns the driver field, so
 * tearDown can put the server's maintenance flag back to "0" after every test, including the one
 * that sets it to "1". The guest test checks the home labels against the server account found by
 * the app's user id, and the two permission tests feed denial results straight into
 * onRequestPermissionsResult to drive the hint dialog and the Back key.
 */
package com.syvitia.pokerdeluxe.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.main_menu.PlayerExpTemplate;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.StringUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.Account;

/** start and log in as a guest. */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {
	/**
	 * tearDown reads this field, so every test must assign it before anything that can throw.
	 */
	private AppDriver driver;

	@After
	public void tearDown() {
		// Restores "0" whatever the test set, so no later test starts in maintenance mode.
		driver.server.isMaintain = "0";
	}

	@Test
	public void guestReachesHomeWithTheServersPlayer() throws Exception {
		driver = new AppDriver();
		ActivityWelcome welcome = driver.launch();
		assertTrue(driver.idleUntil(() -> welcome.findViewById(R.id.welcome_guest_login).isShown(), 20000));
		driver.click(welcome, R.id.welcome_guest_login);
		ActivityHome home = driver.follow(welcome, ActivityHome.class, 30000);
		// The terms dialog shown over home is accepted before the labels are read.
		driver.clickInDialog(R.id.dialog_termsofservice_angree);

		Account a = driver.server.accountByUserId(RoleMainPlayer.getInstance().getUserID());
		// The account is found through the user id the app stored, and its deviceId must equal the
		// TelephonyManager device id of this device.
		assertEquals(driver.app.getSystemService(TelephonyManager.class).getDeviceId(), a.deviceId);
		assertEquals(a.name, AppDriver.text(home, R.id.home_name));
		// Each label is compared with the account's value in the app's own format: chips with "$"
		// and commas, gold as a plain number, level as its title.
		assertEquals("$" + StringUtil.getValueWithComma(a.chips), AppDriver.text(home, R.id.home_chips));
		assertEquals(String.valueOf(a.gold), AppDriver.text(home, R.id.home_gold));
		assertEquals(PlayerExpTemplate.getLevelTitle(a.level), AppDriver.text(home, R.id.home_level));
	}

	@Test
	public void maintenanceConfigShowsTheMaintenancePage() throws Exception {
		driver = new AppDriver();
		// Set before launch, so the configuration the app reads at start already says maintenance.
		driver.server.isMaintain = "1";
		ActivityWelcome welcome = driver.launch();
		WebView page = welcome.findViewById(R.id.welcome_maintanance_webview);
		assertTrue(driver.idleUntil(() -> page.getVisibility() == View.VISIBLE, 20000));
		assertEquals(Config.getServerMaintainUrl(), shadowOf(page).getLastLoadedUrl());
		// The guest button must stay hidden while the maintenance page shows.
		assertTrue(!welcome.findViewById(R.id.welcome_guest_login).isShown());
	}

	/** A refused phone-state permission: closing its hint (Back) asks again; a second refusal goes on without it. */
	@Test
	public void closingThePermissionHintAsksAgain() throws Exception {
		driver = new AppDriver();
		// With READ_PHONE_STATE denied, the welcome screen requests it at run time; the wait
		// watches for that request.
		shadowOf(driver.app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		ActivityWelcome welcome = driver.launch();
		ShadowActivity s = shadowOf(welcome);
		assertTrue(driver.idleUntil(() -> s.getLastRequestedPermission() != null
				&& s.getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.READ_PHONE_STATE), 10000));
		ShadowActivity.PermissionsRequest first = s.getLastRequestedPermission();
		int[] denied = { PackageManager.PERMISSION_DENIED };
		// The denial is fed in by hand, and the screen answers it with DialogPermissionHint.
		welcome.onRequestPermissionsResult(first.requestCode, first.requestedPermissions, denied);
		Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(hint instanceof DialogPermissionHint && hint.isShowing());
		// Cancelling the hint stands for Back on the dialog; once the driver has idled, the last
		// request must be a new one, not the first.
		hint.cancel();
		driver.idleUntil(() -> true, 0);
		assertNotSame(first, s.getLastRequestedPermission());

		// A second denial with the same request code makes the screen go on without the permission
		// and show the guest button.
		welcome.onRequestPermissionsResult(first.requestCode, first.requestedPermissions, denied);
		assertTrue(driver.idleUntil(() -> welcome.findViewById(R.id.welcome_guest_login).isShown(), 20000));
	}

	/** Back while the permission is still asked, before the login panels are set up, closes the screen. */
	@Test
	public void backBeforeTheLoginPanelsCloses() throws Exception {
		driver = new AppDriver();
		shadowOf(driver.app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		ActivityWelcome welcome = driver.launch();
		assertTrue(driver.idleUntil(() -> shadowOf(welcome).getLastRequestedPermission() != null, 10000));
		// Back arrives while the permission request is still open, before the login panels exist,
		// and the activity must finish.
		welcome.onBackPressed();
		assertTrue(welcome.isFinishing());
	}
}
