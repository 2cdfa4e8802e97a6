/*
 * Adapter for coin goods. It passes type 768 to BaseGoodsAdapter and binds each row with the base
 * class's computed size, a price line, a coin amount and an optional promotion tag. Clicks on the
 * first two positions post their own analytics events after the base click handling.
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

public class CoinGoodsAdapter extends BaseGoodsAdapter<CoinGoodsAdapter.ViewHolder> {

    public CoinGoodsAdapter(Context context) {
        super(context, 768);
    }

    @Override
    public void onItemClick(ViewHolder holder, GoodsInfoEntity item, int position) {
        super.onItemClick(holder, item, position);
        // Only positions 0 and 1 can occur because the base adapter caps the count at two.
        if(position == 0){
            AnalysisProxyUtils.postSimpleEvent("recharge_coin_goods1");
        }else if(position == 1){
            AnalysisProxyUtils.postSimpleEvent("recharge_coin_goods2");
        }
    }

    @Override
    public void bindChecked(ViewHolder holder, GoodsInfoEntity item, boolean selected, int position) {
        super.bindChecked(holder, item, selected, position);
        // Layout params are rebuilt on every bind so each row takes the size computed in
        // BaseGoodsAdapter.
        ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams(itemWidth,itemHeight);
        // The first item gets right spacing and the second gets left spacing, doubling the gap
        // between them; e.g. with 438px items and 42px spacing the row spans 438 + 42 + 42 + 438 =
        // 960px.
        params.setMargins(position != 0 ? itemSpacing : 0, 0,position == 0 ? itemSpacing : 0, 0);
        holder.itemView.setLayoutParams(params);
        holder.itemView.invalidate();
        // defaultShow was just set by super.bindChecked, so the selected state follows the checked
        // state.
        holder.itemView.setSelected(item.defaultShow);
        holder.tvDesc.setVisibility(View.VISIBLE);
        holder.tvDesc.setText("￥" + item.getPriceStr());
        holder.tvPrice.setText(String.format("%s金币", item.getIntegralCoin()));
        // The tag is hidden explicitly when the title is empty because a recycled holder may still
        // show a previous item's tag.
        if (!TextUtils.isEmpty(item.promoteTitle)) {
            holder.tvTagContent.setText(item.promoteTitle);
            holder.rlTag.setVisibility(View.VISIBLE);
        } else {
            holder.rlTag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId(int i) {
        // Every row uses the same layout whatever the view type.
        return R.layout.list_item_recharge_coin_layout;
    }

    public class ViewHolder extends BaseRvHolder {
        @BindView(R.id.tv_list_item_vip_rechagre_center_price)
        TextView tvPrice;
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
}
