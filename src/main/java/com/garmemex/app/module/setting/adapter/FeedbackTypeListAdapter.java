/*
 * Binds a list of FeedbackTypeEntity items to rows that show each item's name. The base checked
 * adapter supplies each row's checked flag. That flag sets the row's selected state and picks the
 * text colour, so a checked row stands out from the others.
 */
package com.garmemex.app.module.setting.adapter;

import android.view.View;
import android.widget.TextView;

import android.content.Context;
import com.prilanor.android.ui.adpater.BaseRvCheckedAdapter;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.garmemex.app.R;
import com.garmemex.app.module.setting.entity.FeedbackTypeEntity;

public class FeedbackTypeListAdapter extends BaseRvCheckedAdapter<FeedbackTypeEntity, FeedbackTypeListAdapter.ViewHolder> {

    public FeedbackTypeListAdapter(Context activity) {
        super(activity);
    }

    /**
     * Calls the base class first so its checked handling runs, then styles the row. A checked row
     * gets white text, and every other row gets gray_6161.
     */
    @Override
    public void bindChecked(ViewHolder holder, FeedbackTypeEntity entity, boolean checked, int position) {
        super.bindChecked(holder, entity, checked, position);
        holder.nameText.setText(entity.name);
        holder.itemView.setSelected(checked);
        holder.nameText.setTextColor(getAppColor(checked ? R.color.white : R.color.gray_6161));
    }

    /**
     * Every position uses the same row layout, so the adapter has only one view type.
     */
    @Override
    public int getLayoutId(int position) {
        return R.layout.list_item_feed_type_list_layout;
    }

    /**
     * Looks up the name TextView once, when the holder is built, so binding a row does not search
     * the view tree again.
     */
    final class ViewHolder extends BaseRvHolder {

        TextView nameText;

        public ViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_list_item_feed_back_list_name);
        }
    }
}
