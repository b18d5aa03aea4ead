/*
 * Slide-in dialog that shows a friend's week-tournament invitation and lets the player buy in.
 * setInviteInfo must be called before show(), which reads the stored friend, room and fee to fill
 * in the name, the avatar and the buy-in label. The buy-in button reports the room to the
 * listener, and both buttons dismiss the panel.
 */
package com.syvitia.pokerdeluxe.modules.week_tournament_invite;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.friend.FriendBitmapCache;
import com.syvitia.pokerdeluxe.modules.friend.FriendInfo;
import com.syvitia.pokerdeluxe.modules.friend.FriendMgr;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinInfo;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.MyRelativeLayout;

public class PanelFriendInviteWeekTournament extends MyRelativeLayout
		implements View.OnClickListener {

	private Button btnBuyIn;
	private TextView tvName;
	private ImageView ivIcon;
	private FriendInfo info;

	private Context context;

	private int roomId;
	private long fee;

	private JoinWeekTournamentGoldFeeRoomListener listener;

	/**
	 * Inflates the layout into this view and routes the clicks of both buttons to onClick.
	 */
	public PanelFriendInviteWeekTournament(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(
				R.layout.dialog_friend_invite_week_tournament, this);

		btnBuyIn = (Button) findViewById(R.id.btn_buyin);
		Button btnClose = (Button) findViewById(R.id.dialog_close);
		btnBuyIn.setOnClickListener(this);
		btnClose.setOnClickListener(this);

		tvName = (TextView) findViewById(R.id.nameView);
		ivIcon = (ImageView) findViewById(R.id.icon);
	}

	public void show() {

		// If the user id matched no friend, the name and icon keep whatever they showed before.
		if (info != null) {
			tvName.setText(info.getName());
			ivIcon.setImageBitmap(getBitmap(info));
		}

		// Gets the fee amount and a string resource id for its unit. The label joins the buy-in
		// text, the formatted amount and the unit with spaces.
		WeekTournamentBuyinInfo.RoomFeeUnit roomFeeUnit = WeekTournamentBuyinInfo.getFeeUnitStrIdByRoomId(
				roomId, fee, true);

		String buyInString = String.format("%s %s %s", getContext().getString(
				R.string.week_winner_result_good_buyin), StringUtil.getValueWithUnit(roomFeeUnit.fee),
				getContext().getString(roomFeeUnit.unit));

		btnBuyIn.setText(buyInString);

		// When the panel is already visible or mid-animation, only the label is refreshed; the
		// slide-in starts only from a hidden, idle state.
		if (!isShowing() && !isAnimating()) {
			this.setVisibility(View.VISIBLE);
			setVisibilityOnAnimtionEnd(View.VISIBLE);
			startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_left_in));
		}
	}

	/**
	 * An out-of-memory error while fetching the avatar is caught and gives null, which clears the
	 * image view.
	 */
	public Bitmap getBitmap(FriendInfo info) {
		Bitmap bm = null;
		try {
			bm = FriendBitmapCache.getInstance().getBitmap(info);
		} catch (OutOfMemoryError e) {
			bm = null;
		}

		return bm;
	}

	public void dismiss() {
		// Does nothing while hidden or animating. GONE is handed to setVisibilityOnAnimtionEnd
		// rather than set directly before the slide-out starts.
		if (isShowing() && !isAnimating()) {
			setVisibilityOnAnimtionEnd(View.GONE);
			startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_left_out));
		}
	}

	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	public void setInviteInfo(long userId, int roomId, long fee) {
		info = FriendMgr.getInstance().findFriend(userId);
		this.fee = fee;
		this.roomId = roomId;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_close:
			dismiss();
			break;
		case R.id.btn_buyin:
			if (listener != null) {
				listener.onJoinWeekTournamentGoldFeeRoom(roomId);
			}
			dismiss();
			break;
		}
	}

	public void setListener(JoinWeekTournamentGoldFeeRoomListener listener) {
		this.listener = listener;
	}

	public interface JoinWeekTournamentGoldFeeRoomListener {
		public void onJoinWeekTournamentGoldFeeRoom(int roomId);

		public void onDismiss();
	}
}
