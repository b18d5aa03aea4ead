/*
 * Shows a ranking screen from the last rank info held by the HandlerWeekTournament singleton: the
 * first three entries fill three fixed header slots and later entries fill a ListView. onCreate
 * inflates the layout, then setupView binds the header holders, then initData fills them;
 * setupView must run first because initData writes into the views it finds. Headers and rows are
 * both filled by HolderRingsRankView.setData, which reads the same singleton for the room id and
 * ring level. When the activity is destroyed, the IggProfileRequestMgr singleton is cleared.
 */
package com.syvitia.pokerdeluxe.modules.week_winner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.msg.NetScoreRoomRankData;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.IggProfileRequestMgr;

public class Top100LeadersActivity extends BaseActivity
{
	private ListView mListView;
	private HolderRingsRankView top1View;
	private HolderRingsRankView top2View;
	private HolderRingsRankView top3View;
	private RankingAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_top100_leaders);

		setupView();

		initData();
	}

	private void initData()
	{
		// With no rank info the activity finishes before an adapter exists, so the adapter methods
		// are not reached; they read getLastRankInfo without a null check.
		if (HandlerWeekTournament.getInstance().getLastRankInfo() == null)
		{
			finish();
		}
		else
		{
			mAdapter = new RankingAdapter(LayoutInflater.from(this));
			mListView.setAdapter(mAdapter);

			// Indices 0, 1 and 2 are the top three, matching the offset of 3 that the adapter adds
			// to every row.
			NetScoreRoomRankData rankData1 = HandlerWeekTournament.getInstance().getLastRankInfo().getNetScoreRoomRankDataByIndex(0);
			NetScoreRoomRankData rankData2 = HandlerWeekTournament.getInstance().getLastRankInfo().getNetScoreRoomRankDataByIndex(1);
			NetScoreRoomRankData rankData3 = HandlerWeekTournament.getInstance().getLastRankInfo().getNetScoreRoomRankDataByIndex(2);

			top1View.setData(rankData1);
			top2View.setData(rankData2);
			top3View.setData(rankData3);
		}
	}

	private void setupView()
	{
		mListView = (ListView) findViewById(R.id.listview);

		// Each header container is found in the activity and its children by id inside it;
		// indexView and bgView stay null for headers, so setData writes no "#n" label for them.
		top1View = new HolderRingsRankView(findViewById(R.id.rank_1), R.id.iconView1, R.id.nameView1, R.id.ringView1, R.id.toNextLevelView1);
		top2View = new HolderRingsRankView(findViewById(R.id.rank_2), R.id.iconView2, R.id.nameView2, R.id.ringView2, R.id.toNextLevelView2);
		top3View = new HolderRingsRankView(findViewById(R.id.rank_3), R.id.iconView3, R.id.nameView3, R.id.ringView3, R.id.toNextLevelView3);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Runs after the base teardown.
		IggProfileRequestMgr.getInstance().clear();
	}

	class HolderRingsRankView
	{
		public ImageView iconView;
		public TextView nameView;
		public TextView ringView;
		public TextView toNextLevelView;
		public TextView indexView;
		public View bgView;

		/**
		 * Used for the header slots only; it resolves four child views inside the given container.
		 */
		HolderRingsRankView(View convertView, int iconId, int nameId, int ringId, int toNextId)
		{
			iconView = (ImageView) convertView.findViewById(iconId);
			nameView = (TextView) convertView.findViewById(nameId);
			ringView = (TextView) convertView.findViewById(ringId);
			toNextLevelView = (TextView) convertView.findViewById(toNextId);
		}

		/**
		 * Used by getView, which assigns every field itself, including indexView and bgView.
		 */
		public HolderRingsRankView()
		{
		}

		public void setData(NetScoreRoomRankData rankData)
		{
			// Position 0 is passed, but headers have no indexView, so it is never shown.
			setData(0, rankData);

			// Hide the ring info when the entry has no iggid.
			if (rankData.iggid == 0)
			{
				ringView.setVisibility(View.GONE);
				toNextLevelView.setVisibility(View.GONE);
			}
		}

		public void setData(int position, NetScoreRoomRankData rankData)
		{
			// Only list rows have an index view; position 4 gives the label "#4".
			if (indexView != null)
				indexView.setText(String.format("#%d", position));
			long iggid = rankData.iggid;
			// The icon is tagged with the iggid before the image request, and loadImage tags it
			// the same way.
			iconView.setTag(rankData.iggid);
			IggProfileRequestMgr.getInstance().requestImageByIggId(rankData.iggid, rankData.weekTournamentTrinket, iconView);
			nameView.setText(rankData.strNickName);
			// The ring level comes from the first room id and the entry's score; numerator and
			// denominator give progress within the current level.
			HandlerWeekTournament.RingLevelInfo ringLevelInfo = HandlerWeekTournament.getInstance().getRingLevelByWeekWinnerRingLevelInfo(HandlerWeekTournament.getInstance()
					.getLastRankInfo().firstRoomId, rankData.score);
			ringView.setText(String.valueOf(ringLevelInfo.ringLevel));
			int roomId = HandlerWeekTournament.getInstance().getLastRankInfo().firstRoomId;
			// The medal drawable goes on the left of the ring text and is picked by the same room
			// id.
			ringView.setCompoundDrawablesWithIntrinsicBounds(WeekTournamentBuyinInfo.getMedalIconIdByRoomId(roomId), 0, 0, 0);
			// The remaining amount is denominator minus numerator, e.g. 10 - 7 = 3, placed before
			// the localized text built with the room's score name.
			toNextLevelView.setText((ringLevelInfo.denominator - ringLevelInfo.numerator)
					+ getString(R.string.to_next_level_ring, getString(WeekTournamentBuyinInfo.getRoomScoreNameByRoomId(roomId))));
		}
	}

	class HolderRingsTopRankView extends HolderRingsRankView
	{

	}

	class RankingAdapter extends BaseAdapter implements AbsListView.OnScrollListener
	{
		LayoutInflater inflater;

		public RankingAdapter(LayoutInflater inflater)
		{
			this.inflater = inflater;
		}

		@Override
		public int getCount()
		{
			// The top three are shown above the list; the list holds at most the next 97.
			int count = 0;
			// With 50 entries there are 47 rows; with 3 or fewer there are 0; with 150 the cap
			// gives 97, so headers plus rows show at most 100.
			if (HandlerWeekTournament.getInstance().getLastRankInfo().getNetScoreRoomRankDataList().size() > 3)
				count = HandlerWeekTournament.getInstance().getLastRankInfo().getNetScoreRoomRankDataList().size() - 3;
			if (count > 97)
				count = 97;
			return count;
		}

		@Override
		public Object getItem(int position)
		{
			return HandlerWeekTournament.getInstance().getLastRankInfo().getNetScoreRoomRankDataList().get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The row position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Skip the top three entries shown above the list.
			position += 3;
			// Row 0 maps to list index 3, and its label is that index plus one, "#4".
			NetScoreRoomRankData rankData = HandlerWeekTournament.getInstance().getLastRankInfo().getNetScoreRoomRankDataByIndex(position);
			// A holder is built once per inflated view and kept as its tag, so recycled views
			// reuse it.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.listitem_week_winner_rank, null);
				HolderRingsRankView holderView = new HolderRingsRankView();

				holderView.bgView = convertView.findViewById(R.id.bgView);
				holderView.iconView = (ImageView) convertView.findViewById(R.id.iconView);
				holderView.indexView = (TextView) convertView.findViewById(R.id.indexView);
				holderView.nameView = (TextView) convertView.findViewById(R.id.nameView);
				holderView.ringView = (TextView) convertView.findViewById(R.id.ringView);
				holderView.toNextLevelView = (TextView) convertView.findViewById(R.id.toNextLevelView);

				convertView.setTag(holderView);
			}
			HolderRingsRankView holderView = (HolderRingsRankView) convertView.getTag();
			holderView.setData(position + 1, rankData);
			// Parity uses the shifted index: row 0 (index 3) gets listbg1 and row 1 (index 4) gets
			// listbg2.
			if (position % 2 == 0)
			{
				setViewBackground(holderView.bgView, R.drawable.buddies_listbg2);
			}
			else
			{
				setViewBackground(holderView.bgView, R.drawable.buddies_listbg1);
			}
			return convertView;
		}

		private void setViewBackground(View v, int resId)
		{
			// bgView may be null. An OutOfMemoryError while setting the resource is swallowed, so
			// the view keeps its old background.
			if (v != null)
			{
				try
				{
					v.setBackgroundResource(resId);
				}
				catch (java.lang.OutOfMemoryError e)
				{
				}
			}
		}

		/**
		 * These hold the range last recorded by onScroll; at -1 they make loadImage return without
		 * work.
		 */
		private int startPos = -1;
		private int endPos = -1;

		private void loadImage(int start, int end)
		{
			if (start <= -1 || end <= -1 || end < start)
			{
				return;
			}

			// The range is inclusive; entries without data are skipped, and only rows whose child
			// view exists get an image request.
			for (int i = start; i <= end; i++)
			{
				NetScoreRoomRankData data = HandlerWeekTournament.getInstance().getLastRankInfo().getNetScoreRoomRankDataByIndex(i);
				if (data == null)
				{
					continue;
				}
				if (i < mListView.getCount())
				{
					// Child indexes count from the first visible position; getChildAt gives null
					// outside the attached children, and that case is skipped.
					View itemView = mListView.getChildAt(i - mListView.getFirstVisiblePosition());
					if (itemView != null)
					{
						DebugUtil.error("Top 100 loadImage %d", i);
						HolderRingsRankView holderView = (HolderRingsRankView) itemView.getTag();
						holderView.iconView.setTag(data.iggid);
						IggProfileRequestMgr.getInstance().requestImageByIggId(data.iggid, data.weekTournamentTrinket, holderView.iconView);
					}
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			// Images are requested only when scrolling comes to rest; other states do nothing.
			switch (scrollState)
			{
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					loadImage(startPos, endPos);
					break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			startPos = firstVisibleItem;
			// For example, first 10, visible 8 and total 15 give end 18, clamped to 14.
			endPos = firstVisibleItem + visibleItemCount;
			if (endPos >= totalItemCount)
			{
				endPos = totalItemCount - 1;
			}
		}
	}
}
