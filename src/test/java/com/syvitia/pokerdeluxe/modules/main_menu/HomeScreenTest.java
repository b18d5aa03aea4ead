/*
 * Drives the app under Robolectric from the welcome screen to the home screen and checks what home
 * does on the first and later starts: terms, welcome bonus, events badge, login event, next-day
 * gift, lobby notice, rate dialog and the dialogs that the back key brings up. Most tests create
 * their own AppDriver first, because the helpers read `driver` for launching, waiting and reading
 * accounts from its server. Dialogs are checked through ShadowDialog's record of shown dialogs,
 * using the shown, count and text helpers. tearDown clears the static day shift and sale end so
 * that one test's settings do not carry into the next.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.event.ActivityEvent;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.modules.main_menu.login_event.DialogLoginEvent;
import com.syvitia.pokerdeluxe.modules.mall.ActivityMall;
import com.syvitia.pokerdeluxe.modules.settings.ActivityTermsOfService;
import com.syvitia.pokerdeluxe.modules.settings.DialogLogoutGuest;
import com.syvitia.pokerdeluxe.util.Caches;
import com.syvitia.pokerdeluxe.util.StringUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import standin.Account;
import standin.Home;

/** the home screen after a guest login. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	/**
	 * Set at the start of each test that logs in; loginAsGuest, startAgain, account and back all
	 * read it, so they must not run before it is assigned.
	 */
	private AppDriver driver;

	@After
	public void tearDown() {
		// These are static, so they outlive a test in the same JVM; without the reset a later test
		// would start a day ahead or with a sale running.
		Home.daysAhead = 0;
		Home.saleEnd = 0;
	}

	@Test
	public void firstStartShowsTermsWelcomeBonusLoginEventAndEvents() throws Exception {
		driver = new AppDriver();
		// The login fills RoleMainPlayer with the user ID, and account() needs that ID to find the
		// server-side Account.
		ActivityHome home = loginAsGuest();
		Account a = account(home);

		// what the welcome screen fetched: the game notice and the VIP guide's times
		assertEquals("Welcome to the tables!#Invite friends to win chips.", PreferencesMgr.getInstance().getGameNoticeInfo(home).notice);
		assertEquals(60000, PreferencesMgr.getInstance().getGuideVipInfo(home).getDelayShow());
		assertEquals(30000, PreferencesMgr.getInstance().getGuideVipInfo(home).getContinueShow());

		// The link opens ActivityTermsOfService, and the agree click that follows still goes to
		// the terms dialog.
		driver.clickInDialog(R.id.dialog_termsofservice_url);
		assertEquals(ActivityTermsOfService.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		driver.clickInDialog(R.id.dialog_termsofservice_angree);
		assertTrue(PreferencesMgr.getInstance().getBoolean(home, PreferencesMgr.SHOWED_TERMS_OF_SERVICE));

		// 2090 → the welcome bonus; the chips the stand-in added reach the panel by 2068
		DialogFirstLoginBonus bonus = shown(DialogFirstLoginBonus.class);
		assertNotNull(bonus);
		assertTrue(text(bonus, R.id.dialog_firstloginbonus_chips).contains(StringUtil.getValueWithComma(Home.FIRST_LOGIN_BONUS)));
		// A new guest account starts at 20000 chips here, so with a bonus of 5000 the account
		// would have to hold 25000.
		assertEquals(20000 + Home.FIRST_LOGIN_BONUS, a.chips);
		// The panel shows "$" plus the comma-grouped amount, for example 25000 as "$25,000"; the
		// update arrives later, so this polls for up to 5 s.
		assertTrue(driver.idleUntil(() -> ("$" + StringUtil.getValueWithComma(a.chips)).equals(AppDriver.text(home, R.id.home_chips)), 5000));

		// the badge counts the running events; opening the events page clears it for the day
		assertTrue(driver.idleUntil(() -> "1".equals(AppDriver.text(home, R.id.home_new_event)), 10000));
		// Events is found by its label through button(), a depth-first search of the whole window.
		button(home.getWindow().getDecorView(), "Events").performClick();
		assertTrue(home.findViewById(R.id.home_new_event).getVisibility() != View.VISIBLE);
		// The badge is cleared by storing today's date as yyyy/MM/dd; the login-event key below
		// stores yyyy-MM-dd, a different format.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()),
				PreferencesMgr.getInstance().getString(home, PreferencesMgr.EVENT_TIMESTAMP));
		ActivityEvent events = driver.follow(home, ActivityEvent.class, 5000);
		WebView page = events.findViewById(R.id.layout_event_webview);
		assertEquals(Config.getEventUrl(a.iggId, 0), shadowOf(page).getLastLoadedUrl());

		// one dialog for the one running login event (the ended and the switched-off ones stay away);
		// its OK (tag 0) opens the events, and "not again today" is kept for this player
		assertTrue(driver.idleUntil(() -> shown(DialogLoginEvent.class) != null, 10000));
		// count() includes dismissed dialogs, so 1 also proves that no second login-event dialog
		// was ever shown.
		assertEquals(1, count(DialogLoginEvent.class));
		DialogLoginEvent event = shown(DialogLoginEvent.class);
		assertEquals("Log in every day this week for a diamond ring!", text(event, R.id.tvTip));
		((CheckBox) event.findViewById(R.id.cehckbox)).setChecked(true);
		event.findViewById(R.id.dialog_btn_ok).performClick();
		assertFalse(event.isShowing());
		assertEquals(ActivityEvent.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				PreferencesMgr.getInstance().getString(home, "LOGIN_EVENT_NOT_REMIND_AGAIN_" + a.iggId));

		// back on the home screen of a guest asks before leaving
		back(home);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogLogoutGuest);
	}

	/** A banner download that breaks off midway is not kept: the next showing fetches it again. */
	@Test
	public void aBannerCutOffMidwayIsNotCached() throws Exception {
		// Returns a byte of 1 for reads 0 to 99 (sent is compared before it is incremented), then
		// throws on the 101st read, like a connection dropped mid-download.
		InputStream cut = new InputStream() {
			int sent;

			@Override
			public int read() throws IOException {
				if (sent++ < 100) {
					return 1;
				}
				throw new IOException("connection reset");
			}
		};
		try {
			// Passes only if saveAdFile lets the IOException out; if it swallowed the exception,
			// fail() would run.
			Caches.getInstance().saveAdFile(cut, "banner_cut.png");
			fail("the broken download was reported saved");
		} catch (IOException expected) {
		}
		// The real check: the partial file must not count as a cached banner, or it would be shown
		// instead of fetched again.
		assertFalse(Caches.getInstance().hasAdImg("banner_cut.png"));
	}

	@Test
	public void nextDayTheDailyGiftIsClaimedOnceAndTheLobbyNoticeShown() throws Exception {
		driver = new AppDriver();
		ActivityHome home = loginAsGuest();
		driver.clickInDialog(R.id.dialog_termsofservice_angree);
		Account a = account(home);
		// the login event, "not again today" ticked: it stays away on this day's later starts
		assertTrue(driver.idleUntil(() -> shown(DialogLoginEvent.class) != null, 10000));
		((CheckBox) shown(DialogLoginEvent.class).findViewById(R.id.cehckbox)).setChecked(true);
		driver.clickInDialog(R.id.dialog_btn_close);
		back(home);
		driver.clickInDialog(R.id.dialog_logout_guest_okay);
		assertTrue(home.isFinishing());

		// the next day: 2064 → 2107 → 2108, chips added and shown, then the lobby notice; a sale is on
		Home.daysAhead = 1;
		// The sale ends two hours from now, so the countdown reads 02:00:00 or 01:59:xx depending
		// on elapsed time; the regex accepts both 01 and 02 hours.
		Home.saleEnd = System.currentTimeMillis() + 2 * 3600 * 1000L;
		long before = a.chips;
		home = startAgain();
		ActivityHome second = home;
		ImageView banner = home.findViewById(R.id.home_activity);
		assertTrue(driver.idleUntil(() -> banner.getDrawable() instanceof BitmapDrawable, 10000));
		assertTrue(AppDriver.text(home, R.id.home_surplus_time), AppDriver.text(home, R.id.home_surplus_time).matches("0[12]:\\d\\d:\\d\\d"));
		assertTrue(driver.idleUntil(() -> shown(DialogLobbyNotice.class) != null, 10000));
		// The next day's gift adds exactly 3000 chips to the account.
		assertEquals(before + 3000, a.chips);
		assertNull(shown(DialogLoginEvent.class));
		assertTrue(driver.idleUntil(() -> ("$" + StringUtil.getValueWithComma(a.chips)).equals(AppDriver.text(second, R.id.home_chips)), 5000));
		DialogLobbyNotice notice = shown(DialogLobbyNotice.class);
		assertEquals("Mall sale", text(notice, R.id.dialog_lobby_notice_title));
		assertEquals("Double chips in the mall this week!", text(notice, R.id.dialog_lobby_notice_tip));
		notice.findViewById(R.id.dialog_lobby_notice_ok).performClick();
		assertFalse(notice.isShowing());
		Intent mall = shadowOf(home).getNextStartedActivity();
		assertEquals(ActivityMall.class.getName(), mall.getComponent().getClassName());
		// The mall is opened on its chips page through the showChips extra.
		assertTrue(mall.getBooleanExtra("showChips", false));

		// the same day again: no gift
		back(home);
		driver.clickInDialog(R.id.dialog_logout_guest_okay);
		// Counts the client messages with code 2107 received so far (0 if none); an unchanged
		// count after the restart proves no second claim was sent.
		int claims = driver.server.tcp.received.getOrDefault(2107, 0);
		long now = a.chips;
		home = startAgain();
		// A condition that is never true just runs the looper for 1.5 s, giving a late claim time
		// to arrive before the asserts.
		driver.idleUntil(() -> false, 1500);
		assertEquals(claims, (int) driver.server.tcp.received.getOrDefault(2107, 0));
		assertEquals(now, a.chips);
		assertNull(shown(DialogLoginEvent.class));
	}

	@Test
	public void rateDialogComesAtTheSecondAndEveryTenthPlay() throws Exception {
		driver = new AppDriver();
		ActivityHome home = loginAsGuest();
		driver.clickInDialog(R.id.dialog_termsofservice_angree);
		ActivityHome later = home;
		// Counts 2, 10 and 20 must bring the dialog and 1, 3 and 9 must not. Each pass resets
		// ShadowDialog so that shown() sees only this start, stores the count and builds a fresh
		// ActivityHome, whose start stores count + 1; for example 9 shows nothing and leaves 10.
		for (int count : new int[] { 1, 2, 3, 9, 10, 20 }) {
			ShadowDialog.reset();
			PreferencesMgr.getInstance().putInt(home, PreferencesMgr.PLAY_COUNT, count);
			later = org.robolectric.Robolectric.buildActivity(ActivityHome.class).setup().get();
			assertEquals("play count " + count, count == 2 || count % 10 == 0, shown(DialogRate.class) != null);
			assertEquals(count + 1, PreferencesMgr.getInstance().getInt(home, PreferencesMgr.PLAY_COUNT, 0));
		}
		// After the loop, shown() finds the dialog from count 20, the last pass; confirming it
		// records RATE_APP and opens the store page from `later`.
		shown(DialogRate.class).findViewById(R.id.dialog_rate_confirm).performClick();
		assertTrue(PreferencesMgr.getInstance().getBoolean(home, PreferencesMgr.RATE_APP));
		assertEquals("market://details?id=" + home.getPackageName(), shadowOf(later).getNextStartedActivity().getDataString());
		// Once RATE_APP is set, even a multiple of ten such as 30 must no longer bring the dialog.
		PreferencesMgr.getInstance().putInt(home, PreferencesMgr.PLAY_COUNT, 30);
		ShadowDialog.reset();
		org.robolectric.Robolectric.buildActivity(ActivityHome.class).setup();
		assertNull(shown(DialogRate.class));
	}

	/** Back on the home screen; a back while the recommendation panel is up only closes that. */
	private void back(ActivityHome home) {
		// The recommendation panel may open by itself after login; wait up to 3 s for it. If it
		// appears, the first back only closes it, and the second back reaches the logout or exit
		// dialog.
		View panel = home.findViewById(R.id.bzb_recommend);
		if (driver.idleUntil(() -> panel.getVisibility() == View.VISIBLE, 3000)) {
			home.onBackPressed();
			assertTrue(panel.getVisibility() != View.VISIBLE);
		}
		home.onBackPressed();
	}

	@Test
	public void lobbyNoticeOkLeadsWhereItsActionSays() throws Exception {
		driver = new AppDriver();
		ActivityHome home = loginAsGuest();
		driver.clickInDialog(R.id.dialog_termsofservice_angree);
		// Drains the activities started by the login, so each getNextStartedActivity below returns
		// the one opened by the notice's OK.
		while (shadowOf(home).getNextStartedActivity() != null) {
			// what the start itself opened
		}
		// Indexed by action number: slot 0 is unused, and slot 4 is null because action 4 opens
		// the store's URL instead of an activity.
		String[] opens = { null, "modules.game_room.ActivityGameRoom", "modules.mall.ActivityMall",
				"modules.room_list.ActivityRoomListTournament", null, "modules.event.ActivityEvent" };
		for (int action = 1; action <= 5; action++) {
			DialogLobbyNotice notice = new DialogLobbyNotice(home, action, action == 2);
			notice.setListener(home);
			notice.setValue("Title " + action, "Notice " + action);
			notice.show();
			driver.clickInDialog(R.id.dialog_lobby_notice_ok);
			Intent next = shadowOf(home).getNextStartedActivity();
			if (action == 4) {
				assertEquals("market://details?id=" + home.getPackageName(), next.getDataString());
			} else {
				// Expected class names are relative to the app's package, so the prefix is added
				// here.
				assertEquals("action " + action, "com.syvitia.pokerdeluxe." + opens[action], next.getComponent().getClassName());
			}
		}
	}

	@Test
	public void anAccountIsAskedBeforeTheGameEnds() throws Exception {
		driver = new AppDriver();
		Account a = driver.server.newAccount();
		// nanoTime keeps the email distinct from any other account on the same server.
		a.email = "exit" + System.nanoTime() + "@mail.example";
		a.password = "secret12";
		ActivityWelcome welcome = driver.launch();
		assertTrue(driver.idleUntil(() -> welcome.findViewById(R.id.welcome_igg_bottom).isShown(), 20000));
		driver.click(welcome, R.id.welcome_igg_bottom);
		((android.widget.EditText) welcome.findViewById(R.id.welcome_user_name)).setText(a.email);
		((android.widget.EditText) welcome.findViewById(R.id.welcome_password)).setText(a.password);
		button(welcome.findViewById(R.id.welcome_igginput_panel), "Log in").performClick();
		ActivityHome home = driver.follow(welcome, ActivityHome.class, 30000);
		driver.clickInDialog(R.id.dialog_termsofservice_angree);
		back(home);
		// A logged-in email account gets DialogExitGame instead of the guest's logout dialog;
		// cancel keeps home alive and okay finishes it.
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogExitGame);
		driver.clickInDialog(R.id.dialog_exit_game_cancel);
		assertFalse(home.isFinishing());
		back(home);
		driver.clickInDialog(R.id.dialog_exit_game_okay);
		assertTrue(home.isFinishing());
	}

	private ActivityHome loginAsGuest() {
		ActivityWelcome welcome = driver.launch();
		assertTrue(driver.idleUntil(() -> welcome.findViewById(R.id.welcome_guest_login).isShown(), 20000));
		driver.click(welcome, R.id.welcome_guest_login);
		return driver.follow(welcome, ActivityHome.class, 30000);
	}

	/** The app started again logs the remembered guest in by itself. */
	private ActivityHome startAgain() {
		// launch() returns the welcome screen; follow() waits up to 30 s for it to start
		// ActivityHome.
		return driver.follow(driver.launch(), ActivityHome.class, 30000);
	}

	private Account account(ActivityHome home) {
		long userId = RoleMainPlayer.getInstance().getUserID();
		return driver.server.accountByUserId(userId);
	}

	/**
	 * Depth-first in child order, so the first Button whose text equals label wins; returns null
	 * when none matches.
	 */
	private static View button(View v, String label) {
		if (v instanceof android.widget.Button && label.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View found = button(((android.view.ViewGroup) v).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Dialog> T shown(Class<T> type) {
		T found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing()) {
				found = (T) d;
			}
		}
		return found;
	}

	/**
	 * Counts every dialog of the type ever shown in this test, including dismissed ones.
	 */
	private static long count(Class<? extends Dialog> type) {
		return ShadowDialog.getShownDialogs().stream().filter(type::isInstance).count();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
