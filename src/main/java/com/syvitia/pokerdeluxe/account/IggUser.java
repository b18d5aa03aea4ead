package com.syvitia.pokerdeluxe.account;

import android.graphics.Bitmap;

/**
 * Name and portrait of an account as VendorUserAccountsMgr.getIggUserByIggid reads them.
 */
public class IggUser {
	public String fullname;
	public Bitmap bmp;
}
