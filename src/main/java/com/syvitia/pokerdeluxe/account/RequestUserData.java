/*
 * Holds one user-detail request: a user id, an iggid, a platform id and the listener to notify.
 * Its three abstract callbacks are what the downloader calls to report the outcome.
 */
package com.syvitia.pokerdeluxe.account;

import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;

public abstract class RequestUserData {
    private long iggid = 0;
    /**
     * Defaults to 3, and IggDownloadTask passes it to getIggUserByIggid; subclasses may change it.
     */
    protected int platId = 3;
    /**
     * Zero unless set. popRequestUserData never returns an entry keyed by a non-positive id, and
     * no detail message is posted for one.
     */
    private long userId = 0;
    private VendorUserAccountsMgr.OnUserDetailListener listener = null;

    public RequestUserData(long userId, long iggid, VendorUserAccountsMgr.OnUserDetailListener listener) {
        setIggid(iggid);
        setUserId(userId);
        setListener(listener);
    }

    public long getIggid() {
        return iggid;
    }

    public void setIggid(long iggid) {
        this.iggid = iggid;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public VendorUserAccountsMgr.OnUserDetailListener getListener() {
        return listener;
    }

    public void setListener(VendorUserAccountsMgr.OnUserDetailListener listener) {
        this.listener = listener;
    }

    public abstract void onPortaritUrlError();

    public abstract void onPortaritDownloaded(Bitmap bmp);

    public abstract void onFailed(String error);
}
