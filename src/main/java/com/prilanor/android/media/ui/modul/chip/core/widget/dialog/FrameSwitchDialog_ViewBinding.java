/*
 * Connects FrameSwitchDialog to its inflated view. The constructor looks up the two seek bars and
 * two labels by id and stores them in the dialog's fields. It then routes clicks on the close and
 * reset views to onClose and onRestting through debouncing listeners. unbind reverses all of this
 * and may succeed only once.
 */
package com.prilanor.android.media.ui.modul.chip.core.widget.dialog;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import selnelio.medialib.R;

public class FrameSwitchDialog_ViewBinding implements Unbinder {
    private FrameSwitchDialog target;

    private View closeView;
    private View resetView;

    @UiThread
    public FrameSwitchDialog_ViewBinding(FrameSwitchDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has a different type, and
        // the quoted text names the field in that error.
        target.frameSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_frame, "field 'frameSeekBar'", SeekBar.class);
        target.frameProgressTv = Utils.findRequiredViewAsType(source, R.id.tv_frame_progress, "field 'frameProgressTv'", TextView.class);
        target.radiusSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_radius, "field 'radiusSeekBar'", SeekBar.class);
        target.radiusProgressTv = Utils.findRequiredViewAsType(source, R.id.tv_radius_progress, "field 'radiusProgressTv'", TextView.class);

        closeView = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
        // The debouncing listener drops a click that follows the previous one too quickly, so a
        // rapid double tap does not run onClose or onRestting twice.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClose();
            }
        });
        resetView = Utils.findRequiredView(source, R.id.sll_frame_reset, "method 'onRestting'");
        resetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRestting();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FrameSwitchDialog target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of silently
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frameSeekBar = null;
        target.frameProgressTv = null;
        target.radiusSeekBar = null;
        target.radiusProgressTv = null;

        // Detaching the listeners stops late taps from reaching a dialog whose view fields are now
        // null.
        closeView.setOnClickListener(null);
        closeView = null;

        resetView.setOnClickListener(null);
        resetView = null;
    }
}
