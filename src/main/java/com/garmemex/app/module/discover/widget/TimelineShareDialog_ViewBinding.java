/*
 * Connects TimelineShareDialog to its inflated layout by looking up views in source, storing
 * socialView on the target and attaching click listeners that forward to compress, copy, report
 * and btnCancel. The four clickable views are kept in fields so unbind can detach their listeners.
 * The binding must be created once the views exist and unbound at most once.
 */
package com.garmemex.app.module.discover.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.common.widget.social.SocialView;

public class TimelineShareDialog_ViewBinding implements Unbinder {
    private TimelineShareDialog target;

    private View compressView;
    private View copyView;
    private View reportView;
    private View cancelView;

    @UiThread
    public TimelineShareDialog_ViewBinding(TimelineShareDialog target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups throw when an id is absent or has the wrong type. The
        // description string names the field or method in that error.
        target.socialView = Utils.findRequiredViewAsType(source, R.id.selnelio_social_view, "field 'socialView'", SocialView.class);
        view = Utils.findRequiredView(source, R.id.selnelio_tv_share_compress, "method 'compress'");
        compressView = view;
        // A debouncing listener, so a rapid second tap does not call the target method twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.compress();
            }
        });
        view = Utils.findRequiredView(source, R.id.selnelio_tv_share_copy, "method 'copy'");
        copyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.copy();
            }
        });
        view = Utils.findRequiredView(source, R.id.selnelio_tv_share_report, "method 'report'");
        reportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.report();
            }
        });
        view = Utils.findRequiredView(source, R.id.douapi_tv_share_cancel, "method 'btnCancel'");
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
        TimelineShareDialog target = this.target;

        // A second unbind throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the injected view and each listener, so neither the dialog nor the layout stays
        // reachable through this binding.
        target.socialView = null;

        compressView.setOnClickListener(null);
        compressView = null;
        copyView.setOnClickListener(null);
        copyView = null;
        reportView.setOnClickListener(null);
        reportView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
