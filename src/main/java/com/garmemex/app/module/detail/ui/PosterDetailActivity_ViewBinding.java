/*
 * Binds PosterDetailActivity's fields to views in the layout, on top of the parent binding, and
 * turns taps on ivPoster into a gated call of showBigImg. Each tap builds a ClickSession whose two
 * conditions call the activity's checkNetworkAvailable and isTopicLoaded. onPreClick runs before
 * session.proceed, and onPostClick runs only when proceed returns true. unbind nulls each field it
 * set and removes the click listener before calling the parent's unbind; a second unbind throws.
 */
package com.garmemex.app.module.detail.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.tag.TagListView;
import com.garmemex.app.R;

public class PosterDetailActivity_ViewBinding extends BaseTplDetailActivity_ViewBinding {
    /**
     * Holds the activity until unbind; null here means the bindings were already cleared.
     */
    private PosterDetailActivity target2;

    /**
     * Kept so unbind can remove the click listener.
     */
    private View clickView;

    @UiThread
    public PosterDetailActivity_ViewBinding(PosterDetailActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PosterDetailActivity_ViewBinding(PosterDetailActivity target, View source) {
        super(target, source);
        this.target2 = target;

        // Each required lookup fails when the id is missing or the view has another type, and the
        // string names the field in that error.
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.rl_name = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rl_name'", RelativeLayout.class);
        target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
        target.iv_price = Utils.findRequiredViewAsType(source, R.id.iv_price, "field 'iv_price'", ImageView.class);
        target.ll_price = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
        target.tag_view = Utils.findRequiredViewAsType(source, R.id.tag_view, "field 'tag_view'", TagListView.class);

        // ivPoster is looked up once and cast separately so the same view can also carry the click
        // listener.
        View posterView = Utils.findRequiredView(source, R.id.ivPoster, "field 'ivPoster' and method 'showBigImg'");
        target.ivPoster = Utils.castView(posterView, R.id.ivPoster, "field 'ivPoster'", ImageView.class);
        clickView = posterView;

        // The debouncing base class filters rapid repeated taps.
        posterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The array is filled only after the session exists, because each condition's
                // check reads session.
                Condition[] conditions = new Condition[2];
                MethodExecutor executor = new MethodExecutor("showBigImg") {
                    @Override protected Object execute() {
                        target.showBigImg();
                        return null;
                    }
                };
                final ClickSession session = new ClickSession(target, p0, "", new String[]{}, conditions, executor, false);
                //0.network
                conditions[0] = new Condition("checkNetwork") {
                    @Override protected boolean check() { return target.checkNetworkAvailable(session); }
                };
                //1.ready
                conditions[1] = new Condition("checkReady") {
                    @Override protected boolean check() { return target.isTopicLoaded(session); }
                };
                // onPreClick runs before proceed(true); onPostClick runs only when proceed returns
                // true.
                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
    }

    @Override
    public void unbind() {
        PosterDetailActivity target2 = this.target2;
        if (target2 == null) {
            // A second unbind throws instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target2 = null;

        target2.tv_time = null;
        target2.rl_name = null;
        target2.rl_root = null;
        target2.iv_price = null;
        target2.ll_price = null;
        target2.tag_view = null;
        target2.ivPoster = null;

        // Removing the listener drops its reference to the activity.
        clickView.setOnClickListener(null);
        clickView = null;

        // The parent unbind runs last, after this class's own fields are cleared.
        super.unbind();
    }
}
