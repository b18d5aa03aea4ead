/*
 * Handles the server's item, profile, MVP, purchase-notice and broadcast messages, and sends the
 * matching requests. Requests are queued on MessageSender. Each reply arrives as raw bytes in an
 * on* method, is parsed into its message class, and then updates PlayerItemMgr or RoleMainPlayer,
 * or is passed to the subscribed listeners. The item list comes as any number of 2078 chunks
 * closed by one 2079 message, so requestPlayItemList empties the item manager first, the chunks
 * rebuild it, and list listeners are told only at the end.
 */
package com.syvitia.pokerdeluxe.handler;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.player_item.PlayerItemMgr;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgBroadcast;
import com.syvitia.pokerdeluxe.msg.MsgNoticePurchase;
import com.syvitia.pokerdeluxe.msg.MsgNotifyUpdateItem;
import com.syvitia.pokerdeluxe.msg.MsgReceiveMvp;
import com.syvitia.pokerdeluxe.msg.MsgRequestCancelWeekTournamentTrinket;
import com.syvitia.pokerdeluxe.msg.MsgRequestPlayerItemList;
import com.syvitia.pokerdeluxe.msg.MsgRequestUseItem;
import com.syvitia.pokerdeluxe.msg.MsgRequestUserProfileInfo;
import com.syvitia.pokerdeluxe.msg.MsgRespMvp;
import com.syvitia.pokerdeluxe.msg.MsgRespPlayerItemList;
import com.syvitia.pokerdeluxe.msg.MsgRespUseItem;
import com.syvitia.pokerdeluxe.msg.MsgRespUserProfileInfo;
import com.syvitia.pokerdeluxe.msg.NetItemInfo;

import java.util.ArrayList;
import java.util.List;

public class HandlerPlayerItems extends MessageHandler {
	/**
	 * Eagerly created singleton; the handler and its listener lists are shared by every caller of
	 * getInstance.
	 */
	private static HandlerPlayerItems instance = new HandlerPlayerItems();
	/**
	 * Each list is filled only through its add method, which skips an equal listener, so a
	 * listener is called once per event however often it subscribes.
	 */
	private List<OnUseItemListener> ouiListeners = new ArrayList<OnUseItemListener>();
	private List<OnProfileInfoListener> opiListeners = new ArrayList<OnProfileInfoListener>();
	private List<OnReceiveItemListListener> orilListeners = new ArrayList<OnReceiveItemListListener>();
	private List<OnReceivePurchaseListener> purchaseListeners = new ArrayList<OnReceivePurchaseListener>();
	
	/**
	 * Set from the MVP notification in onReceiveMvp.
	 */
	private boolean showGuideToBuy = false;
	
	public static HandlerPlayerItems getInstance() {
		return instance;
	}
	
	@Override
	public void onRegisterNetMessage() {
		// 获取道具列表
		registerNetMessage((short) 2078, "onRespPlayerItemList");
		registerNetMessage((short) 2079, "onRespPlayerItemListEnd");
		// 道具更新
		registerNetMessage((short) 2099, "onNotifyUpdateItem");
		// 使用道具
		registerNetMessage((short) 2105, "onRespUseItem");
		// 查询个人信息
		registerNetMessage((short) 2191, "onRespUserProfileInfo");
		// MVP查询
		registerNetMessage((short) 2162, "onRespMvpInfo");
		// MVP通知
		registerNetMessage((short) 8516, "onReceiveMvp");
		// 提示消费
		registerNetMessage((short) 1151, "onReceivePurchase");
		// 广播
		registerNetMessage((short) 2094, "onBroadcast");
	}
	
	/**
	 * Broadcast notices go to the purchase listeners, so a purchase listener must also implement
	 * onBroadcast.
	 */
	public void onBroadcast(short type, short size, byte[] data) {
		MsgBroadcast msgBroadcast = new MsgBroadcast(data);
		if (purchaseListeners.size() > 0) {
			for (OnReceivePurchaseListener listener : purchaseListeners) {
				listener.onBroadcast(msgBroadcast.getNotice());
			}
		}
	}

