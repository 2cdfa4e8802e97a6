/*
 * Recycler adapter that draws one tab per label in DraftConstant.typeLabels and highlights the
 * selected tab. A tap only forwards the position to the TabClickListener. The adapter changes the
 * highlight only when setSelectedPosition is called, which stores the index and rebinds every row.
 * The selected tab is marked selected and drawn in the main app colour, and the others are drawn
 * in gray.
 */
package com.garmemex.app.module.userinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmemex.app.R;
import com.garmemex.app.module.userinfo.entity.DraftConstant;

public class DraftTabAdapter extends RecyclerView.Adapter<DraftTabAdapter.DraftTabHolder>
{
    private Context context;
    /**
     * -1 means no tab is selected, so every tab is drawn unselected until setSelectedPosition is
     * called.
     */
    private int selectedPosition = - 1;
    private TabClickListener tabClickListener;

    public interface TabClickListener {
        void onTabClick(int position);
    }

    public DraftTabAdapter(Context context, TabClickListener listener) {
        this.context = context;
        this.tabClickListener = listener;
    }

    @Override
    public DraftTabHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_draft_tab_layout, viewGroup,
                false);
        return new DraftTabHolder(view);
    }

    @Override
    public void onBindViewHolder(DraftTabHolder holder, final int position) {
        // The position indexes typeLabels directly, which stays in range because getItemCount
        // returns that array's length.
        String content = DraftConstant.typeLabels[position];
        holder.title.setText(content);

        if (selectedPosition != - 1 && selectedPosition == position) {
            holder.title.setSelected(true);
            holder.title.setTextColor(context.getResources().getColor(R.color.app_main_color));
        } else {
            holder.title.setSelected(false);
            holder.title.setTextColor(context.getResources().getColor(R.color.gray_9999));
        }

        // The click handler captures the position from this bind. Rows are fully rebound after
        // each selection change, so the index stays current.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, and then taps do nothing.
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return DraftConstant.typeLabels.length;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds all rows, so both the newly selected tab and the previously selected one are
        // redrawn.
        notifyDataSetChanged();
    }

    static class DraftTabHolder extends RecyclerView.ViewHolder {
        TextView title;

        public DraftTabHolder(View itemView) {
            super(itemView);
            // The tab text view uses id tv_content inside the tab layout.
            title = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
