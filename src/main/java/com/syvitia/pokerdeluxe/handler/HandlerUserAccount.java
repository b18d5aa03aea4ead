/*
 * Routes account-related server messages and two in-app local messages to the shared state they
 * concern: FriendMgr for friend info, status and VIP; GameRoomMgr for room players; RoleMainPlayer
 * for the user's own data. Friend status arrives as one or more status messages and then an end
 * message. The status messages only update FriendInfo objects; listeners are told when the end
 * message arrives. It also queues friend-status and delete-friend requests, and it keeps two
 * listener lists, one for friend changes and one for portrait changes.
 */
package com.syvitia.pokerdeluxe.handler;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.modules.friend.FriendInfo;
import com.syvitia.pokerdeluxe.modules.friend.FriendMgr;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgReceiveIggVipLevel;
import com.syvitia.pokerdeluxe.msg.MsgReceiveVipDetail;
import com.syvitia.pokerdeluxe.msg.MsgRequestDeleteFriend;
import com.syvitia.pokerdeluxe.msg.MsgRequestFriendStatus;
import com.syvitia.pokerdeluxe.msg.MsgRespFriendInfo;
import com.syvitia.pokerdeluxe.msg.MsgRespFriendStatus;
import com.syvitia.pokerdeluxe.msg.MsgRespFriendStatusEnd;
import com.syvitia.pokerdeluxe.msg.MsgRespRoomVipMember;
import com.syvitia.pokerdeluxe.msg.MsgRespUserDetail;
import com.syvitia.pokerdeluxe.msg.MsgRespVipBuddy;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalBase;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalFacebookUserDetail;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalUserDetail;
import com.syvitia.pokerdeluxe.util.DebugUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HandlerUserAccount  extends MessageHandler{

	private static HandlerUserAccount instance = new HandlerUserAccount();



	public interface OnFriendChangedListener{
		public void onFriendInfoChanged();
		public void onFriendStatusChanged();
	}
    public interface OnFriendPortraitChangedListener{
        public void onFriendPortraitChanged(FriendInfo info);
    }

	private List<OnFriendChangedListener> ofcListeners;
    private List<OnFriendPortraitChangedListener> ofpcListener;
	public static HandlerUserAccount getInstance(){
		return instance;
	}
	
	public HandlerUserAccount(){
		ofcListeners = new ArrayList<OnFriendChangedListener>();
        ofpcListener = new ArrayList<OnFriendPortraitChangedListener>();
	}



	@Override
	public void onRegisterNetMessage() {
        registerNetMessage((short)0x885, "onMsgRespUserDetail");
        registerNetMessage((short)0x7E7, "onRespFriendInfo");
        registerNetMessage((short)0x7E9, "onRespFriendStatus");
        registerNetMessage((short)0x7EA, "onRespFriendStatusEnd");
        registerNetMessage((short)0x20DD, "onReceiveVipDetail");
        registerNetMessage((short)0x214C, "onReceiveIggVipLevel");


        registerNetMessage((short)0x20DC, "onRespVipBuddy");
        registerNetMessage((short)0x20DB, "onRespRoomVipMember");
	}

	@Override
	public void onRegisterLocalMessage() {
        registerLocalMessage((short)0x70, "onLocalFacebookUserDetail");
        registerLocalMessage((short)0x72, "onLocalUserDetail");
	}

    /**
     * 购买Vip信息
     */
    public void onReceiveVipDetail(short msgType, short msgLen, byte[] buff){
        MsgReceiveVipDetail receiveVipDetail=new MsgReceiveVipDetail(buff);
        // VIP is only turned on when limitSec is positive; a zero or negative value leaves the
        // current VIP flag as it is.
        if(receiveVipDetail.limitSec>0){
            RoleMainPlayer.getInstance().setVIP(true);
            RoleMainPlayer.getInstance().setLimitSecond(receiveVipDetail.limitSec);
        }
    }

    public void onReceiveIggVipLevel(short msgType, short msgLen, byte[] buff){
        MsgReceiveIggVipLevel iggVipLevel=new MsgReceiveIggVipLevel(buff);
        RoleMainPlayer.getInstance().setIggVipLevel(iggVipLevel.iggVipLevel);
        // Logs the received level through DebugUtil.error each time the message arrives.
        DebugUtil.error("IGGVIP_LEVEL="+(int)iggVipLevel.iggVipLevel);
    }

	public void onRespVipBuddy(short msgType,short msgLen,byte[] buff){
		MsgRespVipBuddy msgRespVipBuddy=new MsgRespVipBuddy(buff);
		// Only a positive limit marks the friend as VIP; other values change nothing.
		if(msgRespVipBuddy.limitSec>0){
			FriendMgr.getInstance().updateFriendVip(msgRespVipBuddy.userId);
		}
	}

    /**用户详细信息缓存处理
     */
    public void onMsgRespUserDetail(short msgType,short msgLen,byte[] buff){
        // One detail message can update up to three targets on its own terms: a friend, a room
        // player and the user's own role; only the friend case notifies ofcListeners.
        MsgRespUserDetail rud = new MsgRespUserDetail(buff);
        if(FriendMgr.getInstance().findFriend(rud.userId) != null){
            FriendMgr.getInstance().onGetFriendDetail(rud);
            Iterator<OnFriendChangedListener> it = ofcListeners.iterator();
            while(it.hasNext()){
                it.next().onFriendInfoChanged();
            }
        }
        if(GameRoomMgr.getInstance().findRoomPlayer(rud.userId )!=null){
            GameRoomMgr.getInstance().onGetRoomPlayerDetail(rud);
        }
        if(RoleMainPlayer.getInstance().getUserID() == rud.userId){
            RoleMainPlayer.getInstance().updateInfo(rud);
        }
    }


	public void onRespRoomVipMember(short msgType, short msgLen, byte[] buff) {
		MsgRespRoomVipMember mrrvm = new MsgRespRoomVipMember(buff);
		if(GameRoomMgr.getInstance().findRoomPlayer(mrrvm.sourceUserId )!=null){
			GameRoomMgr.getInstance().onGetRoomVipPlayerDetail(mrrvm);
		}
	}

	/**
	 * facebook用户详细信息缓存处理
	 */
    public void onLocalFacebookUserDetail(MsgLocalBase msg){
        // The cast assumes every message sent to this method is a MsgLocalFacebookUserDetail; any
        // other type throws ClassCastException.
        MsgLocalFacebookUserDetail fp = (MsgLocalFacebookUserDetail)msg;
        if(fp.isSuccess()){
            // The requester's own listener is called first, whether or not the user is a friend;
            // portrait listeners are called only if FriendMgr finds the user.
            fp.getListener().onGetUserDetail(fp.getUserId(),fp.getPartrait(),fp.getNickName());
            FriendInfo info = FriendMgr.getInstance().findFriend(fp.getUserId());
            if(info == null){//防止错误
                return;
            }
            Iterator<OnFriendPortraitChangedListener> it = ofpcListener.iterator();
            while(it.hasNext()){
                it.next().onFriendPortraitChanged(info);
            }
        }else{
            // A failure always reaches the requester's listener with code 0, and portrait
            // listeners are not called.
            fp.getListener().onGetUserDetailFailed(0);
        }
    }

	public void onLocalUserDetail(MsgLocalBase msg){
		MsgLocalUserDetail fp = (MsgLocalUserDetail)msg;
		// Unlike onLocalFacebookUserDetail there is no success check, and the nickname is passed
		// as null.
		fp.getListener().onGetUserDetail(fp.getUserId(),fp.getPartrait(), null);
		FriendInfo info = FriendMgr.getInstance().findFriend(fp.getUserId());
		if(info == null){//防止错误
			return;
		}
		Iterator<OnFriendPortraitChangedListener> it = ofpcListener.iterator();
		while(it.hasNext()){
			it.next().onFriendPortraitChanged(info);
		}

	}

	public void onRespFriendInfo(short msgType, short msgLen, byte[] buff){
		MsgRespFriendInfo rfi = new MsgRespFriendInfo(buff);
		// Info is stored by friendUserId, and no listener is notified.
		FriendMgr.getInstance().updateFriend(rfi.friendUserId, rfi);
	}
	
	public void onRespFriendStatus(short msgType, short msgLen, byte[] buff){
		MsgRespFriendStatus rfs = new MsgRespFriendStatus(buff);
		// Entries for users not in FriendMgr are skipped; listeners are not called here but when
		// onRespFriendStatusEnd runs.
		for(int i=0;i<rfs.count;i++){
			FriendInfo friend = FriendMgr.getInstance().findFriend(rfs.friends[i].friendUserId);
			if(friend != null){
				friend.initStatus(rfs.friends[i]);
			}
		}
	}
	
	public void onRespFriendStatusEnd(short msgType, short msgLen, byte[] buff){
		new MsgRespFriendStatusEnd(buff);
        // The arrival of the end message is what tells listeners that the status updates stored so
        // far are complete.
        Iterator<OnFriendChangedListener> it2 = ofcListeners.iterator();
        while(it2.hasNext()){
            it2.next().onFriendStatusChanged();
        }
	}
	
	public void requestFriendStatus(){
		MsgRequestFriendStatus rfs = new MsgRequestFriendStatus();
		// The request carries only the user's own id.
		rfs.userID = RoleMainPlayer.getInstance().getUserID();
		MessageSender.getInstance().addMessage(rfs);
	}
	
	public void requestDeleteFriend(long friendUserId){
		MsgRequestDeleteFriend rdf = new MsgRequestDeleteFriend();
		rdf.userId = RoleMainPlayer.getInstance().getUserID();
		rdf.friendUserId = friendUserId;
		MessageSender.getInstance().addMessage(rdf);
		
		// The friend is removed locally right after the request is queued, without waiting for a
		// reply.
		FriendMgr.getInstance().removeFriend(friendUserId);
	}

	/**
	 * Duplicates are ignored through contains, so a listener is called once per event even if it
	 * is added again.
	 */
	public void addOnFriendStatusChangedListener(OnFriendChangedListener listener){
		if(!ofcListeners.contains(listener)){
			ofcListeners.add(listener);
		}
	}
	
	public void removeOnFriendStatusChangedListener(OnFriendChangedListener listener){
		ofcListeners.remove(listener);
	}

    public void addOnFriendPortraitChangedListener(OnFriendPortraitChangedListener listener){
        if(!ofpcListener.contains(listener)){
            ofpcListener.add(listener);
        }
    }

    public void removeOnFriendPortraitChangedListener(OnFriendPortraitChangedListener listener){
        ofpcListener.remove(listener);
    }
}
