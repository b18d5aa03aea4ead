/*
 * Builds item-purchase requests from gift shop template data and sends them through MessageSender,
 * then parses the purchase reply and reports success or failure to every registered listener. One
 * shared instance holds the listener list, so listeners added through getInstance receive each
 * reply.
 */
package com.syvitia.pokerdeluxe.handler;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.modules.gift_shop.GiftShopItemTemplate;
import com.syvitia.pokerdeluxe.modules.gift_shop.GiftShopTemplate;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgRequestBuyItem;
import com.syvitia.pokerdeluxe.msg.MsgRespBuyItem;

import java.util.ArrayList;
import java.util.List;

public class HandlerGiftShop extends MessageHandler {

    /**
     * 单例
     **/
    private static HandlerGiftShop instance = new HandlerGiftShop();

    /**
     * 监听器列表
     **/
    private List<OnRespBuyItemListener> listeners = new ArrayList<>();

    @Override
    public void onRegisterNetMessage() {
        registerNetMessage((short) 2082, "onRespBuyItem");
    }

    @Override
    public void onRegisterLocalMessage() {

    }

    public static HandlerGiftShop getInstance() {
        return instance;
    }

    /**
     * Does nothing when type has no gift shop template, so no request is sent and no listener
     * hears back.
     */
    public void requestBuyItem(int type, int seatid) {
        GiftShopItemTemplate data = GiftShopTemplate.findGiftShopItemData(type);
        if (data != null) {
            MsgRequestBuyItem requestBuyItem = new MsgRequestBuyItem();
            requestBuyItem.userID = RoleMainPlayer.getInstance().getUserID();
            requestBuyItem.itemType = type;
            // Payment method follows the template price: golds 500 gives buyMethod 4, while golds
            // 0 or less gives 1.
            if (data.golds > 0) {
                requestBuyItem.buyMethod = 4;
            } else {
                requestBuyItem.buyMethod = 1;
            }
            // Narrowed to a byte, so seatid must fit in -128..127.
            requestBuyItem.destSeatId = (byte) seatid;
            requestBuyItem.cashCouponId = -1;
            MessageSender.getInstance().addMessage(requestBuyItem);
        }
    }

    /**
     * 收到购买道具回应
     */
    public void onRespBuyItem(short mid, short stype, byte[] content) {
        MsgRespBuyItem respBuyItem = new MsgRespBuyItem(content);
        for (OnRespBuyItemListener l : listeners) {
            // A reply with itemType -1 counts as failure; any other value counts as success.
            l.onRespBuyItem(respBuyItem.itemType != -1);
        }
    }

    /**
     * 增加监听器
     */
    public void addOnRespBuyItemListener(OnRespBuyItemListener l) {
        // Skips a listener already present, so each one is notified once per reply.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    /**
     * 删除监听器
     */
    public void removeOnRespBuyItemListener(OnRespBuyItemListener l) {
        listeners.remove(l);
    }

    /**
     * 收到购买道具的消息
     */
    public interface OnRespBuyItemListener {
        public void onRespBuyItem(boolean success);
    }

}
