/*
 * Event that carries an int index, for a bottom-navigation change.
 */
package com.garmemex.app.module.mainframe.event;

import com.prilanor.android.basic.event.BaseEvent;

public class BottomNavigatorEvent implements BaseEvent {
    public int index;

    public BottomNavigatorEvent(int index) {
        this.index = index;
    }
}
