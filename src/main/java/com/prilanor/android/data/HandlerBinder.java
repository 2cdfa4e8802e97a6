package com.prilanor.android.data;

/**
 * An object that delivers its results through a Handler the caller binds: post runs a task there
 * (at once when already on its thread), postSafe does so and catches what the task throws.
 */
public interface HandlerBinder extends com.prilanor.android.httpcore.HandlerBinder {

    void post(Runnable r);

    void postSafe(Runnable r);
}
