/*
 * Recycler adapter that shows a user's consumption records, one row per UserRecordInfoEntity. The
 * base adapter inflates the single row layout for every view type and wraps it in ViewHolder,
 * whose annotated fields are filled by the matching generated binding class. bindItem then writes
 * the record's image, goods name, type name, coin value and creation time into those views.
 */
package com.garmemex.app.module.userinfo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.ui.custom.recycler.RvAdapterBase;
import com.selnelio.tools.DateUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.extra.LocalRvHolderBaseOld;
import com.garmemex.app.common.constant.Utils;
import com.garmemex.app.module.userinfo.entity.UserRecordInfoEntity;

import java.util.Date;

public class ConsumptionAdapter extends RvAdapterBase<UserRecordInfoEntity, ConsumptionAdapter.ViewHolder>
{
    public ConsumptionAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(ViewHolder holder, UserRecordInfoEntity dataBean, int position) {

        // createdAt is parsed by Utils.parseTime and then shown to minute precision through
        // DateUtils.
        Date vip_date = Utils.parseTime(dataBean.createdAt);
        String end_time = DateUtils.formatDateTimeMinute(vip_date.getTime());

        // The image loads asynchronously through GlideLoader, and other fields are set without
        // waiting for it.
        GlideLoader.loadImage(holder.iv_img, dataBean.imageUrl);
        holder.tv_content.setText(dataBean.goodsName);
        holder.tv_date.setText(end_time);
        holder.tv_type.setText(dataBean.goodsTypeName);
        holder.tv_vip_price.setText(dataBean.coin);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        // The same layout is returned whatever viewType is, so all rows share one holder shape.
        return R.layout.list_item_user_consumption_layout;
    }

    /**
     * The five views are assigned by ConsumptionAdapter$ViewHolder_ViewBinding, using the ids
     * given in the annotations.
     */
    public class ViewHolder extends LocalRvHolderBaseOld<UserRecordInfoEntity> {

        @BindView(R.id.iv_img)
        ImageView iv_img;

        @BindView(R.id.tv_content)
        TextView tv_content;

        @BindView(R.id.tv_type)
        TextView tv_type;

        @BindView(R.id.tv_date)
        TextView tv_date;

        @BindView(R.id.tv_vip_price)
        TextView tv_vip_price;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
