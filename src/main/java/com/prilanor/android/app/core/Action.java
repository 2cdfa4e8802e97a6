package com.prilanor.android.app.core;

import androidx.annotation.NonNull;

/**
 * An action queued through Navigation for a component class; it runs with the instance of that
 * class that reaches the queue's lifecycle point.
 */
public interface Action<Component extends ViewComponent> {

    void run(@NonNull Component component);
}
