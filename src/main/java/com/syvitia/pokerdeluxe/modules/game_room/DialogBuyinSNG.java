/*
 * Sit-and-go entry dialog: setFee and setSeatId store the fees, player count and seat, and onStart
 * renders the entry fee and a projected prize split. The buy-in button reports the combined fee to
 * a DialogBuyinSNGListener. All of these should be set before showing; a missing listener still
 * lets both buttons close the dialog.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class DialogBuyinSNG extends DialogBase implements View.OnClickListener {

	private int playerNum;
	private long hostFee;
	private long tournamentFee;

	private int seatId;

	private TextView tvFee, tvFirst, tvSecond, tvThird;

	private DialogBuyinSNGListener listener;

	public interface DialogBuyinSNGListener {
		void onBuyInSNGClicked(long fee, int seatId);
	}

	public DialogBuyinSNG(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_buyin_sng);
		setupControl();
	}

	private void setupControl() {
		tvFee = (TextView) findViewById(R.id.dialog_buyin_sng_fee);
		tvFirst = (TextView) findViewById(R.id.dialog_buyin_sng_first);
		tvSecond = (TextView) findViewById(R.id.dialog_buyin_sng_second);
		tvThird = (TextView) findViewById(R.id.dialog_buyin_sng_third);
		Button buyInBtn = (Button) findViewById(R.id.dialog_buyin_sng_buyin);
		buyInBtn.setOnClickListener(this);
		Button clostBtn = (Button) findViewById(R.id.dialog_buyin_sng_close);
		clostBtn.setOnClickListener(this);
	}

	/**
	 * Only stores the values; the views are refreshed from them in onStart.
	 */
	public void setFee(long hostFee, long tournamentFee, int playerNum) {
		this.hostFee = hostFee;
		this.tournamentFee = tournamentFee;
		this.playerNum = playerNum;
	}

	public void setSeatId(int seatId) {
		this.seatId = seatId;
	}

	@Override
	protected void onStart() {
		super.onStart();
		updateUI();
	}

	private void updateUI() {
		// The fee line shows the tournament fee and host fee separately, while the buy-in callback
		// later receives their sum, e.g. 1000 and 100 give 1100.
		tvFee.setText(StringUtil.getValueWithUnit(tournamentFee) + " + " + StringUtil.getValueWithUnit(hostFee));

		// The prize pool counts only tournament fees times players, and each share is truncated by
		// the long cast, so a pool of 5 yields 2, 1 and 1.
		long total = tournamentFee * playerNum;
		long firstReward = (long) (total * 0.5);
		long secondReward = (long) (total * 0.3);
		long thirdReward = (long) (total * 0.2);
		tvFirst.setText(" " + StringUtil.getValueWithUnit(firstReward));
		tvSecond.setText(" " + StringUtil.getValueWithUnit(secondReward));
		tvThird.setText(" " + StringUtil.getValueWithUnit(thirdReward));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_buyin_sng_buyin:
			if (listener != null) {
				// The seat is the one last given to setSeatId; dismiss follows whether or not a
				// listener is set.
				listener.onBuyInSNGClicked(this.hostFee + this.tournamentFee, seatId);
			}
			dismiss();
			break;
		case R.id.dialog_buyin_sng_close:
			dismiss();
			break;
		}
	}

	public void setListener(DialogBuyinSNGListener listener) {
		this.listener = listener;
	}
}
