/*
 * Lets the player pick a buy-in amount between a minimum and a maximum, using a percent seek bar
 * and +/- buttons. It reports the amount, the seat ID and the auto-rebuy checkbox to a listener.
 * setBuyInRange must come before the dialog is created, because setupControls copies strMin and
 * strMax into the range labels only once. onStart places the bar at the default amount and shows
 * the player's chip balance. Bar moves recompute curValue in onProgressChanged, and curValue is
 * the amount sent when the buy-in button is pressed.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.HorizontalProgressSeekBar;

public class DialogBuyin extends DialogBase implements View.OnClickListener, HorizontalProgressSeekBar.HorizontalProgressSeekBarListener {

	private Button buyinBtn;
	private Button addChipsBtn;
	private Button closeBtn;
	private Button addBtn;
	private Button decBtn;
	private HorizontalProgressSeekBar seekBar;
	private CheckBox autoBuy;
	private long minBuyIn;
	private long maxBuyIn;
	/**
	 * Amount sent on buy-in. It starts at the default from setBuyInRange and then follows the bar
	 * through onProgressChanged.
	 */
	private long curValue;
	private String strMin, strMax;
    private TextView tvMinBuyIn, tvMaxBuyIn, tvBalance;
	private  DialogBuyInListener listener;
	/**
	 * Percent step for the +/- buttons, set in setBuyInRange.
	 */
	private int piece;
	private int seatId;

	public DialogBuyin(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_buyin);
		setupControls();
	}
	
	private void setupControls() {
		
		buyinBtn = (Button)findViewById(R.id.dialogbuyin_ok);
		addChipsBtn = (Button)findViewById(R.id.dialogbuyin_addchips);
		closeBtn = (Button)findViewById(R.id.dialogbuyin_close);
		addBtn = (Button)findViewById(R.id.dialogbuyin_btn_add);
		decBtn = (Button)findViewById(R.id.dialogbuyin_btn_dec);
		tvMinBuyIn = (TextView)findViewById(R.id.dialogbuyin_min_range);
		tvMaxBuyIn = (TextView)findViewById(R.id.dialogbuyin_max_range);
		tvBalance = (TextView)findViewById(R.id.dialogbuyin_balance);
		autoBuy = (CheckBox)findViewById(R.id.dialog_buyin_auto_buyin);
		
		// Auto-rebuy starts checked every time the dialog is created.
		autoBuy.setChecked(true);
		autoBuy.setOnClickListener(this);
		
		buyinBtn.setOnClickListener(this);
		addChipsBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		decBtn.setOnClickListener(this);
		
		
		
		seekBar = (HorizontalProgressSeekBar)findViewById(R.id.dialogbuyin_seekbar);
		seekBar.setListener(this);
		
		tvMinBuyIn.setText(strMin);				
		tvMaxBuyIn.setText(strMax);		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		int progress;
		// Multiplying by 100L before dividing keeps the percent in long arithmetic, and a
		// zero-width range puts the bar at 100. Example: min 1000, max 5000 and default 2010 give
		// 100*1010/4000 = 25, so the bar sits at 25 even though curValue stays 2010.
		if (maxBuyIn - minBuyIn != 0) {
			progress = (int) (100L * (curValue - minBuyIn) / (maxBuyIn - minBuyIn));
		}else
			progress = 100;
		
		String strValue = "$" + StringUtil.getValueAuto1M(curValue);
		seekBar.setTextHint(strValue);	
		seekBar.setProgressWithoutNotify(progress);
		PlayerInfo info = RoleMainPlayer.getInstance();
		
		tvBalance.setText(getContext().getString(R.string.dialog_buyin_account_balance, StringUtil.getValueWithComma(info.getChips())));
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
		
		
		// step of the +/- buttons in seek bar percent
		int p = (int) ((maxBuyIn - minBuyIn) / 100);
		// Example: a range of 50 gives p = 0 and piece = (int)(100/50.0) = 2. A range of 300 gives
		// p = 3 and piece = 1. When min equals max, the float division yields infinity, which
		// casts to Integer.MAX_VALUE.
		if (p == 0) {
			piece = (int) ((1.0f / (maxBuyIn - minBuyIn)) * 100.0f);
		}else {
			piece = 1;
		}
	}
	
	public void setSeatId(int seatId) {
		this.seatId = seatId;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialogbuyin_btn_dec:
			// Moves the bar by piece percent. Keeping the result inside 0 to 100 is left to the
			// seek bar.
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
				// The buy-in amount is reported before the auto-rebuy flag. With no listener set,
				// the button only closes the dialog.
				listener.onBuyInClicked(curValue, seatId);
				listener.onSetAutoRebuy(autoBuy.isChecked());
			}
			dismiss();
			break;
		case R.id.dialogbuyin_close:
			dismiss();
			break;
		}
	}

	public void setListener(DialogBuyInListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Callbacks for the add-chips and buy-in buttons. onSetAutoRebuy receives the checkbox state
	 * right after onBuyInClicked.
	 */
	public interface DialogBuyInListener {
		public void onAddChipsClicked();
		public void onBuyInClicked(long buyinValue, int seatId);
		public void onSetAutoRebuy(boolean autoRebuy);
	}

	@Override
	public void onProgressChanged(int progress) {
		// For example, progress 25 with min 1000 and max 5000 gives 0.25*4000 + 1000 = 2000. The
		// math is done in long integers, truncating.
		this.curValue = (maxBuyIn - minBuyIn) * progress / 100 + minBuyIn;
		String strValue = "$" + StringUtil.getValueAuto1M(curValue);
		seekBar.setTextHint(strValue);
	}
}
