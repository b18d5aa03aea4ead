/*
 * Tests the third-party sign-in buttons, each opening a DialogThirdParty whose WebView loads
 * Config.getThirdPartUrl for a platform code; signInPage waits for that dialog and returns its
 * WebView. The first test fetches the sign-in page directly, sends what its form would with a user
 * parameter, pulls the redirect target out of the returned page and hands it to the WebView's
 * client as if the page had gone there, which completes the login. The second test checks the URL
 * each other button loads and that cancelling returns to the welcome buttons.
 */
package com.syvitia.pokerdeluxe.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.account.DialogThirdParty;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** sign in with Google, Twitter, Yahoo or MSN through the platform's sign-in page. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

	/** The sign-in dialog the tap opened and the page its WebView was sent to. */
	private static WebView signInPage(AppDriver driver) {
		// The type and isShowing checks keep an earlier dialog still returned by getLatestDialog
		// from passing.
		assertTrue(driver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogThirdParty
				&& ShadowDialog.getLatestDialog().isShowing(), 5000));
		return AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
	}

	@Test
	public void googleUserSignsInOnThePageAndReachesHome() throws Exception {
		AppDriver driver = new AppDriver();
		String user = "grace" + System.nanoTime();
		ActivityWelcome welcome = LoginSteps.start(driver);
		driver.click(welcome, R.id.welcome_gg_bottom);
		WebView web = signInPage(driver);
		String page = shadowOf(web).getLastLoadedUrl();
		assertEquals(Config.getThirdPartUrl(102), page);
		assertTrue(LoginSteps.fetch(page).contains("Sign in with Google"));

		// what the page's form sends once the user signed in, and where the signed-in page goes on to
		String signedIn = LoginSteps.fetch(page + "&user=" + URLEncoder.encode(user, "UTF-8"));
		// The signed-in page names its next address in a url= attribute; the capture stops at the
		// closing quote, and &amp; turns back into & because the address came from HTML.
		Matcher next = Pattern.compile("url=([^\"]+)\"").matcher(signedIn);
		assertTrue(next.find());
		String url = next.group(1).replace("&amp;", "&");
		assertTrue(url.startsWith(Config.getSignedUrlStart()));
		// The address must start with the signed prefix, and shouldOverrideUrlLoading returning
		// true means the app took the address itself, which leads to home below.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));

		ActivityHome home = LoginSteps.home(driver, welcome);
		assertEquals(user, AppDriver.text(home, R.id.home_name));
	}

	@Test
	public void eachPlatformButtonOpensItsSignInPage() throws Exception {
		AppDriver driver = new AppDriver();
		ActivityWelcome welcome = LoginSteps.start(driver);
		// Pairs of a button label and the platform code its page URL is built from.
		String[][] buttons = { { "Twitter", "103" }, { "Yahoo", "101" }, { "MSN", "100" } };
		for (String[] b : buttons) {
			LoginSteps.tap(driver, welcome.findViewById(R.id.welcome_recommand_panel), b[0]);
			WebView web = signInPage(driver);
			assertEquals(Config.getThirdPartUrl(Integer.parseInt(b[1])), shadowOf(web).getLastLoadedUrl());
			Dialog d = ShadowDialog.getLatestDialog();
			// After cancelling the dialog the welcome login button must show again, so each round
			// starts from the same screen.
			d.cancel();
			driver.idleUntil(() -> true, 0);
			assertTrue(welcome.findViewById(R.id.welcome_igg_bottom).isShown());
		}
	}
}
