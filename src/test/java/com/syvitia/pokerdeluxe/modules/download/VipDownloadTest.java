/*
 * Drives the VIP app download end to end through the home screen and the download service. An MVP
 * guest above level five taps the VIP guide to start, pause and resume a two-thread download, then
 * installs the finished file. setUp binds a DownloadService built here into the app, so the home
 * screen's binding reaches it, and clears the static record of byte ranges the server has served.
 * Each test then checks those ranges against the per-thread progress that PokerVersionDao stores.
 * Fields keep the account's earlier level and the static timing values so that tearDown can put
 * them back.
 */
package com.syvitia.pokerdeluxe.modules.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.PackageReceiver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Account;
import standin.Downloads;
import standin.Home;

/** an MVP player above level 5 downloads the VIP app from the home guide and installs it. */
@RunWith(RobolectricTestRunner.class)
public class VipDownloadTest {
	private static final String URL = "http://download.example/vipapk/" + Downloads.VIP_APK;
	private AppDriver driver;
	private DownloadService service;
	private Account account;
	private int level;
	/**
	 * Captured at construction, before any test changes Home's static timing, so tearDown can
	 * restore the values that were in place.
	 */
	private final long guideDelay = Home.vipGuideDelay;
	private final long guideContinue = Home.vipGuideContinue;

	@Before
	public void setUp() throws Exception {
		driver = new AppDriver();
		// the device has its SD card; the system binds the download service for the app
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Created once per test; its binder is registered under the service's component name, so a
		// bindService call for DownloadService from the app receives this instance's binder.
		service = Robolectric.buildService(DownloadService.class).create().get();
		shadowOf(driver.app).setComponentNameAndServiceForBindService(
				new ComponentName(driver.app, DownloadService.class), service.onBind(new Intent()));
		// Downloads.served is static and collects each range that is requested; clearing it keeps
		// an earlier test's ranges out of the comparisons.
		Downloads.served.clear();
	}

	@After
	public void tearDown() {
		// account is set only after loginAsMvpAtLevel has run; the level and MVP status go back on
		// the server, and the wait lasts until the client no longer sees an MVP.
		if (account != null) {
			account.level = level;
			Downloads.setMvp(account, false);
			driver.idleUntil(() -> !RoleMainPlayer.getInstance().isMVP(), 5000);
		}
		Downloads.sendDelayMs = 0;
		Home.vipGuideDelay = guideDelay;
		Home.vipGuideContinue = guideContinue;
	}

	@Test
	public void mvpDownloadsPausesResumesAndInstallsTheVipApp() throws Exception {
		Home.vipGuideDelay = 0;
		Home.vipGuideContinue = 120;
		// Slows each send so that the pausing tap can arrive while the transfer is still under
		// way.
		Downloads.sendDelayMs = 80;
		ActivityHome home = loginAsMvpAtLevel(6);
		View guide = home.findViewById(R.id.home_guide_vip);
		assertTrue(driver.idleUntil(guide::isShown, 10000));

		// a tap starts the download: the detail names the file, two threads fetch its halves
		tap(guide);
		assertTrue(driver.idleUntil(() -> home.findViewById(R.id.progress_bar).isShown(), 20000));
		assertEquals(home.getString(R.string.downloading), AppDriver.text(home, R.id.tvProgressTitle));

		// a second tap pauses; the threads' progress stays recorded
		tap(guide);
		assertTrue(driver.idleUntil(() -> home.getString(R.string.downloadContinue)
				.equals(AppDriver.text(home, R.id.tvProgressTitle)), 10000));
		File tmp = new File(StringUtil.getLocalPackageNameTemp(Downloads.VIP_APK));
		assertTrue(tmp.exists());
		// Gives the threads time to record their last progress before the records are read.
		driver.idleUntil(() -> false, 300);
		List<DownloadInfo> paused = new PokerVersionDao(driver.app).getInfos(URL);
		assertEquals(2, paused.size());
		int size = Downloads.vipFile().length;
		assertEquals(0, paused.get(0).getStartPos());
		// For a file of size bytes, thread 0 covers 0 to size/2-1 and thread 1 covers size/2 to
		// size-1. With integer division, 10001 bytes gives 0-4999 and 5000-10000.
		assertEquals(size / 2 - 1, paused.get(0).getEndPos());
		assertEquals(size - 1, paused.get(1).getEndPos());
		int done = paused.get(0).getCompeleteSize() + paused.get(1).getCompeleteSize();
		// Strictly between zero and the size, so the pause stopped a download that was partly
		// done.
		assertTrue(done > 0 && done < size);
		assertEquals(Arrays.asList("0-" + (size / 2 - 1), size / 2 + "-" + (size - 1)), sorted(Downloads.served));

		// The help screen is open at this point; Back has to finish it so that home is on top
		// again for the next tap.
		ActivityDownloadHelp help = driver.follow(home, ActivityDownloadHelp.class, 5000);
		driver.click(help, R.id.btnBack);
		assertTrue(help.isFinishing());

		// a third tap resumes each thread where it stopped; the finished file replaces the .tmp
		Downloads.served.clear();
		tap(guide);
		assertTrue(driver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogDownloadFinish
				&& ShadowDialog.getLatestDialog().isShowing(), 30000));
		// Each resumed request starts at startPos plus the bytes already done. For example, a
		// thread recorded as 0-4999 with 1200 bytes done asks for 1200-4999.
		assertEquals(Arrays.asList((paused.get(0).getStartPos() + paused.get(0).getCompeleteSize()) + "-" + paused.get(0).getEndPos(),
				(paused.get(1).getStartPos() + paused.get(1).getCompeleteSize()) + "-" + paused.get(1).getEndPos()),
				sorted(Downloads.served));
		File apk = new File(StringUtil.getLocalPackageName(Downloads.VIP_APK));
		assertArrayEquals(Downloads.vipFile(), Files.readAllBytes(apk.toPath()));
		assertFalse(tmp.exists());
		assertEquals(home.getString(R.string.finishPleaseInstall), AppDriver.text(home, R.id.tvProgressTitle));

