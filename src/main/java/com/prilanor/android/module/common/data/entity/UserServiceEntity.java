/*
 * Serializable bundle of a user's service switches, stored as ints where 1 means on, plus a VIP
 * pass date and string flags where only "1" reads as true.
 */
package com.prilanor.android.module.common.data.entity;

import android.text.TextUtils;

public class UserServiceEntity implements BaseEntity {

    private static final long serialVersionUID = 9044160491101707900L;
    /**
     * 是否免广告
     */
    public int noAD;
    public int videoCompression;
    /**
     * 导出视频是否带水印
     */
    public int noWatermark;

    public int diyFont;
    public int longVideo;

    public String vipPassDate = "";

    /**
     * 会员是否最近已过期 0代表不是 1代表是
     */
    public String vipRecentlyExpired;

    /**
     * 会员是否即将到期
     */
    public String isVipWillPass;

    /**
     * Blank or the literal "null" becomes an empty string; UserInfoEntity.isUserVip treats that as
     * no membership.
     */
    public String getServiceVipPassDate(){
        return TextUtils.isEmpty(vipPassDate) || "null".equalsIgnoreCase(vipPassDate) ? "" : vipPassDate;
    }

    /**
     * Goes through isValueTrue(String), so "1" gives true and null, "0" or "null" give false.
     */
    public boolean isVipWillPassedMS() {
        return isValueTrue(isVipWillPass);
    }

    public boolean isUsertNoWatermark() {
        return noWatermark == 1;
    }

    /**
     * Writes 1 or 0, matching the == 1 test in isUsertNoWatermark.
     */
    public void setUserNoWatermark(boolean value) {
        this.noWatermark = value ? 1 : 0;
    }

    @Override
    public String getStringValue(String key) {
        return EntityValues.getStringOrEmpty(this, key);
    }

    @Override
    public boolean isValueTrue(int value) {
        return EntityValues.isValueOne(this, value);
    }

    @Override
    public boolean isValueTrue(String value) {
        return EntityValues.isStringValueTrue(this, value);
    }
}
