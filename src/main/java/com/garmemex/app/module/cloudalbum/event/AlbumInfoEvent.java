/*
 * Event that carries one album info entity to its listeners; the constructor does not check its
 * argument, so the public field may be null.
 */
package com.garmemex.app.module.cloudalbum.event;

import com.prilanor.android.basic.event.BaseEvent;
import com.garmemex.app.module.cloudalbum.module.userinfo.entity.CloudAlbumInfoEntity;

public class AlbumInfoEvent implements BaseEvent {
    public CloudAlbumInfoEntity infoEntity;

    public AlbumInfoEvent(CloudAlbumInfoEntity infoEntity) {
        this.infoEntity = infoEntity;
    }
}
