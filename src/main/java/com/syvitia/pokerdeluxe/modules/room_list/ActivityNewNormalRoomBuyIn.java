/*
 * Buy-in screen for normal cash-game rooms: a seek bar steps through the rooms that match the
 * speed and seat switches, and the labels and buttons show the chosen room's stakes and buy-in
 * range against the player's balance. update reloads the room list from HandlerRoomList and
 * recomputes the step size. Every switch, checkbox or slider change ends in onProgressChanged,
 * which maps progress to a room. The play button either joins at once at the maximum buy-in or
 * hands the room to a second buy-in screen.
 */
package com.syvitia.pokerdeluxe.modules.room_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerRoomList;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgRequestNewJoinRoom;
import com.syvitia.pokerdeluxe.msg.NetCommonRoomData;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.HorizontalProgressSeekBar;
import com.syvitia.pokerdeluxe.widget.SwitchView;

import java.util.ArrayList;
import java.util.List;

public class ActivityNewNormalRoomBuyIn extends BaseActivity implements
		View.OnClickListener, HorizontalProgressSeekBar.HorizontalProgressSeekBarListener,
		SwitchView.OnSwitchValueChangeListener, CompoundButton.OnCheckedChangeListener
{
	private Button						addChipsBtn, buyinBtn, addBtn, decBtn;
	private CheckBox					ckMaxBuyIn;
	private SwitchView					seatsSwitchView, mFastNormalSwitchView;

	private TextView					tvBalance, tvStakes, tvBuyIn;
	private HorizontalProgressSeekBar	seekBar;
	/**
	 * Seek-bar distance between neighbouring rooms on the 0 to 100 progress scale; update sets it,
	 * and the add and subtract buttons use it.
	 */
	private int							piece;
	/**
	 * Rooms for the current switch settings, in the order HandlerRoomList returns them; every
	 * update clears and refills it.
	 */
	private List<NetCommonRoomData>		mRoomDataList	= new ArrayList<NetCommonRoomData>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_new_normal_room_buyin);

		ckMaxBuyIn = (CheckBox)findViewById(R.id.ckMaxBuyIn);
		ckMaxBuyIn.setOnCheckedChangeListener(this);

		buyinBtn = (Button)findViewById(R.id.dialogbuyin_ok);
		addChipsBtn = (Button)findViewById(R.id.dialogbuyin_addchips);

		addChipsBtn.setOnClickListener(this);
		buyinBtn.setOnClickListener(this);

		addBtn = (Button)findViewById(R.id.dialogbuyin_btn_add);
		decBtn = (Button)findViewById(R.id.dialogbuyin_btn_dec);

		addBtn.setOnClickListener(this);
		decBtn.setOnClickListener(this);

		tvBuyIn = (TextView)findViewById(R.id.dialogbuyin_buyin);
		tvStakes = (TextView)findViewById(R.id.dialogbuyin_stakes);
		tvBalance = (TextView)findViewById(R.id.dialogbuyin_balance);

		PlayerInfo info = RoleMainPlayer.getInstance();
		tvBalance.setText(getString(R.string.dialog_buyin_account_balance,
				StringUtil.getValueWithComma(info.getChips())));

		seekBar = (HorizontalProgressSeekBar)findViewById(R.id.dialogbuyin_seekbar);
		seekBar.hideHint();
		seekBar.setListener(this);

		mFastNormalSwitchView = (SwitchView)this.findViewById(R.id.swtich_view_speed);
		seatsSwitchView = (SwitchView)this.findViewById(R.id.swtich_view_number);

		mFastNormalSwitchView.setListener(this);
		seatsSwitchView.setListener(this);

		// Progress is set to the first room before update, because update ends by reading the
		// progress to fill the labels.
		seekBar.setProgress(0);

		update();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.dialogbuyin_btn_dec:
			{
				// Each press moves one step, which is one neighbouring room.
				seekBar.setProgress(seekBar.getProgress() - piece);
			}
				break;
			case R.id.dialogbuyin_btn_add:
			{
				seekBar.setProgress(seekBar.getProgress() + piece);
			}
				break;
			case R.id.dialogbuyin_addchips:
			{
				showDialogMall(true);
			}
				break;
			case R.id.dialogbuyin_ok:
			{
				onPlayNowClicked();
			}
				break;
		}
	}

	private void onPlayNowClicked()
	{
		NetCommonRoomData data = getRoomDataByProgress(seekBar.getProgress());
		if (data != null)
		{
			// With the max buy-in box unchecked, the player picks an amount on the second screen.
			// With it checked, the join request goes out at once with the room's maxBuyIn and with
			// auto buy-in and auto top-off turned on.
			if (!ckMaxBuyIn.isChecked())
			{
				startSecondNewNormalRoomBuyIn(data);
			}
			else
			{
				MsgRequestNewJoinRoom msgRequestNewJoinRoom = new MsgRequestNewJoinRoom();
				msgRequestNewJoinRoom.roomType = 0;
				msgRequestNewJoinRoom.firstRoomId = data.firstRoomId;
				// The left switch positions map to speed type 1 and 5 seats, the right ones to
				// speed type 0 and 9 seats; startSecondNewNormalRoomBuyIn puts the same mapping
				// into its extras.
				msgRequestNewJoinRoom.speedType = mFastNormalSwitchView.isCheckLeft() ? 1
						: 0;
				msgRequestNewJoinRoom.seats = seatsSwitchView.isCheckLeft() ? 5
						: 9;
				msgRequestNewJoinRoom.buyIn = data.maxBuyIn;
				msgRequestNewJoinRoom.autoBuyIn = 1;
				msgRequestNewJoinRoom.autoTopOff = 1;
				msgRequestNewJoinRoom.changeRoomId = 0;

				ActivityGameRoom.startGameByRoomData(ActivityNewNormalRoomBuyIn.this,
						msgRequestNewJoinRoom);
				finish();
			}
		}
	}
	
	private void startSecondNewNormalRoomBuyIn(NetCommonRoomData data)
	{
		Intent intent = new Intent(ActivityNewNormalRoomBuyIn.this,
				ActivitySecondNewNormalRoomBuyIn.class);
		intent.putExtra("roomData",  data);
		intent.putExtra("speedType",  mFastNormalSwitchView.isCheckLeft() ? 1 : 0);
		intent.putExtra("seats",  seatsSwitchView.isCheckLeft() ? 5 : 9);
		startNewActivity(intent);
		finish();
	}

	@Override
	public void onProgressChanged(int progress)
	{
		// When the slider lands one step short of 100 but off the step grid, it snaps back to the
		// second-last room. Example: 4 rooms give piece 33; progress 67 equals 100 - 33, is below
		// 3 * 33 = 99, and 67 % 33 = 1, so progress becomes 2 * 33 = 66 and this call does not
		// update the labels.
		if (progress == 100 - piece)
		{
			if (progress < (mRoomDataList.size() - 1) * piece)
			{
				if (progress % piece != 0)
				{
					progress = (mRoomDataList.size() - 2) * piece;
					seekBar.setProgress(progress);
					return;
				}
			}
		}
		NetCommonRoomData data = getRoomDataByProgress(progress);
		if (data != null)
		{
			updateData(data);
		}
	}

	private NetCommonRoomData getRoomDataByProgress(int progress)
	{
		// The index rounds to the nearest room. Example: 7 rooms at progress 85 gives 0.85 * 6 = 5.1,
		// so index 5. An empty list or a result outside the list gives null.
		int index = Math.round((progress / 100.0f) * (mRoomDataList.size() - 1));
		if (index < 0 || index >= mRoomDataList.size())
		{
			return null;
		}
		NetCommonRoomData data = mRoomDataList.get(index);
		return data;
	}

	private void updateData(NetCommonRoomData data)
	{
		String strBuyin = StringUtil.formatPersent(data.minBuyIn, data.maxBuyIn);
		tvBuyIn.setText(strBuyin);
		tvStakes.setText(StringUtil.formatPersent(data.smallBlind,
				data.smallBlind * 2L));

		// The balance is compared with the maximum buy-in when the max box is checked and with the
		// minimum otherwise; exactly one of the buy-in and add-chips buttons stays visible.
		long chips = 0;
		if (ckMaxBuyIn.isChecked())
		{
			chips = data.maxBuyIn;
		}
		else
		{
			chips = data.minBuyIn;
		}
		buyinBtn.setVisibility((RoleMainPlayer.getInstance().getChips() >= chips)
				? View.VISIBLE
				: View.GONE);
		addChipsBtn.setVisibility((RoleMainPlayer.getInstance().getChips() < chips)
				? View.VISIBLE
				: View.GONE);
	}

	@Override
	public void onSwitchValueChange(SwitchView view, boolean isLeft)
	{
		update();
	}

	/**
	 * Must run after both switches are found, since it reads their positions. If HandlerRoomList
	 * has no room list yet, the list stays empty and the method returns before the labels are
	 * refreshed.
	 */
	private void update()
	{
		if (mRoomDataList != null)
		{
			mRoomDataList.clear();
		}
		if (HandlerRoomList.getInstance().getNewCommonRoomList() == null)
		{
			return;
		}
		mRoomDataList.addAll(HandlerRoomList.getInstance()
				.getNewCommonRoomList()
				.getRoomData(mFastNormalSwitchView.isCheckLeft(),
						seatsSwitchView.isCheckLeft()));

		// The step is 100 divided by the number of gaps between rooms, rounded. Example: 5 rooms
		// give 4 gaps and piece = round(0.25 * 100) = 25; with 101 or more rooms the step is 1.
		int piece = mRoomDataList.size() - 1;

		int i = piece / 100;
		if (i == 0)
		{
			this.piece = Math.round((float)1 / piece * 100);
		}
		else
		{
			this.piece = 1;
		}
		onProgressChanged(seekBar.getProgress());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Re-runs the progress handler so the buttons are checked against the newly required
		// amount.
		onProgressChanged(seekBar.getProgress());
	}

}
