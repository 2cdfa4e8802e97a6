/*
 * Links the download progress dialog's views to its fields and sends taps on the cancel button to
 * onClickCancel. unbind clears those references and the listener, and can run only once for each
 * binding.
 */
package com.garmemex.app.module.cloudalbum.dialog;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilanor.android.media.ui.common.widget.RoundView;
import com.prilanor.android.view.common.RotateImageView;
import com.garmemex.app.R;

public final class CloudAlbumDownloadProgressDialog_ViewBinding implements Unbinder {
    private CloudAlbumDownloadProgressDialog target;

    /**
     * This view is kept so that unbind can detach the click listener from the same view it was set
     * on.
     */
    private View cancelButton;

    @UiThread
    public CloudAlbumDownloadProgressDialog_ViewBinding(CloudAlbumDownloadProgressDialog target
    , View source) {
        this.target = target;

        // Each lookup throws during construction if the id is missing from the layout or the view
        // has a different type; the quoted text names the field in that error message.
        target.tvImgProgress = Utils.findRequiredViewAsType(source, R.id.tvCloudAlbumDownloadImgProgress, "field 'tvImgProgress'", TextView.class);
        target.rvVideoProgress = Utils.findRequiredViewAsType(source, R.id.rvCloudAlbumDownloadVideoProgress, "field 'rvVideoProgress'", RoundView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.rvCloudAlbumDownloadContent, "field 'tvContent'", TextView.class);
        target.ivImgLoading = Utils.findRequiredViewAsType(source, R.id.rivCloudAlbumDownloadImgLoading, "field 'ivImgLoading'", RotateImageView.class);
        cancelButton = Utils.findRequiredView(source, R.id.btnCloudAlbumDownloadCancel, "method 'onClickCancel'");
        // The debouncing listener ignores further clicks until the current click has been handled,
        // so a quick double tap calls onClickCancel only once.
        cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        CloudAlbumDownloadProgressDialog target = this.target;
        // A second call to unbind throws, because the first call already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvImgProgress = null;
        target.rvVideoProgress = null;
        target.tvContent = null;
        target.ivImgLoading = null;

        // Removing the listener also drops the anonymous class's hold on the dialog.
        cancelButton.setOnClickListener(null);
        cancelButton = null;
    }
}
