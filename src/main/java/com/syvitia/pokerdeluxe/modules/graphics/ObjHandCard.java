/*
 * Animates one dealt hand card, showing its back while it moves and keeping the real face in its
 * own field. runAction starts a deal action whose position, scale and rotation callbacks drive the
 * inherited card state. A sub-action end with id ACT_STILL plays a flip sound. The overall end
 * passes the face, seat and card index to the listener before clear. forceFinish delivers the same
 * callback at once, and the package-level data pair lets another instance take over a deal in
 * progress.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.SoundMgr;
import com.syvitia.pokerdeluxe.util.CardUtil;

public class ObjHandCard extends ObjCard implements OnActionListener {
	public static final int ACT_STILL = 1000;

	private int cardID;
	private ActionBase action;
	private OnHandCardListener listener;

	private int sendSeatIndex;
	private int sendCardIndex;

	public ObjHandCard() {
		this.cardID = CardUtil.INVISIBLE_CARD;
		this.action = null;

		this.listener = null;
		this.sendSeatIndex = -1;
		this.sendCardIndex = 0;
	}

	@Override
	public int getCardID() {
		return cardID;
	}

	@Override
	public void setCardID(int face) {
		// The parent always gets the back card, so the face stays hidden while this object draws;
		// getCardID is overridden to return the stored face.
		super.setCardID(CardUtil.BACK_CARD);
		this.cardID = face;
	}

	@Override
	public void doUpdate(float delta) {
		if (this.action != null) {
			this.action.doUpdate(delta);
		}
	}

	public void runAction(ActionBase action) {
		this.action = action;
		if (this.action != null) {
			this.action.setOnActionListener(this);
			this.action.start();
		}
	}

	public boolean isSendingCard() {
		// Unlike isRunningAction, this also requires the attached action to report that it is
		// still running.
		return (this.action != null && this.action.isRunning());
	}

	public void clear() {
		this.action = null;
		this.listener = null;
		super.setCardID(CardUtil.INVISIBLE_CARD);
		this.cardID = CardUtil.INVISIBLE_CARD;
	}

	public void setOnHandCardListener(OnHandCardListener listener) {
		this.listener = listener;
	}

	public int getSendSeatIndex() {
		return sendSeatIndex;
	}

	public void setSendSeatIndex(int index) {
		this.sendSeatIndex = index;
	}

	public int getSendCardIndex() {
		return sendCardIndex;
	}

	public void setSendCardIndex(int index) {
		this.sendCardIndex = index;
	}

	public boolean isRunningAction() {
		return action != null;
	}

	@Override
	public void onActionState(int id, ACTION_STATE status) {
		switch (status) {
		case AS_POSITION_CHANGED:
			setPosition(this.action.getPosition());
			break;
		case AS_SCALE_CHANGED:
			setScale(this.action.getScale());
			break;
		case AS_ROTATION_CHANGED:
			setRotation(this.action.getRotation());
			break;
		case AS_SUBACT_END: {
			// 发牌音效
			if (id == ACT_STILL) {
				SoundMgr.getInstance().playSoundEffect(R.raw.card_flipping);
			}
		}
			break;
		case AS_END: {
			// 回调
			if (this.listener != null) {
				// The listener is read before clear, which nulls it and resets the card to
				// invisible.
				this.listener.onGetHandCard(getCardID(), this.sendSeatIndex, this.sendCardIndex);

			}

			clear();
		}
			break;
		default:
			break;
		}
	}

	// 强制完成发牌动画效果
	public void forceFinish() {
		if (this.listener != null) {
			this.listener.onGetHandCard(getCardID(), this.sendSeatIndex, this.sendCardIndex);

		}

		clear();
	}

	HandCardData getHandCardData() {
		HandCardData data = new HandCardData();
		data.cardID = cardID;
		data.action = action;
		data.listener = listener;
		data.sendSeatIndex = sendSeatIndex;
		data.sendCardIndex = sendCardIndex;

		return data;
	}

	void setHandCardData(HandCardData data) {
		cardID = data.cardID;
		action = data.action;
		if (action != null) {
			// Registers this instance as the listener so the transferred action reports here and
			// not to the object it came from; the action is not restarted.
			action.setOnActionListener(this);
		}
		listener = data.listener;
		sendSeatIndex = data.sendSeatIndex;
		sendCardIndex = data.sendCardIndex;
	}

	class HandCardData {
		private int cardID;
		private ActionBase action;
		private OnHandCardListener listener;
		private int sendSeatIndex;
		private int sendCardIndex;
	}
}
