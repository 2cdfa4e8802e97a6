/*
 * Pairs a Service class with a map of Serializable extras. ServiceManager copies these extras into
 * an Intent when it starts the service. The varargs constructor fills the map from key-value pairs
 * through KeyValuePair.convert2Map.
 */
package com.prilanor.android.component.content;

import android.app.Service;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.selnelio.tools.data.KeyValuePair;

import java.io.Serializable;

@Deprecated
@SuppressWarnings("rawTypes")
public final class ServiceIntent {
    /**
     * Package-private, so ServiceManager in the same package reads these fields directly.
     */
    final ArrayMap<String, Serializable> extras;

    final Class<? extends Service> serviceClass;

    public ServiceIntent(@NonNull Class<? extends Service> service) {
        this.extras = new ArrayMap<>();
        this.serviceClass = service;
    }

    public ServiceIntent(@NonNull Class<? extends Service> service, KeyValuePair<String, Serializable>... params) {
        this.extras = new ArrayMap<>();
        this.serviceClass = service;
        this.extras.putAll(KeyValuePair.convert2Map(params));
    }
}
