/*
 * Shows each goods entry as a list item that has a fixed size and a margin on one side. The base
 * adapter supplies itemWidth, itemHeight and itemSpacing and calls bindChecked. The item is marked
 * selected from the entity's defaultShow flag, and the name, price, description and tag views are
 * filled in. Views whose source text is empty are hidden. Clicks are handled by the base class
 * first, and then an analytics event is posted for the first two positions only.
 */
package com.garmemex.app.common.widget.dialog.business;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prilanor.android.module.template.data.entity.GoodsInfoEntity;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.garmemex.app.R;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;

public class VipGoodsAdapter extends BaseGoodsAdapter<VipGoodsAdapter.ViewHolder> {
    
    /**
     * The bound fields are package-visible so that the binding class in this package can assign
     * and clear them.
     */
    public class ViewHolder extends BaseRvHolder {

        @BindView(R.id.tv_list_item_vip_rechagre_center_price)
        TextView tvPrice;

        @BindView(R.id.tv_list_item_vip_rechagre_name)
        TextView tvName;

        @BindView(R.id.tv_list_item_vip_rechagre_desc)
        TextView tvDesc;

        @BindView(R.id.tv_list_item_vip_rechagre_content)
        TextView tvTagContent;

        @BindView(R.id.tv_list_item_vip_rechagre_tag)
        RelativeLayout rlTag;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onItemClick(ViewHolder holder, GoodsInfoEntity entity, int position) {
        super.onItemClick(holder, entity, position);
        // Clicks at position 2 or later post no event.
        if (position == 0) {
            AnalysisProxyUtils.postSimpleEvent("recharge_open_VIP_goods1");
        } else if (position == 1) {
            AnalysisProxyUtils.postSimpleEvent("recharge_open_VIP_goods2");
        }
    }

    public VipGoodsAdapter(Context context) {
        super(context, 256);
    }

    @Override
    public void bindChecked(ViewHolder holder, GoodsInfoEntity entity, boolean checked, int position) {
        super.bindChecked(holder, entity, checked, position);

        // A fresh params object is built on every bind, so a recycled view always gets the size
        // and margins for its current position.
        ViewGroup.MarginLayoutParams lp = new RecyclerView.LayoutParams(itemWidth, itemHeight);

        // Position 0 gets left 0 and right itemSpacing, and every later position gets left
        // itemSpacing and right 0. For example, with a spacing of 10, items 0 and 1 are 20 apart,
        // while items 1 and 2 are 10 apart.
        lp.setMargins(
                position == 0 ? 0 : itemSpacing,
                0,
                position == 0 ? itemSpacing : 0,
                0);

        holder.itemView.setLayoutParams(lp);
        holder.itemView.invalidate();
        // The selection state comes from entity.defaultShow, not from the checked argument.
        holder.itemView.setSelected(entity.defaultShow);

        // A null or empty name hides the view; otherwise it is shown again, because a recycled
        // holder may have had it hidden.
        if (!TextUtils.isEmpty(entity.name)) {
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvName.setText(entity.name);
        } else {
            holder.tvName.setVisibility(View.GONE);
        }
        // The price is formatted with %s, so a value of 30 shows as "￥30" and a null price shows
        // as "￥null".
        holder.tvPrice.setText(String.format("￥%s", entity.price));

        // The description text is brief, but whether it shows depends on promoteTitle, the same
        // test used for the tag below.
        if (!TextUtils.isEmpty(entity.promoteTitle)) {
            holder.tvDesc.setVisibility(View.VISIBLE);
            holder.tvDesc.setText(entity.brief);
        } else {
            holder.tvDesc.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(entity.promoteTitle)) {
            holder.tvTagContent.setText(entity.promoteTitle);
            holder.rlTag.setVisibility(View.VISIBLE);
        } else {
            holder.rlTag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.list_item_vip_recharge_vip_layout;
    }

}
