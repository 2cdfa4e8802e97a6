/*
 * Binds a DiscoverPlayerActivity's player, container and promote views by resource id, and routes
 * the promote view's click to the activity. It uses ButterKnife's Utils lookups, which throw if a
 * required view is missing or has the wrong type. The binding keeps the target and the clicked
 * view so unbind() can detach the listener and clear the activity's fields, and unbind() may run
 * only once.
 */
package com.garmemex.app.module.discover.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.player.KsyPlayerView;
import com.garmemex.app.R;

public class DiscoverPlayerActivity_ViewBinding implements Unbinder {
    private DiscoverPlayerActivity target;

    private View promoteView;

    @UiThread
    public DiscoverPlayerActivity_ViewBinding(DiscoverPlayerActivity target) {
        // With no explicit root, views are looked up from the window's decor view, so the
        // activity's content view must already be set when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DiscoverPlayerActivity_ViewBinding(final DiscoverPlayerActivity target, View source) {
        this.target = target;

        target.player = Utils.findRequiredViewAsType(source, R.id.ksy_player, "field 'player'", KsyPlayerView.class);
        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
        // One lookup serves both the tvPromote field and the click handler, and the description
        // string names both for the error message.
        View view = Utils.findRequiredView(source, R.id.tv_promote, "field 'tvPromote' and method 'promoteEarn'");
        target.tvPromote = Utils.castView(view, R.id.tv_promote, "field 'tvPromote'", TextView.class);
        promoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // promoteEarn runs only when isReady() and then checkLightClick() both return
                // true; checkLightClick is not called at all when isReady() is false.
                if(!target.isReady()) return;
                if(!target.checkLightClick()) return;
                target.promoteEarn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoverPlayerActivity target = this.target;
        // A second unbind() call fails here because the first call set target to null.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.player = null;
        target.rlContainer = null;
        target.tvPromote = null;

        promoteView.setOnClickListener(null);
        promoteView = null;
    }
}
