package com.syvitia.pokerdeluxe.modules.week_winner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.View;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomSurfaceView;
import com.syvitia.pokerdeluxe.modules.graphics.GameRoom;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;

import java.util.function.BooleanSupplier;

import standin.Account;

/** Steps the week-tournament tests share: a guest at home, a tap on a labelled button, the table's frames. */
final class WeekSteps {
	final AppDriver driver;
	ActivityHome home;
	Account account;

	WeekSteps() throws Exception {
		driver = new AppDriver();
	}

	ActivityHome guestAtHome() {
		ActivityWelcome welcome = driver.launch();
		driver.idleUntil(() -> welcome.findViewById(R.id.welcome_guest_login).isShown(), 20000);
		driver.click(welcome, R.id.welcome_guest_login);
		home = driver.follow(welcome, ActivityHome.class, 30000);
		driver.clickInDialog(R.id.dialog_termsofservice_angree);
		account = driver.server.accountBy(x -> x.deviceId != null && x.userId == RoleMainPlayer.getInstance().getUserID());
		return home;
	}

	/** From home: the gold championship's buy-in screen, once it knows its room. */
	WeekTournamentBuyinActivity goldBuyin(ActivityHome home) {
		clickText(home.getWindow().getDecorView(), "Gold Championship");
		WeekTournamentBuyinActivity buyin = driver.follow(home, WeekTournamentBuyinActivity.class, 5000);
		assertTrue(driver.idleUntil(() -> buyin.findViewById(R.id.btn_buyin).getTag() != null, 10000));
		return buyin;
	}

	/** Buys in on that screen: the table, its surface given its size. */
	ActivityGameRoom buyIn(WeekTournamentBuyinActivity buyin) {
		driver.click(buyin, R.id.btn_buyin);
		ActivityGameRoom room = driver.follow(buyin, ActivityGameRoom.class, 5000);
		showSurface(room);
		return room;
	}

	/** Runs the main looper and the table's frames (the render thread's update) until cond holds. */
	boolean table(BooleanSupplier cond, long ms) {
		return driver.idleUntil(() -> {
			GameRoom.getInstance().doUpdate(0.1f);
			return cond.getAsBoolean();
		}, ms);
	}

	/** Gives the table its size as the system does when the surface appears. */
	static void showSurface(Activity room) {
		GameRoomSurfaceView view = AppDriver.find(room.getWindow().getDecorView(), GameRoomSurfaceView.class);
		int w = room.getWindowManager().getDefaultDisplay().getWidth();
		int h = room.getWindowManager().getDefaultDisplay().getHeight();
		for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceChanged(view.getHolder(), 0, w, h);
		}
	}

	/** Taps the view showing text (a button with no id). */
	static void clickText(View root, String text) {
		View v = AppDriver.find(root, text);
		if (v == null) {
			throw new AssertionError("no view " + text);
		}
		v.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
