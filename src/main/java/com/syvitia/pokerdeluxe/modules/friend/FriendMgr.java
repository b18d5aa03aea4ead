/*
 * Holds the friend map, keyed by user id, and portraits kept in memory when disk caching is off.
 * updateFriend inserts or refreshes entries from server messages, and queues a user-detail request
 * for each new friend. onGetFriendDetail handles the reply: it asks VendorUserAccountsMgr for
 * details and a portrait unless a cached file exists, then copies iggId, nickname and platId into
 * the FriendInfo. FriendDetailListener stores received portraits on disk or in memory, following
 * diskAvailable, and getFriendBitmap reads from that same store.
 */
package com.syvitia.pokerdeluxe.modules.friend;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.msg.MsgRequestUserDetail;
import com.syvitia.pokerdeluxe.msg.MsgRespFriendInfo;
import com.syvitia.pokerdeluxe.msg.MsgRespUserDetail;
import com.syvitia.pokerdeluxe.util.Caches;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class FriendMgr
{
	private static FriendMgr instance = new FriendMgr();
	/**
	 * Chooses where portraits are stored and read: the Caches files when true, the
	 * friendsPortraits map when false.
	 */
	private boolean diskAvailable = true;
	private Map<Long, FriendInfo> friendList = new HashMap<Long, FriendInfo>();
	/**
	 * Filled only while diskAvailable is false.
	 */
	private Map<Long, Bitmap> friendsPortraits = new HashMap<Long, Bitmap>();
	
	public static FriendMgr getInstance() { return instance; }
	
	public void setDiskAvailable(boolean isSdcard) {
        diskAvailable = isSdcard;
    }
	
	public void clear()
	{
		friendList.clear();
		friendsPortraits.clear();
	}
	
	/**
	 * Returns the live map, not a copy; the fragment iterates it directly.
	 */
	public Map<Long, FriendInfo> getFriendList() { return friendList; }
	
	public FriendInfo findFriend(long userID)
	{
		return friendList.get(userID);
	}
	
	public boolean isMyFriend(long userID)
	{
		return friendList.get(userID) != null;
	}
	
	public void updateFriend(long userID, MsgRespFriendInfo rfi)
	{
		FriendInfo friend = friendList.get(userID);
		
		// Only a friend seen for the first time gets a detail request; a known friend just has its
		// data updated.
		if (friend == null)
		{
			friend = new FriendInfo();
			friend.updateData(rfi);
			friendList.put(friend.getUserID(), friend);
			
			MsgRequestUserDetail rud = new MsgRequestUserDetail(friend.getUserID());
			MessageSender.getInstance().addMessage(rud);
		}
		else friend.updateData(rfi);
	}
	
	public void updateFriendVip(long userID)
	{
		FriendInfo friend = friendList.get(userID);
		
		if (friend != null) friend.setVIP(true);
	}
	
	public void updateFriendList()
	{
		// Queues one detail request for each friend.
		if (friendList.size() == 0) return;
		Set<Entry<Long,FriendInfo>> friends = friendList.entrySet();
		for (Entry<Long,FriendInfo> entry : friends) {
			FriendInfo friend = entry.getValue();
			MsgRequestUserDetail rud = new MsgRequestUserDetail(friend.getUserID());
			MessageSender.getInstance().addMessage(rud);
		}
	}
	
	public void removeFriend(long friendUserID) { friendList.remove(friendUserID); }
	
	public void onGetFriendDetail(MsgRespUserDetail rud)
	{
		// Old server versions with platId 1 use requestFbUserDetail, other old-server ids and all
		// new-server ids use requestUserDetail with iggId. Each branch skips the request when the
		// disk cache already has a file named by the user id.
		if (!MyApplication.getInstance().getServerConfig().isNewServerVersion())
    	{
    		if (rud.platId == 1)
    		{
    		    // The request is made only when needPortrait is still true, so the listener is
    		    // always built with true.
    		    boolean needPortrait = true;
    		    if (diskAvailable) {
        			if (Caches.getInstance().hasFile(String.valueOf(rud.userId))){
        				needPortrait = false;
        			}
    		    }
    			if (needPortrait)
    				VendorUserAccountsMgr.getInstance().requestFbUserDetail(rud.userId, rud.getPlatAccountId(), new FriendDetailListener(needPortrait), false);
    		}
    		else
    		{
    		    boolean needPortrait = true;
    		    if (diskAvailable) {
                    if (Caches.getInstance().hasFile(String.valueOf(rud.userId))){
                        needPortrait = false;
                    }
    		    }
                if (needPortrait)
                    VendorUserAccountsMgr.getInstance().requestUserDetail(rud.userId, rud.iggId, new FriendDetailListener(needPortrait));
    		}
    	}
    	else
    	{
    	    boolean needPortrait = true;
    	    if (diskAvailable) {
                if (Caches.getInstance().hasFile(String.valueOf(rud.userId))){
                    needPortrait = false;
                }
    	    }
            if (needPortrait)
            	VendorUserAccountsMgr.getInstance().requestUserDetail(rud.userId, rud.iggId, new FriendDetailListener(needPortrait));
    		
    	}
		// These fields are updated whether or not a vendor request went out; the nickname is
		// replaced only when its converted text is non-empty.
		FriendInfo friendInfo = findFriend(rud.userId);
		if (friendInfo != null) {
			friendInfo.setIggid(rud.iggId);
			if (rud.nickName != null) {
				String nickname = StringUtil.convertBytesToString(rud.nickName);
				if (nickname != null && nickname.length() > 0) {
					friendInfo.setVendorName(nickname);
				}
			}
			
			friendInfo.setPlatId(rud.platId);
		}
	}
	
	public Bitmap getFriendBitmap(FriendInfo info) {
        Bitmap bm = null;
	    if (diskAvailable) {
	        try {
	            // Reads the cached file named by the user id, and closes the stream in finally
	            // even if decoding fails; IO and out-of-memory errors give null.
	            InputStream is = Caches.getInstance().getFileContent(String.valueOf(info.getUserID()));
	            if (is != null) {
	                try {
	                    bm = BitmapFactory.decodeStream(is);
	                } finally {
	                    is.close();
	                }
	            }
	        } catch (IOException|OutOfMemoryError e) {
	        }
        }else{
            bm = friendsPortraits.get(info.getUserID());
        }
	  
        return bm;
    }
	
	class FriendDetailListener implements VendorUserAccountsMgr.OnUserDetailListener
    {
	    boolean needProtrait = false;
	    
	    FriendDetailListener(boolean protrait) {
	        needProtrait = protrait;
	    }
        @Override
        public void onGetUserDetail(long userId, Bitmap bmpPortrait, String strNickName) 
        {
            // Drops replies for users who are no longer in the friend map.
            FriendInfo fi = FriendMgr.getInstance().findFriend(userId);
            if (fi != null)
            {
                if (bmpPortrait != null)
                {
                    // Uses the same store choice as getFriendBitmap, so later reads find the
                    // portrait.
                    if (diskAvailable) {
                        try {
                            Caches.getInstance().saveToFile(bmpPortrait, String.valueOf(userId));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                      friendsPortraits.put(userId, bmpPortrait);
                    }
                }
                // Unlike onGetFriendDetail, this sets the nickname with no empty check.
                fi.setVendorName(strNickName);
            }
            
        }

        @Override
        public void onGetUserDetailFailed(int result) {}

        @Override
        public boolean needGetPortrait() {
            return needProtrait;
        }
    }
}