		// install: the package installer opens on the file, then the system reports the package added
		Dialog finish = ShadowDialog.getLatestDialog();
		driver.clickInDialog(R.id.btnOkay);
		Intent install = shadowOf(driver.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		// Read before the broadcast, so the wait below looks for exactly one more install.
		int installs = Downloads.vipInstalls.get();
		// the system delivers the broadcast to the receiver the manifest declares
		new PackageReceiver().onReceive(driver.app,
				new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + Downloads.VIP_PACKAGE)));
		assertTrue(driver.idleUntil(() -> Downloads.vipInstalls.get() == installs + 1, 5000));
		// Once the package is reported as added, the guide is hidden and the finish dialog is
		// gone.
		assertFalse(guide.isShown());
		assertFalse(finish.isShowing());
	}

	@Test
	public void theGuideIsForMvpPlayersAboveLevelFiveOnly() throws Exception {
		Home.vipGuideDelay = 0;
		ActivityHome home = loginAsMvpAtLevel(5);
		// The guide delay is zero, so this wait is long enough; level 5 is not above five, so the
		// guide stays hidden.
		driver.idleUntil(() -> false, 1500);
		assertFalse(home.findViewById(R.id.home_guide_vip).isShown());
	}

	@Test
	public void recordedProgressWithoutItsTmpFileStartsOverAndAFinishedFileIsOfferedForInstall() throws Exception {
		// a previous download recorded progress, but its .tmp file is gone
		PokerVersionDao dao = new PokerVersionDao(driver.app);
		// Records 500 and 700 bytes done against ranges of a 2000-byte file, but no .tmp file
		// exists on disk.
		dao.saveInfos(Arrays.asList(new DownloadInfo(0, 0, 999, 500, URL), new DownloadInfo(1, 1000, 1999, 700, URL)));
		service.startCheckOut();
		File apk = new File(StringUtil.getLocalPackageName(Downloads.VIP_APK));
		assertTrue(driver.idleUntil(apk::exists, 20000));
		int size = Downloads.vipFile().length;
		// The full halves of the real file are served, not resumes from 500 or 1700, so the stale
		// records were dropped.
		assertEquals(Arrays.asList("0-" + (size / 2 - 1), size / 2 + "-" + (size - 1)), sorted(Downloads.served));
		assertArrayEquals(Downloads.vipFile(), Files.readAllBytes(apk.toPath()));
		// A finished download leaves no per-thread records behind.
		assertTrue(dao.getInfos(URL).isEmpty());

		// with the file there, a tap offers the install and fetches nothing
		Downloads.served.clear();
		shadowOf(driver.app).clearBroadcastIntents();
		service.startCheckOut();
		driver.idleUntil(() -> false, 300);
		// Only the last broadcast matters; because the list was cleared, it comes from this second
		// check.
		Intent last = shadowOf(driver.app).getBroadcastIntents().get(shadowOf(driver.app).getBroadcastIntents().size() - 1);
		assertEquals(6, last.getByteExtra("msgKey", (byte) 0));
		assertEquals(apk.getPath(), last.getStringExtra("msgInstallPath"));
		assertTrue(Downloads.served.isEmpty());
	}

	/** Guest login to home; the stand-in makes the account MVP at that level before home sets up. */
	private ActivityHome loginAsMvpAtLevel(int level) {
		ActivityHome home = HomeSteps.guestAtHome(driver, true);
		Account a = driver.server.accountByUserId(RoleMainPlayer.getInstance().getUserID());
		assertNotNull(a);
		account = a;
		this.level = a.level;
		// Level and MVP are changed on the server after login. The wait confirms that the client
		// has picked up both before the terms dialog is dismissed.
		a.level = level;
		Downloads.setMvp(a, true);
		assertTrue(driver.idleUntil(() -> RoleMainPlayer.getInstance().isMVP()
				&& RoleMainPlayer.getInstance().getLevel() == level, 10000));
		driver.clickInDialog(R.id.dialog_termsofservice_angree);
		return home;
	}

	/** A tap, then the half second the home screen waits before it acts on it. */
	private void tap(View v) {
		v.performClick();
		// 600 ms covers the half-second wait with some margin.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private static List<String> sorted(List<String> ranges) {
		List<String> list = new ArrayList<>(ranges);
		// Orders the ranges by start offset, because the two threads may be served in either
		// order. Parsing the number puts 900 before 1000, where string order would not.
		list.sort((x, y) -> Integer.parseInt(x.split("-")[0]) - Integer.parseInt(y.split("-")[0]));
		return list;
	}
}
