/*
 * Splits a '#'-separated notice text into several notices, rotates through them with currentIndex,
 * and counts folds so a notice is allowed only every twentieth fold.
 */
package com.syvitia.pokerdeluxe.modules.advertisement;

public class GameNoticeInfo {
    public String notice;
    public String timeStamp;
    public int foldTimes;
    public int currentIndex = 0;
    private String[] notices ;

   private static final int NEXT_NOTICE = 20;
    public GameNoticeInfo() {
    }

    public GameNoticeInfo(String notice, String timeStamp, int currentIndex, int foldTimes) {
        this.notice = notice;
        this.timeStamp = timeStamp;
        this.currentIndex = currentIndex;
        this.foldTimes = foldTimes;
        if (notice != null && !"".equals(notice)) {
            notices = notice.split("#");
        }
    }

    public void clear(){
        timeStamp = null;
        currentIndex = 0;
        foldTimes = 0;
    }

    public String[] getNotices() {
        return notices;
    }

    public String getNotice() {
        // Wraps the index: with notices A, B and C and currentIndex 4, 4 % 3 = 1 gives B. It needs
        // a non-empty notices array, which enable() checks.
        return notices[currentIndex % notices.length];
    }

    public boolean enable(){
        // True at foldTimes 0, 20, 40 and so on, and only when notices exist.
        return notices != null && notices.length > 0 && foldTimes % NEXT_NOTICE == 0;
    }


}
