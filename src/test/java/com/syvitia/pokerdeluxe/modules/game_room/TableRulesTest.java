package com.syvitia.pokerdeluxe.modules.game_room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.room_list.ActivityNewNormalRoomBuyIn;
import com.syvitia.pokerdeluxe.modules.room_list.ActivitySecondNewNormalRoomBuyIn;
import com.syvitia.pokerdeluxe.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Table;

/** The buy-in's chip limits, standing up, and a pre-selected Call Any on the user's next turn. */
@RunWith(RobolectricTestRunner.class)
public class TableRulesTest {

	@Test
	public void buyInIsCappedByTheChipsAndCallAnyNeverFolds() throws Exception {
		TableSteps t = new TableSteps();
		ActivityHome home = t.guestAtHome();
		long chips = t.account.chips;
		TableSteps.clickText(home, "Texas Hold'em");
		ActivityNewNormalRoomBuyIn picker = t.driver.follow(home, ActivityNewNormalRoomBuyIn.class, 5000);
		for (int i = 0; i < 3; i++) {
			t.driver.click(picker, R.id.dialogbuyin_btn_add);
		}
		// a stake whose max buy-in is above the chips: "max buy-in" offers only Add Chips
		Table.Kind kind = Table.kind(1000 + 100 * 9 + 30, 0, 9);
		assertTrue(kind.maxBuyIn > chips && kind.minBuyIn <= chips);
		t.driver.click(picker, R.id.ckMaxBuyIn);
		assertEquals(View.GONE, picker.findViewById(R.id.dialogbuyin_ok).getVisibility());
		assertEquals(View.VISIBLE, picker.findViewById(R.id.dialogbuyin_addchips).getVisibility());
		t.driver.click(picker, R.id.ckMaxBuyIn);
		t.driver.click(picker, R.id.dialogbuyin_ok);
		ActivitySecondNewNormalRoomBuyIn amount = t.driver.follow(picker, ActivitySecondNewNormalRoomBuyIn.class, 5000);
		t.driver.click(amount, R.id.dialogbuyin_ok);
		ActivityGameRoom room = t.driver.follow(amount, ActivityGameRoom.class, 5000);
		TableSteps.showSurface(room);
		assertTrue(t.until(() -> GameRoomMgr.getInstance().getRoleMainPlayerSeatId() >= 0
				&& room.findViewById(R.id.game_room_loading_panel).getVisibility() != View.VISIBLE, 10000));
		assertEquals(chips - kind.minBuyIn, t.account.chips);

		// stand up from the menu (once the seats have turned): the stack goes back to the account
		assertTrue(t.until(() -> !com.syvitia.pokerdeluxe.modules.graphics.GameRoom.getInstance().isRotating(), 10000));
		TableSteps.clickText(room, "Menu");
		t.driver.click(room, R.id.layout_game_room_standup);
		assertTrue(t.until(() -> GameRoomMgr.getInstance().getRoleMainPlayerSeatId() == -1
				&& RoleMainPlayer.getInstance().getChips() == t.account.chips, 10000));
		long have = t.account.chips;

		// sitting again: DialogBuyin's top and default are the chips held, not the table's max
		int seat = GameRoomMgr.getInstance().findEmptySeatId();
		TableSteps.tapSeat(room, seat);
		assertTrue(t.until(() -> ShadowDialog.getLatestDialog() instanceof DialogBuyin
				&& ShadowDialog.getLatestDialog().isShowing(), 5000));
		assertEquals("$" + StringUtil.getValueAuto1M(have), ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.dialogbuyin_max_range)).getText().toString());
		t.driver.clickInDialog(R.id.dialogbuyin_ok);
		assertTrue(t.until(() -> GameRoomMgr.getInstance().getRoleMainPlayerSeatId() == seat, 5000));
		assertEquals(0, t.account.chips);

		// Call Any, chosen while others act, is sent on the user's turn: a call or a check, never a fold
		Table.Room server = Table.roomOf(t.account.userId);
		Table.botDelayMs = 400;
		Table.Seat mine = server.seats[seat];
		int armed = 0;
		for (int tries = 0; tries < 12 && armed < 2; tries++) {
			assertTrue(t.until(() -> QuickPlayTest.myTurn(room) || preSelectable(room), 30000));
			int before = mine.acts;
			if (QuickPlayTest.myTurn(room)) {
				t.driver.click(room, TableSteps.enabled(room, R.id.game_room_op_check) ? R.id.game_room_op_check
						: R.id.game_room_op_callany);
			} else {
				t.driver.click(room, R.id.game_room_op_callany);
				armed++;
			}
			assertTrue(t.until(() -> mine.acts > before || !mine.inHand, 40000));
			if (mine.acts > before) {
				assertNotEquals(-1, mine.lastOp);
				assertNotEquals(3, mine.lastOp);
			}
		}
		assertEquals(2, armed);
		room.onBackPressed();
		t.driver.clickInDialog(R.id.dialog_leave_table_confirm);
		assertTrue(t.until(() -> Table.roomOf(t.account.userId) == null, 5000));
	}

	/** The pre-select buttons show (the user is in the hand, another seat acts). */
	static boolean preSelectable(ActivityGameRoom room) {
		return TableSteps.enabled(room, R.id.game_room_op_callany)
				&& room.findViewById(R.id.game_room_op_callany_txt).getVisibility() == View.VISIBLE;
	}
}
