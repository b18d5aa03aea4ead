/*
 * Shows a lobby list of rooms taken from the RoomListMgr singleton, filtered by player thresholds
 * and a hide-full checkbox, then sorted by a column the user picks. newInstance puts the labels
 * and the initial checkbox state into the arguments, onCreate reads them back, and onAttach binds
 * the host activity as the listener. onActivityCreated must run before any list rebuild, because
 * updateRoomList uses mAdapter and cbHideFull, which it sets up. The header clicks swap the shared
 * comparator field and rebuild roomInfoList in place; the adapter reads that same list directly.
 */
package com.syvitia.pokerdeluxe.modules.room_list;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.NetRoomInfo;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RoomListFragment
		extends ListFragment
		implements View.OnClickListener 
{
	/**
	 * Callbacks the host activity must implement; if it does not, listener stays null and every
	 * callback is skipped.
	 */
	public interface RoomListListener {
		public void showProgressDialog(boolean isRegular);
		public void onRoomClicked(int roomId);
		public void showMoreChipsDialog();
		public void onFullTablesClicked(boolean isChecked);
		public void onEmptyTablesClicked(boolean isChecked);
	}
	
	/**
	 * Only index 0 of each array is read: the label text and the initial checked state of the hide
	 * checkbox.
	 */
	private int[] cbHideStringRes;
	private boolean[] cbHideState;
	private int buyInStrRes;
	RoomListListener listener;
	
	/**
	 * The bundle keys written here must match the ones onCreate reads; creating the fragment
	 * without this method leaves getArguments() null, so onCreate would throw.
	 */
	public static RoomListFragment newInstance(int[] cbHideRes, boolean[] cbHideState, int buyInRes) {
		RoomListFragment content = new RoomListFragment();
		Bundle args = new Bundle();
		args.putIntArray("cbHideRes", cbHideRes);
		args.putBooleanArray("cbHideState", cbHideState);
		args.putInt("buyin", buyInRes);
		content.setArguments(args);
		return content;
	}
	
	/**
	 * Uses R.string.room_min_max as the buy-in column label.
	 */
	public static RoomListFragment newInstance(int[] cbHideRes, boolean[] cbHideState) {
		return newInstance(cbHideRes, cbHideState, R.string.room_min_max);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cbHideStringRes = getArguments().getIntArray("cbHideRes");
		cbHideState = getArguments().getBooleanArray("cbHideState");
		buyInStrRes = getArguments().getInt("buyin");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_room_list, container, false);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// An activity that does not implement RoomListListener raises ClassCastException here,
		// which is caught, leaving listener null.
		try {
			listener = (RoomListListener) activity;
		} catch (Exception e) {
			e.printStackTrace();
			listener = null;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Null until onActivityCreated, so updateRoomList must not run before that.
	 */
	private RoomListAdapter mAdapter;
	private NormalRoomIDComparator normalRoomIDComparator = new NormalRoomIDComparator();
	private NormalRoomIDReverseComparator normalRoomIDReverseComparator = new NormalRoomIDReverseComparator();
	private NormalRoomNameComparator normalRoomNameComparator = new NormalRoomNameComparator();
	private NormalRoomNameReverseComparator normalRoomNameReverseComparator = new NormalRoomNameReverseComparator();
	private NormalRoomBlindComparator normalRoomBlindComparator = new NormalRoomBlindComparator();
	private NormalRoomBlindReverseComparator normalRoomBlindReverseComparator = new NormalRoomBlindReverseComparator();
	private NormalRoomBuyInComparator normalRoomBuyInComparator = new NormalRoomBuyInComparator();
	private NormalRoomBuyInReverseComparator normalRoomBuyInReverseComparator = new NormalRoomBuyInReverseComparator();
	private NormalRoomSeatsComparator normalRoomSeatsComparator = new NormalRoomSeatsComparator();
	private NormalRoomSeatsReverseComparator normalRoomSeatsReverseComparator = new NormalRoomSeatsReverseComparator();

	/**
	 * Starts as seats-descending, so the list first opens with rooms ordered by descending
	 * PLAYERS_ORDER rank.
	 */
	private Comparator<NetRoomInfo> comparator = normalRoomSeatsReverseComparator;
	private CheckBox cbHideFull;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAdapter = new RoomListAdapter(LayoutInflater.from(getActivity()));
		setListAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		
		// The checkbox and headers are looked up in the activity's view hierarchy, so the activity
		// layout must contain these ids.
		cbHideFull = (CheckBox) getActivity().findViewById(R.id.lobby_normal_hide_full);
		cbHideFull.setText(R.string.room_filter_running_tables);
		cbHideFull.setText(cbHideStringRes[0]);
		cbHideFull.setChecked(cbHideState[0]);
		cbHideFull.setOnClickListener(this);
		
		TextView tvBuyIn = (TextView) getActivity().findViewById(R.id.layout_room_list_buyin);
		tvBuyIn.setText(buyInStrRes);
		
		// Each header routes through onClick to a sort toggle; no header is wired to
		// onRoomIDClicked.
		getActivity().findViewById(R.id.layout_room_list_name).setOnClickListener(this);
		getActivity().findViewById(R.id.layout_room_list_blind).setOnClickListener(this);
		getActivity().findViewById(R.id.layout_room_list_buyin).setOnClickListener(this);
		getActivity().findViewById(R.id.layout_room_list_player).setOnClickListener(this);

		// The play-now button is shown only when the host is ActivityRoomListVip.
		if (getActivity() instanceof ActivityRoomListVip) {
			getActivity().findViewById(R.id.lobby_vip_playnow).setVisibility(View.VISIBLE);
		}
		// This does not fill the list; it stays empty until OnRoomListUpdate or a header or
		// checkbox click calls updateRoomList.
		initInfomation();
	}
	
	@Override
	public void onClick(View v) {
		// Ids not listed here are ignored.
		switch (v.getId()) {
		case R.id.lobby_normal_hide_full:
			onHideFullTable(v);
			break;
		case R.id.layout_room_list_name:
			onRoomNameClicked();
			break;
		case R.id.layout_room_list_blind:
			onRoomBlindClicked();
			break;
		case R.id.layout_room_list_buyin:
			onRoomBuyInClicked();
			break;
		case R.id.layout_room_list_player:
			onRoomSeatsClicked();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	// Sort rank of a room by its current player count, indexed by players
	private static final int[] PLAYERS_ORDER_9 = new int[] {0, 3, 4, 5, 6, 7, 8, 9, 2, 1};
	/**
	 * For a 5-seat room, 4 players ranks highest (6) and 5 players ranks 1; in the 9-seat table, 7
	 * players ranks 9, 8 ranks 2 and 9 ranks 1. A player count outside the table throws
	 * ArrayIndexOutOfBoundsException, and any seat count other than 5 uses the 9-seat table.
	 */
	private static final int[] PLAYERS_ORDER_5 = new int[] {0, 3, 4, 5, 6, 1};
	
	
	
	/**
	 * position indexes roomInfoList, the list the adapter shows. With 500 chips and a minBuyIn of
	 * 1000, the more-chips dialog opens instead of joining.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		NetRoomInfo info = roomInfoList.get(position);
		if (info != null) {
			if (RoleMainPlayer.getInstance().getChips() < info.minBuyIn) {
				if (listener != null) {
					listener.showMoreChipsDialog();
				}
			}
			else {
				if (listener != null) {
					listener.onRoomClicked(info.roomID);
				}
			}
		}
	}
	
	/**
	 * Higher rank comes first, and ties go to the room with more seats. For example, a 9-seat room
	 * with 7 players (rank 9) sorts ahead of a 5-seat room with 4 players (rank 6).
	 */
	private class NormalRoomSeatsReverseComparator implements Comparator<NetRoomInfo> {
		@Override
		public int compare(NetRoomInfo object1, NetRoomInfo object2) {
			int order1 = (object1.seats == 5)? PLAYERS_ORDER_5[object1.players]: PLAYERS_ORDER_9[object1.players];
			int order2 = (object2.seats == 5)? PLAYERS_ORDER_5[object2.players]: PLAYERS_ORDER_9[object2.players];
			if(order1 > order2) return -1;
			if(order1 < order2) return 1;
			if(object1.seats > object2.seats) return -1;
			if(object1.seats < object2.seats) return 1;
			return 0;
		}
	}
	
	/**
	 * Mirror of the reverse seats order: lowest rank first, and on a tie, fewer seats first.
	 */
	private class NormalRoomSeatsComparator implements Comparator<NetRoomInfo> {
		@Override
		public int compare(NetRoomInfo object1, NetRoomInfo object2) {
			int order1 = (object1.seats == 5)? PLAYERS_ORDER_5[object1.players]: PLAYERS_ORDER_9[object1.players];
			int order2 = (object2.seats == 5)? PLAYERS_ORDER_5[object2.players]: PLAYERS_ORDER_9[object2.players];
			if(order1 > order2) return 1;
			if(order1 < order2) return -1;
			if(object1.seats > object2.seats) return 1;
			if(object1.seats < object2.seats) return -1;
			return 0;
		}
	}
	
	/**
	 * Compares minBuyIn only; maxBuyIn does not affect the order.
	 */
	private class NormalRoomBuyInReverseComparator implements Comparator<NetRoomInfo> {
		@Override
		public int compare(NetRoomInfo object1, NetRoomInfo object2) {
			if(object1.minBuyIn > object2.minBuyIn) return -1;
			if(object1.minBuyIn < object2.minBuyIn) return 1;
			return 0;
		}
		
	}
	
	private class NormalRoomBuyInComparator implements Comparator<NetRoomInfo> {
		@Override
		public int compare(NetRoomInfo object1, NetRoomInfo object2) {
			if(object1.minBuyIn > object2.minBuyIn) return 1;
			if(object1.minBuyIn < object2.minBuyIn) return -1;
			return 0;
		}
		
	}
	
	/**
	 * Orders by smallBlind alone.
	 */
	private class NormalRoomBlindReverseComparator implements Comparator<NetRoomInfo> {
		@Override
		public int compare(NetRoomInfo object1, NetRoomInfo object2) {
			if(object1.smallBlind > object2.smallBlind) return -1;
			if(object1.smallBlind < object2.smallBlind) return 1;
			return 0;
		}
	}
	
	private class NormalRoomBlindComparator implements Comparator<NetRoomInfo> {
		@Override
		public int compare(NetRoomInfo object1, NetRoomInfo object2) {
			if(object1.smallBlind > object2.smallBlind) return 1;
			if(object1.smallBlind < object2.smallBlind) return -1;
			return 0;
		}
	}
	
	/**
	 * Negates String.compareTo for descending names; a null strName throws NullPointerException.
	 */
	private class NormalRoomNameReverseComparator implements Comparator<NetRoomInfo> {
		@Override
		public int compare(NetRoomInfo object1, NetRoomInfo object2) {
			return -object1.strName.compareTo(object2.strName);
		}
	}
	
	private class NormalRoomNameComparator implements Comparator<NetRoomInfo> {
		@Override
		public int compare(NetRoomInfo object1, NetRoomInfo object2) {
			return object1.strName.compareTo(object2.strName);
		}
	}
	
	private class NormalRoomIDReverseComparator implements Comparator<NetRoomInfo> {
		@Override
		public int compare(NetRoomInfo object1, NetRoomInfo object2) {
			if(object1.roomID > object2.roomID) return -1;
			if(object1.roomID < object2.roomID) return 1;
			return 0;
		}
	}
	
	private class NormalRoomIDComparator implements Comparator<NetRoomInfo> {
		@Override
		public int compare(NetRoomInfo object1, NetRoomInfo object2) {
			if(object1.roomID > object2.roomID) return 1;
			if(object1.roomID < object2.roomID) return -1;
			return 0;
		}
	}
	
	/**
	 * Caches a row's views in the row's tag so that recycled rows skip the findViewById calls.
	 */
	public static class Holder{
		public TextView tvName;
		public TextView tvStake;
		public TextView tvBuyin;
		public TextView tvPlayers;
		public View tvBg;
		
	}

	/**
	 * Has no list of its own: every call reads the fragment's roomInfoList, so it reflects a
	 * rebuild only after notifyDataSetChanged.
	 */
	class RoomListAdapter extends BaseAdapter {
		LayoutInflater inflater;
		public RoomListAdapter(LayoutInflater inflater) {
			super();
			this.inflater = inflater;
		}
		@Override
		public int getCount() {
			return roomInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return roomInfoList.get(position);
		}

		/**
		 * Returns 0 for a position outside the list instead of throwing.
		 */
		@Override
		public long getItemId(int position) {
			if (position >= 0 && position < roomInfoList.size())
				return roomInfoList.get(position).roomID;
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NetRoomInfo info = roomInfoList.get(position);
			Holder holder;
			// A recycled convertView already carries its Holder in its tag; only a new row is
			// inflated and bound.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_room_list_normal, null);
				holder = new Holder();
				holder.tvName = (TextView) convertView.findViewById(R.id.lobby_item_name);
				holder.tvStake = (TextView) convertView.findViewById(R.id.lobby_item_stakes);
				holder.tvBuyin = (TextView) convertView.findViewById(R.id.lobby_item_buyin);
				holder.tvPlayers = (TextView) convertView.findViewById(R.id.lobby_item_players);
				holder.tvBg = convertView.findViewById(R.id.lobby_item_bg);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.tvName.setText(info.strName);
			String strStakes;
			// The stakes are the small blind and twice it; with the 2L, the doubling is done in
			// long arithmetic, so 50 shows as 50 and 100.
			strStakes = StringUtil.formatPersent(info.smallBlind, 2L * info.smallBlind);
			holder.tvStake.setText(strStakes);
			String strBuyin;
			// Sit-and-go rooms pass maxBuyIn first and other rooms pass minBuyIn first.
			if (info.isSitAndGoRoom()) {
				strBuyin = StringUtil.formatPersent(info.maxBuyIn, info.minBuyIn);
			}
			else {
				strBuyin = StringUtil.formatPersent(info.minBuyIn, info.maxBuyIn);
			}
			holder.tvBuyin.setText(strBuyin);
			String strPlayer = String.format("%d/%d", info.players, info.seats);
			holder.tvPlayers.setText(strPlayer);
			try {
				// Even and odd rows alternate between two backgrounds. If loading the drawable
				// throws OutOfMemoryError, it is caught and the row keeps its previous background.
				if (position%2 == 0)
				{
					holder.tvBg.setBackgroundResource(R.drawable.lobby_listbg1_selector);
				} else {
					holder.tvBg.setBackgroundResource(R.drawable.lobby_listbg2_selector);
				}
			} catch (OutOfMemoryError e) {
			}
			
			return convertView;
		}
	}
	
	/**
	 * Cleared and refilled in place, never replaced, so the adapter keeps reading the same list
	 * object.
	 */
	List<NetRoomInfo> roomInfoList = new ArrayList<NetRoomInfo>();
	
	/**
	 * Public entry point for rebuilding the list from RoomListMgr; goToFirst scrolls back to the
	 * top row.
	 */
	public void OnRoomListUpdate(final boolean goToFirst) {    
		updateRoomList(goToFirst);
	}

	private void updateRoomList(final boolean goToFirst) {
		if (listener != null) {
			listener.showProgressDialog(false);
		}

		roomInfoList.clear();
		Map<Integer,NetRoomInfo> roomList = RoomListMgr.getInstance().getRoomList();
		Set<Map.Entry<Integer,NetRoomInfo>> entryseSet = roomList.entrySet();
		// The defaults 7 and 3 apply when the server-config lookup throws.
		int limit9 = 7;
		try {
			limit9 = MyApplication.getInstance().getServerConfig().getRoomPlay9Limit();
		} catch (Exception e) {
		}

		int limit5 = 3;
		try {
			limit5 = MyApplication.getInstance().getServerConfig().getRoomPlay5Limit();
		} catch (Exception e) {
		}
		
		for (Map.Entry<Integer, NetRoomInfo> entry : entryseSet) 
		{
			// The player threshold covers only non-tournament rooms with 9 or 5 seats; with the
			// default limit of 7, a 9-seat normal room with 6 players is dropped.
			NetRoomInfo info = entry.getValue();
			// Normal rooms below the configured player count are not listed
			if ((!info.isTournamentRoom() && info.seats == 9 && info.players < limit9) || (!info.isTournamentRoom() && info.seats == 5 && info.players < limit5)) {
				continue;
			}
			// When checked, this hides full normal rooms and running tournament rooms.
			if (cbHideFull.isChecked() && ((!info.isTournamentRoom() && info.isFull()) || (info.isTournamentRoom() && info.isRunning()))) {
				continue;
			}
			
			roomInfoList.add(info);
		}

		// Collections.sort is stable, so rooms with equal keys keep the map's ascending room-ID
		// order.
		Collections.sort(roomInfoList, comparator);
		
		mAdapter.notifyDataSetChanged();
		// Scrolling is skipped for an empty list.
		if (goToFirst && mAdapter.getCount() > 0)
		{
			getListView().setSelection(0);
		}
	}
	
	/**
	 * The click has already toggled the checkbox, so isChecked is the new state; it is reported
	 * before the list is rebuilt with it.
	 */
	public void onHideFullTable(View v) {
		CheckBox checkBox = (CheckBox) v;
		boolean isChecked = checkBox.isChecked();
		if (listener != null) {
			listener.onFullTablesClicked(isChecked);
		}
		updateHideFullTables();
		updateRoomList(false);
	}
	
	/**
	 * Reports the checkbox state through onEmptyTablesClicked, then rebuilds the list.
	 */
	public void onHideEmptyTable(View v) {
		CheckBox checkBox = (CheckBox) v;
		boolean isChecked = checkBox.isChecked();
		if (listener != null) {
			listener.onEmptyTablesClicked(isChecked);
		}
		updateHideEmptyTables();
		updateRoomList(false);
	}

	private void updateHideFullTables() {
		cbHideFull.setChecked(cbHideFull.isChecked());
	}

	private void updateHideEmptyTables() {
	}
	
	private void initInfomation() {
		updateHideFullTables();
		updateHideEmptyTables();
	}
	
	/**
	 * The comparator fields are compared by reference. If the ascending comparator is current, the
	 * toggle switches to descending; any other state, including another column's sort, selects
	 * ascending. Repeated clicks on one header therefore alternate ascending, descending,
	 * ascending.
	 */
	public void onRoomIDClicked() {
		if (comparator == normalRoomIDComparator) {
			comparator = normalRoomIDReverseComparator;
		}
		else {
			comparator = normalRoomIDComparator;
		}
		updateRoomList(false);
	}

	public void onRoomNameClicked() {
		if (comparator == normalRoomNameComparator) {
			comparator = normalRoomNameReverseComparator;
		}
		else {
			comparator = normalRoomNameComparator;
		}
		updateRoomList(false);
	}

	public void onRoomBlindClicked() {
		if (comparator == normalRoomBlindComparator) {
			comparator = normalRoomBlindReverseComparator;
		}
		else {
			comparator = normalRoomBlindComparator;
		}
		updateRoomList(false);
	}

	public void onRoomBuyInClicked() {
		if (comparator == normalRoomBuyInComparator) {
			comparator = normalRoomBuyInReverseComparator;
		}
		else {
			comparator = normalRoomBuyInComparator;
		}
		updateRoomList(false);
	}

	/**
	 * Since the default is seats-descending, the first click on the seats header sorts ascending.
	 */
	public void onRoomSeatsClicked() {
		if (comparator == normalRoomSeatsComparator) {
			comparator = normalRoomSeatsReverseComparator;
		}
		else {
			comparator = normalRoomSeatsComparator;
		}
		updateRoomList(false);
	}
}
