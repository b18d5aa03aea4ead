/*
 * Routes UI messages to handler methods. sendUiMessage wraps a message in an Android Message and
 * queues it, and dispatchMessages drains the queue, looking up each message's type in a map that
 * holds one handler method per type. Queue access is synchronised on the queue itself, while the
 * map is read and written without that lock.
 */
package com.syvitia.pokerdeluxe.uimsg;

import android.os.Message;

import com.syvitia.pokerdeluxe.util.DebugUtil;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;

public class UiMessageMgr {
    /**
     * Pairs the handler object with the method to invoke on it.
     */
    public class UiMsgMethodInfo {
        public UiMessageHandler 	handler = null;
        public Method 			method = null;

        public UiMsgMethodInfo(UiMessageHandler uiMessageHandler, Method method) {
            super();
            this.handler = uiMessageHandler;
            this.method = method;
        }

    }

    private static UiMessageMgr instance = new UiMessageMgr();
    private Queue<Message> events = new LinkedList<Message>();
    private Map<Integer, UiMsgMethodInfo> uiMessageMap = new TreeMap<Integer, UiMsgMethodInfo>();

    public static UiMessageMgr getInstance() {
        return instance;
    }


    public void clear() {
        synchronized (events) {
            events.clear();
        }
    }

    /**
     * The message type goes into what and the message itself into obj; this always returns true.
     */
    public boolean sendUiMessage(UiMsgBase uiMessage) {
    	Message msg = new Message();
        msg.what = uiMessage.getType();
    	msg.obj = uiMessage;
        pushMessage(msg);
        return true;
    }

    private void pushMessage(Message msg) {
        synchronized (events) {
            events.offer(msg);
        }
    }

    private Message popMessage() {
        synchronized (events) {
            return events.isEmpty() ? null : events.poll();
        }
    }


    /**
     * getMethod finds only public methods whose single parameter is declared exactly as UiMsgBase,
     * so a handler taking a subclass fails with NoSuchMethodException and false is returned.
     */
    public boolean registerUiMessage(int messageType, UiMessageHandler handler, String methodName) {
    	boolean sucess = true;
  
        try {
            Class<? extends UiMessageHandler> handlerType = handler.getClass();
            Method method = handlerType.getMethod(methodName, UiMsgBase.class);
            UiMsgMethodInfo umm = new UiMsgMethodInfo(handler, method);

            //TODO:  cant store different type from same uiMessageType.
            UiMsgMethodInfo oldMethodInfo = uiMessageMap.get(messageType);
            if ( null != oldMethodInfo ) {
                DebugUtil.error("registerUiMessage duplicate %d", messageType);
            }
            uiMessageMap.put(messageType, umm);  //FIXME: map doesn't support same key and map.put will replace old value.

        } catch (SecurityException e) {
            e.printStackTrace();
            DebugUtil.error(e.getMessage());
            sucess = false;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            DebugUtil.error(e.getMessage());
            sucess = false;
        }
        return sucess;
    } 


    /**
     * Keeps popping until the queue is empty, so messages queued by handlers during dispatch are
     * handled in the same call.
     */
    public void dispatchMessages() {
        Message msg = popMessage();
        while(msg != null) {
        	handleMessage((UiMsgBase) msg.obj);
            msg = popMessage();
        }
    }

    private boolean handleMessage(UiMsgBase msg) {
    	boolean result = false;

        UiMsgMethodInfo uiMessageMethodInfo = uiMessageMap.get(msg.getType());

        // A type with no registered handler is logged at debug level and yields false.
        if (uiMessageMethodInfo == null) {
        	DebugUtil.debug("Unhandled Ui Message %d", msg.getType());
        } else {
        	result = uiMessageMethodInfo.handler.handleMessage(uiMessageMethodInfo, msg);
        }
        return result;
    }
}
