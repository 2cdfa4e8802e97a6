/*
 * Copies every entry of a component's argument Bundle into a new HashMap, reading each value with
 * getSerializable; when DataKits reports the bundle empty, the shared immutable empty map comes
 * back.
 */
package com.prilanor.android.app.core;

import android.os.Bundle;

import com.prilanor.android.data.DataKits;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ComponentArgsUtil {

    public static Map toArgsMap(ComponentArglize componentArglize) {
        Bundle bundle = componentArglize.getBundle();
        if (DataKits.isEmpty(bundle)) {
            return Collections.emptyMap();
        }
        // Sized to the bundle's entry count.
        Map arguments = new HashMap(bundle.size());
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            arguments.put(key, bundle.getSerializable(key));
        }
        return arguments;
    }
}
