/*
 * Shows hand-ranking help as a static layout with its title; unlike the other help screens, it
 * loads no URL.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.os.Bundle;

import com.syvitia.pokerdeluxe.R;

public class ActivityHelpRanking extends ActivityHelp {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_help_hand_ranking);
		setTitle(R.string.button_hand_ranking);
	}

}
