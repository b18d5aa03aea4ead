/*
 * Lists the rooms of a week tournament and lets the player join one. Room data arrives as a
 * MsgCastEnterWeekRoom, either through setData before showing or through the invite manager's
 * callback while the dialog is started. updateRoomList copies the seat entries, sorts them by seat
 * count and refreshes the adapter. Each row's join button carries its room id as a tag, and a
 * click passes that id to the join listener and then closes the dialog.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.week_tournament_invite.PanelFriendInviteWeekTournament;
import com.syvitia.pokerdeluxe.modules.week_tournament_invite.WeekTournamentInviteMgr;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinInfo;
import com.syvitia.pokerdeluxe.msg.MsgCastEnterWeekRoom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DialogWeekTournamentRoom extends DialogBase implements View.OnClickListener, WeekTournamentInviteMgr.WeekTournamentRoomInfoListener {

    private Button closeBtn;
    private ListView mListView;
    private RoomAdapter mRoomAdapter;

    /**
     * Optional receiver of the chosen room id; without it, a join click only dismisses the dialog.
     */
    private PanelFriendInviteWeekTournament.JoinWeekTournamentGoldFeeRoomListener mListener;

    public DialogWeekTournamentRoom(Context context) {
        super(context, R.style.dialog_no_frame);
    }

    public void setJoinRoomListener(PanelFriendInviteWeekTournament.JoinWeekTournamentGoldFeeRoomListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_week_tournament_room);
        setupControls();
    }

    private void setupControls() {
        // 关闭按钮
        closeBtn = (Button) findViewById(R.id.dialog_close);
        closeBtn.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.listview);
        // The adapter reads mRoomListData directly, so that list must only change together with a
        // notifyDataSetChanged call, as in updateRoomList.
        mRoomAdapter = new RoomAdapter(LayoutInflater.from(getContext()));
        mListView.setAdapter(mRoomAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Draws any data set before showing; the call returns early if nothing was set.
        updateRoomList();

        // The dialog is registered only between onStart and onStop, so room updates reach it only
        // while it is started. Each addListener is paired with the removeListener in onStop.
        WeekTournamentInviteMgr.getmInstance().addListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        WeekTournamentInviteMgr.getmInstance().removeListener(this);
    }

    /**
     * Latest room message; it is replaced on each update and read by updateRoomList.
     */
    private MsgCastEnterWeekRoom msg;

    private List<MsgCastEnterWeekRoom.NetWeekRoomSeatInfo> mRoomListData = new ArrayList<MsgCastEnterWeekRoom.NetWeekRoomSeatInfo>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close:
                dismiss();
                break;
        }
    }

    public void setData(MsgCastEnterWeekRoom msg) {
        this.msg = msg;
    }

    public void updateRoomList() {
        // The adapter exists only after onCreate, so data set before the first show is stored and
        // drawn later from onStart.
        if (msg == null || mRoomAdapter == null) return;

        mRoomListData.clear();
        // The entries are copied into this dialog's own list, so sorting never reorders the
        // message's list.
        mRoomListData.addAll(msg.netWeekRoomSeatInfos);

        // Sorts by seat count in ascending order: rooms with 1, 4 and 2 seated players are shown
        // in the order 1, 2, 4.
        Collections.sort(mRoomListData, new RoomRankComparator());

        mRoomAdapter.notifyDataSetChanged();
    }

    @Override
    public void onWeekTournamentRoomInfo(MsgCastEnterWeekRoom info) {
        setData(info);
        updateRoomList();
    }

    private void joinRoom(int roomId) {
        if (mListener != null) {
            mListener.onJoinWeekTournamentGoldFeeRoom(roomId);
        }
        dismiss();
    }

    class RoomAdapter extends BaseAdapter implements View.OnClickListener {
        LayoutInflater inflater;

        public RoomAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public int getCount() {
            return mRoomListData.size();
        }

        /**
         * A position past the end is clamped to the last entry.
         */
        public Object getItem(int position) {
            if (position >= mRoomListData.size()) {
                position = mRoomListData.size() - 1;
            }

            return mRoomListData.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            MsgCastEnterWeekRoom.NetWeekRoomSeatInfo info = mRoomListData.get(position);
            HolderRoom holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_week_tournament_room, null);
                holder = new HolderRoom();
                holder.tvName = (TextView) convertView.findViewById(R.id.listitem_name);
                holder.tvFee = (TextView) convertView.findViewById(R.id.listitem_fee);
                holder.tvNumber = (TextView) convertView.findViewById(R.id.listitem_number);
                holder.btnJoin = (Button) convertView.findViewById(R.id.listitem_btn_ok);
                holder.tvBg = convertView.findViewById(R.id.listitem_item);
                convertView.setTag(holder);
            } else {
                holder = (HolderRoom) convertView.getTag();
            }

            holder.tvName.setText(WeekTournamentBuyinInfo.getRoomNameByRoomId(info.firstRoomId));
            WeekTournamentBuyinInfo.RoomFeeUnit roomFeeUnit = WeekTournamentBuyinInfo.getFeeUnitStrIdByRoomId(info.firstRoomId, info.buyGold, true);
            holder.tvFee.setText(String.valueOf(roomFeeUnit.fee) + " " + getContext().getString(roomFeeUnit.unit));
            // Shows seated players against a fixed capacity of five; for example, 3 seated gives
            // "3/5".
            holder.tvNumber.setText(String.format("%d/5", info.seatCount));
            // Rows are recycled, so the tag is reset on every bind. This one adapter instance
            // handles all join clicks.
            holder.btnJoin.setOnClickListener(this);
            holder.btnJoin.setTag(info.firstRoomId);

            try {
                // Even positions use the first stripe and odd positions the second. If loading the
                // drawable runs out of memory, the row keeps its previous background.
                if (position % 2 == 0) {
                    setViewBackground(holder.tvBg, R.drawable.buddies_listbg1);
                } else {
                    setViewBackground(holder.tvBg, R.drawable.buddies_listbg2);
                }
            } catch (OutOfMemoryError oom) {
            }

            return convertView;
        }

        public void onClick(View v) {
            // The tag set in getView is the boxed firstRoomId, which is unboxed here for joinRoom.
            joinRoom((Integer) v.getTag());
        }

    }

    public static class HolderRoom {
        public TextView tvName;
        public TextView tvNumber;
        public TextView tvFee;
        public Button btnJoin;
        public View tvBg;
    }

    private class RoomRankComparator implements Comparator<MsgCastEnterWeekRoom.NetWeekRoomSeatInfo> {
        @Override
        public int compare(MsgCastEnterWeekRoom.NetWeekRoomSeatInfo object1, MsgCastEnterWeekRoom.NetWeekRoomSeatInfo object2) {
            // The result is negative when object1 has fewer seats, so object1 sorts first.
            int rank = object1.seatCount - object2.seatCount;
            return rank;
        }
    }

    private void setViewBackground(View view, int bgRes) {
        if (view != null) {
            // Gives each row full width and a fixed height from the room_listitem_height dimension
            // before the background is applied.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) getContext().getResources().getDimension(R.dimen.room_listitem_height)));
            try {
                view.setBackgroundResource(bgRes);
            } catch (OutOfMemoryError oom) {
            }
        }
    }
}
