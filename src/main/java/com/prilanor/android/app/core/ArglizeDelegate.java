/*
 * Holds a component's arguments in a Bundle and tells per-key listeners when putArgument or
 * removeArgument changes a value. Bulk writes such as putAllArguments, resetArguments and clear
 * change the Bundle without notifying anyone. Reads use getSerializable with unchecked casts,
 * except getArgumentAs, which checks the type. copyToIntent merges extras and a parameter map into
 * an intent, then pulls all of the intent's extras back in as arguments. saveArguments writes the
 * storable values into an outgoing state Bundle.
 */
package com.prilanor.android.app.core;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.Transient;
import com.prilanor.android.data.DataKits;
import com.prilanor.android.data.SerializeKits;
import com.prilanor.android.logcat.Logcat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 组件的状态变更
 */
public final class ArglizeDelegate implements ComponentArglize {

    private static final Logcat logger = Logcat.forClass(ArglizeDelegate.class);

    private final Bundle bundle;
    /**
     * Lists keep registration order and allow duplicates, so a listener added twice is called
     * twice.
     */
    private final Map<String, List<ArgumentListener>> listeners = new HashMap<>();

    public ArglizeDelegate(@Nullable Bundle arguments) {
        // A non-null Bundle is used as it is, not copied, so writes here also show in the caller's
        // Bundle.
        bundle = arguments != null ? arguments : new Bundle();
    }

    public void clear() {
        bundle.clear();
    }

    public ComponentArglize copy() {
        // The copy gets a deep clone of the Bundle but none of the listeners.
        return new ArgumentCopy(bundle);
    }

    public <T extends Serializable> T getArgumentAs(String key, Class<T> type, T defaultVal) {
        Serializable temp = bundle.getSerializable(key);
        // isInstance is false for null. A missing key therefore returns defaultVal, and so does an
        // Integer requested as String.class.
        return type.isInstance(temp) ? (T) temp : defaultVal;
    }

    public void putAllArguments(@NonNull Bundle arguments) {
        if (DataKits.isEmpty(arguments)) {
            return;
        }
        bundle.putAll(arguments);
    }

    public void putArgumentMap(@NonNull Map<String, Serializable> params) {
        if (DataKits.isEmpty(params)) {
            return;
        }
        for (String k : params.keySet()) {
            // Goes through putArgument, so each entry notifies its listeners. Entries with an
            // empty key are skipped there.
            putArgument(k, params.get(k));
        }
    }

    public void addArgumentListener(@NonNull String key, @NonNull ArgumentListener listener) {
        List<ArgumentListener> temp = listeners.get(key);
        if (temp == null) {
            temp = new ArrayList<>();
            listeners.put(key, temp);
        }
        temp.add(listener);
    }

    void copyToIntent(@Nullable Intent intent, @Nullable Bundle extra, @Nullable Map<String, Serializable> params) {
        if (intent == null) {
            intent = new Intent();
        }

        if (extra != null) {
            Map<String, Serializable> temp = DataKits.getParams(extra);
            for (Map.Entry<String, Serializable> entry : temp.entrySet()) {
                if (entry.getKey().startsWith("android:")) {
                    continue;
                }
                if (entry.getValue() != null) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
        }

        if (params != null) {
            for (String key : params.keySet()) {
                // Params are added after extra, so on a shared key the value from params wins.
                intent.putExtra(key, params.get(key));
            }
        }

        if (intent.getExtras() != null) {
            // Every extra on the intent becomes an argument, including any the intent already
            // carried. putAllArguments does not notify listeners.
            putAllArguments(intent.getExtras());
        }
    }

    @Override
    public <T extends Serializable> T getArgument(String key, T defaultVal) {
        Serializable temp = bundle.getSerializable(key);
        // The cast is unchecked. A stored value of another type fails with ClassCastException
        // where the caller uses the result, not here.
        return temp == null ? defaultVal : (T) temp;
    }

    @Override
    public Bundle getBundle() {
        return bundle;
    }

    /**
     * 将组件的参数持久化到bundle中去
     */
    void saveArguments(Bundle bundle) {
        logger.startTiming();
        // Reads this component's Bundle and writes into the parameter, whose name shadows the
        // field.
        for (String key : this.bundle.keySet()) {
            Serializable temp = this.bundle.getSerializable(key);
            if (temp == null) {
                continue;
            }
            if (temp.getClass().getAnnotation(Transient.class) != null) {
                continue;
            }
            try {
                // Values that SerializeKits reports as too large are left out without a log. A
                // failure on one key is logged and the loop goes on.
                if (!SerializeKits.isTooLarger(temp)) {
                    bundle.putSerializable(key, DataKits.reSerializable(temp));
                }
            } catch (Exception e) {
                logger.error(e);
            }
        }
        logger.printHeader("saveArguments");
    }

    public void resetArguments(@Nullable Bundle newArguments) {
        bundle.clear();
        if (!DataKits.isEmpty(newArguments)) {
            bundle.putAll(newArguments);
        }
    }

    public void setArgumentMap(@Nullable Map<String, Serializable> params) {
        // Clearing notifies nobody, so listeners of dropped keys are not told. Only keys present
        // in params notify, through putArgumentMap.
        bundle.clear();
        if (params != null) {
            putArgumentMap(params);
        }
    }

    @Override
    public Set<String> keySet() {
        return bundle.keySet();
    }

    @Override
    public Serializable putArgument(String key, Serializable value) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        // Listeners receive the key and the new value, which may be null. The method returns the
        // previous value, or null if there was none.
        Serializable old = bundle.getSerializable(key);
        bundle.putSerializable(key, value);
        List<ArgumentListener> temp = listeners.get(key);
        if (temp != null) {
            for (ArgumentListener listener : temp) {
                listener.onArgumentChanged(key, value);
            }
        }
        return old;
    }

    @Override
    public <T extends Serializable> T removeArgument(String key) {
        // A missing key, or one holding null, returns null; nothing is removed and nobody is
        // notified.
        T temp = getArgument(key);
        if (temp == null) {
            return null;
        }

        bundle.remove(key);
        List<ArgumentListener> listener = listeners.get(key);
        if (listener != null) {
            for (ArgumentListener que : listener) {
                // A removal is signalled with a null key and the removed value.
                que.onArgumentChanged(null, temp);
            }
        }
        return temp;
    }

    @Override
    public void unregisterArgsListener(@Nullable String key, @Nullable ArgumentListener listener) {
        // A null listener drops every listener for the key, or for all keys when the key is also
        // null. Otherwise the given listener is removed from that key, or from every key when the
        // key is null.
        if (listener == null) {
            if (key != null) {
                listeners.remove(key);
            } else {
                listeners.clear();
            }
            return;
        }

        if (key != null) {
            List<ArgumentListener> temp = listeners.get(key);
            if (temp != null) {
                temp.remove(listener);
            }
        } else {
            for (List<ArgumentListener> que : listeners.values()) {
                que.remove(listener);
            }
        }
    }

    @Override
    public <T extends Serializable> T getArgument(String key) {
        Serializable temp = bundle.getSerializable(key);
        return temp == null ? null : (T) temp;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public Map getMap() {
        return ComponentArgsUtil.toArgsMap(this);
    }
}
