/*
 * Receives vendor profile replies for room players and copies the portrait and nickname into the
 * matching PlayerInfo. It then posts a seat-update message and passes the same data to PreHandMgr;
 * failures are ignored.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.msg.MessageMgr;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalUpdateGameRoomSeat;

class GameRoomUserDetailListener implements VendorUserAccountsMgr.OnUserDetailListener {
    public GameRoomUserDetailListener() {

    }
    @Override
    public void onGetUserDetailFailed(int cause) {

    }

    @Override
    public void onGetUserDetail(long userId, Bitmap bmpPortrait, String strNickName) {
        PlayerInfo pi = GameRoomMgr.getInstance().findRoomPlayer(userId);
        if (pi != null) {
            // When the application flags this player's portrait as reported, the fixed icon
            // replaces any image; otherwise a null bitmap leaves the current portrait and the
            // received flag unchanged.
            if (!MyApplication.getInstance().isReportRoomPlayerPortrait(userId)) {
                if (bmpPortrait != null) {
                    pi.setVendorPortrait(bmpPortrait);
                    pi.setPortraitReceived(true);
                }
            } else {
                pi.setVendorPortrait(VendorUserAccountsMgr.ICON_IGG);

                pi.setPortraitReceived(true);
            }

            // Passed on even when the nickname is null.
            pi.setVendorName(strNickName);

            MsgLocalUpdateGameRoomSeat ugrs = new MsgLocalUpdateGameRoomSeat(pi.getUserID());
            MessageMgr.getInstance().sendLocalMessage(ugrs);

            // Gets the raw bitmap, even when the room entry received the fixed icon instead.
            PreHandMgr.getInstance().updateRoomPlayerInfo(userId, strNickName, bmpPortrait);
        }
    }

    @Override
    public boolean needGetPortrait() {
        return true;
    }

}
