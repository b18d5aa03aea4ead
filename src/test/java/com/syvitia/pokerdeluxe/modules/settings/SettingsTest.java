/*
 * Exercises the settings screen for a logged-in guest. It covers check boxes kept across screens,
 * nickname input rules, the help, about and support-mail tabs, and photo upload from a preset face
 * or a gallery pick and crop. It also covers guest logout and binding the guest to an email
 * account or to a third-party sign-in. Every test calls login() first, which fills driver, home
 * and account; openSettings and tap rely on those fields. When a screen finishes with a result,
 * returnResult hands that result to the screen that started it by hand. signIn and fetch act as
 * the browser by opening real URL connections to the test's web servers.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.SoundMgr;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.player_item.PlayerProfileTest;
import com.syvitia.pokerdeluxe.util.NetTool;
import com.syvitia.pokerdeluxe.widget.HorizontalPager;
import com.syvitia.pokerdeluxe.widget.SwitchTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Account;
import standin.Profile;

/** the settings screen reached from home, and what it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Set by login() in each test; null until then.
	 */
	private AppDriver driver;
	private ActivityHome home;
	private Account account;

	/** Every guest of these tests logs in to one stand-in account: leave it as a new guest's. */
	@After
	public void tearDown() {
		// Besides the profile data, this clears the email and password that the bind test sets, so
		// the next guest sees the account unbound.
		if (account != null) {
			Profile.forget(account);
			account.email = null;
			account.password = null;
		}
	}

	private void login() throws Exception {
		driver = new AppDriver();
		home = PlayerProfileTest.loginAsGuest(driver);
		// The server account is looked up by the user id the app received, so server-side checks
		// refer to this login.
		account = driver.server.accountByUserId(RoleMainPlayer.getInstance().getUserID());
	}

	private ActivitySettings openSettings() {
		driver.click(home, R.id.home_setting);
		// Waits up to 5 seconds for the settings activity to start.
		return driver.follow(home, ActivitySettings.class, 5000);
	}

	/** Taps the view showing text (buttons the layouts give no id). */
	private void tap(Activity a, String text) {
		// Finds the view by its shown text. The idleUntil with an always-true condition and no
		// timeout is used as a single idle step, so the click's effects land before the next
		// statement.
		View v = AppDriver.find(a.getWindow().getDecorView(), text);
		assertNotNull("no view " + text, v);
		v.performClick();
		driver.idleUntil(() -> true, 0);
	}

	/** Types text key by key at the cursor, as the keyboard does. */
	private static void type(EditText et, String text) {
		// Each character is inserted at the cursor on its own, as a keyboard does, so any input
		// filter sees one keystroke at a time.
		for (char c : text.toCharArray()) {
			et.getText().insert(et.getSelectionStart(), String.valueOf(c));
		}
	}

	/** Hands a result back to the screen that asked for it, as Android does when the other one ends. */
	private void returnResult(Activity to, Class<? extends Activity> started, Activity from) {
		// A fresh intent for the started class stands for the request. The result code and data
		// are the ones recorded on the finished activity.
		shadowOf(to).receiveResult(new Intent(to, started), shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
		driver.idleUntil(() -> true, 0);
	}

	private boolean progressShowing() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Matches by simple class name, so only a showing DialogProgress counts.
		return d != null && d.isShowing() && d.getClass().getSimpleName().equals("DialogProgress");
	}

	@Test
	public void togglesNicknameAndTheOtherTabs() throws Exception {
		login();
		ActivitySettings settings = openSettings();
		// There are six boxes, and each one's state is recorded just before it is clicked once.
		int[] boxes = { R.id.layout_settings_vibrate, R.id.layout_settings_notification_daily_bonus,
				R.id.layout_settings_notification_free_chips, R.id.layout_settings_notification_even,
				R.id.layout_settings_music, R.id.layout_settings_sound };
		boolean[] was = new boolean[boxes.length];
		for (int i = 0; i < boxes.length; i++) {
			was[i] = ((CheckBox) settings.findViewById(boxes[i])).isChecked();
			driver.click(settings, boxes[i]);
		}
		// Vibrate and event notification start checked, so after one click their preferences read
		// false.
		assertTrue(was[0] && was[3]);
		assertFalse(PreferencesMgr.getInstance().getBoolean(settings, PreferencesMgr.SHOW_VIBRATE, true));
		assertFalse(PreferencesMgr.getInstance().getBoolean(settings, PreferencesMgr.NOTIFICATION_EVENT, true));
		// The skip flag equals the box's former state. For example, music checked (true), after
		// one click, is skipped (true).
		assertEquals(was[4], SoundMgr.getInstance().isBackgroundMusicSkiped());
		assertEquals(was[5], SoundMgr.getInstance().isSoundEffectSkiped());
		// Finishing makes the next openSettings build a new screen that reads the stored values.
		settings.finish();

		// A new settings screen reads them back; music and sound are set back as they were.
		ActivitySettings again = openSettings();
		for (int i = 0; i < boxes.length; i++) {
			assertEquals(!was[i], ((CheckBox) again.findViewById(boxes[i])).isChecked());
		}
		// Clicking music and sound again restores the sound state for later tests.
		driver.click(again, R.id.layout_settings_music);
		driver.click(again, R.id.layout_settings_sound);
		assertEquals(!was[4], SoundMgr.getInstance().isBackgroundMusicSkiped());

		// Nickname: the dialog drops what a name can't hold, and keeps it to 15 characters.
		TextView nick = again.findViewById(R.id.layout_setting_nick);
		assertEquals(account.name, nick.getText().toString());
		driver.click(again, R.id.layout_setting_nick);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText et = dialog.findViewById(R.id.layout_setting_nick);
		et.setText("");
		// The '!' is dropped, leaving eight characters.
		type(et, "Ace!Queen");
		assertEquals("AceQueen", et.getText().toString());
		// 8 + 8 = 16 is more than 15, so the final '8' is dropped, and the length toast appears.
		type(et, "12345678");
		assertEquals("AceQueen1234567", et.getText().toString());
		assertEquals(again.getString(R.string.register_limit_length_nickname), ShadowToast.getTextOfLatestToast());
		driver.clickInDialog(R.id.dialog_alert_okay);
		// The rename waits up to 15 seconds for the server account to change. It then waits for
		// the field and the name label.
		assertTrue(driver.idleUntil(() -> "AceQueen1234567".equals(account.name), 15000));
		assertTrue(driver.idleUntil(() -> "AceQueen1234567".equals(nick.getText().toString()), 5000));
		assertEquals("AceQueen1234567", AppDriver.text(again, R.id.layout_settings_name));
		assertFalse(progressShowing());

		// An emptied name is refused without a request, and the spinner goes away.
		driver.click(again, R.id.layout_setting_nick);
		et = ShadowDialog.getLatestDialog().findViewById(R.id.layout_setting_nick);
		et.setText("");
		driver.clickInDialog(R.id.dialog_alert_okay);
		assertFalse(progressShowing());
		// The name is unchanged, so the empty value did not reach the server.
		assertEquals("AceQueen1234567", account.name);

		// The other tabs: help pages, about, support mail.
		SwitchTab tabs = again.findViewById(R.id.layout_settings_switchtab);

		// Tab 1 holds the help links. The idle step lets that page appear before it is tapped by
		// text.
		tabs.setSelection(1);
		driver.idleUntil(() -> true, 0);
		tap(again, "Tutorial");
		ActivityHelpTutorial tutorial = driver.follow(again, ActivityHelpTutorial.class, 5000);
		// The tutorial pager has four pages.
		assertEquals(4, ((HorizontalPager) tutorial.findViewById(R.id.help_tutorial_guide)).getChildCount());
		tap(again, "Hand ranking");
		ActivityHelpRanking ranking = driver.follow(again, ActivityHelpRanking.class, 5000);
		assertEquals(ranking.getString(R.string.button_hand_ranking), AppDriver.text(ranking, R.id.help_title));
		tap(again, "Privacy policy");
		ActivityHelpPrivacyPolicy privacy = driver.follow(again, ActivityHelpPrivacyPolicy.class, 5000);
		assertEquals(Config.getIggPivacyPolicyUrl(),
				shadowOf((WebView) privacy.findViewById(R.id.help_webview)).getLastLoadedUrl());
		tap(again, "Terms of service");
		ActivityHelpService service = driver.follow(again, ActivityHelpService.class, 5000);
		assertEquals(Config.getIggTermOfServiceUrl(),
				shadowOf((WebView) service.findViewById(R.id.help_webview)).getLastLoadedUrl());
		tap(again, "Contact us");
		ActivityHelpContactUs contact = driver.follow(again, ActivityHelpContactUs.class, 5000);
		String url = shadowOf((WebView) contact.findViewById(R.id.help_webview)).getLastLoadedUrl();
		// The contact page URL carries the account's access key. Fetching it from the test server
		// should return a page naming this account.
		assertTrue(url, url.startsWith("http://service.example/?login&gid=")
				&& url.contains("signed_key=" + account.accessKey));
		String page = fetch(url);
		assertTrue(page, page.contains("<h1>Contact us</h1>") && page.contains("IGG ID: " + account.iggId));

		tabs.setSelection(2);
		driver.idleUntil(() -> true, 0);
		// Tab 2 is About, and its version label starts with "Version ".
		assertTrue(AppDriver.text(again, R.id.setting_about_version).startsWith("Version "));

		// Support mail: the support server's questions; a tap writes the mail.
		tabs.setSelection(3);
		ListView[] found = new ListView[1];
		// The one-slot array lets the lambda keep the ListView it finds. The search repeats each
		// poll until the tab's content exists and holds four questions.
		assertTrue(driver.idleUntil(() -> (found[0] = AppDriver.find(again.findViewById(R.id.content), ListView.class)) != null
				&& found[0].getAdapter() != null && found[0].getAdapter().getCount() == 4, 10000));
		ListView list = found[0];
		assertEquals("Payment", ((com.syvitia.sdk.email.Question) list.getAdapter().getItem(0)).getName());
		// The row's view comes from the adapter, as a real tap would pass it. The app answers with
		// a chooser that wraps a SEND intent.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent chooser = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The subject is the question's name followed by the account's id.
		assertEquals("Payment [IGG ID #" + account.iggId + "]", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("help@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The body opens with empty order fields and carries the account id.
		assertTrue(body, body.startsWith("Order number :\nDate of purchase :\n") && body.contains("iggid=" + account.iggId));
	}

	@Test
	public void profilePhotoThenLogout() throws Exception {
		login();
		ActivitySettings settings = openSettings();
		driver.click(settings, R.id.layout_setting_profile);
		ActivityProfilePhoto photo = driver.follow(settings, ActivityProfilePhoto.class, 5000);
		// "Next" and then "Use this face" uploads a preset face. The upload is checked byte for
		// byte against default_face_4 and the file the account's photo URL serves.
		tap(photo, "Next");
		tap(photo, "Use this face");
		assertTrue(driver.idleUntil(photo::isFinishing, 15000));
		assertEquals(photo.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
		// The bytes read from the raw resource are what the uploaded file should equal.
		byte[] face = NetTool.readStream(photo.getResources().openRawResource(R.drawable.default_face_4));
		assertTrue(Arrays.equals(face, NetTool.readStream(new URL(account.photo).openStream())));
		// The app also keeps the portrait in memory.
		assertNotNull(RoleMainPlayer.getInstance().getVendorPortrait());

		// A picture from the album: the gallery hands back a picture, the crop writes its square.
		driver.click(settings, R.id.layout_setting_profile);
		ActivityProfilePhoto p = driver.follow(settings, ActivityProfilePhoto.class, 5000);
		tap(p, "Upload a photo");
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button on the source chooser picks from the album, which starts
		// ACTION_PICK.
		choose.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		driver.idleUntil(() -> true, 0);
		Intent pick = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery's answer is a content URI. The activity responds by starting a crop.
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(p).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		square.eraseColor(0xFF2E7D32);
		// The crop writes to the output URI that the app supplied, so the test writes a 100×100
		// JPEG there itself before answering.
		Uri out = crop.getParcelableExtra("output");
		try (FileOutputStream o = new FileOutputStream(new File(out.getPath()))) {
			square.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		// The crop result also carries the bitmap under "data".
		shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", square));
		String before = account.photo;
		assertTrue(driver.idleUntil(p::isFinishing, 15000));
		assertEquals(p.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
		assertFalse(before.equals(account.photo));
		// The 100-pixel width shows that the portrait came from the cropped square.
		assertEquals(100, RoleMainPlayer.getInstance().getVendorPortrait().getWidth());

		// A crop the user cancels uploads nothing, not even the last crop's file.
		driver.click(settings, R.id.layout_setting_profile);
		ActivityProfilePhoto cancelled = driver.follow(settings, ActivityProfilePhoto.class, 5000);
		tap(cancelled, "Upload a photo");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		driver.idleUntil(() -> true, 0);
		// A pick result is followed by a cancelled crop. No upload dialog shows, and the activity
		// stays open until the test finishes it.
		shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(cancelled.isFinishing());
		cancelled.finish();
		driver.idleUntil(() -> true, 0);

		// Then the guest logs out, back to the welcome screen.
		tap(settings, "Log out");
		// A guest's logout opens the guest variant of the dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof DialogLogoutGuest);
		driver.clickInDialog(R.id.dialog_logout_guest_okay);
		assertTrue(settings.isFinishing());
		// Confirming finishes settings and turns auto-login off.
		assertFalse(PreferencesMgr.getInstance().getBoolean(settings, PreferencesMgr.AUTO_LOGIN, true));
		// Home receives settings' result and goes to the welcome screen.
		returnResult(home, ActivitySettings.class, settings);
		ActivityWelcome welcome = driver.follow(home, ActivityWelcome.class, 5000);
		driver.app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(driver.idleUntil(() -> welcome.findViewById(R.id.welcome_guest_login).isShown(), 20000));
	}

	@Test
	public void guestBindsAnAccountFromTheLogoutPrompt() throws Exception {
		login();
		ActivitySettings settings = openSettings();
		tap(settings, "Log out");
		// The claim-chips button on the guest logout prompt opens the email bind screen.
		driver.clickInDialog(R.id.dialog_logout_guest_claim_chips);
		ActivityGuestBindIgg bind = driver.follow(settings, ActivityGuestBindIgg.class, 5000);
		// The address is built from the account's id, so it differs for each account.
		String email = "player" + account.iggId + "@mail.example";
		((EditText) bind.findViewById(R.id.account_email)).setText(email);
		((EditText) bind.findViewById(R.id.account_password)).setText("abc");
		((EditText) bind.findViewById(R.id.account_password_confirm)).setText("abc");
		tap(bind, "Bind account");
		// "abc" gets the password length message before the valid password is entered.
		assertEquals(bind.getString(R.string.register_limit_length_password),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		((EditText) bind.findViewById(R.id.account_password)).setText("secret77");
		((EditText) bind.findViewById(R.id.account_password_confirm)).setText("secret77");

		// An address another account already has is refused by the account server.
		Account other = driver.server.newAccount();
		// A second account holds this address, so binding to it must fail on the server.
		other.email = "taken" + other.iggId + "@mail.example";
		((EditText) bind.findViewById(R.id.account_email)).setText(other.email);
		tap(bind, "Bind account");
		String taken = bind.getString(R.string.upgrade_err100002);
		// Waits for the server's error text to appear in an alert. The bind screen stays open with
		// no spinner.
		assertTrue(driver.idleUntil(() -> taken.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()), 10000));
		assertFalse(bind.isFinishing());
		assertFalse(progressShowing());

		((EditText) bind.findViewById(R.id.account_email)).setText(email);
		// Chips before the bind, so the 30,000 upgrade bonus can be checked as a difference.
		long chips = account.chips;
		tap(bind, "Bind account");
		assertTrue(driver.idleUntil(bind::isFinishing, 15000));
		assertEquals(email, account.email);
		// The bind screen ends with result code 9, which settings passes on.
		assertEquals(9, shadowOf(bind).getResultCode());

		// The result goes through settings to home, which shows the upgrade.
		returnResult(settings, ActivityGuestBindIgg.class, bind);
		// Settings finishes itself when the bind result arrives, and its own result then goes to
		// home.
		assertTrue(settings.isFinishing());
		returnResult(home, ActivitySettings.class, settings);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof DialogUpgradeSuccess && d.isShowing());
		assertTrue(driver.idleUntil(() -> account.chips == chips + 30000, 10000));

		// The upgrade signs in again with the new account; its logout is the plain one.
		driver.clickInDialog(R.id.dialog_login_facebook_okay);
		ActivityWelcome welcome = driver.follow(home, ActivityWelcome.class, 5000);
		driver.app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		home = driver.follow(welcome, ActivityHome.class, 30000);
		// The user id is the same after the new sign-in.
		assertEquals(account.userId, RoleMainPlayer.getInstance().getUserID());
		ActivitySettings signedIn = openSettings();
		tap(signedIn, "Log out");
		// A bound account gets the plain logout dialog, not the guest one.
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogLogout);
		driver.clickInDialog(R.id.dialog_logout_okay);
		assertTrue(signedIn.isFinishing());
		returnResult(home, ActivitySettings.class, signedIn);
		driver.follow(home, ActivityWelcome.class, 5000);
	}

	@Test
	public void guestBindsAnotherSignInFromHome() throws Exception {
		login();
		driver.click(home, R.id.layout_home_guest_upgrade);
		driver.clickInDialog(R.id.dialog_guest_upgrade_gg);
		// The upgrade button and a provider choice open a web page on the test passport server.
		ActivityGuestBindThird third = driver.follow(home, ActivityGuestBindThird.class, 5000);
		WebView web = AppDriver.find(third.getWindow().getDecorView(), WebView.class);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.startsWith("http://passport.example/account/bind_third.php?") && page.contains("provider=google"));

		// The WebViewClient is given the URL that the sign-in ends at. Handling it finishes the
		// activity with the bind's answer.
		shadowOf(web).getWebViewClient().onPageStarted(web, signIn(page), null);
		assertTrue(third.isFinishing());
		// The account now records the provider chosen above.
		assertEquals("google", Profile.boundTo(account));

		returnResult(home, ActivityGuestBindThird.class, third);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof DialogUpgradeSuccess && d.isShowing());
		d.dismiss();

		// A second bind of the same guest is refused, and home says so.
		driver.click(home, R.id.layout_home_guest_upgrade);
		driver.clickInDialog(R.id.dialog_guest_upgrade_fb);
		ActivityGuestBindThird again = driver.follow(home, ActivityGuestBindThird.class, 5000);
		WebView web2 = AppDriver.find(again.getWindow().getDecorView(), WebView.class);
		shadowOf(web2).getWebViewClient().onPageStarted(web2, signIn(shadowOf(web2).getLastLoadedUrl()), null);
		// The second bind's result carries RESULT false. Home then shows DialogUpgradeFail, and
		// the first binding stays.
		assertFalse(shadowOf(again).getResultIntent().getBooleanExtra("RESULT", true));
		returnResult(home, ActivityGuestBindThird.class, again);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogUpgradeFail);
		assertEquals("google", Profile.boundTo(account));
	}

	/** The browser's part on the sign-in page: submits its form, returns where the answer goes on to. */
	private static String signIn(String page) throws Exception {
		// Fetches the sign-in page, then submits every name/value pair it lists.
		String form = fetch(page);
		StringBuilder submit = new StringBuilder("http://passport.example/account/bind_third.php?");
		// Matches only attributes written as name="..." followed by value="...". Values are
		// URL-encoded, and a trailing '&' is left on the query.
		Matcher m = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(form);
		while (m.find()) {
			submit.append(m.group(1)).append('=').append(java.net.URLEncoder.encode(m.group(2), "UTF-8")).append('&');
		}
		// The answer is the first url= value up to a double quote in the reply page.
		Matcher next = Pattern.compile("url=([^\"]+)\"").matcher(fetch(submit.toString()));
		assertTrue(next.find());
		return next.group(1);
	}

	private static String fetch(String url) throws Exception {
		// Reads the whole response and decodes it as UTF-8.
		return new String(NetTool.readStream(new URL(url).openStream()), "UTF-8");
	}
}
