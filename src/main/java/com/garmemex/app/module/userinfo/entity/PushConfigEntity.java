/*
 * Carries push notification settings as one nested PushEntity of int flags, one per event type.
 * toString prints an empty value instead of null when push is absent.
 */
package com.garmemex.app.module.userinfo.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

public class PushConfigEntity implements BaseEntity {

    @Override
    public String toString() {
        return "PushConfigEntity{" +
                "push=" + (null == push ? "" : push.toString()) +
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

    /**
     * Static nested class, so it can be created without a PushConfigEntity. It does not implement
     * BaseEntity, so only the outer object has the EntityValues lookups.
     */
    public static class PushEntity {
        public int like; //点赞
        public int commission;// 佣金变现
        public int bonus; // 奖金变现
        public int mention;// 艾特
        public int pm;// 私信
        public int comment;// 评论
        public int invite;// 合作邀请
        public int followee;// 新增粉丝
        public int join;// 用户购买作品

        @Override
        public String toString() {
            return "PushEntity{" +
                    "like=" + like +
                    ", commission=" + commission +
                    ", bonus=" + bonus +
                    ", mention=" + mention +
                    ", pm=" + pm +
                    ", comment=" + comment +
                    ", invite=" + invite +
                    ", followee=" + followee +
                    ", join=" + join +
                    '}';
        }
    }

    /**
     * Declared after the nested class but belongs to the outer entity. It may be null, which
     * toString guards against.
     */
    public PushEntity push;

}
