/*
 * Shows a frameless help dialog whose text view gets one of two help strings, chosen by whether
 * WeekTournamentBuyinInfo treats the constructor's room id as a gold-fee room; the close button
 * dismisses it.
 */
package com.syvitia.pokerdeluxe.modules.week_winner;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogWeekWinnerHelp extends DialogBase implements View.OnClickListener {
	Button btnCancle;
	TextView tvContent;
	/**
	 * Kept from the constructor until onCreate, where setupControls uses it to pick the help text.
	 */
	int       roomId;
	
	public DialogWeekWinnerHelp(Activity activity, int roomId) {
		super(activity, R.style.dialog_no_frame);
		this.roomId = roomId;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.dialog_week_winner_help);
		
		setupControls();
	}
	
	private void setupControls() {
		this.btnCancle = (Button) this.findViewById(R.id.dialog_btn_close);
		this.btnCancle.setOnClickListener(this);
		
		this.tvContent = (TextView) this.findViewById(R.id.tvContent);
		
		this.tvContent.setText(getContext().getString(WeekTournamentBuyinInfo.isGoldFeeRoom(roomId) ? R.string.dialog_week_winner_help_tip : R.string.dialog_week_winner_help_tip1));
	}
	
	/**
	 * Only the close button registers this listener, so any click here closes the dialog.
	 */
	public void onClick(View v) {
		dismiss();
	}
	
}
