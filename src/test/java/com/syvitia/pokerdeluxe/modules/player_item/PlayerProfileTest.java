/*
 * Logs in as a guest and gives the server account stats and items. It then opens the profile
 * dialog from home and checks the stats shown, the item cells, and wearing and removing a trinket
 * by tapping a cell. It also checks switching between the dialog's three pages. loginAsGuest is
 * public and static, and SettingsTest reuses it. The test stores the account in the field a so
 * that tearDown can undo what was given to it through Profile.
 */
package com.syvitia.pokerdeluxe.modules.player_item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.Account;
import standin.Profile;

/** the player's own profile dialog from the home screen's user panel. */
@RunWith(RobolectricTestRunner.class)
public class PlayerProfileTest {

	/**
	 * Waits up to 20 seconds for the guest button and up to 30 seconds for home. It then accepts
	 * the terms and closes the remaining dialogs, so the caller starts on a bare home screen.
	 */
	public static ActivityHome loginAsGuest(AppDriver driver) {
		ActivityWelcome welcome = driver.launch();
		assertTrue(driver.idleUntil(() -> welcome.findViewById(R.id.welcome_guest_login).isShown(), 20000));
		driver.click(welcome, R.id.welcome_guest_login);
		ActivityHome home = driver.follow(welcome, ActivityHome.class, 30000);
		driver.clickInDialog(R.id.dialog_termsofservice_angree);
		driver.closeDialogs(2000);
		return home;
	}

	/**
	 * Walks the tree depth first and adds every view with the id, v itself included, to out in
	 * tree order. findViewById would return only the first of several cells that share the id.
	 */
	private static void collect(View v, int id, List<View> out) {
		if (v.getId() == id) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	/**
	 * Fails with a cast error if the id is not a TextView, and with a null error if the dialog
	 * lacks it.
	 */
	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/**
	 * Stays null until the test finds the account, so tearDown does nothing if login failed.
	 */
	private Account a;

	@After
	public void tearDown() {
		if (a != null) {
			// Undoes the stats and items given through Profile, because guest logins in other
			// tests can reach the same account.
			Profile.forget(a);
		}
	}

	@Test
	public void profileItemsAndWearingATrinket() throws Exception {
		AppDriver driver = new AppDriver();
		ActivityHome home = loginAsGuest(driver);
		// The server account is found by the user id the app received at login, which ties the
		// server data to this session.
		a = driver.server.accountByUserId(RoleMainPlayer.getInstance().getUserID());
		// The stats are set before the dialog opens, so the dialog loads these values.
		Profile.Stats st = Profile.stats(a);
		st.handsPlayed = 120;
		st.handsWon = 37;
		st.biggestPot = 45000;
		Profile.give(a, 1002, 0);
		Profile.give(a, 1007, 0);
		Profile.give(a, 4999, 0); // a type the app's gift shop doesn't know: not shown

		driver.click(home, R.id.home_player_logo);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof DialogPlayerProfile && d.isShowing());
		assertEquals(a.name, text(d, R.id.dialog_playerprofile_name));
		// Stats arrive after the dialog opens, so the test waits on this field and reads the rest
		// directly once it is filled.
		assertTrue(driver.idleUntil(() -> "120".equals(text(d, R.id.dialog_playerprofile_handplayed)), 10000));
		assertEquals("37", text(d, R.id.dialog_playerprofile_handswon));
		// 37 / 120 is 30.8%, shown as 30%, so the value is cut down, not rounded.
		assertEquals("30%", text(d, R.id.dialog_playerprofile_winrate));
		// 45000 is shown with a dollar sign and a thousands separator.
		assertEquals("$45,000", text(d, R.id.dialog_playerprofile_biggestpot));
		// since is in seconds, and Date takes milliseconds, hence the factor of 1000.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1000L * st.since)),
				text(d, R.id.dialog_playerprofile_playersince));
		// The loading spinner is hidden once the stats are shown.
		assertEquals(View.GONE, d.findViewById(R.id.dialog_playerprofile_progress).getVisibility());

		// Items tab: the two gift-shop items, each a cell the user taps to wear.
		ViewFlipper flipper = (ViewFlipper) d.findViewById(R.id.viewFlipper);
		d.findViewById(R.id.dialog_playerprofile_btn_items).performClick();
		// Child 1 of the flipper is the items page. It is read after the click, which makes that
		// page the displayed child.
		ViewGroup itemsPage = (ViewGroup) flipper.getChildAt(1);
		List<View> cells = new ArrayList<>();
		// The list is cleared on every poll so that each count comes from one walk. Only the two
		// known item types give cells.
		assertTrue(driver.idleUntil(() -> {
			cells.clear();
			collect(itemsPage, R.id.dialog_playerprofile_item_root, cells);
			return cells.size() == 2;
		}, 10000));
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals(View.VISIBLE, itemsPage.getVisibility());

		cells.get(0).performClick();
		// Both -1 and 0 count as nothing worn. -1 is what the removal below produces.
		assertTrue(driver.idleUntil(() -> RoleMainPlayer.getInstance().getTrinket() != -1
				&& RoleMainPlayer.getInstance().getTrinket() != 0, 10000));
		int type = RoleMainPlayer.getInstance().getTrinket();
		assertTrue(type == 1002 || type == 1007);
		ImageView header = (ImageView) d.findViewById(R.id.dialog_playerprofile_item_icon);
		// Once an item is worn, the header shows a loaded bitmap instead of the default icon.
		assertTrue(header.getDrawable() instanceof BitmapDrawable);
		// The worn cell gets the selected background.
		assertEquals(R.drawable.profile_item_select,
				shadowOf(cells.get(0).getBackground()).getCreatedFromResId());

		// Tapping the worn item takes it off; the server's trinket notice clears the header.
		cells.get(0).performClick();
		// Tapping the worn cell again clears the trinket to -1.
		assertTrue(driver.idleUntil(() -> RoleMainPlayer.getInstance().getTrinket() == -1, 10000));
		// The header falls back to the gift_ico resource.
		assertEquals(R.drawable.gift_ico, shadowOf(header.getDrawable()).getCreatedFromResId());

		// Every tab switched to shows its page, including one left before.
		d.findViewById(R.id.dialog_playerprofile_btn_decoration).performClick();
		// Child 2 is the decoration page.
		assertTrue(driver.idleUntil(() -> flipper.getDisplayedChild() == 2, 5000));
		assertEquals(View.VISIBLE, flipper.getChildAt(2).getVisibility());
		d.findViewById(R.id.dialog_playerprofile_btn_profile).performClick();
		assertTrue(driver.idleUntil(() -> flipper.getDisplayedChild() == 0, 5000));
		assertEquals(View.VISIBLE, flipper.getChildAt(0).getVisibility());
		// Leaving the items page hides it, and returning to the profile page reloads the stats
		// checked next.
		assertEquals(View.GONE, itemsPage.getVisibility());
		assertTrue(driver.idleUntil(() -> "120".equals(text(d, R.id.dialog_playerprofile_handplayed)), 5000));
	}
}
