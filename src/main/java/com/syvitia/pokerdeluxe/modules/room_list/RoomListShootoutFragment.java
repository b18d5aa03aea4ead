/*
 * Shows the three rounds of a shootout tournament and lets the player enter one. The host activity
 * serves as the ShootoutListener. After the activity is created, initMttViews collects each
 * round's label, hint, button and container, and updateMttGui styles them from the player's
 * current shootout rank and past placings. Entry clicks check chips or gold against the round's
 * minimum, then report either a shortfall or the round's room id to the listener.
 */
package com.syvitia.pokerdeluxe.modules.room_list;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgRequestJoinRoom;
import com.syvitia.pokerdeluxe.widget.HelveticaBoldButton;

public class RoomListShootoutFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Entry minimums checked in onClick: chips for round one, gold for rounds two and three.
	 */
	private static final long ROUND1_MIN_CHIPS = 2000L;
	private static final long ROUND2_MIN_DOLLOR = 5L;
	private static final long ROUND3_MIN_DOLLOR = 50L;

	/**
	 * Indices into the per-round arrays; updateMttGui compares them with the player's shootout
	 * rank.
	 */
	public static final int ROUND1 = 0;
	public static final int ROUND2 = 1;
	public static final int ROUND3 = 2;
	public static final int NUM_ROUND = 3;

	public static RoomListShootoutFragment newInstance() {
		RoomListShootoutFragment content = new RoomListShootoutFragment();
		return content;
	}

	public interface ShootoutListener {

		void onMttRoundClicked(int gameId);

		void onChipsUnEnough();

		void onGoldUnEnough();
	}

	private ShootoutListener listener;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: updateMttGui reads the arrays that initMttViews fills.
		initMttViews();
		updateMttGui();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_room_list_tournament_mtt,
				container, false);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host activity implements ShootoutListener.
		listener = (ShootoutListener) activity;
	}

	/**
	 * Indexed by a stored placing: 0 gives the skipped-round text and 1 to 9 the matching place.
	 */
	private int[] PLACE_RANK = { R.string.shootout_skiped_round,
			R.string.place_1, R.string.place_2, R.string.place_3,
			R.string.place_4, R.string.place_5, R.string.place_6,
			R.string.place_7, R.string.place_8, R.string.place_9 };

	private int[] ROUND_TIP = { R.string.shootout_tip_round1,
			R.string.shootout_tip_round2, R.string.shootout_tip_round3 };

	private TextView mTxtHints[] = new TextView[3];
	private Button mLayButton[] = new Button[3];
	private LinearLayout mLayRound[] = new LinearLayout[3];
	private TextView mTxtRoundLabel[] = new TextView[3];
	private void initMttViews() {

		// Views are looked up through the activity, so this needs the inflated layout already in
		// the activity's hierarchy.
		getActivity().findViewById(R.id.lobby_tournament_round1_layout_button).setOnClickListener(this);
		getActivity().findViewById(R.id.lobby_tournament_round2_layout_button).setOnClickListener(this);
		getActivity().findViewById(R.id.lobby_tournament_round3_layout_button).setOnClickListener(this);


		mTxtHints[ROUND1] = (TextView) getActivity().findViewById(
				R.id.lobby_tournament_round1_hint);
		mTxtHints[ROUND2] = (TextView) getActivity().findViewById(
				R.id.lobby_tournament_round2_hint);
		mTxtHints[ROUND3] = (TextView) getActivity().findViewById(
				R.id.lobby_tournament_round3_hint);

		mLayButton[ROUND1] = (HelveticaBoldButton) getActivity().findViewById(
				R.id.lobby_tournament_round1_layout_button);
		mLayButton[ROUND2] = (HelveticaBoldButton) getActivity().findViewById(
				R.id.lobby_tournament_round2_layout_button);
		mLayButton[ROUND3] = (HelveticaBoldButton) getActivity().findViewById(
				R.id.lobby_tournament_round3_layout_button);

		mLayRound[ROUND1] = (LinearLayout) getActivity().findViewById(
				R.id.lobby_tournament_round1_layout);
		mLayRound[ROUND2] = (LinearLayout) getActivity().findViewById(
				R.id.lobby_tournament_round2_layout);
		mLayRound[ROUND3] = (LinearLayout) getActivity().findViewById(
				R.id.lobby_tournament_round3_layout);

		mTxtRoundLabel[ROUND1] = (TextView) getActivity().findViewById(
				R.id.lobby_tournament_round1_label);
		mTxtRoundLabel[ROUND2] = (TextView) getActivity().findViewById(
				R.id.lobby_tournament_round2_label);
		mTxtRoundLabel[ROUND3] = (TextView) getActivity().findViewById(
				R.id.lobby_tournament_round3_label);

		mTxtRoundLabel[ROUND1].setText(Html.fromHtml(getString(R.string.round_one)));
		mTxtRoundLabel[ROUND2].setText(Html.fromHtml(getString(R.string.round_two)));
		mTxtRoundLabel[ROUND3].setText(Html.fromHtml(getString(R.string.round_three)));

	}

	private void updateMttGui() {
		PlayerInfo player = RoleMainPlayer.getInstance();
		int shootoutRank = player.getShootoutRank();

		// Copied so the 0 markers written below do not change the array the player returned.
		int[] tempRanks = player.getShootoutHistoryPlace();
		int[] ranks = new int[tempRanks.length];
		for (int i = 0; i < tempRanks.length; i++) {
			ranks[i] = tempRanks[i];
		}

		// 跳过比赛时, 手动填入0, 以显示跳过的比赛名次
		for (int i = ranks.length - 1; i >= 0; i--) {
			// Walking backward, a -1 just before a recorded placing becomes 0, so {-1, 3, -1}
			// turns into {0, 3, -1}. At i = 0 a non-negative entry makes ranks[i - 1] out of
			// range, and the catch absorbs it.
			try {
				if (ranks[i] >= 0 && ranks[i - 1] == -1) {
					ranks[i - 1] = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		for (int i = 0; i < mTxtHints.length; i++) {
			int rank = ranks[i];
			int next_rank = -1;
			// The last round has no following entry, so the exception is ignored and next_rank
			// stays -1.
			try {
				 next_rank = ranks[i + 1];
			}catch(Exception e ){
			}
			
			// Saved because a new background resource can replace the view's padding; it is
			// restored after either branch.
			int paddingBottom = mLayRound[i].getPaddingBottom();

			if (shootoutRank == i) {
				/* 当前等级 */
				mTxtRoundLabel[shootoutRank].setTextColor(GameResMgr.colorWhile);
				// If the active drawable cannot be loaded for lack of memory, the previous
				// background stays.
				try{
					mLayRound[shootoutRank].setBackgroundResource(R.drawable.shootout_block_active);
				} catch(OutOfMemoryError e) {
					
				}
			} else {
				mTxtRoundLabel[i].setTextColor(GameResMgr.colorGray);
				mLayRound[i].setBackgroundResource(R.drawable.shootout_block);
			}
			mLayRound[i].setPadding(0, 0, 0, paddingBottom);

			// A passed round shows its placing and hides its button if the player won it (1),
			// skipped it (0), or has a placing in the next round. With shootoutRank 2 and history
			// {1, 4, -1}, round one shows place 1, while round two keeps its tip and button.
			if (shootoutRank > i && ( rank ==1 || rank ==0 || next_rank != -1)) {
				// 该项已经显示排名号, 已经经过
				mTxtHints[i].setTextSize(20);
				mTxtHints[i].setText(PLACE_RANK[rank]);
				mLayButton[i].setVisibility(View.GONE);
				mTxtRoundLabel[shootoutRank].setTextColor(GameResMgr.colorWhile);
			} else {
				// 没经过(或正在经过), 显示该项的参赛条件
				mTxtHints[i].setText(ROUND_TIP[i]);
				mTxtHints[i].setTextSize(13);
				mLayButton[i].setVisibility(View.VISIBLE);
			}

		}
		
		// Runs after the loop, so from round two on it overrides the current round's tip.
		if (shootoutRank > 0 ) {
			mTxtHints[shootoutRank].setText(R.string.shootout_eligible_to);
		}


	}

	@Override
	public void onClick(View v) {
		PlayerInfo player = RoleMainPlayer.getInstance();
		switch (v.getId()) {
		
		case R.id.lobby_tournament_round1_layout_button: {
			if (listener != null) {
				if(player.getChips() < ROUND1_MIN_CHIPS) {
					listener.onChipsUnEnough();
				} else {
					listener.onMttRoundClicked(MsgRequestJoinRoom.ENTER_ROOM_MTT1);
				}
			}
		}
			break;
		case R.id.lobby_tournament_round2_layout_button: {
			if (listener != null) {
				int shootoutRank = player.getShootoutRank();
				int gold= player.getGolds();
				// A player whose shootout rank is 1 skips the gold check; anyone else needs at
				// least 5 gold. Round three works the same with rank 2 and 50 gold.
				if(shootoutRank != 1 && gold < ROUND2_MIN_DOLLOR){
					listener.onGoldUnEnough();
				} else {
					listener.onMttRoundClicked(MsgRequestJoinRoom.ENTER_ROOM_MTT2);
				}
				
			}
		}
			break;
		case R.id.lobby_tournament_round3_layout_button: {
			if (listener != null) {
				int shootoutRank = player.getShootoutRank();
				int gold= player.getGolds();
				if(shootoutRank != 2 && gold < ROUND3_MIN_DOLLOR){
					listener.onGoldUnEnough();
				} else {
					listener.onMttRoundClicked(MsgRequestJoinRoom.ENTER_ROOM_MTT3);
				}
			}
		}
			break;
		default:
			break;
		}
	}

}
