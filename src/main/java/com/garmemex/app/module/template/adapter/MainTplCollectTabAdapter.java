package com.garmemex.app.module.template.adapter;

import android.content.Context;
import android.view.View;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity;
import com.prilanor.android.ui.custom.recycler.RvAdapterBase;
import com.prilanor.android.ui.custom.recycler.RvHolderBase;
import com.garmemex.app.R;
import com.garmemex.app.databinding.ListItemMainTplCollectTabLayoutBinding;

/**
 * The home list's row of recommended albums: each album's cover, the "all" entry with its tab
 * mark. A tap goes to the listener, when there is one.
 */
@Deprecated
public class MainTplCollectTabAdapter extends RvAdapterBase<RecommendAlbumEntity, MainTplCollectTabAdapter.ViewHolder> {

    private final TplCollectTabItemClickListener listener;

    public MainTplCollectTabAdapter(Context context, TplCollectTabItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.list_item_main_tpl_collect_tab_layout;
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onItemClick(ViewHolder holder, RecommendAlbumEntity item, int position) {
        if (listener != null) {
            listener.onTabItemClick(item, position);
        }
    }

    @Override
    protected void bindItem(ViewHolder holder, RecommendAlbumEntity item, int position) {
        holder.binding.llMainAllTplCollectTab.setVisibility(item.isAllTab ? View.VISIBLE : View.GONE);
        GlideLoader.loadImagePlaceholder(holder.binding.ivMainCourseCover, item.imageUrl, R.drawable.ic_default_hold);
    }

    public static class ViewHolder extends RvHolderBase<RecommendAlbumEntity> {
        final ListItemMainTplCollectTabLayoutBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
            binding = ListItemMainTplCollectTabLayoutBinding.bind(itemView);
        }
    }
}
