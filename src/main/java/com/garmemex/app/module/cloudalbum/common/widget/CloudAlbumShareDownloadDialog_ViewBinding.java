/*
 * Connects a share-download dialog to its WeChat tip, image progress, video progress and success
 * views, and sends taps on its open-WeChat and cancel buttons to the dialog's handlers. The views
 * are looked up by id in the dialog's layout and cast to the field types. The cancel button has no
 * field on the dialog; only this binding keeps a reference, so it can remove the listener later.
 * unbind nulls the dialog's fields, detaches both listeners and may run only once.
 */
package com.garmemex.app.module.cloudalbum.common.widget;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilanor.android.media.ui.common.widget.RoundView;
import com.garmemex.app.R;

public final class CloudAlbumShareDownloadDialog_ViewBinding implements Unbinder {
    private CloudAlbumShareDownloadDialog target;

    /**
     * Clickable views kept here so their listeners can be removed after the dialog's fields are
     * cleared.
     */
    private View btnOpenWeChatView;
    private View cancelView;

    @UiThread
    public CloudAlbumShareDownloadDialog_ViewBinding(final CloudAlbumShareDownloadDialog target, View source) {
        this.target = target;

        target.llCloudAlbumWeChatTip = Utils.findRequiredViewAsType(source, R.id.llCloudAlbumWeChatTip, "field 'llCloudAlbumWeChatTip'", LinearLayout.class);
        target.llImageProgress = Utils.findRequiredViewAsType(source, R.id.llCloudAlbumImageProgress, "field 'llImageProgress'", LinearLayout.class);
        target.tvImageProgress = Utils.findRequiredViewAsType(source, R.id.tvCloudAlbumImageProgress, "field 'tvImageProgress'", TextView.class);

        target.llVideoProgress = Utils.findRequiredViewAsType(source, R.id.llCloudAlbumVideoProgress, "field 'llVideoProgress'", LinearLayout.class);
        target.rvVideoProgress = Utils.findRequiredViewAsType(source, R.id.rvCloudAlbumVideoProgress, "field 'rvVideoProgress'", RoundView.class);
        View openWeChatRoot = Utils.findRequiredView(source,R.id.btnCloudAlbumOpenWeChat, "field 'btnOpenWeChat' and method 'onClickOpenWeChat'");
        target.btnOpenWeChat = Utils.castView(openWeChatRoot, R.id.btnCloudAlbumOpenWeChat,"field 'btnOpenWeChat'", TextView.class);
        btnOpenWeChatView = openWeChatRoot;
        // Debounced so a quick second tap before the first is handled does not call
        // onClickOpenWeChat twice.
        openWeChatRoot.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The handler takes no arguments, so the clicked view is not passed on.
                target.onClickOpenWeChat();
            }
        });

        target.ivVideoSuccess = Utils.findRequiredViewAsType(source, R.id.ivCloudAlbumVideoSuccess, "field 'ivVideoSuccess'", ImageView.class);

        // Bound only for its click method; the dialog has no field for this button.
        View cancelRoot = Utils.findRequiredView(source,R.id.btnCloudAlbumCancel, "method 'onClickCancel'");
        cancelView = cancelRoot;
        cancelRoot.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        CloudAlbumShareDownloadDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are reset, so a repeated unbind throws instead of running
        // twice.
        this.target = null;

        target.llCloudAlbumWeChatTip = null;
        target.llImageProgress = null;
        target.tvImageProgress = null;
        target.llVideoProgress = null;
        target.rvVideoProgress = null;
        target.btnOpenWeChat = null;
        target.ivVideoSuccess = null;
        // Detaching the listeners drops the anonymous classes' references to the dialog, so the
        // views no longer keep it alive.
        btnOpenWeChatView.setOnClickListener(null);
        btnOpenWeChatView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
