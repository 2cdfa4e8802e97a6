/*
 * Package-private class that only stores the ViewComponent given to its constructor.
 */
package com.prilanor.android.app.core;

final class DialogScheduler {

    private final ViewComponent component;

    public DialogScheduler(ViewComponent component) {
        this.component = component;
    }

}
