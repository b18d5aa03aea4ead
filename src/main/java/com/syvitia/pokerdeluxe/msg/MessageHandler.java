/*
 * Base class for objects that receive routed network and local messages on the Android Handler's
 * thread. For each message id it runs the method registered for it by reflection. Subclasses
 * register method names through MessageMgr in the two register callbacks. They can hold chosen
 * network messages back by overriding needDelayHandle; held messages run in arrival order just
 * before the next network message that is not held.
 */
package com.syvitia.pokerdeluxe.msg;

import android.os.Handler;
import android.os.Message;

import com.syvitia.pokerdeluxe.util.DebugUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.Queue;

public abstract class MessageHandler extends Handler {

	private Queue<MessageMgr.NetMessageParam> delayHandleNetMessage = new LinkedList<MessageMgr.NetMessageParam>();
	
	/**
	 * The register callbacks run from this constructor, before a subclass's own field
	 * initializers, so they must not depend on subclass instance fields.
	 */
	public MessageHandler(){
		onRegisterNetMessage();
		onRegisterLocalMessage();
	}
	
	public abstract void onRegisterNetMessage();
	public abstract void onRegisterLocalMessage();
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
        case MessageMgr.MESSAGE_TYPE_NET:
        	MessageMgr.NetMessageParam param = (MessageMgr.NetMessageParam) msg.obj;
        	// If A and B are held and then C is not, they are handled as A, B, C.
        	if(needDelayHandle(param.type)){
        		delayHandleNetMessage.offer(param);//add to delayHandleNetMessage Queue
        	}else{
        		pollAllDelayHandleMessages();//delayHandleNetMessage settle down
        		handleNetMessage(param);//excute message
        	}
            break;
        case MessageMgr.MESSAGE_TYPE_LOCAL:
        	MessageMgr.LocalMessageParam lparam = (MessageMgr.LocalMessageParam) msg.obj;
        	handleLocalMessage(lparam);
            break;
        default:
            break;
        }
	}
	
	private void handleNetMessage(MessageMgr.NetMessageParam param){
		try {
			// The target must be public and take (short, short, byte[]), the signature MessageMgr
			// looks up. Exceptions thrown inside it arrive wrapped in InvocationTargetException
			// and are only logged, so later messages still run.
			param.info.method.invoke(MessageHandler.this, param.type, param.size, param.data);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			DebugUtil.error(e.getMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			DebugUtil.error(e.getMessage());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			DebugUtil.error(e.getMessage());
		} catch (OutOfMemoryError err) {
			//防止一个消息处理出现OOM时，后面的消息处理被阻塞
		}
	}
	
	private void handleLocalMessage(MessageMgr.LocalMessageParam param){
		try {
			param.info.method.invoke(MessageHandler.this, param.msg);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			DebugUtil.error(e.getMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			DebugUtil.error(e.getMessage());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			DebugUtil.error(e.getMessage());
		}
	}
	
	/**
	 * Each id maps to one handler for the whole process. Registering it again from any handler
	 * replaces the earlier entry, and unRegisterNetMessage removes it whichever handler owns it.
	 */
	public void registerNetMessage(short id, String methodName) {
		MessageMgr.getInstance().registerNetMessage(id, this, methodName);
	}
	
	public void unRegisterNetMessage(short id) {
		MessageMgr.getInstance().unRegisterNetMessage(id);
	}
	
	public void registerLocalMessage(short id, String methodName) {
		MessageMgr.getInstance().registerLocalMessage(id, this, methodName);
	}
	
	public boolean needDelayHandle(short type){
		return false;
	}
	
	public void pollAllDelayHandleMessages(){
		while(!delayHandleNetMessage.isEmpty()){
			MessageMgr.NetMessageParam param = delayHandleNetMessage.poll();
			handleNetMessage(param);
		}
	}
}
