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
        ListItemTradingHistoryBinding binding = holder.binding;
        // A row disabled for an invalid item is enabled again before the next item is bound to it.
        holder.itemView.setEnabled(true);
        GlideLoader.loadImage(binding.ivAvatar, item.getImageUrl());
        if (!item.getStatusText().isEmpty()) {
            if (item.isInvalid()) {
                holder.itemView.setEnabled(false);
            }
            binding.tvState.setText(item.getStatusText());
            binding.tvState.setVisibility(View.VISIBLE);
        } else {
            binding.tvState.setVisibility(View.GONE);
        }
        binding.tvTitle.setText(item.getName());
        binding.tvTime.setText(item.createdAt);
        binding.tvPrice.setText(item.coin + "金币");
        binding.btnContinueMake.setVisibility(item.isInvalid() || item.isFinish() ? View.GONE : View.VISIBLE);
        binding.btnContinueMake.setOnClickListener(v -> listener.onContinueClick(item));
        binding.tvTag.setVisibility(item.isPosterType() ? View.VISIBLE : View.GONE);
        binding.tvTag.setText("图片");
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
