/*
 * Injects the indicator row, the ViewPager and the frame icon and label into
 * MaskLayoutSwitchDialog's fields from the inflated view. It routes clicks on the close view to
 * onClose and on the frame row to onShowFrameClick through debouncing listeners. buildPages and
 * setFrameEnabled depend on these fields, so they work only while the dialog is bound. unbind
 * undoes everything and throws if it is called twice.
 */
package com.prilanor.android.media.ui.modul.chip.core.widget.dialog;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import selnelio.medialib.R;

public class MaskLayoutSwitchDialog_ViewBinding implements Unbinder {
    private MaskLayoutSwitchDialog target;

    private View closeView;
    private View frameView;

    @UiThread
    public MaskLayoutSwitchDialog_ViewBinding(MaskLayoutSwitchDialog target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has a different type, and the quoted
        // text names the field in that error.
        target.indicatorLl = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'indicatorLl'", LinearLayout.class);
        target.layoutVp = Utils.findRequiredViewAsType(source, R.id.vp_layout, "field 'layoutVp'", ViewPager.class);
        target.frameIv = Utils.findRequiredViewAsType(source, R.id.iv_frame, "field 'frameIv'", ImageView.class);
        target.frameTv = Utils.findRequiredViewAsType(source, R.id.tv_frame, "field 'frameTv'", TextView.class);

        closeView = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
        // onClose and onShowFrameClick are protected, and this class can call them because it sits
        // in the same package.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClose();
            }
        });
        frameView = Utils.findRequiredView(source, R.id.ll_frame, "method 'onShowFrameClick'");
        frameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onShowFrameClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MaskLayoutSwitchDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any second unbind fail at the check above.
        this.target = null;

        target.indicatorLl = null;
        target.layoutVp = null;
        target.frameIv = null;
        target.frameTv = null;

        // Removing the click listeners keeps taps that arrive after unbinding from reaching the
        // dialog.
        closeView.setOnClickListener(null);
        closeView = null;

        frameView.setOnClickListener(null);
        frameView = null;
    }
}
