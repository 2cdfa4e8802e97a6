/*
 * Keeps the push SDK's aliases and tags in step with the app and user through UMPush. Every method
 * is static synchronized, so calls from different threads run one at a time on the class lock.
 * UMPushListenerIml.onResult calls uploadDeviceInfo and then registerPushTags after push
 * registration.
 */
package com.garmemex.app.core.push;

import android.os.Build;

import androidx.collection.ArrayMap;

import com.selnelio.tools.AppUtils;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.config.GlobalUserLogin;

import java.util.Map;

import third.push.um.UMPush;

/**
 * 功能描述：第三方Push添加删除标签，以及元素的相关值
 */

public class PushProxyKits {
    /**
     * 上传设备信息
     * <p>
     * 设备信息包括：版本号，设备系统版本，手机号码，userNo
     */
    public static synchronized void uploadDeviceInfo() {
        Map<String, String> values = new ArrayMap<>();
        values.put("version", AppUtils.getVersionName(CoreApplication.getInstance()));
        values.put("os_version", Build.VERSION.RELEASE);


        // Phone and userNo are added only when logged in; otherwise only version and os_version go
        // to addAliases.
        if (GlobalUserLogin.isLoggedIn(CoreApplication.getInstance())) {
            // 保存手机号码和用户的userNo
            values.put("mobile", GlobalUser.getUserInfo().mobilePhoneNumber);
            // String.valueOf turns the userNo into text; e.g. 1024 becomes "1024".
            values.put("userno", String.valueOf(GlobalUser.getUserInfo().userNo));
        }

        UMPush.addAliases(CoreApplication.getInstance(), values);
    }


    /**
     * 注册签署设置
     */
    public static synchronized void registerPushTags() {
        // Does nothing when logged out, or when pushTags is null or empty; otherwise the whole
        // list is copied into an array of the same size and added.
        if (GlobalUserLogin.isLoggedIn(CoreApplication.getInstance())) {
            //是否注册了标签
            if (GlobalUser.getUserInfo().pushTags != null && !GlobalUser.getUserInfo().pushTags.isEmpty()) {
                //如果存在数据则回写
                UMPush.addTags(CoreApplication.getInstance(), GlobalUser.getUserInfo().pushTags.toArray(new String[GlobalUser.getUserInfo().pushTags.size()]));
            }
        }
    }

    public static synchronized void uploadUserAlias() {
        // Removes, rather than uploads, the mobile and userno aliases, using the same keys as
        // uploadDeviceInfo so that they match.
        Map<String, String> values = new ArrayMap<>();
        values.put("mobile", GlobalUser.getUserInfo().mobilePhoneNumber);
        values.put("userno", GlobalUser.getUserInfo().userNo + "");
        //解绑别名标签
        UMPush.removeAliases(CoreApplication.getInstance(), values);
    }
}
