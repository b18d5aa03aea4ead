/*
 * Result dialog for a three-round shootout. initGameRank copies per-round ranks and bonuses from a
 * MsgNotifyMttRank, and updateUI shows each round's place or a lock, highlights the latest reached
 * round, may unlock the next one and writes a bonus or no-bonus tip. A rank of -1 marks a round
 * not reached. The dialog cannot be cancelled by back or outside touch, and either button returns
 * to the lobby. updateUI runs from both onCreate and initGameRank and does nothing until the views
 * exist, so rank data may arrive before or after creation.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerGameRoom;
import com.syvitia.pokerdeluxe.msg.MsgNotifyMttRank;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class DialogGameRankMTT extends DialogBase implements View.OnClickListener {
	/**
	 * Indexed directly by a round's rank: 0 gives the skipped-round text and 1 to 9 give place
	 * strings, so a rank must be -1 or within 0 to 9.
	 */
	private static final int[] PLACE_RANK = { R.string.shootout_skiped_round, R.string.place_1, R.string.place_2, R.string.place_3, R.string.place_4,
			R.string.place_5, R.string.place_6, R.string.place_7, R.string.place_8, R.string.place_9 };
	private static final int SHOOTOUT_RANK1 = 1;
	private static final int SHOOTOUT_ROUND2 = 2;

	private int ranks[] = new int[3];
	private long bonus[] = new long[3];

	private LinearLayout[] layoutRound = new LinearLayout[3];
	private TextView[] txtPlace = new TextView[3];
	private ImageView[] imgLock = new ImageView[3];
	private Button backToLobby = null;
	private TextView txtTips = null;
	private Drawable starIcon = null;

	private Button btnCancle = null;

	ActivityGameRoom activityGameRoom;

	public DialogGameRankMTT(ActivityGameRoom gameRoom) {
		super(gameRoom, R.style.dialog_no_frame);
		this.activityGameRoom = gameRoom;
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_game_rank_mtt);
		setupControls();
		updateUI();
	}

	private void setupControls() {
		backToLobby = (Button) findViewById(R.id.dialog_game_rank_mtt_lobby);
		backToLobby.setOnClickListener(this);

		btnCancle = (Button) findViewById(R.id.dialog_shootout_result_close);
		btnCancle.setOnClickListener(this);

		layoutRound[0] = (LinearLayout) findViewById(R.id.dialog_game_rank_mtt_round1);
		layoutRound[1] = (LinearLayout) findViewById(R.id.dialog_game_rank_mtt_round2);
		layoutRound[2] = (LinearLayout) findViewById(R.id.dialog_game_rank_mtt_round3);

		txtPlace[0] = (TextView) findViewById(R.id.dialog_game_rank_mtt_round1_place);
		txtPlace[1] = (TextView) findViewById(R.id.dialog_game_rank_mtt_round2_place);
		txtPlace[2] = (TextView) findViewById(R.id.dialog_game_rank_mtt_round3_place);

		imgLock[0] = (ImageView) findViewById(R.id.dialog_game_rank_mtt_round1_lock);
		imgLock[1] = (ImageView) findViewById(R.id.dialog_game_rank_mtt_round2_lock);
		imgLock[2] = (ImageView) findViewById(R.id.dialog_game_rank_mtt_round3_lock);

		txtTips = (TextView) findViewById(R.id.dialog_game_rank_mtt_tip);

	}

	public void updateUI() {
		// Skips calls from initGameRank made before onCreate has bound the views; the stored data
		// is rendered when onCreate calls updateUI.
		if (txtTips != null) {
			int currRank = getCurrentRank();
			int nextRank = getNextRank();
			DebugUtil.debug("currentRank=%d", currRank);
			DebugUtil.debug("nextRank=%d", nextRank);

			DebugUtil.debug("bounds[1]=%d,bounds[2]=%d,bounds[3]=%d", bonus[0], bonus[1], bonus[2]);
			DebugUtil.debug("ranks[1]=%d,ranks[2]=%d,ranks[3]=%d", ranks[0], ranks[1], ranks[2]);

			// Walking from the last round back marks an unreached round before a reached one as 0
			// (skipped). The backward order lets this cascade, so {-1, -1, 3} becomes {0, 0, 3}.
			for (int i = ranks.length - 1; i >= 0; i--) {
				try {
					if (ranks[i] >= 0 && ranks[i - 1] == -1)
						ranks[i - 1] = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			for (int i = 0; i < ranks.length; i++) {
				int rank = ranks[i];
				if (rank != -1) {
					txtPlace[i].setVisibility(View.VISIBLE);
					imgLock[i].setVisibility(View.GONE);
					txtPlace[i].setText(PLACE_RANK[rank]);
				} else {
					txtPlace[i].setVisibility(View.GONE);
					imgLock[i].setVisibility(View.VISIBLE);
				}
				// currRank is the last round whose rank is not -1, so only that block gets the
				// active background.
				if (i == currRank) {
					layoutRound[i].setBackgroundResource(R.drawable.shootout_block_active);
				} else {
					layoutRound[i].setBackgroundResource(R.drawable.shootout_block);
				}
			}
			// Winning the current round (rank 1) shows the next round as eligible. nextRank wraps
			// to 0 only when currRank is the third round, e.g. (2 + 1) % 3 = 0, so winning that
			// round unlocks nothing.
			if (ranks[currRank] == SHOOTOUT_RANK1 && nextRank != 0)
				unLockNextRank(nextRank);

			String strBonus = getBounds(currRank);
			DebugUtil.debug("bounds=%s", strBonus);
			if (!TextUtils.isEmpty(strBonus)) {
				String strText = getContext().getString(R.string.shootout_dialog_result_good, strBonus);

				txtTips.setText(Html.fromHtml(strText));
				txtTips.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_star, 0, R.drawable.ico_star, 0);
			} else {
				String strText = getContext().getString(R.string.shootout_dialog_result_bad);
				txtTips.setText(Html.fromHtml(strText));
				txtTips.setCompoundDrawables(null, null, null, null);
			}
		}
	}

	/**
	 * Returns bonus text only for ranks 1 to 3 in any round, or ranks 4 and 5 in the third round;
	 * any other rank gives null, which selects the no-bonus tip.
	 */
	private String getBounds(int currRank) {

		String s = null;
		switch (ranks[currRank]) {
		case 1:
		case 2:
		case 3:
			s = StringUtil.getValueWithComma(bonus[currRank]);
			break;
		case 4:
		case 5:
			if (currRank == 2)
				s = StringUtil.getValueWithComma(bonus[currRank]);

			break;
		}
		return s;
	}

	private void unLockNextRank(int nextRank) {
		txtPlace[nextRank].setVisibility(View.VISIBLE);
		imgLock[nextRank].setVisibility(View.GONE);
		txtPlace[nextRank].setText(R.string.shootout_eligible_to);
	}

	private int getCurrentRank() {

		int currRank = 0;
		for (int i = 0; i < ranks.length; i++) {
			if (ranks[i] != -1)
				currRank = i;
		}
		return currRank;
	}

	private int getNextRank() {
		int currRank = getCurrentRank();
		return (currRank + 1) % (ranks.length);
	}

	/**
	 * 初始化排行
	 * 
	 * @param msg（排行数据）
	 */
	public void initGameRank(MsgNotifyMttRank msg) {

		// Copies only the first three entries, so msg.rank and msg.bonus need at least three
		// elements.
		for (int i = 0; i < ranks.length; i++) {
			ranks[i] = msg.rank[i];
			bonus[i] = msg.bonus[i];
		}
		updateUI();

	}

	@Override
	public void onClick(View v) {
		// Both the lobby and close buttons arrive here, so closing also requests the return to the
		// lobby and tells the game room the player left the table.
		dismiss();
		HandlerGameRoom.getInstance().requestReturnToLobby(20);
		activityGameRoom.onLevelTableClicked();
	}
}
