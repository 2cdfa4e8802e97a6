/*
 * Reports this install's push registration to the "install" endpoint with a POST.
 * reportDeviceToken sends a full device profile, and postToken sends only a token supplied by the
 * caller. Both build a string map of parameters and pass it, with the callback, to the inherited
 * engine. Results arrive only through the callback.
 */
package com.garmemex.app.core.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.core.http.LocalHttpClientBase;
import com.prilanor.android.system.DeviceKits;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

import third.push.um.UMPush;

/**
 * 安装信息Http-Client
 */
public class InstallInfoHttpClient extends LocalHttpClientBase
{
    public InstallInfoHttpClient(@NotNull ViewComponent host)
    {
        super(host);
    }

    public InstallInfoHttpClient(@NotNull Context context, @Nullable Handler handler)
    {
        super(context, handler);
    }

    /**************************** 上报设备Token ****************************/
    public void reportDeviceToken(PojoCallback<String> callback)
    {
        String deviceToken = UMPush.getRegistrationId(context);
        String deviceInfoJson = DeviceKits.getDeviceInfoJson(context);
        // If the push registration id is empty, the method logs and returns without sending
        // anything and without calling the callback, so callers must not wait on a result in that
        // case.
        if (TextUtils.isEmpty(deviceToken))
        {
            getLogcat().i("reqReportDeviceToken: deviceToken is null");
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The try covers only the profile fields. If getPackageInfo throws, the exception is
        // printed and the request still goes out with the keys put before it, for example without
        // appVersion, osVersion and deviceInfo.
        try
        {
            params.put("deviceType", "android");
            params.put("deviceToken", deviceToken);
            params.put("model", android.os.Build.MODEL);
            params.put("timeZone", TimeZone.getDefault().getID());
            params.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            params.put("osVersion", android.os.Build.VERSION.RELEASE);
            // deviceInfo is left out of the map when DeviceKits returns an empty or null string.
            if (!TextUtils.isEmpty(deviceInfoJson))
            {
                params.put("deviceInfo", deviceInfoJson);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        engine.post(generateAPIUrl("install"), params, callback);
    }

    /**************************** 上报给定的推送Token ****************************/
    public void postToken(String deviceToken, PojoCallback<String> callback)
    {
        // Sends only deviceType and the given token. Unlike reportDeviceToken, it does no empty
        // check on the token.
        Map<String, String> params = new HashMap<>();
        params.put("deviceType", "android");
        params.put("deviceToken", deviceToken);
        engine.post(generateAPIUrl("install"), params, callback);
    }
}
