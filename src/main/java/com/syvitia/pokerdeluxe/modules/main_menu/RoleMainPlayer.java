/*
 * Holds the local player's state as one shared instance, created up front, that extends PlayerInfo
 * with login, VIP timing, bet and daily-limit flags. A user-detail response fills in ids and picks
 * a placeholder portrait by platId. For platId 1 it also starts an asynchronous fetch whose
 * listener later replaces the portrait and name. Each of these paths posts a local update message
 * so views can refresh. VIP time is kept as a millisecond allowance plus the moment it was set,
 * and the remaining time is worked out on each read. clear() resets the fields added here to their
 * starting values.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Context;
import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.msg.MessageMgr;
import com.syvitia.pokerdeluxe.msg.MsgInitPlayerInfo;
import com.syvitia.pokerdeluxe.msg.MsgRespUserDetail;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalUpdateRoleMainPlayerInfo;
import com.syvitia.pokerdeluxe.util.BitmapUtil;

public class RoleMainPlayer extends PlayerInfo {
    private static RoleMainPlayer instance = new RoleMainPlayer();
    private String signedKey;
    /**
     * 设置VIP剩余时间时的时间戳（毫秒）
     */
    private long stamp;
    private boolean dailyLimit = false;

    
    /**
     * MVP标头
     */
    private boolean isMvp = false;
    
    /**
     * VIP剩余时间（毫秒）
     */
    private long limitSecond = 0;

    private byte iggVipLevel = 0;


    private boolean guestHasBind = false;

    private boolean inBet = false;

    public boolean isInBet() {
        return inBet;
    }

    public void setInBet(boolean inBet) {
        this.inBet = inBet;
    }

    public boolean isGuestHasBind() {
        return guestHasBind;
    }

    public void setGuestHasBind(boolean guestHasBind) {
        this.guestHasBind = guestHasBind;
    }

    public byte getIggVipLevel() {
        return iggVipLevel;
    }

    public void setIggVipLevel(byte iggVipLevel) {
        this.iggVipLevel = iggVipLevel;
    }

    /**
     * Takes seconds and stores milliseconds, and records the current time as the stamp, so the
     * allowance counts down from this call; for example, 3600 becomes 3,600,000 ms.
     */
    public void setLimitSecond(long limitSecond) {
        this.limitSecond = limitSecond * 1000;
        stamp = System.currentTimeMillis();
    }

    /**
     * Remaining VIP milliseconds are the allowance minus the time since the stamp; with 3,600,000
     * stored and 1,000 ms passed it returns 3,599,000. Once the allowance runs out the result goes
     * negative instead of stopping at zero.
     */
    public long getSurPlusTime() {
        long systemCurrent = System.currentTimeMillis();
        long passTime = systemCurrent - stamp;
        return limitSecond - passTime;
    }

    /**
     * True once the elapsed time exceeds the allowance; after clear() the stamp is 0, so the
     * elapsed time is the whole current epoch time and this is true.
     */
    private boolean isVipOver() {
        boolean isOver = (System.currentTimeMillis() - stamp) > limitSecond;
        return isOver;
    }

    @Override
    public boolean isVip() {
        // The inherited flag counts only while the timed allowance lasts, but a positive
        // iggVipLevel makes the player VIP whatever the time.
        return (super.isVip && !isVipOver()) || getIggVipLevel() > 0;
    }

    public boolean isIGGVip() {
        return getIggVipLevel() > 0;
    }


    /**
     * Sets only the inherited flag; whether the player reads as VIP still depends on the allowance
     * given to setLimitSecond.
     */
    public void setVIP(boolean isVIP) {
        isVip = isVIP;
    }
    
    public boolean isMVP() {
        return isMvp;
    }

    public void setMVP(boolean isMVP) {
        isMvp = isMVP;
    }

    public String getSignedKey() {
        return signedKey;
    }

    public void setSignedKey(String signedKey) {
        this.signedKey = signedKey;
    }

    /**
     * Returns the same object every time; RoleMainPlayerDetailListener callbacks also write into
     * it.
     */
    public static RoleMainPlayer getInstance() {
        return instance;
    }

    @Override
    public void updateInfo(MsgInitPlayerInfo rupi) {
        super.updateInfo(rupi);
    }

    /**
     * Platform account id from the last user-detail response; it is null after clear().
     */
    private String accountId;

    public void updateInfo(MsgRespUserDetail rud) {
        setIggId(rud.iggId);

        // 平台ID: 1 Facebook, 2 Google, 3 IGG, 4 MSN, 5 Twitter, 6 Yahoo
        switch(rud.platId) {
            // Only platId 1 starts a fetch; RoleMainPlayerDetailListener later fills in the
            // portrait and name on this same instance.
            case 1:
                VendorUserAccountsMgr.getInstance().requestFbUserDetail(rud.userId, rud.getPlatAccountId(), new RoleMainPlayerDetailListener(), true); 
                break;
        }

        // The placeholder icon is set only when no portrait exists yet, so a portrait that is
        // already loaded is kept; any platId not listed gets the guest icon.
        if (getVendorPortrait() == null) {
            switch(rud.platId) {
                case 1:
                    setVendorPortrait(VendorUserAccountsMgr.ICON_FACEBOOK);
                    break;
                case 5:
                    setVendorPortrait(VendorUserAccountsMgr.ICON_TWITTER);
                    break;
                case 4:
                    setVendorPortrait(VendorUserAccountsMgr.ICON_MSN);
                    break;
                case 6:
                    setVendorPortrait(VendorUserAccountsMgr.ICON_YAHOO);
                    break;
                case 2:
                    setVendorPortrait(VendorUserAccountsMgr.ICON_GOOGLE);
                    break;
                case 3:
                    setVendorPortrait(VendorUserAccountsMgr.ICON_IGG);
                    break;
                default:
                    setVendorPortrait(VendorUserAccountsMgr.ICON_GUEST);
                    break;
            }
        }

        accountId = rud.getPlatAccountId();
        setPlatId(rud.platId);

        // Posted after the ids are stored, so anything handling the message reads the updated
        // values.
        MsgLocalUpdateRoleMainPlayerInfo msg = new MsgLocalUpdateRoleMainPlayerInfo();
        MessageMgr.getInstance().sendLocalMessage(msg);
    }
    public String getAccountId() {
        return accountId;
    }
    
    
    public boolean isDailyLimit() {
        return dailyLimit;
    }

    /**
     * One-way switch: only clear() turns the flag back off.
     */
    public void toDailyLimit() {
        dailyLimit = true;
    }

    @Override
    public void clear() {
        super.clear();
        // -1 for both ids marks that no player is logged in; getIggidPromise treats -1 as absent.
        setPlatId(-1);
        setIggId(-1l);
        accountId = null;
        signedKey = null;
        stamp = 0;
        dailyLimit = false;
        isMvp = false;
        
        isVip = false;
        iggVipLevel = 0;
        limitSecond = 0;

        guestHasBind = false;
        inBet = false;
    }

    /**
     * Returns the in-memory iggId unless it is -1 or 0; in that case it falls back to the value
     * saved under the preference key igg_id.
     */
    public String getIggidPromise(Context context) {
        long id = getIggId();
        if (id != -1 && id != 0) {
            return String.valueOf(id);
        }
        return PreferencesMgr.getInstance().getString(context, "igg_id");
    }

    public Bitmap getVendorPortraitWithFrame() {
        Bitmap roundedCornerBitmap = null ;
        Bitmap gamePlayerBitMap = getVendorPortrait();
        if (gamePlayerBitMap!=null) {
            // The border and radii scale with the width; a 100 by 100 portrait gives a 4-px
            // border, outer radius 7 and inner radius 4, drawn on a 104 by 104 white background.
            int avatarRoundPx = (int) (gamePlayerBitMap.getWidth() * 0.04F); //边框宽度
            int outRadius = (int) (gamePlayerBitMap.getWidth() * 0.07F); //外半径
            int innerRadius = (int) (gamePlayerBitMap.getWidth() * 0.04F); //内半径
    
            // A valid week-tournament trinket swaps the plain frame for the image
            // HandlerWeekTournament composes; with no portrait set, the method returns null.
            if (isWeekTournamentTrinketValid()) {
                roundedCornerBitmap = HandlerWeekTournament.getInstance().weekTournamentSynthesizingBitmap(getVendorPortrait(), getWeekTournamentTrinket());
            }else {
                roundedCornerBitmap = BitmapUtil.getRoundedCornerBitmapWithRoundedBackground(gamePlayerBitMap, gamePlayerBitMap.getWidth() + avatarRoundPx, gamePlayerBitMap.getHeight() + avatarRoundPx, avatarRoundPx, 0xFFFFFFFF, outRadius, innerRadius);
            }
        }
        return roundedCornerBitmap;
    }

    /**
     * feeType 1 selects golds; any other value, including 0 or negative numbers, selects chips.
     */
    public long getFeeValue(int feeType) {
        if (feeType == 1) {
            return getGolds();
        } else {
            return getChips();
        }
    }
}
