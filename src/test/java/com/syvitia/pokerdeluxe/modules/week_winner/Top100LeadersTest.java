package com.syvitia.pokerdeluxe.modules.week_winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.Account;

/**
 * the top 100 of the week's ranking, opened from the buy-in screen. Its portraits load through
 * Volley, whose classes need Android's legacy HTTP library (org.apache.http, declared in the manifest).
 */
@RunWith(RobolectricTestRunner.class)
public class Top100LeadersTest {

	@Test
	public void top100ListsTheRoomsLeadersInScoreOrder() throws Exception {
		WeekSteps t = new WeekSteps();
		int[] points = new int[25];
		for (int i = 0; i < points.length; i++) {
			points[i] = 10 * ((i * 7) % 25 + 1);
		}
		// more than one 8582 page (20 a page)
		Account[] players = WeekTournamentBuyinTest.ranked(t, 1098000, points);
		ActivityHome home = t.guestAtHome();
		WeekTournamentBuyinActivity gold = t.goldBuyin(home);
		WeekSteps.clickText(gold.getWindow().getDecorView(), "Top 100");
		Top100LeadersActivity top = t.driver.follow(gold, Top100LeadersActivity.class, 5000);
		Map<Integer, String> byPoints = new HashMap<>();
		for (int i = 0; i < players.length; i++) {
			byPoints.put(points[i], players[i].name);
		}
		assertEquals(byPoints.get(250), AppDriver.text(top, R.id.nameView1));
		assertEquals(byPoints.get(240), AppDriver.text(top, R.id.nameView2));
		assertEquals(byPoints.get(230), AppDriver.text(top, R.id.nameView3));
		// 250 points: past the last ring level (150)
		assertEquals("5", AppDriver.text(top, R.id.ringView1));
		ListView list = top.findViewById(R.id.listview);
		assertEquals(22, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(byPoints.get(220), ((android.widget.TextView) row.findViewById(R.id.nameView)).getText().toString());
	}
}
