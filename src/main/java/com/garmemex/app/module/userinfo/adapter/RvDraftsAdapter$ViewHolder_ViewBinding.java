/*
 * Binds the draft row layout to a RvDraftsAdapter.ViewHolder. The constructor looks up each
 * required child view by id and casts it into the matching holder field. It also hooks the delete
 * icon to a debounced listener that ends in deleteIv. unbind reverses this once, clearing every
 * holder field and the delete listener. The constructor is marked for the UI thread, and
 * subclasses that override unbind must call it.
 */
package com.garmemex.app.module.userinfo.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class RvDraftsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private View deleteView;
    private RvDraftsAdapter.ViewHolder holder;

    @UiThread
    public RvDraftsAdapter$ViewHolder_ViewBinding(RvDraftsAdapter.ViewHolder holder, View source) {
        this.holder = holder;
        // The delete view is fetched untyped first, so the same reference can be cast into the
        // field, stored in deleteView and given the click listener. findRequiredView throws if the
        // id is missing from the layout.
        View view = Utils.findRequiredView(source, R.id.iv_delete, "field 'iv_delete' and method 'deleteIv'");
        holder.iv_delete = Utils.castView(view, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
        // Kept so unbind can remove the click listener later.
        deleteView = view;
        view.setOnClickListener(new RvDraftsAdapter$ViewHolder_ViewBinding$1(this, holder));
        holder.iv_edit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
        holder.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
        holder.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        holder.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        holder.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        holder.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        holder.fl_video = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'fl_video'", FrameLayout.class);
        holder.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RvDraftsAdapter.ViewHolder holder = this.holder;
        // holder doubles as the bound flag, so a second unbind finds it null and throws.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;
        holder.iv_delete = null;
        holder.iv_edit = null;
        holder.iv_img = null;
        holder.tv_content = null;
        holder.tv_time = null;
        holder.tv_date = null;
        holder.tv_type = null;
        holder.fl_video = null;
        holder.iv_play = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
