/*
 * Data holder for a menu item with display flags, sort order, images, target url and supported
 * platforms; BaseEntity lookups delegate to EntityValues.
 */
package com.garmemex.app.module.mainframe.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

import java.util.List;

public class MenuEntity implements BaseEntity {
    /**
     * isShow and isIntro are stored as ints rather than booleans.
     */
    public int isShow;
    public int isIntro;
    public int sortId;
    public String type;
    public String imageUrl;
    public String activeImageUrl;
    public String url;
    public String name;
    public String id;
    public List<String> platforms;

    /**
     * Only name and id are set; the int fields stay 0 and the other references stay null until
     * filled elsewhere.
     */
    public MenuEntity(String name, String id) {
        this.name = name;
        this.id = id;
    }

    @Override
    public String toString() {
        // Lists every field, with string fields wrapped in single quotes.
        return "MenuEntity{" +
                "isShow=" + isShow +
                ", isIntro=" + isIntro +
                ", sortId=" + sortId +
                ", type='" + type + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", activeImageUrl='" + activeImageUrl + '\'' +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", platforms=" + platforms +
                '}';
    }

    @Override
    public String getStringValue(String id) {
        return EntityValues.getStringOrEmpty(this, id);
    }

    @Override
    public boolean isValueTrue(int aValue) {
        return EntityValues.isValueOne(this, aValue);
    }

    @Override
    public boolean isValueTrue(String key) {
        return EntityValues.isStringValueTrue(this, key);
    }
}
