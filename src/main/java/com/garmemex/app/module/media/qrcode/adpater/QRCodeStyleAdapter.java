/*
 * Shows QR code styles as image thumbnails with a check mark and keeps only the clicked style
 * checked. A click first tells the optional OnQRCodeStyleListener the position, then rewrites the
 * checked flag of every item and redraws the list; bindItem draws each row from the item's
 * resourceId and checked flag.
 */
package com.garmemex.app.module.media.qrcode.adpater;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.ui.custom.recycler.RvAdapterBase;
import com.selnelio.media.widget.CheckedView;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.extra.LocalRvHolderBaseOld;
import com.garmemex.app.module.media.qrcode.entity.QRCodeEntity;

public class QRCodeStyleAdapter extends RvAdapterBase<QRCodeEntity, QRCodeStyleAdapter.ViewHolder> {

    /**
     * Optional; while null, clicks only change the selection.
     */
    private OnQRCodeStyleListener styleListener;

    public QRCodeStyleAdapter(Context context) {
        super(context);
    }

    static class ViewHolder extends LocalRvHolderBaseOld<QRCodeEntity> {
        @Bind(R.id.iv_qrcode)
        ImageView ivQRcode;
        @Bind(R.id.cv_style)
        CheckedView checkedView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Sets checked on every item, true only at position, so a position outside the list leaves all
     * items unchecked. notifyDataSetChanged rebinds every row so the old check mark is cleared
     * too. Example: 4 items and position 2 give false, false, true, false.
     */
    private void selectItem(int position) {
        for (int i = 0; i < getItemCount(); i++) {
            getItems(false).get(i).checked = (i == position);
        }
        notifyDataSetChanged();
    }

    @Override
    protected ViewHolder createViewHolder(View contentView) {
        return new ViewHolder(contentView);
    }

    /**
     * The listener sees the position before the flags change.
     */
    @Override
    protected void onItemClick(ViewHolder holder, QRCodeEntity item, int position) {
        super.onItemClick(holder, item, position);
        if (styleListener != null) styleListener.onSelected(position);
        selectItem(position);
    }

    @Override
    protected void bindItem(ViewHolder holder, QRCodeEntity item, int position) {
        GlideLoader.loadResourceId(holder.ivQRcode, item.resourceId);
        holder.checkedView.setChecked(item.checked);
    }

    public void setStyleListener(OnQRCodeStyleListener styleListener) {
        this.styleListener = styleListener;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.list_item_media_qrcode_style_layout;
    }

    public interface OnQRCodeStyleListener {
        void onSelected(int position);
    }
}
