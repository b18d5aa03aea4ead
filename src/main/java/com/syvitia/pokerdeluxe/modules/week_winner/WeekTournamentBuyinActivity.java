/*
 * Runs the weekly tournament buy-in screen for one fee type, 1 for gold or 2 for chips, which
 * arrives as an intent extra. onCreate builds a WeekTournamentBuyinInfo for that fee type, binds
 * views, restores the last tab and asks the HandlerWeekTournament singleton for room info. Its
 * reply in onWeekWinnerRoomInfo selects the tab and starts the countdown; selecting a tab saves
 * it, redraws the four tab images and requests rank info. Rank replies and ring-level pushes both
 * go through updateUiByWeekWinnerRingLevelInfo, which fills the progress bar, the buy-in price,
 * the rank text, the award and the ticket count. The listener is only registered between onStart
 * and onStop, so replies that arrive while the screen is stopped are not received.
 */
package com.syvitia.pokerdeluxe.modules.week_winner;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.main_menu.PokerCountDownTimer;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgRespTimesHallOfFame;
import com.syvitia.pokerdeluxe.msg.MsgRespWeekWinnerRank;
import com.syvitia.pokerdeluxe.msg.MsgRespWeekWinnerRoomInfo;
import com.syvitia.pokerdeluxe.msg.WeekWinnerUserRingLevelInfo;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.HorizontalProgressBar;

// 顶级大赛-Buy in 界面
public class WeekTournamentBuyinActivity extends BaseActivity implements View.OnClickListener, HandlerWeekTournament.OnWeekTournamentListener, PokerCountDownTimer.CountDownListener {

    /**
     * Public key used two ways: as the prefix of the preferences key for the saved tab, and as an
     * intent extra that overrides that saved tab.
     */
    public static final String KEY_WEEK_TOURNAMENT_LAST_SELECT_TAB = "week_tournament_last_select_tab";//最后一次点击选项卡
    /**
     * Only written by startWeekTournamentBuyInActivity and read in init.
     */
    private static final String KEY_WEEK_TOURNAMENT_FEE_TYPE = "key_week_tournament_tag";//标

    /**
     * The static starters pass 1 (gold) or 2 (chips); any value other than 1 is treated as chips
     * when building the preferences key.
     */
    private int mFeeType;//费用类型：金币或筹码
    /**
     * Tab index into buttons, expected to be 0..3.
     */
    private int lastSelectedTab = 0;//默认渲染的选项卡
    /**
     * Lets onResume skip its first call, because onWeekWinnerRoomInfo selects the tab after the
     * initial request.
     */
    private boolean isFirstComin = true;//第一次进入界面标识

    private ImageView ivRing;//当前出入场表示的图标
    private ImageView profileIcon;//当前登录用户的照片
    private TextView winnerWinAward;//当前大奖
    /**
     * Indexed by tab index, not by layout order; setupView maps layout buttons to tab slots.
     */
    private ImageView[] buttons;
    private HorizontalProgressBar mProgressBar;//进度条
    private TextView tvProgress;//进度条文本
    private TextView profileName;//当前登录用户的名字
    private TextView profileRings;//当前登录用户的戒指
    private TextView timerView;//当前场次的剩余倒计时
    private Button btnBuyIn;//出入场现金(加上单位)按钮
    private WeekTournamentBuyinInfo mWeekTournamentBuyinInfo;//4个按钮的基础处理

    private TextView tvTicket;//门票数量

    /**
     * Set by updateUiByWeekWinnerRingLevelInfo and checked in onBuyInClick; it stays 0 until the
     * first update.
     */
    private long currentBuyInFee;//当前场次的出入场现金

    /**
     * Stays null unless a room-info reply has a positive limitSec.
     */
    private CountDownTimer weekWinnerCountDownTimer;//每场比赛的时间计时器

