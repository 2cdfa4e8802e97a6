/*
 * Shows recommended albums as square grid cells whose side is the screen width, less a fixed
 * spacing, divided by the span. Each bind sizes the cover and root to that square, shows the logo
 * placeholder and loads the image, hiding the placeholder only when loading completes. A tap, when
 * the click helper allows it, routes the item's link URL through the app scheme router.
 */
package com.garmemex.app.module.navigation.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.BindView;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity;
import com.prilanor.android.tools.common.helper.ClickViewDelayHelper;
import com.prilanor.android.ui.custom.recycler.RvAdapterBase;
import com.selnelio.tools.ListenerUtils;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.extra.LocalRvHolderBaseOld;
import com.garmemex.app.core.scheme.AppSchemeRouter;

public class CollectionAdapter extends RvAdapterBase<RecommendAlbumEntity, CollectionAdapter.ViewHolder> {
    private int spacing;
    private int itemWidth;

    public CollectionAdapter(Context context, int span) {
        super(context);

        spacing = ScreenUtils.dpToPx(context, 10) * 2;
        // Worked example: if 10 dp is 30 px, spacing is 60 px, so a 1080 px display with span 3
        // yields (1080 - 60) / 3 = 340 px; a span of 0 throws ArithmeticException.
        itemWidth = (ScreenUtils.getDisplayWidth(context) - spacing) / span;
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }


    @Override
    protected void onItemClick(final ViewHolder holder, RecommendAlbumEntity item, int position) {
        super.onItemClick(holder, item, position);

        if (!ClickViewDelayHelper.isClickAllowed1000()) {
            return;
        }

        AppSchemeRouter.routeUrl(context, item.linkUrl);
    }

    @Override
    protected void bindItem(final ViewHolder holder, final RecommendAlbumEntity entity, int position) {
        // One square params object is shared by the cover and the root so both get the same side.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        holder.ivCover.setLayoutParams(layoutParams);
        holder.rlRoot.setLayoutParams(layoutParams);
        // Holders are recycled, so the placeholder is shown again on every bind; a failed load
        // leaves it visible.
        holder.ivLogo.setVisibility(View.VISIBLE);
        GlideLoader.loadImageFragmentWithListener(getFragment(), holder.ivCover, entity.imageUrl, R.color.gray_e3e3, new ListenerUtils.ImageLoadListener<Drawable>() {
            @Override
            public void onFail() {

            }

            @Override
            public void complete(Drawable drawable) {
                holder.ivLogo.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected int getLayoutRes(int itemType) {
        return R.layout.item_list_collection;
    }


    public class ViewHolder extends LocalRvHolderBaseOld<RecommendAlbumEntity> {
        /**
         * These fields are filled by CollectionAdapter$ViewHolder_ViewBinding.
         */
        @Bind(R.id.ivCover)
        ImageView ivCover;
        @BindView(R.id.ivLogo)
        ImageView ivLogo;
        @Bind(R.id.rlRoot)
        ViewGroup rlRoot;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
