/*
 * Shows the player's friends in one ListView that switches between two adapters: a buddies list
 * with status, join and remove buttons, and a ranking list with a send-chips button. Both lists
 * are rebuilt from the friend map held by FriendMgr. The ranking list also gets a row built from
 * the main player, and is sorted by money. The host activity must implement FriendListListener,
 * because onAttach casts it; join and send-chips actions are passed to it. Portrait fetches are
 * requested for the first rows on start and for the visible rows each time scrolling stops.
 */
package com.syvitia.pokerdeluxe.modules.friend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.ServerConfig;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.handler.HandlerSendChips;
import com.syvitia.pokerdeluxe.handler.HandlerUserAccount;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class FriendListFragment extends ListFragment {

	/**
	 * Filled from string resources in onStart and used by BuddiesAdapter.getView to build each
	 * friend's status text.
	 */
	private String atLobby;
	private String offline;
	private String sitngo;
	private String shootout;
	/**
	 * Set in onAttach from the host activity; the click handlers check it for null before calling
	 * it.
	 */
	FriendListListener friendListListener;

	/**
	 * Holds the user id of the friend shown in the remove dialog, between deleteFriend and a
	 * dialog button click; each button resets it to 0.
	 */
	private long deleteFriendId = 0;
	/**
	 * Callbacks into the host activity, which onAttach requires to implement this interface.
	 */
	public interface FriendListListener {
		void showProgressDialog();
		void onJoinRoomClicked(int roomId);
		void onSendChips();
	}

	private BuddiesAdapter mBuddiesAdapter = null;
	private RnakingAdapter mRankAdapter;

	/**
	 * Backing lists that the adapters read directly; the update methods clear and refill them
	 * whole rather than patching them.
	 */
	private List<FriendInfo> mBuddiesListData = new ArrayList<FriendInfo>();
	private List<FriendInfo> mRankListData = new ArrayList<FriendInfo>();
	
	private ListView mListView = null;
	/**
	 * Read from ServerConfig in onCreate and stays false when there is no config; it decides
	 * whether an eligible join button is visible.
	 */
	private boolean isShowJoinBuddyButton = false;
	/**
	 * Half-open index range [start, stop) of rows whose portraits loadFromListData requests, with
	 * stop clamped to the ListView count.
	 */
	private int mStartLoadLimit = 0;
    private int mStopLoadLimit = 0;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowJoinBuddyButton = false;
    	ServerConfig config = MyApplication.getInstance().getServerConfig();
    	if(config!=null){
    		isShowJoinBuddyButton = config.isCanJoinBuddy();
    	}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_friend_list, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// The list view exists only after onCreateView, so the adapters and lists are set up here,
		// again on every start.
		mListView = this.getListView();
		initListViewManager();
		atLobby = getString(R.string.friend_at_lobby);
		offline = getString(R.string.friend_offline);
		sitngo = getString(R.string.friend_sitngo);
		shootout = getString(R.string.friend_shootout);
		// Fills both lists before the buddies tab is attached, and each start goes back to that
		// tab.
		updateList();
		onItemSelected(0);
		
		mListView.setOnScrollListener(onScrollListener);
		// No scroll event has fired yet, so the first four rows are requested directly; with two
		// friends, setLoadLimit cuts the range to 0..2.
		startLoadImage(0, 4);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host activity that does not implement FriendListListener makes this cast throw
		// ClassCastException.
		friendListListener = (FriendListListener)activity;
	}
	
	public void initListViewManager(){
		mBuddiesAdapter = new BuddiesAdapter(LayoutInflater.from(getActivity()));
		mRankAdapter = new RnakingAdapter(LayoutInflater.from(getActivity()));
	}
	
	public void onBuddiesListUpdate(){
		updateBuddiesList();
	}
	
	public void onFriendInfoChanged(){
		updateList();
	}

	public void onItemSelected(int i)
	{
		// tabIndex also decides which list loadFromListData reads when images are requested.
		tabIndex = i;
		
		if (i == 0) {
			mListView.setAdapter(mBuddiesAdapter);
			mBuddiesAdapter.notifyDataSetChanged();
		} else {
			mListView.setAdapter(mRankAdapter);
			mRankAdapter.notifyDataSetChanged();
		}
	}
	
	private void updateBuddiesList() {
		mBuddiesListData.clear();
		Map<Long, FriendInfo> friends = FriendMgr.getInstance().getFriendList();
		Set<Entry<Long, FriendInfo>> entryseSet = friends.entrySet();
		for (Entry<Long, FriendInfo> entry : entryseSet) {
			FriendInfo info = entry.getValue();
			mBuddiesListData.add(info);
		}
		// Puts online friends before offline ones, then orders each group by name.
		Collections.sort(mBuddiesListData, new FriendInfoComparator());
		mBuddiesAdapter.notifyDataSetChanged();
	}

	public void onRankListUpdate(){
		updateRankList();
	}
	
	/**
	 * Builds the ranking from every friend plus the player, so the player's own position can be
	 * seen.
	 */
	private void updateRankList(){
		
		//add friends
		mRankListData.clear();
		Map<Long, FriendInfo> friends = FriendMgr.getInstance().getFriendList();
		Set<Entry<Long, FriendInfo>> entryseSet = friends.entrySet();
		for (Entry<Long, FriendInfo> entry : entryseSet) {
			FriendInfo info = entry.getValue();
			mRankListData.add(info);
		}
		//add player
		FriendInfo info = new FriendInfo();
		PlayerInfo playerInfo = RoleMainPlayer.getInstance();
		info.setVendorName(playerInfo.getVendorName());
		info.setChips(playerInfo.getChips());
		info.setUserId(playerInfo.getUserID());
		mRankListData.add(info);
		
		Collections.sort(mRankListData, new FriendInfoRankComparator());
		mRankAdapter.notifyDataSetChanged();
	}
	
	public static class HolderBuddies{
		public ImageView logo;
		public TextView tvChips;
		public TextView tvName;
		public TextView tvStatus;
		public Button btnJoin;
		public Button btnDelete;
		public View tvBg;
	}
	
	class BuddiesAdapter extends BaseAdapter implements android.view.View.OnClickListener{

		LayoutInflater inflater;
		
		public BuddiesAdapter(LayoutInflater inflater) {
			super();
			this.inflater = inflater;
		}
		
		@Override
		public int getCount() {
			return mBuddiesListData.size();
		}

		@Override
		public Object getItem(int position) {
			return mBuddiesListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions past the end are clamped to the last index; with 3 items, position 5 reads
			// index 2.
			return mBuddiesListData.get((position>=mBuddiesListData.size()?mBuddiesListData.size()-1:position)).getUserID();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    
			FriendInfo info = mBuddiesListData.get(position);
			
			HolderBuddies holder;
			
			// Rows are recycled: a new row stores its child views in a HolderBuddies tag, and a
			// reused row takes them back from that tag.
			if(convertView==null){
				
				convertView = inflater.inflate(R.layout.listitem_friend,null);
				holder = new HolderBuddies();
				holder.logo = (ImageView)convertView.findViewById(R.id.buddies_item_logo);
				holder.tvChips = (TextView)convertView.findViewById(R.id.buddies_item_chips);
				holder.tvName = (TextView)convertView.findViewById(R.id.buddies_item_name);
				holder.tvStatus = (TextView)convertView.findViewById(R.id.buddies_item_status);
				holder.btnJoin = (Button)convertView.findViewById(R.id.buddies_item_join);
				holder.btnDelete = (Button)convertView.findViewById(R.id.buddies_item_delete);
				holder.tvBg = convertView.findViewById(R.id.buddies_item_listitem);
				convertView.setTag(holder);
				
			}else{
				holder = (HolderBuddies) convertView.getTag();
			}
			
			// When no bitmap comes back, the logo is left as the view already shows it.
			Bitmap bm = getBitmap(info);
			
			if (bm != null) 
				holder.logo.setImageBitmap(bm);
			
			holder.tvChips.setText("$" + StringUtil.getValueWithUnit(info.getMoney()));
			holder.tvName.setText(info.getName());
			
			String strStatus;
                        // Checks run in order: lobby, sit-and-go (with the min/max buy-in
                        // appended), MTT, offline, and otherwise the playing string formatted with
                        // the room's buy-in range.
                        if (info.isAtLobby()) {
                            strStatus = atLobby;
                        } else if (info.isAtSNG()) {
                            strStatus = sitngo;
                            
                            String strMinBuyin = StringUtil.getValueWithUnit(info.getRoomInfo().minBuyIn);
                            String strMaxBuyin = StringUtil.getValueWithUnit(info.getRoomInfo().maxBuyIn);
                            strStatus += String.format("$%s/$%s", strMinBuyin, strMaxBuyin);
                            
                        } else if (info.isAtMTT()) {
                            strStatus = shootout;
                        } else if (info.isOffline()) {
                            strStatus = offline;
                        } else {
                            String strMinBuyin = StringUtil.getValueWithUnit(info.getRoomInfo().minBuyIn);
                            String strMaxBuyin = StringUtil.getValueWithUnit(info.getRoomInfo().maxBuyIn);
			    
                            // Fragment.getString throws IllegalStateException when the fragment is
                            // not attached, so the application's resources are used instead.
                            try {
                                strStatus = getString(R.string.friend_playing, strMinBuyin, strMaxBuyin);
			    } catch (Exception e) {
				strStatus = MyApplication.getInstance().getResources().getString(R.string.friend_playing, strMinBuyin, strMaxBuyin);
                            }
                        }
                        holder.tvStatus.setText(strStatus);
                        
                        //the online user and sitngo,show join button
			if(info!=null&&(info.isAtNormalRoom()||info.isAtSNG())){
				holder.btnJoin.setTag(info);
				holder.btnJoin.setOnClickListener(this);
				holder.btnJoin.setVisibility(isShowJoinBuddyButton?View.VISIBLE:View.INVISIBLE);
			}else{
				holder.btnJoin.setTag(null);
				holder.btnJoin.setOnClickListener(null);
				holder.btnJoin.setVisibility(View.INVISIBLE);
			}
			
			// The friend's id is boxed as a Long in the tag, and onClick unboxes it.
			holder.btnDelete.setTag(Long.valueOf(info.getUserID()));
			holder.btnDelete.setOnClickListener(this);
			
			// Even and odd positions alternate between two background drawables.
			if(position%2==0)
				setViewBackground(holder.tvBg, R.drawable.buddies_listbg1);
			else
				setViewBackground(holder.tvBg, R.drawable.buddies_listbg2);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// A single listener serves both buttons and tells them apart by view id.
			switch (v.getId()) {
			case R.id.buddies_item_join:
			{
				if(friendListListener != null){
					FriendInfo info = (FriendInfo)v.getTag();
					// Passes the id of the room the friend is in to the host, which handles the
					// join.
					friendListListener.onJoinRoomClicked(info.getRoomInfo().roomID);
				}
			}
				break;
			case R.id.buddies_item_delete:
				long friendUserId = (Long)v.getTag();
				deleteFriend(friendUserId);
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Does nothing unless the id is still in FriendMgr. When the remove button is confirmed, it
	 * sends the delete request and rebuilds both lists from FriendMgr.
	 */
	private void deleteFriend(long friendUserId){
		
		FriendInfo info = FriendMgr.getInstance().findFriend(friendUserId);
		if (info != null) {
			deleteFriendId = friendUserId;
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			String name = info.getName();
			if (name != null)
				builder.setTitle(info.getName());
			else
				builder.setTitle(R.string.app_name);
			builder.setPositiveButton(getString(R.string.button_remove), new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int whichButton) {
			        dialog.dismiss();
			        HandlerUserAccount.getInstance().requestDeleteFriend(deleteFriendId);
			        deleteFriendId = 0;
			        updateList();
			    }
			});
			builder.setNegativeButton(getString(R.string.button_keep_buddy), new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int whichButton) {
			        dialog.dismiss();
			        deleteFriendId = 0;
			    }
			});
			builder.setMessage(getString(R.string.dialog_remove_friend_tip));
            // Skips showing the dialog when the activity is already finishing.
            if (!getActivity().isFinishing()) {
                builder.create().show();
            }
        }
	}
	
	/** 
     * 更新显示数据 
     */
    private void updateList(){
        // Refreshes both tabs, so the tab that is not shown stays current too.
        updateBuddiesList();
        updateRankList();
    }
    
    /**
     * Holds the child views of one ranking row, kept in the row's tag.
     */
    public static class HolderRanking{
		public ImageView logo;
		public TextView tvChips;
		public TextView tvName;
		public TextView tvNum;
		public Button btnSendChips;
		public View tvBg;
	}
	
	class RnakingAdapter extends BaseAdapter implements android.view.View.OnClickListener{

		LayoutInflater inflater;
		
		public RnakingAdapter(LayoutInflater inflater) {
			super();
			this.inflater = inflater;
		}
		
		@Override
		public int getCount() {
			return mRankListData.size();
		}

		@Override
		public Object getItem(int position) {
		    // Clamps positions past the end to the last index, as getItemId does.
		    return mRankListData.get(position>=mRankListData.size()?mRankListData.size()-1:position);
		}

		@Override
		public long getItemId(int position) {
			return mRankListData.get(position>=mRankListData.size()?mRankListData.size()-1:position).getUserID();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    
		    // Rows are reused through HolderRanking in the same way as the buddies list.
		    FriendInfo info = mRankListData.get(position);
			
			HolderRanking holder;
			
			if(convertView==null){
				
				convertView = inflater.inflate(R.layout.listitem_friend_rank,null);
				holder = new HolderRanking();
				holder.logo = (ImageView)convertView.findViewById(R.id.listitem_friend_rank_icon);
				holder.tvChips = (TextView)convertView.findViewById(R.id.listitem_friend_rank_chips);
				holder.tvName = (TextView)convertView.findViewById(R.id.listitem_friend_rank_name);
				holder.tvNum = (TextView)convertView.findViewById(R.id.listitem_friend_rank_num);
				holder.btnSendChips = (Button)convertView.findViewById(R.id.listitem_friend_rank_send_chips_btn);
				holder.tvBg = convertView.findViewById(R.id.listitem_friend_rank_item);
				convertView.setTag(holder);
				
			}else{
				holder = (HolderRanking) convertView.getTag();
			}
			
			Bitmap bm = getBitmap(info);
			
			if (bm != null) 
				holder.logo.setImageBitmap(bm);
			
			holder.tvChips.setText("$" + StringUtil.getValueWithUnit(info.getMoney()));
			holder.tvName.setText(info.getName());
			// Only the first ten rows show a rank, 1 to 10; position 10 and beyond show a blank.
			if (position>9) {
			    holder.tvNum.setText(" ");
			} else {
	                holder.tvNum.setText(String.valueOf(position+1));
			}
			
			// Hides the button for users already sent chips today and for the player's own row,
			// and clears the tag and listener so a recycled row cannot send.
			if (RequestChipsMgr.getInstance().isAlreadySendToday(info.getUserID()) || info.getUserID()== RoleMainPlayer.getInstance().getUserID()) {
				holder.btnSendChips.setVisibility(View.INVISIBLE);
				holder.btnSendChips.setTag(null);
				holder.btnSendChips.setOnClickListener(null);
			} else {
				holder.btnSendChips.setVisibility(View.VISIBLE);
				holder.btnSendChips.setTag(info);
				holder.btnSendChips.setOnClickListener(this);
			}
			
			// If setting the background runs out of memory, the row keeps its current background.
			try {
			if(position%2==0)
				setViewBackground(holder.tvBg, R.drawable.buddies_listbg1);
			else
				setViewBackground(holder.tvBg, R.drawable.buddies_listbg2);
			} catch (OutOfMemoryError e) {}
			return convertView;
		}

		@Override
		public void onClick(View v) {
			
			//can't send chips
			if(RequestChipsMgr.getInstance().getSentFriendIds().size() >= 60) {
			    Toast.makeText(FriendListFragment.this.getActivity(), R.string.dialog_send_chips_daily_limit, Toast.LENGTH_LONG).show();
			    return;
			}
			
			FriendInfo info = (FriendInfo)v.getTag();
			long userId = RoleMainPlayer.getInstance().getUserID();
			
			if(friendListListener != null)
				friendListListener.showProgressDialog();
			
			// Sends from the main player to the friend in the row, after asking the host to show a
			// progress dialog.
			HandlerSendChips.getInstance().sendChips(info.getUserID(),userId,false);
		}
	}
    
    /**
     * Orders online before offline, and ties by String.compareTo on names.
     */
    private class FriendInfoComparator implements Comparator<FriendInfo> {
        public int compare(FriendInfo object1, FriendInfo object2) {
            //按照: 在线，离线，名字后续 排序)
            if (!object1.isOffline() && object2.isOffline())
                return -1;
            else if (object1.isOffline() && !object2.isOffline())
                return 1;
            return object1.getName().compareTo(object2.getName());
        }
    }
    
    /**
     * Orders by money, highest first, so 500 comes before 200; equal amounts are ordered by name.
     */
    private class FriendInfoRankComparator implements Comparator<FriendInfo> {
        public int compare(FriendInfo object1, FriendInfo object2) {
            //按照: 金钱数量，名字
            if (object1.getMoney()>object2.getMoney())
            	return -1;
            else if (object1.getMoney()<object2.getMoney())
                return 1;
            return object1.getName().compareTo(object2.getName());
        }
    }
    
    /**
     * Returns null when the cache has no bitmap or runs out of memory; the adapters then leave the
     * logo unchanged.
     */
    public Bitmap getBitmap(FriendInfo info){
    	Bitmap bm = null;
    	try {
    		bm = FriendBitmapCache.getInstance().getBitmap(info);
		} catch (OutOfMemoryError e) {
		}
    	return bm;
    }
    
    private void lockLoad() {

	}
    
    /** 
     * 滚动停止开始加载图片
     * @param startIndex 起始位置
     * @param endIndex   结束位置
     */
    private void startLoadImage(int startIndex, int endIndex) {
		// Sets the range, clamped to the row count, and then requests portraits for that range.
		setLoadLimit(startIndex,endIndex);
		loadFromListData();
		DebugUtil.debug("start=%d,end=%d",mStartLoadLimit,mStopLoadLimit);
	}
    
	/** 
     * 根据列表数据进行加载
     */
    private void loadFromListData(){
		
		// Reads the list of the current tab; stop has been clamped to the ListView count, which
		// follows the attached adapter.
		for(int i = mStartLoadLimit ; i < mStopLoadLimit ; i++){
			
			FriendInfo info;
			if(tabIndex == 0)
				info = mBuddiesListData.get(i);
			else
				info = mRankListData.get(i);
			
			// Only asks for the portrait to be fetched; rows pick it up through getBitmap when
			// they are next drawn.
			VendorUserAccountsMgr.getInstance().fetchUserPortaritByUserId(info.getUserID());
		}
	}
	
	/** 
     * 设置手动加载限制
     * @param startIndex 起始位置
     * @param endIndex   结束位置
     */
    private void setLoadLimit(int startIndex, int endIndex) {
		
		this.mStartLoadLimit = startIndex;
		this.mStopLoadLimit = endIndex;
		
		// An end past the data is cut down; endIndex 4 with 2 rows becomes 2.
		if (this.mStopLoadLimit > mListView.getCount())
			this.mStopLoadLimit = mListView.getCount();
	}
	
    OnScrollListener onScrollListener = new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
			    DebugUtil.debug("SCROLL_STATE_IDLE");
				// Adds 1 to the last visible position because the stop index is exclusive; with
				// rows 3..7 visible, the range is 3..8.
				startLoadImage(mListView.getFirstVisiblePosition(),mListView.getLastVisiblePosition() + 1);
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

				lockLoad();

				break;
			case OnScrollListener.SCROLL_STATE_FLING:
			    DebugUtil.debug("SCROLL_STATE_FLING");
				lockLoad();
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		    
		}
	};
	
    /**
     * 0 means the buddies tab; any other value means the ranking tab.
     */
    int tabIndex = 0;
	
	/**
	 * Ignores a null view, and on an out-of-memory error keeps the existing background.
	 */
	private void setViewBackground(View view,int resoureId){
		if(view != null){
			try {
				view.setBackgroundResource(resoureId);
			} catch (OutOfMemoryError e) {
			}
		}
	}
}
