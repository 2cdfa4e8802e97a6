/*
 * Fills four view fields on the player activity and wires two click targets: the watermark text
 * calls addWatermark and the close icon calls close. Unbind reverses both parts, first nulling the
 * activity's fields and then detaching and dropping the two listener views. A single instance
 * supports exactly one unbind.
 */
package com.garmemex.app.module.cloudalbum.module.gallery.ui;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilanor.android.player.ExoPlayerView;
import com.garmemex.app.R;

public final class CloudAlbumPlayerActivity_ViewBinding implements Unbinder {
    private CloudAlbumPlayerActivity activity;
    /**
     * Kept only so unbind can remove the listener; this is the same view that is stored in
     * tvWaterMark.
     */
    private View addWatermarkView;
    private View closeView;

    @UiThread
    public CloudAlbumPlayerActivity_ViewBinding(final CloudAlbumPlayerActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        // The local copy keeps the activity reachable after the field is cleared, so its view
        // fields can still be nulled.
        CloudAlbumPlayerActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        activity.mPlayer = null;
        activity.mIvAction = null;
        activity.mPbLoading = null;
        activity.tvWaterMark = null;

        // Both listener views are detached after the fields are cleared, and each is cleared
        // before its reference is dropped.
        addWatermarkView.setOnClickListener(null);
        addWatermarkView = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }

    @UiThread
    public CloudAlbumPlayerActivity_ViewBinding(final CloudAlbumPlayerActivity activity, View source) {
        this.activity = activity;

        View view;

        // The lookup throws if exo_player is absent or is not an ExoPlayerView.
        activity.mPlayer = Utils.findRequiredViewAsType(source, R.id.exo_player, "field 'mPlayer'", ExoPlayerView.class);

        activity.mIvAction = Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'mIvAction'", ImageView.class);

        activity.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);

        // One view serves as both field and click target, so it is looked up once, then cast to
        // TextView and also given the listener.
        view = Utils.findRequiredView(source, R.id.tv_add_watermark, "field 'tvWaterMark' and method 'addWatermark'");
        activity.tvWaterMark = Utils.castView(view, R.id.tv_add_watermark, "field 'tvWaterMark'", TextView.class);
        addWatermarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The handler takes no argument, so the clicked view is discarded.
                activity.addWatermark();
            }
        });

        // iv_close is a required view, so a layout without it fails at binding time.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.close();
            }
        });
    }
}
