/*
 * Deprecated LifeComponentCallback subclass that adds only two constructors and keeps no fields of
 * its own; DialogBase builds on it to receive component destroy and finish callbacks.
 */
package com.prilanor.android.basic.base;

import androidx.annotation.NonNull;

import com.prilanor.android.basic.lifecyle.LifeComponentCallback;

import java.lang.ref.WeakReference;

/**
 * 功能：原生组件事件回调器，被重定义为清理使用，生命周期的回调器请使用{@link LifeComponentCallback}
 * <p>
 */
@SuppressWarnings("ALL")
@Deprecated
public class ComponentCallback extends LifeComponentCallback {

    public ComponentCallback(){
    }

    public ComponentCallback(@NonNull ViewComponent component){
        WeakReference<ViewComponent> viewComponentRef = new WeakReference<>(component);
    }
}
