/*
 * Ad entry entity whose string fields start out empty. equals and hashCode both use the same six
 * fields: type, openInSelneLio, linkUrl, imageUrl, title and id. isVipOnly and the two version
 * fields are left out, so two entries that differ only in those compare equal.
 */
package com.prilanor.android.module.home.data.entity;

import android.text.TextUtils;

import com.prilanor.android.module.common.data.entity.BaseEntity;

import java.util.Arrays;

public class AdInfoEntity implements BaseEntity {
    public String type = "";
    public String openInSelneLio = "";
    public String linkUrl = "";
    public String imageUrl = "";
    public String title = "";
    public String id = "";
    public String isVipOnly = "";
    public String minAndroidVersion = "";
    public String minIosVersion = "";

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof AdInfoEntity) {
            AdInfoEntity other = (AdInfoEntity) o;
            // Calls equals on this object's fields, so all six must be non-null; the empty
            // defaults keep that true unless a field is later set to null.
            return type.equals(other.type) && openInSelneLio.equals(other.openInSelneLio) && linkUrl.equals(other.linkUrl) && imageUrl.equals(other.imageUrl) && title.equals(other.title) && id.equals(other.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{type, openInSelneLio, linkUrl, imageUrl, title, id});
    }
    public String getLinkUrl() {
        // Returns an empty string for a null link as well as an empty one.
        return TextUtils.isEmpty(linkUrl) ? "" : linkUrl;
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

}
