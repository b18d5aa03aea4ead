/*
 * Drives the MVP store under Robolectric. One test has an MVP player buy and activate a diamond,
 * buy special items, and then read the goods and record tabs. The other test shows DialogUnMvp to
 * a player who is not MVP, and sends a player with too little gold to the mall. Both tests change
 * the server-side Account directly and read the app's screens through ShopSteps, so each check of
 * a server change waits with idleUntil. The record-tab check depends on the purchases made earlier
 * in the same test.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.mall.ActivityMall;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreGold;
import com.syvitia.pokerdeluxe.modules.mall.ShopSteps;
import com.syvitia.pokerdeluxe.widget.SwitchTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.Account;
import standin.Downloads;
import standin.Profile;
import standin.Shops;

/** the MVP store from home: buying and using a diamond, coupons, goods and records. */
@RunWith(RobolectricTestRunner.class)
public class MvpStoreTest {

	@Test
	public void mvpBuysADiamondUsesItAndSeesGoodsAndRecords() throws Exception {
		// Each test gets its own AppDriver, and ShopSteps returns this driver's home screen and
		// account.
		AppDriver driver = new AppDriver();
		ActivityHome home = ShopSteps.home(driver);
		Account a = ShopSteps.account(driver);
		// Traced gold: 100, minus 10 for the diamond, gives 90. Minus 40 for two special items
		// gives 50.
		a.gold = 100;
		// MVP is granted before the store opens. Without it, Buy shows DialogUnMvp, as the second
		// test checks.
		Downloads.grantMvp(a);
		// The chips are read before activation so that the 50,000 bonus can be checked as a
		// difference.
		long chips = a.chips;
		ShopSteps.tap(driver, home.getWindow().getDecorView(), "MVP");
		ActivityMvpStore store = driver.follow(home, ActivityMvpStore.class, 5000);
		View root = store.getWindow().getDecorView();
		// The whole text list is the failure message, so a failure shows what the store did show.
		assertTrue(ShopSteps.texts(root), ShopSteps.texts(root).contains("[Blue Diamond]"));

		ShopSteps.tap(driver, root, "Buy");
		DialogBuyDiamondSuccess bought = ShopSteps.dialog(driver, DialogBuyDiamondSuccess.class);
		assertEquals("You bought 1 Blue Diamond. Use it now?",
				((TextView) bought.findViewById(R.id.dialog_buy_diamond_success_tip)).getText().toString());
		assertEquals(90, a.gold);
		// Okay on the success dialog activates the diamond and opens DialogMvpPropsActive.
		bought.findViewById(R.id.dialog_buy_diamond_success_okay).performClick();
		DialogMvpPropsActive active = ShopSteps.dialog(driver, DialogMvpPropsActive.class);
		assertEquals("Blue Diamond is active! You got 50,000 chips now and will get 10,000 chips every day.",
				((TextView) active.findViewById(R.id.dialog_props_active_tip)).getText().toString());
		assertEquals(chips + 50000, a.chips);
		// The row changes to Used only after the app refreshes, so this polls for up to 5 seconds.
		assertTrue(driver.idleUntil(() -> ShopSteps.texts(root).contains("[Blue Diamond] [Rewards: 1] [Used]"), 5000));

		// coupons: 2 for 40 gold, 200 points, shown on the goods tab
		SwitchTab tabs = store.findViewById(R.id.layout_mvp_store_switchtab);
		// On the special tab, "More" and then "Buy" buys two items for 40 gold.
		tabs.setSelection(ActivityMvpStore.ITEM_SPECIAL);
		ShopSteps.tap(driver, root, "More");
		ShopSteps.tap(driver, root, "Buy");
		DialogBuySpecialSuccess coupons = ShopSteps.dialog(driver, DialogBuySpecialSuccess.class);
		assertEquals("You bought 2 special item(s)!",
				((TextView) coupons.findViewById(R.id.dialog_buy_special_success_tip)).getText().toString());
		assertEquals(50, a.gold);
		// The dialog is closed so that later tab switches and text reads reach the store itself.
		coupons.dismiss();
		// a coupon the player holds (an item) is used as the goods tab asks for them (2077 → 8200 → 2104): 100 more
		Profile.give(a, 4001, 0);
		tabs.setSelection(ActivityMvpStore.ITEM_TYPE_GOODS);
		assertTrue(driver.idleUntil(() -> ShopSteps.texts(root).contains("[Lucky Coupon] [Amount: 300] [Use]"), 5000));

		tabs.setSelection(ActivityMvpStore.ITEM_TYPE_RECORD);
		// The expected date is built with the app's own purchase_time string, so it matches the
		// record row's text.
		String day = store.getString(R.string.purchase_time, new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
		// Both record rows must be present in the same poll.
		assertTrue(driver.idleUntil(() -> ShopSteps.texts(root).contains("[Blue Diamond] [Amount: 1] [" + day + "]")
				&& ShopSteps.texts(root).contains("[Lucky Coupon] [Amount: 2] [" + day + "]"), 5000));
	}

	@Test
	public void aPlayerNotMvpIsToldSoAndTooLittleGoldLeadsToTheMall() throws Exception {
		AppDriver driver = new AppDriver();
		ActivityHome home = ShopSteps.home(driver);
		Account a = ShopSteps.account(driver);
		// MVP status is removed, and gold stays at 10, which covers the diamond. A refusal here
		// can then come only from MVP status.
		Downloads.mvp.remove(a.iggId);
		a.gold = 10;
		Shops.tell(a);
		// The test waits until the app's player shows the new gold before tapping, so the Buy
		// press sees 10.
		driver.idleUntil(() -> RoleMainPlayer.getInstance().getGolds() == 10, 5000);
		ShopSteps.tap(driver, home.getWindow().getDecorView(), "MVP");
		ActivityMvpStore store = driver.follow(home, ActivityMvpStore.class, 5000);
		View root = store.getWindow().getDecorView();
		ShopSteps.tap(driver, root, "Buy"); // Blue Diamond, 10 gold: the player has 10
		DialogUnMvp notMvp = ShopSteps.dialog(driver, DialogUnMvp.class);
		notMvp.dismiss();
		// The gold is unchanged, so nothing was charged before the refusal.
		assertEquals(10, a.gold);

		// Nine gold is one short of the diamond's price. With MVP granted, this purchase fails on
		// gold alone.
		a.gold = 9;
		Downloads.grantMvp(a);
		driver.idleUntil(() -> RoleMainPlayer.getInstance().getGolds() == 9, 5000);
		ShopSteps.tap(driver, root, "Buy");
		DialogMoreGold more = ShopSteps.dialog(driver, DialogMoreGold.class);
		// "Get more" leads to ActivityMall, and a visible gold grid shows that the mall opened on
		// gold.
		more.findViewById(R.id.dialog_more_gold_btn_get_more).performClick();
		ActivityMall mall = driver.follow(store, ActivityMall.class, 5000);
		assertTrue(mall.findViewById(R.id.dialog_mall_golds_gridview).isShown());
	}
}
