package com.syvitia.pokerdeluxe.modules.main_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.DialogRecommend;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.download.HomeSteps;
import com.syvitia.pokerdeluxe.util.StringUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Account;
import standin.Downloads;

/** the cross-promotion on the home screen (recommendation dialog, BZB panel and reward, PD2). */
@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {
	private AppDriver driver;
	/** the system's side of the activity lifecycle (the player leaves for the store and comes back) */
	private final Instrumentation system = new Instrumentation();

	@After
	public void tearDown() {
		Downloads.multiPlay = false;
		Downloads.campaign = false;
	}

	@Test
	public void panelRowLeadsToTheStoreAndTheInstalledAppPaysOnce() throws Exception {
		driver = new AppDriver();
		Downloads.multiPlay = true;
		ActivityHome home = login(true);
		Account a = driver.server.accountByUserId(RoleMainPlayer.getInstance().getUserID());

		// both other apps are listed (the game itself is not), and the panel opens by itself
		LinearLayout rows = home.findViewById(R.id.bzbRecommendContainer);
		assertTrue(driver.idleUntil(() -> rows.getChildCount() == 2 && home.findViewById(R.id.bzb_recommend).isShown(), 10000));
		assertEquals("2", AppDriver.text(home, R.id.home_new_recommend));
		Downloads.App slots = Downloads.APPS.get(0);
		Button get = rows.findViewById(slots.id);
		assertEquals("Get It!", get.getText().toString());

		// the row opens the app's store page; back home with it installed, the reward comes once
		get.performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Uri.parse(slots.clickUrl()), store.getData());
		PackageInfo installed = new PackageInfo();
		installed.packageName = slots.pkg;
		shadowOf(driver.app.getPackageManager()).installPackage(installed);
		long chips = a.chips;
		system.callActivityOnPause(home);
		system.callActivityOnResume(home);
		assertTrue(driver.idleUntil(() -> a.chips == chips + Downloads.BZB_REWARD
				&& ("$" + StringUtil.getValueWithComma(a.chips)).equals(AppDriver.text(home, R.id.home_chips)), 10000));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Play Now", ((Button) rows.findViewById(slots.id)).getText().toString());
		system.callActivityOnPause(home);
		system.callActivityOnResume(home);
		driver.idleUntil(() -> false, 500);
		assertEquals(chips + Downloads.BZB_REWARD, a.chips);

		// PD2: the other game's page opens and the download is reported for this player
		View pd2 = home.findViewById(R.id.home_recommend_pd2);
		assertTrue(pd2.isShown());
		pd2.performClick();
		ActivityRecommendPd2 page = driver.follow(home, ActivityRecommendPd2.class, 5000);
		page.onDownloadClicked(null); // its download button (android:onClick)
		Intent open = shadowOf(page).getNextStartedActivity();
		assertEquals(Uri.parse("http://web.example/multiplay"), open.getData());
		assertTrue(driver.idleUntil(() -> Downloads.pd2Reports.stream().anyMatch(r -> r.startsWith(a.iggId + " ")), 5000));
	}

	@Test
	public void returningPlayerIsOfferedAnAppAndItsStorePageOpens() throws Exception {
		driver = new AppDriver();
		Downloads.campaign = true;
		login(true);
		// the next start of the app: a returning player is offered an app he has not been rewarded for
		ActivityHome home = login(false);
		assertTrue(driver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogRecommend
				&& ShadowDialog.getLatestDialog().isShowing(), 15000));
		Account a = driver.server.accountByUserId(RoleMainPlayer.getInstance().getUserID());
		Downloads.App offered = null;
		for (Downloads.App app : Downloads.APPS) {
			if (offered == null && !app.pkg.equals(driver.app.getPackageName()) && !Downloads.rewarded(a).contains(app.id)) {
				offered = app;
			}
		}
		assertNotNull(offered);
		driver.clickInDialog(R.id.dialog_recommend_okay);
		Intent store = null;
		for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null;) {
			store = Intent.ACTION_VIEW.equals(i.getAction()) ? i : store;
		}
		assertNotNull(store);
		assertEquals(Uri.parse(offered.clickUrl()), store.getData());
	}

	/** Guest login to home (later launches log the guest in by themselves); firstLaunch: agree to the terms. */
	private ActivityHome login(boolean firstLaunch) {
		ActivityHome home = HomeSteps.guestAtHome(driver, firstLaunch);
		if (firstLaunch) {
			// the panel's info (8560/8561) comes with the login, before the player reads the terms
			driver.idleUntil(() -> com.syvitia.pokerdeluxe.MyApplication.getInstance().getServerBzbRecommendInfo() != null, 5000);
			driver.clickInDialog(R.id.dialog_termsofservice_angree);
		}
		return home;
	}
}
