/*
 * Wraps one page of messages: an sid alongside a list of MessageEntity results, with the
 * BaseEntity lookups delegated to EntityValues.
 */
package com.garmemex.app.module.userinfo.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

import java.util.ArrayList;

public class MessageListEntity implements  BaseEntity{

    public String sid;
    /**
     * Not initialized, so it stays null until filled, and toString then prints null.
     */
    public ArrayList<MessageEntity> results;

    @Override
    public String toString() {
        return "MessageListEntity{" +
                "sid=" + sid +
                ", results=" + results +
                '}';
    }

    @Override
    public String getStringValue(String s) {
        return EntityValues.getStringOrEmpty(this, s);
    }

    @Override
    public boolean isValueTrue(int i) {
        return EntityValues.isValueOne(this, i);
    }

    @Override
    public boolean isValueTrue(String s) {
        return EntityValues.isStringValueTrue(this, s);
    }
}
