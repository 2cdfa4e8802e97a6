package com.prilanor.android.system.patch;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * The framework's name of {@link com.selnelio.tools.patch.KeyboardAssistant}.
 */
public final class KeyboardAssistant {

    private KeyboardAssistant() {
    }

    public static void assistActivity(@NonNull Activity activity) {
        com.selnelio.tools.patch.KeyboardAssistant.assistActivity(activity);
    }
}
