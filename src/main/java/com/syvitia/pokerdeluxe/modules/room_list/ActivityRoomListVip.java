/*
 * Runs the VIP room list screen. It hosts a RoomListFragment with two table filters whose checked
 * states are stored in preferences, and it listens to the room list and home handlers for list and
 * player-info updates. On each resume, when the user is logged in, it picks a room type from the
 * saved preference or the launching intent's "ROOM_TYPE" extra and requests that list behind a
 * progress dialog. Taps on a room and quick play open the game room only when the main player is
 * VIP; otherwise an upgrade dialog appears, and its button opens the event screen.
 */
package com.syvitia.pokerdeluxe.modules.room_list;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.UserInfoActivity;
import com.syvitia.pokerdeluxe.handler.HandlerHome;
import com.syvitia.pokerdeluxe.handler.HandlerRoomList;
import com.syvitia.pokerdeluxe.modules.event.ActivityEvent;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.mvp_store.DialogUnVip;
import com.syvitia.pokerdeluxe.msg.MsgRequestJoinRoom;

public class ActivityRoomListVip extends UserInfoActivity implements
		RoomListFragment.RoomListListener,
		HandlerRoomList.OnRoomListUpdatedListener,
		HandlerHome.OnPlayerInfoChangedLisener, DialogUnVip.OnBecomeVipListener {

	/**
	 * Sentinel meaning no list is loaded; onResume resets currRoomType to it so that
	 * switchRoomList always refetches.
	 */
	public final static int ROOM_TYPE_UNKNOWN = -1;

	public final static int ROOM_TYPE_VIP = 0;

	private FragmentManager fragmentManager = getSupportFragmentManager();

	private DialogUnVip dialogUnVip;
	/** vip:0 **/
	private int currRoomType = ROOM_TYPE_UNKNOWN;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_room_list_vip);

		// The user info panel is added only on first creation; after a state restore it is not
		// added again.
		if (savedInstanceState == null) {
			addUserInfoPanel(false);
		}

		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Labels and initial states are index-aligned: index 0 is full tables and index 1 is empty
		// tables, each defaulting to false when no value is stored.
		RoomListFragment roomListFragment = RoomListFragment.newInstance(
				new int[] { R.string.room_filter_full_tables,
						R.string.room_filter_empty_tables },
				new boolean[] {
						PreferencesMgr.getInstance().getBoolean(
								getApplicationContext(),
								PreferencesMgr.HIDE_VIP_FULL_TABLE, false),
						PreferencesMgr.getInstance().getBoolean(
								getApplicationContext(),
								PreferencesMgr.HIDE_VIP_EMPTY_TABLE, false) });
		// On a restore the fragment manager already holds the fragment at R.id.room_list, so
		// adding it again would stack a second list.
		if (savedInstanceState == null) {
			ft.add(R.id.room_list, roomListFragment);
		}
		ft.commitAllowingStateLoss();

		// These registrations are paired with the removals in onDestroy, so the handler singletons
		// do not keep calling a destroyed activity.
		HandlerRoomList.getInstance().addOnRoomListUpdatedListener(this);
		HandlerHome.getInstance().addOnPlayerInfoChangedListener(this);

		setupControls();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The same untitled spinner is built for any dialog id.
		ProgressDialog mSpinner = new ProgressDialog(ActivityRoomListVip.this);
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage(getResources().getString(R.string.dialog_message));
		return mSpinner;
	}

	protected void onDestroy() {
		super.onDestroy();

		HandlerRoomList.getInstance().removeOnRoomListUpdatedListener(this);
		HandlerHome.getInstance().removeOnPlayerInfoChangedListener(this);
	}

	protected void onResume() {
		super.onResume();
		if (MyApplication.getInstance().isLogin()) {
			currRoomType = ROOM_TYPE_UNKNOWN;

			int roomType = PreferencesMgr.getInstance().getInt(
					getApplicationContext(), PreferencesMgr.ROOM_VIP_TYPE,
					ROOM_TYPE_VIP);

			Intent lastIntent = getIntent();
			if (lastIntent != null) {
				// The extra overrides the saved preference. For example, if the preference holds 0
				// and the extra is missing, getIntExtra returns -1 and roomType stays 0.
				int specialRoomType = lastIntent.getIntExtra("ROOM_TYPE",
						ROOM_TYPE_UNKNOWN);
				if (specialRoomType != ROOM_TYPE_UNKNOWN) {
					roomType = specialRoomType;
				}
			}

			switchRoomList(roomType);
		}
	}

	private void setupControls() {
		dialogUnVip = new DialogUnVip(this);
		dialogUnVip.setListener(this);
	}

	private void showUnVipDialog() {
		dialogUnVip.show();
	}

	/**
	 * Does nothing when the type is already current. Otherwise it saves the type as the new
	 * default and requests the list; only the VIP type sends a request, though any type still
	 * shows the spinner.
	 */
	private void switchRoomList(int type) {
		if (this.currRoomType != type) {
			this.currRoomType = type;

			PreferencesMgr.getInstance().putInt(getApplicationContext(),
					PreferencesMgr.ROOM_VIP_TYPE, type);

			switch (type) {
			case ROOM_TYPE_VIP:
				HandlerRoomList.getInstance().requestRoomList(30);
				break;
			default:
				break;
			}
			showProgressDialog();
		}
	}

	public void onBackPressed() {
		this.finish();
		this.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_right_out);
	}

	public void onRoomListUpdated() {
		// Assumes the fragment added in onCreate is still attached; a null result here would throw
		// on the next call.
		RoomListFragment roomListFragment = (RoomListFragment) fragmentManager
				.findFragmentById(R.id.room_list);
		roomListFragment.OnRoomListUpdate(true);
	}

	public void onPlayerInfoChanged() {
		updateUserInfo();
	}

	public void onBecomeVipClicked() {
		Intent intent = new Intent(ActivityRoomListVip.this, ActivityEvent.class);
		intent.putExtra("EVENT_TAG", 2);
		startNewActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public void onRoomClicked(int roomId) {
		// checkVip shows the upgrade dialog itself when it returns false, so no else branch is
		// needed.
		if (checkVip()) {
			Intent intent = new Intent();
			intent.putExtra("key_room_id", roomId);
			intent.setClass(ActivityRoomListVip.this, ActivityGameRoom.class);
			startNewActivity(intent);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
		}
	}

	@Override
	public void showProgressDialog(boolean bool) {
		if (bool) {
			showProgressDialog();
		} else {
			hideProgressDialog();
		}
	}

	@Override
	public void onFullTablesClicked(boolean checked) {
		PreferencesMgr.getInstance().putBoolean(getApplicationContext(),
				PreferencesMgr.HIDE_VIP_FULL_TABLE, checked);
	}

	@Override
	public void onEmptyTablesClicked(boolean checked) {
		PreferencesMgr.getInstance().putBoolean(getApplicationContext(),
				PreferencesMgr.HIDE_VIP_EMPTY_TABLE, checked);
	}

	public void onPlayVipNow(View v) {
		if (checkVip()) {
			onVipQuickPlayClicked();
		}
	}

	private void onVipQuickPlayClicked() {
		Intent intent = new Intent();
		intent.setClass(ActivityRoomListVip.this, ActivityGameRoom.class);
		// Quick play joins a fixed VIP room constant instead of a room chosen from the list.
		intent.putExtra("key_room_id", MsgRequestJoinRoom.ENTER_ROOM_VIP_LOW);
		startNewActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public void showMoreChipsDialog() {
		showGetMoreChipsDialog();
	}

	/* check player is vip **/
	private boolean checkVip() {
		// Returns false and shows the upgrade dialog for non-VIP players; callers go ahead only on
		// true.
		if (!RoleMainPlayer.getInstance().isVip()) {
			showUnVipDialog();
			return false;
		} else {
			return true;
		}
	}

}
