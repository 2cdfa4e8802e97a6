/*
 * Finds the required views in the source view when constructed, and sends delete-button clicks
 * through a debounced listener and a ClickSession. Calling unbind() a second time throws.
 */
package com.garmemex.app.module.serach.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.tag.TagListView;
import com.garmemex.app.R;

/**
 * Binds tagView and the iv_delete click to FragSearchHistory. unbind() undoes both.
 */
public class FragSearchHistory_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private FragSearchHistory target;

    /**
     * Kept so unbind can remove the click listener it installed.
     */
    private View clearView;

    @UiThread
    public FragSearchHistory_ViewBinding(final FragSearchHistory target, View source) {
        this.target = target;

        // Fails at bind time if tag_view is missing or is not a TagListView.
        target.tagView = Utils.findRequiredViewAsType(source, R.id.tag_view, "field 'tagView'", TagListView.class);
        clearView = Utils.findRequiredView(source, R.id.iv_delete, "method 'onViewClicked'");
        // A click runs onPreClick, then reaches onViewClicked through the executor, with no
        // conditions or params. onPostClick runs only when session.proceed(true) returns true.
        clearView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                Condition[] conditions = new Condition[0];
                MethodExecutor executor = new MethodExecutor("onViewClicked") {
                    @Override
                    protected Object execute() {
                        target.onViewClicked();
                        return null;
                    }
                };
                String[] params = new String[0];
                ClickSession session = new ClickSession(target, view, "", params, conditions, executor, false);
                // onPreClick receives the session before proceed is called.
                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FragSearchHistory target = this.target;
        // A second call finds target already null and throws instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the fragment's reference to the bound view.
        target.tagView = null;

        // Removing the listener drops the anonymous listener, which holds the fragment through the
        // captured target.
        clearView.setOnClickListener(null);
        clearView = null;
    }
}
