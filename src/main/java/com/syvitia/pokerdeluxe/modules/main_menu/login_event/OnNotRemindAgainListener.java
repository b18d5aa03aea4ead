package com.syvitia.pokerdeluxe.modules.main_menu.login_event;

/**
 * Told when the user ticks "do not remind again today" in a login event dialog.
 */
public interface OnNotRemindAgainListener {
    void onNotRemindAgainToday();
}
