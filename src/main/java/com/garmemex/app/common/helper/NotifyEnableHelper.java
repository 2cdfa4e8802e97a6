package com.garmemex.app.common.helper;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.prilanor.android.app.core.ViewComponent;
import com.selnelio.tools.DateUtils;
import com.selnelio.tools.InstallUtils;
import com.selnelio.tools.SharedPreferencesUtils;
import com.selnelio.tools.SysSettingUtils;
import com.garmemex.app.common.helper.dialog.PushGuideDialog;
import com.garmemex.app.module.mainframe.helper.DialogStackManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class NotifyEnableHelper {

    /**
     * True only when the guide is due and notifications are off. With checkVersion, due means no
     * version stored or a stored version below 5.4.0; otherwise due means today's date differs
     * from the stored one. Both branches store today's date when due.
     */
    public static boolean shouldShowNotifyGuide(Context context, boolean checkVersion) {

        if(context == null) return false;

        String curDate = DateUtils.formatDate(System.currentTimeMillis());
        if(checkVersion) { //检查版本升级
            String lastShowNotifyVersionName = SharedPreferencesUtils.getPreference(context, "sp_key_notify_show_version", "");

            boolean shouldShow;
            if (TextUtils.isEmpty(lastShowNotifyVersionName)){
                shouldShow = TextUtils.isEmpty(lastShowNotifyVersionName);
            }else{
                // showPushGuideDialog stores "5.4.0", so after that this stays false unless the
                // stored value changes.
                shouldShow = InstallUtils.isVersionLower(lastShowNotifyVersionName, "5.4.0");
            }

            if(shouldShow){ //第一次展示后，记录下展示的日期
                SharedPreferencesUtils.putPreference(context, "sp_key_last_show_date", curDate);
            }

            //当通知功能未开启时，显示 dialog
            return shouldShow && !NotificationManagerCompat.from(context).areNotificationsEnabled();
        }else{ //按时间间隔

            String daysGap = SharedPreferencesUtils.getPreference(context, "sp_key_last_show_date", "");
            boolean isNeedUpdate = false;
            if (TextUtils.isEmpty(daysGap)) {
                isNeedUpdate = true;
            } else {
                // Dates are compared as formatted strings, so the guide is due at most once for
                // each distinct formatted date.
                if (!curDate.equals(daysGap)) {
                    isNeedUpdate = true;
                }
            }

            // The date is stored even when notifications are enabled and no dialog follows.
            if (isNeedUpdate) { //第一次展示后，记录下展示的日期
                SharedPreferencesUtils.putPreference(context, "sp_key_last_show_date", curDate);
            }

            //当通知功能未开启时，显示 dialog
            return isNeedUpdate && !NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
    }

    /**
     * ignoreHighCondition is passed as checkVersion: true selects the version check, false the
     * daily check.
     */
    public static boolean tryShowPushGuide(@NonNull final ViewComponent component, boolean ignoreHighCondition) {
        if (component == null || component.getTheActivity() == null) {
            return false;
        }
        boolean shouldShow = shouldShowNotifyGuide(component.getTheActivity(), ignoreHighCondition);
        if (shouldShow) {
            showPushGuideDialog(component);
        }

        return shouldShow;
    }


    public static void showPushGuideDialog( @NonNull final ViewComponent component) {
        if (component == null || component.getTheActivity() == null) {
            return;
        }
        // The version is stored here, before the dialog is queued.
        SharedPreferencesUtils.putPreference(component.getTheActivity(), "sp_key_notify_show_version", "5.4.0");

        PushGuideDialog pushGuideDialog = new PushGuideDialog(component, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                SysSettingUtils.openNotificationSetting(component.getTheActivity());
                return null;
            }
        });
        DialogStackManager.getInstance().enqueueDialog(pushGuideDialog);
    }

}
