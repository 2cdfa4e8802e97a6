package com.prilanor.android.app.pager;

import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.ComponentFuture;

import java.io.Serializable;

/**
 * The protected overrides declared in this package make the callback accessors reachable from
 * com.prilanor.android.app.pager classes.
 */
public class PagerFuture<Ret extends Serializable> extends ComponentFuture<Ret> {
    
    @Override
    protected void setCallback(ComponentCallback callback) {
        super.setCallback(callback);
    }
    
    @Override
    protected ComponentCallback getCallback() {
        return super.getCallback();
    }
    
    public static class PagerComplete<Ret extends Serializable> extends
            ComponentFuture._Complete<Ret, PagerFuture<Ret>> {
    }
}
