package com.garmemex.app.module.userinfo.adapter;

import android.content.Context;
import android.view.View;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.ui.custom.recycler.RvAdapterBase;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.extra.LocalRvHolderBaseOld;
import com.garmemex.app.databinding.ListItemTradingHistoryBinding;
import com.garmemex.app.module.userinfo.entity.CoinHistoryEntity;

/**
 * 交易历史列表适配器 for the older list base (RvAdapterBase), the one TradingHistoryFragment's
 * BaseRefreshDelegateLoadFragment holds. Its rows are TradingHistoryAdapter's
 * (list_item_trading_history); the row and its "continue" button report to the listener.
 */
public class RvTradingHistoryAdapter extends RvAdapterBase<CoinHistoryEntity, RvTradingHistoryAdapter.ViewHolder> {
    private final OnTradingHistoryItemListener listener;

    public RvTradingHistoryAdapter(Context context, OnTradingHistoryItemListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.list_item_trading_history;
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onItemClick(ViewHolder holder, CoinHistoryEntity item, int position) {
        listener.onItemClick(item);
    }

    @Override
    protected void bindItem(ViewHolder holder, CoinHistoryEntity item, int position) {
        GlideLoader.loadImage(holder.binding.ivAvatar, item.getImageUrl());
        TradingHistoryAdapter.bindRow(holder.binding, item);
        holder.binding.btnContinueMake.setOnClickListener(v -> listener.onContinueClick(item));
    }

    public interface OnTradingHistoryItemListener {
        void onContinueClick(CoinHistoryEntity item);

        void onItemClick(CoinHistoryEntity item);
    }

    public static class ViewHolder extends LocalRvHolderBaseOld<CoinHistoryEntity> {
        final ListItemTradingHistoryBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
            binding = ListItemTradingHistoryBinding.bind(itemView);
        }
    }
}