	public void onRespMvpInfo(short type, short size, byte[] data) {
		MsgRespMvp msgRespMvp = new MsgRespMvp(data);
		// Only a capType of 1 marks the player as MVP; any other value clears the flag.
		RoleMainPlayer.getInstance().setMVP(msgRespMvp.capType == 1);
	}
	
	public void onReceiveMvp(short type, short size, byte[] data) {
		MsgReceiveMvp msgRespMvp = new MsgReceiveMvp(data);
		showGuideToBuy = msgRespMvp.isMvp();
	}
	
	public void onReceivePurchase(short type, short size, byte[] data) {
		MsgNoticePurchase noticePurchase = new MsgNoticePurchase(data);
		if (purchaseListeners.size() > 0) {
			for (OnReceivePurchaseListener listener : purchaseListeners) {
				listener.onReceivePurchase(noticePurchase);
			}
		}
	}

	@Override
	public void onRegisterLocalMessage() {
	}
	
	/**
	 * 获取道具列表时的消息
	 * @param type
	 * @param size
	 * @param data
	 */
	public void onRespPlayerItemList(short type, short size, byte[] data) {
		MsgRespPlayerItemList rpil = new MsgRespPlayerItemList(data);
		// Loops to itemCount rather than the array length, so only the entries the message reports
		// are used.
		for (int i = 0; i < rpil.itemCount; ++i) {
			// Adds or replaces one item per entry; because the manager was cleared when the list
			// was requested, the chunks together rebuild the whole list.
			PlayerItemMgr.getInstance().updateItem(rpil.items[i]);
		}
	}
	
	/**
	 * 获取到道具列表数据后
	 * @param type
	 * @param size
	 * @param data
	 */
	public void onRespPlayerItemListEnd(short type, short size, byte[] data) {
		// Fired once per list, after every chunk has been stored, so listeners see the complete
		// item set.
		for (OnReceiveItemListListener listener : orilListeners) {
			listener.onReceiveItemList();
		}
	}
	
	/**
	 * 获取个人信息的回复消息
	 * @param type
	 * @param size
	 * @param data
	 */
	public void onRespUserProfileInfo(short type, short size, byte[] data) {
		MsgRespUserProfileInfo rupi = new MsgRespUserProfileInfo(data);
		for (OnProfileInfoListener listener : opiListeners) {
			listener.onReceiveProfileInfo(rupi);
		}
	}
	
	/**
	 * 道具更新后的消息
	 * @param type
	 * @param size
	 * @param data
	 */
	public void onNotifyUpdateItem(short type, short size, byte[] data) {
		MsgNotifyUpdateItem nui = new MsgNotifyUpdateItem(data);
		
		// Delete is checked first. Add and update both store the item, and a message with none of
		// the three flags changes nothing.
		if (nui.isDelete()) {
			PlayerItemMgr.getInstance().removeItem(nui.item.itemID);
		} else if(nui.isAdd()) {
			PlayerItemMgr.getInstance().updateItem(nui.item);
		} else if(nui.isUpdate()) {
			PlayerItemMgr.getInstance().updateItem(nui.item);
		}
	}
	
	/**
	 * 使用道具后的消息
	 * @param type
	 * @param size
	 * @param data
	 */
	public void onRespUseItem(short type, short size, byte[] data) {
		MsgRespUseItem rui = new MsgRespUseItem(data);
		
		// When useTicket returns true, the item was a week-tournament ticket handled there, and
		// neither player state nor use-item listeners are touched here.
		if (!HandlerWeekTournament.getInstance().useTicket(rui.getItemId())) {// 周赛门票
			// The item may be missing from the manager; then no trinket is set and listeners get
			// the plain onUseItem.
			NetItemInfo itemInfo = PlayerItemMgr.getInstance().findItemById(rui.getItemId());
			if (itemInfo != null) {
				// Week-tournament trinkets have their own slot on the player; every other used
				// item sets the normal trinket.
				if (HandlerWeekTournament.getInstance().isWeekTournamentTrinketId(itemInfo.itemType)) {
					RoleMainPlayer.getInstance().updateWeekTournamentTrinket(itemInfo.itemType);
				} else {
					RoleMainPlayer.getInstance().updateTrinket(itemInfo.itemType);
				}
			}
			
			for (OnUseItemListener listener : ouiListeners) {
				// Each listener gets exactly one of the two callbacks, chosen by the same
				// week-tournament check as above.
				if (itemInfo != null && HandlerWeekTournament.getInstance().isWeekTournamentTrinketId(itemInfo.itemType)) {
					listener.onUseWeekTournamentTrinket();
				} else {
					listener.onUseItem();
				}
			}
		}
	}
	
