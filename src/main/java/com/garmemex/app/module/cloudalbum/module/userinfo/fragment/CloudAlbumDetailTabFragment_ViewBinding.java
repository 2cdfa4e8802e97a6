/*
 * Connects CloudAlbumDetailTabFragment to its layout: the constructor finds the view with the feed
 * list id under the given root and stores it, typed, in the fragment's recyclerView field, and
 * unbind clears that field again.
 */
package com.garmemex.app.module.cloudalbum.module.userinfo.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.LocalDragRefreshRecyclerView;

public class CloudAlbumDetailTabFragment_ViewBinding implements Unbinder {
    private CloudAlbumDetailTabFragment target;

    @UiThread
    public CloudAlbumDetailTabFragment_ViewBinding(CloudAlbumDetailTabFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.drrv_cloud_album_detail_tab_content, "field 'recyclerView'", LocalDragRefreshRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudAlbumDetailTabFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
