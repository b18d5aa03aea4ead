package com.syvitia.pokerdeluxe.upkeep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;
import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.GCMIntentService;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.Upkeep;

/** the device's GCM registration reaches the push server; a push message becomes a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * Set at the start of each test; the helpers below read it, so they work only after that.
	 */
	private AppDriver driver;

	/** Runs the app's GCM service with each intent the app (or the GCM receiver) started it with. */
	private void runGcmService() {
		Intent i;
		// Drains the queue of started services; intents for other services are taken off and
		// ignored.
		while ((i = shadowOf(driver.app).getNextStartedService()) != null) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(GCMIntentService.class.getName())) {
				// onHandleIntent is called directly on this thread, so the service's work has
				// finished when this returns.
				Robolectric.buildIntentService(GCMIntentService.class, i).create().get().onHandleIntent(i);
			}
		}
	}

	/** GCM hands the push server's message to the device: the RECEIVE broadcast the GCM receiver takes. */
	private void deliver(String display, String text) {
		// The category is the app's package name; m_display, msg and qid go as extras, as in a
		// real push.
		driver.app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(driver.app.getPackageName())
				.putExtra("m_display", display).putExtra("msg", text).putExtra("qid", "1"));
		// One pass of pending main-looper work lets the receiver start the service before
		// runGcmService drains the queue.
		driver.idleUntil(() -> true, 0);
		runGcmService();
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static String text(Notification n) {
		// String.valueOf turns an absent text into "null", so a missing text fails the compare
		// instead of throwing.
		return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	@Test
	public void registrationReachesPushServerAndMessageOpensWelcome() throws Exception {
		driver = new AppDriver();
		Screens screens = new Screens(driver);
		ActivityWelcome welcome = screens.launch();
		// Registration starts from the launch; running the services it started gives GCMRegistrar
		// its id.
		driver.idleUntil(() -> true, 0);
		runGcmService();
		String regId = GCMRegistrar.getRegistrationId(driver.app);
		assertFalse(regId.isEmpty());

		screens.guestLogin(welcome);
		// The IGG id is kept as a string in preferences and parsed here to match the push server's
		// key.
		long iggId = Long.parseLong(PreferencesMgr.getInstance().getString(driver.app, "igg_id"));
		assertTrue("the push server holds the device", driver.idleUntil(() -> Upkeep.registrationOf(iggId) != null, 15000));
		assertEquals(regId, Upkeep.registrationOf(iggId));
		assertEquals("3", Upkeep.devices.get(regId).get("d_type"));
		// The device counts as registered on the server only after the upload has been accepted.
		assertTrue(driver.idleUntil(() -> GCMRegistrar.isRegisteredOnServer(driver.app), 5000));

		deliver("1", "Your daily bonus is waiting");
		assertEquals(1, notifications().size());
		Notification n = notifications().getAllNotifications().get(0);
		assertEquals("Your daily bonus is waiting", text(n));
		// Firing the notification's pending intent must bring up a welcome screen within 5
		// seconds.
		n.contentIntent.send();
		assertNotNull(screens.follow(ActivityWelcome.class, 5000));
		screens.close();
	}

	@Test
	public void messageShowsAccordingToLoginState() throws Exception {
		driver = new AppDriver();
		Screens screens = new Screens(driver);
		screens.launch();
		// Only launched, not logged in: the message marked "1" gives no notification and the one
		// marked "0" gives one.
		deliver("1", "Only for players at the tables");
		assertEquals(0, notifications().size());
		deliver("0", "Come back and play");
		assertEquals(1, notifications().size());
		assertEquals("Come back and play", text(notifications().getAllNotifications().get(0)));
		screens.close();
	}
}
