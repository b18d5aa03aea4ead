/*
 * Buy-in dialog for the fast-fold room. setBuyInRange fixes the minimum, maximum and default
 * amount, and a seek bar's progress percentage maps linearly onto that range, with +/- buttons
 * moving it by a computed step. onStart places the bar at the current value, shows the balance and
 * disables buy-in when the minimum exceeds the player's chips. Button presses go to
 * DialogBuyInListener, with the auto-rebuy state sent before the amount, and then dismiss the
 * dialog.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.HorizontalProgressSeekBar;

public class DialogBuyinFastFold extends DialogBase implements View.OnClickListener, HorizontalProgressSeekBar.HorizontalProgressSeekBarListener {

	private Button decBtn;
	private Button addBtn;
	private Button buyinBtn;
	private Button addChipsBtn;
	private Button closeBtn;

	private TextView tvMinBuyIn;
	private TextView tvMaxBuyIn;
	private TextView tvBalance;
	private CheckBox autoBuy;

	/**
	 * Set by setBuyInRange, which has to be called before the dialog is shown so onCreate and
	 * onStart see the range and labels.
	 */
	private long minBuyIn;
	private long maxBuyIn;
	/**
	 * Starts as the default from setBuyInRange and is recalculated on each progress change; this
	 * is the amount sent on buy-in.
	 */
	private long curValue;//通过progress计算出的值
	private int piece;

	private HorizontalProgressSeekBar seekBar;
	
	private String strMin;
	private String strMax;
	
	private DialogBuyInListener listener;

	public DialogBuyinFastFold(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_buyin_fast_fold);
		setupControls();
	}

	private void setupControls() {

		buyinBtn = (Button) findViewById(R.id.dialogbuyin_ok);
		addChipsBtn = (Button) findViewById(R.id.dialogbuyin_addchips);
		closeBtn = (Button) findViewById(R.id.dialogbuyin_close);
		addBtn = (Button) findViewById(R.id.dialogbuyin_btn_add);
		decBtn = (Button) findViewById(R.id.dialogbuyin_btn_dec);

		tvMinBuyIn = (TextView) findViewById(R.id.dialogbuyin_min_range);
		tvMaxBuyIn = (TextView) findViewById(R.id.dialogbuyin_max_range);
		tvBalance = (TextView) findViewById(R.id.dialogbuyin_balance);

		autoBuy = (CheckBox) findViewById(R.id.dialog_buyin_auto_buyin);
		// Auto-rebuy starts checked each time the dialog is created, matching the activity's own
		// default.
		autoBuy.setChecked(true);

		autoBuy.setOnClickListener(this);
		buyinBtn.setOnClickListener(this);
		addChipsBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		decBtn.setOnClickListener(this);

		seekBar = (HorizontalProgressSeekBar) findViewById(R.id.dialogbuyin_seekbar);
		seekBar.setListener(this);

		tvMinBuyIn.setText(strMin);
		tvMaxBuyIn.setText(strMax);
	}

	@Override
	protected void onStart() {
		super.onStart();
		int progress;
		if (maxBuyIn - minBuyIn != 0) {
			// Inverse of onProgressChanged: range 1,000–9,000 with value 3,000 gives
			// 100×2,000/8,000 = 25. An empty range would divide by zero, so the bar is placed at
			// 100 instead.
			progress = (int) (100 * (curValue - minBuyIn) / (maxBuyIn - minBuyIn));
		} else {
			progress = 100;
		}
		String strValue = "$" + StringUtil.getValueAuto1M(curValue);
		seekBar.setTextHint(strValue);
		seekBar.setProgressWithoutNotify(progress);
		PlayerInfo info = RoleMainPlayer.getInstance();
		tvBalance.setText(getContext().getString(R.string.dialog_buyin_account_balance, StringUtil.getValueWithComma(info.getChips())));
		if (minBuyIn > info.getChips()) {//如果最小买入大于本币,不能买入
			buyinBtn.setEnabled(false);
		} else {
			buyinBtn.setEnabled(true);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void setBuyInRange(long min, long max, long defaultBuyin) {
		minBuyIn = min;
		maxBuyIn = max;
		curValue = defaultBuyin;

		strMin = "$" + StringUtil.getValueAuto1M(min);
		strMax = "$" + StringUtil.getValueAuto1M(max);

		// Button step in progress points: 1 for a range of 100 or more, otherwise 20/range
		// truncated but at least 1, e.g. range 10 gives 2.
		int p = (int)((maxBuyIn - minBuyIn)/100);
		if(p==0){
			piece = Math.max(1, (int)(1.f/(Math.abs(maxBuyIn - minBuyIn))*20));
		}else{
			piece = 1;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialogbuyin_btn_dec:
			// The step is in progress points, not chips.
			seekBar.setProgress(seekBar.getProgress() - piece);
			break;
		case R.id.dialogbuyin_btn_add:
			seekBar.setProgress(seekBar.getProgress() + piece);
			break;
		case R.id.dialogbuyin_addchips:
			if (listener != null) {
				listener.onAddChipsClicked();
			}
			dismiss();
			break;
		case R.id.dialogbuyin_ok:
			if (listener != null) {
				listener.onSetAutoRebuy(autoBuy.isChecked());
				// The seat is always -1 here, and the amount is curValue as last set from the
				// default or the bar.
				listener.onBuyInClicked(curValue, -1);
			}
			dismiss();
			break;
		case R.id.dialogbuyin_close:
			if (listener != null) {
				listener.onCloseClicked();
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	public void setListener(DialogBuyInListener listener) {
		this.listener = listener;
	}

	public interface DialogBuyInListener {
		void onSetAutoRebuy(boolean auto);

		void onBuyInClicked(long buyin, int seat_id);

		void onCloseClicked();

		void onAddChipsClicked();
	}

	@Override
	public void onProgressChanged(int progress) {
		// Long arithmetic, multiplying before dividing: range 1,000–9,000 at progress 25 gives
		// 8,000×25/100 + 1,000 = 3,000.
		curValue = (maxBuyIn - minBuyIn) * progress / 100 + minBuyIn;
		String strValue = "$" + StringUtil.getValueAuto1M(curValue);
		seekBar.setTextHint(strValue);
	}

}
