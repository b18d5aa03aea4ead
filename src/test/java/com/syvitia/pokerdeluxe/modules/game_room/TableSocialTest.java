package com.syvitia.pokerdeluxe.modules.game_room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.gift_shop.DialogGiftShop;
import com.syvitia.pokerdeluxe.modules.graphics.GameRoom;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.mall.ShopSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import standin.Account;
import standin.Social;
import standin.Table;
import standin.TableSocial;

/** at a quick-play table with the stand-in's players: chat, emotions, buddies, reports, gifts, chest, levels, bankruptcy, maintenance. */
@RunWith(RobolectricTestRunner.class)
public class TableSocialTest {

	@Test
	public void chatEmotionBuddiesReportAndGifts() throws Exception {
		TableSteps t = new TableSteps();
		ActivityGameRoom room = atTable(t);
		Table.Room server = Table.roomOf(t.account.userId);
		Account bot = server.seats[0].account;

		// watching: a typed line goes through ChatFilter; the stand-in echoes it and a player answers
		room.onShowChatPanelClicked(room.findViewById(R.id.game_room_btn_chat));
		((TextView) room.findViewById(R.id.game_room_chatinput)).setText("hi you idiot");
		room.onSendClicked(null);
		String mine = t.account.name + ": hi you #####";
		assertTrue(t.until(() -> history(room).contains(mine) && history(room).contains(bot.name + ": "), 5000));

		// sitting starts a hand; after it (folded) the next one waits, so no new hand clears the seats' drawings
		Table.botDelayMs = 100;
		Table.nextHandDelayMs = 60000;
		int hand = server.hands;
		int seat = sit(t, room);
		foldUntil(t, room, () -> server.hands > hand);
		// a quick phrase from DialogChat: the history and a bubble over the player's own seat
		room.onQuickChatClicked(null);
		Dialog chat = ShadowDialog.getLatestDialog();
		pick(chat, R.id.dialog_chat_list, 2);
		int own = GameRoom.getInstance().getSeatMapIndex(seat);
		boolean[] bubble = { false };
		assertTrue(t.until(() -> (bubble[0] |= bubbles().containsKey(own))
				&& history(room).contains(t.account.name + ": Nice hand!"), 5000));
		// an emotion from DialogChat: 2050 → 2051 plays on the seat
		room.onEmotionClicked(null);
		pick(ShadowDialog.getLatestDialog(), R.id.dialog_chat_grid, 0);
		assertTrue(t.until(() -> !((List<?>) field(GameRoom.getInstance(), "gameRoomEmotions", "emotions")).isEmpty(), 5000));

		// another seat → DialogOtherPlayerInfo → add buddy: the stand-in player accepts → PanelNewBuddy
		TableSteps.tapSeat(room, 0);
		Dialog info = dialog(t, DialogOtherPlayerInfo.class);
		assertEquals(bot.name, ((TextView) info.findViewById(R.id.dialog_otherplayer_info_name)).getText().toString());
		ShopSteps.tap(t.driver, info.getWindow().getDecorView(), "Add buddy");
		assertTrue(t.until(() -> shown(room, R.id.panel_new_buddy_okay), 5000));
		assertTrue(Social.friendsOf(t.account.userId).contains(bot.userId));

		// report another player's photo: his portrait is replaced
		Account other = server.seats[2].account;
		PlayerInfo otherInfo = GameRoomMgr.getInstance().findRoomPlayer(other.userId);
		Object portrait = otherInfo.getVendorPortrait();
		TableSteps.tapSeat(room, 2);
		info = dialog(t, DialogOtherPlayerInfo.class);
		ShopSteps.tap(t.driver, info.getWindow().getDecorView(), "Report photo");
		assertTrue(MyApplication.getInstance().isReportRoomPlayerPortrait(other.userId));
		assertNotSame(portrait, otherInfo.getVendorPortrait());
		info.dismiss();

		// a gift to that seat: paid (2082), it flies (2113), lands as his trinket (2114 → 2112)
		long chips = t.account.chips;
		TableSteps.tapSeat(room, 2);
		info = dialog(t, DialogOtherPlayerInfo.class);
		ShopSteps.tap(t.driver, info.getWindow().getDecorView(), "Send gift");
		DialogGiftShop shop = ShopSteps.dialog(t.driver, DialogGiftShop.class);
		ShopSteps.tap(t.driver, shop.getWindow().getDecorView(), "Coffee");
		ShopSteps.tap(t.driver, shop.getWindow().getDecorView(), "Buy for Me");
		assertTrue(t.until(() -> GameRoomMgr.getInstance().getSeatInfo(2).getTrinket() == 1002, 10000));
		assertEquals(chips - 500, t.account.chips);
		assertTrue(t.until(() -> RoleMainPlayer.getInstance().getChips() == chips - 500, 5000));
		// he thanks the giver and asks him to be buddies: PanelAcceptBuddy → accept (2020 → 2021)
		assertTrue(t.until(() -> history(room).contains(other.name + ": Thanks!") && shown(room, R.id.panel_accept_buddy_accept), 5000));
		room.findViewById(R.id.panel_accept_buddy_accept).performClick();
		assertTrue(t.until(() -> Social.friendsOf(other.userId).contains(t.account.userId), 5000));
		assertTrue(shown(room, R.id.panel_new_buddy_okay));

		// a gift for everyone seated: the price times the players, a trinket on every seat; the buddy
		// made at seat 0 is a friend to the app now (2023), so his panel no longer offers "Add buddy"
		int players = GameRoomMgr.getInstance().getNumPlayersOnSeat();
		TableSteps.tapSeat(room, 0);
		info = dialog(t, DialogOtherPlayerInfo.class);
		assertEquals(View.GONE, info.findViewById(R.id.dialog_otherplayer_info_add_buddy).getVisibility());
		ShopSteps.tap(t.driver, info.getWindow().getDecorView(), "Send gift");
		shop = ShopSteps.dialog(t.driver, DialogGiftShop.class);
		ShopSteps.tap(t.driver, shop.getWindow().getDecorView(), "Coffee");
		ShopSteps.tap(t.driver, shop.getWindow().getDecorView(), "Buy for Everyone");
		assertTrue(t.until(() -> trinkets(server, 1002) == players, 10000));
		assertEquals(chips - 500 - 500L * players, t.account.chips);
		assertEquals(1002, RoleMainPlayer.getInstance().getTrinket());
		leave(t, room);
		Table.nextHandDelayMs = 2500;
		Table.botDelayMs = 300;
	}

