/*
 * Buy-in dialog for a limited table: the caller supplies a range, a default amount and a seat, and
 * the dialog shows the player's balance, the range and the amount. Its buttons report a buy-in or
 * add-chips request to a DialogBuyInListener, then dismiss. setBuyInRange and setSeatId must be
 * called before the dialog is shown, because onStart formats the stored values into the views.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class DialogBuyinLimit extends DialogBuyin implements View.OnClickListener {

	private long minBuyIn, maxBuyIn;
	private String strMin, strMax;
	private long curValue;

	private int seatId;

	private Button buyinBtn, addChipsBtn, closeBtn;
	private TextView tvMinMaxBuyIn, tvCurrentByuIn, tvTip, tvBalance;

	private DialogBuyInListener listener;

	String title;

	public DialogBuyinLimit(Context context) {
		super(context);
		// The title string is used as a format pattern in onStart, with the player's formatted
		// chip balance as its argument.
		this.title = context.getString(R.string.dialog_buyin_limit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_buyin_limit);
		setupControls();
	}

	private void setupControls() {
		buyinBtn = (Button) findViewById(R.id.dialogbuyin_ok);
		addChipsBtn = (Button) findViewById(R.id.dialogbuyin_addchips);
		closeBtn = (Button) findViewById(R.id.dialogbuyin_close);
		tvMinMaxBuyIn = (TextView) findViewById(R.id.dialog_buyin_limit_min_max);
		tvCurrentByuIn = (TextView) findViewById(R.id.dialog_buyin_limit_buyin);
		tvTip = (TextView) findViewById(R.id.dialogbuyin_limit_tip);
		tvBalance = (TextView) findViewById(R.id.dialog_buyin_limit_title);
		buyinBtn.setOnClickListener(this);
		addChipsBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The balance is read from the main player on every start, so reopening the dialog shows
		// the current chip count rather than the count at construction.
		PlayerInfo info = RoleMainPlayer.getInstance();
		tvBalance.setText(String.format(title, StringUtil.getValueAuto100M(info.getChips())));
		tvMinMaxBuyIn.setText(strMin + "/" + strMax);
		tvCurrentByuIn.setText("$" + StringUtil.getValueAuto100M(curValue));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void setBuyInRange(long min, long max, long defaultBuyin) {
		minBuyIn = min;
		maxBuyIn = max;
		curValue = defaultBuyin;
		strMin = "$" + StringUtil.getValueAuto1M(min);
		strMax = "$" + StringUtil.getValueAuto1M(max);
	}

	@Override
	public void setSeatId(int seatId) {
		this.seatId = seatId;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialogbuyin_addchips:
			// With no listener the button still closes the dialog, so a click is never lost as an
			// open dialog.
			if (listener != null) {
				listener.onAddChipsClicked();
			}
			dismiss();
			break;
		case R.id.dialogbuyin_ok:
			if (listener != null) {
				// Nothing in this class changes curValue after setBuyInRange, so the amount sent
				// is the defaultBuyin given there.
				listener.onBuyInClicked(curValue, seatId);
			}
			dismiss();
			break;
		case R.id.dialogbuyin_close:
			dismiss();
			break;
		}
	}

	@Override
	public void setListener(DialogBuyInListener listener) {
		this.listener = listener;
	}
}
