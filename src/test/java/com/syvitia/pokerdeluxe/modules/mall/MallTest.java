package com.syvitia.pokerdeluxe.modules.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.DialogNoticeBuy;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.Account;
import standin.Shops;

/** the mall from home: the server's products, an unpaid purchase, a purchase notice, support mail. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

	@Test
	public void mallListsTheServersProductsAndSaysAPurchaseWentUnpaid() throws Exception {
		AppDriver driver = new AppDriver();
		ActivityHome home = ShopSteps.home(driver);
		Account a = ShopSteps.account(driver);
		driver.click(home, R.id.home_activity);
		ActivityMall mall = driver.follow(home, ActivityMall.class, 5000);
		GridView chips = mall.findViewById(R.id.dialog_mall_chips_gridview);
		GridView golds = mall.findViewById(R.id.dialog_mall_golds_gridview);
		// the server's list (4 chips, 3 gold products) replaces the built-in one (6 and 6)
		assertTrue(driver.idleUntil(() -> chips.getAdapter().getCount() == 4 && golds.getAdapter().getCount() == 3, 10000));
		String shown = ShopSteps.texts(mall);
		assertTrue(shown, shown.contains("[Best value]") && shown.contains("[Hot]"));
		assertTrue(chips.isShown() && !golds.isShown());
		ShopSteps.tap(driver, mall.getWindow().getDecorView(), "Gold");
		assertTrue(golds.isShown() && !chips.isShown());

		long before = a.chips;
		golds.performItemClick(null, 0, 0);
		driver.idleUntil(() -> true, 0);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(mall.getString(R.string.billing_unknow_error), shadowOf(alert).getMessage().toString());
		assertEquals(before, a.chips);

		// a store order paid elsewhere: the server credits it and the notice shows in the mall
		Shops.orderPaid(a, "2302");
		DialogNoticeBuy notice = ShopSteps.dialog(driver, DialogNoticeBuy.class);
		// only the screen on top (the mall) shows it; home below and the closed welcome screen do not
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DialogNoticeBuy && d.isShowing()).count());
		assertEquals("Purchase complete! 2,062,500 chips have been added to your account.",
				((TextView) notice.findViewById(R.id.dialog_notice_msg)).getText().toString());
		assertTrue(driver.idleUntil(() -> RoleMainPlayer.getInstance().getChips() == before + 2062500, 5000));
		notice.findViewById(R.id.dialog_notice_ok).performClick();

		// the support link: a subject, then the mail chooser
		mall.findViewById(R.id.layout_welcome_ls).performClick();
		AlertDialog subjects = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(subjects).clickOnItem(0);
		Intent chooser = shadowOf(mall).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(mall.getString(R.string.live_support_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(mall.getResources().getStringArray(R.array.live_support_subject)[0], mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
