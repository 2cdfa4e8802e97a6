/*
 * Recycler adapter that renders user records into the frag_other_item row. The base class inflates
 * that layout and builds ViewHolder, whose views come from the generated binding class. bindItem
 * writes the goods name, description and status name, plus a line built from two string resources
 * and the creation date formatted as month and day. The activity is kept to read those string
 * resources.
 */
package com.garmemex.app.module.userinfo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.prilanor.android.ui.custom.recycler.RvAdapterBase;
import com.selnelio.tools.DateUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.extra.LocalRvHolderBaseOld;
import com.garmemex.app.common.constant.Utils;
import com.garmemex.app.module.userinfo.entity.UserRecordInfoEntity;

import java.util.Date;

public class FragOtherRvAdapter extends RvAdapterBase<UserRecordInfoEntity, FragOtherRvAdapter.ViewHolder>
{

    /**
     * Kept separately from the base class so bindItem can resolve string resources.
     */
    private Activity activity;

    public FragOtherRvAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(ViewHolder holder, UserRecordInfoEntity dataBean, int position) {
        holder.tv_name.setText(dataBean.goodsName);

        // createdAt goes through Utils.parseTime and is shown as month and day only.
        Date vip_date = Utils.parseTime(dataBean.createdAt);
        String end_time = DateUtils.formatMonthDay(vip_date.getTime());

        // The three parts are joined with no separator: the open string, the date string, then the
        // formatted date.
        holder.tv_vip_payway.setText(String.format("%s%s%s", activity.getString(R.string.open), activity.getString(R.string.date),
                end_time));
        // Despite the view's name, it shows the record's desc text.
        holder.tv_vip_price.setText(dataBean.desc);
        holder.tv_vip_type.setText(dataBean.statusName);

    }

    @Override
    protected int getLayoutRes(int viewType) {
        // One layout is used for every view type.
        return R.layout.frag_other_item;
    }

    public class ViewHolder extends LocalRvHolderBaseOld<UserRecordInfoEntity> {

        @BindView(R.id.tv_name)
        TextView tv_name;

        @BindView(R.id.tv_vip_payway)
        TextView tv_vip_payway;

        @BindView(R.id.tv_vip_price)
        TextView tv_vip_price;

        @BindView(R.id.tv_dates)
        TextView tv_dates;

        @BindView(R.id.tv_vip_type)
        TextView tv_vip_type;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
