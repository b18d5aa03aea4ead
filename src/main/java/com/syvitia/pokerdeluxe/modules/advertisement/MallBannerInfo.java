/*
 * Keeps a remaining time fetched from the web side together with the moment it was fetched. That
 * lets the live remaining time be worked out later without another request. The other fields are
 * plain display state and a URL.
 */
package com.syvitia.pokerdeluxe.modules.advertisement;

public class MallBannerInfo {

    private long webSurplusTime;//从web端获取到剩余时间
    private long timePoint;//获取剩余时间的时间点
    private boolean timeIsDisplay;
    private String url;//web url

    public MallBannerInfo() {
    }

    public MallBannerInfo(long SurplusTime, long timePoint, boolean timeIsDisplay, String url) {
        this.webSurplusTime = SurplusTime;
        this.timePoint = timePoint;
        this.timeIsDisplay = timeIsDisplay;
        this.url = url;
    }

    public long getSurplusTime() {
        return webSurplusTime;
    }

    public void setSurplusTime(long surplusTime) {
        this.webSurplusTime = surplusTime;
    }

    public long getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(long timePoint) {
        this.timePoint = timePoint;
    }

    public boolean isTimeIsDisplay() {
        return timeIsDisplay;
    }

    public void setTimeIsDisplay(boolean timeIsDisplay) {
        this.timeIsDisplay = timeIsDisplay;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 获取实时剩余时间
     */
    public long getNowSurplusTime() {
        long now = System.currentTimeMillis();//现在时间
        // Subtracts the time passed since timePoint. If 60000 was fetched and 15000 ms have gone
        // by, 45000 is left. The result turns negative once the time has run out, and timePoint
        // must come from the System.currentTimeMillis clock.
        return webSurplusTime - (now - timePoint);
    }

}
