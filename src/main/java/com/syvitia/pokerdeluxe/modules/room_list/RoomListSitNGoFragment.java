/*
 * Lets the player pick a sit-and-go room with a seek bar and join it. update fills mRoomDataList
 * from HandlerRoomList for the speed chosen on the switch, then maps the seek bar's progress to a
 * room. That room's buy-in and fee, first three prizes, and either the join or the add-chips
 * button are then shown. initViews derives piece, the progress step between neighbouring rooms,
 * which the add and subtract buttons use. Joining builds a join request from the selected room and
 * hands it to ActivityGameRoom.
 */
package com.syvitia.pokerdeluxe.modules.room_list;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerRoomList;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgRequestNewJoinRoom;
import com.syvitia.pokerdeluxe.msg.NetSitNGoRoomData;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.HorizontalProgressSeekBar;
import com.syvitia.pokerdeluxe.widget.SwitchView;

import java.util.ArrayList;
import java.util.List;

public class RoomListSitNGoFragment extends Fragment implements View.OnClickListener, HorizontalProgressSeekBar.HorizontalProgressSeekBarListener, SwitchView.OnSwitchValueChangeListener {
    private Button addChipsBtn;
    private TextView tvBuyInAndFee;
    private Button buyinBtn;

    private TextView tv1stPlace;
    private TextView tv2ndPlace;
    private TextView tv3rdPlace;
    private SwitchView mFastNormalSwitchView;

    private HorizontalProgressSeekBar seekBar;
    private TextView tvBalance;
    private Button addBtn;
    private Button decBtn;

    public static RoomListSitNGoFragment newInstance() {
        RoomListSitNGoFragment content = new RoomListSitNGoFragment();
        return content;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        update();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_room_list_tournament_sitngo,
                container, false);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void initViews() {
        addChipsBtn = (Button) getActivity().findViewById(R.id.dialogbuyin_addchips);
        addChipsBtn.setOnClickListener(this);
        buyinBtn = (Button) getActivity().findViewById(R.id.dialogbuyin_ok);
        buyinBtn.setOnClickListener(this);

        addBtn = (Button) getActivity().findViewById(R.id.dialogbuyin_btn_add);
        decBtn = (Button) getActivity().findViewById(R.id.dialogbuyin_btn_dec);
        addBtn.setOnClickListener(this);
        decBtn.setOnClickListener(this);

        tvBuyInAndFee = (TextView) getActivity().findViewById(R.id.dialogbuyin_buyin_and_fee);
        tv1stPlace = (TextView) getActivity().findViewById(R.id.dialogbuyin_1st);
        tv2ndPlace = (TextView) getActivity().findViewById(R.id.dialogbuyin_2nd);
        tv3rdPlace = (TextView) getActivity().findViewById(R.id.dialogbuyin_3rd);
        tvBalance = (TextView) getActivity().findViewById(R.id.dialogbuyin_balance);
        PlayerInfo info = RoleMainPlayer.getInstance();
        // The balance is written once, from the player's chips at this moment.
        tvBalance.setText(getString(R.string.dialog_buyin_account_balance, StringUtil.getValueWithComma(info.getChips())));

        seekBar = (HorizontalProgressSeekBar) getActivity().findViewById(R.id.dialogbuyin_seekbar);
        seekBar.hideHint();
        seekBar.setListener(this);
        // Starts on the first room, since progress 0 always maps to index 0.
        seekBar.setProgress(0);

        mFastNormalSwitchView = (SwitchView) getActivity().findViewById(R.id.swtich_view_speed);
        mFastNormalSwitchView.setListener(this);

        // update must run before piece is computed, because piece depends on how many rooms the
        // list holds; during this first call piece is still 0.
        update();
        // piece is the progress step per room on the 100-based scale used by
        // getRoomDataByProgress. With up to 100 rooms it is 100 divided by the number of gaps,
        // truncated, so 5 rooms give 25 and 4 give 33. With 101 or more it is 1.
        int groupCount = (mRoomDataList.size() - 1) / 100;
        if (groupCount == 0) {
            piece = (int) (1f / (mRoomDataList.size() - 1) * 100f);
        } else {
            piece = 1;
        }
    }

    private int piece;

    @Override
    public void onProgressChanged(int progressValue) {
        // When progress sits at 100 - piece but is not a multiple of piece, it is reset to the
        // start of the second-to-last room's step. With 4 rooms, piece is 33 and 67 becomes 66.
        if (progressValue == 100 - piece && progressValue < piece * (mRoomDataList.size() - 1) && progressValue % piece != 0) {
            seekBar.setProgress(piece * (mRoomDataList.size() - 2));
        } else {
            NetSitNGoRoomData data = getRoomDataByProgress(progressValue);
            if (data != null) {
                updateData(data);
            }
        }
    }