	/**
	 * 请求个人信息
	 */
	public void requestProfileInfo() {
		MsgRequestUserProfileInfo mrup = new MsgRequestUserProfileInfo();
		MessageSender.getInstance().addMessage(mrup);
	}
	
	/**
	 * 请求道具列表
	 */
	public void requestPlayItemList() {
		// Cleared before sending so items left from an earlier list do not survive the refill by
		// the reply chunks.
		PlayerItemMgr.getInstance().clear();
		MsgRequestPlayerItemList mrpi = new MsgRequestPlayerItemList();
		mrpi.userID = RoleMainPlayer.getInstance().getUserID();
		MessageSender.getInstance().addMessage(mrpi);
	}
	
	/**
	 * 请求使用道具
	 * @param itemID
	 */
	public void requestUseItem(long itemID) {
		MsgRequestUseItem rui = new MsgRequestUseItem();
		rui.userID = RoleMainPlayer.getInstance().getUserID();
		rui.itemID = itemID;
		MessageSender.getInstance().addMessage(rui);
	}
	
	public void requestCancelWeekTournamentTrinket(int itemType) {
		// The cancel request is keyed by item type, unlike use requests, which carry a single item
		// ID.
		MsgRequestCancelWeekTournamentTrinket msgRequestCancelWeekTournamentTrinket = new MsgRequestCancelWeekTournamentTrinket(itemType);
		MessageSender.getInstance().addMessage(msgRequestCancelWeekTournamentTrinket);
	}
	
	public void addOnUseItemListener(OnUseItemListener listener) {
		if (! ouiListeners.contains(listener)) {
			ouiListeners.add(listener);
		}
	}
	
	public void addOnPurchaseListener(OnReceivePurchaseListener listener) {
		if (!purchaseListeners.contains(listener)) {
			purchaseListeners.add(listener);
		}
	}
	
	public void removeOnUseItemListener(OnUseItemListener listener) {
		ouiListeners.remove(listener);
	}
	
	public void removeOnPurchaseListener(OnReceivePurchaseListener listener) {
		purchaseListeners.remove(listener);
	}
	
	public void addOnProfileInfoListener(OnProfileInfoListener listener) {
		if (! opiListeners.contains(listener)) {
			opiListeners.add(listener);
		}
	}
	
	public void removeOnProfileInfoListener(OnProfileInfoListener listener) {
		opiListeners.remove(listener);
	}
	
	public void addOnReceiveItemListListener(OnReceiveItemListListener listener) {
		if (! orilListeners.contains(listener)) {
			orilListeners.add(listener);
		}
	}
	
	public void removeOnReceiveItemListListener(OnReceiveItemListListener listener) {
		orilListeners.remove(listener);
	}

	public interface OnUseItemListener {
		void onUseItem();
		void onUseWeekTournamentTrinket();
	} 
	
	public interface OnProfileInfoListener {
		void onReceiveProfileInfo(MsgRespUserProfileInfo userProfileInfo);
	}
	
	public interface OnReceiveItemListListener {
		void onReceiveItemList();
	}
	
	public interface OnReceivePurchaseListener {
		void onReceivePurchase(MsgNoticePurchase msgNoticePurchase);
		void onBroadcast(String notice);
	}
}
