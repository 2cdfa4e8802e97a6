/*
 * Assigns the activity's recyclerView and stateFrameLayout fields from the layout, with each
 * lookup checked for presence and type. No click handlers are involved, so unbind only nulls those
 * two fields on the activity.
 */
package com.garmemex.app.module.cloudalbum.module.feeddetail;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.LocalDragRefreshRecyclerView;
import com.garmemex.app.basic.widget.pullrefresh.LocalStateFrameLayout;

public final class CloudAlbumFeedDetailActivity_ViewBinding implements Unbinder {
    private CloudAlbumFeedDetailActivity activity;

    @UiThread
    public CloudAlbumFeedDetailActivity_ViewBinding(final CloudAlbumFeedDetailActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        // The local copy is needed because the field is nulled before the activity's own fields
        // are cleared.
        CloudAlbumFeedDetailActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        // Nulling the activity's fields stops it from holding views after unbind, and any later
        // access to them fails with a NullPointerException.
        activity.recyclerView = null;
        activity.stateFrameLayout = null;
    }

    @UiThread
    public CloudAlbumFeedDetailActivity_ViewBinding(final CloudAlbumFeedDetailActivity activity, View source) {
        this.activity = activity;

        // The lookup throws if the id is missing or the view is not a
        // LocalDragRefreshRecyclerView.
        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.drRvCloudAlbumFeedDetail, "field 'recyclerView'", LocalDragRefreshRecyclerView.class);

        activity.stateFrameLayout = Utils.findRequiredViewAsType(source, R.id.selnelio_topic_stateLayout, "field 'stateFrameLayout'", LocalStateFrameLayout.class);
    }
}
