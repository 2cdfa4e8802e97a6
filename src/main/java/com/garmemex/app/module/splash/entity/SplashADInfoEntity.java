/*
 * Describes the one cached splash ad. It records where the downloaded file sits on the device, the
 * server path it came from, and the link to open when the ad is clicked. SplashADHelper saves it
 * to preferences as JSON and reads it back from there.
 */
package com.garmemex.app.module.splash.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

public class SplashADInfoEntity implements BaseEntity {

    public static final String PIC_TYPE = "pic";
    public static final String VIDEO_TYPE = "video";

    public String filePath = "";
    public String serverPath = "";
    public String linkUrl = "";//这个是要跳转的地址
    /**
     * The constructor never sets type, so every instance built with it stays VIDEO_TYPE until the
     * field is assigned.
     */
    public String type = VIDEO_TYPE;

    /**
     * Takes the arguments as given, so a null argument replaces the empty-string default.
     */
    public SplashADInfoEntity(String filePath, String serverPath, String linkUrl) {
        this.filePath = filePath;
        this.serverPath = serverPath;
        this.linkUrl = linkUrl;
    }

    @Override
    public String getStringValue(String key) {
        return EntityValues.getStringOrEmpty(this, key);
    }

    @Override
    public boolean isValueTrue(int i) {
        return EntityValues.isValueOne(this, i);
    }

    @Override
    public boolean isValueTrue(String key) {
        return EntityValues.isStringValueTrue(this, key);
    }
}
