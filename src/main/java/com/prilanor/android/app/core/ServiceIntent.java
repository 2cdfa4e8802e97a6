/*
 * Holds a service class and serializable extras that ServiceManager.startServices copies into a
 * real Intent.
 */
package com.prilanor.android.app.core;

import android.app.Service;

import androidx.annotation.NonNull;

import com.prilanor.android.data.KeyValuePair;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class ServiceIntent {

    final Map<String, Serializable> extras = new HashMap<>();
    final Class<? extends Service> serviceClass;

    public ServiceIntent(@NonNull Class<? extends Service> serviceClass) {
        this.serviceClass = serviceClass;
    }

    @SafeVarargs
    public ServiceIntent(@NonNull Class<? extends Service> serviceClass, KeyValuePair<String, Serializable>... pairs) {
        this.serviceClass = serviceClass;
        // The pairs are copied into this instance's own map.
        extras.putAll(KeyValuePair.convert2Map(pairs));
    }

}
