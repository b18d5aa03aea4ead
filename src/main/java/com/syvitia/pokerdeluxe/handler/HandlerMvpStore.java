/*
 * Requests MVP store data and handles the replies. Request methods clear MvpStoreMgr's cached
 * lists and queue request messages, and response handlers fill MvpStoreMgr and notify
 * OnRespMvpListeners. Goods and purchase records arrive one entry per message, so listeners are
 * told only on a marking entry: idx 1 for goods, a count of 0 or less for purchases. Message 8200
 * is switched by registerMsg and unRegisterMsg between this handler's coupon list and
 * HandlerWeekTournament's ticket list.
 */
package com.syvitia.pokerdeluxe.handler;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.mvp_store.MvpGoodsInfo;
import com.syvitia.pokerdeluxe.modules.mvp_store.MvpStoreMgr;
import com.syvitia.pokerdeluxe.modules.mvp_store.MvpStoreTemplate;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgCouponList;
import com.syvitia.pokerdeluxe.msg.MsgRequestBuyMvpProps;
import com.syvitia.pokerdeluxe.msg.MsgRequestMvpGoodsList;
import com.syvitia.pokerdeluxe.msg.MsgRequestPlayerItemList;
import com.syvitia.pokerdeluxe.msg.MsgRequestPurchaseRecord;
import com.syvitia.pokerdeluxe.msg.MsgRequestScore;
import com.syvitia.pokerdeluxe.msg.MsgRequestUseItem;
import com.syvitia.pokerdeluxe.msg.MsgRespBuyCoupon;
import com.syvitia.pokerdeluxe.msg.MsgRespBuyMvpProps;
import com.syvitia.pokerdeluxe.msg.MsgRespMvpGoodsList;
import com.syvitia.pokerdeluxe.msg.MsgRespPurchaseRecord;
import com.syvitia.pokerdeluxe.msg.MsgRespUseItemScore;
import com.syvitia.pokerdeluxe.msg.MsgUseMvpGoodsResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面,礼品商城的消息处理
 *
 */
public class HandlerMvpStore extends MessageHandler {
	private static HandlerMvpStore instance = new HandlerMvpStore();

	public static HandlerMvpStore getInstance() {
		return instance;
	}

	private List<OnRespMvpListener> listeners = new ArrayList<>();

	@Override
	public void onRegisterNetMessage() {
		registerNetMessage((short) 8417, "onRespMvpGoodsList");// 获取MVP道具信息
		registerNetMessage((short) 8425, "onRespMvpPurcharseList");// MVP购买记录
		registerNetMessage((short) 8415, "onRespBuyMvpProps");// 购买道具返回
		registerNetMessage((short) 8419, "onRespUseMvpProps");// 使用道具返回
		registerNetMessage((short) 8490, "onRespBuyCoupon");// 购买积分返回
		registerNetMessage((short) 8434, "onRespCouponScore");// 获取优惠券积分返回
		// Both ids go to the same score handler.
		registerNetMessage((short) 8438, "onRespCouponScore");// 获取优惠券积分返回
	}
	
	/**
	 * Message 8200 reaches onRespCouponList only while this registration is in effect.
	 */
	public void registerMsg() {
		registerNetMessage((short) 8200, "onRespCouponList");
	}

	public void unRegisterMsg() {
		// Hands 8200 back to HandlerWeekTournament; it re-registers the tournament handler even if
		// registerMsg was never called.
		unRegisterNetMessage((short) 8200);
		HandlerWeekTournament.getInstance().registerNetMessage((short) 8200, "onRespTicketList");
	}

	@Override
	public void onRegisterLocalMessage() {
	}

