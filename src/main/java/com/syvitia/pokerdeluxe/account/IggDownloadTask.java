/*
 * Runs one queued user-detail request: it fetches the user by iggid and the request's platId, then
 * passes the bitmap to onPortaritDownloaded. An exception goes to onPortaritUrlError and an
 * OutOfMemoryError to onFailed(null), and each of these callbacks lets the request move on to the
 * next one.
 */
package com.syvitia.pokerdeluxe.account;

import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;

public class IggDownloadTask extends DownloadTask {

    RequestUserData data;
    
	public IggDownloadTask(RequestUserData data) {
        this.data = data;
	}

	@Override
	public void run() {
		try {
            if(data != null) {
                IggUser iggUser = VendorUserAccountsMgr.getIggUserByIggid(String.valueOf(this.data.getIggid()), data.platId);
                data.onPortaritDownloaded(iggUser.bmp);
                return;
            }
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
            if(data != null) {
			    data.onPortaritUrlError();
			    return;
            }
			e.printStackTrace();
		}
		
		if(data != null)
            data.onFailed(null);
	}
	
	

	
	@Override
	public String getId() {
		return String.valueOf(this.data.getIggid());
	}

}
