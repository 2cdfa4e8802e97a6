/*
 * Binds the author screen's views for ButterKnife. The constructor looks up each required view by
 * id under a source view (the window's decor view by default) and stores it in the activity's
 * package-private fields. findRequiredViewAsType fails when a view is missing or of the wrong
 * type. unbind clears those fields and the held target, so the activity's null checks then skip
 * the views.
 */
package com.garmemex.app.module.detail.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.recycler.DragRefreshRecyclerView;
import com.prilanor.android.ui.draglib.scrollable.DragScrollableLayout;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.basic.widget.pullrefresh.RefreshStateView;

public class AuthorInfoActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the bindings are already cleared.
     */
    private AuthorInfoActivity target;

    @UiThread
    public AuthorInfoActivity_ViewBinding(AuthorInfoActivity target) {
        // Searches the whole window, so every id must exist in the activity's content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthorInfoActivity_ViewBinding(AuthorInfoActivity target, View source) {
        this.target = target;
        target.refreshStateView = Utils.findRequiredViewAsType(source, R.id.common_refresh_state_view, "field 'refreshStateView'", RefreshStateView.class);
        target.actionTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'actionTitleBar'", ActionTitleBar.class);
        target.dragRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_refresh_rv_view, "field 'dragRefreshRecyclerView'", DragRefreshRecyclerView.class);
        target.dragScrollableLayout = Utils.findRequiredViewAsType(source, R.id.selnelio_topic_drag_scroll, "field 'dragScrollableLayout'", DragScrollableLayout.class);

        target.ivUserImage = Utils.findRequiredViewAsType(source, R.id.iv_user_image, "field 'ivUserImage'", ImageView.class);
        target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_user_gender, "field 'ivGender'", ImageView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
        target.tvBrief = Utils.findRequiredViewAsType(source, R.id.tv_brief, "field 'tvBrief'", TextView.class);
        target.tvTopicCount = Utils.findRequiredViewAsType(source, R.id.tv_topic_count, "field 'tvTopicCount'", TextView.class);
        target.tvTopicMadeCount = Utils.findRequiredViewAsType(source, R.id.tv_topic_made_count, "field 'tvTopicMadeCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthorInfoActivity target = this.target;
        // A second unbind call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshStateView = null;
        target.actionTitleBar = null;
        target.dragRefreshRecyclerView = null;
        target.dragScrollableLayout = null;

        target.ivUserImage = null;
        target.ivGender = null;
        target.tvUsername = null;
        target.tvBrief = null;
        target.tvTopicCount = null;
        target.tvTopicMadeCount = null;
    }
}
