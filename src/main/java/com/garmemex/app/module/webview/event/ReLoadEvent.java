/*
 * Event with no fields, so only its type tells receivers apart.
 */
package com.garmemex.app.module.webview.event;

import com.prilanor.android.basic.event.BaseEvent;

public class ReLoadEvent implements BaseEvent {
    public ReLoadEvent() {
        super();
    }
}
