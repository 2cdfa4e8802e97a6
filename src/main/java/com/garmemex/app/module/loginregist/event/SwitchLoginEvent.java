/*
 * Event that carries a single public phone number string, set once at construction.
 */
package com.garmemex.app.module.loginregist.event;

import com.prilanor.android.basic.event.BaseEvent;

public class SwitchLoginEvent implements BaseEvent {
    public String number;

    public SwitchLoginEvent(String number){
        this.number=number;
    }

}
