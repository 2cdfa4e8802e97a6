/*
 * Binds TplDetailActivity's twelve views on top of the base class bindings and clears them again
 * on unbind. The base constructor runs first, so inherited fields are bound before this class's
 * own. unbind works in the reverse order, nulling this class's fields before super.unbind clears
 * the inherited ones. A missing view, or one of the wrong type, makes findRequiredViewAsType fail
 * when the binding is created.
 */
package com.garmemex.app.module.detail.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.prilanor.android.player.ExoPlayerView;
import com.prilanor.android.ui.custom.tag.TagListView;
import com.garmemex.app.R;

public class TplDetailActivity_ViewBinding extends BaseTplDetailActivity_ViewBinding {
    /**
     * Kept apart from the base class's own reference, so this class can tell when its own bindings
     * have been cleared.
     */
    private TplDetailActivity target;

    @UiThread
    public TplDetailActivity_ViewBinding(TplDetailActivity target) {
        // The one-argument form looks views up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TplDetailActivity_ViewBinding(TplDetailActivity target, View source) {
        // Must come first so the inherited fields are bound before this class's lookups.
        super(target, source);

        this.target = target;

        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tvPlaynumber = Utils.findRequiredViewAsType(source, R.id.tv_play_no, "field 'tvPlaynumber'", TextView.class);
        target.rl_name = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rl_name'", RelativeLayout.class);
        target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
        target.tv_price_vip = Utils.findRequiredViewAsType(source, R.id.tv_price_vip, "field 'tv_price_vip'", TextView.class);
        target.tv_coin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tv_coin'", TextView.class);
        target.flPlayer = Utils.findRequiredViewAsType(source, R.id.fl_player, "field 'flPlayer'", FrameLayout.class);
        target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", ExoPlayerView.class);
        target.iv_price = Utils.findRequiredViewAsType(source, R.id.iv_price, "field 'iv_price'", ImageView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.ll_price = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
        target.tag_view = Utils.findRequiredViewAsType(source, R.id.tag_view, "field 'tag_view'", TagListView.class);
    }

    @Override
    public void unbind() {
        TplDetailActivity target = this.target;
        // Throws if unbind is called twice, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_time = null;
        target.tvPlaynumber = null;
        target.rl_name = null;
        target.rl_root = null;
        target.tv_price_vip = null;
        target.tv_coin = null;
        target.flPlayer = null;
        target.player = null;
        target.iv_price = null;
        target.tv_price = null;
        target.ll_price = null;
        target.tag_view = null;
        // Called last, so the base class's fields are cleared after this class's.
        super.unbind();
    }
}
