/*
 * Paid-feature switches for a user, stored as 0/1 ints, plus VIP expiry fields.
 * getServiceVipPassDate normalises the pass date for the VIP checks in UserInfoEntity.
 */
package com.garmemex.app.common.entity;

import android.text.TextUtils;

import com.garmemex.app.basic.entity.BaseEntity;

/**
 * 用户付费属性
 */
public class UserServiceEntity implements BaseEntity {

    private static final long serialVersionUID = 9044160491101707900L;

    //影视化自定义字体
    public int diyFont;
    //使用长视频上传功能
    public int longVideo;
    //视视频自动压缩功能
    public int videoCompression;
    // 移除水印
    public int noWatermark;
    public String isVipWillPass;
    public String vipRecentlyExpired;

    //移除广告
    public int noAD;

    public String vipPassDate = "";

    /**
     * Only the value 1 counts as enabled. The setter writes only 1 or 0.
     */
    public boolean isUsertNoWatermark() {
        return noWatermark == 1;
    }

    public void setUserNoWatermark(boolean b) {
        noWatermark = b ? 1 : 0;
    }

    public String getServiceVipPassDate() {
        // Null, an empty string and the text "null" in any case become an empty string, so an
        // empty result means there is no pass date.
        if (TextUtils.isEmpty(vipPassDate) || "null".equalsIgnoreCase(vipPassDate)) {
            return "";
        }

        return vipPassDate;
    }

    /**
     * Delegates to the inherited isValueTrue check on the isVipWillPass string.
     */
    public boolean isVipWillPassedMS() {
        return isValueTrue(isVipWillPass);

    }
}
