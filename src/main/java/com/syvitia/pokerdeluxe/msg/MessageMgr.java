/*
 * Process-wide registry that routes messages by id to the MessageHandler and public method
 * registered for them. Registration finds the method by name through reflection and stores it with
 * its handler. Sending looks up the id, wraps the payload and method into a parameter object and
 * posts it to that handler's queue, where MessageHandler invokes it. Network and local messages
 * use separate maps, so one id can be registered in both.
 */
package com.syvitia.pokerdeluxe.msg;

import android.os.Message;

import com.syvitia.pokerdeluxe.msg.local.MsgLocalBase;
import com.syvitia.pokerdeluxe.util.DebugUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MessageMgr{
	
	public static final int MESSAGE_TYPE_NET = 1;
	public static final int MESSAGE_TYPE_LOCAL = 2;
	
	/**
	 * Created eagerly when the class loads, so every caller shares these two maps.
	 */
	private static MessageMgr instance = new MessageMgr();
	private Map<Short, MethodInfo> netMessageMap = new HashMap<Short, MessageMgr.MethodInfo>();
	private Map<Short, MethodInfo> localMessageMap = new HashMap<Short, MessageMgr.MethodInfo>();
	
	public static MessageMgr getInstance() {
		return instance;
	}
	
	public boolean sendNetMessage(short type, short size, byte[] data) {
		boolean ret = false;
		// Messages with no registered id are only logged and return false; otherwise the result is
		// what Handler.sendMessage returns.
		MethodInfo info = netMessageMap.get(type);
		if(info == null){
			DebugUtil.debug("Unhandled Message %d", type);	
		}else{
			NetMessageParam param = new NetMessageParam(type, size, data, info);
			Message msg = new Message();
			msg.what = MESSAGE_TYPE_NET;
			msg.obj = param;
			ret = info.handler.sendMessage(msg);
		}
		return ret;
	}
	
	public boolean sendLocalMessage(MsgLocalBase data) {
		boolean ret = false;
		MethodInfo info = localMessageMap.get(data.getType());
		if(info == null){
			DebugUtil.debug("Unhandled Local Message %d", data.getType());	
		}else{
			LocalMessageParam param = new LocalMessageParam(data,info);
			Message msg = new Message();
			msg.what = MESSAGE_TYPE_LOCAL;
			msg.obj = param;
			ret = info.handler.sendMessage(msg);
		}
		return ret;
	}
	
	public boolean registerNetMessage(short id, MessageHandler handler, String methodName) {
		boolean ret = true;
		try {
			Class<? extends MessageHandler> classType = handler.getClass();
			// getMethod finds only public methods, inherited ones included, with exactly the
			// parameters short, short and byte[]. If none matches, the map is left as it was and
			// false is returned.
			Method method = classType.getMethod(methodName, Short.TYPE, Short.TYPE, (new byte[0]).getClass());
			MethodInfo info = new MethodInfo(handler, method);
			// A duplicate id is logged but still overwritten with the new handler and method.
			if(netMessageMap.get(id) != null){
				DebugUtil.error("registerNetMessage duplicate %d", id);
			}
			netMessageMap.put(id, info);
		} catch (SecurityException e) {
			e.printStackTrace();
			DebugUtil.error(e.getMessage());
			ret = false;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			DebugUtil.error(e.getMessage());
			ret = false;
		}
		return ret;
	}
	
	public void unRegisterNetMessage(short id){
		if(netMessageMap.containsKey(id)) {
			netMessageMap.remove(id);
		}
	}
	
	public boolean registerLocalMessage(short id, MessageHandler handler, String methodName) {
		boolean ret = true;
		try {
			Class<? extends MessageHandler> classType = handler.getClass();
			// Local handler methods must be public and take a single MsgLocalBase.
			Method method = classType.getMethod(methodName, MsgLocalBase.class);
			MethodInfo info = new MethodInfo(handler, method);
			if(localMessageMap.get(id) != null){
				DebugUtil.error("registerLocalMessage duplicate %d", id);
			}
			localMessageMap.put(id, info);
		} catch (SecurityException e) {
			e.printStackTrace();
			DebugUtil.error(e.getMessage());
			ret = false;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			DebugUtil.error(e.getMessage());
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Drops every route, after which all sends are logged as unhandled until handlers register
	 * again.
	 */
	public void clear(){
		netMessageMap.clear();
		localMessageMap.clear();
	}
	
	/**
	 * These are inner classes, so each instance also keeps a reference to the enclosing
	 * MessageMgr.
	 */
	public class NetMessageParam{
		public short type = 0;
		public short size = 0;
		public byte[] data = null;
		public MethodInfo info = null;
		public NetMessageParam(short type, short size, byte[] data, MethodInfo info) {
			this.type = type;
			this.size = size;
			this.data = data;
			this.info = info;
		}
	}
	
	public class LocalMessageParam{
		public MsgLocalBase msg = null;
		public MethodInfo info = null;
		public LocalMessageParam(MsgLocalBase msg, MethodInfo info) {
			this.msg = msg;
			this.info = info;
		}
	}
	
	public class MethodInfo{
		public MessageHandler handler = null;
		public Method method = null;
		
		public MethodInfo(MessageHandler handler, Method method) {
			this.handler = handler;
			this.method = method;
		}
	}
}
