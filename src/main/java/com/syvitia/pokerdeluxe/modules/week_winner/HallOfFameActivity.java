/*
 * Displays hall-of-fame winners for two fixed room ids and talks to the HandlerWeekTournament
 * singleton, joining it as a listener in onCreate and leaving in onDestroy. setupView binds one
 * HolderView per room id into a map, and initData then asks the handler for hall-of-fame info. The
 * reply arrives through onHallOfFameInfo, which fills each holder whose room has an entry. Tapping
 * a holder's button opens HallOfFameHistoryActivity with that holder's room id as an extra.
 */
package com.syvitia.pokerdeluxe.modules.week_winner;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.msg.MsgRespTimesHallOfFame;
import com.syvitia.pokerdeluxe.msg.MsgRespWeekWinnerRank;
import com.syvitia.pokerdeluxe.msg.MsgRespWeekWinnerRoomInfo;
import com.syvitia.pokerdeluxe.msg.NetTimesFameInfo;
import com.syvitia.pokerdeluxe.msg.WeekWinnerUserRingLevelInfo;
import com.syvitia.pokerdeluxe.util.IggProfileRequestMgr;

import java.util.HashMap;
import java.util.Map;

public class HallOfFameActivity extends BaseActivity implements HandlerWeekTournament.OnWeekTournamentListener, View.OnClickListener {
	
	/**
	 * Maps each first room id to the views that show its winner; its keys also decide which
	 * entries onHallOfFameInfo looks up.
	 */
	private Map<Integer, HolderView> firstRoomIdHolderViewMap = new HashMap<>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_hall_of_fame);
		
		// Registered before initData sends the request, so the reply can reach this listener.
		HandlerWeekTournament.getInstance().addListener(this);

		setupView();
		initData();
	}
	
	private void initData() {
		HandlerWeekTournament.getInstance().requestHallOfFameInfo(0);
	}
	
	private void setupView() {
		// The HolderView constructor calls findViewById, so it has to run after setContentView.
		HolderView hvBronze = new HolderView(1090000, R.id.iconView1, R.id.nameView1, R.id.timesLayout1, R.id.timeView1, R.id.btnView1);
		HolderView hvDiamond = new HolderView(1098000, R.id.iconView4, R.id.nameView4, R.id.timesLayout4, R.id.timeView4, R.id.btnView4);
		firstRoomIdHolderViewMap.put(hvBronze.firstRoomId, hvBronze);
		firstRoomIdHolderViewMap.put(hvDiamond.firstRoomId, hvDiamond);
	}
	
	@Override
	public void onWeekWinnerRingLevelInfo(WeekWinnerUserRingLevelInfo info) {
	
	}
	
	@Override
	public void onWeekWinnerRankInfo(MsgRespWeekWinnerRank msgRespWeekWinnerRank) {
	
	}
	
	@Override
	public void onHallOfFameInfo(MsgRespTimesHallOfFame msgRespTimesHallOfFame) {
		if (msgRespTimesHallOfFame == null) {
			return;
		}
		
		// Walks the map's keys rather than the message, so entries for other room ids are ignored
		// and a room with no entry keeps its views as they were.
		for (int firstRoomId : firstRoomIdHolderViewMap.keySet()) {
			NetTimesFameInfo netTimesFameInfo = msgRespTimesHallOfFame.getNetTimesFameInfoByFirstRoomId(firstRoomId);
			
			if (netTimesFameInfo == null) {
				continue;
			}
			
			HolderView holderView = firstRoomIdHolderViewMap.get(netTimesFameInfo.firstRoomId);
			
			if (holderView == null) {
				continue;
			}
			
			holderView.setData(netTimesFameInfo);
		}
	}
	
	@Override
	public void onWeekWinnerRoomInfo(MsgRespWeekWinnerRoomInfo msgRespWeekWinnerRoomInfo) {
	
	}
	
	@Override
	public void onTicketUpdate() {
	
	}
	
	public void onClick(View v) {
		// The tag is the Integer set in the HolderView constructor, which is where these buttons
		// get this listener.
		int firstRoomId = (Integer) v.getTag();
		
		Bundle b = new Bundle();
		b.putInt(HallOfFameHistoryActivity.KEY_FIRST_ROOM_ID, firstRoomId);
		startNewActivity(HallOfFameHistoryActivity.class, b);
	}
	
	class HolderView {
		int         firstRoomId;
		ImageView   imageView;
		TextView    nameView;
		TextView    timesView;
		Button      btnView;
		LinearLayout timesLayout;
		
		/**
		 * Finds its views in the activity's layout and tags the button with the room id, so
		 * onClick can tell which holder was tapped.
		 */
		public HolderView(int firstRoomId, int imageViewId, int nameViewId, int timesLayoutId, int timesViewId, int btnViewId) {
			this.firstRoomId = firstRoomId;
			this.imageView = (ImageView) findViewById(imageViewId);
			this.nameView = (TextView) findViewById(nameViewId);
			this.timesLayout = (LinearLayout) findViewById(timesLayoutId);
			this.timesView = (TextView) findViewById(timesViewId);
			this.btnView = (Button) findViewById(btnViewId);
			this.btnView.setTag(firstRoomId);
			this.btnView.setOnClickListener(HallOfFameActivity.this);
		}
		
		public void setData(NetTimesFameInfo netTimesFameInfo) {
			this.nameView.setText(netTimesFameInfo.strNickName);
			// With a fame count above zero, the count row shows and the name takes one line; with
			// a count of 0, the count row is hidden and the name is held at exactly four lines.
			this.timesLayout.setVisibility(netTimesFameInfo.fameCount > 0 ? View.VISIBLE : View.GONE);
			this.nameView.setMaxLines(netTimesFameInfo.fameCount > 0 ? 1 : 4);
			this.nameView.setMinLines(netTimesFameInfo.fameCount > 0 ? 1 : 4);
			this.timesView.setText(String.valueOf(netTimesFameInfo.fameCount));
			
			IggProfileRequestMgr.getInstance().requestImageByIggId(netTimesFameInfo.iggid, netTimesFameInfo.weekTournamentTrinket, this.imageView);
		}
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so the handler singleton stops holding and calling back
		// this activity.
		HandlerWeekTournament.getInstance().removeListener(this);
		super.onDestroy();
	}
}
