package com.syvitia.pokerdeluxe.modules.game_room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.room_list.ActivityNewNormalRoomBuyIn;
import com.syvitia.pokerdeluxe.modules.room_list.ActivitySecondNewNormalRoomBuyIn;
import com.syvitia.pokerdeluxe.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Table;

/** the hold'em picker (stake from the 8605 list, then the amount) takes the player to that table. */
@RunWith(RobolectricTestRunner.class)
public class HoldemPickerTest {

	@Test
	public void pickAStakeAndAmountAndSitAtThatTable() throws Exception {
		TableSteps t = new TableSteps();
		ActivityHome home = t.guestAtHome();
		long chips = t.account.chips;
		TableSteps.clickText(home, "Texas Hold'em");
		ActivityNewNormalRoomBuyIn picker = t.driver.follow(home, ActivityNewNormalRoomBuyIn.class, 5000);
		// 5 seats instead of 9, normal speed, then the third stake
		View seats = picker.findViewById(R.id.swtich_view_number);
		// The tap lands at the switch's horizontal middle, halfway down its height.
		tap(seats, seats.getWidth() / 2f);
		t.driver.click(picker, R.id.dialogbuyin_btn_add);
		t.driver.click(picker, R.id.dialogbuyin_btn_add);
		Table.Kind kind = null;
		for (Table.Kind k : Table.kinds) {
			// The loop keeps the last match; if no kind matches, kind stays null and the next
			// assertion throws a NullPointerException.
			if (k.roomType == 0 && k.speedType == 0 && k.seats == 5 && k.titleId == 2) {
				kind = k;
			}
		}
		// The stakes label pairs the small blind with twice it as the big blind.
		assertEquals(StringUtil.formatPersent(kind.smallBlind, 2 * kind.smallBlind),
				AppDriver.text(picker, R.id.dialogbuyin_stakes));
		assertEquals(StringUtil.formatPersent(kind.minBuyIn, kind.maxBuyIn), AppDriver.text(picker, R.id.dialogbuyin_buyin));
		t.driver.click(picker, R.id.dialogbuyin_ok);

		// the amount: a quarter of the way from the minimum to the maximum buy-in
		ActivitySecondNewNormalRoomBuyIn amount = t.driver.follow(picker, ActivitySecondNewNormalRoomBuyIn.class, 5000);
		assertEquals("$" + StringUtil.getValueAuto1M(kind.minBuyIn), AppDriver.text(amount, R.id.dialogbuyin_min_range));
		for (int i = 0; i < 25; i++) {
			t.driver.click(amount, R.id.dialogbuyin_btn_add);
		}
		// The test expects 25 presses to land a quarter of the way up the range. For example, with
		// a minimum of 1000 and a maximum of 5000, that gives 0.25 × 4000 + 1000 = 2000.
		long buyIn = (long) (0.25f * (kind.maxBuyIn - kind.minBuyIn) + kind.minBuyIn);
		t.driver.click(amount, R.id.dialogbuyin_ok);

		ActivityGameRoom room = t.driver.follow(amount, ActivityGameRoom.class, 5000);
		TableSteps.showSurface(room);
		// The seat id is only 0 or more once the server has seated the player; until() also runs
		// the table's frames meanwhile.
		assertTrue(t.until(() -> GameRoomMgr.getInstance().getRoleMainPlayerSeatId() >= 0, 10000));
		Table.Room server = Table.roomOf(t.account.userId);
		assertEquals(kind, server.kind);
		assertEquals(server.id, GameRoomMgr.getInstance().getRoomInfo().getRoomID());
		assertEquals(5, GameRoomMgr.getInstance().getNumSeats());
		// the chosen amount went from the account to the seat (a blind may already be out)
		assertEquals(chips - buyIn, t.account.chips);
		int seat = GameRoomMgr.getInstance().getRoleMainPlayerSeatId();
		assertEquals(t.account, server.seats[seat].account);
		assertTrue(t.until(() -> room.findViewById(R.id.game_room_loading_panel).getVisibility() != View.VISIBLE
				&& !com.syvitia.pokerdeluxe.modules.graphics.GameRoom.getInstance().isRotating(), 5000));

		room.onBackPressed();
		t.driver.clickInDialog(R.id.dialog_leave_table_confirm);
		// The server drops the guest's room once leaving is confirmed, so no later test finds this
		// account seated.
		assertTrue(t.until(() -> Table.roomOf(t.account.userId) == null, 5000));
	}

	/** A finger down and up on the switch, as a user flips it. */
	static void tap(View v, float x) {
		// Both events use one timestamp as their down time and event time.
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, v.getHeight() / 2f, 0));
	}
}
