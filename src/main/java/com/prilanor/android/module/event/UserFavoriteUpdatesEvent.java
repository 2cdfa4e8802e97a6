/*
 * BaseEvent carrying a single int position, set once by the constructor.
 */
package com.prilanor.android.module.event;

import com.prilanor.android.basic.event.BaseEvent;

public class UserFavoriteUpdatesEvent implements BaseEvent {
    public int position;
    public UserFavoriteUpdatesEvent(int position) {
        this.position= position;
    }
}
