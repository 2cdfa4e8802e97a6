/*
 * Carries the description, link, action, title and image link for a share request, with a readable
 * dump and keyed value queries delegated to EntityValues.
 */
package com.garmemex.app.module.webview.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

public class Share2WeChatEntity implements BaseEntity {
    /**
     * All fields are public and mutable with no defaults, so any of them may be null.
     */
    public String shareDesc;
    public String shareUrl;
    public String action;
    public String shareTitle;
    public String shareImageUrl;

    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, so this never throws on
        // unset fields.
        return "Share2WeChatEntity{" +
                "shareDesc='" + shareDesc + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", action='" + action + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareImageUrl='" + shareImageUrl + '\'' +
                '}';
    }

    @Override
    public String getStringValue(String i) {
        // Passes this object and the key to EntityValues and returns its result as is.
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
