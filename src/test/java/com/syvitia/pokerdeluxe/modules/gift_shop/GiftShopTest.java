/*
 * Drives the home screen's gift shop in the app under Robolectric through AppDriver, with
 * ShopSteps opening home, fetching the player's server-side Account, tapping views by label and
 * waiting for dialogs. The first test walks the category tabs, buys a gift for the player and
 * checks the chips on the account, in the item manager and on the home label, then buys the same
 * gift again through a confirmation alert. The second test lowers the account's chips and gold,
 * pushes them to the app with Shops.tell, and checks that gifts the player cannot afford lead
 * through the more-chips and more-gold dialogs into the mall without charging anything.
 */
package com.syvitia.pokerdeluxe.modules.gift_shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.DialogAlert;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.mall.ActivityMall;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreChips;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreGold;
import com.syvitia.pokerdeluxe.modules.mall.ShopSteps;
import com.syvitia.pokerdeluxe.modules.player_item.PlayerItemMgr;
import com.syvitia.pokerdeluxe.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Account;
import standin.Shops;

/** the gift shop from home: its tabs, a gift bought for oneself, too little chips or gold. */
@RunWith(RobolectricTestRunner.class)
public class GiftShopTest {

	@Test
	public void giftBoughtForOneselfIsPaidAndHeld() throws Exception {
		AppDriver driver = new AppDriver();
		ActivityHome home = ShopSteps.home(driver);
		Account a = ShopSteps.account(driver);
		// The starting balance is kept so later checks are relative: the 500-chip item bought
		// twice must leave the account at chips - 1000.
		long chips = a.chips;
		ShopSteps.tap(driver, home.getWindow().getDecorView(), "Gifts");
		DialogGiftShop shop = ShopSteps.dialog(driver, DialogGiftShop.class);
		View root = shop.getWindow().getDecorView();
		// The shop opens on a list that already shows the 500-chip item; the assertion message is
		// the whole text dump, so a failure shows what was on screen.
		assertTrue(ShopSteps.texts(root), ShopSteps.texts(root).contains("[Coffee] [500]"));
		// Each pair is a tab label and text its list must show after the tap; "[" only checks that
		// the tab lists some bracketed entry. The last pair leaves the Food tab showing, where the
		// tap below finds the item.
		String[][] tabs = { { "Luxury", "[Rose] [5]" }, { "Smoke", "[" }, { "Fun", "[" }, { "Food", "[Coffee] [500]" } };
		for (String[] tab : tabs) {
			ShopSteps.tap(driver, root, tab[0]);
			assertTrue(tab[0] + ShopSteps.texts(root), ShopSteps.texts(root).contains(tab[1]));
		}

		ShopSteps.tap(driver, root, "Coffee");
		ShopSteps.tap(driver, root, "Buy for Me");
		// The purchase completes asynchronously, so the test polls up to 10 s for the item manager
		// to hold an item of type 1002 before checking that the shop closed and 500 chips left the
		// account.
		assertTrue(driver.idleUntil(() -> PlayerItemMgr.getInstance().findItemByType(1002) != null, 10000));
		assertFalse(shop.isShowing());
		assertEquals(chips - 500, a.chips);
		// The home label gets its own wait and must match the new balance in the same "$" and
		// comma format.
		assertTrue(driver.idleUntil(() -> AppDriver.text(home, R.id.home_chips)
				.equals("$" + StringUtil.getValueWithComma(chips - 500)), 5000));

		// the same gift again: the player holds one, so the shop asks first
		ShopSteps.tap(driver, home.getWindow().getDecorView(), "Gifts");
		DialogGiftShop again = ShopSteps.dialog(driver, DialogGiftShop.class);
		ShopSteps.tap(driver, again.getWindow().getDecorView(), "Coffee");
		ShopSteps.tap(driver, again.getWindow().getDecorView(), "Buy for Me");
		// Because the player already holds one, the shop shows a DialogAlert instead of buying at
		// once; confirming it charges a second 500.
		DialogAlert ask = ShopSteps.dialog(driver, DialogAlert.class);
		ask.findViewById(R.id.dialog_alert_okay).performClick();
		// Both the server account and the app's RoleMainPlayer must reach chips - 1000, so the
		// wait covers the update of the local player too.
		assertTrue(driver.idleUntil(() -> a.chips == chips - 1000
				&& RoleMainPlayer.getInstance().getChips() == chips - 1000, 5000));
	}

	@Test
	public void tooLittleChipsOrGoldLeadsToTheMall() throws Exception {
		AppDriver driver = new AppDriver();
		ActivityHome home = ShopSteps.home(driver);
		Account a = ShopSteps.account(driver);
		a.chips = 1000; // lost at a table
		a.gold = 10;
		// Shops.tell pushes the changed account to the app; waiting for RoleMainPlayer to show
		// 1000 makes the shop's price check use the lowered balance.
		Shops.tell(a);
		assertTrue(driver.idleUntil(() -> RoleMainPlayer.getInstance().getChips() == 1000, 5000));
		ShopSteps.tap(driver, home.getWindow().getDecorView(), "Gifts");
		DialogGiftShop shop = ShopSteps.dialog(driver, DialogGiftShop.class);
		View root = shop.getWindow().getDecorView();
		ShopSteps.tap(driver, root, "Beer"); // 1,500 chips
		ShopSteps.tap(driver, root, "Buy for Me");
		// The 1,500-chip price exceeds the 1,000 held, so the shop shows DialogMoreChips instead
		// of buying; its get-more button opens the mall on the chips grid.
		DialogMoreChips chips = ShopSteps.dialog(driver, DialogMoreChips.class);
		chips.findViewById(R.id.dialog_more_chips_btn_get_more).performClick();
		ActivityMall mall = driver.follow(home, ActivityMall.class, 5000);
		assertTrue(mall.findViewById(R.id.dialog_mall_chips_gridview).isShown());

		ShopSteps.tap(driver, home.getWindow().getDecorView(), "Gifts");
		DialogGiftShop again = ShopSteps.dialog(driver, DialogGiftShop.class);
		// The gold-priced item is listed on the Luxury tab, as the [5] entry in the tab check
		// above shows.
		ShopSteps.tap(driver, again.getWindow().getDecorView(), "Luxury");
		ShopSteps.tap(driver, again.getWindow().getDecorView(), "Perfume"); // 15 gold, the player has 10
		ShopSteps.tap(driver, again.getWindow().getDecorView(), "Buy for Me");
		DialogMoreGold more = ShopSteps.dialog(driver, DialogMoreGold.class);
		more.findViewById(R.id.dialog_more_gold_btn_get_more).performClick();
		ActivityMall goldMall = driver.follow(home, ActivityMall.class, 5000);
		assertTrue(goldMall.findViewById(R.id.dialog_mall_golds_gridview).isShown());
		// Neither refused purchase may charge: gold and chips stay at the 10 and 1000 set at the
		// start.
		assertEquals(10, a.gold);
		assertEquals(1000, a.chips);
	}
}
