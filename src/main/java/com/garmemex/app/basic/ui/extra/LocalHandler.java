/*
 * Final generic subclass of SuperHandler whose only constructor passes its target straight to the
 * superclass.
 */
package com.garmemex.app.basic.ui.extra;

import com.prilanor.android.basic.base.SuperHandler;

public final class LocalHandler<T> extends SuperHandler<T> {
    public LocalHandler(T target) {
        super(target);
    }
}
