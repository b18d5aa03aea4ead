/*
 * Tracks the online chest countdown. Each server reply stores the chips of the next reward, the
 * step, and the remaining time in milliseconds, along with the local time it arrived, so the time
 * left can be worked out later without asking again.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import com.syvitia.pokerdeluxe.msg.MsgRespOnlineChest;
import com.syvitia.pokerdeluxe.msg.MsgRespOnlineChestReward;

class OnlineChestInfo {
    /**
     * -1 means no data, as set by clear.
     */
    public byte step = -1;

    public int nextChips;
    public long stampTime;

    public long lastTime;

    /**
     * A next reward of 0 chips marks the top, the same test as isOverTop.
     */
    public static boolean isTop(int nextChips) {
        return nextChips == 0;
    }

    /**
     * Example: a reply of 60 s stores 60000 ms; 15000 ms later this returns 45000, and from 60 s
     * on it stays at 0.
     */
    public long getSurplusTime() {
        long surplusTime = lastTime - (System.currentTimeMillis() - stampTime);
        if (surplusTime <= 0) {
            surplusTime = 0;
        }
        return surplusTime;
    }

    public void update(MsgRespOnlineChest msgRespOnlineChest) {
        stampTime = System.currentTimeMillis();
        nextChips = msgRespOnlineChest.nextChips;
        lastTime = msgRespOnlineChest.lastTime * 1000;
        step = msgRespOnlineChest.step;
    }

    public void update(MsgRespOnlineChestReward msgRespOnlineChest) {
        stampTime = System.currentTimeMillis();
        nextChips = msgRespOnlineChest.nextChips;
        lastTime = msgRespOnlineChest.nextTimes * 1000;
        step = msgRespOnlineChest.step;
    }

    public boolean isOverTop() {
        return nextChips == 0;
    }

    public void clear() {
        stampTime = 0;
        nextChips = 0;
        lastTime = 0;
        step = -1;
    }
}
