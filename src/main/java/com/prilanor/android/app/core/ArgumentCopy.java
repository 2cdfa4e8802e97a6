/*
 * Gives an argument set of its own. The source Bundle is deep-cloned through DeepCloneBundle and
 * held by a new ArglizeDelegate with no listeners, and every interface method forwards to that
 * delegate.
 */
package com.prilanor.android.app.core;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.prilanor.android.data.DeepCloneBundle;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * 单纯的参数对象集合，参数深度拷贝一份
 */
public class ArgumentCopy implements ComponentArglize {

    private final ArglizeDelegate delegate;

    @SuppressWarnings("unchecked")
    ArgumentCopy(Bundle copy) {
        // A null source yields an empty Bundle, through ArglizeDelegate's handling of null.
        if (copy != null) {
            DeepCloneBundle temp = new DeepCloneBundle(copy);
            delegate = new ArglizeDelegate(temp.deepClone());
        } else {
            delegate = new ArglizeDelegate(null);
        }
    }

    @Override
    public <T extends Serializable> T getArgument(String key) {
        return delegate.getArgument(key);
    }

    @Override
    public <T extends Serializable> T getArgument(String key, T defaultVal) {
        return delegate.getArgument(key, defaultVal);
    }

    @Override
    public Bundle getBundle() {
        return delegate.getBundle();
    }

    @Override
    public Set<String> keySet() {
        return delegate.keySet();
    }

    @Override
    public Serializable putArgument(String key, Serializable value) {
        return delegate.putArgument(key, value);
    }

    @Override
    public <T extends Serializable> T removeArgument(String key) {
        return delegate.removeArgument(key);
    }

    @Override
    public void unregisterArgsListener(@Nullable String key, @Nullable ArgumentListener listener) {
        delegate.unregisterArgsListener(key, listener);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public Map getMap() {
        // Built from this wrapper, so the map reflects the cloned Bundle rather than the source.
        return ComponentArgsUtil.toArgsMap(this);
    }
}
