package com.garmemex.app.core.user;

import com.prilanor.android.componentization.ServiceRegistry;
import com.prilanor.android.module.api.AppAPI;
import com.prilanor.android.module.entity.ConfigInfoEntity;

/**
 * Which user info fields the server's config (the app's, through AppAPI) marks as required ("1" in
 * requiredControl); without that part of the config nothing is required.
 */
public class UserInfoHelper {

    public static boolean isHeadRequired() {
        ConfigInfoEntity.RequiredControl control = ServiceRegistry.get(AppAPI.class).getConfigInfo().requiredControl;
        return control != null && control.isValueTrue(control.isAvatarRequired);
    }

    public static boolean isNameRequired() {
        ConfigInfoEntity.RequiredControl control = ServiceRegistry.get(AppAPI.class).getConfigInfo().requiredControl;
        return control != null && control.isValueTrue(control.isNameRequired);
    }

    public static boolean isWeChatRequired() {
        ConfigInfoEntity.RequiredControl control = ServiceRegistry.get(AppAPI.class).getConfigInfo().requiredControl;
        return control != null && control.isValueTrue(control.isWechatRequired);
    }
}
