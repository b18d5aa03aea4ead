package com.syvitia.pokerdeluxe.modules.game_room;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.graphics.GameRoom;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;

import java.util.function.BooleanSupplier;

import standin.Account;

/** Steps the table tests share: a guest at home, the table's render loop, a tap on the table. */
public final class TableSteps {
	public final AppDriver driver;
	public ActivityHome home;
	public Account account;

	public TableSteps() throws Exception {
		driver = new AppDriver();
	}

	public ActivityHome guestAtHome() {
		ActivityWelcome welcome = driver.launch();
		driver.idleUntil(() -> welcome.findViewById(R.id.welcome_guest_login).isShown(), 20000);
		driver.click(welcome, R.id.welcome_guest_login);
		home = driver.follow(welcome, ActivityHome.class, 30000);
		driver.clickInDialog(R.id.dialog_termsofservice_angree);
		account = driver.server.accountBy(x -> x.deviceId != null && x.name.length() > 0 && x.userId
				== com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer.getInstance().getUserID());
		return home;
	}

	/** Gives the table its size as the system does when the surface appears. */
	public static void showSurface(Activity room) {
		GameRoomSurfaceView view = AppDriver.find(room.getWindow().getDecorView(), GameRoomSurfaceView.class);
		int w = room.getWindowManager().getDefaultDisplay().getWidth();
		int h = room.getWindowManager().getDefaultDisplay().getHeight();
		for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceChanged(view.getHolder(), 0, w, h);
		}
	}

	/** Runs the main looper and the table's frames (the render thread's update) until cond holds. */
	public boolean until(BooleanSupplier cond, long ms) {
		return driver.idleUntil(() -> {
			GameRoom.getInstance().doUpdate(0.1f);
			return cond.getAsBoolean();
		}, ms);
	}

	/** A finger lifted at a seat's point on the screen (the table turns once the user sits), as GameRoomSurfaceView receives it. */
	public static void tapSeat(Activity room, int seatId) {
		int seats = GameRoomMgr.getInstance().getNumSeats();
		int index = GameRoom.getInstance().getSeatMapIndex(seatId);
		com.syvitia.pokerdeluxe.modules.graphics.Vector2 p = seats == 5 ? GameResMgr.seatPointsFive[index]
				: GameResMgr.seatPointsNine[index];
		MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_UP, p.x, p.y, 0);
		AppDriver.find(room.getWindow().getDecorView(), GameRoomSurfaceView.class).dispatchTouchEvent(up);
	}

	/** Taps the view showing text (a button with no id). */
	public static void clickText(Activity a, String text) {
		View v = AppDriver.find(a.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no view " + text);
		}
		v.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	public static boolean enabled(Activity a, int id) {
		View v = a.findViewById(id);
		return v != null && v.isEnabled();
	}
}
