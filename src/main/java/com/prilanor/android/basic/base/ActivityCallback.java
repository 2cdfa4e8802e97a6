/*
 * Callback contract for activity lifecycle notices; four of the five methods receive the
 * ActivityBase instance, while onActivityRemoved receives only its class.
 */
package com.prilanor.android.basic.base;

import androidx.annotation.NonNull;

public interface ActivityCallback {

    void onActivityCreated(@NonNull ActivityBase causer);

    void onActivityRemoved(@NonNull Class<? extends ActivityBase> causer);

    void onActivityResumed(@NonNull ActivityBase causer);

    void onActivityPaused(@NonNull ActivityBase causer);

    void onActivityStopped(@NonNull ActivityBase causer);
}
