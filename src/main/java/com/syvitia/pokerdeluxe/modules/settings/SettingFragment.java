/*
 * Fills the settings screen from stored preferences and the current player, and passes nickname
 * edits out to the host activity. The host must implement SettingListener, since onAttach casts
 * it. Views are looked up through the activity in onActivityCreated, after onCreateView has
 * inflated them, and ivProfile must be found there before onResume draws the portrait. A nickname
 * edit flows from DialogUpdateNickname to onNicknameChange and then to the activity, while
 * onNicknameChangeSuccess writes a given name into both name views.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.SoundMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;

public class SettingFragment extends Fragment implements DialogUpdateNickname.DialogNicknameChangeListener {
	private TextView tvName;
	private ImageView ivPlatformType;
	private TextView tvIggId;
	/**
	 * Last nickname shown. It stays null unless the nickname panel is enabled or a change is
	 * applied.
	 */
	private String nickName = null;

	private DialogUpdateNickname dialogUpdateNickname;
	private View nickPanel;
	private View profilePanel;
	private ImageView ivProfile;
	private TextView etNick;

	private SettingListener listener;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tvName = (TextView)getActivity().findViewById(R.id.layout_settings_name);
		ivPlatformType = (ImageView)getActivity().findViewById(R.id.layout_setting_logout_icon);
		tvIggId = (TextView)getActivity().findViewById(R.id.layout_settings_iggId);
		ivProfile = (ImageView) getActivity().findViewById(R.id.layout_setting_profile);

		dialogUpdateNickname = new DialogUpdateNickname(getActivity());
		dialogUpdateNickname.setListener(this);
		nickPanel = getActivity().findViewById(R.id.setting_nick_panel);

		profilePanel = getActivity().findViewById(R.id.layout_setting_profile_panel);

		CheckBox cbDailyBonus = (CheckBox)getActivity().findViewById(R.id.layout_settings_notification_daily_bonus);
		// Each notification box and the vibrate box default to checked when no preference is
		// stored yet.
		cbDailyBonus.setChecked(PreferencesMgr.getInstance().getBoolean(getActivity().getApplicationContext(), PreferencesMgr.NOTIFICATION_DAILY_BONUS, true));
		CheckBox cbFreeChips = (CheckBox)getActivity().findViewById(R.id.layout_settings_notification_free_chips);
		cbFreeChips.setChecked(PreferencesMgr.getInstance().getBoolean(getActivity().getApplicationContext(), PreferencesMgr.NOTIFICATION_FREE_CHIPS, true));
		CheckBox cbEvent = (CheckBox)getActivity().findViewById(R.id.layout_settings_notification_even);
		cbEvent.setChecked(PreferencesMgr.getInstance().getBoolean(getActivity().getApplicationContext(), PreferencesMgr.NOTIFICATION_EVENT, true));
		CheckBox cbVibrate = (CheckBox)getActivity().findViewById(R.id.layout_settings_vibrate);
		cbVibrate.setChecked(PreferencesMgr.getInstance().getBoolean(getActivity().getApplicationContext(), PreferencesMgr.SHOW_VIBRATE, true));
		CheckBox cbSound = (CheckBox)getActivity().findViewById(R.id.layout_settings_sound);
		// The sound and music boxes show the inverse of SoundMgr's skip flags, so checked means
		// the sound or music plays.
		cbSound.setChecked(!SoundMgr.getInstance().isSoundEffectSkiped());
		CheckBox cbMusic = (CheckBox)getActivity().findViewById(R.id.layout_settings_music);
		cbMusic.setChecked(!SoundMgr.getInstance().isBackgroundMusicSkiped());

		RoleMainPlayer player = RoleMainPlayer.getInstance();
		if (player != null) {
			String name = player.getName();
			tvName.setText(name);

			String iggid = PreferencesMgr.getInstance().getString(getActivity().getApplicationContext(), "igg_id");
			// An empty or missing stored id is shown as a dash.
			if (!TextUtils.isEmpty(iggid)) {
				tvIggId.setText(String.valueOf(iggid));
			} else {
				tvIggId.setText("-");
			}

			int accountType = PreferencesMgr.getInstance().getInt(getActivity().getApplicationContext(), PreferencesMgr.AUTO_LOGIN_ACCOUNT_TYPE);
			// The account type picks the platform icon. Types 1 and 3 share the Facebook icon and
			// also hide the profile panel, 100 to 103 map to the other providers, and any other
			// value leaves the layout's default image.
			switch(accountType) {
				//facebook
				case 1:
				case 3: {
					ivPlatformType.setImageResource(R.drawable.facebook_login_selector);
					profilePanel.setVisibility(View.GONE);
				} break;
				//MSN
				case 100: {
					ivPlatformType.setImageResource(R.drawable.msn_login_selector);
					break;
				}
				//Yahoo
				case 101: {
					ivPlatformType.setImageResource(R.drawable.yh_login_selector);
					break;
				}
				//Google
				case 102: {
					ivPlatformType.setImageResource(R.drawable.gg_login_selector);
					break;
				}
				//Twitter
				case 103: {
					ivPlatformType.setImageResource(R.drawable.tt_login_selector);
					break;
				}
				default: break;
			}

			// Platform ids 7 and 3 are the only ones that show the editable nickname, and etNick
			// is assigned only here.
			if (player.getPlatId() == 7 || player.getPlatId() == 3) {
				nickPanel.setVisibility(View.VISIBLE);
				etNick = (TextView) getActivity().findViewById(R.id.layout_setting_nick);
				etNick.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is seeded with the text on screen, so it compares edits
						// against what the user sees.
						dialogUpdateNickname.setNickName(etNick.getText().toString());
						dialogUpdateNickname.show();
					}
				});

				nickName = player.getName();
				etNick.setText(nickName);
			}
		}
	}

	/**
	 * Relies on etNick having been found in onActivityCreated, which happens only for platform ids
	 * 7 and 3.
	 */
	public void onNicknameChangeSuccess(String nickname){
		this.nickName   = nickname;
		tvName.setText(nickName);
		etNick.setText(nickName);
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that does not implement SettingListener fails here with a
        // ClassCastException.
        listener = (SettingListener) activity;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_setting_settings, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on every resume, so the portrait shows the player's current image each time the
		// fragment comes back.
		ivProfile.setImageBitmap(RoleMainPlayer.getInstance().getVendorPortraitWithFrame());
	}

    @Override
    public void onNicknameChange(String nickname) {
        // Passes the requested name on unchanged. The views here are not updated until
        // onNicknameChangeSuccess is called.
        if(listener != null){
            listener.onNicknameChange(nickname);
        }
    }

    public interface SettingListener{
        void onNicknameChange(String value);
    }
}
