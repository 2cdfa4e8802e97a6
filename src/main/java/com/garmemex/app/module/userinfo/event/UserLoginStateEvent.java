/*
 * Event carrying a login state code and an optional message, which is null when the
 * single-argument constructor is used.
 */
package com.garmemex.app.module.userinfo.event;

import com.prilanor.android.basic.event.BaseEvent;

/**
 * 用户登录状态事件
 */
public class UserLoginStateEvent implements BaseEvent {
    /**
     * Three distinct codes. Each predicate below is true only on an exact match, so any other
     * evntid makes all three false.
     */
    public static final int ACTION_LOG_IN = 1024;
    public static final int ACTION_LOG_OUT = 2048;
    public static final int ACTION_FORCE_OUT = 3072;

    public int evntid;
    public String msg;

    public UserLoginStateEvent(int evntid) {
        this.evntid = evntid;
    }

    public boolean isLoginIn() {
        return ACTION_LOG_IN == evntid;
    }

    public boolean isForceOut() {
        return ACTION_FORCE_OUT == evntid;
    }

    public boolean isLoginOut() {
        return ACTION_LOG_OUT == evntid;
    }

    public UserLoginStateEvent(int evntid, String msg) {
        this.evntid = evntid;
        this.msg = msg;
    }
}
