/*
 * Shows the static help page by inflating its layout into the container without attaching it; the
 * fragment keeps no state and handles no input.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvitia.pokerdeluxe.R;

public class SettingHelpFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_setting_help, container, false);
	}
}
