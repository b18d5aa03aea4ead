package com.syvitia.pokerdeluxe.modules.slot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.Constant;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.mall.ActivityMall;
import com.syvitia.pokerdeluxe.modules.mall.ShopSteps;
import com.syvitia.pokerdeluxe.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.Account;
import standin.Shops;

/** the slot machine from home: the free spin, paid spins with the server's bets, the paytable. */
@RunWith(RobolectricTestRunner.class)
public class SlotTest {

	@Test
	public void freeSpinThenPaidSpinPayTheirWinsAndTooLittleGoldOpensTheMall() throws Exception {
		AppDriver driver = new AppDriver();
		ActivityHome home = ShopSteps.home(driver);
		Account a = ShopSteps.account(driver);
		a.gold = 10;
		Shops.tell(a);
		Shops.grantFreeSpin(a);
		driver.idleUntil(() -> Constant.isFreePlay && RoleMainPlayer.getInstance().getGolds() == 10, 5000);
		ShopSteps.tap(driver, home.getWindow().getDecorView(), "Slot");
		DialogSlot slot = ShopSteps.dialog(driver, DialogSlot.class);
		assertTrue(driver.idleUntil(() -> "5".equals(text(slot, R.id.tvBetGoldTwo)), 5000));
		assertEquals("Free Spin", text(slot, R.id.tvTitleFree));
		assertEquals("5x", text(slot, R.id.tvBetTitleTwo));
		assertEquals("10x", text(slot, R.id.tvBetTitleThree));

		long chips = a.chips;
		pull(slot);
		assertTrue(spinUntil(slot, () -> a.chips > chips && "Bet Gold".equals(text(slot, R.id.tvTitleFree)), 20000));
		long freeWin = a.chips - chips;
		assertEquals(10, a.gold);
		assertEquals("$" + StringUtil.getValueWithUnit(freeWin, "%.2"), text(slot, R.id.tvWonChip));
		assertEquals("$" + StringUtil.getValueWithComma(a.chips), AppDriver.text(home, R.id.home_chips));

		// a paid spin of 5 gold: the win is the combination's pay times 5
		slot.findViewById(R.id.lyGoldMultiple2).performClick();
		long before = a.chips;
		pull(slot);
		assertTrue(spinUntil(slot, () -> a.chips > before && !"$0".equals(text(slot, R.id.tvWonChip)), 20000));
		assertEquals("5", text(slot, R.id.tvBetGold));
		assertEquals(0, (a.chips - before) % 5);
		assertEquals("$" + StringUtil.getValueWithUnit(a.chips - before, "%.2"), text(slot, R.id.tvWonChip));
		assertEquals(5, RoleMainPlayer.getInstance().getGolds());

		slot.findViewById(R.id.btnPaytable).performClick();
		ShopSteps.dialog(driver, DialogRewardTable.class).findViewById(R.id.dialog_close).performClick();

		// 10 gold with 5 left: the mall's gold tab instead of a spin
		slot.findViewById(R.id.lyGoldMultiple3).performClick();
		pull(slot);
		ActivityMall mall = driver.follow(home, ActivityMall.class, 5000);
		assertTrue(mall.findViewById(R.id.dialog_mall_golds_gridview).isShown());
		assertEquals(5, a.gold);
	}

	private static String text(DialogSlot slot, int id) {
		return ((TextView) slot.findViewById(id)).getText().toString();
	}

	/**
	 * Runs the main looper's tasks one by one and draws the slot in 20 ms frames, as the display
	 * would, until cond holds: the reels post their next frame at once until they stop (which idle()
	 * would never end) and come to rest while being drawn.
	 */
	private static boolean spinUntil(DialogSlot slot, BooleanSupplier cond, long timeoutMs) throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		Canvas screen = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			for (int i = 0; i < 50; i++) {
				looper.runOneTask();
			}
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			slot.getWindow().getDecorView().draw(screen);
			if (cond.getAsBoolean()) {
				return true;
			}
			Thread.sleep(2);
		}
		return false;
	}

	/** Drags the lever's ball from the top of the bar to its bottom and lets go. */
	private static void pull(DialogSlot slot) {
		ShopSteps.layout(slot.getWindow().getDecorView());
		View bar = slot.findViewById(R.id.viewDrawBar);
		float x = bar.getWidth() - 1;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, bar.getHeight() - 1, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, bar.getHeight() - 1, 0));
	}
}
