/*
 * Event that tells listeners which cloud album views to refresh. With the no-argument constructor
 * both flags read false; only the two-argument constructor can set them.
 */
package com.garmemex.app.module.cloudalbum.event;

import com.prilanor.android.basic.event.BaseEvent;

public class UpdateCloudAlbumEvent implements BaseEvent {

    public UpdateCloudAlbumEvent() {
    }

    public UpdateCloudAlbumEvent(boolean isUpdateAlbumManagerList, boolean isUpdateAlbumFeed) {
        this.isUpdateAlbumManagerList = isUpdateAlbumManagerList;
        this.isUpdateAlbumFeed = isUpdateAlbumFeed;
    }

    /**
     * Field initializers run before the constructor body, so the values passed to the two-argument
     * constructor replace these defaults.
     */
    public boolean isUpdateAlbumManagerList = false;
    public boolean isUpdateAlbumFeed = false;

}
