package com.syvitia.pokerdeluxe.modules.main_menu.login_event;

/**
 * One entry of the login event list. The times are "yyyy-MM-dd HH:mm:ss" strings, compared as
 * text by LoginEventMgr; status "1" means the event is on.
 */
public class LoginEventData {
    public String status;
    public String content;
    public String startTime;
    public String endTime;
    /**
     * What the OK button does, passed back to DialogLoginEvent.OnLoginEventListener.
     */
    public String submitBtnType;
}
