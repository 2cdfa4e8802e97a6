/*
 * Holds three independent on/off settings as a plain entity with one getter and one setter per
 * flag; each flag is false until its setter is called.
 */
package com.garmemex.app.module.cloudalbum.module.message.entity;

import com.garmemex.app.basic.entity.BaseEntity;

public class CloudAlbumPushConfigEntity implements BaseEntity {
    /**
     * Setting one flag never changes the other two.
     */
    private boolean produceFans;
    private boolean produceFeedsFromFollowAlbum;
    private boolean produceScanFromWxLite;

    public boolean isProduceFans() {
        return produceFans;
    }

    public boolean isProduceFeedsFromFollowAlbum() {
        return produceFeedsFromFollowAlbum;
    }

    public boolean isProduceScanFromWxLite() {
        return produceScanFromWxLite;
    }

    public void setProduceFans(boolean produceFans) {
        this.produceFans = produceFans;
    }

    public void setProduceFeedsFromFollowAlbum(boolean produceFeedsFromFollowAlbum) {
        this.produceFeedsFromFollowAlbum = produceFeedsFromFollowAlbum;
    }

    public void setProduceScanFromWxLite(boolean produceScanFromWxLite) {
        this.produceScanFromWxLite = produceScanFromWxLite;
    }
}
