package com.garmemex.app.core.http;

import android.text.TextUtils;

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

    /**************************** 上报设备Token ****************************/
    public void reportDeviceToken(PojoCallback<String> callback)
    {
        String deviceToken = UMPush.getRegistrationId2(component.getAppContext());
        String deviceInfoJson = DeviceKits.getDeviceInfoJson(component.getAppContext());
        if (TextUtils.isEmpty(deviceToken))
        {
            getLogcat().i("reqReportDeviceToken: deviceToken is null");
            return;
        }

        Map<String, String> params = new HashMap<>();
        try
        {
            params.put("deviceType", "android");
            params.put("deviceToken", deviceToken);
            params.put("model", android.os.Build.MODEL);
            params.put("timeZone", TimeZone.getDefault().getID());
            params.put("appVersion", "5.4.0");
            params.put("osVersion", android.os.Build.VERSION.RELEASE);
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
}
