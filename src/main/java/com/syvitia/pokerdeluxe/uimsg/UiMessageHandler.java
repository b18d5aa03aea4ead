/*
 * Base for objects that receive UI messages: each subclass registers its handler methods by name
 * in onRegisterUiMessage, and UiMessageMgr later calls them back through handleMessage by
 * reflection.
 */
package com.syvitia.pokerdeluxe.uimsg;

import com.syvitia.pokerdeluxe.util.DebugUtil;

import java.lang.reflect.InvocationTargetException;

public abstract class UiMessageHandler {
	/**
	 * Runs onRegisterUiMessage before any subclass field initialiser or constructor body, so
	 * registration code must not rely on subclass fields.
	 */
	public UiMessageHandler() {
        onRegisterUiMessage();
    }
	
    /**
     * Returns false after logging if the reflective call fails; an exception thrown by the handler
     * method itself arrives wrapped in InvocationTargetException.
     */
    public boolean handleMessage(UiMessageMgr.UiMsgMethodInfo umm, UiMsgBase msg) {
        boolean success = true;
        try {
            umm.method.invoke(this, msg);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            DebugUtil.error(e.getMessage());

            success = false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            DebugUtil.error(e.getMessage());

            success = false;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            DebugUtil.error(e.getMessage());
            
            success = false;
        }
        return success;
    }

    public void registerUiMessage(int networkType, String methodName) {
        UiMessageMgr.getInstance().registerUiMessage(networkType, this, methodName);
    }

    public abstract void onRegisterUiMessage();
}
