/*
 * Singleton network handler for week-tournament rooms and per-friend invite-button cooldowns. It
 * forwards room broadcasts to registered listeners and friend invitations to a single listener,
 * and it caches the latest room broadcast. From the moment the instance is created, it sends a
 * seat-info refresh request every ten seconds on the main thread. Each cooldown is keyed by its
 * button's Long tag, so it outlives the button being rebound or released, and it stays in
 * sendingBtnCutdownList until it finishes.
 */
package com.syvitia.pokerdeluxe.modules.week_tournament_invite;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.PokerCountDownTimer;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgCastEnterWeekRoom;
import com.syvitia.pokerdeluxe.msg.MsgInviteFriendEnterWeekTournamentRoom;
import com.syvitia.pokerdeluxe.msg.MsgRefreshWeekRoomSeatInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekTournamentInviteMgr extends MessageHandler {
	private static WeekTournamentInviteMgr mInstance;
	private List<WeekTournamentRoomInfoListener> mListener = new ArrayList<WeekTournamentRoomInfoListener>();
	/**
	 * Latest room broadcast, kept so that code registering after it arrived can still read it;
	 * null until the first one.
	 */
	MsgCastEnterWeekRoom mLastMsgCastEnterWeekRoom;
	private FriendInviteWeekTournamentRoomListener friendInviteWeekTournamentRoomListener;

	/**
	 * Each run sends one request and schedules the next. This class never removes the callback.
	 */
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			
			refreshWeekRoomSeatInfo();
		
		}
	};
	
	/**
	 * Ignores a listener that is already registered, so each one is notified once per broadcast.
	 */
	public void addListener(WeekTournamentRoomInfoListener listener) {
		if (mListener != null && !mListener.contains(listener)) {
			mListener.add(listener);
		}
	}

	public void setFriendInviteWeekTournamentRoomListener(
			FriendInviteWeekTournamentRoomListener friendInviteWeekTournamentRoomListener) {
		this.friendInviteWeekTournamentRoomListener = friendInviteWeekTournamentRoomListener;
	}

	public void removeListener(WeekTournamentRoomInfoListener listener) {
		if (mListener != null && mListener.size() > 0
				&& mListener.contains(listener)) {
			mListener.remove(listener);
		}
	}
	
	/**
	 * Field initializers, including mHandler declared further down, run before this body, so
	 * init() can post to it.
	 */
	private WeekTournamentInviteMgr() {
		init();
	}

	private static final int CUTDOWN_SECOND = 1 * 60 * 1000;
	private Map<Long, SendCountDown> sendingBtnCutdownList = new HashMap<Long, SendCountDown>();

	/**
	 * Drives the cooldown of one invite button. The button field may be swapped or cleared while
	 * the timer runs, and every view update checks it for null.
	 */
	static class SendCountDown extends PokerCountDownTimer {

		private Button button;

		private Long btnKey;

		public SendCountDown(Button button) {
			super(CUTDOWN_SECOND);
			this.button = button;
			// The key is read once here, so the button's tag must be a Long, and later rebinding
			// does not change which map entry is removed.
			btnKey = (Long) button.getTag();
			setListener();
		}

		public void setListener() {
			setListener(new CountDownListener() {

				@Override
				public void onCountDownFinish(PokerCountDownTimer timer) {
					if (button != null) {
						button.setText(R.string.btn_invite);
						button.setTextSize(17.0F);
						button.setBackgroundResource(R.drawable.btn_green);
					}

					// Drops this countdown's entry so that the next invite for the same key starts
					// a fresh one.
					getmInstance().onCountDownFinish(btnKey);

				}

			});

		}

		@Override
		public void onOneSecondTick(int hours, int minute, int second, int millisecond) {
			if (button != null) {
				button.setText(MyApplication.getInstance().getString(
						R.string.cutdown_finish, second));
			}
		}

		public void startCutdown() {
			if (button != null) {
				button.setTextSize(14.0F);
				button.setBackgroundResource(0);
			}
			start();

		}

		public void updateView(Button button) {
			this.button = button;
		}

		public void freeView() {
			this.button = null;
		}

	}

	public static WeekTournamentInviteMgr getmInstance() {
		if (mInstance == null) {
			mInstance = new WeekTournamentInviteMgr();
		}
		return mInstance;
	}

	@Override
	public void onRegisterNetMessage() {
		// Ties message types 8601 and 8602 to the handler methods named by the strings, which take
		// the raw type, size and payload.
		registerNetMessage((short) 8601,
				"onCastEnterWeekRoom");
		registerNetMessage((short) 8602,
				"onFriendInviteWeekTournamentRoom");
	}

	@Override
	public void onRegisterLocalMessage() {
	}

	public void onFriendInviteWeekTournamentRoom(short type, short size,
			byte[] data) {
		MsgInviteFriendEnterWeekTournamentRoom msg = new MsgInviteFriendEnterWeekTournamentRoom(
				data);
		if (friendInviteWeekTournamentRoomListener != null) {
			friendInviteWeekTournamentRoomListener
					.onFriendInviteWeekTournamentRoom(msg);
		}
	}

	public void onCastEnterWeekRoom(short type, short size, byte[] data) {
		MsgCastEnterWeekRoom msg = new MsgCastEnterWeekRoom(data);
		mLastMsgCastEnterWeekRoom = msg;
		if (mListener != null && mListener.size() > 0) {
			for (WeekTournamentRoomInfoListener listener : mListener) {
				listener.onWeekTournamentRoomInfo(msg);
			}
		}
	}

	public MsgCastEnterWeekRoom getLastMsgCastEnterWeekRoom() {
		return mLastMsgCastEnterWeekRoom;
	}

	private SendCountDown getCountDown(Long fd) {
		return sendingBtnCutdownList.get(fd);
	}

	private void onCountDownFinish(Long fd) {
		SendCountDown scd = getmInstance().getCountDown(fd);
		if (scd != null) {
			sendingBtnCutdownList.remove(fd);
		}
	}

	/**
	 * For a button being bound to a key, shows the cooldown style and attaches the button to the
	 * running countdown if one exists; otherwise it restores the green invite style.
	 */
	public void updateSendingCountDown(Button btnInvite) {
		Long fd = (Long) (btnInvite.getTag());
		SendCountDown scd = sendingBtnCutdownList.get(fd);
		if (scd != null) {
			btnInvite.setTextSize(14.0F);
			btnInvite.setBackgroundResource(0);
			scd.updateView(btnInvite);

		} else {
			btnInvite.setText(R.string.btn_invite);
			btnInvite.setTextSize(17.0F);
			btnInvite.setBackgroundResource(R.drawable.btn_green);
		}
	}

	/**
	 * Starts at most one countdown per key. A second call while it runs only rebinds the button,
	 * so the remaining time is not reset.
	 */
	public void addSendingCountDown(Button button) {
		Long fd = (Long) button.getTag();
		SendCountDown cutDown = sendingBtnCutdownList.get(fd);
		if (cutDown == null) {
			cutDown = new SendCountDown(button);
			sendingBtnCutdownList.put(fd, cutDown);
			cutDown.startCutdown();

		} else {
			cutDown.updateView(button);
		}
	}

	/**
	 * Detaches the button so ticks stop writing to it. The countdown keeps running, and its entry
	 * is removed when it finishes.
	 */
	public void freeView(Long fd) {
		SendCountDown scd = getCountDown(fd);
		if (scd != null) {
			scd.freeView();
		}
	}
	
	private void refreshWeekRoomSeatInfo() {
		MessageSender.getInstance()
		.addMessage(
				new MsgRefreshWeekRoomSeatInfo());
		delayRefreshWeekRoomSeatInfo();
	}
	
	

	
	public void init(){
		delayRefreshWeekRoomSeatInfo();
	
	}
	
	
	private   void delayRefreshWeekRoomSeatInfo(){
		mHandler.postDelayed(mRunnable,10000L);
	
	}
	
	Handler mHandler = new Handler(Looper.getMainLooper());

	public interface WeekTournamentRoomInfoListener {
		public void onWeekTournamentRoomInfo(MsgCastEnterWeekRoom msg);
	}

	public interface FriendInviteWeekTournamentRoomListener {
		public void onFriendInviteWeekTournamentRoom(
				MsgInviteFriendEnterWeekTournamentRoom msg);
	}
}
