/*
 * Receives a result string, possibly null, for a non-null ViewComponent.
 */
package com.prilanor.android.third.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.app.core.ViewComponent;

public interface ThirdCallback {
    void onComponentResult(@NonNull ViewComponent viewComponent, @Nullable String result);
}
