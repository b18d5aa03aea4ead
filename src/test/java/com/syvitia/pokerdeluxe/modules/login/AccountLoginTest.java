/*
 * Tests the e-mail and password login on the welcome screen against the server held by AppDriver.
 * A private helper creates a server account with a unique address and a known password, and
 * another fills the two welcome fields, while LoginSteps supplies the taps, the wait for home and
 * a count of requests on the login path. The tests cover a login by hand followed by an automatic
 * one at the next launch, the refusal of empty fields before anything is sent, a wrong password's
 * error alert, and a server forced to refuse the login.
 */
package com.syvitia.pokerdeluxe.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Account;

/** log in with e-mail and password; the next start logs in by itself. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

	/**
	 * The account starts with the name "guest", which the first test expects the login to replace
	 * with the part of the address before '@'.
	 */
	private static Account account(AppDriver driver, String user) {
		Account a = driver.server.newAccount();
		a.email = user + "@mail.example";
		a.password = "secret12";
		a.name = "guest";
		return a;
	}

	private static void enter(ActivityWelcome welcome, String email, String password) {
		((EditText) welcome.findViewById(R.id.welcome_user_name)).setText(email);
		((EditText) welcome.findViewById(R.id.welcome_password)).setText(password);
	}

	@Test
	public void accountReachesHomeAndTheNextStartLogsInByItself() throws Exception {
		AppDriver driver = new AppDriver();
		// System.nanoTime makes the address unique, so the account cannot collide with one another
		// test created.
		String user = "ada" + System.nanoTime();
		Account a = account(driver, user);
		ActivityWelcome welcome = driver.launch();
		assertTrue(driver.idleUntil(() -> welcome.findViewById(R.id.welcome_igg_bottom).isShown(), 20000));
		// Counting before the tap isolates this test's logins: one by hand and one automatic at
		// the next launch, hence sent + 2 below.
		int sent = LoginSteps.requests(driver, "/account/login.php");
		driver.click(welcome, R.id.welcome_igg_bottom);
		enter(welcome, a.email, a.password);
		LoginSteps.tap(driver, welcome.findViewById(R.id.welcome_igginput_panel), "Log in");
		ActivityHome home = LoginSteps.home(driver, welcome);
		// the passport's default name "guest" becomes the part of the address before '@'
		assertEquals(user, a.name);
		assertEquals(user, AppDriver.text(home, R.id.home_name));

		// The second launch gets no input and must still reach home; the request count shows that
		// it sent a login of its own.
		ActivityWelcome next = driver.launch();
		ActivityHome again = LoginSteps.home(driver, next);
		assertEquals(user, AppDriver.text(again, R.id.home_name));
		assertEquals(sent + 2, LoginSteps.requests(driver, "/account/login.php"));
	}

	@Test
	public void emptyFieldsAreRefusedAndAWrongPasswordShowsItsError() throws Exception {
		AppDriver driver = new AppDriver();
		Account a = account(driver, "bob" + System.nanoTime());
		ActivityWelcome welcome = LoginSteps.start(driver);
		driver.click(welcome, R.id.welcome_igg_bottom);
		// Counted after the panel opens; neither empty-field attempt may change it.
		int sent = LoginSteps.requests(driver, "/account/login.php");

		enter(welcome, "", "secret12");
		LoginSteps.tap(driver, welcome.findViewById(R.id.welcome_igginput_panel), "Log in");
		// An empty address is refused and focus moves to the address field; an empty password
		// moves it to the password field.
		assertTrue(welcome.findViewById(R.id.welcome_user_name).isFocused());
		enter(welcome, a.email, "");
		LoginSteps.tap(driver, welcome.findViewById(R.id.welcome_igginput_panel), "Log in");
		assertTrue(welcome.findViewById(R.id.welcome_password).isFocused());
		assertEquals(sent, LoginSteps.requests(driver, "/account/login.php"));

		enter(welcome, a.email, "wrong123");
		LoginSteps.tap(driver, welcome.findViewById(R.id.welcome_igginput_panel), "Log in");
		// The wrong password does reach the server, whose error must show as login_err100005 while
		// the login panel stays up for another try.
		assertTrue(driver.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
		assertEquals(welcome.getString(R.string.login_err100005),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(welcome.findViewById(R.id.welcome_igginput_panel).isShown());
	}

	@Test
	public void aGameServerThatRefusesTheLoginShowsTheFailureAndTheButtonsAgain() throws Exception {
		AppDriver driver = new AppDriver();
		Account a = account(driver, "eve" + System.nanoTime());
		ActivityWelcome welcome = LoginSteps.start(driver);
		driver.click(welcome, R.id.welcome_igg_bottom);
		enter(welcome, a.email, a.password);
		// The finally sets forcedLoginResult back to 0 even when the wait fails, so a failed
		// assertion does not leave the server refusing logins.
		driver.server.forcedLoginResult = 2; // the game server is full
		try {
			LoginSteps.tap(driver, welcome.findViewById(R.id.welcome_igginput_panel), "Log in");
			assertTrue(driver.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 15000));
		} finally {
			driver.server.forcedLoginResult = 0;
		}
		// The refusal must show login_faile_tip, bring the login panel back and hide the progress
		// view.
		assertEquals(welcome.getString(R.string.login_faile_tip),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(welcome.findViewById(R.id.welcome_igginput_panel).isShown());
		assertTrue(!welcome.findViewById(R.id.welcome_poker_progress).isShown());
	}
}
