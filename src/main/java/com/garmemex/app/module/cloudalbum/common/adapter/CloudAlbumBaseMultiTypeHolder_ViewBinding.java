/*
 * Connects a cloud album list holder to the views of its item layout and sends taps on its share,
 * convert-video and download buttons to the holder's handlers. The constructor looks up each view
 * by id and stores it in the holder, casting where the field needs a TextView or
 * ExpandableTextView. It also keeps its own copy of each clickable view. unbind clears the
 * holder's fields and detaches the listeners, and it works only once per binding.
 */
package com.garmemex.app.module.cloudalbum.common.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilanor.android.text.ExpandableTextView;
import com.garmemex.app.R;

public class CloudAlbumBaseMultiTypeHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private CloudAlbumBaseMultiTypeHolder target;

    /**
     * Kept apart from the holder's fields because unbind nulls those fields before it detaches
     * these listeners.
     */
    private View shareView;
    private View convertVideoView;
    private View downloadView;

    @UiThread
    public CloudAlbumBaseMultiTypeHolder_ViewBinding(final CloudAlbumBaseMultiTypeHolder target, View source) {
        this.target = target;

        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvCloudAlbumContent,"field 'tvContent'", ExpandableTextView.class);
        target.tvOnlyMeVisible = Utils.findRequiredViewAsType(source, R.id.tvCloudAlbumOnlyMeVisible,"field 'tvOnlyMeVisible'", TextView.class);
        View shareRoot = Utils.findRequiredView(source,R.id.btnShare, "field 'btnShare' and method 'onClickShare'");
        target.btnShare = Utils.castView(shareRoot, R.id.btnShare,"field 'btnShare'", TextView.class);
        shareView = shareRoot;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so a double tap does not share twice.
        shareRoot.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShare(v);
            }
        });
        target.iclContentView = Utils.findRequiredView(source,R.id.iclCloudAlbumContent, "field 'iclContentView'");

        View convertRoot = Utils.findRequiredView(source,R.id.btnCloudAlbumConvertVideo, "field 'btnConvertVideo' and method 'onClickConvertVideo'");
        target.btnConvertVideo = Utils.castView(convertRoot, R.id.btnCloudAlbumConvertVideo,"field 'btnConvertVideo'", TextView.class);
        convertVideoView = convertRoot;
        convertRoot.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickConvertVideo(v);
            }
        });
        View downloadRoot = Utils.findRequiredView(source,R.id.btnCloudAlbumDownload, "field 'btnDownload' and method 'onClickDownload'");
        // The download button is stored as a plain View with no cast, so any view type in the
        // layout is accepted.
        target.btnDownload = downloadRoot;
        downloadView = downloadRoot;
        downloadRoot.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDownload(v);
            }
        });
        target.vLine = Utils.findRequiredView(source,R.id.v_line, "field 'vLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is cleared first, so a second unbind call
        // throws instead of clearing fields again.
        CloudAlbumBaseMultiTypeHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContent = null;
        target.tvOnlyMeVisible = null;
        target.btnShare = null;
        target.iclContentView = null;
        target.btnConvertVideo = null;
        target.btnDownload = null;
        target.vLine = null;
        // Removing the listeners stops the views from holding a reference to the holder through
        // the anonymous classes.
        shareView.setOnClickListener(null);
        shareView = null;

        convertVideoView.setOnClickListener(null);
        convertVideoView = null;

        downloadView.setOnClickListener(null);
        downloadView = null;
    }
}
