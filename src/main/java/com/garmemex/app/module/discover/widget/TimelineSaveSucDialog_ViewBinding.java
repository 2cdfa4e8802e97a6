/*
 * Routes two clicks of TimelineSaveSucDialog through ButterKnife's debouncing listener:
 * fl_openwechat goes to save() and iv_cancel goes to btnCancel(). No dialog fields are bound, so
 * unbind() only detaches both listeners and clears their references, and it throws if called
 * twice.
 */
package com.garmemex.app.module.discover.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class TimelineSaveSucDialog_ViewBinding implements Unbinder {
    private TimelineSaveSucDialog target;

    private View saveView;
    private View cancelView;

    @UiThread
    public TimelineSaveSucDialog_ViewBinding(final TimelineSaveSucDialog target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.fl_openwechat, "method 'save'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.save();
            }
        });
        // The local view is reused for the second lookup, since the first view is already held in
        // saveView for unbind().
        view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'btnCancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnCancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TimelineSaveSucDialog target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Both listeners must be detached; clearing only one would leave the other still calling
        // into the dialog.
        saveView.setOnClickListener(null);
        saveView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
