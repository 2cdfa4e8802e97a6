/*
 * A horizontal list of labelled options for one setting, shown by key, with exactly one selected
 * index. Taps move the selection and report it with the setting's configType, so one listener can
 * serve several lists. selectValue selects by value from code and scrolls it to the left edge.
 */
package com.prilanor.android.media.ui.modul.subtitles.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.media.ui.modul.subtitles.entity.SubtitleConfigStringInfo;
import com.prilanor.android.ui.custom.recycler.RvAdapterBase;
import com.prilanor.android.ui.custom.recycler.RvHolderBase;

import selnelio.medialib.R;

import java.util.List;

public class SubtitleConfigStringAdapter extends RvAdapterBase<SubtitleConfigStringInfo, SubtitleConfigStringAdapter.ViewHolder> {

    /**
     * Not used for display; it is passed unchanged to the listener so the listener can tell the
     * lists apart.
     */
    private int configType;
    private int selectedPosition;
    private int previousPosition;
    private OnSelectedListener listener;
    private RecyclerView recyclerView;

    public SubtitleConfigStringAdapter(Context context, int configType, List<SubtitleConfigStringInfo> alignments) {
        super(context);
        this.configType = configType;
        selectedPosition = previousPosition = 0;
        addItems(alignments);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.media_list_item_subtitle_config_string_layout;
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onItemClick(ViewHolder holder, SubtitleConfigStringInfo item, int position) {
        super.onItemClick(holder, item, position);
        // Tapping the option that is already selected changes nothing and does not call the
        // listener.
        if (position == selectedPosition) return;
        previousPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);
        if (listener != null) listener.onSelected(configType, item);
    }

    @Override
    protected void bindItem(ViewHolder holder, SubtitleConfigStringInfo item, int position) {
        holder.textView.setText(item.key);
        // The theme background marks the selected row and is cleared on every other row.
        holder.textView.setBackgroundResource(position == selectedPosition ? R.drawable.media_bg_round_theme_color_shape : 0);
    }

    /**
     * Compares with ==, so an item matches only when it holds the same object as value, and the
     * last match wins. No match keeps the selection but still redraws and scrolls to it. The
     * listener is not called here.
     */
    public void selectValue(Object value) {
        for (int i = 0; i < getItems(false).size(); i++) {
            if (getItem(i).value == value) {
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
     * Without this, selectValue updates the selection but does not scroll.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public interface OnSelectedListener {
        void onSelected(int configType, SubtitleConfigStringInfo info);
    }

    final class ViewHolder extends RvHolderBase<SubtitleConfigStringInfo> {

        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.media_item_tv_content);
        }
    }
}
