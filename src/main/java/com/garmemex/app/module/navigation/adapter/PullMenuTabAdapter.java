/*
 * Shows each RecommendAlbumEntity as a cover image in a recycler list and passes taps to an
 * optional MenuCallBack. bindItem starts an asynchronous bitmap load for each item. It tags the
 * holder's ImageView with that item so that a late result is applied only while the view still
 * shows the same item. A listener is attached through setMenuCallBack and may be left unset.
 */
package com.garmemex.app.module.navigation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity;
import com.prilanor.android.ui.custom.recycler.RvAdapterBase;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.extra.LocalRvHolderBaseOld;

public class PullMenuTabAdapter extends RvAdapterBase<RecommendAlbumEntity, PullMenuTabAdapter.ViewHolder> {


    MenuCallBack menuCallBack;

    public PullMenuTabAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }


    @Override
    protected void onItemClick(ViewHolder clickview, RecommendAlbumEntity itemData, int position) {
        super.onItemClick(clickview, itemData, position);
        // With no callback set, a tap reaches only the base class handling.
        if (null != menuCallBack) {
            menuCallBack.onMenuItemSelected(itemData, position);
        }
    }

    @Override
    protected void bindItem(ViewHolder holder, RecommendAlbumEntity item, int position) {
        // The tag records which item this holder is bound to now. Rebinding a recycled holder
        // overwrites it, which is what the load callback checks.
        holder.ivCover.setTag(R.id.ivCover, item);
        GlideLoader.loadBitmapCallback(context, item.imageUrl, bitmap -> {
            // This is a reference comparison. If the holder was rebound to another item before
            // this bitmap arrived, the result is dropped, so a cover never lands on the wrong row.
            if (holder.ivCover.getTag(R.id.ivCover) == item) {
                applyCoverBitmap(holder, bitmap);
            }
        });
    }

    private static void applyCoverBitmap(ViewHolder holder, Bitmap bitmap) {
        holder.ivCover.setImageBitmap(bitmap);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.list_item_tab_menu_layout;
    }

    public void setMenuCallBack(MenuCallBack menuCallBack) {
        this.menuCallBack = menuCallBack;
    }

    public class ViewHolder extends LocalRvHolderBaseOld<RecommendAlbumEntity> {

        @Bind(R.id.ivCover)
        ImageView ivCover;


        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    public interface MenuCallBack {
        void onMenuItemSelected(RecommendAlbumEntity typeEntity, int position);
    }
}
