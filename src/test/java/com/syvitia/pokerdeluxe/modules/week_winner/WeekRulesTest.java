package com.syvitia.pokerdeluxe.modules.week_winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreGold;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Table;

/** rules: buying in again checks the room's own currency (gold for gold rooms, chips for chip rooms). */
@RunWith(RobolectricTestRunner.class)
public class WeekRulesTest {

	@Test
	public void playingAgainChecksTheRoomsOwnCurrency() throws Exception {
		WeekSteps t = new WeekSteps();
		ActivityHome home = t.guestAtHome();
		long chips = t.account.chips;
		// two 5-gold buy-ins of the diamond gold room, each left at once (its chips given up)
		for (int i = 0; i < 2; i++) {
			WeekTournamentBuyinActivity buyin = t.goldBuyin(home);
			ActivityGameRoom room = t.buyIn(buyin);
			assertTrue(t.table(() -> GameRoomMgr.getInstance().getRoleMainPlayerSeatId() >= 0, 10000));
			room.onBackPressed();
			t.driver.clickInDialog(R.id.dialog_leave_table_confirm);
			assertTrue(t.driver.idleUntil(() -> Table.roomOf(t.account.userId) == null, 5000));
			buyin.onBackClicked(null);
		}
		assertEquals(0, t.account.gold);
		assertEquals(chips, t.account.chips);
		assertTrue(t.driver.idleUntil(() -> RoleMainPlayer.getInstance().getFeeValue(1) == 0, 5000));

		// play again in the gold room: no gold left, so the gold shop is offered (the chips don't count)
		assertEquals(1098000, HandlerWeekTournament.getInstance().getLastFirstRoomId());
		assertFalse(HandlerWeekTournament.getInstance().checkEnought(home));
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogMoreGold);
		ShadowDialog.getLatestDialog().dismiss();
		// in a chip room the chips pay
		HandlerWeekTournament.getInstance().setLastFirstRoomId(1070000);
		assertTrue(HandlerWeekTournament.getInstance().checkEnought(home));
	}
}
