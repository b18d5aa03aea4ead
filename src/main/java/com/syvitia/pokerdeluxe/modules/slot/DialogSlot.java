/*
 * Runs a three-reel slot machine dialog. Pulling the draw bar checks the chosen bet against the
 * player's gold, queues a spin request and starts three Handler-driven reel animations. The reply
 * arrives through the listener registered with HandlerHome, which fills nRollResult and sets
 * isResultSuccess, and no reel settles before that flag is set. The reels stop in order: the first
 * after at least 2000 ms, then each later one about 300 ms after the one before it has stopped. A
 * wheel-changed callback from the third reel unlocks the bar for the next spin. Dismissing removes
 * the runnables and the listener registration, and reports whether the session began as free play.
 */
package com.syvitia.pokerdeluxe.modules.slot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.Constant;
import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerHome;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgSlotReceiveResult;
import com.syvitia.pokerdeluxe.msg.MsgSlotRequestMultiply;
import com.syvitia.pokerdeluxe.msg.MsgSlotRequestSpin;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.util.Random;

/**
 * 
 * 两种模式的老虎机
 * 
 */
@SuppressLint("Instantiatable")
public class DialogSlot extends DialogBase implements DialogInterface.OnDismissListener,
		View.OnClickListener {

	/**
	 * Callbacks supplied by the host; every call site null-checks listener, so without one these
	 * actions do nothing.
	 */
	public interface SlotListener {
		void showBuilderDialog(int nTitleID, String msg);

		void showDialogRewardTable();

		void showDialogMall();

		void onSlotResult();

		void onSlotCloseed(boolean isThisTimeFree);
	}

	private SlotListener listener;

	/**
	 * Target symbol per reel, with -1 meaning no result yet; resetTimeResult restores -1 before
	 * each spin.
	 */
	private byte nRollResult[] = { -1, -1, -1 };// 下注之后的结果
	/**
	 * Bet amounts copied from Constant.betGold1..3 by flushBetGold; they stay -1 until then, and
	 * getSelectedBetGold reads the slot chosen by bCurSelected.
	 */
	private int nBetGold[] = { -1, -1, -1 };
	private byte bCurSelected = 0;// 当前选中下注位
	/**
	 * Set once any spin reply arrives, success or failure; the reel runnables keep spinning until
	 * it is true.
	 */
	private boolean isResultSuccess = false;
	/**
	 * True while idle and false during a spin; tapping tvBetGold opens the mall only when it is
	 * true.
	 */
	private boolean isLockedBet = true;// 标记点击betGold Text 按钮后,如果为true，打开商城

	/**
	 * Symbols per reel; random positions are taken modulo this to land in 0..11.
	 */
	private final int ITEM_COUNT_SIZE = 12;

	private final byte INDEX_BETGOLE0 = 0;
	private final byte INDEX_BETGOLE1 = 1;
	private final byte INDEX_BETGOLE2 = 2;

	/**
	 * Outside 0..2, so it never matches a bet index; it makes flushGoldMultipleBg paint all three
	 * bet buttons with the locked background.
	 */
	private final byte INDEX_BETGOLE0_LOCK = 99;

	/**
	 * Kept distinct from -1, which checkoutUserGold returns when no bet amount is loaded.
	 */
	private final byte LACK_OF_GOLD = -2;//金币不够
	
	private VerticalAutoScrollView autoScrollOne;
	private VerticalAutoScrollView autoScrollTwo;
	private VerticalAutoScrollView autoScrollThree;
	private Button btnPromptTitle;//标题
	private TextView tvTitleFree;
	private TextView tvWonChip;//赢得的金额数字
	private TextView tvBetGold;//用来下注的金额数字
	private DrawBarView drawBar;
	private DrawTriangleView viewTriangle;
	private DialogRewardTable dialogRewardTable;
	
	
	/**
	 * Shown as already taken from the balance while a spin is pending; flushWnd subtracts it, and
	 * the third reel's wheel callback resets it to 0.
	 */
	private int deductGold = 0;//扣除的金币
	private Handler handler = new Handler();
	/**
	 * Snapshot of Constant.isFreePlay taken in onCreate, because a successful result clears the
	 * global flag; it is reported to the listener on dismiss.
	 */
	private boolean thisTimeFree = false;

	/**
	 * Indexed by spinRet - 1, so spinRet 1 picks the first tip.
	 */
	private int slotFaileTipsRes[] = { R.string.slot_fail_tip1,
			R.string.slot_fail_tip2, R.string.slot_fail_tip3,
			R.string.slot_fail_tip4 };

	private HandlerHome.OnReceiveSlotListener OnReceiveSlotLis = new HandlerHome.OnReceiveSlotListener() {

		@Override
		public void OnSlotResult(MsgSlotReceiveResult msg) {
			// spinRet 0 is success; groupType then indexes arrayWinTable, and a groupType outside
			// the table skips the whole update except the flag set below.
			if (msg.spinRet == 0) {

				if (msg.groupType >= 0 && msg.groupType < arrayWinTable.length) {
					// Clears free play so later spins cost gold, while thisTimeFree keeps the
					// value from when the dialog opened.
					Constant.isFreePlay = false;
					nRollResult = packRollResult(msg.groupType);
					lWinCoins = msg.winCoins;
					RoleMainPlayer.getInstance().setChips(msg.totalCoins);
					if (listener != null) {
						listener.onSlotResult();
					}
				}
			} else {
				// Any nonzero spinRet gives the reels random stopping symbols, so the animation
				// still ends, and shows the matching failure tip.
				Random random = new Random();
				for (int i = 0; i < nRollResult.length; i++) {
					nRollResult[i] = (byte) (Math.abs(random.nextInt()) % ITEM_COUNT_SIZE);
				}

				if (listener != null) {
					listener.showBuilderDialog(
							R.string.dialog_register_title,
							getContext().getString(
									slotFaileTipsRes[msg.spinRet - 1]));
				}

			}
			// Set in both branches, so the reels stop on success or failure alike.
			isResultSuccess = true;
		}

		@Override
		public void OnSlotMultiply() {
			// Bet multiplier data has arrived in Constant, so the bet buttons, the title and the
			// window are rebuilt from it.
			flushBetGold();
			flushPropmtTitle();
			flushWnd();
		}
	};

	private VerticalAutoScrollView.OnWheelChangedListener OnWheelChanger = new VerticalAutoScrollView.OnWheelChangedListener() {

		@Override
		public void OnWheelChangerListener(View v, int val) {
			// Only the third reel is handled; as the last to stop it ends the spin, unlocking the
			// bar and the bet label, clearing the deduction and restoring the highlight of the
			// selected bet.
			switch (v.getId()) {
			case R.id.autoScrollThree:
				drawBar.setLockedResult(false);
				isLockedBet = true;
				deductGold = 0;
				flushWnd();
				flushPropmtTitle();
				flushGoldMultipleBg(bCurSelected);

				break;
			}

		}
	};

	/**
	 * Win from the latest result; it is zeroed when a spin starts and displayed by flushWnd.
	 */
	private long lWinCoins;

	private DrawBarView.OnPullDownListener OnPulDownLis = new DrawBarView.OnPullDownListener() {

		@Override
		public void OnPullDownChangerListener() {

			// A pull starts a spin only when the bar is unlocked and all three reels are stopped,
			// so a pull during a spin is ignored.
			if (drawBar.isUnlockResult() && autoScrollOne.isStopScroll()
					&& autoScrollTwo.isStopScroll()
					&& autoScrollThree.isStopScroll()) {
				// Resetting first keeps a previous result from stopping the new spin's reels
				// early.
				resetTimeResult();

				// The value is 0 in free play, the selected bet amount, -1 when bets are not
				// loaded, or LACK_OF_GOLD. For example, a bet of 500 with 300 gold gives
				// LACK_OF_GOLD, opens the mall and spins nothing.
				int rqBetGold = checkoutUserGold();
				if (rqBetGold == LACK_OF_GOLD) {
					if (listener != null) {
						listener.showDialogMall();
					}
					return;
				}

				// -1 means bet amounts were never loaded, so the pull does nothing.
				if (-1 != rqBetGold) {
					isLockedBet = false;
					// The bar stays locked until the third reel's wheel callback unlocks it.
					drawBar.setLockedResult(true);
					startAutoScroll();
					MessageSender.getInstance().addMessage(
							new MsgSlotRequestSpin(rqBetGold));

					btnPromptTitle.setText(getContext().getString(
							R.string.slot_good_luck));
					flushGoldMultipleBg(INDEX_BETGOLE0_LOCK);
					// Set before flushWnd so the balance shows the stake removed; for example,
					// 1000 gold with a bet of 200 displays 800.
					deductGold = rqBetGold;
					lWinCoins = 0;
					flushWnd();
					// Stores the player's id under a key made from that same id; flushViewTriangle
					// finds a positive value there and closes the triangle from then on.
					long uiggId = RoleMainPlayer.getInstance().getIggId();
					if (uiggId > 0) {
						PreferencesMgr
								.getInstance().putLong(
										getContext(),
										String.valueOf(uiggId),
										uiggId);
						flushViewTriangle();
					}
				}
			}
		}
	};

	/**
	 * Kept so the close button can check isFinishing before dismissing; it is cleared on dismiss.
	 */
	Activity activity;

	public DialogSlot(Activity context) {
		super(context, R.style.dialog_no_frame);
		activity = context;
	}

	public void setListener(SlotListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initCtrlListener must run first, because requestMultiply and loadInitSet use the views
		// it looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_slot);

		initCtrlListener();
		requestMultiply();
		loadInitSet();

		// Routes slot replies to this dialog; onDismiss unregisters it by passing null.
		HandlerHome.getInstance().setOnReceiveSlotListener(OnReceiveSlotLis);
		setOnDismissListener(this);

		thisTimeFree = Constant.isFreePlay;

	}

	/**
	 * Each reel starts at a random symbol in 0..11, and all three share OnWheelChanger.
	 */
	private void initCtrlListener() {
		Random random = new Random();

		autoScrollOne = (VerticalAutoScrollView) findViewById(R.id.autoScrollOne);
		autoScrollOne.setCurSelected(Math.abs(random.nextInt()) % ITEM_COUNT_SIZE);
		
		autoScrollTwo = (VerticalAutoScrollView) findViewById(R.id.autoScrollTwo);
		autoScrollTwo.setCurSelected(Math.abs(random.nextInt()) % ITEM_COUNT_SIZE);
		
		autoScrollThree = (VerticalAutoScrollView) findViewById(R.id.autoScrollThree);
		autoScrollThree.setCurSelected(Math.abs(random.nextInt())
				% ITEM_COUNT_SIZE);
		
		autoScrollOne.setOnWheelChangerListener(OnWheelChanger);
		autoScrollTwo.setOnWheelChangerListener(OnWheelChanger);
		autoScrollThree.setOnWheelChangerListener(OnWheelChanger);

		drawBar = (DrawBarView) findViewById(R.id.viewDrawBar);
		drawBar.setOnPullDownChangerListener(OnPulDownLis);

		viewTriangle = (DrawTriangleView) findViewById(R.id.viewTriangle);

		// 以上初始化Bar

		View btnClose = findViewById(R.id.btnClose);
		btnClose.setOnClickListener(this);

		View btnPaytable = findViewById(R.id.btnPaytable);
		btnPaytable.setOnClickListener(this);

		tvTitleFree = (TextView) findViewById(R.id.tvTitleFree);

		View lyGoldMultiple1 = findViewById(R.id.lyGoldMultiple1);
		lyGoldMultiple1.setOnClickListener(this);

		View lyGoldMultiple2 = findViewById(R.id.lyGoldMultiple2);
		lyGoldMultiple2.setOnClickListener(this);

		View lyGoldMultiple3 = findViewById(R.id.lyGoldMultiple3);
		lyGoldMultiple3.setOnClickListener(this);

		btnPromptTitle = (Button) findViewById(R.id.btnPromptTitle);

		tvWonChip = (TextView) findViewById(R.id.tvWonChip);

		tvBetGold = (TextView) findViewById(R.id.tvBetGold);
		tvBetGold.setOnClickListener(this);
	}

	// 返回true表示倍数已存在，false表示已向服务器请求
	private boolean requestMultiply() {
		// A multiply request is queued when betGold1 or ratio1 is still -1; its reply arrives in
		// OnSlotMultiply, and otherwise the values in Constant are shown at once.
		boolean multiplyReq = true;
		if (Constant.betGold1 == -1 || Constant.ratio1 == -1) {
			multiplyReq = false;
			MsgSlotRequestMultiply msgMultiply = new MsgSlotRequestMultiply();
			MessageSender.getInstance().addMessage(msgMultiply);
		} else {
			flushBetGold();
			flushPropmtTitle();
			multiplyReq = true;
		}

		return multiplyReq;
	}

	private void loadInitSet() {
		flushWnd();
		flushPropmtTitle();
		flushViewTriangle();
	}

	private void flushViewTriangle() {

		// No stored value that is positive under the player's id starts the triangle; any positive
		// value closes it.
		long uiggId = PreferencesMgr.getInstance().getLong(
				getContext(),
				String.valueOf(RoleMainPlayer.getInstance()
						.getIggId()));
		try {
			if (uiggId <= 0) {
				viewTriangle.start();
			} else {
				viewTriangle.close();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	private void flushWnd() {

		// Free play hides the row of bet multiple buttons.
		if (Constant.isFreePlay) {
			tvTitleFree.setText(getContext().getString(R.string.slot_txt_title));
			findViewById(R.id.lyMultiple).setVisibility(View.GONE);
		} else {
			tvTitleFree.setText(getContext()
					.getString(R.string.slot_txt_title2));

			findViewById(R.id.lyMultiple).setVisibility(View.VISIBLE);
		}

		// Clamped at 0, so the display never goes negative when the deduction exceeds the balance.
		tvBetGold.setText(StringUtil.getValueWithComma(Math.max(0,
				RoleMainPlayer.getInstance().getGolds()
						- deductGold)));// 扣除

		tvWonChip.setText("$" + StringUtil.getValueWithUnit(lWinCoins, "%.2"));
	}

	// 当前标题
	private void flushPropmtTitle() {
		// Free play uses a ratio of 1. Otherwise ratio3 is used, and an unloaded ratio3 (-1)
		// blanks the title. For example, a ratio3 of 5 passes 5 * 1000000 = 5000000 to the
		// formatter.
		int ratioValue = 1;
		if (!Constant.isFreePlay) {
			if (Constant.ratio3 == -1) {
				btnPromptTitle.setText(null);// 清空
				return;
			} else {
				ratioValue = Constant.ratio3;
			}
		}

		btnPromptTitle
				.setText(getContext().getString(
						R.string.slot_win_max,
						StringUtil.getValueWithUnit(
								ratioValue * 1000000L, "%.2")));
	}


	private void flushBetGold() {

		// nBetGold must be filled before a spin, or getSelectedBetGold returns -1 and pulls are
		// ignored.
		nBetGold[INDEX_BETGOLE0] = Constant.betGold1;
		nBetGold[INDEX_BETGOLE1] = Constant.betGold2;
		nBetGold[INDEX_BETGOLE2] = Constant.betGold3;
		TextView tvBetGoldOne = (TextView) findViewById(R.id.tvBetGoldOne);
		tvBetGoldOne.setText(String.valueOf(Constant.betGold1));

		TextView tvBetGoldTwo = (TextView) findViewById(R.id.tvBetGoldTwo);
		tvBetGoldTwo.setText(String.valueOf(Constant.betGold2));

		TextView tvBetGoldThree = (TextView) findViewById(R.id.tvBetGoldThree);
		tvBetGoldThree.setText(String.valueOf(Constant.betGold3));

		// Title
		TextView tvBetTitleOne = (TextView) findViewById(R.id.tvBetTitleOne);
		tvBetTitleOne.setText(getBetTitle(Constant.ratio1));

		TextView tvBetTitleTwo = (TextView) findViewById(R.id.tvBetTitleTwo);
		tvBetTitleTwo.setText(getBetTitle(Constant.ratio2));

		TextView tvBetTitleThree = (TextView) findViewById(R.id.tvBetTitleThree);
		tvBetTitleThree.setText(getBetTitle(Constant.ratio3));
	}

	/**
	 * The ratio is formatted with commas and followed by a suffix string, so a ratio of 1000 gives
	 * "1,000" plus the suffix.
	 */
	private String getBetTitle(int ratio) {
		StringBuilder sb = new StringBuilder();
		sb.append(StringUtil.getValueWithComma(ratio)).append(
				getContext().getString(R.string.slot_win_max3));
		return sb.toString();
	}

	/**
	 * Row index is the server's groupType and each row lists one symbol per reel; there are 26
	 * rows, 0..25, and -1 entries in the last two rows are filled at random by packRollResult.
	 */
	private final byte[][] arrayWinTable = { { 0, 0, 0 }, { 1, 1, 1 },
			{ 2, 2, 2 }, { 3, 3, 3 }, { 4, 4, 4 }, { 5, 5, 5 }, { 6, 6, 6 },
			{ 7, 7, 7 }, { 8, 8, 8 }, { 8, 4, 8 }, { 8, 5, 8 }, { 8, 6, 8 },
			{ 8, 7, 8 }, { 9, 9, 9 }, { 9, 4, 9 }, { 9, 5, 9 }, { 9, 6, 9 },
			{ 9, 7, 9 }, { 10, 10, 10 }, { 10, 4, 10 }, { 10, 5, 10 },
			{ 10, 6, 10 }, { 10, 7, 10 }, { 11, 11, 11 }, { 11, 11, -1 },
			{ 11, -1, -1 } };

	/**
	 * Copies the row and fills its -1 entries. Row 25 {11,-1,-1} draws reel 2 from any symbol
	 * except 11 and reel 3 from any symbol. Row 24 {11,11,-1} draws reel 3 from any symbol except
	 * 11, so the result cannot read as row 23 {11,11,11}.
	 */
	private byte[] packRollResult(int nCombIndex) {
		final int len = arrayWinTable[0].length;
		byte nResult[] = new byte[len];
		for (int i = 0; i < len; ++i)
			nResult[i] = arrayWinTable[nCombIndex][i];

		int nTableSize = arrayWinTable.length;
		if (nCombIndex == nTableSize - 1) {
			Random random = new Random();
			do {
				nResult[1] = (byte) (Math.abs(random.nextInt()) % ITEM_COUNT_SIZE);
			} while (nResult[1] == 11);

			nResult[2] = (byte) (Math.abs(random.nextInt()) % ITEM_COUNT_SIZE);
		} else if (nCombIndex == nTableSize - 2) {
			Random random = new Random();
			do {
				nResult[2] = (byte) (Math.abs(random.nextInt()) % ITEM_COUNT_SIZE);
			} while (nResult[2] == 11);
		}
		return nResult;
	}

	private void setViewBg(int id, int drawableId) {
		// An OutOfMemoryError while loading the background is printed and the view keeps its old
		// one.
		try {
			findViewById(id).setBackgroundResource(drawableId);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	private void flushGoldMultipleBg(byte curSelectedIndex) {
		// The selected bet button gets bg2 and the other two get the selector drawable, while the
		// lock index paints all three with bg3.
		if (curSelectedIndex == INDEX_BETGOLE0_LOCK) {
			setViewBg(R.id.lyGoldMultiple1,
					R.drawable.solt_multiple_bg3);

			setViewBg(R.id.lyGoldMultiple2,
					R.drawable.solt_multiple_bg3);

			setViewBg(R.id.lyGoldMultiple3,
					R.drawable.solt_multiple_bg3);

		} else if (curSelectedIndex == INDEX_BETGOLE0) {
			setViewBg(R.id.lyGoldMultiple1,
					R.drawable.solt_multiple_bg2);

			setViewBg(R.id.lyGoldMultiple2,
					R.drawable.solt_multiple_selector);

			setViewBg(R.id.lyGoldMultiple3,
					R.drawable.solt_multiple_selector);
		} else if (curSelectedIndex == INDEX_BETGOLE1) {
			setViewBg(R.id.lyGoldMultiple2,
					R.drawable.solt_multiple_bg2);
			setViewBg(R.id.lyGoldMultiple1,
					R.drawable.solt_multiple_selector);

			setViewBg(R.id.lyGoldMultiple3,
					R.drawable.solt_multiple_selector);
		} else if (curSelectedIndex == INDEX_BETGOLE2) {
			setViewBg(R.id.lyGoldMultiple3,
					R.drawable.solt_multiple_bg2);
			setViewBg(R.id.lyGoldMultiple1,
					R.drawable.solt_multiple_selector);

			setViewBg(R.id.lyGoldMultiple2,
					R.drawable.solt_multiple_selector);
		}
	}

	private int checkoutUserGold() {

		int rqBetGold;
		// Free play always stakes 0, so the gold check is skipped.
		if (Constant.isFreePlay) {
			rqBetGold = 0;
		} else {
			rqBetGold = getSelectedBetGold();
			if (-1 != rqBetGold
					&& RoleMainPlayer.getInstance().getGolds() < rqBetGold) {
				rqBetGold = LACK_OF_GOLD;
			}
		}

		return rqBetGold;
	}

	private int getSelectedBetGold() {
		// Returns -1 once onDismiss has nulled nBetGold or when the index is out of range.
		return (null == nBetGold || bCurSelected >= nBetGold.length ? -1
				: nBetGold[bCurSelected]);
	}

	private void resetTimeResult() {
		isResultSuccess = false;
		// Zeroed start times make each runnable record a fresh start on its first frame.
		lStartTimeOne = 0;
		lStartTimeTwo = 0;
		lStartTimeThree = 0;

		for (byte i = 0; i < nRollResult.length; i++) {
			nRollResult[i] = -1;
		}
	}

	/**
	 * Created lazily once and reused across spins; onDismiss removes them from the handler and
	 * nulls them.
	 */
	private Runnable runOne;
	private Runnable runTwo;
	private Runnable runThree;

	private long lStartTimeOne = 0;
	private long lStartTimeTwo = 0;
	private long lStartTimeThree = 0;
	private final int SCROLL_OFFSET_SPEEDUP = 10;

	private void startAutoScroll() {
		// Every reel is prepared before any runnable is posted.
		autoScrollOne.setScrollPrepare();
		autoScrollTwo.setScrollPrepare();
		autoScrollThree.setScrollPrepare();

		if (runOne == null) {
			runOne = new Runnable() {
				@Override
				public void run() {
					if (0 == lStartTimeOne) {
						lStartTimeOne = System.currentTimeMillis();
					}

					// Reel 1 spins for at least 2000 ms and until a result is in; it is then given
					// its target symbol and allowed to stop.
					if (System.currentTimeMillis() - lStartTimeOne > 2000
							&& isResultSuccess) {
						autoScrollOne.setResultVal(nRollResult[0]);
						autoScrollOne.setScrollFreeGear();
						autoScrollOne.setScrollingPerformedStop();
					} else
						autoScrollOne.setSpeedOff(SCROLL_OFFSET_SPEEDUP);
					autoScrollOne.flush();

					// The runnable reposts itself only while the reel scrolls, so the loop ends on
					// its own when the reel stops.
					if (autoScrollOne.isScrollingPerformed()) {
						if (null == handler)
							handler = new Handler();

						handler.post(this);
					}
				}
			};
		}

		if (runTwo == null) {
			runTwo = new Runnable() {

				@Override
				public void run() {
					// Reel 2 waits until reel 1 stops, records that time on the next frame, and
					// 300 ms later settles if a result is in; for example, reel 1 stopping at 2100
					// ms lets reel 2 settle from about 2400 ms.
					if (autoScrollOne.isStopScroll()) {

						if (0 == lStartTimeTwo) {
							lStartTimeTwo = System.currentTimeMillis();
						} else if (System.currentTimeMillis() - lStartTimeTwo > 300
								&& isResultSuccess) {
							autoScrollTwo.setResultVal(nRollResult[1]);
							autoScrollTwo.setScrollFreeGear();
							autoScrollTwo.setScrollingPerformedStop();
						}
					} else {
						autoScrollTwo.setSpeedOff(SCROLL_OFFSET_SPEEDUP);
					}
					autoScrollTwo.flush();

					if (autoScrollTwo.isScrollingPerformed()) {

						if (null == handler)
							handler = new Handler();

						handler.post(this);

					}
				}
			};
		}

		if (runThree == null) {
			runThree = new Runnable() {

				@Override
				public void run() {
					// Reel 3 follows the same timing relative to reel 2.
					if (autoScrollTwo.isStopScroll()) {
						if (0 == lStartTimeThree) {
							lStartTimeThree = System.currentTimeMillis();
						} else if (System.currentTimeMillis() - lStartTimeThree > 300
								&& isResultSuccess) {
							autoScrollThree.setResultVal(nRollResult[2]);
							autoScrollThree.setScrollFreeGear();
							autoScrollThree.setScrollingPerformedStop();
						}
					} else {
						autoScrollThree.setSpeedOff(SCROLL_OFFSET_SPEEDUP);
					}

					autoScrollThree.flush();

					if (autoScrollThree.isScrollingPerformed()) {
						if (null == handler)
							handler = new Handler();

						handler.post(this);
					}
				}
			};
		}

		// Each runnable's first frame is posted to the handler. While its reel keeps scrolling, it
		// posts itself to the handler for the next frame.
		handler.post(runOne);
		handler.post(runTwo);
		handler.post(runThree);

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// 释放内存
		try {
			// Removing the queued runnables here stops any reel animation still running after the
			// dialog closes.
			nBetGold = null;
			nRollResult = null;

			if (null != handler) {
				if (runOne != null) {
					handler.removeCallbacks(runOne);
					runOne = null;
				}

				if (runTwo != null) {
					handler.removeCallbacks(runTwo);
					runTwo = null;
				}

				if (runThree != null) {
					handler.removeCallbacks(runThree);
					runThree = null;
				}

				handler = null;
			}

		} catch (Exception e) {
			
		}
		activity = null;
		// Unregisters before notifying, so no slot reply reaches a closed dialog, and then reports
		// the free-play snapshot once.
		HandlerHome.getInstance().setOnReceiveSlotListener(null);
		if (listener != null) {
			listener.onSlotCloseed(thisTimeFree);
			thisTimeFree = false;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			// Dismiss is skipped when the activity is gone or finishing.
			if(activity != null && !activity.isFinishing()){
				dismiss();
			}
			break;
		case R.id.tvBetGold:
			// While a spin is running, the bet label does not open the mall.
			if (isLockedBet && listener != null) {
				listener.showDialogMall();
			}
			break;
		case R.id.lyGoldMultiple1:
			// Both the selected index and the highlights change, so the next pull stakes betGold1.
			bCurSelected = INDEX_BETGOLE0;
			flushGoldMultipleBg(INDEX_BETGOLE0);
			break;

		case R.id.lyGoldMultiple2:
			bCurSelected = INDEX_BETGOLE1;
			flushGoldMultipleBg(INDEX_BETGOLE1);
			break;

		case R.id.lyGoldMultiple3:
			bCurSelected = INDEX_BETGOLE2;
			flushGoldMultipleBg(INDEX_BETGOLE2);
			break;

		case R.id.btnPaytable:
			if (listener != null) {
				listener.showDialogRewardTable();
			}
			break;
		}
	}

}
