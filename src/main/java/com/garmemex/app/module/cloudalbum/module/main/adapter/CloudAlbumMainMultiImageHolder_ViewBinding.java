/*
 * Extends the shared multi-type holder binding with the holder's rvMultiImg recycler field. The
 * base binding handles its own views, and this class adds one field and clears it before
 * delegating unbind to the base.
 */
package com.garmemex.app.module.cloudalbum.module.main.adapter;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.prilanor.android.view.recycler.RecyclerViewWrapper;
import com.garmemex.app.R;
import com.garmemex.app.module.cloudalbum.common.adapter.CloudAlbumBaseMultiTypeHolder_ViewBinding;

public final class CloudAlbumMainMultiImageHolder_ViewBinding extends CloudAlbumBaseMultiTypeHolder_ViewBinding {
    private CloudAlbumMainMultiImageHolder holder;

    @UiThread
    public CloudAlbumMainMultiImageHolder_ViewBinding(final CloudAlbumMainMultiImageHolder holder, View source) {
        // The base binds first, so its fields exist before this class adds its own.
        super(holder, source);
        this.holder = holder;

        // The lookup throws if the id is absent or the view is not a RecyclerViewWrapper.
        holder.rvMultiImg = Utils.findRequiredViewAsType(source, R.id.rvCloudAlbumMultiImgRecyclerView, "field 'rvMultiImg'", RecyclerViewWrapper.class);
    }

    @Override
    public void unbind() {
        CloudAlbumMainMultiImageHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.rvMultiImg = null;

        // The base unbind runs last and keeps its own state, so a repeat call throws here before
        // reaching it.
        super.unbind();
    }
}
