/*
 * Opens the welcome login panel, taps the forgotten-password link and checks that
 * ActivityForgetPassword loads Config.getForgetPasswordUrl into its WebView.
 */
package com.syvitia.pokerdeluxe.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** the forgotten-password page from the welcome login panel. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

	@Test
	public void forgottenPasswordOpensThePassportPage() throws Exception {
		AppDriver driver = new AppDriver();
		ActivityWelcome welcome = LoginSteps.start(driver);
		driver.click(welcome, R.id.welcome_igg_bottom);
		driver.click(welcome, R.id.layout_welcome_forget_pass);
		ActivityForgetPassword page = driver.follow(welcome, ActivityForgetPassword.class, 5000);
		WebView web = page.findViewById(R.id.layout_forget_psd_webview);
		// The shadow only records the URL the WebView was given, so the address is fetched
		// directly to check that it serves the reset page.
		assertEquals(Config.getForgetPasswordUrl(), shadowOf(web).getLastLoadedUrl());
		assertTrue(LoginSteps.fetch(shadowOf(web).getLastLoadedUrl()).contains("Reset your password"));
	}
}
