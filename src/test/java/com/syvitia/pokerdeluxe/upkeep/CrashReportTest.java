/*
 * A worker thread's uncaught exception must pass through UEHandler and be sent as one report when
 * the app next starts. The second launch's upload is awaited in Upkeep.crashReports, and its msg,
 * et and el fields are checked. A third launch must add nothing, so a log is sent only once.
 */
package com.syvitia.pokerdeluxe.upkeep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.error.UEHandler;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Upkeep;

/** an uncaught exception is logged by UEHandler and sent to the report server on the next start. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	/**
	 * The copy is taken while holding the list's monitor, so callers iterate a snapshot while
	 * reports may still be appended.
	 */
	private static List<Map<String, String>> reports() {
		synchronized (Upkeep.crashReports) {
			return new ArrayList<>(Upkeep.crashReports);
		}
	}

	@Test
	public void crashLogReachesReportServerOnNextStartOnce() throws Exception {
		AppDriver driver = new AppDriver();
		Screens screens = new Screens(driver);
		ActivityWelcome welcome = screens.launch();
		assertTrue(driver.idleUntil(() -> welcome.findViewById(R.id.welcome_guest_login).isShown(), 20000));
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof UEHandler);
		// Reports already in the shared list are counted so that only new ones are checked.
		int before = reports().size();

		// The exception is thrown with no catch, so it reaches the default handler checked above;
		// join waits until that thread has ended.
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("table state lost & seat 1+1");
		}, "app-worker");
		worker.start();
		worker.join();
		// Finishing the welcome screen before the next launch lets the relaunch act as the app's
		// next start.
		welcome.finish();

		ActivityWelcome next = screens.launch();
		assertTrue(driver.idleUntil(() -> reports().size() > before, 20000));
		Map<String, String> report = reports().get(before);
		// The text keeps its & and + characters through the upload.
		assertTrue(report.get("msg"), report.get("msg").startsWith("java.lang.IllegalStateException: table state lost & seat 1+1"));
		assertTrue(report.get("msg").contains("threadId=" + worker.getId()));
		assertEquals("IllegalStateException", report.get("et"));
		// el must name this file and a line number, the throw inside the lambda above.
		assertTrue(report.get("el"), report.get("el").matches("CrashReportTest\\.java:\\d+"));

		next.finish();
		ActivityWelcome third = screens.launch();
		assertTrue(driver.idleUntil(() -> third.findViewById(R.id.welcome_guest_login).isShown(), 20000));
		// Always false, so this only runs the looper for a second, giving any duplicate upload
		// time to arrive.
		driver.idleUntil(() -> false, 1000);
		assertEquals("each log is sent once", before + 1, reports().size());
		screens.close();
	}
}
