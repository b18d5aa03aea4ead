package com.syvitia.pokerdeluxe.modules.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.mall.ShopSteps;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.SwitchTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Account;
import standin.Shops;

/** the daily tasks from home: progress on the tabs, claiming a done task's reward. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

	@Test
	public void doneTaskIsClaimedAndItsRewardReachesThePanel() throws Exception {
		AppDriver driver = new AppDriver();
		ActivityHome home = ShopSteps.home(driver);
		Account a = ShopSteps.account(driver);
		// The chips are taken before anything is claimed, so the reward can be checked as exactly
		// 2,000 more.
		long chips = a.chips;
		Shops.countTask(a, 1, 3); // three hands played of "Warm Up" (10)
		Shops.countTask(a, 6, 1); // "First Win" done
		ShopSteps.tap(driver, home.getWindow().getDecorView(), "Tasks");
		ActivityTasks tasks = driver.follow(home, ActivityTasks.class, 5000);
		// This waits for the row text to appear on the first tab. On a timeout, the full text dump
		// serves as the failure message.
		assertTrue(ShopSteps.texts(tasks), driver.idleUntil(() -> ShopSteps.texts(tasks)
				.contains("[Warm Up] [Play 10 hands.] [2,000 chips] [+10 EXP] [3/10]"), 5000));

		((SwitchTab) tasks.findViewById(R.id.layout_task_switchtab)).setSelection(1);
		// The second tab's texts are read once, right after selecting it, with no idling. The same
		// string is then the failure message for both checks.
		String second = ShopSteps.texts(tasks);
		// A task counted to 1 of 1 shows Claim in place of its progress. The untouched "Winning
		// Streak" row below shows 0/10.
		assertTrue(second, second.contains("[First Win] [Win 1 hand.] [2,000 chips] [+10 EXP] [Claim]"));
		assertTrue(second, second.contains("[Winning Streak] [Win 10 hands.] [8,000 chips] [+30 EXP] [0/10]"));

		ShopSteps.tap(driver, tasks.getWindow().getDecorView(), "Claim");
		DialogCliamTaskSuccess done = ShopSteps.dialog(driver, DialogCliamTaskSuccess.class);
		assertEquals("You completed \"First Win\" and got 2,000 chips and 10 EXP!",
				((TextView) done.findViewById(R.id.dialog_claim_task_success_tip)).getText().toString());
		// The account holds the 2,000 chips named on the row by the time the dialog is showing.
		assertEquals(chips + 2000, a.chips);
		// The row's Claim turns into Completed, which is waited for rather than read at once.
		assertTrue(driver.idleUntil(() -> ShopSteps.texts(tasks).contains("[First Win] [Win 1 hand.] [2,000 chips] [+10 EXP] [Completed]"), 5000));
		assertEquals("$" + StringUtil.getValueWithComma(chips + 2000), AppDriver.text(home, R.id.home_chips));
	}
}
