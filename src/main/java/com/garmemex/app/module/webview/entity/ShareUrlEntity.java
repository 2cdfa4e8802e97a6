/*
 * Holds a share link, action, content, title and a base64 string, and delegates its keyed value
 * queries to EntityValues.
 */
package com.garmemex.app.module.webview.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

public class ShareUrlEntity implements BaseEntity {

    /**
     * Public mutable fields with no initial values, so each starts as null.
     */
    public String shareUrl;
    public String action;
    public String content;
    public String shareTitle;
    public String base64;

    @Override
    public String getStringValue(String i) {
        return EntityValues.getStringOrEmpty(this, i);
    }

    @Override
    public boolean isValueTrue(int i) {
        return EntityValues.isValueOne(this, i);
    }

    @Override
    public boolean isValueTrue(String i) {
        return EntityValues.isStringValueTrue(this, i);
    }
}
