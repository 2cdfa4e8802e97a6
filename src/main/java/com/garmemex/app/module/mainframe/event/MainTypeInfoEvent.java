/*
 * Event that carries a scheme string for the main type-list screen.
 */
package com.garmemex.app.module.mainframe.event;

import com.prilanor.android.basic.event.BaseEvent;

public class MainTypeInfoEvent implements BaseEvent {
    public String scheme;

    public MainTypeInfoEvent(String scheme) {
        this.scheme = scheme;
    }
}
