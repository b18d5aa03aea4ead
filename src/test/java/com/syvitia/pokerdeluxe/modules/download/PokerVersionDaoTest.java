package com.syvitia.pokerdeluxe.modules.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The thread ranges a download records are what a resumed download reads back (Downloader).
 */
@RunWith(RobolectricTestRunner.class)
public class PokerVersionDaoTest {
	private static final String URL = "http://download.example/vip.apk";

	@Test
	public void recordedRangesAndProgressComeBackForResume() {
		Context context = RuntimeEnvironment.getApplication();
		PokerVersionDao dao = new PokerVersionDao(context);
		// isHasInfors is true while nothing is recorded (Downloader.isUnLoad: not started).
		assertTrue(dao.isHasInfors(URL));

		// A 10001-byte file split over two threads, as Downloader.getDownloaderInfors splits it.
		dao.saveInfos(Arrays.asList(new DownloadInfo(0, 0, 4999, 0, URL), new DownloadInfo(1, 5000, 10000, 0, URL)));
		assertFalse(dao.isHasInfors(URL));
		assertTrue(dao.isHasInfors("http://download.example/other.apk"));
		dao.updataInfos(1, 1234, URL);

		List<DownloadInfo> infos = new PokerVersionDao(context).getInfos(URL);
		assertEquals(2, infos.size());
		assertEquals(0, infos.get(0).getCompeleteSize());
		assertEquals(5000, infos.get(1).getStartPos());
		assertEquals(10000, infos.get(1).getEndPos());
		assertEquals(1234, infos.get(1).getCompeleteSize());
		LoadInfo loadInfo = new Downloader(context).getLoadInfo(infos, URL);
		assertEquals(10001, loadInfo.getFileSize());
		assertEquals(1234, loadInfo.getComplete());

		dao.deleteAllData();
		assertTrue(dao.isHasInfors(URL));
		assertTrue(dao.getInfos(URL).isEmpty());
	}
}
