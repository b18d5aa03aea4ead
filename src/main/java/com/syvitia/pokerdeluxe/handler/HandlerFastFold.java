/*
 * Receives fast-fold room info from the server and hands the parsed message to one optional
 * listener, and queues the matching request through the shared MessageSender; a caller sets the
 * listener, calls requestFastFoldRoomInfo, and gets the reply through onFastFoldRoomInfo.
 */
package com.syvitia.pokerdeluxe.handler;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgRequestFastFoldRoomInfo;
import com.syvitia.pokerdeluxe.msg.MsgRespFastFoldRoomInfo;

public class HandlerFastFold extends MessageHandler {

    /**
     * Single listener; null means replies are parsed and dropped.
     */
    OnFastFoldRoomInfoListener listener;

    public void setListener(OnFastFoldRoomInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRegisterNetMessage() {
        // The string must stay equal to the handler method's name below.
        registerNetMessage((short) 8553, "onFastFoldRoomInfo");
    }

    @Override
    public void onRegisterLocalMessage() {

    }

    public interface OnFastFoldRoomInfoListener {
        public void onFastFoldRoomInfo(MsgRespFastFoldRoomInfo info);
    }

    public void onFastFoldRoomInfo(short mid, short len, byte[] content) {
        MsgRespFastFoldRoomInfo fastFoldRoomInfo = new MsgRespFastFoldRoomInfo(content);

        if (listener != null) {
            listener.onFastFoldRoomInfo(fastFoldRoomInfo);
        }
    }

    public void requestFastFoldRoomInfo() {
        MsgRequestFastFoldRoomInfo msg = new MsgRequestFastFoldRoomInfo();
        MessageSender.getInstance().addMessage(msg);
    }

}
