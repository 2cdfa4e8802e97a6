/*
 * Binds the new-fans fragment's pass-all button to onClickPassAllFans and detaches it on unbind.
 * The fragment must supply its own root view, since no constructor derives one.
 */
package com.garmemex.app.module.cloudalbum.module.fans.ui;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;

/**
 * 新粉丝列表
 */
public final class CloudAlbumNewFansListFragment_ViewBinding implements Unbinder {
    private CloudAlbumNewFansListFragment fragment;
    private View passAllView;

    /**
     * Must be given the inflated fragment view; a missing btnCloudAlbumAllPass makes the lookup
     * throw.
     */
    @UiThread
    public CloudAlbumNewFansListFragment_ViewBinding(final CloudAlbumNewFansListFragment fragment, View source) {
        this.fragment = fragment;

        View view;

        view = Utils.findRequiredView(source, R.id.btnCloudAlbumAllPass, "method 'onClickPassAllFans'");
        passAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The click view is not forwarded because the handler takes no arguments.
                fragment.onClickPassAllFans();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of running the cleanup twice.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        fragment = null;

        passAllView.setOnClickListener(null);
        passAllView = null;
    }
}
