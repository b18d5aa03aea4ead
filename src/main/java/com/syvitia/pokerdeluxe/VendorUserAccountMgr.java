/*
 * Abstract base for a vendor account backend that handles login, logout, user details, update
 * checks and chip purchases. Its constructor registers each new subclass instance as the shared
 * instance, so getInstance returns null until one is built and afterwards returns the latest one.
 * Results come back through the listener interfaces or the onLoginResult and onLogoutResult hooks.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class VendorUserAccountMgr  {
	
	private static VendorUserAccountMgr instance = null;
	
	public static VendorUserAccountMgr getInstance(){
		return instance;
	}

	protected VendorUserAccountMgr() {
		super();
		// Each new instance replaces the previous one as the shared instance.
		instance = this;
	}
	
	public interface OnLoginListener{
		public void onLoginResult( int state );
	};
	
	public interface OnLogoutListener{
		public void onLogoutResult( int state );
	};
	
	/**
	 * on vendor user detail callback
	 */
	public interface OnUserDetailListener{
		/**
		 * The success callback carries the requested user id together with the portrait and name
		 * that were found.
		 */
		public void onGetUserDetail( long userID, Bitmap bmpPortrait, String usrName );
		public void onGetUserDetailFailed( int failCode );
	}

	public abstract boolean initialize( Context context );
	public abstract void destroy();
	public abstract boolean requestLogin();
	public abstract void onLoginResult(int state);
	public abstract boolean requestLogout();
	public abstract void onLogoutResult(int state);
	public abstract boolean checkUpdate();
	/**
	 * The listener receives the details or a failure code for the given user id.
	 */
	public abstract boolean requestUserDetail( long userID, OnUserDetailListener listener );
	public abstract boolean requestBuyChips( Object param );
	
}
