/*
 * Local message, type code 112, carrying the outcome of a user-detail lookup: a success flag, user
 * id, portrait bitmap, nickname and the listener to hand them to. The constructor routes every
 * value through its setter, and each setter stores the reference it is given, so the bitmap and
 * listener are shared with the caller, not copied.
 */
package com.syvitia.pokerdeluxe.msg.local;

import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;

public class MsgLocalFacebookUserDetail extends MsgLocalBase {
	public static final short type = 112;
	
	private boolean success = false;
	private long userId = 0;
	private Bitmap partrait = null;
	private String nickName = null;
	private VendorUserAccountsMgr.OnUserDetailListener listener = null;
	
	public MsgLocalFacebookUserDetail(boolean success, long userId,
			Bitmap partrait, String nickName, VendorUserAccountsMgr.OnUserDetailListener listener) {
		super(type);
		setSuccess(success);
		setUserId(userId);
		setPartrait(partrait);
		setNickName(nickName);
		setListener(listener);
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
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

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public VendorUserAccountsMgr.OnUserDetailListener getListener() {
		return listener;
	}

	public void setListener(VendorUserAccountsMgr.OnUserDetailListener listener) {
		this.listener = listener;
	}
}
