package com.syvitia.pokerdeluxe.modules.room_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.event.ActivityEvent;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.game_room.TableSteps;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.mvp_store.DialogUnVip;
import com.syvitia.pokerdeluxe.msg.NetRoomInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.RoomLists;
import standin.Table;

/**
 * VIP list: 2002 type 30 → the rooms; a user who isn't VIP gets DialogUnVip; a VIP's "play now"
 * (2005 -100) seats him at a VIP table, a tap on a row joins that room. Nothing in the app opens this
 * list (home's VIP-room button opens fast fold; ActivityHome.onVipRoomClicked() is unused), so the test
 * starts it from home as that method would.
 */
@RunWith(RobolectricTestRunner.class)
public class VipRoomListTest {

	@Test
	public void vipListUnVipDialogAndPlayNow() throws Exception {
		TableSteps t = new TableSteps();
		t.guestAtHome();
		ActivityRoomListVip vip = Robolectric.buildActivity(ActivityRoomListVip.class).setup().get();
		ListView list = vip.findViewById(android.R.id.list);
		assertTrue(t.driver.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000));
		// the VIP rooms the stand-in holds, those with at least 7 players on 9 seats (the config's limit)
		int shown = 0;
		for (Table.Room r : Table.rooms.values()) {
			int players = 0;
			for (Table.Seat st : r.seats) {
				players += st.account != null ? 1 : 0;
			}
			shown += r.kind.roomType == 30 && players >= 7 ? 1 : 0;
		}
		assertEquals(shown, list.getAdapter().getCount());
		NetRoomInfo row = (NetRoomInfo) list.getAdapter().getItem(0);
		assertEquals(30, row.roomType);

		// not VIP: a row or "play now" → DialogUnVip → the VIP event page
		shadowOf(list).performItemClick(0);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogUnVip && ShadowDialog.getLatestDialog().isShowing());
		t.driver.clickInDialog(R.id.dialog_unvip_close);
		t.driver.click(vip, R.id.lobby_vip_playnow);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		t.driver.clickInDialog(R.id.dialog_unvip_okay);
		Intent event = shadowOf(vip).getNextStartedActivity();
		assertEquals(ActivityEvent.class.getName(), event.getComponent().getClassName());
		assertEquals(2, event.getIntExtra("EVENT_TAG", 0));

		// VIP (8413): a row opens that room; "play now" sends -100 and the stand-in seats him at a VIP table
		RoomLists.grantVip(t.account.userId, 3600);
		assertTrue(t.driver.idleUntil(() -> RoleMainPlayer.getInstance().isVip(), 5000));
		shadowOf(list).performItemClick(0);
		assertEquals(row.roomID, shadowOf(vip).getNextStartedActivity().getIntExtra("key_room_id", 0));
		t.driver.click(vip, R.id.lobby_vip_playnow);
		ActivityGameRoom room = t.driver.follow(vip, ActivityGameRoom.class, 5000);
		TableSteps.showSurface(room);
		assertTrue(t.until(() -> room.findViewById(R.id.game_room_loading_panel).getVisibility() != View.VISIBLE, 10000));
		Table.Room server = Table.roomOf(t.account.userId);
		assertEquals(server.id, GameRoomMgr.getInstance().getRoomInfo().getRoomID());
		assertEquals(30, GameRoomMgr.getInstance().getRoomInfo().getRoomType());
		// the highest VIP stake whose minimum buy-in the user's chips cover
		for (Table.Kind k : Table.kinds) {
			assertTrue(k.roomType != 30 || k.minBuyIn > t.account.chips || k.smallBlind <= server.kind.smallBlind);
		}
	}
}
