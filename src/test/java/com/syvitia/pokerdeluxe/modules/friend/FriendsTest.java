/*
 * Exercises the friends screen against the social data the test server holds for a fresh guest:
 * the guest's friends, which friend sits at a table, and what has been sent today. Each test opens
 * the screen through openFriends, which logs in a guest with SocialSteps, taps Friends and waits
 * for four rows. Helpers map a shown name back to the server's Account, so assertions compare the
 * screen with server state. Tabs are switched by SwitchTab selection: 1 shows the ranking and 2
 * shows the invites. tearDown closes the SocialSteps session only if one was opened.
 */
package com.syvitia.pokerdeluxe.modules.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.SwitchTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Account;
import standin.Social;
import standin.Table;

/** the friends screen from the user panel: the list, a friend's table, the ranking, sending chips, inviting. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
	private SocialSteps steps;
	private ActivityFriend friends;
	private ListView list;

	@After
	public void tearDown() {
		// steps is null unless openFriends has started.
		if (steps != null) {
			steps.close();
		}
	}

	/** A guest at home taps Friends; the screen shows the friends the server gave the new account. */
	private void openFriends() throws Exception {
		steps = new SocialSteps();
		steps.guestAtHome();
		SocialSteps.tap(steps.home, "Friends");
		friends = steps.open(steps.home, ActivityFriend.class);
		list = friends.findViewById(android.R.id.list);
		// the clock passes so that the list lays out again as rows change
		assertTrue(com.syvitia.pokerdeluxe.AppDriver.describe(friends), SocialSteps.passing(steps.driver, () -> list.getChildCount() == 4
				&& SocialSteps.find(list, "In the lobby") != null && SocialSteps.find(list, "Join") != null, 20000));
	}

	/**
	 * Searches only the current guest's friends on the server; returns null when none of them has
	 * that name.
	 */
	private Account server(String name) {
		for (long id : Social.friendsOf(steps.account.userId)) {
			Account a = steps.driver.server.accountByUserId(id);
			if (a.name.equals(name)) {
				return a;
			}
		}
		return null;
	}

	/**
	 * Returns the first friend the server has in a room, or null if none is in one.
	 */
	private Account tableFriend() {
		for (long id : Social.friendsOf(steps.account.userId)) {
			if (Table.roomOf(id) != null) {
				return steps.driver.server.accountByUserId(id);
			}
		}
		return null;
	}

	/**
	 * Walks only the rows laid out as children. It throws instead of returning null, so a missing
	 * row fails with its name.
	 */
	private static View row(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (SocialSteps.find(list.getChildAt(i), name) != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row for " + name);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void joiningAFriendsTable() throws Exception {
		openFriends();
		Account friend = tableFriend();
		// Read before the tap, so the check below compares against the friend's room.
		int roomId = Table.roomOf(friend.userId).id;
		row(list, friend.name).findViewById(R.id.buddies_item_join).performClick();
		assertTrue(friends.isFinishing());
		// Join finishes the friends screen, and the game room is then expected as started from
		// home.
		ActivityGameRoom room = steps.driver.follow(steps.home, ActivityGameRoom.class, 10000);
		assertTrue(steps.driver.idleUntil(() -> GameRoomMgr.getInstance().getRoomID() == roomId, 20000));
		// The server also places the guest in that room, so client and server agree.
		assertEquals(roomId, Table.roomOf(steps.account.userId).id);
	}

	/** Rows: online friends first then by name, where each is, Join only at a table, every row's portrait; Delete. */
	@Test
	public void rowsShowWhereFriendsAreAndDeleteRemovesOne() throws Exception {
		openFriends();
		Account ava = tableFriend();
		Table.Kind k = Table.roomOf(ava.userId).kind;
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(text(list.getChildAt(i), R.id.buddies_item_name));
		}
		// Expected order: the two online friends sorted by name, followed by Noah and then Olga.
		List<String> online = new ArrayList<>(java.util.Arrays.asList(ava.name, "Mia"));
		java.util.Collections.sort(online);
		online.add("Noah");
		online.add("Olga");
		assertEquals(online, names);
		View atTable = row(list, ava.name);
		// A table row's status is friend_playing filled with the minimum and maximum buy-ins of
		// that table's kind.
		assertEquals(friends.getString(R.string.friend_playing, StringUtil.getValueWithUnit(k.minBuyIn),
				StringUtil.getValueWithUnit(k.maxBuyIn)), text(atTable, R.id.buddies_item_status));
		assertEquals(View.VISIBLE, atTable.findViewById(R.id.buddies_item_join).getVisibility());
		View mia = row(list, "Mia");
		assertEquals("In the lobby", text(mia, R.id.buddies_item_status));
		assertEquals("$" + StringUtil.getValueWithUnit(server("Mia").chips), text(mia, R.id.buddies_item_chips));
		// INVISIBLE rather than GONE for a friend who is not at a table.
		assertEquals(View.INVISIBLE, mia.findViewById(R.id.buddies_item_join).getVisibility());
		assertEquals(friends.getString(R.string.friend_offline), text(row(list, "Olga"), R.id.buddies_item_status));

		// each row's portrait is fetched and shown, the last one's too
		assertTrue(steps.driver.idleUntil(() -> {
			for (FriendInfo f : FriendMgr.getInstance().getFriendList().values()) {
				if (FriendMgr.getInstance().getFriendBitmap(f) == null) {
					return false;
				}
			}
			return true;
		}, 20000));
		steps.driver.idleUntil(() -> false, 300);
		ImageView logo = row(list, "Olga").findViewById(R.id.buddies_item_logo);
		assertTrue(logo.getDrawable() instanceof BitmapDrawable);

		row(list, "Olga").findViewById(R.id.buddies_item_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		long olga = server("Olga").userId;
		// Deletion is checked on both sides: the guest's list on the server and Olga's own list.
		assertTrue(steps.driver.idleUntil(() -> !Social.friendsOf(steps.account.userId).contains(olga), 10000));
		assertFalse(Social.friendsOf(olga).contains(steps.account.userId));
		// One of the four rows is removed, leaving 3.
		assertTrue(steps.driver.idleUntil(() -> list.getChildCount() == 3, 5000));
		assertNull(SocialSteps.find(list, "Olga"));
	}

	/** The ranking tab (with the player) and its Send, then DialogSendChips sending to all the others with its progress. */
	@Test
	public void rankingSendAndSendingToSeveralFriends() throws Exception {
		openFriends();
		((SwitchTab) friends.findViewById(R.id.layout_friend_switchtab)).setSelection(1);
		// The ranking holds the four friends plus the player, 5 rows in all.
		assertTrue(steps.driver.idleUntil(() -> list.getChildCount() == 5, 5000));
		long last = Long.MAX_VALUE;
		for (int i = 0; i < 5; i++) {
			View r = list.getChildAt(i);
			assertEquals(String.valueOf(i + 1), text(r, R.id.listitem_friend_rank_num));
			String name = text(r, R.id.listitem_friend_rank_name);
			// The player's chips come from RoleMainPlayer and a friend's from FriendMgr. last
			// starts at Long.MAX_VALUE, so the first row passes and each later row must not exceed
			// the one above it.
			long chips = name.equals(RoleMainPlayer.getInstance().getVendorName()) ? RoleMainPlayer.getInstance().getChips()
					: FriendMgr.getInstance().findFriend(server(name).userId).getMoney();
			assertTrue(chips <= last);
			last = chips;
		}
		View me = row(list, RoleMainPlayer.getInstance().getVendorName());
		// The player's own row has no Send button.
		assertEquals(View.INVISIBLE, me.findViewById(R.id.listitem_friend_rank_send_chips_btn).getVisibility());

		long noah = server("Noah").userId;
		row(list, "Noah").findViewById(R.id.listitem_friend_rank_send_chips_btn).performClick();
		// The send is confirmed on the server first; the 200 ms afterwards lets the row update its
		// button.
		assertTrue(steps.driver.idleUntil(() -> Social.sentToday(steps.account.userId).contains(noah), 10000));
		steps.driver.idleUntil(() -> false, 200);
		assertEquals(View.INVISIBLE, row(list, "Noah").findViewById(R.id.listitem_friend_rank_send_chips_btn).getVisibility());

		SocialSteps.tap(friends, "Send chips");
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof DialogSendChips);
		GridView grid = d.findViewById(R.id.dialog_sendchips_grid);
		// 3 entries: the four friends minus Noah, who has already been sent chips today.
		assertEquals(3, grid.getAdapter().getCount());
		SocialSteps.tap(d.getWindow().getDecorView(), "Send to all");
		TextView percent = d.findViewById(R.id.dialog_sendchips_percent);
		assertTrue(d.findViewById(R.id.dialog_sendchips_sending_panel).isShown());
		// Matches 1/3 or 2/3, so progress is shown part way through and not only at the end.
		assertTrue(percent.getText().toString(), SocialSteps.passing(steps.driver, () -> percent.getText().toString().matches("Sending [12]/3"), 5000));
		TextView tip = d.findViewById(R.id.dialog_sendchips_tip);
		assertTrue(SocialSteps.passing(steps.driver, () -> "Free chips sent!".equals(tip.getText().toString()), 10000));
		// Noah plus the three sent now makes 4, which covers every friend.
		assertEquals(4, Social.sentToday(steps.account.userId).size());
		assertTrue(Social.sentToday(steps.account.userId).containsAll(Social.friendsOf(steps.account.userId)));
		// the friend at the table answers with a gift of his own
		long ava = tableFriend().userId;
		// The reply arrives as an accepted request whose sendID is the friend at the table.
		assertTrue(steps.driver.idleUntil(() -> {
			for (com.syvitia.pokerdeluxe.msg.MsgRequestData r : RequestChipsMgr.getInstance().getAcceptRequestList().values()) {
				if (r.sendID == ava) {
					return true;
				}
			}
			return false;
		}, 5000));
	}

	/** 60 friends a day: picks past the rest of the day's 60 are refused, and at 60 nothing is sent. */
	@Test
	public void sendingStopsAtSixtyFriendsADay() throws Exception {
		openFriends();
		// Ids 1 to 58 counted as sent today leave room for 2 more under the limit of 60.
		for (long id = 1; id <= 58; id++) {
			RequestChipsMgr.getInstance().addSendPreferences(id); // sent earlier today
		}
		SocialSteps.tap(friends, "Send chips");
		Dialog d = ShadowDialog.getLatestDialog();
		GridView grid = d.findViewById(R.id.dialog_sendchips_grid);
		// All 4 friends are offered because none of them has been sent chips today.
		assertEquals(4, grid.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			// The third pick would make 58 + 3 = 61, so it is refused with the daily-limit toast.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
		}
		assertEquals(friends.getString(R.string.dialog_send_chips_daily_limit), ShadowToast.getTextOfLatestToast());
		SocialSteps.tap(d.getWindow().getDecorView(), "Send");
		TextView tip = d.findViewById(R.id.dialog_sendchips_tip);
		assertTrue(SocialSteps.passing(steps.driver, () -> "Free chips sent!".equals(tip.getText().toString()), 10000));
		// Only the 2 accepted picks reach the server, and the local count stops at exactly 60.
		assertEquals(2, Social.sentToday(steps.account.userId).size());
		assertEquals(60, RequestChipsMgr.getInstance().getSentFriendIds().size());
		d.dismiss();

		ShadowToast.reset();
		SocialSteps.tap(friends, "Send chips");
		SocialSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Send to all");
		// At 60, Send to all is refused with the same toast.
		assertEquals(friends.getString(R.string.dialog_send_chips_daily_limit), ShadowToast.getTextOfLatestToast());
		ShadowDialog.getLatestDialog().dismiss();
		((SwitchTab) friends.findViewById(R.id.layout_friend_switchtab)).setSelection(1);
		steps.driver.idleUntil(() -> list.getChildCount() == 5, 5000);
		// Keeps the last visible Send button in the ranking, so the single-send path is tried at
		// the limit too.
		View button = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			View b = list.getChildAt(i).findViewById(R.id.listitem_friend_rank_send_chips_btn);
			button = b.getVisibility() == View.VISIBLE ? b : button;
		}
		ShadowToast.reset();
		button.performClick();
		assertEquals(friends.getString(R.string.dialog_send_chips_daily_limit), ShadowToast.getTextOfLatestToast());
		steps.driver.idleUntil(() -> false, 500);
		// Still 2 after the wait: the refused single send reached no server.
		assertEquals(2, Social.sentToday(steps.account.userId).size());
	}

	/** The invite tab: e-mail and SMS through a chooser, Twitter pinned to its app, More lists the other share apps. */
	@Test
	public void inviteTabBuildsTheShareIntents() throws Exception {
		openFriends();
		ShadowPackageManager pm = shadowOf(friends.getPackageManager());
		// Two share apps are registered. chat handles only text/plain, while mail handles
		// text/plain and message/rfc822.
		ComponentName chat = new ComponentName("org.example.chat", "org.example.chat.Share");
		ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
		pm.addActivityIfNotPresent(chat);
		pm.addActivityIfNotPresent(mail);
		pm.addIntentFilterForActivity(chat, filter("text/plain"));
		pm.addIntentFilterForActivity(mail, filter("text/plain"));
		pm.addIntentFilterForActivity(mail, filter("message/rfc822"));
		((SwitchTab) friends.findViewById(R.id.layout_friend_switchtab)).setSelection(2);
		steps.driver.idleUntil(() -> SocialSteps.find(friends.getWindow().getDecorView(), "E-mail") != null, 5000);

		SocialSteps.tap(friends, "E-mail");
		// E-mail goes through a chooser; chosen checks the chooser action and unwraps the intent
		// inside it.
		Intent email = chosen(shadowOf(friends).getNextStartedActivity());
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertEquals(friends.getString(R.string.friend_invite_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(friends.getString(R.string.friend_invite_text), email.getStringExtra(Intent.EXTRA_TEXT));

		SocialSteps.tap(friends, "SMS");
		Intent sms = chosen(shadowOf(friends).getNextStartedActivity());
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// SMS uses SENDTO with an empty smsto: address and puts the text in sms_body.
		assertEquals("smsto:", sms.getDataString());
		assertEquals(friends.getString(R.string.friend_invite_text), sms.getStringExtra("sms_body"));

		SocialSteps.tap(friends, "Twitter");
		// Not wrapped in a chooser; the intent is bound to a single package instead.
		Intent tweet = shadowOf(friends).getNextStartedActivity();
		assertEquals("com.twitter.android", tweet.getPackage());
		assertEquals(friends.getString(R.string.friend_invite_twitter_text), tweet.getStringExtra(Intent.EXTRA_TEXT));

		SocialSteps.tap(friends, "More");
		AlertDialog apps = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(apps);
		// The list holds a single app, and clicking it starts chat with the Twitter invite text.
		assertEquals(1, apps.getListView().getAdapter().getCount());
		shadowOf(apps).clickOnItem(0);
		Intent more = shadowOf(friends).getNextStartedActivity();
		assertEquals(chat, more.getComponent());
		assertEquals(friends.getString(R.string.friend_invite_twitter_text), more.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Builds a SEND filter with the DEFAULT category, which an activity needs in order to match an
	 * implicit startActivity.
	 */
	private static IntentFilter filter(String type) throws Exception {
		IntentFilter f = new IntentFilter(Intent.ACTION_SEND);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		f.addDataType(type);
		return f;
	}

	private static Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The intent the chooser wraps is carried in EXTRA_INTENT.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
