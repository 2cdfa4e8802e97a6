/*
 * Carries a target platform plus title, text, link and image link for sharing, with a readable
 * dump and keyed value queries delegated to EntityValues.
 */
package com.garmemex.app.module.webview.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

public class ShareInfoEntity implements BaseEntity {

    /**
     * Fields are public, mutable and start as null until a caller assigns them.
     */
    public String platform;
    public String shareTitle;
    public String shareText;
    public String shareUrl;
    public String shareImageUrl;

    @Override
    public String toString() {
        // Concatenation prints null fields as the text null rather than failing.
        return "ShareInfoEntity{" +
                "platform='" + platform + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareText='" + shareText + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareImageUrl='" + shareImageUrl + '\'' +
                '}';
    }

    @Override
    public String getStringValue(String i) {
        // Passes this object and the key to EntityValues and returns its result unchanged.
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
