/*
 * Logs in a guest, buys into the gold week room through the shared WeekSteps helpers, and plays
 * the table to its end by moving all-in on each of the user's turns. The loop alternates between
 * t.table, which idles the main looper and steps the table's frames, and clicks on the game room's
 * buttons. placed, myTurn and enabled only read the room's views and the latest dialog to decide
 * when to act and when to stop. At the end, the winning or losing branch is picked from which
 * result is showing, and the test checks the gold, the week points and the seat's release.
 */
package com.syvitia.pokerdeluxe.modules.week_winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.game_room.DialogWeekWinnerResultBad;
import com.syvitia.pokerdeluxe.modules.game_room.DialogWeekWinnerResultGood;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.VerticalProgressSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Table;
import standin.WeekTournament;

/** buy in to a week table for its gold fee, play its tournament to the end, and its result. */
@RunWith(RobolectricTestRunner.class)
public class WeekTableTest {

	@Test
	public void buyInPlayToTheEndAndSeeThePlace() throws Exception {
		WeekSteps t = new WeekSteps();
		ActivityHome home = t.guestAtHome();
		int gold = t.account.gold;
		// The week points are read before play so the gain can be worked out at the end.
		int points = WeekTournament.score(1098000, t.account.iggId);
		WeekTournamentBuyinActivity buyin = t.goldBuyin(home);
		ActivityGameRoom room = t.buyIn(buyin);
		// 8586 → the 5-gold fee paid, a seat at a five-seat week table (room type 50) with its tournament chips
		assertTrue(t.table(() -> GameRoomMgr.getInstance().getRoleMainPlayerSeatId() >= 0, 10000));
		Table.Room server = Table.roomOf(t.account.userId);
		assertEquals(50, server.kind.roomType);
		assertTrue(GameRoomMgr.getInstance().isWeekWinnerRoom());
		assertEquals(gold - 5, t.account.gold);
		int seat = GameRoomMgr.getInstance().getRoleMainPlayerSeatId();
		// The seat is read inside Table.run, and get() waits for the future, so the assertion sees
		// the value the lambda produced; stack and total are summed before the compare.
		java.util.concurrent.CompletableFuture<Long> chips = new java.util.concurrent.CompletableFuture<>();
		Table.run(() -> chips.complete(server.seats[seat].stack + server.seats[seat].total));
		assertEquals(WeekTournament.START_STACK, (long) chips.get());

		// all-in whenever it is the user's turn, until the table gives the user his place (2074)
		Table.botDelayMs = 50;
		Table.nextHandDelayMs = 1500;
		while (!placed(room)) {
			// Each round waits for either the end or the user's turn; an end seen here leaves the
			// loop before any button is touched.
			assertTrue(t.table(() -> placed(room) || myTurn(room), 60000));
			if (placed(room)) {
				break;
			}
			// When raise is possible, it is clicked twice around setting the vertical seek bar to
			// 100, the full amount.
			if (enabled(room, R.id.game_room_op_raise)) {
				t.driver.click(room, R.id.game_room_op_raise);
				((VerticalProgressSeekBar) room.findViewById(R.id.game_room_verticalseekbar)).setProgress(100);
				t.driver.click(room, R.id.game_room_op_raise);
			} else {
				// Without raise, call-any is used when enabled and check otherwise, so the hand
				// still moves on.
				t.driver.click(room, enabled(room, R.id.game_room_op_callany) ? R.id.game_room_op_callany
						: R.id.game_room_op_check);
			}
			// Waiting until the turn has passed keeps the next round from acting twice on the same
			// turn.
			assertTrue(t.table(() -> !myTurn(room) || placed(room), 10000));
		}
		// The points gained in this game alone, used by both branches.
		int won = WeekTournament.score(1098000, t.account.iggId) - points;
		Dialog d = ShadowDialog.getLatestDialog();
		System.out.println("WEEK points=" + won + " gold=" + t.account.gold);
		// The good dialog showing marks a 1st place; any other end falls to the else branch.
		if (d instanceof DialogWeekWinnerResultGood && d.isShowing()) {
			// the winner: 1st, the table's fees (four entrants × 5 gold), ten points for each player beaten
			assertEquals("Congratulations! You finished 1st.", ((TextView) d.findViewById(R.id.dialog_week_winner_result_good_place)).getText().toString());
			assertEquals(StringUtil.getValueWithUnit(20), ((TextView) d.findViewById(R.id.dialog_week_winner_result_good_rewards)).getText().toString());
			assertEquals("Gold", ((TextView) d.findViewById(R.id.tv_unit)).getText().toString());
			assertEquals(gold - 5 + 20, t.account.gold);
			assertEquals(30, won);
		} else {
			// out before the end: the place with the offer to buy in again; the table sends him away
			String text = AppDriver.text(room, R.id.msg_view);
			// Each player beaten adds 10 points, so won 20 gives place 4 − 2 = 2, read below from
			// places[1]; won 0 gives place 4.
			int place = 4 - won / 10;
			String[] places = room.getResources().getStringArray(R.array.sng_place);
			assertEquals(room.getString(R.string.game_room_week_winner_buyin, places[place - 1]), text);
			assertEquals(gold - 5, t.account.gold);
			// The bad-result dialog must repeat the panel's text word for word, and closing it
			// finishes the game room.
			assertTrue(t.driver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogWeekWinnerResultBad, 5000));
			assertEquals(text, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_result_bad_place)).getText().toString());
			t.driver.clickInDialog(R.id.dialog_btn_close);
			assertTrue(room.isFinishing());
		}
		assertEquals(null, Table.roomOf(t.account.userId));
	}

	/**
	 * Ended means the good dialog is showing or the msg_view panel is shown; && binds tighter than
	 * ||, so each side is a whole test.
	 */
	static boolean placed(ActivityGameRoom room) {
		Dialog d = ShadowDialog.getLatestDialog();
		View panel = room.findViewById(R.id.msg_view);
		return d instanceof DialogWeekWinnerResultGood && d.isShowing() || panel != null && panel.isShown();
	}

	/**
	 * Counted as the user's turn when fold is enabled and its fold_txt label is not visible.
	 */
	static boolean myTurn(ActivityGameRoom room) {
		return enabled(room, R.id.game_room_op_fold)
				&& room.findViewById(R.id.game_room_op_fold_txt).getVisibility() != View.VISIBLE;
	}

	/**
	 * A missing view counts as disabled, so the loop never clicks a button the layout lacks.
	 */
	static boolean enabled(android.app.Activity a, int id) {
		View v = a.findViewById(id);
		return v != null && v.isEnabled();
	}
}
