/*
 * Event holding an optional action string and a data payload of any type.
 */
package com.garmemex.app.module.webview.event;

import com.prilanor.android.basic.event.BaseEvent;

public class JSInterfaceEvent implements BaseEvent {
    /**
     * Action name callers can pass to the two-argument constructor.
     */
    public static final String ACTION_INVOKE_STATUS_BAR = "action_invoke_status_bar";

    /**
     * Typed as Object, so receivers must cast the payload to what they expect.
     */
    public Object data;
    public String action;

    public JSInterfaceEvent() {
    }

    /**
     * Leaves action null, so only the payload is set.
     */
    public JSInterfaceEvent(Object data) {
        this.data = data;
    }

    public JSInterfaceEvent(String action, String data) {
        this.action = action;
        this.data = data;
    }

}
