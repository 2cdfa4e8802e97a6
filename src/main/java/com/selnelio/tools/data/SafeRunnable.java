package com.selnelio.tools.data;

import androidx.annotation.NonNull;

/**
 * The tools' name of {@link com.prilanor.android.data.SafeRunnable}.
 */
public abstract class SafeRunnable extends com.prilanor.android.data.SafeRunnable {

    public SafeRunnable(@NonNull Runnable task) {
        super(task);
    }
}
