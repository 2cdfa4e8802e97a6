/*
 * Displays tool entries in a RecyclerView, each row showing an icon, a name and an optional new
 * badge. Items are MakeToolsEntryEntity objects held by the RvAdapterBase parent. The parent asks
 * getLayoutRes for the row layout, createViewHolder to wrap it, and bindItem to fill each recycled
 * row.
 */
package com.garmemex.app.module.mainframe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;
import com.prilanor.android.ui.custom.recycler.RvAdapterBase;
import com.prilanor.android.ui.custom.recycler.RvHolderBase;
import com.garmemex.app.R;

public class MakeToolsEntryAdapter extends RvAdapterBase<MakeToolsEntryAdapter.MakeToolsEntryEntity, MakeToolsEntryAdapter.ViewHolder> {

    public static class MakeToolsEntryEntity implements BaseEntity {

        @DrawableRes
        public int icRes;

        public String id;

        public String name;

        public boolean isNew;

        /**
         * isNew is given explicitly here, while the shorter constructor below fixes it to false.
         */
        public MakeToolsEntryEntity(String id, int icRes, String name, boolean isNew) {
            this.id = id;
            this.icRes = icRes;
            this.name = name;
            this.isNew = isNew;
        }

        public MakeToolsEntryEntity(String id, int icRes, String name) {
            this.id = id;
            this.icRes = icRes;
            this.name = name;
            this.isNew = false;
        }


        /**
         * The three BaseEntity lookups delegate to EntityValues, passing this object along with
         * the key or value.
         */
        @Override
        public String getStringValue(String id) {
            return EntityValues.getStringOrEmpty(this, id);
        }

        @Override
        public boolean isValueTrue(int aValue) {
            return EntityValues.isValueOne(this, aValue);
        }

        @Override
        public boolean isValueTrue(String key) {
            return EntityValues.isStringValueTrue(this, key);
        }
    }

    public MakeToolsEntryAdapter(Context context) {
        super(context);
    }

    /**
     * Every view type gets the same row layout, since viewType is ignored.
     */
    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.list_item_make_tools_entry_layout;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    final class ViewHolder extends RvHolderBase<MakeToolsEntryEntity> {

        private ImageView icon;
        private ImageView newBadge;
        private TextView nameText;

        /**
         * Views are looked up once per holder so that bindItem can reuse them on every rebind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_list_item_entry_icon);
            newBadge = itemView.findViewById(R.id.iv_list_item_entry_new);
            nameText = itemView.findViewById(R.id.tv_list_item_entry_name);
        }
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, MakeToolsEntryAdapter.MakeToolsEntryEntity entity, int position) {
        viewHolder.icon.setImageResource(entity.icRes);
        viewHolder.nameText.setText(entity.name);
        // Both branches set visibility because rows are recycled: without the GONE branch, a row
        // that last showed a new item would keep its badge for an item that is not new.
        viewHolder.newBadge.setVisibility(entity.isNew ? View.VISIBLE : View.GONE);
    }
}
