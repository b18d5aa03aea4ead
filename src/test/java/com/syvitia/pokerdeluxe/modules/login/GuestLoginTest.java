package com.syvitia.pokerdeluxe.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import standin.Account;

/** J1: start and log in as a guest. */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {
	private AppDriver driver;

	@After
	public void tearDown() {
		driver.server.isMaintain = "0";
	}

	@Test
	public void guestReachesHomeWithTheServersPlayer() throws Exception {
		driver = new AppDriver();
		ActivityWelcome welcome = driver.launch();
		assertTrue(driver.idleUntil(() -> welcome.findViewById(R.id.welcome_guest_login).isShown(), 20000));
		driver.click(welcome, R.id.welcome_guest_login);
		ActivityHome home = driver.follow(welcome, ActivityHome.class, 30000);
		driver.clickInDialog(R.id.dialog_termsofservice_angree);

		Account a = driver.server.accountByUserId(RoleMainPlayer.getInstance().getUserID());
		assertEquals(driver.app.getSystemService(TelephonyManager.class).getDeviceId(), a.deviceId);
		assertEquals(a.name, AppDriver.text(home, R.id.home_name));
		assertEquals("$" + StringUtil.getValueWithComma(a.chips), AppDriver.text(home, R.id.home_chips));
		assertEquals(String.valueOf(a.gold), AppDriver.text(home, R.id.home_gold));
		assertEquals(PlayerExpTemplate.getLevelTitle(a.level), AppDriver.text(home, R.id.home_level));
	}

	@Test
	public void maintenanceConfigShowsTheMaintenancePage() throws Exception {
		driver = new AppDriver();
		driver.server.isMaintain = "1";
		ActivityWelcome welcome = driver.launch();
		WebView page = welcome.findViewById(R.id.welcome_maintanance_webview);
		assertTrue(driver.idleUntil(() -> page.getVisibility() == View.VISIBLE, 20000));
		assertEquals(Config.getServerMaintainUrl(), shadowOf(page).getLastLoadedUrl());
		assertTrue(!welcome.findViewById(R.id.welcome_guest_login).isShown());
	}
}