    private NetSitNGoRoomData getRoomDataByProgress(int progressValue) {
        // Progress is scaled onto the last index and rounded, so a step of piece reaches the next
        // room. With 5 rooms, 50 maps to index 2; with 4 rooms, 33 maps to index 1.
        // Out-of-range values return null, and the display is left unchanged.
        int index = Math.round(progressValue / 100.0f * (mRoomDataList.size() - 1));
        if (index >= 0 && index < mRoomDataList.size()) {
            return mRoomDataList.get(index);
        } else {
            return null;
        }
    }

    private void updateData(NetSitNGoRoomData data) {
        String buyinAndFee = StringUtil.formatPersentWithPlus(data.rewardPool, data.needFee);
        tvBuyInAndFee.setText(buyinAndFee);

        tv1stPlace.setText(getFormatValue(getRewardWithPercent(data, 1)));
        tv2ndPlace.setText(getFormatValue(getRewardWithPercent(data, 2)));
        tv3rdPlace.setText(getFormatValue(getRewardWithPercent(data, 3)));

        // Exactly one of these two buttons shows, depending on whether chips cover buy-in and fee.
        buyinBtn.setVisibility(RoleMainPlayer.getInstance().getChips() >= data.rewardPool + data.needFee ? View.VISIBLE : View.GONE);
        addChipsBtn.setVisibility(RoleMainPlayer.getInstance().getChips() < data.rewardPool + data.needFee ? View.VISIBLE : View.GONE);
    }

    /**
     * Seats times the per-seat pool gives the total, and integer division takes the rank's percent
     * of it in long arithmetic. For example, 9 seats, 1000 and 50 percent give 4500. Ranks outside
     * 1 to 3 and a null room give 0.
     */
    private long getRewardWithPercent(NetSitNGoRoomData pInfo, int nRank) {
        if (pInfo == null) {
            return 0L;
        }
        int nPercent = 0;
        long nTotalReward = pInfo.seats * pInfo.rewardPool;

        if (nRank == 1) {
            nPercent = pInfo.rankRewardPercent1;
        } else if (nRank == 2) {
            nPercent = pInfo.rankRewardPercent2;
        } else if (nRank == 3) {
            nPercent = pInfo.rankRewardPercent3;
        }

        long nReward = nPercent * nTotalReward / 100;

        return nReward;
    }

    private String getFormatValue(long value) {
        return String.format("$%s", StringUtil.getValueWithUnit(value));
    }

    /**
     * Rooms for the selected speed, in seek-bar order; cleared and refilled by each update.
     */
    List<NetSitNGoRoomData> mRoomDataList = new ArrayList<NetSitNGoRoomData>();

    private void update() {
        if (mRoomDataList != null) {
            mRoomDataList.clear();
        }
        // With no list from the handler, the room list stays empty and the display is not
        // refreshed.
        if (HandlerRoomList.getInstance().getNewSitNGoRoomList() != null) {
            mRoomDataList.addAll(HandlerRoomList.getInstance().getNewSitNGoRoomList().getRoomData(mFastNormalSwitchView.isCheckLeft()));
            // Re-applies the current position so the displayed room matches the newly loaded list.
            onProgressChanged(seekBar.getProgress());
        }
    }

    @Override
    public void onClick(View v) {
            switch (v.getId()) {
            case R.id.dialogbuyin_btn_add: {
                // The add and subtract buttons move the seek bar by exactly one room's step.
                seekBar.setProgress(seekBar.getProgress() + piece);
            }
                break;
            case R.id.dialogbuyin_btn_dec: {
                seekBar.setProgress(seekBar.getProgress() - piece);
            }
                break;
        case R.id.dialogbuyin_addchips: {
            ((BaseActivity) getActivity()).showDialogMall(true);
        }
            break;
        case R.id.dialogbuyin_ok:
            onPlayNowClicked();
            break;
        default:
            break;
        }
    }

    private void onPlayNowClicked() {
        // Joins the room the current progress selects; nothing happens if it maps outside the
        // list.
        NetSitNGoRoomData data = getRoomDataByProgress(seekBar.getProgress());
        if (data != null) {
            MsgRequestNewJoinRoom msgRequestNewJoinRoom = new MsgRequestNewJoinRoom();
            msgRequestNewJoinRoom.roomType = 1;
            msgRequestNewJoinRoom.firstRoomId = data.firstRoomId;
            // Uses the same isCheckLeft flag that update used to load the list: 3 when the left
            // side is selected, otherwise 2.
            msgRequestNewJoinRoom.speedType = mFastNormalSwitchView.isCheckLeft() ? 3 : 2;

            msgRequestNewJoinRoom.seats = 9;
            msgRequestNewJoinRoom.buyIn = data.smallBlind;
            msgRequestNewJoinRoom.autoBuyIn = 1;
            msgRequestNewJoinRoom.autoTopOff = 1;
            msgRequestNewJoinRoom.changeRoomId = 0;

            ActivityGameRoom.startGameByRoomData((BaseActivity) getActivity(), msgRequestNewJoinRoom);
        }
    }

    @Override
    public void onSwitchValueChange(SwitchView view, boolean isLeft) {
        // Changing speed reloads the rooms for that speed and re-shows the room at the current
        // position.
        update();
    }

}
