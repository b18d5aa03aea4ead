package com.syvitia.pokerdeluxe.modules.advertisement;

/**
 * When the VIP download guide shows on the home screen: after delayShow milliseconds, for
 * continueShow milliseconds. The end flag is set once the guide has been shown.
 */
public class GuideVipInfo {
    private long delayShow;
    private long continueShow;
    private volatile boolean end;

    public GuideVipInfo(long delayShow, long continueShow) {
        this.delayShow = delayShow;
        this.continueShow = continueShow;
    }

    public long getDelayShow() {
        return delayShow;
    }

    public long getContinueShow() {
        return continueShow;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
