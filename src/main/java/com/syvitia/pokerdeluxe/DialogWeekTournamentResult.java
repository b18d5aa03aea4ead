/*
 * Result dialog for a weekly tournament. setResult turns the server's rank notice into a text
 * message, and onStart puts that text into the place label. The close and play-again buttons each
 * report to a DialogWeekWinnerResultGoodListener before dismissing. The message depends on whether
 * the first room charges a gold fee and, for first place in a gold room, on whether the player
 * already owns that room's trinket item. setResult has to run before the dialog is shown, because
 * updateUI only reads the stored msg.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.player_item.PlayerItemMgr;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinInfo;
import com.syvitia.pokerdeluxe.msg.MsgNotifyWeekTournamentResult;
import com.syvitia.pokerdeluxe.msg.NetItemInfo;

import java.util.Map;

public class DialogWeekTournamentResult extends DialogBase  implements android.view.View.OnClickListener {
	private int place;
	private long reward;
	private DialogWeekWinnerResultGoodListener listener;
	
	private TextView tvPlaceMsg;
	private String[]	places;
	String	msg;
	public DialogWeekTournamentResult(Context context) {
		super(context, R.style.dialog_no_frame);
		places = context.getResources().getStringArray(R.array.sng_place);
	}
	/**
	 * Callback that is called when the dialog is created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_week_tournament_result);
		setupControls();
	}

	/**
	 * Callback that is called when the dialog is displayed.
	 */  
	@Override
	protected void onStart() {
		super.onStart();  
		updateUI();
	}  
	
	/**
	 * Callback that is called when the dialog is hidden.
	 */
	@Override
	protected void onStop() {
		super.onStop(); 
	}
	
	public void setResult(MsgNotifyWeekTournamentResult myrank){
		place = myrank.rankID;
		//只取第一个ID的房间
		int firstRoomID = myrank.fistRoomId;
		String roomName = WeekTournamentBuyinInfo.getRoomNameByRoomId(firstRoomID);
		// An unknown room (empty name) or a place below 1 leaves msg as it was, so the label shows
		// whatever msg held before.
		if(!TextUtils.isEmpty(roomName)){
			boolean isUnlockedPictureBox = isUnlockedPictureBox(firstRoomID);
			boolean isGoldRoom = WeekTournamentBuyinInfo.isGoldFeeRoom(firstRoomID);
			if(place == 1){
				msg = getContext().getResources().getString(isGoldRoom ? R.string.week_tournament_result_rank_top : R.string.week_tournament_chips_result_rank_top,roomName);
				// The unlock note is appended only for gold-fee rooms whose trinket the player
				// does not hold yet; chip rooms get the plain top-rank text.
				if(!isUnlockedPictureBox){
					if(isGoldRoom){
						msg+=getContext().getResources().getString(R.string.week_tournament_result_rank_top_unlock_picture_box,roomName);
					}
				}
			}else if(place > 1){
				// 排名超出列表时，显示最后一个排位
				if(place > this.places.length){
					// Clamping keeps the index inside the array: with a five-entry sng_place
					// array, place 8 becomes 5 and reads places[4].
					place = places.length;
				}
				msg = getContext().getResources().getString(isGoldRoom ? R.string.week_tournament_result_rank_other : R.string.week_tournament_chips_result_rank_other,places[place -1],roomName);
			}
		}
	}
	/**
	 * Scans the player's items and returns true as soon as one has the item type mapped to this
	 * room; an empty item map gives false.
	 */
	private boolean isUnlockedPictureBox(int firstRoomID){
		Map<Long, NetItemInfo>	items = PlayerItemMgr.getInstance().getItems();
		boolean isUnlocked = false;
		for(NetItemInfo info :items.values()){
			if(HandlerWeekTournament.getInstance().getTrinketTypeByFirstRoomId(firstRoomID) == info.itemType){
				isUnlocked = true;
				break;
			}
		}
		return isUnlocked;
	}
	private void setupControls()  {
		tvPlaceMsg = (TextView)findViewById(R.id.dialog_week_winner_result_good_place);
		Button btnClose = (Button)findViewById(R.id.dialog_btn_close);
		btnClose.setOnClickListener(this);
		
		Button button = (Button)findViewById(R.id.btn_play_again);
		button.setOnClickListener(this);
	}
	
	private void updateUI(){
		tvPlaceMsg.setText(msg);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_btn_close:
				if(this.listener !=null){
					listener.onExitWeekWinnerRoom();
				}
				dismiss();
				break;
			case R.id.btn_play_again:
				if(listener != null){
					listener.onWeekWinnerPlayAgainClicked();
				}
				dismiss();
				break;
				
			default:
				break;
		}
	}
	
	public void setListener(DialogWeekWinnerResultGoodListener listener){
		this.listener =  listener;
	}
	
	public interface DialogWeekWinnerResultGoodListener{
		void onExitWeekWinnerRoom();
		void onWeekWinnerPlayAgainClicked();
	}

}
