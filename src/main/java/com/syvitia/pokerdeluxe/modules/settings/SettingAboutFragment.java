/*
 * Inflates layout_setting_about and fills its version line with the installed version name from
 * UEHandler.getAppVersionName.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.error.UEHandler;

/**
 * The about tab of the settings: the game's name and the installed version.
 */
public class SettingAboutFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.layout_setting_about, container, false);
		TextView version = (TextView) view.findViewById(R.id.setting_about_version);
		// getString formats setting_about_version with the version name as its argument.
		version.setText(getString(R.string.setting_about_version, UEHandler.getAppVersionName(getActivity())));
		return view;
	}
}
