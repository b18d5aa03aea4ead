/*
 * Sends buy requests for gift shop items and receives the server's reply. requestBuyItem looks the
 * item up in GiftShopTemplate, so that template must already be initialized. It chooses gold or
 * chip payment and queues the message with MessageSender. Replies with message id 2082 are
 * registered to onRespBuyItem, which hands the raw bytes to MsgRespBuyItem.
 */
package com.syvitia.pokerdeluxe.modules.gift_shop;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgRequestBuyItem;
import com.syvitia.pokerdeluxe.msg.MsgRespBuyItem;

public class HandlerGiftShop extends MessageHandler {
    /**
     * Created eagerly when the class loads, so getInstance always returns the same object.
     */
    private static HandlerGiftShop instance = new HandlerGiftShop();

    @Override
    public void onRegisterNetMessage() {
        // Binds net message id 2082 to the method named by the string, which is onRespBuyItem
        // below.
        registerNetMessage((short) 2082, "onRespBuyItem");
    }

    @Override
    public void onRegisterLocalMessage() {

    }

    public static HandlerGiftShop getInstance() {
        return instance;
    }

    // RPC Interface
    public void requestBuyItem(int itemIdx, int destSeat) {
        // An id that is not in the template map sends nothing at all.
        GiftShopItemTemplate data = GiftShopTemplate.findGiftShopItemData(itemIdx);
        if (data != null) {
            MsgRequestBuyItem msg = new MsgRequestBuyItem();
            msg.userID = RoleMainPlayer.getInstance().getUserID();
            msg.itemType = itemIdx;

            // 4: pay with gold, 1: pay with chips
            if (data.golds > 0){
                msg.buyMethod = 4;
            }else{
                msg.buyMethod = 1;
            }

            // The seat is narrowed to a byte, so values above 127 wrap around.
            msg.destSeatId = (byte)destSeat;
            msg.cashCouponId = -1;

            MessageSender.getInstance().addMessage(msg);
        }
    }

    // RPC Handler
    public void onRespBuyItem(short msgid, short msgLen, byte[] msgData) {
        new MsgRespBuyItem(msgData);
    }

}