	@Test
	public void chestLevelUpBankruptAndMaintenance() throws Exception {
		TableSocial.chestSecondMs = 0;
		TableSteps t = new TableSteps();
		ActivityGameRoom room = atTable(t);
		Table.Room server = Table.roomOf(t.account.userId);

		// the online chest is open: 2116 → 2117 pays its chips
		long chips = t.account.chips;
		room.onlineChestClicked(null);
		assertTrue(t.until(() -> t.account.chips == chips + 500, 5000));
		assertTrue(t.until(() -> ((TextView) room.findViewById(R.id.game_room_toast_msg_box)).getText().toString()
				.startsWith("You got 500 chips!"), 5000));

		// one hand short of level 2: at the hand's end 2076 levels the player's own seat, 2073 pays
		int seat = sit(t, room);
		t.account.exp = TableSocial.expToNext(1) - 1;
		Table.botDelayMs = 50;
		int hand = server.hands;
		foldUntil(t, room, () -> server.hands > hand);
		assertTrue(t.until(() -> t.account.level == 2, 5000)); // the server ends its hand before the levels
		assertTrue(t.until(() -> GameRoomMgr.getInstance().findRoomPlayer(t.account.userId).getLevel() == 2, 5000));

		// the previous hand's panel
		assertTrue(t.until(() -> PreHandMgr.getInstance().hasPreHand(), 15000));
		t.driver.click(room, R.id.btn_previous_hand);
		assertTrue(room.findViewById(R.id.game_room_previous_hand_card_list).isShown());
		room.hidePreviousHandPanel(null);

		// bankrupt: the player's stack and chips are gone at a hand's end → 2098 → DialogBankrupt
		assertTrue(t.until(() -> server.running, 15000));
		int next = server.hands;
		foldUntil(t, room, () -> !server.seats[seat].inHand);
		Table.run(() -> {
			server.seats[seat].stack = 0;
			t.account.chips = 0;
		});
		assertTrue(t.until(() -> server.hands > next, 40000));
		DialogBankrupt bankrupt = ShopSteps.dialog(t.driver, DialogBankrupt.class);
		assertTrue(((TextView) bankrupt.findViewById(R.id.dialog_bankrupt_money)).getText().toString().contains("2,000"));
		assertTrue(t.account.chips >= 2000);
		bankrupt.dismiss();

		// maintenance: 8409 → DialogMaintenance; OK leaves the table
		TableSocial.maintenance(300);
		DialogMaintenance maintenance = ShopSteps.dialog(t.driver, DialogMaintenance.class);
		assertTrue(((TextView) maintenance.findViewById(R.id.dialog_maintenace_msg)).getText().toString().contains("in 6 minutes"));
		maintenance.findViewById(R.id.dialog_maintenace_ok).performClick();
		assertTrue(room.isFinishing());
		assertTrue(t.until(() -> Table.roomOf(t.account.userId) == null, 5000));
		Table.botDelayMs = 300;
		TableSocial.chestSecondMs = 1000;
	}

