/*
 * Tests account registration from the welcome screen's sign-up button. fill writes the address and
 * the same password into both password fields, submit taps Register and returns the next alert's
 * message or null once the form closed, and open follows the sign-up button to ActivityRegister.
 * One test registers a unique address, checks the server account and the OK result, then hands
 * that result to the welcome screen to reach home; the other checks the errors for a bad address,
 * a short password and a taken address.
 */
package com.syvitia.pokerdeluxe.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Account;

/** register a new account from the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Both password fields get the same value, so a confirm mismatch never decides a case here.
	 */
	private static void fill(ActivityRegister register, String email, String password) {
		((EditText) register.findViewById(R.id.register_email)).setText(email);
		((EditText) register.findViewById(R.id.register_password)).setText(password);
		((EditText) register.findViewById(R.id.register_password_confirm)).setText(password);
	}

	/** Taps Register and returns the alert it leads to, or null once the form closed. */
	private static String submit(AppDriver driver, ActivityRegister register) {
		// The alert showing before the tap is kept so an old one still returned by the shadow is
		// not taken as the answer.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		LoginSteps.tap(driver, register.getWindow().getDecorView(), "Register");
		// Waits up to 10 s for the form to finish or a new alert to show; ProgressDialog extends
		// AlertDialog, so the spinner shown during the request must not count as the answer.
		driver.idleUntil(() -> register.isFinishing() || (ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()), 10000);
		if (register.isFinishing()) {
			return null;
		}
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(alert).getMessage().toString();
		// Dismissed so the next submit does not find it still in front.
		alert.dismiss();
		return message;
	}

	private static ActivityRegister open(AppDriver driver, ActivityWelcome welcome) {
		driver.click(welcome, R.id.welcome_signup_bottom);
		return driver.follow(welcome, ActivityRegister.class, 5000);
	}

	@Test
	public void newAccountIsCreatedAndLoggedIn() throws Exception {
		AppDriver driver = new AppDriver();
		String user = "cy" + System.nanoTime();
		ActivityWelcome welcome = LoginSteps.start(driver);
		ActivityRegister register = open(driver, welcome);
		fill(register, user + "@mail.example", "abc123");
		// null means the form finished instead of showing an error.
		assertNull(submit(driver, register));
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		// The server keeps the password as typed, so the account is matched by address and
		// compared with abc123.
		Account a = driver.server.accountBy(x -> (user + "@mail.example").equals(x.email));
		assertNotNull(a);
		assertEquals("abc123", a.password);

		// The result is delivered to the welcome screen by hand, as the finished register activity
		// returns it; the welcome screen then logs in and opens home under the part of the address
		// before '@'.
		shadowOf(welcome).receiveResult(register.getIntent(), Activity.RESULT_OK, null);
		ActivityHome home = LoginSteps.home(driver, welcome);
		assertEquals(user, AppDriver.text(home, R.id.home_name));
	}

	@Test
	public void badAddressShortPasswordAndTakenAddressShowTheirErrors() throws Exception {
		AppDriver driver = new AppDriver();
		Account taken = driver.server.newAccount();
		taken.email = "dee" + System.nanoTime() + "@mail.example";
		taken.password = "secret12";
		ActivityWelcome welcome = LoginSteps.start(driver);
		ActivityRegister register = open(driver, welcome);
		int sent = LoginSteps.requests(driver, "/account/register.php");

		// A missing '@' and a 5-character password are refused on the device, so the register
		// request count must not move; the first test shows that 6 characters pass.
		fill(register, "dee.mail.example", "abc123");
		assertEquals(register.getString(R.string.register_limit_email), submit(driver, register));
		fill(register, "dee@mail.example", "abc12");
		assertEquals(register.getString(R.string.register_limit_length_password), submit(driver, register));
		assertEquals(sent, LoginSteps.requests(driver, "/account/register.php"));

		// A taken address gets past the local checks and is refused by the server with
		// register_err100002, and the form stays open.
		fill(register, taken.email, "abc123");
		assertEquals(register.getString(R.string.register_err100002), submit(driver, register));
		assertFalse(register.isFinishing());
	}
}
