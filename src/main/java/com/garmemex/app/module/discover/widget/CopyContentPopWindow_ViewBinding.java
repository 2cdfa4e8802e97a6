/*
 * Routes clicks on the tvCopy view to CopyContentPopWindow.performBtnCopyClick through
 * ButterKnife's debouncing listener, which drops a click that comes too soon after another. No
 * fields of the popup are bound, so unbind() only detaches the listener and clears its references,
 * and it throws if called twice.
 */
package com.garmemex.app.module.discover.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class CopyContentPopWindow_ViewBinding implements Unbinder {
    private CopyContentPopWindow target;

    private View copyView;

    @UiThread
    public CopyContentPopWindow_ViewBinding(final CopyContentPopWindow target, View source) {
        this.target = target;

        // Throws if the layout has no tvCopy view, so the layout must keep that id.
        View view = Utils.findRequiredView(source, R.id.tvCopy, "method 'performBtnCopyClick'");
        copyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.performBtnCopyClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CopyContentPopWindow target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        copyView.setOnClickListener(null);
        copyView = null;
    }
}
