/*
 * Shows a fixed array of sort labels as a single-choice list, marking the selected row with the
 * iv_select icon and fake-bold text. A tap makes that row the selection, rebinds every row, and
 * reports the label and its position to the listener.
 */
package com.garmemex.app.module.serach.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmemex.app.R;

public class SearchSortAdapter extends RecyclerView.Adapter<SearchSortAdapter.SearchSortHolder> {
    public interface SortItemClickListener {
        void onSortSelected(String sort, int position);
    }

    private SortItemClickListener itemClickListener;
    /**
     * Starts at 0, so the first item shows as selected until setSelectedPosition is called; -1
     * means no row is marked.
     */
    private int selectedPosition;
    private String[] items;

    public SearchSortAdapter(Context context, String[] items) {
        this.items = items;
    }

    static class SearchSortHolder extends RecyclerView.ViewHolder {
        ImageView ivSelect;
        TextView tvContent;

        public SearchSortHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

    private void selectItem(int position, View itemView) {
        selectedPosition = position;
        // A full refresh is needed because the previously selected row must also lose its icon and
        // bold text.
        notifyDataSetChanged();
        if (itemClickListener != null) {
            itemClickListener.onSortSelected(items[position], position);
        }
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(SearchSortHolder holder, int position) {

        if (selectedPosition != -1 && selectedPosition == position) {
            holder.ivSelect.setVisibility(View.VISIBLE);
            holder.tvContent.getPaint().setFakeBoldText(true);
        } else {
            holder.ivSelect.setVisibility(View.GONE);
            holder.tvContent.getPaint().setFakeBoldText(false);
        }
        holder.tvContent.setText(items[position]);
        // The listener captures the position at bind time, which is why the RecyclerView lint
        // check is suppressed. The items array is never reordered here, so the captured index
        // still names the same label.
        holder.itemView.setOnClickListener(v -> selectItem(position, v));
    }

    @Override
    public SearchSortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_sort_popup, parent, false);
        return new SearchSortHolder(itemView);
    }

    public void setOnItemClickListener(SortItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
