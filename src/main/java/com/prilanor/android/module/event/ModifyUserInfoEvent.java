/*
 * Carries a modified user info entity as a BaseEvent so that whoever receives the event can read
 * the updated values.
 */
package com.prilanor.android.module.event;

import com.prilanor.android.basic.event.BaseEvent;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;

/**
 * 修改了用户信息事件
 */
public class ModifyUserInfoEvent implements BaseEvent {
    public UserInfoEntity userInfoEntity;

    public ModifyUserInfoEvent(UserInfoEntity userInfoEntity) {
        // Stores the reference it is given, not a copy, and null is accepted.
        this.userInfoEntity = userInfoEntity;
    }
}
