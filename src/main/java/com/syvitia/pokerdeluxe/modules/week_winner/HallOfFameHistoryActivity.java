/*
 * Shows a room's hall-of-fame history: three top winners in a row of HallOfFameViewHolder cards,
 * and a ranking list that packs two entries per row. The room id comes from the KEY_FIRST_ROOM_ID
 * intent extra. initData builds the cards and the adapter, then, for a positive id, pulls cached
 * history from the HandlerWeekTournament singleton and hands it to onHallOfFameHistoryInfo. That
 * method fills the cards by index and copies the rank list into mRankListData, which
 * RankingAdapter reads directly. Ring levels come from the handler, using the same room id and
 * each entry's score.
 */
package com.syvitia.pokerdeluxe.modules.week_winner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.msg.MsgRespHallOfFameHistory;
import com.syvitia.pokerdeluxe.msg.NetScoreRoomRankData;
import com.syvitia.pokerdeluxe.msg.NetTimesFameBaseInfo;
import com.syvitia.pokerdeluxe.util.IggProfileRequestMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HallOfFameHistoryActivity extends BaseActivity {
    public static final  String                      KEY_FIRST_ROOM_ID    = "first_room_id";

    /**
     * Maps card index 0 to 2 to its holder; onHallOfFameHistoryInfo looks up holders by the same
     * index the message uses.
     */
    private              Map<Integer, HallOfFameViewHolder> indexHolderViewMap   = new HashMap<>();
    private              ListView                             mListView;
    private              LinearLayout                         mTopOfTimes;
    /**
     * Stays 0 when the extra is absent, which skips loading and leaves the cards and list empty.
     */
    private int firstRoomId;
    /**
     * Backing list shared with RankingAdapter; it is cleared and refilled in place, so the adapter
     * keeps reading the same list.
     */
    private              List<NetScoreRoomRankData>           mRankListData  = new ArrayList<>();
    private RankingAdapter mRankAdapter;
    /**
     * Place labels; HolderRingsRankView.setData indexes them by an entry's absolute position in
     * the ranking.
     */
    private String[] places;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_hall_of_fame_history);

        // setupView must run first, because initData adds cards to mTopOfTimes and sets the
        // adapter on mListView.
        setupView();
        initData();
    }

    private void initData() {
        places = getResources().getStringArray(R.array.sng_place);

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(KEY_FIRST_ROOM_ID)) {
            firstRoomId = getIntent().getIntExtra(KEY_FIRST_ROOM_ID, 0);
        }

        for (int i = 0; i < 3; i++) {
            HallOfFameViewHolder holderView = new HallOfFameViewHolder(this, R.layout.listitem_hall_of_fame_rank_top);
            // Inserted at index i, so the cards keep the same order as the indexes in
            // indexHolderViewMap.
            mTopOfTimes.addView(holderView.getView(), i, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));

            indexHolderViewMap.put(i, holderView);
        }
        mRankAdapter = new RankingAdapter(LayoutInflater.from(getApplicationContext()));
        mListView.setAdapter(mRankAdapter);


        // Only a positive room id reads the cache; a null result leaves the cards and the list
        // blank.
        if (firstRoomId > 0) {
            MsgRespHallOfFameHistory msgRespHallOfFameHistory = HandlerWeekTournament.getInstance().getHallOfFameInfo(firstRoomId);

            if (msgRespHallOfFameHistory != null) {
                onHallOfFameHistoryInfo(msgRespHallOfFameHistory);
            }
        }
    }

    private void setupView() {
        mListView = (ListView) findViewById(R.id.listview);
        mTopOfTimes = (LinearLayout) findViewById(R.id.top_of_times);
    }

    public void onHallOfFameHistoryInfo(MsgRespHallOfFameHistory msgRespHallOfFameHistory) {
        // Entry i of the message fills card i; a missing entry or holder skips that card, leaving
        // its previous content.
        for (int i = 0; i < 3; i++) {
            NetTimesFameBaseInfo netTimesFameInfo = msgRespHallOfFameHistory.getNetTimesFameInfoByIndex(i);
            HallOfFameViewHolder holderView = indexHolderViewMap.get(i);

            if (holderView == null || netTimesFameInfo == null) {
                continue;
            }

            holderView.setData(netTimesFameInfo);

        }

        mRankListData.clear();
        mRankListData.addAll(msgRespHallOfFameHistory.getNetScoreRoomRankDataList());
        mRankAdapter.notifyDataSetChanged();
    }


    /**
     * Presents mRankListData as rows of two, where row p shows entries 2p and 2p+1.
     */
    class RankingAdapter extends BaseAdapter {
        LayoutInflater inflater;
        public RankingAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public int getCount() {
            // Rounds the pair count up: 5 entries give 5/2+1 = 3 rows, 4 give 2, and 0 give 0.
            return mRankListData.size() % 2 == 0 ? mRankListData.size() / 2 : mRankListData.size() / 2 + 1;
        }

        public Object getItem(int position) {
            // Positions at or beyond the size map to the last entry; for example, size 3 and
            // position 4 give index 2.
            int index = position >= mRankListData.size() ? mRankListData.size() - 1 : position;

            return mRankListData.get(index);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // For every row getCount reports, the left entry is in range; the right one stays null
            // on an odd tail, so with 5 entries row 2 holds only index 4.
            NetScoreRoomRankData rankData = mRankListData.get(position * 2);
            NetScoreRoomRankData rankData2 = null;
            if (position * 2 + 1 < mRankListData.size()) {
                rankData2 = mRankListData.get(position * 2 + 1);
            }

            HolderRingsRankView holderView;
            // The first inflation caches the row's views in a tag; recycled rows reuse that
            // holder, so the lookups run once per row view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_hall_of_fame_rank, null);

                holderView                 = new HolderRingsRankView();
                holderView.bgView          = convertView.findViewById(R.id.bgView);
                holderView.iconView        = (ImageView) convertView.findViewById(R.id.iconView);
                holderView.iconView2        = (ImageView) convertView.findViewById(R.id.iconView2);
                holderView.indexView       = (TextView) convertView.findViewById(R.id.indexView);
                holderView.indexView2       = (TextView) convertView.findViewById(R.id.indexView2);
                holderView.nameView        = (TextView) convertView.findViewById(R.id.nameView);
                holderView.nameView2        = (TextView) convertView.findViewById(R.id.nameView2);
                holderView.ringView        = (TextView) convertView.findViewById(R.id.ringView);
                holderView.ringView2        = (TextView) convertView.findViewById(R.id.ringView2);
                holderView.rankingView       = convertView.findViewById(R.id.rankingView);
                holderView.rankingView2       = convertView.findViewById(R.id.rankingView2);

                convertView.setTag(holderView);
            }
            else {
                holderView = (HolderRingsRankView) convertView.getTag();
            }
            holderView.indexView.setTextSize(20);
            holderView.indexView2.setTextSize(20);
            // Rows are passed 1-based; setData turns them back into entry indexes.
            holderView.setData(position + 1, rankData, rankData2);
            return convertView;
        }
    }

    /**
     * Holds both halves of one list row; each half has an icon, a place label, a name and a ring
     * level.
     */
    class HolderRingsRankView {
        public View      bgView;
        public View      rankingView;
        public View      rankingView2;
        public ImageView iconView;
        public ImageView iconView2;
        public TextView  indexView;
        public TextView  nameView;
        public TextView  ringView;

        public TextView  indexView2;
        public TextView  nameView2;
        public TextView  ringView2;

        public void setData(int line, NetScoreRoomRankData data1, NetScoreRoomRankData data2) {
            // Converts the 1-based row into entry indexes: row 1 gives 0 and 1, and row 3 gives 4
            // and 5.
            int index1 = line * 2 - 2;
            int index2 = line * 2 - 1;

            if (data1 != null) {
                indexView.setText(places[index1]);

                // The left half always holds an even index, so only 0 (gold) and 2 (bronze) get a
                // medal colour here; the right half holds odd indexes, where only 1 gets silver.
                if (index1 == 0) {
                    indexView.setTextColor(getResources().getColor(R.color.gold));
                } else if (index1 == 2) {
                    indexView.setTextColor(getResources().getColor(R.color.bronze));
                } else {
                    indexView.setTextColor(getResources().getColor(R.color.dark_gray));
                }
                rankingView.setVisibility(View.VISIBLE);
                IggProfileRequestMgr.getInstance().requestImageByIggId(data1.iggid, data1.weekTournamentTrinket, iconView);

                nameView.setText(data1.strNickName);
                HandlerWeekTournament.RingLevelInfo info = HandlerWeekTournament.getInstance().getRingLevelByWeekWinnerRingLevelInfo(firstRoomId, data1.score);
                ringView.setText(String.valueOf(info.ringLevel));
            }
            if (data2 != null) {
                indexView2.setText(places[index2]);
                if (index2 == 1) {
                    indexView2.setTextColor(getResources().getColor(R.color.silver));
                } else {
                    indexView2.setTextColor(getResources().getColor(R.color.dark_gray));
                }
                rankingView2.setVisibility(View.VISIBLE);
                IggProfileRequestMgr.getInstance().requestImageByIggId(data2.iggid, data2.weekTournamentTrinket, iconView2);

                nameView2.setText(data2.strNickName);
                HandlerWeekTournament.RingLevelInfo info = HandlerWeekTournament.getInstance().getRingLevelByWeekWinnerRingLevelInfo(firstRoomId, data2.score);
                ringView2.setText(String.valueOf(info.ringLevel));
            }
            else {
                // Hidden without freeing its space; otherwise a recycled row could still show an
                // entry from an earlier bind.
                rankingView2.setVisibility(View.INVISIBLE);
            }

            // Alternates backgrounds so neighbouring rows differ: row 1 uses listbg1 and row 2
            // uses listbg2.
            if (line % 2 == 0) {
                setViewBackground(bgView, R.drawable.buddies_listbg2);
            }
            else {
                setViewBackground(bgView, R.drawable.buddies_listbg1);
            }
        }
    }


    /**
     * Sets the background resource of the view; out-of-memory errors are ignored.
     */
    private void setViewBackground(View view, int resid) {
        if (view != null) {
            try {
                view.setBackgroundResource(resid);
            } catch (OutOfMemoryError oom) {
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared profile image manager when this screen closes; HallOfFameActivity's
        // onDestroy does not do this.
        IggProfileRequestMgr.getInstance().clear();
    }
}
