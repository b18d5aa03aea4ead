/*
 * Tests the message center reached from home by a guest whose new account's friends have sent
 * three chip gifts: the gift summary, accepting and sending back, Accept all up to the daily
 * limit, a gift returned by a friend seated at a table, and the mailbox opening a chat. Every test
 * calls openCenter first; it sets `steps` and `center`, which tab, row, friend and the asserts all
 * read. tearDown closes the steps whenever a test got as far as creating them.
 */
package com.syvitia.pokerdeluxe.modules.message_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.friend.DialogSendChips;
import com.syvitia.pokerdeluxe.modules.friend.RequestChipsMgr;
import com.syvitia.pokerdeluxe.modules.friend.SocialSteps;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.widget.SwitchTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Account;
import standin.Social;
import standin.Table;

/** the message center from home: chip gifts, accepting them, the daily limit, notices and mail. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
	/**
	 * Null until openCenter creates it, which is why tearDown checks for null.
	 */
	private SocialSteps steps;
	private ActivityMessageCenter center;

	@After
	public void tearDown() {
		if (steps != null) {
			steps.close();
		}
	}

	/** A guest at home, with the three gifts the new account's friends sent, taps Mail. */
	private void openCenter() throws Exception {
		steps = new SocialSteps();
		steps.guestAtHome();
		// Waits until all three gifts are counted, so the summary texts below see all of them.
		assertTrue(steps.driver.idleUntil(() -> RequestChipsMgr.getInstance().getNumNewRequest() == 3, 20000));
		SocialSteps.tap(steps.home, "Mail");
		center = steps.open(steps.home, ActivityMessageCenter.class);
	}

	/**
	 * Selecting a tab swaps the list; the 200 ms idle lets that list fill. The tests use index 1
	 * for friend gifts, 2 for system notices and 3 for mail.
	 */
	private void tab(int index) {
		((SwitchTab) center.findViewById(R.id.layout_message_center_switchtab)).setSelection(index);
		steps.driver.idleUntil(() -> false, 200);
	}

	/**
	 * Only rows currently laid out are searched; returns the first row holding the text anywhere
	 * inside it, or null.
	 */
	private static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (SocialSteps.find(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Finds the friend's user ID by display name on the server, and fails the test if no friend
	 * has that name.
	 */
	private long friend(String name) {
		for (long id : Social.friendsOf(steps.account.userId)) {
			if (steps.driver.server.accountByUserId(id).name.equals(name)) {
				return id;
			}
		}
		throw new AssertionError("no friend " + name);
	}

	/**
	 * Returns the message only while the top dialog is a showing DialogDailyLimit, otherwise null,
	 * so it also serves as a polling condition.
	 */
	private static String dailyLimitText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof DialogDailyLimit && d.isShowing()
				? ((TextView) d.findViewById(R.id.dialog_daily_limit_msg)).getText().toString() : null;
	}

	@Test
	public void acceptingAGiftAddsItsChipsAndSendBackReturnsOne() throws Exception {
		openCenter();
		assertEquals("Chip Gifts (3)", AppDriver.text(center, R.id.layout_message_center_allinfo_request_title));
		assertEquals("You have received 3 chip gifts.", AppDriver.text(center, R.id.layout_message_center_allinfo_request_received));
		String names = AppDriver.text(center, R.id.layout_message_center_allinfo_request_friends);
		assertTrue(names, names.contains("Mia") && names.contains("Noah") && names.contains("Olga"));
		assertTrue(center.findViewById(R.id.layout_message_center_accept_and_sendback).isShown());

		tab(1);
		ListView list = center.findViewById(R.id.layout_message_center_listview_friend);
		assertEquals(3, list.getChildCount());
		long before = steps.account.chips;
		row(list, "Mia").findViewById(R.id.listitem_message_center_friend_button).performClick();
		// Accepting replaces the row's text with the received-chips line, and the account grows by
		// GIFT_CHIPS.
		assertTrue(steps.driver.idleUntil(() -> row(list, "You got 1,000 chips from Mia.") != null, 10000));
		assertEquals(before + Social.GIFT_CHIPS, steps.account.chips);
		assertEquals(steps.account.chips, RoleMainPlayer.getInstance().getChips());

		// The same button is relabelled to send back once the gift is taken.
		Button sendBack = row(list, "Mia").findViewById(R.id.listitem_message_center_friend_button);
		assertEquals(center.getString(R.string.button_send_back), sendBack.getText().toString());
		sendBack.performClick();
		long mia = friend("Mia");
		// Done when the server records today's gift to that friend and the row shows its hint.
		assertTrue(steps.driver.idleUntil(() -> Social.sentToday(steps.account.userId).contains(mia)
				&& row(list, "Mia").findViewById(R.id.listitem_message_center_friend_hint).isShown(), 10000));

		tab(2);
		ListView system = center.findViewById(R.id.layout_message_center_listview_system);
		assertNotNull(row(system, "You received 1,000 chips."));

		SocialSteps.tap(center, "Back");
		// Leaving by Back sets result code 15 on the center.
		assertEquals(15, shadowOf(center).getResultCode());
	}

	/** Accept all takes the gifts one after another; past the day's limit the server refuses and DialogDailyLimit says so. */
	@Test
	public void acceptAllThenTheDailyLimit() throws Exception {
		openCenter();
		long before = steps.account.chips;
		SocialSteps.tap(center, "Accept all");
		// Accept all takes the three gifts; the summary "3,000 chips from 3 gifts" is 3 ×
		// GIFT_CHIPS.
		assertTrue(steps.driver.idleUntil(() -> dailyLimitText() != null, 15000));
		assertEquals("You collected 3,000 chips from 3 gifts today.", dailyLimitText());
		assertEquals(before + 3 * Social.GIFT_CHIPS, steps.account.chips);
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals("Chip Gifts (0)", AppDriver.text(center, R.id.layout_message_center_allinfo_request_title));

		// a gift to the friend at the table: he answers with one, which the open center shows
		String atTable = null;
		// Picks the name of a friend who is seated at a table, because only that friend answers a
		// gift with one of his own.
		for (long id : Social.friendsOf(steps.account.userId)) {
			atTable = Table.roomOf(id) != null ? steps.driver.server.accountByUserId(id).name : atTable;
		}
		SocialSteps.tap(center, "Send free chips");
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof DialogSendChips);
		GridView grid = d.findViewById(R.id.dialog_sendchips_grid);
		// getView builds each cell so its name can be read; the matching cell is clicked to select
		// that friend.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (atTable.equals(((TextView) cell.findViewById(R.id.griditem_sendchips_name)).getText().toString())) {
				grid.performItemClick(cell, i, 0);
			}
		}
		SocialSteps.tap(d.getWindow().getDecorView(), "Send");
		// Polls until the friend's reply gift raises the open center's count to 1.
		assertTrue(SocialSteps.passing(steps.driver, () -> "Chip Gifts (1)".equals(
				AppDriver.text(center, R.id.layout_message_center_allinfo_request_title)), 10000));
		d.dismiss();

		// accept all again: the server refuses its one gift, which the summary does not count
		SocialSteps.tap(center, "Accept all");
		// The server refuses the one new gift past the day's limit; chips stay at three gifts'
		// worth.
		assertTrue(steps.driver.idleUntil(() -> RoleMainPlayer.getInstance().isDailyLimit(), 10000));
		assertEquals(center.getString(R.string.msg_center_dialog_sended_gettop), dailyLimitText());
		tab(1);
		ListView list = center.findViewById(R.id.layout_message_center_listview_friend);
		assertEquals(before + 3 * Social.GIFT_CHIPS, steps.account.chips);
		steps.driver.idleUntil(() -> false, 200);
		// The refused gift's row keeps no click listener on its button.
		assertFalse(row(list, atTable).findViewById(R.id.listitem_message_center_friend_button).hasOnClickListeners());
	}

	/** The message tab groups the mails; a row opens ActivityMessageChat; a mail that comes while the center is open shows. */
	@Test
	public void mailboxOpensTheChat() throws Exception {
		openCenter();
		tab(3);
		ListView mails = center.findViewById(R.id.listViewMessageCenter);
		View welcome = row(mails, "Poker Deluxe");
		assertNotNull(welcome);
		String text = SystemInfoMgr.getInstance().getMailBoxList().get(0).getContent();
		assertTrue(text, text.startsWith("Welcome to the tables!"));
		assertNotNull(SocialSteps.find(welcome, text));
		welcome.findViewById(R.id.listitem_item).performClick();
		ActivityMessageChat chat = steps.driver.follow(center, ActivityMessageChat.class, 5000);
		assertEquals("Poker Deluxe", AppDriver.text(chat, R.id.tvChatName));
		ListView bubbles = chat.findViewById(R.id.listview);
		assertEquals(1, bubbles.getAdapter().getCount());
		assertNotNull(SocialSteps.find(bubbles, text));

		Thread.sleep(1000);
		Account a = steps.account;
		Social.mail(a, "Double chips at the tables tonight!");
		assertTrue(steps.driver.idleUntil(() -> row(mails, "Double chips at the tables tonight!") != null, 10000));
		// The new mail joins the same sender's row, so the list stays at one row while the mailbox
		// holds two mails.
		assertEquals(1, mails.getChildCount());
		assertEquals(2, SystemInfoMgr.getInstance().getMailBoxList().size());
	}
}
