/*
 * Event carrying a logout action code; the two predicates compare it with the mine and home
 * constants, so any other code satisfies neither.
 */
package com.garmemex.app.module.userinfo.event;

import com.prilanor.android.basic.event.BaseEvent;

public class LogOutActionEvent implements BaseEvent {
    public static final int ACTION_LOGOUT_MINE = 0x1000;
    public static final int ACTION_LOGOUT_HOME = 0x2000;
    public int evntid;

    public LogOutActionEvent(int eventId) {
        this.evntid = eventId;
    }

    public boolean isLoginOutHome() {
        return ACTION_LOGOUT_HOME == evntid;
    }

    public boolean isLoginOutMine() {
        return ACTION_LOGOUT_MINE == evntid;
    }
}
