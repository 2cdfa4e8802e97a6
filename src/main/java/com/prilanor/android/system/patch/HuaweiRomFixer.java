package com.prilanor.android.system.patch;

import android.app.Application;
import android.os.Build;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

/**
 * Huawei ROMs stop an app that registers more than a set number of broadcast receivers unless its
 * package is on the whitelist of LoadedApk's receiver resource; the app puts itself there.
 */
public final class HuaweiRomFixer {

    private static boolean fixed;

    private HuaweiRomFixer() {
    }

    public static synchronized void fix(@NonNull Application application) {
        if (fixed || !Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("huawei")) {
            return;
        }
        fixed = true;
        try {
            Field loadedApkField = Application.class.getDeclaredField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(application);
            Field resourceField = loadedApk.getClass().getDeclaredField("mReceiverResource");
            resourceField.setAccessible(true);
            Object resource = resourceField.get(loadedApk);
            Field whiteListField = resource.getClass().getDeclaredField("mWhiteList");
            whiteListField.setAccessible(true);
            Object whiteList = whiteListField.get(resource);
            if (whiteList instanceof List) {
                @SuppressWarnings("unchecked")
                List<String> names = (List<String>) whiteList;
                if (!names.contains(application.getPackageName())) {
                    names.add(application.getPackageName());
                }
            } else if (whiteList instanceof String[]) {
                String[] names = (String[]) whiteList;
                String[] extended = new String[names.length + 1];
                System.arraycopy(names, 0, extended, 0, names.length);
                extended[names.length] = application.getPackageName();
                whiteListField.set(resource, extended);
            }
        } catch (Throwable ignored) {
        }
    }
}
