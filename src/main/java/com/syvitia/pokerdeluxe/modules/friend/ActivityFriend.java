/*
 * Hosts the friends screen: a SwitchTab chooses between a FriendListFragment (tabs 0 and 1) and a
 * FriendInviteFragment (tab 2), both shown in the friend_content container. The chosen tab
 * survives recreation through the saved "tab" value. While the activity is alive, a background
 * thread asks HandlerUserAccount for friend status every 20 seconds. The activity registers with
 * HandlerUserAccount and HandlerSendChips in onCreate, unregisters in onDestroy, and forwards
 * their events to whichever list fragment is showing. Invite buttons build share intents for
 * email, SMS and other apps, or open a Facebook share dialog, and onActivityResult routes results
 * to the vendor account manager and the Facebook callback manager.
 */
package com.syvitia.pokerdeluxe.modules.friend;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.account.FacebookAccount;
import com.syvitia.pokerdeluxe.handler.HandlerSendChips;
import com.syvitia.pokerdeluxe.handler.HandlerUserAccount;
import com.syvitia.pokerdeluxe.widget.SwitchTab;

import org.json.JSONArray;

/**
 * 好友界面的activity
 * 
 */
public class ActivityFriend extends BaseActivity implements HandlerUserAccount.OnFriendChangedListener, FriendListFragment.FriendListListener, SwitchTab.Listener, HandlerSendChips.OnSendFreeChipsListener, HandlerUserAccount.OnFriendPortraitChangedListener, FriendInviteFacebookFragment.InviteFriendListener {
	/**
	 * Read by the polling thread and written on the UI thread, hence volatile; it turns true in
	 * onCreate before the thread starts and false in onDestroy, which ends the loop after its
	 * current sleep.
	 */
	private volatile boolean alive = false;
	private SwitchTab switchTab;
	CallbackManager callbackManager;
	ShareDialog shareDialog;
	/**
	 * Index of the tab whose content is shown: 0 and 1 use the friend list, 2 the invite page; it
	 * is saved under "tab" and reapplied in onResume.
	 */
	private int tab = 0;
	FragmentManager fragmentManager = getSupportFragmentManager();
	// polls the friends' online status every 20 seconds while the activity is alive
	private Thread friendStatuThread = new Thread() {
		public void run() {
			while (alive) {
				HandlerUserAccount.getInstance().requestFriendStatus();
				try {
					sleep(20000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupt ends polling at once instead of waiting for alive to turn
					// false.
					break;
				}
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_friend);
		// With no saved state the list fragment is added fresh; after recreation the fragment
		// manager restores the previous fragment itself, so only the tab index is read back.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			FriendListFragment friendlistFragment = new FriendListFragment();
			fragmentTransaction.add(R.id.friend_content, friendlistFragment);
			fragmentTransaction.commitAllowingStateLoss();
		} else {
			tab = savedInstanceState.getInt("tab");
		}
		// Must be set before the thread starts, otherwise the loop in run would exit on its first
		// check.
		alive = true;
		HandlerSendChips.getInstance().addOnSendFreeChipsListener(this);
		HandlerUserAccount.getInstance().addOnFriendStatusChangedListener(this);
		HandlerUserAccount.getInstance().addOnFriendPortraitChangedListener(this);
		setupControls();
		// A Thread object can be started only once, so this depends on onCreate running once per
		// activity instance.
		friendStatuThread.start();
		// The SDK is initialized before the CallbackManager and ShareDialog below are created,
		// since both use it.
		FacebookSdk.sdkInitialize(getApplicationContext());

		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);

		// Binds share results to callbackManager, which only receives them when onActivityResult
		// forwards them.
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException error) {
			}

		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the live SwitchTab selection so that recreation restores what the user last
		// picked.
		outState.putInt("tab", switchTab.getSelection());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the tab index, which after recreation comes from the saved bundle.
		switchTab.setSelection(tab);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		alive = false;
		// Clears the portrait cache and detaches all three listeners so the singleton handlers
		// stop calling into this destroyed activity.
		FriendBitmapCache.getInstance().clearCache();
		HandlerSendChips.getInstance().removeOnSendFreeChipsListener(this);
		HandlerUserAccount.getInstance().removeOnFriendStatusChangedListener(this);
		HandlerUserAccount.getInstance().removeOnFriendPortraitChangedListener(this);
	}

	private void setupControls() {
		switchTab = (SwitchTab) findViewById(R.id.layout_friend_switchtab);
		switchTab.setLisntener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	public void onSendChipsClicked(View view) {
		// 点击的是发送筹码按钮
		new DialogSendChips(this).show();
	}

	@Override
	public void onBackClicked(View view) {
		goBack();
	}

	/**
	 * listener 好友关系改变
	 */
	@Override
	public void onFriendStatusChanged() {
		try {
			// Casts whatever fragment is in the container; when the invite page is showing the
			// cast throws, the exception is caught, and the update is dropped.
			FriendListFragment fragment = (FriendListFragment) getSupportFragmentManager().findFragmentById(R.id.friend_content);
			fragment.onBuddiesListUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFriendInfoChanged() {
		updateList();
	}

	@Override
	public void onFriendPortraitChanged(FriendInfo friendInfo) {
		updateList();
	}

	private void updateList() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.friend_content);
		// Only a list fragment is refreshed; other content ignores friend-info and portrait
		// updates.
		if (fragment instanceof FriendListFragment) {
			((FriendListFragment) fragment).onFriendInfoChanged();
		}
	}

	@Override
	public void onItemSelected(View view, int position) {
		// Reselecting the current tab does nothing.
		if (position != tab) {
			Fragment fragment;
			tab = position;
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragment = fragmentManager.findFragmentById(R.id.friend_content);
			switch (position) {
			case 0:
			case 1:
				FriendListFragment friendlistFragment;
				try {
					// If the container holds the invite page the cast throws ClassCastException;
					// the catch then swaps in a new list fragment and runs the transaction at
					// once, so the fragment is attached before onItemSelected is called on it.
					friendlistFragment = (FriendListFragment) fragment;
				} catch (Exception e) {
					friendlistFragment = new FriendListFragment();
					fragmentTransaction.replace(R.id.friend_content, friendlistFragment);
					fragmentTransaction.commitAllowingStateLoss();
					fragmentManager.executePendingTransactions();
				}
				// The list fragment itself switches between the content for tab 0 and tab 1.
				friendlistFragment.onItemSelected(position);
				break;
			case 2:
				Fragment fragmentInvite = new FriendInviteFragment();
				// Uses add when the container is empty and replace when it already holds a
				// fragment.
				if (fragment == null) {
					fragmentTransaction.add(R.id.friend_content, fragmentInvite);
				} else {
					fragmentTransaction.replace(R.id.friend_content, fragmentInvite);
				}
				fragmentTransaction.commitAllowingStateLoss();
				break;
			}
		}
	}

	private void goBack() {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	public void onSendFreeChipsConfirm(long userId) {
		// Hides the progress dialog on each confirmed send, then refreshes the rank list if the
		// list fragment is showing.
		hideProgressDialog();

		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.friend_content);
		if (fragment instanceof FriendListFragment) {
			FriendListFragment listFragment = (FriendListFragment) fragment;
			listFragment.onRankListUpdate();
		}
	}

	@Override
	public void onProgress(int sentCount, int allFreindCount, float percent) {

	}
	
	@Override
	public void onJoinRoomClicked(int roomId) {
		// Returns result code 2, with the room id under "key_room_id", to the activity that
		// started this one, then closes with a forward slide.
		Intent intent = new Intent();
		intent.putExtra("key_room_id", roomId);
		setResult(2, intent);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public void onSendChips() {

	}
	
	public interface OnFacebookFriendComplete {
		public void onComplete(final JSONArray friendUItoUserID);
		public void onError(String error);
	}
	
	public interface OnlyLoginFacebookListener {
		public void onLogin();
		public void onCancel();
		public void onError(String msg);
	}
	
	public void onFacebookClicked(View v) {
		// The share dialog is shown only when it can present link content; otherwise the click
		// does nothing.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
			.setContentTitle("Play Texas HoldEm Poker Deluxe with me!")
			.setContentDescription(
					"Click the link below to download the game and join the fun with me.")
					.setContentUrl(Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", getPackageName())))
					.setImageUrl(Uri.parse("https://lh5.ggpht.com/PboazV65tejO_Er2FOQ43jQY2fpxAfkF27wEQotK-9xwv8A_RZ7O4MBYERLrSkybvuns=w300"))
					.build();
			shareDialog.show(linkContent);
		}
	}
	
	private void inviteFacebookFriends(final JSONArray friendUItoUserID) {
		hideProgressDialog();
		// No fragment change is made while the activity is finishing.
		if (ActivityFriend.this.isFinishing())
			return;
		
		// Swaps in an invite fragment built from the id mapping and adds it to the back stack, so
		// a later onBackPressed pops back to the previous content instead of closing the activity.
		FriendInviteFacebookFragment newFragment = FriendInviteFacebookFragment.newInstance(friendUItoUserID);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.friend_content, newFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.addToBackStack(null);
		try {
			// commitAllowingStateLoss allows the commit even after state has been saved; any
			// exception is swallowed and the current content stays.
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
		}
	}

	public void onEmailClicked(View v) {
		Intent action=new Intent(Intent.ACTION_SEND);
		action.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.friend_invite_subject));
		action.putExtra(Intent.EXTRA_TEXT,getString(R.string.friend_invite_text));
		// The message/rfc822 type limits the chooser to apps that handle email.
		action.setType("message/rfc822");
		try {
		  startActivity(Intent.createChooser(action, getString(R.string.friend_invite_send_via)));
		} catch (Exception e) {
			// When no app can take the intent, the toast names the channel that failed.
			Toast.makeText(this, getString(R.string.friend_invite_app_uninstall,"Email"), Toast.LENGTH_LONG).show();
		}
	}
	
	public void onSmsClicked(View v) {		
		// An empty smsto: URI opens a message with no recipient; the invite text travels in the
		// sms_body extra.
		Uri smsToUri = Uri.parse("smsto:");
		Intent action = new Intent(Intent.ACTION_SENDTO,	smsToUri);		
		action.putExtra("sms_body",getString(R.string.friend_invite_text));
		try {			
			startActivity(Intent.createChooser(action, getString(R.string.friend_invite_send_via)));
		} catch (Exception e) {

			Toast.makeText(this, getString(R.string.friend_invite_app_uninstall,"SMS"), Toast.LENGTH_LONG).show();
		}
		
	}

	public void onTwitterClicked(View v) {					
		Uri uri = Uri.parse(android.content.Intent.ACTION_SEND);

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND, uri);
		shareIntent.setType("text/plain");
		// Restricts the intent to one package; if that app is not installed startActivity throws
		// and the toast is shown instead.
		shareIntent.setPackage("com.twitter.android");
		shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.friend_invite_twitter_text));
		
		try {
			startActivity(shareIntent);
		} catch (Exception e) {

			Toast.makeText(this, getString(R.string.friend_invite_app_uninstall,"Twitter"), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		
	}

	public void onGoogleClicked(View v) {	
		Uri uri = Uri.parse(android.content.Intent.ACTION_SEND);

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND, uri);
		shareIntent.setType("text/plain");
		// Same single-package restriction as the Twitter button, with a matching fallback toast.
		shareIntent.setPackage("com.google.android.apps.plus");
		shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.friend_invite_twitter_text));
		
		try {
			startActivity(shareIntent);
		} catch (Exception e) {

			Toast.makeText(this, getString(R.string.friend_invite_app_uninstall,"Google+"), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		
	}

	public void onInviteMoreClicked(View v) {
		try {
			ShareTemplete share=new ShareTemplete();
			// Passes the app name and invite text resource ids to ShareTemplete; any exception is
			// only logged.
			share.getShareList(R.string.app_name, R.string.friend_invite_twitter_text, this);
		} catch (Exception e) {
		  e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {		
				// Request code 128 with RESULT_OK only shows the invite success toast; every other
				// result goes to the vendor account manager and then to the Facebook callback
				// manager.
				if (requestCode == 128 && resultCode == RESULT_OK) {
	                	Toast.makeText(this, R.string.friend_invite_success, Toast.LENGTH_LONG).show();
	            } else {
	    			// A null data intent means nothing came back, so the progress dialog is hidden
	    			// here.
	    			if (data == null) {
	    				hideProgressDialog();
	    			}

	    			try {
	    				VendorUserAccountsMgr vendorUserAccountsMgr = VendorUserAccountsMgr.getInstance();
	    				vendorUserAccountsMgr.authorizeCallback(requestCode, resultCode, data);
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    				hideProgressDialog();
	    			}
	    			// Runs even when authorizeCallback throws, because that exception is caught
	    			// above.
	    			callbackManager.onActivityResult(requestCode, resultCode, data);
	            }
		
	};

	@Override
	public void onInviteFacebookFriends(String userID) {
		// The completion is posted with runOnUiThread, so the toast and back navigation run on the
		// UI thread whichever thread calls onComplete. onBackPressed then pops the invite fragment
		// that inviteFacebookFriends placed on the back stack.
		VendorUserAccountsMgr.getInstance().sendFeedToFriends(this, userID,
				new FacebookAccount.SendFeedListener() {

					@Override
					public void onComplete() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ActivityFriend.this, R.string.friend_invite_facebook_success, Toast.LENGTH_LONG).show();
								onBackPressed();
							}
						});
					}
				});
		
	}

	@Override
	public void onCancleInvite() {
		// Uses the same back navigation as a successful invite, without sending anything.
		onBackPressed();
	}


}
