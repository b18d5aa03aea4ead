package com.syvitia.pokerdeluxe.modules.room_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.game_room.DialogGameRankMTT;
import com.syvitia.pokerdeluxe.modules.game_room.DialogSngResultBad;
import com.syvitia.pokerdeluxe.modules.game_room.DialogSngResultGood;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.game_room.QuickPlayTest;
import com.syvitia.pokerdeluxe.modules.game_room.TableSteps;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.widget.SwitchTab;
import com.syvitia.pokerdeluxe.widget.SwitchView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Table;

/**
 * tournaments: Sit&Go (the 8606 list → 8607 → a Sit&Go table → its result, 2074) and Shootout
 * (round 1, 2005 -20, for its 2000 chips → the result, 2173 → DialogGameRankMTT, and the rank, 2056).
 * Each table plays to its end: the stand-in players are kept to one chip between hands so that they go out fast.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentTest {

	@Test
	public void sitNGoToItsResult() throws Exception {
		TableSteps t = new TableSteps();
		ActivityHome home = t.guestAtHome();
		TableSteps.clickText(home, "Tournaments");
		ActivityRoomListTournament list = t.driver.follow(home, ActivityRoomListTournament.class, 5000);
		// the first stake of the chosen speed in the 8606 list, its buy-in and fee
		int speed = ((SwitchView) list.findViewById(R.id.swtich_view_speed)).isCheckLeft() ? 3 : 2;
		Table.Kind kind = null;
		for (Table.Kind k : Table.kinds) {
			if (kind == null && k.roomType == 10 && k.speedType == speed) {
				kind = k;
			}
		}
		// one press of add shows the next of the four stakes ($1K, $5K, $20K, $50K)
		t.driver.click(list, R.id.dialogbuyin_btn_add);
		assertEquals("$5K+$500", AppDriver.text(list, R.id.dialogbuyin_buyin_and_fee));
		// chips that cover the buy-in but not its fee offer more chips instead of Play now
		long chips = t.account.chips;
		RoleMainPlayer.getInstance().setChips(kind.minBuyIn + kind.minBuyIn / 10 - 1);
		t.driver.click(list, R.id.dialogbuyin_btn_dec);
		assertFalse(list.findViewById(R.id.dialogbuyin_ok).isShown());
		assertTrue(list.findViewById(R.id.dialogbuyin_addchips).isShown());
		RoleMainPlayer.getInstance().setChips(chips);
		t.driver.click(list, R.id.dialogbuyin_btn_dec);
		t.driver.click(list, R.id.dialogbuyin_ok);
		ActivityGameRoom room = t.driver.follow(list, ActivityGameRoom.class, 5000);
		TableSteps.showSurface(room);
		assertTrue(t.until(() -> GameRoomMgr.getInstance().getRoleMainPlayerSeatId() >= 0, 10000));
		Table.Room server = Table.roomOf(t.account.userId);
		assertEquals(kind, server.kind);
		assertEquals(10, GameRoomMgr.getInstance().getRoomInfo().getRoomType());
		assertEquals(kind.minBuyIn, server.seats[Table.seatOf(server, t.account)].stack);
		assertEquals(chips - kind.minBuyIn - kind.minBuyIn / 10, t.account.chips);

		playToTheEnd(t, room, server, true, () -> ShadowDialog.getLatestDialog() instanceof DialogSngResultGood);
		// first place: half the prize pool (9 × the buy-in)
		long prize = 9 * kind.minBuyIn / 2;
		assertTrue(t.account.chips >= chips - kind.minBuyIn - kind.minBuyIn / 10 + prize);
		String msg = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sng_result_good_msg)).getText().toString();
		System.out.println("SNG " + msg);
		assertTrue(msg, msg.contains("1st") && msg.contains("4.5K"));
	}

	@Test
	public void shootoutRoundOneToItsResult() throws Exception {
		TableSteps t = new TableSteps();
		ActivityHome home = t.guestAtHome();
		TableSteps.clickText(home, "Tournaments");
		ActivityRoomListTournament list = t.driver.follow(home, ActivityRoomListTournament.class, 5000);
		SwitchTab tabs = list.findViewById(R.id.lobby_trmt_switchtab);
		tapTab(tabs, 1);
		// the tab reports the choice once its slide has been drawn to the end
		android.graphics.Canvas canvas = new android.graphics.Canvas(
				android.graphics.Bitmap.createBitmap(tabs.getWidth(), tabs.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
		assertTrue(t.driver.idleUntil(() -> {
			tabs.draw(canvas);
			return list.findViewById(R.id.lobby_tournament_round1_layout_button) != null;
		}, 10000));
		assertEquals(0, RoleMainPlayer.getInstance().getShootoutRank());
		long chips = t.account.chips;
		t.driver.click(list, R.id.lobby_tournament_round1_layout_button);
		ActivityGameRoom room = t.driver.follow(list, ActivityGameRoom.class, 5000);
		TableSteps.showSurface(room);
		assertTrue(t.until(() -> GameRoomMgr.getInstance().getRoleMainPlayerSeatId() >= 0, 10000));
		Table.Room server = Table.roomOf(t.account.userId);
		assertEquals(20, GameRoomMgr.getInstance().getRoomInfo().getRoomType());
		assertEquals(chips - 2000, t.account.chips);

		playToTheEnd(t, room, server, true, () -> ShadowDialog.getLatestDialog() instanceof DialogGameRankMTT);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("1st", ((TextView) d.findViewById(R.id.dialog_game_rank_mtt_round1_place)).getText().toString().trim());
		assertTrue(t.driver.idleUntil(() -> RoleMainPlayer.getInstance().getShootoutRank() == 1, 5000));
		assertEquals(1, RoleMainPlayer.getInstance().getShootoutHistoryPlace()[0]);
		assertTrue(t.account.chips >= chips - 2000 + 20000);
		int leaves = t.driver.server.tcp.received.getOrDefault(2005, 0);
		t.driver.clickInDialog(R.id.dialog_game_rank_mtt_lobby);
		assertTrue(t.until(() -> Table.roomOf(t.account.userId) == null, 5000));
		System.out.println("SHOOTOUT 2005 sent on leaving: " + (t.driver.server.tcp.received.getOrDefault(2005, 0) - leaves));

		// round 2 costs the winner of round 1 nothing
		int gold = t.account.gold;
		long chipsNow = t.account.chips;
		t.driver.click(list, R.id.lobby_tournament_round2_layout_button);
		ActivityGameRoom round2 = t.driver.follow(list, ActivityGameRoom.class, 5000);
		TableSteps.showSurface(round2);
		assertTrue(t.until(() -> GameRoomMgr.getInstance().getRoleMainPlayerSeatId() >= 0
				&& Table.roomOf(t.account.userId) != null, 10000));
		assertEquals(1, Table.roomOf(t.account.userId).kind.titleId);
		assertEquals(gold, t.account.gold);
		assertEquals(chipsNow, t.account.chips);
	}

	/** A player who loses his stack leaves a Sit&Go with his place (after those still in) and no prize. */
	@Test
	public void sitNGoOutEarly() throws Exception {
		TableSteps t = new TableSteps();
		ActivityHome home = t.guestAtHome();
		TableSteps.clickText(home, "Tournaments");
		ActivityRoomListTournament list = t.driver.follow(home, ActivityRoomListTournament.class, 5000);
		t.driver.click(list, R.id.dialogbuyin_ok);
		ActivityGameRoom room = t.driver.follow(list, ActivityGameRoom.class, 5000);
		TableSteps.showSurface(room);
		assertTrue(t.until(() -> GameRoomMgr.getInstance().getRoleMainPlayerSeatId() >= 0, 10000));
		Table.Room server = Table.roomOf(t.account.userId);
		long chips = t.account.chips;
		playToTheEnd(t, room, server, false, () -> ShadowDialog.getLatestDialog() instanceof DialogSngResultBad);
		int place = 1;
		for (Table.Seat st : server.seats) {
			place += st.account != null && st.stack > 0 ? 1 : 0;
		}
		assertTrue(place > 3);
		String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sng_result_bad_place)).getText().toString();
		StringBuilder seats = new StringBuilder();
		for (Table.Seat st : server.seats) {
			seats.append(' ').append(st.account == null ? "-" : (st.bot ? "b" : "U") + st.stack);
		}
		System.out.println("SNG out " + place + ": " + shown + seats);
		assertTrue(shown, shown.contains(place + "th"));
		assertEquals(-1, Table.seatOf(server, t.account));
		assertTrue(t.account.chips < chips + 9 * server.kind.minBuyIn / 5);
	}

	/** The stand-in players (or the user) are kept to one chip; the user checks or calls until cond (the result) holds. */
	static void playToTheEnd(TableSteps t, ActivityGameRoom room, Table.Room server, boolean bots, BooleanSupplier cond) {
		Table.botDelayMs = 50;
		Table.nextHandDelayMs = 500;
		// between hands, the short players are put back to one chip
		Runnable shorten = () -> {
			for (Table.Seat st : server.seats) {
				if (st.account != null && st.bot == bots && !server.running && st.stack > 1) {
					st.stack = 1;
				}
			}
		};
		long end = System.currentTimeMillis() + 150000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				StringBuilder sb = new StringBuilder("hands=" + server.hands + " running=" + server.running);
				for (Table.Seat st : server.seats) {
					sb.append(' ').append(st.account == null ? "-" : (st.bot ? "b" : "U") + st.stack);
				}
				throw new AssertionError(sb.toString());
			}
			t.until(() -> {
				Table.run(shorten);
				return QuickPlayTest.myTurn(room) || cond.getAsBoolean();
			}, 20000);
			if (QuickPlayTest.myTurn(room)) {
				t.driver.click(room, TableSteps.enabled(room, R.id.game_room_op_check) ? R.id.game_room_op_check
						: R.id.game_room_op_callany);
				t.until(() -> !QuickPlayTest.myTurn(room) || cond.getAsBoolean(), 5000);
			}
		}
	}

	/** A finger down and up on a tab of the SwitchTab (found by trying points along it). */
	static void tapTab(SwitchTab tab, int index) {
		for (int y = tab.getHeight() - 1; y > 0 && tab.getSelection() != index; y -= 4) {
			for (int x = 0; x < tab.getWidth() && tab.getSelection() != index; x += 8) {
				long now = SystemClock.uptimeMillis();
				tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
				tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		assertEquals(index, tab.getSelection());
	}
}
