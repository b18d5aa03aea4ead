/*
 * Base activity for screens with the player header: it adds a UserInfoFragment into R.id.content
 * and handles the header's buttons. The profile button opens a profile dialog that can jump to the
 * weekly tournament screen; other buttons open friends, close the screen or open the chip mall.
 * updateUserInfo refreshes the header by finding the fragment through the same container id.
 * Destroying the activity clears the room list manager.
 */
package com.syvitia.pokerdeluxe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.syvitia.pokerdeluxe.modules.friend.ActivityFriend;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreChips;
import com.syvitia.pokerdeluxe.modules.player_item.DialogPlayerProfile;
import com.syvitia.pokerdeluxe.modules.room_list.RoomListMgr;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinActivity;

public class UserInfoActivity extends BaseActivity {

	protected void addUserInfoPanel(boolean islobby) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		
		UserInfoFragment userInfo = UserInfoFragment.newInstance(islobby);
		transaction.add(R.id.content, userInfo);
		
		// Allows the add even after the activity state was saved, at the cost that the fragment
		// may not be restored.
		transaction.commitAllowingStateLoss();
	}
	
	@Override
	protected void updateUserInfo(){
		FragmentManager fm = getSupportFragmentManager();
		// Assumes the fragment in R.id.content is the one added by addUserInfoPanel; with none
		// added it finds null and nothing is refreshed.
		UserInfoFragment infoFragment = (UserInfoFragment)fm.findFragmentById(R.id.content);
		if( infoFragment != null ){
			infoFragment.updatePlayerInfo();
		}
	}
	
	public void onUserInfoClicked( View view ){
		try{
			DialogPlayerProfile dialogPlayerProfile = new DialogPlayerProfile(this);
			dialogPlayerProfile.setGoWeekTournamentListener(new DialogPlayerProfile.GoWeekTournamentListener() {
				
				@Override
				public void onGoWeekTournament(int selectedIndex) {
					Bundle bundle = new Bundle();
					// The tab index chosen in the profile dialog goes to the tournament screen
					// under this key.
					bundle.putInt("week_tournament_last_select_tab", selectedIndex);
					startNewActivity(WeekTournamentBuyinActivity.class, bundle);
				}
			});
			dialogPlayerProfile.show();
		}catch( OutOfMemoryError ex ){
		}catch( Exception ex ){
			ex.printStackTrace();
		}
	}
	
	public void onFriendsClicked( View view ){
		Intent intent = new Intent( this, ActivityFriend.class );
		startNewActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
	public void onHomeClicked( View view ){
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
	
	public void onGetChipsClicked(View v) {
		showDialogMall(true);
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Runs on every destroy of any subclass screen.
		RoomListMgr.getInstance().clear();
	}
	
	protected void showGetMoreChipsDialog() {
		DialogMoreChips dialogMoreChips = new DialogMoreChips(this);
		dialogMoreChips.setListener(new DialogMoreChips.DialogGetMoreListener() {
			
			@Override
			public void onShowDialogMall() {
				// Passes a null view, which onGetChipsClicked does not use.
				onGetChipsClicked(null);
			}
		});
		dialogMoreChips.show();
	}
}
