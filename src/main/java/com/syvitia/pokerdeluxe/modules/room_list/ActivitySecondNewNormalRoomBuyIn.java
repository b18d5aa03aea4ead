/*
 * Runs a buy-in screen for a normal room. It reads a NetCommonRoomData parcelable under "roomData"
 * and maps a 0–100 seek bar onto the room's minimum-to-maximum buy-in. It shows either the buy-in
 * button or the add-chips button, depending on whether the player's chips cover the chosen amount.
 * On confirm it builds a MsgRequestNewJoinRoom, using speedType and seats from the intent, starts
 * the game room and finishes itself.
 */
package com.syvitia.pokerdeluxe.modules.room_list;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgRequestNewJoinRoom;
import com.syvitia.pokerdeluxe.msg.NetCommonRoomData;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.HorizontalProgressSeekBar;

public class ActivitySecondNewNormalRoomBuyIn extends BaseActivity implements
		View.OnClickListener, HorizontalProgressSeekBar.HorizontalProgressSeekBarListener {

	private CheckBox autoBuy;
	/** buyin */
	private Button buyinBtn;
	/** add chips */
	private Button addChipsBtn;
	/** add chip buttons **/
	private Button addBtn;
	private Button decBtn;
	/** seekbar **/
	private HorizontalProgressSeekBar seekBar;
	/** min buyin range */
	private TextView tvMinBuyIn;
	/** max buyin range */
	private TextView tvMaxBuyIn;
	/** player current chips **/
	private TextView tvBalance;
	/** user select buyin value */
	private long curValue;
	/**
	 * Bounds of the room's buy-in range, set in setBuyInRange and used by onProgressChanged to
	 * turn progress into an amount.
	 */
	private long minBuyIn, maxBuyIn;
	/** seekbar step for the add and dec buttons */
	private int piece;

	private NetCommonRoomData data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_second_new_normal_room_buyin);

		buyinBtn = (Button) findViewById(R.id.dialogbuyin_ok);
		addChipsBtn = (Button) findViewById(R.id.dialogbuyin_addchips);
		addBtn = (Button) findViewById(R.id.dialogbuyin_btn_add);
		decBtn = (Button) findViewById(R.id.dialogbuyin_btn_dec);
		tvMinBuyIn = (TextView) findViewById(R.id.dialogbuyin_min_range);
		tvMaxBuyIn = (TextView) findViewById(R.id.dialogbuyin_max_range);
		tvBalance = (TextView) findViewById(R.id.dialogbuyin_balance);
		autoBuy = (CheckBox) findViewById(R.id.dialog_buyin_auto_buyin);
		autoBuy.setChecked(true);

		autoBuy.setOnClickListener(this);
		buyinBtn.setOnClickListener(this);
		addChipsBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		decBtn.setOnClickListener(this);

		seekBar = (HorizontalProgressSeekBar) findViewById(R.id.dialogbuyin_seekbar);
		seekBar.setListener(this);

		setData();
	}

	private void setData() {
		Bundle bundle = getIntent().getExtras();
		data = bundle.getParcelable("roomData");
		if (data != null) {
			updateData(data);
		}
	}

	private void updateData(NetCommonRoomData data) {
		this.data = data;
		// The selection starts at the minimum buy-in, so the bar's initial progress is 0.
		setBuyInRange(data.minBuyIn, data.maxBuyIn, data.minBuyIn);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialogbuyin_btn_dec: {
			// The add and minus buttons move the bar by piece percentage points; onProgressChanged
			// then recomputes curValue.
			seekBar.setProgress(seekBar.getProgress() - piece);
		}
			break;
		case R.id.dialogbuyin_btn_add: {
			seekBar.setProgress(seekBar.getProgress() + piece);
		}
			break;
		case R.id.dialogbuyin_addchips: {
			showDialogMall(true);
		}
			break;
		case R.id.dialogbuyin_ok: {
			onBuyInClicked();
		}
			break;
		}

	}

	private void onBuyInClicked() {
		if (data != null) {
			MsgRequestNewJoinRoom msgRequest = new MsgRequestNewJoinRoom();
			// Only the buy-in amount, the auto-buy flag and the intent extras vary; the room type,
			// top-off flag and change-room id are fixed here.
			msgRequest.roomType = 0;
			msgRequest.firstRoomId = this.data.firstRoomId;
			msgRequest.speedType = getIntent().getIntExtra("speedType", 0);
			msgRequest.seats = getIntent().getIntExtra("seats", 0);
			msgRequest.buyIn = this.curValue;
			// The checkbox is checked in onCreate, so auto buy-in is sent as 1 unless the user
			// unticks it.
			msgRequest.autoBuyIn = (byte) (autoBuy.isChecked() ? 1 : 0);
			msgRequest.autoTopOff = 1;
			msgRequest.changeRoomId = 0;
			ActivityGameRoom.startGameByRoomData(this,  msgRequest);
			finish();
		}
	}

	@Override
	public void onProgressChanged(int progress) {
		// Multiplies before dividing so that long division keeps precision. Example: with a
		// minimum of 1000, a maximum of 5000 and progress 25, the result is 4000*25/100+1000 =
		// 2000.
		curValue = (maxBuyIn - minBuyIn) * progress / 100 + minBuyIn;

		updateSeekBarHint();
	}

	private void updateSeekBarHint() {
		String strValue = "$" + StringUtil.getValueAuto1M(curValue);
		seekBar.setTextHint(strValue);

		// The two visibility checks are complementary, so exactly one of the buy-in and add-chips
		// buttons shows for any amount.
		buyinBtn.setVisibility(RoleMainPlayer.getInstance().getChips() >= curValue ? View.VISIBLE
				: View.GONE);
		addChipsBtn.setVisibility(RoleMainPlayer.getInstance().getChips() < curValue ? View.VISIBLE
				: View.GONE);
	}

	private void setBuyInRange(long minBuyIn, long maxBuyIn, long curBuyin) {
		this.minBuyIn = minBuyIn;
		this.maxBuyIn = maxBuyIn;
		this.curValue = curBuyin;

		String strMinBuyIn = "$" + StringUtil.getValueAuto1M(minBuyIn);
		String strMaxBuyIn = "$" + StringUtil.getValueAuto1M(maxBuyIn);

		// With a range of 100 or more, one step is 1%. A smaller range gets a step of about one
		// chip: a range of 20 gives (1/20)*100 = 5 points.
		int temp = (int) ((maxBuyIn - minBuyIn) / 100);
		if (temp == 0) {
			piece = (int) ((1 / (float) (maxBuyIn - minBuyIn)) * 100);
		} else {
			piece = 1;
		}

		tvMinBuyIn.setText(strMinBuyIn);
		tvMaxBuyIn.setText(strMaxBuyIn);

		// Defaults to 100 when the minimum equals the maximum, to avoid dividing by zero.
		// Otherwise, for example, curValue equal to the minimum gives 0.
		int progress = 100;
		if ((maxBuyIn - minBuyIn) != 0) {
			progress = (int) ((curValue - minBuyIn) * 100 / (maxBuyIn - minBuyIn));
		}
		// The hint is refreshed straight from curValue, since the bar is positioned through
		// setProgressWithoutNotify.
		updateSeekBarHint();
		seekBar.setProgressWithoutNotify(progress);

		PlayerInfo mainPlayer = RoleMainPlayer.getInstance();
		tvBalance.setText(this.getString(
				R.string.dialog_buyin_account_balance,
				StringUtil.getValueWithComma(mainPlayer.getChips())));
	}
}
