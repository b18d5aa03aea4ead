package com.syvitia.pokerdeluxe.modules.game_room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Table;

/** quick play, sit down with a buy-in, play a hand to the showdown, pre-select a fold, leave. */
@RunWith(RobolectricTestRunner.class)
public class QuickPlayTest {

	@Test
	public void quickPlayAHandAndLeave() throws Exception {
		TableSteps t = new TableSteps();
		ActivityHome home = t.guestAtHome();
		long chips = t.account.chips;
		t.driver.click(home, R.id.home_quick_play);
		ActivityGameRoom room = t.driver.follow(home, ActivityGameRoom.class, 10000);
		TableSteps.showSurface(room);
		assertTrue(t.until(() -> room.findViewById(R.id.game_room_loading_panel).getVisibility() != View.VISIBLE, 10000));
		Table.Room server = Table.roomOf(t.account.userId);
		RoomInfo info = GameRoomMgr.getInstance().getRoomInfo();
		assertEquals(server.id, info.getRoomID());
		assertEquals(9, info.getNumSeats());
		// the highest stake whose max buy-in the guest's chips cover, with the stand-in players seated
		for (Table.Kind k : Table.kinds) {
			assertFalse(k.roomType == 0 && k.speedType == 0 && k.seats == 9 && k.maxBuyIn <= chips
					&& k.smallBlind > info.getSmallBlind());
		}
		assertTrue(info.getMaxBuyIn() <= chips);
		Table.Seat bot = server.seats[0];
		assertEquals(bot.account.name, GameRoomMgr.getInstance().findRoomPlayer(bot.account.userId).getName());

		// tap an empty seat on the table → DialogBuyin → sit with the default buy-in
		int seat = GameRoomMgr.getInstance().findEmptySeatId();
		TableSteps.tapSeat(room, seat);
		assertTrue(t.until(() -> ShadowDialog.getLatestDialog() instanceof DialogBuyin
				&& ShadowDialog.getLatestDialog().isShowing(), 5000));
		assertEquals("$" + StringUtil.getValueAuto1M(info.getMinBuyIn()),
				((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogbuyin_min_range)).getText().toString());
		t.driver.clickInDialog(R.id.dialogbuyin_ok);
		long buyIn = info.getDefaultBuyIn();
		assertTrue(t.until(() -> GameRoomMgr.getInstance().getRoleMainPlayerSeatId() == seat, 5000));
		assertEquals(chips - buyIn, t.account.chips);

		// one hand: check or call, raise once on the flop with the seek bar, then check or call to the end
		Table.nextHandDelayMs = 6000;
		Table.botDelayMs = 100;
		int hand = server.hands;
		int turns = 0;
		while (true) {
			assertTrue(t.until(() -> myTurn(room) || server.hands != hand, 30000));
			if (server.hands != hand) {
				break;
			}
			turns++;
			if (server.boardCount == 3 && TableSteps.enabled(room, R.id.game_room_op_raise) && server.seats[seat].lastOp != 3) {
				long before = server.seats[seat].total;
				t.driver.click(room, R.id.game_room_op_raise);
				if (room.isSeekBarVisible()) {
					t.driver.click(room, R.id.game_room_op_raise);
				}
				assertTrue(t.until(() -> server.seats[seat].lastOp == 3 || server.seats[seat].lastOp == 6, 5000));
				assertTrue(server.seats[seat].total > before);
			} else {
				t.driver.click(room, TableSteps.enabled(room, R.id.game_room_op_check) ? R.id.game_room_op_check
						: R.id.game_room_op_callany);
				assertTrue(t.until(() -> !myTurn(room) || server.hands != hand, 5000));
			}
		}
		assertTrue(turns >= 2);
		// the winner's chips and the new stacks as the stand-in holds them
		long won = 0;
		for (int i = 0; i < 9; i++) {
			won += server.won[i];
		}
		assertTrue(won > 0);
		assertTrue(t.until(() -> sameStacks(server), 5000));
		System.out.println("HAND turns=" + turns + " board=" + server.boardCount + " won=" + java.util.Arrays.toString(server.won));
		// the previous-hand panel lists the winners with what they won
		assertTrue(t.until(() -> PreHandMgr.getInstance().hasPreHand(), 15000));
		t.driver.click(room, R.id.btn_previous_hand);
		ListView list = room.findViewById(R.id.game_room_previous_hand_card_list);
		long shown = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			shown += ((PreHandData) list.getAdapter().getItem(i)).bonus;
		}
		assertEquals(won, shown);
		room.hidePreviousHandPanel(null);

		// the next hand: Fold, pre-selected while others act (or at once when the user acts first)
		assertTrue(t.until(() -> server.hands == hand + 1 && server.running, 15000));
		assertTrue(t.until(() -> TableSteps.enabled(room, R.id.game_room_op_fold), 10000));
		boolean preSelected = !myTurn(room);
		t.driver.click(room, R.id.game_room_op_fold);
		assertTrue(t.until(() -> server.seats[seat].lastOp == -1, 30000));
		System.out.println("FOLD pre-selected=" + preSelected);
		long stackNow = server.seats[seat].stack;
		// leave: back → DialogLeaveTable → home with the chips the stand-in holds
		room.onBackPressed();
		t.driver.clickInDialog(R.id.dialog_leave_table_confirm);
		assertTrue(room.isFinishing());
		assertTrue(t.until(() -> Table.roomOf(t.account.userId) == null, 5000));
		assertEquals(chips - buyIn + stackNow, t.account.chips);
		assertTrue(t.until(() -> RoleMainPlayer.getInstance().getChips() == t.account.chips, 5000));
		assertEquals("$" + StringUtil.getValueWithComma(t.account.chips), AppDriver.text(home, R.id.home_chips));
	}

	/** The op bar offers the user's own turn (manual buttons, no pre-select hints). */
	public static boolean myTurn(ActivityGameRoom room) {
		return TableSteps.enabled(room, R.id.game_room_op_fold)
				&& room.findViewById(R.id.game_room_op_fold_txt).getVisibility() != View.VISIBLE;
	}

	static boolean sameStacks(Table.Room server) {
		for (int i = 0; i < 9; i++) {
			SeatInfo s = GameRoomMgr.getInstance().getSeatInfo(i);
			if (s == null || server.seats[i].account != null && s.getChipRemain() != server.seats[i].stack) {
				return false;
			}
		}
		return true;
	}
}
