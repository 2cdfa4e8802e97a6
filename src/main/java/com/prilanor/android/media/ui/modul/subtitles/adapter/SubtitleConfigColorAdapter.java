/*
 * A horizontal list of colour swatches with exactly one selected index. A tap and selectInfo both
 * move the selection, redraw only the old and new rows, and a tap also reports the chosen colour
 * to the listener. Each swatch gets margins that keep the gaps between rows and at the outer edges
 * equal.
 */
package com.prilanor.android.media.ui.modul.subtitles.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.media.ui.modul.subtitles.entity.SubtitleConfigColorInfo;
import com.prilanor.android.media.ui.modul.subtitles.widget.ColorView;
import com.prilanor.android.ui.custom.recycler.RvAdapterBase;
import com.prilanor.android.ui.custom.recycler.RvHolderBase;
import com.selnelio.tools.ScreenUtils;

import selnelio.medialib.R;

public class SubtitleConfigColorAdapter extends RvAdapterBase<SubtitleConfigColorInfo, SubtitleConfigColorAdapter.ViewHolder> {

    /**
     * Worked out once in the constructor from 16 through dpToPx and used for every margin.
     */
    private int itemSpacing;
    /**
     * Both start at 0, so the first swatch is drawn selected before any selection is made.
     */
    private int selectedPosition;
    private int previousPosition;
    private OnSelectedListener listener;
    private RecyclerView recyclerView;

    public SubtitleConfigColorAdapter(Context context, SubtitleConfigColorInfo[] colors) {
        super(context);
        itemSpacing = ScreenUtils.dpToPx(context, 16);
        selectedPosition = previousPosition = 0;
        addItemsVarargs(colors);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.media_list_item_subtitle_config_color_layout;
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onItemClick(ViewHolder holder, SubtitleConfigColorInfo item, int position) {
        super.onItemClick(holder, item, position);
        // Tapping the swatch that is already selected changes nothing and does not call the
        // listener.
        if (position == selectedPosition) return;
        previousPosition = selectedPosition;
        selectedPosition = position;
        // Redrawing the old row clears its mark, and redrawing the new row sets it.
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);
        if (listener != null) listener.onSelected(item);
    }

    @Override
    protected void bindItem(ViewHolder holder, SubtitleConfigColorInfo item, int position) {
        // The first row gets a full left margin and the last row a full right margin; inner sides
        // get half. With itemSpacing 48, two neighbours give 24 + 24 = 48, the same as the outer
        // edges. A list with one item takes the position-0 branch.
        if (position == 0) {
            ((ViewGroup.MarginLayoutParams) holder.colorView.getLayoutParams()).setMargins(itemSpacing, itemSpacing, itemSpacing / 2, itemSpacing);
        } else if (position == getItemCount() - 1) {
            ((ViewGroup.MarginLayoutParams) holder.colorView.getLayoutParams()).setMargins(itemSpacing / 2, itemSpacing, itemSpacing, itemSpacing);
        } else {
            ((ViewGroup.MarginLayoutParams) holder.colorView.getLayoutParams()).setMargins(itemSpacing / 2, itemSpacing, itemSpacing / 2, itemSpacing);
        }
        holder.colorView.setColorInfo(item.fillColor, item.strokeColor, item.hasStroke, position == selectedPosition);
    }

    /**
     * Matches with equals, and when several items match the last one wins. No match leaves the
     * selection as it is but still redraws it and scrolls to it. The listener is not called here.
     */
    public void selectInfo(final SubtitleConfigColorInfo info) {
        for (int i = 0; i < getItems(false).size(); i++) {
            if (getItem(i).equals(info)) {
                previousPosition = selectedPosition;
                selectedPosition = i;
            }
        }
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);

        // 滚动到该位置，左对齐
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(selectedPosition, 0);
            }
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Without this, selectInfo updates the selection but does not scroll.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public interface OnSelectedListener {
        void onSelected(SubtitleConfigColorInfo colorInfo);
    }

    final class ViewHolder extends RvHolderBase<SubtitleConfigColorInfo> {

        private ColorView colorView;

        public ViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.media_item_cv_color);
        }
    }
}
