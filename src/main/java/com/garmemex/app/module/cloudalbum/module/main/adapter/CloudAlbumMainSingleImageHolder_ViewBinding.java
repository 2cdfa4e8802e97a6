/*
 * Adds the single-image holder's ivImg field and a tap handler, onClickAlbumGallery, on top of the
 * shared multi-type holder binding. Unbind clears this class's field and listener first, then lets
 * the base release its own bindings.
 */
package com.garmemex.app.module.cloudalbum.module.main.adapter;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.module.cloudalbum.common.adapter.CloudAlbumBaseMultiTypeHolder_ViewBinding;

public final class CloudAlbumMainSingleImageHolder_ViewBinding extends CloudAlbumBaseMultiTypeHolder_ViewBinding {
    private CloudAlbumMainSingleImageHolder holder;
    private View imageClickView;

    @UiThread
    public CloudAlbumMainSingleImageHolder_ViewBinding(final CloudAlbumMainSingleImageHolder holder, View source) {
        // super must run first because Java requires it, and the base's views are bound before the
        // image.
        super(holder, source);
        this.holder = holder;

        View view;
        // The image view is both a field and a click target, so it is looked up once and then cast
        // to ImageView.
        view = Utils.findRequiredView(source, R.id.ivCloudAlbumImg, "field 'ivImg' and method 'onClickAlbumGallery'");
        holder.ivImg = Utils.castView(view, R.id.ivCloudAlbumImg, "field 'ivImg'", ImageView.class);
        imageClickView = view;
        imageClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The clicked view is passed to the holder, so the handler receives ivImg itself.
                holder.onClickAlbumGallery(clickedView);
            }
        });

    }

    @Override
    public void unbind() {
        CloudAlbumMainSingleImageHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.ivImg = null;

        imageClickView.setOnClickListener(null);
        imageClickView = null;

        // Delegating last means the base's unbind runs only after this class's guard has passed.
        super.unbind();
    }
}
