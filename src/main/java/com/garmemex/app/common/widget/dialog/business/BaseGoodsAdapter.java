/*
 * Base adapter for goods lists that shows at most two items side by side and reports the checked
 * one. The constructor derives each item's pixel size from the screen width, and subclasses read
 * itemWidth, itemHeight and itemSpacing when binding. setItems checks the first item. bindChecked
 * copies the checked state into the item's defaultShow flag and passes checked items, together
 * with this adapter's goodsType, to the OnGoodsSelectedListener.
 */
package com.garmemex.app.common.widget.dialog.business;

import android.content.Context;

import androidx.annotation.CallSuper;

import com.prilanor.android.module.template.data.entity.GoodsInfoEntity;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.ui.adpater.BaseRvCheckedAdapter;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.selnelio.tools.ScreenUtils;

import java.util.ArrayList;

public abstract class BaseGoodsAdapter<H extends BaseRvHolder> extends BaseRvCheckedAdapter<GoodsInfoEntity, H> {

    private OnGoodsSelectedListener listener;
    /**
     * Package-private so subclasses in this package can size their rows.
     */
    int itemWidth;
    int itemHeight;
    int itemSpacing;
    private int goodsType;

    public BaseGoodsAdapter(Context context, int goodsType) {
        super(context);
        this.goodsType = goodsType;
        // Two columns share the screen width minus 68dp; e.g. a 1080px screen at density 3 gives
        // (1080 - 204) / 2 = 438px.
        int temp = (ScreenUtils.getDisplayWidth(context) - ScreenUtils.dpToPx(context, 68.0F)) / 2;
        this.itemWidth = temp;
        // coin goods (768) use a shorter item than the others
        this.itemHeight = (goodsType == 768 ? temp * 98 : temp * 144)/149;
        this.itemSpacing = ScreenUtils.dpToPx(context, 14.0F);
    }

    @Override
    public void setItems(ArrayList<GoodsInfoEntity> items) {
        super.setItems(items);
        // A non-empty list starts with its first item checked; an empty or null list leaves
        // nothing checked.
        if (!CheckNullHelper.isCollectionEmpty(items)) {
            setChecked(0);
        }
    }

    @Override
    public int getItemCount() {
        // Only the first two items are shown however many are set; a list of fewer is shown as-is.
        return super.getItemCount() <= 2 ? super.getItemCount() : 2;
    }

    @CallSuper
    @Override
    public void onItemClick(H holder, GoodsInfoEntity item, int position) {
        super.onItemClick(holder, item, position);
    }

    @CallSuper
    @Override
    public void bindChecked(H holder, GoodsInfoEntity item, boolean checked, int position) {
        super.bindChecked(holder, item, checked, position);
        // Returns after the base binding when the position has no item.
        if (item == null) {
            return;
        }
        // The flag is written on every bind, so subclasses can read item.defaultShow to style the
        // row.
        item.defaultShow = checked;
        if (checked) {
            // Fires each time a checked item is bound, so a listener may receive the same item
            // more than once.
            if (listener != null) {
                listener.onGoodsSelected(goodsType, item);
            }
        }
    }

    public void setOnGoodsSelectedListener(OnGoodsSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnGoodsSelectedListener {
        void onGoodsSelected(int code, GoodsInfoEntity item);
    }
}
