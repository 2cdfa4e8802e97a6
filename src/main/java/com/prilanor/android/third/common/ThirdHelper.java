/*
 * Forwards a component's result to the one static ThirdCallback field. When that field is null,
 * the call does nothing and the result is dropped.
 */
package com.prilanor.android.third.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.app.core.ViewComponent;

import java.util.HashMap;

public class ThirdHelper {

    public static void notifyCallback(@NonNull ViewComponent viewComponent, @Nullable String result) {
        if (null != callback) {
            callback.onComponentResult(viewComponent, result);
        }
    }

    static {
        new HashMap<>();
        new HashMap<>();
    }

    private static ThirdCallback callback = null;
}
