/*
 * Connects the title bar's back icon to the activity's onClickBack handler and releases that
 * connection on unbind. The only state is the activity reference and the bound view, and both are
 * cleared together.
 */
package com.garmemex.app.module.cloudalbum.module.fans.ui;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public final class CloudAlbumFansManagerActivity_ViewBinding implements Unbinder {
    private CloudAlbumFansManagerActivity activity;
    private View backView;

    /**
     * Uses the decor view as the search root, so the layout must already be inflated.
     */
    @UiThread
    public CloudAlbumFansManagerActivity_ViewBinding(final CloudAlbumFansManagerActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        // A null activity means unbind has already run, and calling it again is rejected.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;

        // Clearing the listener releases the captured activity before the view reference itself is
        // dropped.
        backView.setOnClickListener(null);
        backView = null;
    }

    @UiThread
    public CloudAlbumFansManagerActivity_ViewBinding(final CloudAlbumFansManagerActivity activity, View source) {
        this.activity = activity;

        View view;

        view = Utils.findRequiredView(source, R.id.common_title_bar_back_iv, "method 'onClickBack'");
        backView = view;
        // The debouncing listener ignores repeat taps that arrive before it re-enables itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClickBack(clickedView);
            }
        });
    }
}
