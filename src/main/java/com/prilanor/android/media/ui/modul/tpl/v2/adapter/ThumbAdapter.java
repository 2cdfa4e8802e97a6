/*
 * Binds template groups to thumbnail tiles in a recycler list. Each tile gets a fixed height, a
 * width scaled by the current ratio, a one-based index and the group's thumbnail. A tap is passed
 * to the selection callback.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.ui.custom.checked.CheckTextView;
import com.selnelio.media.recycler.OnItemSelectCallback;
import com.selnelio.media.recycler.RecyclerAdapter;
import com.selnelio.media.recycler.RecyclerItemHolder;
import com.selnelio.media.widget.CheckedView;
import com.selnelio.tools.ScreenUtils;

import selnelio.medialib.R;
import selnelio.medialib.tpl.v2.TplGroupHolder;

/**
 * provide data for recycler thumb list
 */
public final class ThumbAdapter extends RecyclerAdapter<TplGroupHolder, ThumbAdapter.Holder> {

    private int thumbSize;

    private float ratio;

    public ThumbAdapter(@NonNull Context context, @Nullable OnItemSelectCallback<TplGroupHolder> selectCallback) {
        super(context, selectCallback);
        setChoiceMode(1);
        this.ratio = 1F;
        // Thumbnails are 60 dp tall, converted once to pixels for this context's display.
        thumbSize = ScreenUtils.dpToPx(context, 60.0F);
    }

    @Override
    protected boolean onItemClick(View view, int position, TplGroupHolder item) {
        // Without a callback the click is not handled and false is returned; otherwise the
        // callback's answer decides.
        return selectCallback != null && selectCallback.onItemSelect(position, item);
    }

    @Override
    public void bindItem(Holder viewHolder, TplGroupHolder item, int position) {
        // The inflated item's layout params are edited in place, then a new layout pass is
        // requested.
        final ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
        params.height = thumbSize;
        // Width follows the template ratio; e.g. a 180 px thumb with ratio 0.5625 gets (int)
        // 101.25 = 101 px.
        params.width = (int) (thumbSize * ratio);
        viewHolder.itemView.requestLayout();

        viewHolder.indexView.setText(String.valueOf(position + 1));
        final Bitmap thumbnail = item.getThumbnail();
        // A recycled bitmap cannot be drawn, so it is skipped. The image is cleared in that case.
        if (thumbnail != null && !thumbnail.isRecycled()) {
            viewHolder.thumbView.setImageBitmap(thumbnail);
        } else {
            viewHolder.thumbView.setImageDrawable(null);
        }
    }

    /**
     * Only read by later bindItem calls, so tiles already on screen keep their width until they
     * are bound again.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public Holder createViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return new Holder(inflater.inflate(R.layout.media_thumb_list_item, parent, false));
    }

    final class Holder extends RecyclerItemHolder {

        private ImageView thumbView;
        private CheckTextView indexView;
        private CheckedView checkView;

        Holder(@NonNull View itemView) {
            super(itemView);
            this.thumbView = itemView.findViewById(R.id.media_item_iv_thumbnail);
            this.indexView = itemView.findViewById(R.id.media_item_ctv_thumb_index);
            this.checkView = itemView.findViewById(R.id.media_item_cv_check_style);

            // Each holder starts with its check mark cleared.
            checkView.setChecked(false);
        }
    }

}
