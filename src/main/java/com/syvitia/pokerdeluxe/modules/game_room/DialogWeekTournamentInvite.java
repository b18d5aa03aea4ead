/*
 * Lists the player's online friends who are not seated in the current game room and lets the
 * player invite each one to a weekly tournament room. Each time the dialog starts, the list is
 * rebuilt from FriendMgr, filtered through GameRoomMgr seat lookups, and sorted by money and then
 * by name. A row's invite button sends an invite for roomId through MessageSender and hands the
 * button to WeekTournamentInviteMgr; the button's tag holds the friend's user ID. These bindings
 * are released with freeView when a row is recycled, and for every friend when the dialog is
 * dismissed.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.friend.FriendBitmapCache;
import com.syvitia.pokerdeluxe.modules.friend.FriendInfo;
import com.syvitia.pokerdeluxe.modules.friend.FriendMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.week_tournament_invite.WeekTournamentInviteMgr;
import com.syvitia.pokerdeluxe.msg.MsgInviteFriendEnterWeekTournamentRoom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 每周淘汰赛提示信息邀请朋友列表
 */
public class DialogWeekTournamentInvite extends DialogBase implements android.view.View.OnClickListener,DialogInterface.OnDismissListener{
	
	private Button closeBtn;
	private Button inviteBtn;
	private ListView mListView;
	/**
	 * Reads mRankListData directly, so the list must change only through updateRankList, which
	 * calls notifyDataSetChanged afterwards.
	 */
	private RnakingAdapter mRankAdapter;
	private List<FriendInfo> mRankListData = new ArrayList<FriendInfo>();
	/**
	 * Sent as firstRoomId in every invite from this dialog.
	 */
	private int roomId;
	
