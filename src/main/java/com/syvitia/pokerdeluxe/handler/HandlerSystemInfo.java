/*
 * Handles two server pushes: a notice, which is stored in SystemInfoMgr and announced to a list of
 * listeners, and a new-mail message, which is stored through addSysMailInfo and announced to one
 * optional listener. The two kinds of update reach separate listeners.
 */
package com.syvitia.pokerdeluxe.handler;

import com.syvitia.pokerdeluxe.modules.message_center.SystemInfoMgr;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgNotice;
import com.syvitia.pokerdeluxe.msg.MsgNoticeMailbox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HandlerSystemInfo extends MessageHandler{
	private static HandlerSystemInfo instance = new HandlerSystemInfo();

	/**
	 * One listener slot; setOnMessageNoticeListener replaces the previous listener, and null turns
	 * mail notification off.
	 */
	private OnMessageNoticeMail onMsgNoticeMail;

	public static HandlerSystemInfo getInstance(){
		return instance;
	}
	
	private List<OnSystemInfoUpdatedListener> listeners;
	public HandlerSystemInfo(){
		listeners = new ArrayList<OnSystemInfoUpdatedListener>();
	}

	@Override
	public void onRegisterNetMessage() {
        registerNetMessage((short)0x80f, "onMsgNotice");
        // IGGBCS 推送新邮件
		registerNetMessage((short)0x2119, "onMsgMailbox");
	}

	@Override
	public void onRegisterLocalMessage() {
	}
	
	/**
	 * The notice is stored before listeners are called, so a listener that reads SystemInfoMgr
	 * already finds it.
	 */
	public void onMsgNotice(short msgType,short len, byte[] buff){
		MsgNotice mn = new MsgNotice(buff);
		SystemInfoMgr.getInstance().addSystemInfo(mn);
		Iterator<OnSystemInfoUpdatedListener> it2 = listeners.iterator();
		while(it2.hasNext()){
			it2.next().onSystemInfoUpdated();
		}
	}
	
	public void addOnSystemInfoUpdatedListener(OnSystemInfoUpdatedListener listener){
		if(!listeners.contains(listener)){
			listeners.add(listener);
		}
	}
	
	public void removeOnSystemInfoUpdatedListener(OnSystemInfoUpdatedListener listener){
		listeners.remove(listener);
	}
	
	public interface OnSystemInfoUpdatedListener{
		public void onSystemInfoUpdated();
	}


	/**
	 * 设置邮件更新监听
	 * @param onNoticeMail
	 */
	public void setOnMessageNoticeListener(OnMessageNoticeMail onNoticeMail){

		this.onMsgNoticeMail = onNoticeMail;
	}

	/**
	 * Only the single mail listener is called here; listeners added with
	 * addOnSystemInfoUpdatedListener are not told of mail.
	 */
	public void onMsgMailbox(short msgType, short msgLen, byte[] buff){
		MsgNoticeMailbox mailMessage=new MsgNoticeMailbox(buff);
		SystemInfoMgr.getInstance().addSysMailInfo(mailMessage);
		if(onMsgNoticeMail!=null){
			onMsgNoticeMail.onNoticeUpdateMail();
		}
	}

	/**
	 * 邮件手动更新监听
	 */
	public interface OnMessageNoticeMail{
		public void onNoticeUpdateMail();
	}
}
