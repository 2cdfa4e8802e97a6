/*
 * BaseEvent that describes a login-state change through an action code held in evntid, with an
 * optional message. The three is* checks compare evntid to the ACTION constants, so any other code
 * makes all three return false.
 */
package com.prilanor.android.module.event;

import com.prilanor.android.basic.event.BaseEvent;

public class UserLoginStateEvent implements BaseEvent {

   public static final int ACTION_LOG_IN=0x400;//登录成功
   public static final int ACTION_LOG_OUT=0x800;//登出
   //被强制登出
    public static final int ACTION_FORCE_OUT=0xC00;

    public UserLoginStateEvent(int action) {
        // Leaves msg null; use the two-argument constructor when a message goes with the action.
        evntid = action;
    }

    public boolean isForceOut(){
        return UserLoginStateEvent.ACTION_FORCE_OUT==evntid;
    }
    public boolean isLoginIn(){
        return UserLoginStateEvent.ACTION_LOG_IN==evntid;
    }
    public boolean isLoginOut(){
        return UserLoginStateEvent.ACTION_LOG_OUT==evntid;
    }
    public int evntid;
    public String msg;

    public UserLoginStateEvent( int evntid, String msg) {
        this.evntid = evntid;
        this.msg = msg;
    }

}
