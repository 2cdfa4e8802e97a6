/*
 * Event carrying a list position; UserFavoritesFragment reloads its first page when it receives
 * one, without reading the position.
 */
package com.garmemex.app.module.userinfo.event;

import com.prilanor.android.basic.event.BaseEvent;

public class UserFavoriteUpdatesEvent implements BaseEvent {
    public int position;

    public UserFavoriteUpdatesEvent(int position) {
        this.position = position;
    }
}
