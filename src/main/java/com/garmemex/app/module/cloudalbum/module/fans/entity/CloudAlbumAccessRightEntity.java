/*
 * Carries two independent boolean flags, allowWatchMe and watchHim, read and written through plain
 * getters and setters, and both start false until set.
 */
package com.garmemex.app.module.cloudalbum.module.fans.entity;

import com.garmemex.app.basic.entity.BaseEntity;

public class CloudAlbumAccessRightEntity implements BaseEntity {
    private boolean allowWatchMe;
    private boolean watchHim;

    public boolean isAllowWatchMe() {
        return allowWatchMe;
    }

    public boolean isWatchHim() {
        return watchHim;
    }

    public void setAllowWatchMe(boolean allowWatchMe) {
        this.allowWatchMe = allowWatchMe;
    }

    public void setWatchHim(boolean watchHim) {
        this.watchHim = watchHim;
    }

    /**
     * The three overrides add no behaviour: each forwards straight to the BaseEntity default with
     * the same signature, so any change there applies here unchanged.
     */
    @Override
    public String getStringValue(String s) {
        return BaseEntity.super.getStringValue(s);
    }

    @Override
    public boolean isValueTrue(int i) {
        return BaseEntity.super.isValueTrue(i);
    }

    @Override
    public boolean isValueTrue(String s) {
        return BaseEntity.super.isValueTrue(s);
    }
}
