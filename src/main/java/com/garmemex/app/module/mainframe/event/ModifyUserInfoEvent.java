/*
 * BaseEvent implementation that carries one public UserInfoEntity, set by the constructor and
 * still assignable afterwards because the field is not final.
 */
package com.garmemex.app.module.mainframe.event;

import com.prilanor.android.basic.event.BaseEvent;
import com.garmemex.app.common.entity.UserInfoEntity;

public class ModifyUserInfoEvent implements BaseEvent {
    public UserInfoEntity userInfoEntity;

    public ModifyUserInfoEvent(UserInfoEntity userInfoEntity) {
        this.userInfoEntity = userInfoEntity;
    }
}
