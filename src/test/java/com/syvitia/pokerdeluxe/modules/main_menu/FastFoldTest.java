package com.syvitia.pokerdeluxe.modules.main_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.syvitia.pokerdeluxe.DialogFastFold;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.game_room.QuickPlayTest;
import com.syvitia.pokerdeluxe.modules.game_room.TableSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Table;

/** home → fast fold (the tip on the first visit) → buy-in → a fast-fold hand; a fold moves the user to a new hand. */
@RunWith(RobolectricTestRunner.class)
public class FastFoldTest {

	@Test
	public void foldMovesToANewHand() throws Exception {
		TableSteps t = new TableSteps();
		ActivityHome home = t.guestAtHome();
		t.driver.click(home, R.id.layout_home_viproom);
		ActivityFastFold fastFold = t.driver.follow(home, ActivityFastFold.class, 5000);
		assertTrue(t.driver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogFastFold, 5000));
		t.driver.clickInDialog(R.id.dialog_okay);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogBuyinFastFold);
		// the lowest fast-fold buy-in up to the user's chips, a third of them by default
		assertEquals("$1,000", text(R.id.dialogbuyin_min_range));
		long chips = t.account.chips;
		assertEquals(chips, RoleMainPlayer.getInstance().getChips());
		t.driver.clickInDialog(R.id.dialogbuyin_ok);
		ActivityGameRoom room = t.driver.follow(fastFold, ActivityGameRoom.class, 5000);
		TableSteps.showSurface(room);
		assertTrue(t.until(() -> GameRoomMgr.getInstance().getRoleMainPlayerSeatId() >= 0, 10000));
		Table.Room first = Table.roomOf(t.account.userId);
		assertEquals(30, GameRoomMgr.getInstance().getRoomInfo().getRoomType());
		// the default buy-in: a third of the user's chips when the dialog opened
		long buyIn = first.seats[GameRoomMgr.getInstance().getRoleMainPlayerSeatId()].stack;
		assertTrue(Math.abs(chips / 3 - buyIn) <= 1000);
		assertEquals(chips - buyIn, t.account.chips);

		// in the hand, Fold (the fast-fold button while others act, or Fold on the user's turn)
		Table.botDelayMs = 300;
		int seat = Table.seatOf(first, t.account);
		assertTrue(t.until(() -> first.running && first.seats[seat].inHand
				&& TableSteps.enabled(room, R.id.game_room_op_fold), 15000));
		boolean ownTurn = QuickPlayTest.myTurn(room);
		long stack = first.seats[seat].stack;
		t.driver.click(room, R.id.game_room_op_fold);
		assertTrue(t.until(() -> {
			Table.Room now = Table.roomOf(t.account.userId);
			return now != null && now != first && GameRoomMgr.getInstance().getRoomInfo().getRoomID() == now.id
					&& GameRoomMgr.getInstance().getRoleMainPlayerSeatId() >= 0;
		}, 10000));
		Table.Room next = Table.roomOf(t.account.userId);
		assertNotEquals(first.id, next.id);
		int nextSeat = Table.seatOf(next, t.account);
		assertEquals(stack, next.seats[nextSeat].stack);
		assertEquals(-1, first.seats[seat].lastOp);
		// a new hand deals the user in at the new table
		assertTrue(t.until(() -> next.running && next.seats[nextSeat].inHand, 10000));
		System.out.println("FASTFOLD own turn=" + ownTurn + " " + first.id + " -> " + next.id + " stack=" + stack);
	}

	/** The tip shows until "play now" is chosen once (closing it doesn't play); "play now" opens the buy-in once. */
	@Test
	public void tipUntilPlayNow() throws Exception {
		TableSteps t = new TableSteps();
		ActivityHome home = t.guestAtHome();
		t.driver.click(home, R.id.layout_home_viproom);
		ActivityFastFold first = t.driver.follow(home, ActivityFastFold.class, 5000);
		assertTrue(t.driver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogFastFold, 5000));
		t.driver.clickInDialog(R.id.dialog_close);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogFastFold);
		first.finish();

		t.driver.click(home, R.id.layout_home_viproom);
		ActivityFastFold second = t.driver.follow(home, ActivityFastFold.class, 5000);
		assertTrue(t.driver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogFastFold
				&& ShadowDialog.getLatestDialog().isShowing(), 5000));
		int shown = ShadowDialog.getShownDialogs().size();
		t.driver.clickInDialog(R.id.dialog_okay);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogBuyinFastFold);
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		t.driver.clickInDialog(R.id.dialogbuyin_close);
		assertTrue(second.isFinishing());

		t.driver.click(home, R.id.layout_home_viproom);
		t.driver.follow(home, ActivityFastFold.class, 5000);
		assertTrue(t.driver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogBuyinFastFold
				&& ShadowDialog.getLatestDialog().isShowing(), 5000));
	}

	static String text(int id) {
		return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}
}
