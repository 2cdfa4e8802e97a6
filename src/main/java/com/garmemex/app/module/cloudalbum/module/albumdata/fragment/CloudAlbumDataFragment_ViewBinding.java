/*
 * Binds the album statistics fragment's state layout and its eight count text views by id, then
 * releases all of them on unbind. Each binding serves one target, and unbind can run only once.
 */
package com.garmemex.app.module.cloudalbum.module.albumdata.fragment;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.LocalStateFrameLayout;

public final class CloudAlbumDataFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and set back to null by unbind, which uses that null to detect a
     * repeated call.
     */
    private CloudAlbumDataFragment target;

    @UiThread
    public CloudAlbumDataFragment_ViewBinding(CloudAlbumDataFragment target, View source) {
        this.target = target;

        // A missing id or a wrong view type throws during construction, and the quoted field name
        // appears in the message, so the layout ids and these fields must be changed together.
        target.lsfView = Utils.findRequiredViewAsType(source, R.id.lsfl_view, "field 'lsfView'", LocalStateFrameLayout.class);
        target.tvNewFans = Utils.findRequiredViewAsType(source, R.id.tv_new_fans, "field 'tvNewFans'", TextView.class);
        target.tvTransFans = Utils.findRequiredViewAsType(source, R.id.tv_trans_fans, "field 'tvTransFans'", TextView.class);
        target.tvUserScanHomeCount = Utils.findRequiredViewAsType(source, R.id.tv_user_scan_home_count, "field 'tvUserScanHomeCount'", TextView.class);
        target.tvUserScanFeedCount = Utils.findRequiredViewAsType(source, R.id.tv_user_scan_feed_count, "field 'tvUserScanFeedCount'", TextView.class);
        target.tvScanHomeCount = Utils.findRequiredViewAsType(source, R.id.tv_scan_home_count, "field 'tvScanHomeCount'", TextView.class);
        target.tvScanFeedCount = Utils.findRequiredViewAsType(source, R.id.tv_scan_feed_count, "field 'tvScanFeedCount'", TextView.class);
        target.tvScanWxCount = Utils.findRequiredViewAsType(source, R.id.tv_scan_wx_count, "field 'tvScanWxCount'", TextView.class);
        target.tvScanPhoneCount = Utils.findRequiredViewAsType(source, R.id.tv_scan_phone_count, "field 'tvScanPhoneCount'", TextView.class);
    }

    @Override
    public void unbind() {
        CloudAlbumDataFragment target = this.target;
        // The binding is single-use: after the first unbind clears target, any further call fails
        // here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Setting each field to null releases the views from the fragment. Any field added to the
        // constructor needs a matching line here, or the fragment keeps holding that view.
        target.lsfView = null;
        target.tvNewFans = null;
        target.tvTransFans = null;
        target.tvUserScanHomeCount = null;
        target.tvUserScanFeedCount = null;
        target.tvScanHomeCount = null;
        target.tvScanFeedCount = null;
        target.tvScanWxCount = null;
        target.tvScanPhoneCount = null;
    }
}