	public DialogWeekTournamentInvite(Context context,int roomId){
		super(context, R.style.dialog_no_frame);
		this.roomId = roomId;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_week_tournament_invite);
		// Registers the dialog as its own dismiss listener so that onDismiss can release the
		// button bindings held by WeekTournamentInviteMgr.
		setOnDismissListener(this);
		setupControls();
	}

	private void setupControls(){
		closeBtn = (Button)findViewById(R.id.dialog_close);
		closeBtn.setOnClickListener(this);
		inviteBtn = (Button)findViewById(R.id.dialog_ok);
		inviteBtn.setOnClickListener(this);
		mListView = (ListView)findViewById(R.id.listview);
		mRankAdapter = new RnakingAdapter(LayoutInflater.from(getContext()));
		mListView.setAdapter(mRankAdapter);
		// The tip starts hidden and appears only after the bottom OK button is pressed.
		findViewById(R.id.tvTip).setVisibility(View.GONE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		updateRankList();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.dialog_close){
			this.dismiss();
		}
		// The bottom OK button sends nothing itself. It reveals the tip and hides itself, leaving
		// the invites to the per-row buttons.
		if(v.getId() == R.id.dialog_ok){
			findViewById(R.id.tvTip).setVisibility(View.VISIBLE);
			inviteBtn.setVisibility(View.GONE);
		}
	}
	

	private void updateRankList() {
		// Rebuilt from scratch on each onStart, so friends who went offline or took a seat since
		// the last showing drop out of the list.
		mRankListData.clear();
		Map<Long, FriendInfo> friends = FriendMgr.getInstance().getFriendList();
		Set<Map.Entry<Long, FriendInfo>> entryseSet = friends.entrySet();
		for (Map.Entry<Long, FriendInfo> entry : entryseSet) {
			FriendInfo info = entry.getValue();
			// A friend is kept only if they are online and GameRoomMgr has no seat for that user
			// ID.
			if (!info.isOffline() && isFriendNotInGame(info.getUserID())) {
				mRankListData.add(info);
			}
		}
		// 根据chip排序
		Collections.sort(mRankListData, new FriendInfoRankComparator());
		mRankAdapter.notifyDataSetChanged();
		// The empty_data_tip view stays visible as long as no friend qualifies.
		if (mRankListData.size() == 0) {
			findViewById(R.id.empty_data_tip).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.empty_data_tip).setVisibility(View.GONE);
		}
	}
	
	private boolean isFriendNotInGame(long userId) {
		SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfoByUserId(userId);
		return seatInfo == null;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// comes here when dismiss this dialog
		Map<Long, FriendInfo> friends = FriendMgr.getInstance().getFriendList();
		Set<Map.Entry<Long, FriendInfo>> entryseSet = friends.entrySet();
		for (Map.Entry<Long, FriendInfo> entry : entryseSet) {
			FriendInfo info = entry.getValue();
			// Calls freeView for every friend FriendMgr holds, including those filtered out of the
			// list.
			WeekTournamentInviteMgr.getmInstance().freeView(info.getUserID());
		}
	}

	/**
	 * 发送邀请请求
	 * @param toUserid 被邀请好友的userid
	 */
	private void sendInviteFriendMsg(long toUserid) {
	    MsgInviteFriendEnterWeekTournamentRoom msg = new MsgInviteFriendEnterWeekTournamentRoom();
	    // Each invite carries this dialog's room ID plus the sender's user ID and getIggId() value
	    // from RoleMainPlayer, and is handed to MessageSender.addMessage.
	    msg.firstRoomId = roomId;
	    msg.fromUserId = RoleMainPlayer.getInstance().getUserID();
		msg.toUserid = toUserid;
		msg.fromIGGID = RoleMainPlayer.getInstance().getIggId();
	    MessageSender.getInstance().addMessage(msg);
	}
	
	private void setViewBackground(View view, int bgRes){
		if (view != null){
			// An OutOfMemoryError while loading the drawable is swallowed, which leaves the view's
			// previous background in place.
			try {
				view.setBackgroundResource(bgRes);
			} catch (OutOfMemoryError e) {
			}
		}
	}
	
	public Bitmap getBitmap(FriendInfo info){  
		Bitmap bm = null;
		try{
			// Returns null if the cache throws OutOfMemoryError; getView then leaves the logo
			// image unchanged.
			bm = FriendBitmapCache.getInstance().getBitmap(info);
		}catch(OutOfMemoryError e){
		}
		return bm;
	}
	
	class RnakingAdapter extends BaseAdapter implements View.OnClickListener{
		LayoutInflater inflater;
		public RnakingAdapter(LayoutInflater inflater){
			this.inflater = inflater;
		}
		
		@Override
		public int getCount() {
			return mRankListData.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end are clamped to the last row.
			if (position >= mRankListData.size()){
		    	position = mRankListData.size() -1;
		    }
			return mRankListData.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			if (position >= mRankListData.size()){
		    	position = mRankListData.size() -1;
		    }
			return mRankListData.get(position).getUserID();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FriendInfo info = mRankListData.get(position);
			HolderRanking holder = null;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.listitem_week_tournament_invite, null);
				holder = new HolderRanking();
				holder.logo = (ImageView)convertView.findViewById(R.id.listitem_icon);
				holder.tvName = (TextView)convertView.findViewById(R.id.listitem_name);
				holder.btnInvite = (Button)convertView.findViewById(R.id.listitem_btn_ok);
				holder.tvBg = convertView.findViewById(R.id.listitem_item);
				convertView.setTag(holder);
			}else{
				holder = (HolderRanking) convertView.getTag();
				// A recycled row's button still carries the previous friend's user ID as its tag.
				// That binding is freed here, before the button is re-tagged for the new friend.
				WeekTournamentInviteMgr.getmInstance().freeView((Long)holder.btnInvite.getTag());
			}
			
			Bitmap bm = getBitmap(info);
			if(bm != null){
				holder.logo.setImageBitmap(bm);
			}
			holder.tvName.setText(info.getName());
			holder.btnInvite.setOnClickListener(this);
			holder.btnInvite.setTag(info.getUserID());
			
			// Runs after the new tag is set, so the button passed in already carries this row's
			// user ID.
			WeekTournamentInviteMgr.getmInstance().updateSendingCountDown(holder.btnInvite);
			
			try {
				// Even positions get buddies_listbg1 and odd positions get buddies_listbg2. For
				// example, rows 0 and 2 share one background and row 1 gets the other.
				if (position % 2 == 0) {
					setViewBackground(holder.tvBg, R.drawable.buddies_listbg1);
				} else {
					setViewBackground(holder.tvBg, R.drawable.buddies_listbg2);
				}
			} catch (OutOfMemoryError e) {
			}
			return convertView;
		}

		@Override
		public void onClick(View v) { 
			Button btn = (Button)v;
			// Resource 0 removes the button's background before the countdown is attached.
			btn.setBackgroundResource(0);
			WeekTournamentInviteMgr.getmInstance().addSendingCountDown(btn);
		    // The tag set in getView is a boxed Long user ID, and it becomes the invite's
		    // recipient.
		    sendInviteFriendMsg((Long)v.getTag());
		}
	}
	
	public static class HolderRanking{
		public ImageView logo;
		public TextView tvName;
		public Button btnInvite;
		public View tvBg;
	}
	
	 /* 排行先按照金币排序，金币相同的时候按照名字排序 */
    private class FriendInfoRankComparator implements Comparator<FriendInfo> {

        /**
         * Sorts by money in descending order, then by name using String.compareTo. Friends with
         * 500 and 300 are ordered 500 first; two friends at 300 named "Ann" and "Bob" put Ann
         * first.
         */
        @Override
        public int compare(FriendInfo object1, FriendInfo object2) {
            if (object1.getMoney() > object2.getMoney()) {
                return -1;
            } else if (object1.getMoney() < object2.getMoney()) {
                return 1;
            }

            return object1.getName().compareTo(object2.getName());
        }
    }
}
