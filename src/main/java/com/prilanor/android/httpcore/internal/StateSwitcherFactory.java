/*
 * Builds a StateSwitcher from the given state descriptions, keying each description by its
 * zero-based position in the argument list.
 */
package com.prilanor.android.httpcore.internal;

import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.data.StateSwitcher;

public final class StateSwitcherFactory {

    public static StateSwitcher createStateSwitcher(HostSelector hostSelector, String... stateDesc) {
        @SuppressWarnings("unchecked")
        KeyValuePair<Integer, String>[] params = new KeyValuePair[stateDesc.length];
        for (int i = 0; i < stateDesc.length; i++) {
            // For example, descriptions "idle" and "busy" become the pairs (0, "idle") and (1,
            // "busy").
            params[i] = new KeyValuePair<>(i, stateDesc[i]);
        }

        return new StateSwitcher.Builder<>().build(params);
    }
}
