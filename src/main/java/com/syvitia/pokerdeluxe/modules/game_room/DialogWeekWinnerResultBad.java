/*
 * Shows the week tournament result when the player did not win a reward. It shows a place line and
 * an OK button labelled with the last room fee. The button text is built once in onCreate from
 * HandlerWeekTournament. The place text is refreshed in onStart, so setResult has to be called
 * before show for the right place to appear. OK and close clicks are passed to ok() and close()
 * from DialogBase.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinInfo;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class DialogWeekWinnerResultBad extends DialogBase implements View.OnClickListener {
	private TextView tvPlace;
	private int place;
	private String[] places;

	public DialogWeekWinnerResultBad(Context context) {
		super(context, R.style.dialog_no_frame);
		// updateUI looks up place labels by using place as an index, so place must be a valid
		// index into this array. The default of 0 selects the first entry.
		places = context.getResources().getStringArray(R.array.sng_place);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_week_winner_result_bad);
		setupControls();
	}

	@Override
	protected void onStart() {
		super.onStart();
		updateUI();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void setResult(int place){
		this.place = place;
	}

	private void setupControls() {
		tvPlace = (TextView) findViewById(R.id.dialog_result_bad_place);
		Button btnClose = (Button) findViewById(R.id.dialog_btn_close);
		btnClose.setOnClickListener(this);
		Button btnConfirm = (Button) findViewById(R.id.dialog_btn_ok);
		WeekTournamentBuyinInfo.RoomFeeUnit roomFeeUnit = HandlerWeekTournament.getInstance().getLastRoomFeeUnit();
		// Builds "label amount unit" with single spaces: the buy-in label, then the fee as
		// rendered by StringUtil.getValueWithUnit, then the unit string resource.
		String buyInString = String.format("%s %s %s", getContext().getString(R.string.week_winner_result_good_buyin), StringUtil.getValueWithUnit(roomFeeUnit.fee),
				getContext().getString(roomFeeUnit.unit));
		btnConfirm.setText(buyInString);
		btnConfirm.setOnClickListener(this);
	}
	
	private void updateUI() {
		tvPlace.setText(getContext().getString(R.string.game_room_week_winner_buyin, places[place]));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_btn_ok:
				ok();
				break;
			case R.id.dialog_btn_close:
				close();
				break;
		}
	}

}
