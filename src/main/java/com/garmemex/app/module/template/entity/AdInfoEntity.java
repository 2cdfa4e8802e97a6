/*
 * Holds one ad entry as strings that all start empty, with equality over its identity and content
 * fields and getters that never return null.
 */
package com.garmemex.app.module.template.entity;

import android.text.TextUtils;

import com.garmemex.app.basic.entity.BaseEntity;

public class AdInfoEntity implements BaseEntity {
    /**
     * Fields start as "" so equals can call equals on them directly; if a field on the receiver is
     * set to null, equals throws a NullPointerException.
     */
    public String type = "";
    public String openInSelneLio = "";
    public String linkUrl = "";
    public String imageUrl = "";
    public String title = "";
    public String id = "";
    public String isVipOnly = "";

    public String minAndroidVersion = "";
    public String minIosVersion = "";

    /**
     * Only type, openInSelneLio, linkUrl, imageUrl, title and id count. isVipOnly and the two
     * minimum-version fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (null == obj || !(obj instanceof AdInfoEntity)) {
            return false;
        }
        AdInfoEntity e = (AdInfoEntity) obj;
        return type.equals(e.type) &&
                openInSelneLio.equals(e.openInSelneLio) &&
                linkUrl.equals(e.linkUrl) &&
                imageUrl.equals(e.imageUrl) &&
                title.equals(e.title) &&
                id.equals(e.id);
    }

    public String getLinkUrl() {
        // TextUtils.isEmpty is true for both null and "", so callers always get a non-null string.
        return TextUtils.isEmpty(linkUrl) ? "" : linkUrl;
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }
}
