/*
 * Dialog for choosing friends to receive free chips, capped at 60 friends a day. It lists friends
 * not yet sent to today, sorted online first and then by name, in a grid where each tap toggles a
 * user id in a queue. Sending hands that queue to HandlerSendChips and switches the dialog to a
 * progress panel, which the handler's onProgress, onSendFreeChipsConfirm and onComplete callbacks
 * then update. If the handler already holds queued ids when the dialog opens, the progress panel
 * is shown straight away. Listeners are attached in onStart and detached in onStop; during that
 * time the dialog replaces the hosting activity as the send-result listener.
 */
package com.syvitia.pokerdeluxe.modules.friend;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerSendChips;
import com.syvitia.pokerdeluxe.handler.HandlerUserAccount;
import com.syvitia.pokerdeluxe.widget.HorizontalSendChipsProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class DialogSendChips extends DialogBase implements View.OnClickListener, HandlerSendChips.OnSendFreeChipsListener, HandlerSendChips.OnSendFreeChipsResultListerer, AdapterView.OnItemClickListener, HandlerUserAccount.OnFriendPortraitChangedListener {

	private static final int LIMIT = 0;
	private Context context;
	/**
	 * Selected friend ids, seeded from the handler's pending queue and shrunk as sends are
	 * confirmed. Because the field is declared as Queue, remove with a long boxes it to Long and
	 * removes by value, not by index.
	 */
	private Queue<Long> mFriendIdForSend = new LinkedList<Long>();
	private HorizontalSendChipsProgressBar mProgressBar;	// 发送筹码时的进度条
	private TextView mTvPercent, mTvTip, mTvTip1;			// 进度条上显示的进度百分比
	private String sendPercent;								// 显示进度的格式
	private List<FriendInfo> friendInfoList;
	private GridView gridView;
	Button btnSendChips, btnSendingOk;

	private GridAdapter gridAdapter;
	private LayoutInflater inflater;
	/**
	 * Size of RequestChipsMgr's sent set when the list is built; today's remaining room is 60
	 * minus this.
	 */
	private int alreadySentFriendsCount; // 今天已发送筹码的好友数量
	
	/**
	 * The context must be a BaseActivity, because onStart and removeListeners cast it to one.
	 */
	public DialogSendChips(Context context) {
		super(context, R.style.dialog_no_frame);
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Controls are looked up before initFriendsList runs, since that method needs gridView.
		setContentView(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_sendchips, null));
		setupControls();
		initFriendsList();
	}

	@Override
	protected void onStart() {
		super.onStart();
		HandlerSendChips.getInstance().addOnSendFreeChipsListener(this);
		// While the dialog is visible it takes the activity's place as send-result listener;
		// removeListeners puts the activity back.
		HandlerSendChips.getInstance().removeOnSendFreeChipsResultListener((BaseActivity)context);
		HandlerSendChips.getInstance().addOnSendFreeChipsResultListener(this);
		HandlerUserAccount.getInstance().addOnFriendPortraitChangedListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		removeListeners();
	}
	
	private void removeListeners() {
		HandlerSendChips.getInstance().addOnSendFreeChipsResultListener((BaseActivity)context);
		HandlerSendChips.getInstance().removeOnSendFreeChipsListener(this);
		HandlerSendChips.getInstance().removeOnSendFreeChipsResultListener(this);
		HandlerUserAccount.getInstance().removeOnFriendPortraitChangedListener(this);
	}

	private void setupControls() {
		gridView = (GridView) findViewById(R.id.dialog_sendchips_grid);
		btnSendChips = (Button) findViewById(R.id.dialog_sendchips_send);
		btnSendChips.setOnClickListener(this);
		Button btnCancel = (Button)findViewById(R.id.dialog_sendchips_cancel);
		btnCancel.setOnClickListener(this);
		findViewById(R.id.dialog_sendchips_send_all).setOnClickListener(this);
		sendPercent = context.getResources().getString(R.string.dialog_send_chips_percent);
		
		// A non-empty handler queue means a send is already under way, so the dialog reopens on
		// the progress panel.
		mFriendIdForSend.addAll(HandlerSendChips.getInstance().getmFriendIdForSend());
		if (!mFriendIdForSend.isEmpty())
			showSendingPanel();
	}
	
	private void showDailyLimit() {
		Toast.makeText(context, R.string.dialog_send_chips_daily_limit, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_sendchips_send:
			// at most 60 friends can receive chips per day
			if (alreadySentFriendsCount>=60){
				showDailyLimit();
			} else {
				sendChipsToFriends();	// 点击send
			}
			break;
		case R.id.dialog_sendchips_send_all:
			if (alreadySentFriendsCount>=60){
				showDailyLimit();
			} else {
				sendChipsToAllFriends();	// 点击send
			}
			break;
		case R.id.dialog_sendchips_waiting:
		// Both buttons detach the listeners and then close; the waiting button only becomes
		// visible once sending has started.
		case R.id.dialog_sendchips_cancel:
			removeListeners();
			dismiss();
			break;
		}
	}

	private void initFriendsList() {
		Set<Long> sentFriends = RequestChipsMgr.getInstance().getSentFriendIds();
		alreadySentFriendsCount = sentFriends.size();
		friendInfoList = new ArrayList<FriendInfo>();
		Map<Long, FriendInfo> friendInfoMap = FriendMgr.getInstance().getFriendList();
		for (Map.Entry<Long, FriendInfo> entry : friendInfoMap.entrySet()) {
			FriendInfo friendInfo = entry.getValue();
			// Friends already sent to today are left out of the grid, so they cannot be picked
			// again.
			if (!sentFriends.contains(friendInfo.getUserID())){
				friendInfoList.add(friendInfo);
			}				
		}
		Collections.sort(friendInfoList, new FriendInfoComparator());
		gridAdapter = new GridAdapter(friendInfoList);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
	}

	private void sendChipsToAllFriends() {
		for (FriendInfo friendInfo : friendInfoList) {
			// Fills the queue up to (60 - alreadySentFriendsCount) IDs in sorted order, skipping
			// friends already picked. For example, 45 already sent means up to 15 are queued.
			if (mFriendIdForSend.contains(friendInfo.getUserID())) {
				continue;
			}
			if (mFriendIdForSend.size()<60-alreadySentFriendsCount){
				mFriendIdForSend.add(friendInfo.getUserID());	
			}else{
				break;
			}
		}
		// If nothing could be queued, sendChipsToFriends falls through to its empty-selection
		// toast.
		sendChipsToFriends();
	}

	private void showSendingPanel() {
		initSendingPanel();
		// Shows counts of 0 of 0 with the handler's current percentage until the first onProgress
		// arrives.
		setSendingProgress(0, 0, HandlerSendChips.getInstance().getProcress());
	}

	private void initSendingPanel() {
		findViewById(R.id.dialog_sendchips_sending_panel).setVisibility(View.VISIBLE);;
		mProgressBar = (HorizontalSendChipsProgressBar)findViewById(R.id.dialog_sendchips_progress);
		mTvPercent = (TextView) findViewById(R.id.dialog_sendchips_percent);
		mTvTip = (TextView) findViewById(R.id.dialog_sendchips_tip);
		mTvTip1 = (TextView) findViewById(R.id.dialog_sendchips_tip1);
		btnSendingOk = (Button) findViewById(R.id.dialog_sendchips_waiting);
		gridView.setVisibility(View.GONE);
		btnSendChips.setVisibility(View.GONE);
		btnSendingOk.setVisibility(View.VISIBLE);
		btnSendingOk.setOnClickListener(this);
	}

	private void setSendingProgress(int sentCount, int allFreindCount, float percent) {
		// Progress reported before the panel exists is ignored, because its views are only looked
		// up in initSendingPanel.
		if (mProgressBar != null) {
			mProgressBar.setProgress(percent);
			// sendPercent is a resource format string that takes the sent count and the total, in
			// that order.
			mTvPercent.setText(String.format(sendPercent, sentCount, allFreindCount));
		}
	}

	private void sendChipsToFriends() {
		if (mFriendIdForSend.size()>0) {
			// The queue is handed over before sending starts, so the handler works on the same ids
			// the dialog is tracking.
			HandlerSendChips.getInstance().setmFriendIdForSend(mFriendIdForSend);
			showSendingPanel();
			HandlerSendChips.getInstance().sendChipsToFriends();	
		} else {
			String toastStr = context.getResources().getString(R.string.dialog_send_chips_nochoice_friends_tip);
			// When the grid has no friends at all, the toast says so instead of asking the user to
			// pick one.
			if (gridAdapter.getCount() <= 0) {
				toastStr = context.getResources().getString(R.string.dialog_send_chips_empty_friends_tip);
			}
			Toast.makeText(getContext(), toastStr, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid positions match friendInfoList indices because the adapter holds the same sorted
		// list.
		FriendInfo friendInfo = friendInfoList.get(position);
		long friendId = friendInfo.getUserID();
		if (mFriendIdForSend.contains(friendId)) {
			mFriendIdForSend.remove(friendId);	
		} else {
			// Adding stops once the queue reaches today's remaining room: with 58 already sent,
			// only 2 can be chosen, and a third tap shows the limit toast. Removing a friend is
			// always allowed.
			if (mFriendIdForSend.size()>=60-alreadySentFriendsCount) {
				showDailyLimit();
				return;
			}
			mFriendIdForSend.add(friendId);	
		}
		// Redraws the grid so each cell's checked state follows the queue.
		gridAdapter.notifyDataSetChanged();
	
	}

	private class GridAdapter extends BaseAdapter {

		private List<FriendInfo> friendInfoList;

		public GridAdapter(List<FriendInfo> friendInfoList) {
			super();
			this.friendInfoList = friendInfoList;
		}

		@Override
		public int getCount() {
			return friendInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			// Selection does not use getItem or getItemId; onItemClick reads friendInfoList
			// directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Reuses inflated cells and their Holder, so each view is looked up only once.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.griditem_sendchips, null);
				holder.backBg = convertView.findViewById(R.id.griditem_sendchips_bg);
				holder.name = (TextView) convertView
						.findViewById(R.id.griditem_sendchips_name);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.griditem_sendchips_icon);
				holder.check = (ImageView) convertView
						.findViewById(R.id.griditem_sendchips_check);
				holder.frontBg = convertView
						.findViewById(R.id.griditem_sendchips_frontbg);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			FriendInfo friendInfo = friendInfoList.get(position);
			// A selected cell gets a clear background, a check mark and a front overlay, and its
			// portrait is dimmed to alpha 0x55 out of 0xff.
			if (mFriendIdForSend.contains(friendInfo.getUserID())) {
				holder.backBg.setBackgroundColor(Color.TRANSPARENT);
				holder.check.setVisibility(View.VISIBLE);
				holder.frontBg.setVisibility(View.VISIBLE);
				holder.icon.setAlpha(0x55);
			} else {
				try {
					// If loading the block background runs out of memory, the error is caught and
					// the cell keeps its previous background.
					holder.backBg.setBackgroundResource(R.drawable.sendchips_block);
				} catch (OutOfMemoryError e) {
				}
				holder.check.setVisibility(View.GONE);
				holder.frontBg.setVisibility(View.GONE);
				holder.icon.setAlpha(0xff);
			}
			holder.name.setText(friendInfo.getName());
			// The portrait comes from FriendBitmapCache; onFriendPortraitChanged redraws the grid
			// when a portrait changes.
			holder.icon.setImageBitmap(FriendBitmapCache.getInstance().getBitmap(friendInfo));
			return convertView;
		}

		private class Holder {
			View backBg;
			TextView name;
			ImageView icon;
			ImageView check;
			View frontBg;
		}
	}

	private class FriendInfoComparator implements Comparator<FriendInfo> {

		@Override
		public int compare(FriendInfo object1, FriendInfo object2) {
			// Online friends sort before offline ones; within the same state, names use the
			// case-sensitive String.compareTo, so "Zed" sorts before "amy".
			if (object1.isOffline() == false && object2.isOffline() == true)
				return -1;
			if (object1.isOffline() == true && object2.isOffline() == false)
				return 1;
			return object1.getName().compareTo(object2.getName());
		}
	}

	@Override
	public void onFriendPortraitChanged(FriendInfo friendInfo ) {
		gridAdapter.notifyDataSetChanged();
	}

	@Override
	public void onProgress(int sentCount, int allFreindCount, float percent) {
		setSendingProgress(sentCount, allFreindCount, percent);		
	}

	@Override
	public void onSendFreeChipsConfirm(long userId) {
		// Removes the confirmed friend, so the queue holds only ids still waiting to be sent.
		mFriendIdForSend.remove(userId);				
	}

	@Override
	public void onComplete() {
		// Acts only once the sending panel exists: it swaps the tips for the report and completion
		// text and hides the bar and the percentage.
		if (mProgressBar!=null && mTvTip!=null) {
			mTvTip.setText(context.getResources().getString(R.string.dialog_send_chips_report));
			mTvTip1.setText(getContext().getResources().getString(R.string.dialog_send_chips_complete_tip));
			mProgressBar.setVisibility(View.GONE);
			mTvPercent.setVisibility(View.GONE);
		}
	}
}
