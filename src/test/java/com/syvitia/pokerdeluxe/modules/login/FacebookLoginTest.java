/*
 * Taps the Facebook button on the welcome screen's recommended panel and checks that the player
 * reaches home under the name the server gives, that the server holds an account under the id
 * RoleMainPlayer.getIggId returns, and that exactly one request went to the key-login path.
 */
package com.syvitia.pokerdeluxe.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Account;

/** log in with Facebook from the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

	@Test
	public void facebookUserReachesHomeWithTheirName() throws Exception {
		AppDriver driver = new AppDriver();
		ActivityWelcome welcome = LoginSteps.start(driver);
		int sent = LoginSteps.requests(driver, "/account/login_by_key.php");
		LoginSteps.tap(driver, welcome.findViewById(R.id.welcome_recommand_panel), "Log in with Facebook");
		ActivityHome home = LoginSteps.home(driver, welcome);
		assertEquals("Stand-in Player", AppDriver.text(home, R.id.home_name));
		// Looking the account up by the id the app stored after login ties the player on the home
		// screen to a server account.
		Account a = driver.server.accountByIggId(RoleMainPlayer.getInstance().getIggId());
		assertNotNull(a);
		assertEquals("Stand-in Player", a.name);
		assertEquals(sent + 1, LoginSteps.requests(driver, "/account/login_by_key.php"));
	}
}
