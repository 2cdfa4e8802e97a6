/*
 * Looks up six required child views of a fragment's root view, stores them in the fragment's
 * fields and clears them again on unbind. The constructor does every lookup at once through
 * Utils.findRequiredViewAsType, passing a description of each field for its error reporting.
 * unbind nulls the same six fields and can succeed only once per binding.
 */
package com.garmemex.app.module.media.music.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.ui.SuperViewPager;
import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;

public class ServerMusicFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null here marks the binding as already cleared.
     */
    private ServerMusicFragment target;

    @UiThread
    public ServerMusicFragment_ViewBinding(ServerMusicFragment target, View source) {
        this.target = target;

        target.refreshStateView = Utils.findRequiredViewAsType(source, R.id.common_refresh_state_view, "field 'refreshStateView'", RefreshStateView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", SuperViewPager.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", PagerSlidingTabStrip.class);
        target.iv_thememusic = Utils.findRequiredViewAsType(source, R.id.iv_thememusic, "field 'iv_thememusic'", ImageView.class);
        target.fl_dialog_h5 = Utils.findRequiredViewAsType(source, R.id.fl_dialog_h5, "field 'fl_dialog_h5'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ServerMusicFragment target = this.target;
        // A second unbind call fails here instead of passing silently, because the first call
        // dropped the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshStateView = null;
        target.mViewPager = null;
        target.rlRoot = null;
        target.navigation = null;
        target.iv_thememusic = null;
        target.fl_dialog_h5 = null;
    }
}
