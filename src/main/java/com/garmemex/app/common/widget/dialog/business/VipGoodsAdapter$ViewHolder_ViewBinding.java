/*
 * Looks up the five views of a VIP goods list item by resource id and stores them in the holder's
 * fields, and unbind() later sets those fields back to null. The constructor has to run before the
 * holder's views are used, and unbind() can succeed only once.
 */
package com.garmemex.app.common.widget.dialog.business;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

/**
 * Fills the holder's view fields from its item view; unbind() clears them again.
 */
public class VipGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled; it becomes null after unbind(), which is how a repeated unbind() is
     * detected.
     */
    private VipGoodsAdapter.ViewHolder target;

    @UiThread
    public VipGoodsAdapter$ViewHolder_ViewBinding(VipGoodsAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the item layout or has the wrong view
        // class; the quoted string names the field in that error.
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_list_item_vip_rechagre_center_price, "field 'tvPrice'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_list_item_vip_rechagre_name, "field 'tvName'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_list_item_vip_rechagre_desc, "field 'tvDesc'", TextView.class);
        target.tvTagContent = Utils.findRequiredViewAsType(source, R.id.tv_list_item_vip_rechagre_content, "field 'tvTagContent'", TextView.class);
        target.rlTag = Utils.findRequiredViewAsType(source, R.id.tv_list_item_vip_rechagre_tag, "field 'rlTag'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipGoodsAdapter.ViewHolder target = this.target;
        // A second call lands here because the first call already set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPrice = null;
        target.tvName = null;
        target.tvDesc = null;
        target.tvTagContent = null;
        target.rlTag = null;
    }
}
