/*
 * Holds the fields Gson fills from a push message's custom JSON (a wakeup string, a target URL and
 * an inner-notice int), with boolean helpers for two of them. The BaseEntity lookups are delegated
 * to EntityValues.
 */
package com.garmemex.app.core.push;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

/**
 * 功能描述：推送实体类
 */

public class PushMsgEntity implements BaseEntity {
    /**
     * 拉起应用, wakeup = "1" 或其他
     */

    public String wakeup = "";
    /**
     * 跳转地址
     */
    public String goUrl = "";
    /**
     * 是否是站内推送, 1是绝对是站内推送
     */
    public int isInnerNotice;

    public boolean isInnerNotice() {
        // Only exactly 1 counts; 0 (also the default when the JSON has no such field) or 2 give
        // false.
        return 1 == isInnerNotice;
    }

    public boolean isWakeUp() {
        // Written as "1".equals(wakeup), so a null wakeup gives false instead of throwing.
        return "1".equals(wakeup);
    }

    /**
     * 序列化Id
     */
    private static final long serialVersionUID = -2843485281994862407L;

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
