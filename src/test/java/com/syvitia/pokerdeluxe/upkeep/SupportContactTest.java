/*
 * Launches the app to the welcome screen, taps its support button and picks the second subject
 * from the list dialog that appears. It then checks that the started chooser wraps a mail intent
 * addressed to the support address, with the picked subject.
 */
package com.syvitia.pokerdeluxe.upkeep;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** the welcome screen's support button opens an e-mail to support with the subject picked. */
@RunWith(RobolectricTestRunner.class)
public class SupportContactTest {

	@Test
	public void supportButtonOpensMailChooserWithPickedSubject() throws Exception {
		AppDriver driver = new AppDriver();
		Screens screens = new Screens(driver);
		ActivityWelcome welcome = screens.launch();
		assertTrue(driver.idleUntil(() -> welcome.findViewById(R.id.layout_welcome_ls).isShown(), 20000));
		// The test covers only the case where live support is off, and the e-mail path below is
		// what it expects then.
		assertFalse(Configuration.hasLiveSupport());

		driver.click(welcome, R.id.layout_welcome_ls);
		AlertDialog subjects = ShadowAlertDialog.getLatestAlertDialog();
		String[] items = welcome.getResources().getStringArray(R.array.live_support_subject);
		assertTrue(items.length > 1);
		shadowOf(subjects).clickOnItem(1);
		driver.idleUntil(() -> true, 0);

		Intent chooser = shadowOf(welcome).getNextStartedActivity();
		// Other activities may have been started before the chooser, so started intents are taken
		// off in order until a chooser is found or none is left.
		while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
			chooser = shadowOf(welcome).getNextStartedActivity();
		}
		assertTrue("a chooser was started", chooser != null);
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { welcome.getString(R.string.live_support_email) },
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// items[1] matches clickOnItem(1), so the subject must be the text of the picked item, not
		// of the first one.
		assertEquals(items[1], mail.getStringExtra(Intent.EXTRA_SUBJECT));
		screens.close();
	}
}
