package com.syvitia.pokerdeluxe.modules.week_winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.Account;
import standin.WeekTournament;

/** the week tournament's buy-in screens (gold and chip rooms: room info, countdown, award, ranks) and the top 100. */
@RunWith(RobolectricTestRunner.class)
public class WeekTournamentBuyinTest {

	/** Players of the stand-in with this week's scores in a room. */
	static Account[] ranked(WeekSteps t, int room, int... points) {
		Account[] out = new Account[points.length];
		Map<Long, Integer> m = WeekTournament.scores.computeIfAbsent(room, k -> new java.util.concurrent.ConcurrentHashMap<>());
		m.clear();
		for (int i = 0; i < points.length; i++) {
			out[i] = t.driver.server.newAccount();
			out[i].name = "Week" + room % 100000 + "_" + i;
			m.put(out[i].iggId, points[i]);
		}
		return out;
	}

	@Test
	public void goldAndChipRoomsShowTheirRoomRanksAndFee() throws Exception {
		WeekSteps t = new WeekSteps();
		ranked(t, 1098000, 40, 20);
		ranked(t, 1090000);
		ActivityHome home = t.guestAtHome();
		WeekTournament.scores.get(1090000).put(t.account.iggId, 35);

		WeekTournamentBuyinActivity gold = t.goldBuyin(home);
		assertEquals("Week Tournament", AppDriver.text(gold, R.id.tv_title));
		// the diamond room (tab 0): its award, its 5-gold fee, and the guest not ranked there
		assertEquals(StringUtil.getValueWithUnit(WeekTournament.award(1098000)) + " Gold", AppDriver.text(gold, R.id.winner_win_award));
		assertEquals("Buy-in " + StringUtil.getValueWithUnit(5) + " Gold", AppDriver.text(gold, R.id.btn_buyin));
		assertEquals("0/10", AppDriver.text(gold, R.id.exp_progress_text));
		assertEquals("Ring Lv.0, not ranked yet", AppDriver.text(gold, R.id.playerprofile_rings));
		// the countdown to the week's end
		String timer = AppDriver.text(gold, R.id.timerView);
		assertTrue(timer, timer.length() > 0 && !timer.equals("00:00:00"));
		assertEquals(2, HandlerWeekTournament.getInstance().getLastRankInfo().getNetScoreRoomRankDataList().size());

		// the bronze tab (the second button of the gold screen): 2 gold, and the guest ranked 1st with 35 points
		gold.findViewById(R.id.btn2).performClick();
		assertTrue(t.driver.idleUntil(() -> Integer.valueOf(1090000).equals(gold.findViewById(R.id.btn_buyin).getTag()), 10000));
		assertTrue(t.driver.idleUntil(() -> AppDriver.text(gold, R.id.btn_buyin).endsWith(" 2 Gold"), 5000));
		assertEquals("5/30", AppDriver.text(gold, R.id.exp_progress_text));
		assertEquals("Ring Lv.2, rank 1st", AppDriver.text(gold, R.id.playerprofile_rings));
		gold.onBackClicked(null);

		WeekSteps.clickText(home.getWindow().getDecorView(), "Chip Championship");
		WeekTournamentBuyinActivity chips = t.driver.follow(home, WeekTournamentBuyinActivity.class, 5000);
		assertTrue(t.driver.idleUntil(() -> chips.findViewById(R.id.btn_buyin).getTag() != null, 10000));
		assertEquals("Week Chip Tournament", AppDriver.text(chips, R.id.tv_title));
		int room = (Integer) chips.findViewById(R.id.btn_buyin).getTag();
		assertEquals(1078000, room);
		assertEquals(StringUtil.getValueWithUnit(WeekTournament.award(room)) + " Chips", AppDriver.text(chips, R.id.winner_win_award));
		assertEquals("Buy-in " + StringUtil.getValueWithUnit(10000) + " Chips", AppDriver.text(chips, R.id.btn_buyin));
		// all four chip rooms have a tab
		for (int id : new int[] { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4 }) {
			assertEquals(View.VISIBLE, chips.findViewById(id).getVisibility());
		}
	}
}
