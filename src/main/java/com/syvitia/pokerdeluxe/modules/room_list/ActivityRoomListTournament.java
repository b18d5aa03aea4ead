/*
 * Lobby for tournament rooms with two tabs, sit-and-go and shootout. Choosing a tab saves it,
 * swaps the matching fragment into the list container and, for sit-and-go only, asks
 * HandlerRoomList for list 10. Room-list updates reach the fragment only when it is a
 * RoomListFragment. On each resume while logged in, the tab comes from a one-time ROOM_TYPE extra
 * or from the saved tournament preference. Shootout rounds open the game room directly, and
 * running short of gold opens a dialog that leads to the mall.
 */
package com.syvitia.pokerdeluxe.modules.room_list;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreGold;
import com.syvitia.pokerdeluxe.widget.SwitchTab;

public class ActivityRoomListTournament extends UserInfoActivity implements
		SwitchTab.Listener, HandlerRoomList.OnRoomListUpdatedListener,
		HandlerHome.OnPlayerInfoChangedLisener,
		RoomListShootoutFragment.ShootoutListener {
	/**
	 * Tab indexes, also stored as the saved tournament room-type preference.
	 */
	public static final int ROOM_TYPE_UNKNOWN = -1;
	public static final int ROOM_TYPE_SITNG = 0;
	public static final int ROOM_TYPE_SHOOTOUT = 1;

	private SwitchTab switchTab;
	private FragmentManager fragmentManager = getSupportFragmentManager();
	private int currRoomType = ROOM_TYPE_UNKNOWN;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_room_list_tournament);

		if (savedInstanceState == null) {
			addUserInfoPanel(false);
		}

		HandlerRoomList.getInstance().addOnRoomListUpdatedListener(this);
		HandlerHome.getInstance().addOnPlayerInfoChangedListener(this);

		setupControls();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog mSpinner = new ProgressDialog(this);
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage(getResources().getString(R.string.dialog_message));
		return mSpinner;
	}

	/**
	 * The activity keeps its first intent, so the new ROOM_TYPE is copied onto it for onResume to
	 * read. A missing extra is copied as ROOM_TYPE_UNKNOWN, which onResume ignores.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		getIntent().putExtra("ROOM_TYPE",
				intent.getIntExtra("ROOM_TYPE", ROOM_TYPE_UNKNOWN));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (MyApplication.getInstance().isLogin()) {
			// Cleared so that switchTab acts on the tab chosen below even when it is already
			// current.
			currRoomType = ROOM_TYPE_UNKNOWN;
			int roomType = PreferencesMgr.getInstance().getInt(
					getApplicationContext(),
					PreferencesMgr.ROOM_TYPE_TOURNAMENT, ROOM_TYPE_SITNG);
			Intent intent = getIntent();
			if (intent != null) {
				int newRoomType = intent.getIntExtra("ROOM_TYPE",
						ROOM_TYPE_UNKNOWN);
				if (newRoomType != ROOM_TYPE_UNKNOWN) {
					roomType = newRoomType;
				}
			}

			switchTab.setSelection(roomType);
			// The extra is used once; later resumes fall back to the saved preference.
			getIntent().removeExtra("ROOM_TYPE");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HandlerRoomList.getInstance().removeOnRoomListUpdatedListener(this);
		HandlerHome.getInstance().removeOnPlayerInfoChangedListener(this);
	}

	private void setupControls() {
		switchTab = (SwitchTab) findViewById(R.id.lobby_trmt_switchtab);
		switchTab.setLisntener(this);
	}

	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	public void onItemSelected(View view, int index) {
		switchTab(index);
	}

	@Override
	public void onPlayerInfoChanged() {
		updateUserInfo();
	}

	@Override
	public void onRoomListUpdated() {
		Fragment fragment = fragmentManager.findFragmentById(R.id.roomlist_tournament);
		// The container may hold a shootout fragment, which does not receive room-list updates
		// here.
		if (fragment instanceof RoomListFragment) {
			((RoomListFragment) fragment).OnRoomListUpdate(true);
		}
	}

	/**
	 * A new fragment is added when the container is empty and replaces the current one otherwise.
	 * Only the sit-and-go tab requests a room list here; the shootout tab sends no request from
	 * this method.
	 */
	private void switchTab(int tab) {
		if (currRoomType != tab) {
			currRoomType = tab;
			PreferencesMgr.getInstance().putInt(getApplicationContext(),
					PreferencesMgr.ROOM_TYPE_TOURNAMENT, tab);

			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			Fragment fragment = fragmentManager
					.findFragmentById(R.id.roomlist_tournament);
			if (tab == ROOM_TYPE_SITNG) {
				RoomListSitNGoFragment listFragment = RoomListSitNGoFragment
						.newInstance();
				if (fragment == null) {
					fragmentTransaction.add(R.id.roomlist_tournament,
							listFragment);
				} else {
					fragmentTransaction.replace(R.id.roomlist_tournament,
							listFragment);
				}
				fragmentTransaction.commitAllowingStateLoss();
				HandlerRoomList.getInstance().requestRoomList(10);
			} else if (tab == ROOM_TYPE_SHOOTOUT) {
				RoomListShootoutFragment shootoutFragment = RoomListShootoutFragment
						.newInstance();
				if (fragment == null) {
					fragmentTransaction.add(R.id.roomlist_tournament,
							shootoutFragment);
				} else {
					fragmentTransaction.replace(R.id.roomlist_tournament,
							shootoutFragment);
				}
				fragmentTransaction.commitAllowingStateLoss();
			}
		}
	}

	public void onHelpClicked(View v) {
		DialogShootoutHelp dialogShootoutHelp = new DialogShootoutHelp(this);
		dialogShootoutHelp.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Opens the mall when the more-gold dialog asks for more gold.
	 */
	private DialogMoreGold.DialogGetGoldListener dialogGetGold = new DialogMoreGold.DialogGetGoldListener() {

		@Override
		public void onShowDialogGold() {
			showDialogMall(false);
		}
	};

	private void showDialogMoreGold() {
		DialogMoreGold dialogMoreGold = new DialogMoreGold(this);
		dialogMoreGold.setListener(dialogGetGold);
		dialogMoreGold.show();
	}

	/**
	 * Opens the game room for the chosen round and passes the room ID under key_room_id.
	 */
	@Override
	public void onMttRoundClicked(int roomId) {
		Intent intent = new Intent();
		intent.setClass(ActivityRoomListTournament.this, ActivityGameRoom.class);
		intent.putExtra("key_room_id", roomId);
		startNewActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public void onChipsUnEnough() {
	}

	@Override
	public void onGoldUnEnough() {
		showDialogMoreGold();
	}
}
