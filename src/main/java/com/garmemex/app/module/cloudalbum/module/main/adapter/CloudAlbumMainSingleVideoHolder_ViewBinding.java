/*
 * Adds the single-video holder's player and action-icon fields to the shared multi-type holder
 * binding. No click listeners are registered, so unbind only nulls the two fields and then
 * delegates to the base.
 */
package com.garmemex.app.module.cloudalbum.module.main.adapter;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.prilanor.android.player.ExoPlayerView;
import com.garmemex.app.R;
import com.garmemex.app.module.cloudalbum.common.adapter.CloudAlbumBaseMultiTypeHolder_ViewBinding;

public final class CloudAlbumMainSingleVideoHolder_ViewBinding extends CloudAlbumBaseMultiTypeHolder_ViewBinding {
    private CloudAlbumMainSingleVideoHolder holder;

    @UiThread
    public CloudAlbumMainSingleVideoHolder_ViewBinding(final CloudAlbumMainSingleVideoHolder holder, View source) {
        // The base bindings are established before the video views are looked up.
        super(holder, source);
        this.holder = holder;

        // The lookup throws if exo_player is missing or is not an ExoPlayerView.
        holder.mPlayer = Utils.findRequiredViewAsType(source, R.id.exo_player, "field 'mPlayer'", ExoPlayerView.class);

        holder.mIvAction = Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'mIvAction'", ImageView.class);
    }

    @Override
    public void unbind() {
        CloudAlbumMainSingleVideoHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.mPlayer = null;
        holder.mIvAction = null;

        // Base cleanup follows this class's field clearing, so a repeated unbind throws before the
        // base's unbind is reached.
        super.unbind();
    }
}
