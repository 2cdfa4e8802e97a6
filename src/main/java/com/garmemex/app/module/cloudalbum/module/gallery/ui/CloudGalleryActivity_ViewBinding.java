/*
 * Binds the gallery activity's pager and page-indicator fields and connects the close icon to
 * close. Unbind, allowed once, nulls those fields and removes the close listener.
 */
package com.garmemex.app.module.cloudalbum.module.gallery.ui;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilanor.android.gallery.TouchViewPager;
import com.garmemex.app.R;

public final class CloudGalleryActivity_ViewBinding implements Unbinder {
    private CloudGalleryActivity activity;
    private View closeView;

    @UiThread
    public CloudGalleryActivity_ViewBinding(final CloudGalleryActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        // The local copy lets the activity's fields be cleared after the binding's own reference
        // is dropped.
        CloudGalleryActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        // After unbind, both gallery fields read null.
        activity.mGalleryPager = null;
        activity.mGalleryIndicator = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }

    @UiThread
    public CloudGalleryActivity_ViewBinding(final CloudGalleryActivity activity, View source) {
        this.activity = activity;

        View view;

        // The lookup fails if gallery_pager is missing or is not a TouchViewPager.
        activity.mGalleryPager = Utils.findRequiredViewAsType(source, R.id.gallery_pager, "field 'mGalleryPager'", TouchViewPager.class);

        activity.mGalleryIndicator = Utils.findRequiredViewAsType(source, R.id.tv_page_indicator, "field 'mGalleryIndicator'", TextView.class);

        // This binding shares the iv_close id with the player binding, but each one resolves it in
        // its own layout.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // close receives no view.
                activity.close();
            }
        });
    }
}
