package com.selnelio.tools.language;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * The language the app's resources are shown in, as an IETF tag such as "zh-CN".
 */
public final class LanguageUtils {

    private LanguageUtils() {
    }

    @NonNull
    public static Locale getLocale(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }

    @NonNull
    public static String getLanguage(@NonNull Context context) {
        return getLocale(context).toLanguageTag();
    }

    @NonNull
    public static String getLanguageTag(@NonNull Context context) {
        return getLanguage(context);
    }
}