	/**
	 * The method name is spelled addOnRespMvpistener, and callers must use that spelling.
	 */
	public void addOnRespMvpistener(OnRespMvpListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeOnRespMvpListener(OnRespMvpListener l) {
		listeners.remove(l);
	}

	public interface OnRespMvpListener {
		public void onPurchaseRecordUpdate();

		public void onGoodsListUpdate();

		public void onUseItemResponse(int itemType, int score, int result);
		
		public void onBuyItemResponse(int itemType, int count, int result);

        public void onBuyCouponResponse(long szIGGID, int score, byte result);
	}

	/**
	 * 请求购买mvp道具
	 * @param itemType  道具ID
	 * @param count  道具数量
	 */
	public void requestBuyMvpItem(int itemType, int count){
		MsgRequestBuyMvpProps rbmp = new MsgRequestBuyMvpProps(itemType, count);
		MessageSender.getInstance().addMessage(rbmp);
	}

    /**
     * 请求获取积分
     */
    public void requestCouponScore(){
        MsgRequestScore mrs = new MsgRequestScore(RoleMainPlayer.getInstance().getUserID());
        MessageSender.getInstance().addMessage(mrs);
    }
	
	/**
	 * 请求优惠券道具列表
	 */
	public void requestCouponItem() {
		MsgRequestPlayerItemList itemList = new MsgRequestPlayerItemList();
		itemList.userID = RoleMainPlayer.getInstance().getUserID();
		// Asks only for items whose type is 4001.
		itemList.itemType = 4001;
		MessageSender.getInstance().addMessage(itemList);
	}

	/**
	 * 使用优惠券
	 * @param itemId
	 */
	public void requestUseCoupon(long itemId) {
		MsgRequestUseItem msgRequestUseItem = new MsgRequestUseItem();
		msgRequestUseItem.userID = RoleMainPlayer.getInstance().getUserID();
		msgRequestUseItem.itemID = itemId;
		MessageSender.getInstance().addMessage(msgRequestUseItem);
	}
	
	/**
	 * 战利品列表
	 */
	public void requestMyGoodList() {
		// Score and item requests are queued first. The goods list is then cleared before its
		// request, so new entries are not appended to old ones.
		requestCouponScore();
		requestCouponItem();
		MvpStoreMgr.getInstance().clearGoodsList();
		MsgRequestMvpGoodsList mvgl = new MsgRequestMvpGoodsList();
		MessageSender.getInstance().addMessage(mvgl);
	}

	/**
	 * 购买記錄請求
	 */
	public void requestPurchaseRecordList() {
		MvpStoreMgr.getInstance().clearPurchaseList();
		MsgRequestPurchaseRecord mrpr = new MsgRequestPurchaseRecord();
		MessageSender.getInstance().addMessage(mrpr);
	}
	
	/**
	 *  个人战利品列表返回
	 */
	public void onRespMvpGoodsList(short handlerId, short msgId, byte[] messageBuffer) {
		MsgRespMvpGoodsList mrmgl = new MsgRespMvpGoodsList(messageBuffer);
		// An entry whose type has no store template is dropped. If that entry carries idx 1,
		// listeners are not notified.
		if (MvpStoreTemplate.findMvpStoreItemData(mrmgl.mType) != null) {// 道具ID是否存在
			MvpStoreMgr.getInstance().addGoods(new MvpGoodsInfo(mrmgl.mType, mrmgl.count, mrmgl.clasz == 1));
			if (mrmgl.idx == 1)
				for (OnRespMvpListener l : listeners) {
					l.onGoodsListUpdate();
				}
		}

	}

	/**
	 *  优惠券列表返回
	 */
	public void onRespCouponList(short handlerId, short msgId, byte[] messageBuffer) {
		MsgCouponList msgCouponList = new MsgCouponList(messageBuffer);
		// Only the first coupon is used, and only if one exists; an empty list does nothing.
		if (msgCouponList.items.size() > 0) {
			requestUseCoupon(msgCouponList.items.get(0).itemID);
		}

	}
	
	/**
	 *  购买记录请求返回
	 */
	public void onRespMvpPurcharseList(short handlerId, short msgId, byte[] messageBuffer) {
		MsgRespPurchaseRecord mrpr = new MsgRespPurchaseRecord(messageBuffer);
		if (mrpr.count > 0) {
			// Type and count are narrowed to short for MvpGoodsInfo, and a positive count is
			// stored without notifying anyone.
			MvpStoreMgr.getInstance().addPurchaseRecord(
					new MvpGoodsInfo((short) mrpr.mType, (short) mrpr.count, mrpr.timeStamp));
		} else {
			for (OnRespMvpListener l : listeners) {
				l.onPurchaseRecordUpdate();
			}
		}
	}
	

	/**
	 *  请求购买道具返回
	 */
	public void onRespBuyMvpProps(short handlerId, short msgId, byte[] messageBuffer) {
		MsgRespBuyMvpProps mrbmp = new MsgRespBuyMvpProps(messageBuffer);
		for (OnRespMvpListener l : listeners) {
			l.onBuyItemResponse(mrbmp.mType, mrbmp.count, mrbmp.result);
		}
	}

	/**
	 *  使用道具返回
	 */
	public void onRespUseMvpProps(short handlerId, short msgId, byte[] messageBuffer) {
		MsgUseMvpGoodsResp mumgr = new MsgUseMvpGoodsResp(messageBuffer);
		for (OnRespMvpListener l : listeners) {
			l.onUseItemResponse(mumgr.mType, mumgr.count, mumgr.result);
		}
	}
	
	/**
	 *  购买积分返回
	 */
	public void onRespBuyCoupon(short handlerId, short msgId, byte[] messageBuffer) {
		MsgRespBuyCoupon mrbc = new MsgRespBuyCoupon(messageBuffer);
		for (OnRespMvpListener l : listeners) {
			// integration is passed as the szIGGID argument of the callback.
			l.onBuyCouponResponse(mrbc.integration, mrbc.count, mrbc.result);
		}
	}

    /**
     *  获取积分返回
     */
    public void onRespCouponScore(short handlerId, short msgId, byte[] messageBuffer) {
        MsgRespUseItemScore mrbc = new MsgRespUseItemScore(messageBuffer);
		// The score is narrowed to int, and listeners are told through onGoodsListUpdate because
		// there is no separate score callback.
		MvpStoreMgr.getInstance().setCouponScroe((int) mrbc.score);
        for (OnRespMvpListener l : listeners) {
            l.onGoodsListUpdate();
        }
    }
}
