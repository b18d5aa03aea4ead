package com.syvitia.pokerdeluxe.modules.week_winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.DialogNoticeBuy;
import com.syvitia.pokerdeluxe.DialogWeekTournamentResult;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Table;
import standin.WeekTournament;

/** the week's end (8575 → DialogWeekTournamentResult), the ticket it gives (8603, 8200) and a buy-in paid with it. */
@RunWith(RobolectricTestRunner.class)
public class WeekResultsTest {

	static <T extends Dialog> T shown(Class<T> type) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing()) {
				return type.cast(d);
			}
		}
		return null;
	}

	@Test
	public void theWeeksEndTellsThePlaceAndItsTicketPaysABuyIn() throws Exception {
		WeekSteps t = new WeekSteps();
		WeekTournamentBuyinTest.ranked(t, 1078000, 80);
		ActivityHome home = t.guestAtHome();
		WeekTournament.scores.get(1078000).put(t.account.iggId, 50);
		int gold = t.account.gold;

		// the week ends: 2nd of the diamond chip room, and a bronze-room ticket
		WeekTournament.weekEndMs = System.currentTimeMillis();
		assertTrue(t.driver.idleUntil(() -> shown(DialogWeekTournamentResult.class) != null && shown(DialogNoticeBuy.class) != null, 10000));
		assertEquals("You finished 2nd this week in the Diamond chip room.",
				((TextView) shown(DialogWeekTournamentResult.class).findViewById(R.id.dialog_week_winner_result_good_place)).getText().toString());
		assertEquals("You received 1 Bronze ticket(s)!",
				((TextView) shown(DialogNoticeBuy.class).findViewById(R.id.dialog_notice_msg)).getText().toString());
		// a new week: scores start again, its countdown is a week long
		assertNull(WeekTournament.scores.get(1078000));
		assertTrue(WeekTournament.weekEndMs > System.currentTimeMillis() + 6L * 24 * 3600 * 1000);
		shown(DialogNoticeBuy.class).dismiss();
		shown(DialogWeekTournamentResult.class).dismiss();

		// the gold screen's bronze tab shows the ticket, and the buy-in is one ticket
		WeekTournamentBuyinActivity buyin = t.goldBuyin(home);
		buyin.findViewById(R.id.btn2).performClick();
		assertTrue(t.driver.idleUntil(() -> Integer.valueOf(1090000).equals(buyin.findViewById(R.id.btn_buyin).getTag()), 10000));
		assertEquals("X1", AppDriver.text(buyin, R.id.tvTicket));
		assertEquals("Buy-in 1 Ticket", AppDriver.text(buyin, R.id.btn_buyin));

		// the buy-in takes the ticket, not gold
		ActivityGameRoom room = t.buyIn(buyin);
		assertTrue(t.table(() -> GameRoomMgr.getInstance().getRoleMainPlayerSeatId() >= 0, 10000));
		assertEquals(1090000, Table.roomOf(t.account.userId).kind.firstRoomId);
		assertEquals(gold, t.account.gold);
		assertEquals(0, (int) WeekTournament.tickets.get(t.account.userId).get(WeekTournament.BEGINNER_TICKET));

		// leaving gives up the tournament chips
		long chips = t.account.chips;
		room.onBackPressed();
		t.driver.clickInDialog(R.id.dialog_leave_table_confirm);
		assertTrue(t.driver.idleUntil(() -> Table.roomOf(t.account.userId) == null, 5000));
		assertEquals(chips, t.account.chips);
	}
}
