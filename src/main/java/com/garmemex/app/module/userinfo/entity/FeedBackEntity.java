/*
 * Holds the fields of one feedback submission; every field starts as an empty string rather than
 * null.
 */
package com.garmemex.app.module.userinfo.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;

public class FeedBackEntity implements BaseEntity {
    public String content = "";     //反馈问题
    public String contact = "";     //联系方式

    /**
     * Device and environment details, also empty until set.
     */
    public String mode = "";
    public String manufacturer = "";
    public String channel = "";
    public String network = "";
    public String storage = "";

    public String isBroken = "";
    public String logUrl = "";
}
