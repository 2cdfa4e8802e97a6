/*
 * Lists recommended album sections. Each section has a title, a "more" link and a nested
 * horizontal list backed by a RecAlbumChildAdapter. Tapping "more" routes to the section entity's
 * link. Spacing between sections comes from item padding rather than decorations.
 */
package com.garmemex.app.module.template.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.prilanor.android.ui.custom.recycler.RvAdapterBase;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.extra.LocalRvHolderBaseOld;
import com.garmemex.app.core.scheme.AppSchemeRouter;

@Deprecated
public class RecommendAlbumAdapter extends RvAdapterBase<RecommendAlbumEntity, RecommendAlbumAdapter.ViewHolder> {


    /**
     * Both paddings are converted from dp once, when the adapter is created.
     */
    private int bottomPadding = ScreenUtils.dpToPx(getContext(), 25.0f);
    private int topPadding = ScreenUtils.dpToPx(getContext(), 34.0f);

    public RecommendAlbumAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onItemClick(ViewHolder holder, RecommendAlbumEntity item, int position) {
        super.onItemClick(holder, item, position);
    }

    @Override
    protected void bindItem(ViewHolder holder, RecommendAlbumEntity entity, int position) {

        holder.tvClass.setText(entity.name);
        // A new child adapter is created on every bind, so nothing carries over from a recycled
        // section.
        holder.recyclerView.setAdapter(new RecAlbumChildAdapter(getContext()));

        // Every section gets top padding, and only the last gets bottom padding. For example, with
        // 3 sections only position 2 gets the 25dp bottom.
        holder.itemView.setPadding(0, topPadding, 0, position == getItemCount() - 1 ? bottomPadding : 0);
    }

    @Override
    protected int getLayoutRes(int position) {
        return R.layout.item_list_main_tpl_album;
    }

    public class ViewHolder extends LocalRvHolderBaseOld<RecommendAlbumEntity> {

        @Bind(R.id.tvClass)
        TextView tvClass;

        @Bind(R.id.tvMore)
        TextView tvMore;

        @Bind(R.id.recyclerView)
        RecyclerViewWrapper recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);

        }

        @OnClick(R.id.tvMore)
        public void getMore() {
            RecommendAlbumAdapter.this.logcat.i("getMore....1");
            AppSchemeRouter.routeUrl(RecommendAlbumAdapter.this.getContext(), item.linkUrl);
        }
    }
}
