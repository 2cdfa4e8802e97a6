/*
 * Finds the rv_layout_size RecyclerView in the inflated view and stores it in the popup's
 * layoutRatioRv field. unbind clears that field again.
 */
package com.prilanor.android.media.ui.modul.chip.core.widget.dialog;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import selnelio.medialib.R;

public class MaskLayoutRatioSwitchPopWindow_ViewBinding implements Unbinder {
    private MaskLayoutRatioSwitchPopWindow target;

    @UiThread
    public MaskLayoutRatioSwitchPopWindow_ViewBinding(MaskLayoutRatioSwitchPopWindow target, View source) {
        this.target = target;

        target.layoutRatioRv = Utils.findRequiredViewAsType(source, R.id.rv_layout_size, "field 'layoutRatioRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MaskLayoutRatioSwitchPopWindow target = this.target;
        // target is nulled straight after this check, so a repeated unbind always lands on this
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutRatioRv = null;
    }
}
