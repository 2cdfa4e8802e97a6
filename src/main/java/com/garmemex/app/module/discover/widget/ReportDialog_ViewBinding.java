/*
 * Binds ReportDialog's reason container by id and routes clicks on the ll_cancel view to
 * performeCanelClick through ButterKnife's debouncing listener. The lookups throw if either id is
 * missing or if the container is not a LinearLayout. unbind() clears the container field and the
 * listener, and a second call throws because the stored target is already null.
 */
package com.garmemex.app.module.discover.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class ReportDialog_ViewBinding implements Unbinder {
    private ReportDialog target;

    private View cancelView;

    @UiThread
    public ReportDialog_ViewBinding(final ReportDialog target, View source) {
        this.target = target;

        target.llReportContent = Utils.findRequiredViewAsType(source, R.id.ll_report_content_container, "field 'llReportContent'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.ll_cancel, "method 'performeCanelClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.performeCanelClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportDialog target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Rows already added to the container stay in it; only the dialog's reference to the
        // container is dropped.
        target.llReportContent = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
