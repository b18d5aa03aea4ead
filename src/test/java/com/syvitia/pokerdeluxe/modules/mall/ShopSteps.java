package com.syvitia.pokerdeluxe.modules.mall;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;

import org.robolectric.shadows.ShadowDialog;

import standin.Account;

/** Steps the shop tests share: a guest at home, taps by label, texts of screens and dialogs. */
public final class ShopSteps {
	private ShopSteps() {
	}

	/** Starts the app, logs a guest in and agrees to the terms: the home screen. */
	public static ActivityHome home(AppDriver driver) {
		ActivityWelcome welcome = driver.launch();
		assertTrue(driver.idleUntil(() -> welcome.findViewById(R.id.welcome_guest_login).isShown(), 20000));
		driver.click(welcome, R.id.welcome_guest_login);
		ActivityHome home = driver.follow(welcome, ActivityHome.class, 30000);
		driver.clickInDialog(R.id.dialog_termsofservice_angree);
		return home;
	}

	/** The stand-in's account of the player logged in. */
	public static Account account(AppDriver driver) {
		Account a = driver.server.accountByUserId(RoleMainPlayer.getInstance().getUserID());
		assertNotNull(a);
		return a;
	}

	/** Lays the screen out at 800x480 (so lists make their rows). */
	public static void layout(View root) {
		root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 800, 480);
	}

	/** Taps the shown view labelled text (or the cell holding it). */
	public static void tap(AppDriver driver, View root, String text) {
		layout(root);
		View v = AppDriver.find(root, text);
		if (v == null) {
			throw new AssertionError("nothing labelled " + text + " in" + texts(root));
		}
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		driver.idleUntil(() -> true, 0);
	}

	/** The texts shown under root, in layout order. */
	public static String texts(View root) {
		layout(root);
		return AppDriver.texts(root);
	}

	public static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** The dialog on top, once one of class c shows. */
	public static <T extends Dialog> T dialog(AppDriver driver, Class<T> c) {
		assertTrue("no " + c.getSimpleName(), driver.idleUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && c.isInstance(d);
		}, 10000));
		return c.cast(ShadowDialog.getLatestDialog());
	}
}
