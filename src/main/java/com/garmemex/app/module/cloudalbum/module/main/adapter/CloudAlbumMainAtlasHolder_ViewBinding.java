/*
 * Binds an album-grid holder's image, video marker and picture-count views from its item view and
 * routes taps on the image to onClickAlbumFeedDetail. Unbind nulls the holder's fields and
 * detaches the listener, and it may run only once.
 */
package com.garmemex.app.module.cloudalbum.module.main.adapter;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public final class CloudAlbumMainAtlasHolder_ViewBinding implements Unbinder {
    private CloudAlbumMainAtlasHolder holder;
    private View imageClickView;

    /**
     * There is no decor-view shortcut: the caller passes the item view, and every lookup is scoped
     * to it.
     */
    @UiThread
    public CloudAlbumMainAtlasHolder_ViewBinding(final CloudAlbumMainAtlasHolder holder, View source) {
        this.holder = holder;

        View view;

        // The same view is both the ivImg field and the tap target, so it is found once and cast
        // afterwards.
        view = Utils.findRequiredView(source, R.id.ivCloudAlbumImg, "field 'ivImg' and method 'onClickAlbumFeedDetail'");
        holder.ivImg = Utils.castView(view, R.id.ivCloudAlbumImg, "field 'ivImg'", ImageView.class);
        imageClickView = view;
        imageClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The clicked view is forwarded, which is the same view as ivImg.
                holder.onClickAlbumFeedDetail(clickedView);
            }
        });

        holder.ivAtlasVideoImg = Utils.findRequiredViewAsType(source, R.id.ivAtlasVideoImg, "field 'ivAtlasVideoImg'", ImageView.class);

        holder.tvPicNum = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tvPicNum'", TextView.class);
    }

    @Override
    public void unbind() {
        CloudAlbumMainAtlasHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        // The three fields are nulled before the listener is removed, mirroring the order in which
        // they were bound.
        holder.ivImg = null;
        holder.ivAtlasVideoImg = null;
        holder.tvPicNum = null;

        imageClickView.setOnClickListener(null);
        imageClickView = null;
    }
}
