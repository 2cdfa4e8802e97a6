/*
 * Keeps a class-scoped logger and one static map from string keys to AbstractPush instances.
 */
package com.prilanor.android.third.common.push;

import com.prilanor.android.logcat.Logcat;

import java.util.HashMap;

public class PushProvider {
    private static final Logcat logcat = Logcat.forClass(PushProvider.class);
    private static final HashMap<String, AbstractPush> pushMapping = new HashMap<>();
}