    private TextView tvTitle;
    private TextView tvNextLevel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of these calls matters: setupView reads mWeekTournamentBuyinInfo set by init,
        // and initData writes into views bound by setupView.
        super.onCreate(savedInstanceState);
        isFirstComin = true;
        // 设置layout视图
        setContentView(R.layout.layout_winner_buyin);
        // 初始化数据
        init();
        // 设置控件
        setupView();
        // 再次处理数据
        initData();
    }

    // 初始化数据
    private void init() {
        // 从intent中获取筹码类型，默认金币(1)
        mFeeType = getIntent().getIntExtra(KEY_WEEK_TOURNAMENT_FEE_TYPE, 1);
        // 根据筹码类型实例化对象
        mWeekTournamentBuyinInfo = WeekTournamentBuyinInfo.createWeekTournamentBuyinInfoByFeeType(mFeeType);
    }

    // 再次初始化数据
    private void initData() {
        // 根据费用类型，设置key
        String key = String.format("%s%s", KEY_WEEK_TOURNAMENT_LAST_SELECT_TAB, mFeeType == 1 ? "" : "_CHIPS");
        // 根据key获取上次选择的选项卡
        lastSelectedTab = PreferencesMgr.getInstance().getInt(getApplicationContext(), key);
        // 如果intent中指定了选项卡，则优先使用
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(KEY_WEEK_TOURNAMENT_LAST_SELECT_TAB)) {
            // An explicit tab in the intent wins over the value stored in preferences.
            lastSelectedTab = getIntent().getIntExtra(KEY_WEEK_TOURNAMENT_LAST_SELECT_TAB, lastSelectedTab);
        }
        // 获取房间ID
        int roomId = mWeekTournamentBuyinInfo.getRoomIdByIndex(0);
        // Title and next-level text always use the room at index 0, whatever tab is selected.
        String roomName = getString(WeekTournamentBuyinInfo.getRoomScoreNameByRoomId(roomId));
        if (WeekTournamentBuyinInfo.isGoldFeeRoom(roomId)) {
            tvTitle.setText(getString(R.string.winner_buyin_title));
        } else {
            tvTitle.setText(getString(R.string.winner_buyin_chips_title));
        }
        tvNextLevel.setText(getString(R.string.next_level, roomName));
        // 设置当前登录用户的头像
        profileIcon.setImageBitmap(RoleMainPlayer.getInstance().getVendorPortraitWithFrame());

        // The reply comes back through onWeekWinnerRoomInfo, which hides the progress dialog shown
        // next.
        HandlerWeekTournament.getInstance().requestWeekWinnerRoomInfo();

        showProgressDialog();
    }

    // 设置view
    private void setupView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvNextLevel = (TextView) findViewById(R.id.tvNextLevel);
        tvTicket = (TextView) findViewById(R.id.tvTicket);

        ImageView btn1 = (ImageView) findViewById(R.id.btn1);
        ImageView btn2 = (ImageView) findViewById(R.id.btn2);
        ImageView btn3 = (ImageView) findViewById(R.id.btn3);
        ImageView btn4 = (ImageView) findViewById(R.id.btn4);

        // Slots 0..3 hold the buttons in tab order.
        buttons = new ImageView[4];

        // 金币场的按钮排列顺序不同
        int roomId = mWeekTournamentBuyinInfo.getRoomIdByIndex(0);
        // For gold rooms, layout btn2 becomes tab 3, btn3 tab 1 and btn4 tab 2. Clicking btn2 in a
        // gold room therefore gives tag 3 and selectTab(3).
        if (WeekTournamentBuyinInfo.isGoldFeeRoom(roomId)) {
            buttons[0] = btn1;
            buttons[3] = btn2;
            buttons[1] = btn3;
            buttons[2] = btn4;
        } else {
            buttons[0] = btn1;
            buttons[1] = btn2;
            buttons[2] = btn3;
            buttons[3] = btn4;
        }

        // The tag carries the tab index that onClick reads back, so the tag, not which view was
        // clicked, decides the tab.
        buttons[3].setTag(3);
        buttons[1].setTag(1);
        buttons[2].setTag(2);
        buttons[0].setTag(0);

        btn4.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn1.setOnClickListener(this);

        ivRing = (ImageView) findViewById(R.id.ivRing);

        mProgressBar = (HorizontalProgressBar) findViewById(R.id.exp_progress);
        tvProgress = (TextView) findViewById(R.id.exp_progress_text);

        profileName = (TextView) findViewById(R.id.playerprofile_name);
        profileName.setText(RoleMainPlayer.getInstance().getName());

        profileRings = (TextView) findViewById(R.id.playerprofile_rings);
        btnBuyIn = (Button) findViewById(R.id.btn_buyin);

        timerView = (TextView) findViewById(R.id.timerView);

        winnerWinAward = (TextView) findViewById(R.id.winner_win_award); // 当前大奖
        profileIcon = (ImageView) findViewById(R.id.playerprofile_icon);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with removeListener in onStop; onResume then reselects the tab so data missed
        // while stopped is requested again.
        HandlerWeekTournament.getInstance().addListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        HandlerWeekTournament.getInstance().removeListener(this);
    }

    private void selectTab(final int index) {
        lastSelectedTab = index;

        // Same key rule as initData: gold uses the bare key, other fee types append "_CHIPS", so
        // each fee type remembers its own tab.
        String key = String.format("%s%s", KEY_WEEK_TOURNAMENT_LAST_SELECT_TAB, mFeeType == 1 ? "" : "_CHIPS");
        PreferencesMgr.getInstance().putInt(getApplicationContext(), key, lastSelectedTab);

        updateButtons();
        int roomId = mWeekTournamentBuyinInfo.getRoomIdByIndex(lastSelectedTab);
        // A room id of 0 means no room at this index; no rank request is sent and no progress
        // dialog is shown.
        if (roomId != 0) {
            requestRankInfo(roomId);
        }
    }

    // 请求排行榜信息
    private void requestRankInfo(Integer firstRoomId) {
        showProgressDialog();
        HandlerWeekTournament.getInstance().requestWeekWinnerRankInfo(firstRoomId);
    }

    private void updateButtons() {

        // The selected tab gets its selected image and the others their normal image. A resource
        // id of 0 or less hides the button but keeps its space.
        for (int i = 0; i < buttons.length; i++) {

            int resourceId;

            if (i == lastSelectedTab) {
                resourceId = mWeekTournamentBuyinInfo.getSelectedStateImageIdByIndex(i);
            } else {
                resourceId = mWeekTournamentBuyinInfo.getNormalStateImageIdByIndex(i);
            }

            // An OutOfMemoryError while loading is swallowed, leaving the button's previous image
            // in place.
            try {
                buttons[i].setImageResource(resourceId);
            } catch (OutOfMemoryError err) {
            }

            buttons[i].setVisibility(resourceId > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        try {
            // The ring icon follows the selected tab.
            ivRing.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    mWeekTournamentBuyinInfo.getRingImageIdByIndex(lastSelectedTab)));
        } catch (OutOfMemoryError err) {
        }
    }

    @Override
    public void onClick(View view) {
        int index = (Integer) view.getTag();
        selectTab(index);
    }

    @Override
    public void onWeekWinnerRingLevelInfo(WeekWinnerUserRingLevelInfo weekWinnerUserRingLevelInfo) {
        // 仅更新当前选中选项卡的数据
        int index = mWeekTournamentBuyinInfo.getRoomIndexByRoomId(weekWinnerUserRingLevelInfo.firstRoomId);
        // Pushes for rooms on other tabs are ignored; they would overwrite the visible data.
        if (index == lastSelectedTab) {
            updateUiByWeekWinnerRingLevelInfo(weekWinnerUserRingLevelInfo);
        }
    }

    @Override
    public void onWeekWinnerRankInfo(MsgRespWeekWinnerRank msgRespWeekWinnerRank) {
        // 隐藏进度条
        hideProgressDialog();

        if (msgRespWeekWinnerRank != null) {
            // Sorting first makes the looked-up rank index follow the sorted order.
            msgRespWeekWinnerRank.sortRankDataList();
            // 获取当前用户在排行榜中的排名
            int rankIndex = msgRespWeekWinnerRank.getRankIndexFromRankDataList(RoleMainPlayer.getInstance().getIggId());
            // 获取当前选项卡对应的房间ID
            Integer firstRoomId = mWeekTournamentBuyinInfo.getRoomIdByIndex(lastSelectedTab);
            // This is the only place the buy-in button gets its room tag, so buying in does
            // nothing until a rank reply has arrived.
            btnBuyIn.setTag(firstRoomId);
            // The cached handler object is reused and its rank and score are changed in place. A
            // fresh one with score 0 is made only when none is cached.
            WeekWinnerUserRingLevelInfo info = HandlerWeekTournament.getInstance().getWeekWinnerInfoByFirstRoomId(firstRoomId);
            if (info == null) {
                info = new WeekWinnerUserRingLevelInfo(firstRoomId, 0);
            }
            info.rankIndex = rankIndex;
            info.score = msgRespWeekWinnerRank.weekScore;

            updateUiByWeekWinnerRingLevelInfo(info);
        }
    }

    @Override
    public void onHallOfFameInfo(MsgRespTimesHallOfFame msgRespTimesHallOfFame) {
    }

    @Override
    public void onWeekWinnerRoomInfo(MsgRespWeekWinnerRoomInfo msgRespWeekWinnerRoomInfo) {
        // 关闭进度图标
        hideProgressDialog();
        // 选中上次的选项卡
        selectTab(lastSelectedTab);
        // limitSec is in seconds and the timer takes milliseconds, e.g. 3600 becomes 3,600,000.
        // Without time left, the finish handler is called directly with a null timer to show
        // zeros.
        if (msgRespWeekWinnerRoomInfo.limitSec > 0) {
            // 启动剩余时间倒计时
            weekWinnerCountDownTimer = new WeekWinnerCountDownTimer(timerView, msgRespWeekWinnerRoomInfo.limitSec * 1000, this);
            weekWinnerCountDownTimer.start();
        } else {
            onCountDownFinish(null);
        }
    }

    @Override
    public void onTicketUpdate() {
        updateTicket();
    }
    private void updateTicket() {
        // The ticket count is for the selected tab's room; 3 shows "X3", and 0 or less hides the
        // view with GONE.
        int ticketCount = HandlerWeekTournament.getInstance().getTicketByRoomId(mWeekTournamentBuyinInfo.getRoomIdByIndex(lastSelectedTab));
        if (ticketCount > 0) {
            tvTicket.setText("X" + ticketCount);
            tvTicket.setVisibility(View.VISIBLE);
        } else {
            tvTicket.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCountDownFinish(PokerCountDownTimer timer) {
        timerView.setText("00:00:00");
    }

    private void updateUiByWeekWinnerRingLevelInfo(WeekWinnerUserRingLevelInfo weekWinnerUserRingLevelInfo) {
        // Stores the info as current in the handler before deriving ring level, fee and rank text
        // from it.
        HandlerWeekTournament.getInstance().setCurrentWeekWinnerUserRingLevelInfo(weekWinnerUserRingLevelInfo);
        // 根据积分获取戒指等级信息
        HandlerWeekTournament.RingLevelInfo ringLevelInfo = HandlerWeekTournament.getInstance().getRingLevelByWeekWinnerRingLevelInfo(weekWinnerUserRingLevelInfo.firstRoomId, weekWinnerUserRingLevelInfo.score);
        // Float math keeps the fraction from being cut to 0 by integer division; numerator 30 over
        // denominator 120 gives 0.25 × 100 = 25.
        mProgressBar.setProgress((int) (ringLevelInfo.numerator * 1.0f / ringLevelInfo.denominator * 100));

        // 设置进度条文本
        tvProgress.setText(String.format("%d/%d", ringLevelInfo.numerator, ringLevelInfo.denominator));

        // The buy-in price depends on the ring level reached, not only on the room.
        currentBuyInFee = mWeekTournamentBuyinInfo.getFee(ringLevelInfo);

        // Passing true makes the helper return the fee scaled together with its unit string, which
        // build the button label.
        WeekTournamentBuyinInfo.RoomFeeUnit roomFeeUnit = WeekTournamentBuyinInfo.getFeeUnitStrIdByRoomId(weekWinnerUserRingLevelInfo.firstRoomId, currentBuyInFee, true);
        // 设置出入场费按钮文本：出入场现金 格式化字符串
        String buyInString = String.format("%s %s %s", getString(R.string.championship_buyin), StringUtil.getValueWithUnit(roomFeeUnit.fee), getString(roomFeeUnit.unit));
        btnBuyIn.setText(buyInString);
        // 设置当前积分为0是当前排行也为0
        if (weekWinnerUserRingLevelInfo.score <= 0) {
            // A score of 0 or below forces rank 0, so the first rank string is used.
            weekWinnerUserRingLevelInfo.rankIndex = 0;
        }
        String[] strings = getResources().getStringArray(R.array.player_ring_rank);
        // Ranks 0..3 pick strings[rank], 4..100 pick strings[4], and above 100 pick the last
        // entry; rank 57 gives strings[4], rank 250 the last one. The array needs at least five
        // entries.
        String str = "";
        // 排行榜数据格式：根据排名第几匹配显示的文本
        if (weekWinnerUserRingLevelInfo.rankIndex < 4) {
            str = strings[weekWinnerUserRingLevelInfo.rankIndex];
        } else if (weekWinnerUserRingLevelInfo.rankIndex > 100) {
            str = strings[strings.length - 1];
        } else {
            str = strings[4];
        }
        // The resource marks its number slots with "SPACE"; turning them into %d lets format fill
        // in ring level and then rank, in that order.
        str = str.replace("SPACE", "%d");
        // 设置当前用户戒指：名称+戒指等级+戒指排名
        profileRings.setText(String.format(str, ringLevelInfo.ringLevel, weekWinnerUserRingLevelInfo.rankIndex));
        // The medal icon comes from the index-0 room, like the title.
        profileRings.setCompoundDrawablesWithIntrinsicBounds(WeekTournamentBuyinInfo.getMedalIconIdByRoomId(mWeekTournamentBuyinInfo.getRoomIdByIndex(0)), 0, 0, 0);
        // 获取周冠军房间信息
        MsgRespWeekWinnerRoomInfo msgRespWeekWinnerRoomInfo = HandlerWeekTournament.getInstance().getWeekWinnerRoomInfo();
        if (msgRespWeekWinnerRoomInfo != null) {
            // Only the unit is used here, so the fee passed is 0 and the flag is false.
            WeekTournamentBuyinInfo.RoomFeeUnit rewardRoomFeeUnit = WeekTournamentBuyinInfo.getFeeUnitStrIdByRoomId(weekWinnerUserRingLevelInfo.firstRoomId, 0L, false);
            // 设置当前大奖
            String rewardStr = String.format("%s %s", StringUtil.getValueWithUnit(msgRespWeekWinnerRoomInfo.getAwardByFirstRoomId(mWeekTournamentBuyinInfo.getFeeType(), weekWinnerUserRingLevelInfo.firstRoomId)), getString(rewardRoomFeeUnit.unit));
            winnerWinAward.setText(rewardStr);
        }
        // Runs after every update and hides tabs 1 and 2 for gold rooms, overriding the visibility
        // set by updateButtons.
        if (WeekTournamentBuyinInfo.isGoldFeeRoom(weekWinnerUserRingLevelInfo.firstRoomId)) {
            buttons[1].setVisibility(View.INVISIBLE);
            buttons[2].setVisibility(View.INVISIBLE);
        }
        updateTicket();
    }

    @Override
    public void onBackClicked(View v) {
        finish();
    }

    public void onTop100LeadersClicked(View v) {
        startNewActivity(Top100LeadersActivity.class);
    }

    public void onBuyInClick(View v) {
        // The tag is null until onWeekWinnerRankInfo sets it.
        if (v.getTag() != null) {
            // 按钮已标记房间ID
            Integer firstRoomId = (Integer) v.getTag();
            // 判断费用是否足够
            if (HandlerWeekTournament.getInstance().checkEnought(this, mWeekTournamentBuyinInfo.getFeeType(), currentBuyInFee)) {
                // The room is stored in the handler before the game room opens; this only happens
                // when checkEnought approves currentBuyInFee for this fee type.
                HandlerWeekTournament.getInstance().setLastFirstRoomId(firstRoomId);
                // 根据数据创建并启动Activity对象
                ActivityGameRoom.startGameByRoomId(this, firstRoomId);
            }
        }
    }

    public void onHelpClicked(View v) {
        // Help always describes the index-0 room of this fee type.
        DialogWeekWinnerHelp dlg = new DialogWeekWinnerHelp(this, mWeekTournamentBuyinInfo.getRoomIdByIndex(0));
        dlg.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only if a room-info reply had a positive limitSec.
        if (weekWinnerCountDownTimer != null) {
            weekWinnerCountDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On later resumes, such as returning from the game room, the tab is reselected to request
        // fresh rank data.
        if (!isFirstComin) {
            selectTab(lastSelectedTab);
        }
        isFirstComin = false;
    }

    public static void startGoldWeekTournamentBuyInActivity(BaseActivity activity) {
        // Fee type 1 is gold; init also defaults to it when the extra is missing.
        startWeekTournamentBuyInActivity(activity, 1);
    }

    public static void startChipsWeekTournamentBuyInActivity(BaseActivity activity) {
        startWeekTournamentBuyInActivity(activity, 2);
    }

    private static void startWeekTournamentBuyInActivity(BaseActivity activity, int feeType) {
        Bundle bundle = new Bundle();
        // init reads this extra back to choose the fee type.
        bundle.putInt(KEY_WEEK_TOURNAMENT_FEE_TYPE, feeType);
        activity.startNewActivity(WeekTournamentBuyinActivity.class, bundle);
    }

}
