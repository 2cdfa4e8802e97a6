/*
 * Wires two required buttons in the activity's layout, btnCloudAlbumWatchTA and
 * btnCloudAlbumAllowWatchMe, to the activity's single onClickAccessRight handler through
 * debouncing click listeners. The listeners are attached in the constructor and removed again in
 * unbind, which may run only once.
 */
package com.garmemex.app.module.cloudalbum.module.fans.ui;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public final class CloudAlbumFansAccessRightActivity_ViewBinding implements Unbinder {
    private CloudAlbumFansAccessRightActivity activity;
    private View firstAccessRightView;
    private View secondAccessRightView;

    /**
     * Binds against the window's decor view, so it must run after the content view is set or the
     * required lookups fail.
     */
    @UiThread
    public CloudAlbumFansAccessRightActivity_ViewBinding(final CloudAlbumFansAccessRightActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of passing silently.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;

        // Removing the listener drops the anonymous listener that captured the activity, so the
        // view no longer keeps the activity reachable.
        firstAccessRightView.setOnClickListener(null);
        firstAccessRightView = null;

        secondAccessRightView.setOnClickListener(null);
        secondAccessRightView = null;
    }

    @UiThread
    public CloudAlbumFansAccessRightActivity_ViewBinding(final CloudAlbumFansAccessRightActivity activity, View source) {
        this.activity = activity;

        View view;

        // The lookup throws if the id is absent, and the quoted text names the handler in that
        // error.
        view = Utils.findRequiredView(source, R.id.btnCloudAlbumWatchTA, "method 'onClickAccessRight'");
        firstAccessRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Both buttons call the same method, so the activity can tell them apart only by
                // the clicked view it receives.
                activity.onClickAccessRight(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnCloudAlbumAllowWatchMe, "method 'onClickAccessRight'");
        secondAccessRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClickAccessRight(clickedView);
            }
        });
    }
}
