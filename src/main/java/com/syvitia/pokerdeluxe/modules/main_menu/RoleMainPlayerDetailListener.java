/*
 * Receives the result of the vendor user-detail request started by RoleMainPlayer.updateInfo and
 * applies it to the shared RoleMainPlayer. It then posts a local refresh message and queues the
 * nickname for sending to the server.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.msg.MessageMgr;
import com.syvitia.pokerdeluxe.msg.MsgSendUserDetail;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalUpdateRoleMainPlayerInfo;

class RoleMainPlayerDetailListener implements VendorUserAccountsMgr.OnUserDetailListener {

    @Override
    public void onGetUserDetailFailed(int errCode) {
        // Do nothing.
    }

    @Override
    public void onGetUserDetail(long userId, Bitmap bmpPortrait, String strNickName) {
        PlayerInfo pi = RoleMainPlayer.getInstance();
        // A null portrait keeps the current one, but the nickname is set and sent even when it is
        // null.
        if (bmpPortrait != null) {
            pi.setVendorPortrait(bmpPortrait);
        }
        pi.setVendorName(strNickName);
        MsgLocalUpdateRoleMainPlayerInfo msg = new MsgLocalUpdateRoleMainPlayerInfo();
        MessageMgr.getInstance().sendLocalMessage(msg);
        
        MsgSendUserDetail msgSend = new MsgSendUserDetail(strNickName);
        MessageSender.getInstance().addMessage(msgSend);
        
    }

    @Override
    public boolean needGetPortrait() {
        return true;
    }
    
}
