/*
 * Binds and releases the title bar view of an ExtractMusicFragment. The constructor looks up
 * R.id.title_bar in the given root and stores it, cast to ActionTitleBar, in the fragment's
 * titleBar field. unbind clears that field and its own target reference.
 */
package com.garmemex.app.module.media.extract.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;

public class ExtractMusicFragment_ViewBinding implements Unbinder {
    private ExtractMusicFragment target;

    @UiThread
    public ExtractMusicFragment_ViewBinding(ExtractMusicFragment target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", ActionTitleBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ExtractMusicFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
    }
}
