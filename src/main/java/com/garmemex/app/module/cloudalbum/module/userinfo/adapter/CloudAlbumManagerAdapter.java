/*
 * Shows one row for each cloud album manager entry in a recycler list. The base adapter asks for
 * the row layout and a holder. For each position it calls onBindItem, which hands the entity, the
 * position and this adapter to ViewHolder.bindData. Passing the adapter lets the holder check
 * whether it is the last row. The tag background is built once in the constructor and shared by
 * the holders of every row.
 */
package com.garmemex.app.module.cloudalbum.module.userinfo.adapter;

import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prilanor.android.basic.base.ViewComponent;
import com.prilanor.android.glide.GlideLoader;
import com.prilanor.android.view.common.ViewKits;
import com.noober.background.drawable.DrawableCreator;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.extra.LocalRvAdapterBase;
import com.garmemex.app.basic.ui.extra.LocalRvHolderBase;
import com.garmemex.app.module.cloudalbum.module.userinfo.entity.CloudAlbumManagerListEntity;

public class CloudAlbumManagerAdapter extends LocalRvAdapterBase<CloudAlbumManagerListEntity, CloudAlbumManagerAdapter.ViewHolder> {

    /**
     * Built once and reused by every holder, so rows do not each create their own drawable.
     */
    private Drawable tagBackground;

    public CloudAlbumManagerAdapter(@NonNull ViewComponent v) {
        super(v);
        // The 9 dp corner radius is converted to pixels using the activity's display metrics.
        tagBackground = new DrawableCreator.Builder()
                .setCornersRadius(ViewKits.dipToPx(v.getTheActivity(), 9.0F))
                .setSolidColor(v.getAppColor(R.color.red_3b3f))
                .build();
    }

    @Override
    protected void onBindItem(ViewHolder holder, CloudAlbumManagerListEntity data, int position) {
        // Passes this adapter so that bindData can compare the position with getDataSize.
        holder.bindData(data, position, this);
    }

    @Override
    protected ViewHolder createViewHolder(View itemView, int itemViewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getLayoutRes(int itemViewType) {
        return R.layout.list_item_cloud_album_manager_layout;
    }

    public final class ViewHolder extends LocalRvHolderBase<CloudAlbumManagerListEntity> {

        @BindView(R.id.v_line)
        View vLine;
        @BindView(R.id.iv_item_cloud_album_manager_head)
        ImageView ivHead;
        @BindView(R.id.ll_item_cloud_album_manager_lock)
        LinearLayout llLock;
        @BindView(R.id.tv_item_cloud_album_manager_name)
        TextView tvName;
        @BindView(R.id.tv_item_cloud_album_manager_tag)
        TextView tvTag;
        @BindView(R.id.tv_item_cloud_album_manager_pending)
        TextView tvPending;
        @BindView(R.id.tv_item_cloud_album_manager_new)
        TextView tvNew;
        @BindView(R.id.tv_item_cloud_album_manager_total)
        TextView tvTotal;

        public ViewHolder(@NonNull View itemView) {
            // As an inner class, the holder reuses the adapter's component to reach the activity,
            // colours and strings.
            super(itemView, CloudAlbumManagerAdapter.this.component);
        }

        public void bindData(CloudAlbumManagerListEntity data, int position, LocalRvAdapterBase adapter) {

            // This cast holds only while the divider sits inside a LinearLayout. With any other
            // parent it throws ClassCastException.
            LinearLayout.LayoutParams vLineLayoutParams = (LinearLayout.LayoutParams) vLine.getLayoutParams();
            vLineLayoutParams.leftMargin = ViewKits.dipToPx(component.getTheActivity(), 15.0F);
            vLineLayoutParams.rightMargin = ViewKits.dipToPx(component.getTheActivity(), 15.0F);

            // Every visual property is set again on each bind because holders are recycled. With 5
            // items, the check that follows hides the divider only at position 4.
            vLine.setBackgroundColor(component.getAppColor(R.color.gray_e9ee));
            // hide the divider under the last item
            vLine.setVisibility(position == adapter.getDataSize() - 1 ? View.GONE : View.VISIBLE);

            // The same placeholder is used while the image loads and when the load fails.
            GlideLoader.from(component.getTheActivity()).loadView(ivHead, data.getImageUrl(), R.drawable.ic_default_hold, R.drawable.ic_default_hold);
            tvName.setText(data.getName());
            // The lock is shown when isIsWatch is false and hidden when it is true.
            llLock.setVisibility(data.isIsWatch() ? View.GONE : View.VISIBLE);
            // Both branches set the visibility, so a recycled row never keeps the top tag of an
            // earlier item. INVISIBLE keeps the tag's space, so the name does not shift between
            // rows.
            if (data.isIsTop()) {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setBackground(tagBackground);
                tvTag.setText(R.string.cloud_album_manager_tag_top);
            } else {
                tvTag.setVisibility(View.INVISIBLE);
            }

            // INVISIBLE keeps the pending label's space reserved even when the label is not shown.
            tvPending.setVisibility(data.isIsPending() ? View.VISIBLE : View.INVISIBLE);
            // The count fills the placeholder in the localized format string. String.format uses
            // the default locale here.
            tvNew.setText(String.format(component.getString(R.string.cloud_album_manager_new), data.getNewFeedCount()));
            tvTotal.setText(String.format(component.getString(R.string.cloud_album_manager_total), data.getFeedCount()));
        }
    }
}
