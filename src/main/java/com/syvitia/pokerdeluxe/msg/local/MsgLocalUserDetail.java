/*
 * Local message, type code 114, carrying a user id, portrait bitmap and listener, like
 * MsgLocalFacebookUserDetail without the success flag or nickname. The constructor sets each value
 * through its setter, which stores the given reference, so the bitmap and listener are shared with
 * the caller.
 */
package com.syvitia.pokerdeluxe.msg.local;

import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;

public class MsgLocalUserDetail extends MsgLocalBase{
	public static final short type = 114;
	
	private long userId = 0;
	private Bitmap partrait = null;
	private VendorUserAccountsMgr.OnUserDetailListener listener = null;
	
	public MsgLocalUserDetail(long userId,
			Bitmap partrait, VendorUserAccountsMgr.OnUserDetailListener listener) {
		super(type);
		setUserId(userId);
		setPartrait(partrait);
		setListener(listener);
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public Bitmap getPartrait() {
		return partrait;
	}

	public void setPartrait(Bitmap partrait) {
		this.partrait = partrait;
	}

	public VendorUserAccountsMgr.OnUserDetailListener getListener() {
		return listener;
	}

	public void setListener(VendorUserAccountsMgr.OnUserDetailListener listener) {
		this.listener = listener;
	}

}
