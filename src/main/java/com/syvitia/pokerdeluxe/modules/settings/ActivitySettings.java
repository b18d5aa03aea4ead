/*
 * Hosts the settings screen. A SwitchTab swaps four fragments (settings, help, about, email) into
 * R.id.content, and the activity receives their callbacks. Checkbox handlers write sound,
 * vibration and notification preferences. Nickname changes go through VendorUserAccountsMgr, which
 * reports back through onBindIggAccountSuccess or onError, both of which hide the progress dialog
 * on the UI thread. Logout uses one of two dialogs. Confirming clears cookies and auto-login, then
 * finishes with result code 1.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CheckBox;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.SoundMgr;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgSendUserDetail;
import com.syvitia.pokerdeluxe.widget.SwitchTab;

public class ActivitySettings extends BaseActivity implements SwitchTab.Listener, DialogLogout.DialogLogoutListener, VendorUserAccountsMgr.OnBindIggAccountListener, DialogLogoutGuest.DialogLogoutGuestListener, SettingFragment.SettingListener {
    private SwitchTab switchTab;
    private DialogLogout dialogLogout;
    private DialogLogoutGuest dialogLogoutGuest;
    
    FragmentManager fragmentManager = getSupportFragmentManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings);
        setupControls();
        // Selecting tab 0 at startup runs onItemSelected, which puts the first SettingFragment
        // into the empty container.
        switchTab.setSelection(0);
    }

    private void setupControls() {
        switchTab = (SwitchTab) findViewById(R.id.layout_settings_switchtab);
        switchTab.setLisntener(this);
        dialogLogout = new DialogLogout(this);
        dialogLogout.setListener(this);
        
        dialogLogoutGuest = new DialogLogoutGuest(this, R.string.button_log_out);
        dialogLogoutGuest.setListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Maps the tab index to a new fragment each time: 0 settings, 1 help, 2 about, 3 email. It
     * uses add when the container is empty and replace otherwise, so only one fragment sits in
     * R.id.content. Any other index commits an empty transaction.
     */
    @Override
    public void onItemSelected(View view, int index) {
    	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    	Fragment fragment = fragmentManager.findFragmentById(R.id.content);
    	
        switch (index) {
        case 0: {
        	
        	SettingFragment settingFragment = new SettingFragment();

        	if (null == fragment) {
        		fragmentTransaction.add(R.id.content, settingFragment);
			} else {
				fragmentTransaction.replace(R.id.content, settingFragment);
			}
            break;
        }
        case 1: {
        	SettingHelpFragment settingHelpFragment = new SettingHelpFragment();
        	if (null == fragment) {
        		fragmentTransaction.add(R.id.content, settingHelpFragment);
			} else {
				fragmentTransaction.replace(R.id.content, settingHelpFragment);
			}
            break;
        }
        case 2: {
        	SettingAboutFragment settingAboutFragment = new SettingAboutFragment();
        	if (null == fragment) {
        		fragmentTransaction.add(R.id.content, settingAboutFragment);
			} else {
				fragmentTransaction.replace(R.id.content, settingAboutFragment);
			}
            break;
        }
        case 3: {
        	SettingEmailFragment settingEmailFragment = new SettingEmailFragment();
        	if (null == fragment) {
        		fragmentTransaction.add(R.id.content, settingEmailFragment);
			} else {
				fragmentTransaction.replace(R.id.content, settingEmailFragment);
			}
            break;
        }
        }
        
        // This commit is allowed even after the activity's state has been saved, and the change is
        // then lost if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void onMusicClicked(View view) {
        CheckBox cBox = (CheckBox) view;
        boolean checked = cBox.isChecked();        
        try {
			// The checkbox means "on", while SoundMgr takes a skip flag, so the value is inverted.
			// Any exception from the music call is swallowed.
			SoundMgr.getInstance().skipBackgroundMusic(!checked, getApplicationContext());
		} catch (Exception e) {

		}
    }

    public void onSoundClicked(View view) {
        CheckBox cBox = (CheckBox) view;
        boolean checked = cBox.isChecked();
        // Inverted in the same way as music: checked means effects play, so skip is false.
        SoundMgr.getInstance().skipSoundEffect(getApplicationContext(), !checked);        
    }

    public void onVibrateClicked(View view) {
        CheckBox cBox = (CheckBox) view;
        boolean checked = cBox.isChecked();
        // Unlike music and sound, vibration and the three notification toggles store the checked
        // state directly.
        PreferencesMgr.getInstance().putBoolean(getApplicationContext(), PreferencesMgr.SHOW_VIBRATE, checked);
    }

    public void onDailyBonusClicked(View view) {
        CheckBox cBox = (CheckBox) view;
        boolean checked = cBox.isChecked();
        PreferencesMgr.getInstance().putBoolean(getApplicationContext(), PreferencesMgr.NOTIFICATION_DAILY_BONUS, checked);
    }

    public void onFreeChipsClicked(View view) {
        CheckBox cBox = (CheckBox) view;
        boolean checked = cBox.isChecked();
        PreferencesMgr.getInstance().putBoolean(getApplicationContext(), PreferencesMgr.NOTIFICATION_FREE_CHIPS, checked);
    }

    public void onEventClicked(View view) {
        CheckBox cBox = (CheckBox) view;
        boolean checked = cBox.isChecked();
        PreferencesMgr.getInstance().putBoolean(getApplicationContext(), PreferencesMgr.NOTIFICATION_EVENT, checked);
    }

    @Override
    public void onBackPressed() {
        goHome();
    }

    @Override
    public void onBackClicked(View view) {
        goHome();
    }

    private void goHome() {
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);        
    }

    /**
     * Called from DialogLogout's confirm button. Cookie clearing is best-effort, and a failure
     * there does not stop the logout.
     */
    @Override
    public void onLogoutClicked() {
    	try {
			// clear cookies
			CookieSyncManager.createInstance(getApplicationContext());
			CookieManager.getInstance().removeAllCookie();
		} catch (Exception e) {
			e.printStackTrace();
		}

		VendorUserAccountsMgr.getInstance().requestLogout();
		// sign out
		PreferencesMgr.getInstance().putBoolean(getApplicationContext(), PreferencesMgr.AUTO_LOGIN, false);
		PreferencesMgr.getInstance().putInt(getApplicationContext(), PreferencesMgr.AUTO_LOGIN_ACCOUNT_TYPE, 0);
		
		// Result code 1 tells the activity that started this one that the player logged out.
		setResult(1);
		
		finish();
		// Passing 0, 0 finishes without an exit animation, unlike goHome.
		overridePendingTransition(0, 0);
    }
    
    public void onTutorialClick(View view) {
    	startNewActivity(new Intent(this, ActivityHelpTutorial.class));
    }
    
    public void onHandRankingClick(View view) {
    	startNewActivity(new Intent(this, ActivityHelpRanking.class));
    }
    
    public void onPrivacyPolicyClick(View view) {
    	startNewActivity(new Intent(this, ActivityHelpPrivacyPolicy.class));
    }
    
    public void onTermOfServiceClick(View view) {
    	startNewActivity(new Intent(this, ActivityHelpService.class));
    }
    
    public void onContactUsClick(View view) {
    	startNewActivity(new Intent(this, ActivityHelpContactUs.class));
    }
    
	/**
	 * Sends a bind request only for names 1 to 30 characters long. Any other name hides the
	 * progress dialog and returns without a request.
	 */
	private void bindAccountName(String nickName) {
		if (!TextUtils.isEmpty(nickName) && nickName.length() >= 1 && nickName.length() <= 30) {
			RoleMainPlayer.getInstance().setVendorName(nickName);
			VendorUserAccountsMgr.getInstance().requestBindNickName(nickName, RoleMainPlayer.getInstance().getSignedKey(),
					this);
		} else {
			hideProgressDialog();
			return;
		}

	}
	
    /**
     * Sends the new nickname to the server as a user-detail message and stores it locally. Then,
     * unless the activity is finishing, it hides the progress dialog and tells the settings
     * fragment on the UI thread.
     */
    @Override
	public void onBindIggAccountSuccess(String nickname) {

		MsgSendUserDetail sud = new MsgSendUserDetail(nickname);
		RoleMainPlayer.getInstance().setVendorName(nickname);
		MessageSender.getInstance().addMessage(sud);
		if (!isFinishing()) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					hideProgressDialog();
					
					try {
						FragmentManager fm = getSupportFragmentManager();
				         // The cast assumes the settings tab is showing. If another fragment is in
				         // the container, or it is empty, the resulting exception is caught and
				         // printed.
				         SettingFragment fragment = (SettingFragment)fm.findFragmentById(R.id.content);
				         
				         fragment.onNicknameChangeSuccess(nickname);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}
	}
	
	/**
	 * Any error code just hides the progress dialog, and no message is shown.
	 */
	@Override
	public void onError(int error) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideProgressDialog();
			}
		});
	}
	
	@Override
	public void onClaimChips() {
		startNewActivity(new Intent(this, ActivityGuestBindIgg.class));
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public void onExitGameClicked() {
		
	}
	
	@Override
	public void onNicknameChange(String nickname) {
		// The dialog is shown before validation. bindAccountName hides it again when the name is
		// rejected.
		showProgressDialog();
		bindAccountName(nickname);
	}

	public void onProfileClicked(View view) {
		startNewActivity(new Intent(this, ActivityProfilePhoto.class));
	}
	
	/**
	 * Layout click handler, separate from the no-argument listener callback. Guest accounts with
	 * plat id 7 that have not been bound get the guest logout dialog, and everyone else gets the
	 * normal one.
	 */
	public void onLogoutClicked(View view) {
		MyApplication application = (MyApplication) getApplication();
        boolean isGuestLogin = application.isGuestLogin();
        if (RoleMainPlayer.getInstance().getPlatId() == 7 && isGuestLogin && !RoleMainPlayer.getInstance().isGuestHasBind()) {
            dialogLogoutGuest.show();
        } else {
        	dialogLogout.show();
        }
	}
}
