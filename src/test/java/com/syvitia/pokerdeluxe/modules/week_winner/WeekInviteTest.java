package com.syvitia.pokerdeluxe.modules.week_winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.friend.FriendMgr;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.main_menu.DialogWeekTournamentRoom;
import com.syvitia.pokerdeluxe.modules.mall.ShopSteps;
import com.syvitia.pokerdeluxe.modules.week_tournament_invite.PanelFriendInviteWeekTournament;
import com.syvitia.pokerdeluxe.modules.week_tournament_invite.WeekTournamentInviteMgr;
import com.syvitia.pokerdeluxe.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.Account;
import standin.Social;
import standin.Table;
import standin.WeekTournament;

/** a friend's invite to his week room (8602 → PanelFriendInviteWeekTournament → join), and the room poll (8600 → 8601). */
@RunWith(RobolectricTestRunner.class)
public class WeekInviteTest {

	@Test
	public void aFriendsInviteJoinsHisWeekRoomForItsFee() throws Exception {
		WeekSteps t = new WeekSteps();
		ActivityHome home = t.guestAtHome();
		long friendId = Social.friendsOf(t.account.userId).iterator().next();
		Account friend = t.driver.server.accountByUserId(friendId);
		assertTrue(t.driver.idleUntil(() -> FriendMgr.getInstance().findFriend(friendId) != null, 10000));
		int gold = t.account.gold;

		assertTrue(WeekTournament.invite(friend, t.account.userId, 1098000));
		assertTrue(t.driver.idleUntil(() -> invite(home) != null, 5000));
		PanelFriendInviteWeekTournament panel = invite(home);
		assertEquals(friend.name, ((TextView) panel.findViewById(R.id.nameView)).getText().toString());
		assertEquals("Buy-in " + StringUtil.getValueWithUnit(5) + " Gold", ((TextView) panel.findViewById(R.id.btn_buyin)).getText().toString());

		panel.findViewById(R.id.btn_buyin).performClick();
		ActivityGameRoom room = t.driver.follow(home, ActivityGameRoom.class, 5000);
		WeekSteps.showSurface(room);
		assertTrue(t.table(() -> GameRoomMgr.getInstance().getRoleMainPlayerSeatId() >= 0, 10000));
		assertEquals(1098000, Table.roomOf(t.account.userId).kind.firstRoomId);
		assertEquals(gold - 5, t.account.gold);
		room.onBackPressed();
		t.driver.clickInDialog(R.id.dialog_leave_table_confirm);
		assertTrue(t.driver.idleUntil(() -> Table.roomOf(t.account.userId) == null, 5000));

		// back home, which listens again: the friend's next invite shows there
		assertTrue(t.driver.idleUntil(() -> t.driver.top() == home && invite(home) == null, 5000));
		assertTrue(WeekTournament.invite(friend, t.account.userId, 1098000));
		assertTrue(t.driver.idleUntil(() -> invite(home) != null, 5000));
	}

	/** The invite panel showing on the screen, or null. */
	private static PanelFriendInviteWeekTournament invite(ActivityHome home) {
		PanelFriendInviteWeekTournament p = AppDriver.find(home.getWindow().getDecorView(), PanelFriendInviteWeekTournament.class);
		return p != null && p.isShowing() ? p : null;
	}

	@Test
	public void theRoomPollIsAnsweredButTheHomeCountStaysOff() throws Exception {
		WeekSteps t = new WeekSteps();
		ActivityHome home = t.guestAtHome();
		// a gold week table waiting for players (another player's, who has not started it)
		Table.Room waiting = WeekTournament.openTable(1098000);
		int sent = t.driver.server.tcp.received.getOrDefault(8600, 0);
		// the poll runs every 10 s from the app's start (re-armed here: the test's looper is new)
		WeekTournamentInviteMgr.getmInstance().init();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertTrue(t.driver.idleUntil(() -> t.driver.server.tcp.received.getOrDefault(8600, 0) > sent
				&& WeekTournamentInviteMgr.getmInstance().getLastMsgCastEnterWeekRoom() != null
				&& WeekTournamentInviteMgr.getmInstance().getLastMsgCastEnterWeekRoom().getCount() > 0, 10000));
		// weekTournamentEnable() is false: the home room icon and its count stay hidden
		assertEquals(View.GONE, home.findViewById(R.id.home_week_tournament_room).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.home_week_tournament_room_num).getVisibility());
		// the icon's room list counts the players seated at the waiting table (three stand-ins of five)
		home.onWeekTournamentRoomClicked(null);
		DialogWeekTournamentRoom list = ShopSteps.dialog(t.driver, DialogWeekTournamentRoom.class);
		String rows = ShopSteps.texts(list.getWindow().getDecorView());
		assertTrue(rows, rows.contains("[3/5]"));
		list.dismiss();
		Table.rooms.remove(waiting.id);
	}
}
