package com.syvitia.pokerdeluxe.modules.week_winner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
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

	/** Runs the main looper and the table's frames (the render thread's update) until cond holds. */
	boolean table(BooleanSupplier cond, long ms) {
		return driver.idleUntil(() -> {
			GameRoom.getInstance().doUpdate(0.1f);
			return cond.getAsBoolean();
		}, ms);
	}

	/** Gives the table its size as the system does when the surface appears. */
	static void showSurface(Activity room) {
		GameRoomSurfaceView view = find(room.getWindow().getDecorView(), GameRoomSurfaceView.class);
		int w = room.getWindowManager().getDefaultDisplay().getWidth();
		int h = room.getWindowManager().getDefaultDisplay().getHeight();
		for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceChanged(view.getHolder(), 0, w, h);
		}
	}

	/** Taps the view showing text (a button with no id). */
	static void clickText(View root, String text) {
		View v = withText(root, text);
		if (v == null) {
			throw new AssertionError("no view " + text);
		}
		v.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static View withText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = withText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T f = find(((ViewGroup) v).getChildAt(i), type);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