	@Test
	public void chatFilterMasksEachListedWord() {
		ChatFilter f = new ChatFilter(org.robolectric.RuntimeEnvironment.getApplication());
		assertEquals("no bad words", f.filter("no bad words"));
		assertEquals("#####", f.filter("idiot"));
		assertEquals("you ##### and #####!", f.filter("you idiot and moron!"));
		assertEquals("######", f.filter("stupid"));
		assertEquals("a ######b", f.filter("a stupidb"));
	}

	// ---- steps ----

	static ActivityGameRoom atTable(TableSteps t) {
		ActivityHome home = t.guestAtHome();
		t.driver.click(home, R.id.home_quick_play);
		ActivityGameRoom room = t.driver.follow(home, ActivityGameRoom.class, 10000);
		TableSteps.showSurface(room);
		assertTrue(t.until(() -> room.findViewById(R.id.game_room_loading_panel).getVisibility() != View.VISIBLE, 10000));
		return room;
	}

	/** Folds at each of the player's turns until cond holds. */
	static void foldUntil(TableSteps t, ActivityGameRoom room, java.util.function.BooleanSupplier cond) {
		while (!cond.getAsBoolean()) {
			assertTrue(t.until(() -> cond.getAsBoolean() || QuickPlayTest.myTurn(room), 40000));
			if (!cond.getAsBoolean()) {
				t.driver.click(room, R.id.game_room_op_fold);
				t.until(() -> !QuickPlayTest.myTurn(room), 5000);
			}
		}
	}

	/** Leaves the table as a user does (back, confirm), so no one is left seated for the next test. */
	static void leave(TableSteps t, ActivityGameRoom room) {
		room.onBackPressed();
		t.driver.clickInDialog(R.id.dialog_leave_table_confirm);
		assertTrue(t.until(() -> Table.roomOf(t.account.userId) == null, 5000));
	}

	/** Sits at the first empty seat with the default buy-in. */
	static int sit(TableSteps t, ActivityGameRoom room) {
		int seat = GameRoomMgr.getInstance().findEmptySeatId();
		TableSteps.tapSeat(room, seat);
		assertTrue(t.until(() -> ShadowDialog.getLatestDialog() instanceof DialogBuyin
				&& ShadowDialog.getLatestDialog().isShowing(), 5000));
		t.driver.clickInDialog(R.id.dialogbuyin_ok);
		assertTrue(t.until(() -> GameRoomMgr.getInstance().getRoleMainPlayerSeatId() == seat, 5000));
		// the table turns the player's seat to the front (what it shows meanwhile is cleared after)
		assertTrue(t.until(() -> !(Boolean) field(GameRoom.getInstance(), "rotating")
				&& ((java.util.Collection<?>) field(com.syvitia.pokerdeluxe.uimsg.UiMessageMgr.getInstance(), "events")).isEmpty(), 5000));
		return seat;
	}

	/** The dialog on top once one of class c shows (the table's frames run meanwhile). */
	static <T extends Dialog> T dialog(TableSteps t, Class<T> c) {
		assertTrue("no " + c.getSimpleName(), t.until(() -> c.isInstance(ShadowDialog.getLatestDialog())
				&& ShadowDialog.getLatestDialog().isShowing(), 5000));
		return c.cast(ShadowDialog.getLatestDialog());
	}

	/** The chat history's lines. */
	static String history(ActivityGameRoom room) {
		ListView list = room.findViewById(R.id.game_room_chatview_list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			sb.append(((Map<?, ?>) list.getAdapter().getItem(i)).get("message")).append('\n');
		}
		return sb.toString();
	}

	/** Taps row i of a dialog's list or grid. */
	static void pick(Dialog d, int id, int i) {
		AdapterView<?> v = d.findViewById(id);
		v.performItemClick(v.getAdapter().getView(i, null, v), i, i);
	}

	static boolean shown(ActivityGameRoom room, int id) {
		View v = room.findViewById(id);
		return v != null && v.isShown();
	}

	static Map<?, ?> bubbles() {
		return (Map<?, ?>) field(GameRoom.getInstance(), "gameRoomChatBubbles", "chatBubbles");
	}

	/** Seats whose trinket is type. */
	static int trinkets(Table.Room server, int type) {
		int n = 0;
		for (int i = 0; i < 9; i++) {
			SeatInfo s = GameRoomMgr.getInstance().getSeatInfo(i);
			n += server.seats[i].account != null && s.getTrinket() == type ? 1 : 0;
		}
		return n;
	}

	/** A private field inside the table's drawing objects (what it shows). */
	static Object field(Object o, String... names) {
		try {
			for (String name : names) {
				java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
				f.setAccessible(true);
				o = f.get(o);
			}
			return o;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
