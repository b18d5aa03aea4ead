/*
 * Shows the week tournament result when the player placed with a reward. It shows a place message,
 * the reward amount with its unit, and buy-in text for the last room fee. The constructor reads
 * the buy-in text and the place template, onCreate binds the views, and onStart writes the place
 * and reward from setResult into them, so setResult has to come before show. Close and play-again
 * clicks notify the optional listener and then dismiss the dialog.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinInfo;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class DialogWeekWinnerResultGood extends DialogBase implements View.OnClickListener {
	private TextView tvPlaceMsg;
	private TextView tvRewardMsg;
	private TextView tvUnit;
	private int place;
	private long reward;
	private String[] places;
	private DialogWeekWinnerResultGoodListener listener;
    /**
     * Format template with one %s slot, which updateUI fills with the place label.
     */
    String msg ;
    String buyInMsg ;

	public DialogWeekWinnerResultGood(Context context) {
		super(context, R.style.dialog_no_frame);
		Resources resources = context.getResources();
		places = resources.getStringArray(R.array.sng_place);
        msg = resources.getString(R.string.week_winner_result_good_place);
		// The buy-in text is computed at construction, so it reflects the fee unit as it was when
		// the dialog was built.
		WeekTournamentBuyinInfo.RoomFeeUnit roomFeeUnit = HandlerWeekTournament.getInstance().getLastRoomFeeUnit();
		String buyInString = String.format("%s %s %s", getContext().getString(R.string.week_winner_result_good_buyin), StringUtil.getValueWithUnit(roomFeeUnit.fee),
				getContext().getString(roomFeeUnit.unit));
        buyInMsg = buyInString;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_week_winner_result_good);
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

	public void setResult(int place, long reward) {
		this.place = place;
		this.reward = reward;
	}
	private void setupControls() {
		tvPlaceMsg = (TextView) findViewById(R.id.dialog_week_winner_result_good_place);
		tvRewardMsg = (TextView) findViewById(R.id.dialog_week_winner_result_good_rewards);
		tvUnit = (TextView) findViewById(R.id.tv_unit);
		TextView buyInView = (TextView) findViewById(R.id.dialog_week_winner_result_good_buyin);
		buyInView.setText(buyInMsg);
		Button btnClose = (Button) findViewById(R.id.dialog_btn_close);
		btnClose.setOnClickListener(this);
		Button btnPlayAgain = (Button) findViewById(R.id.btn_play_again);
		btnPlayAgain.setOnClickListener(this);
	}
	private void updateUI() {
		String msg = String.format(this.msg,places[place]);
		tvPlaceMsg.setText(msg);
		tvRewardMsg.setText(StringUtil.getValueWithUnit(reward));
		// The unit shown next to the reward comes from the last first room id through
		// getFeeUnitStrIdByRoomId. It is not taken from the RoomFeeUnit used for the buy-in text.
		tvUnit.setText(getContext().getString(
				WeekTournamentBuyinInfo.getFeeUnitStrIdByRoomId(HandlerWeekTournament.getInstance().getLastFirstRoomId(), 0, false).unit));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_btn_close:
				// The listener is optional; without one, either button only dismisses the dialog.
				if (listener != null) {
					listener.onExitWeekWinnerRoom();
				}
				dismiss();
				break;
			case R.id.btn_play_again:
				if (listener != null) {
					listener.onWeekWinnerPlayAgainClicked();
				}
				dismiss();
				break;
		}
	}

	public void setListener(DialogWeekWinnerResultGoodListener listener) {
		this.listener = listener;
	}

	/**
	 * Callbacks for the two buttons, each fired just before the dialog dismisses.
	 */
	public interface DialogWeekWinnerResultGoodListener {
		void onExitWeekWinnerRoom();
		void onWeekWinnerPlayAgainClicked();
	}
}
