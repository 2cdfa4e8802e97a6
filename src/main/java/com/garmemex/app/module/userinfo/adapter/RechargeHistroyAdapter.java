/*
 * Shows a user's purchase records in a RecyclerView through RvAdapterBase, which inflates
 * getLayoutRes, wraps each view with createViewHolder and calls bindItem for each row. bindItem
 * switches a row between a plain layout and one with a template cover, depending on whether the
 * record has a topic. It then fills in the goods name, amount, payment method, status and
 * formatted date.
 */
package com.garmemex.app.module.userinfo.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.ui.custom.recycler.RvAdapterBase;
import com.selnelio.tools.DateUtils;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.extra.LocalRvHolderBaseOld;
import com.garmemex.app.common.constant.Utils;
import com.garmemex.app.module.userinfo.entity.UserRecordInfoEntity;

public class RechargeHistroyAdapter extends RvAdapterBase<UserRecordInfoEntity, RechargeHistroyAdapter.ViewHolder> {
    public RechargeHistroyAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        // One layout serves every view type, so viewType is ignored.
        return R.layout.list_item_recharge_histroy_layout;
    }

    @Override
    protected ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);

    }

    @Override
    protected void bindItem(ViewHolder viewHolder, UserRecordInfoEntity data, int position) {
        // A null record leaves the recycled row showing whatever it last held.
        if (data == null) {
            return;
        }
        // 模板信息
        if (data.topic == null) {
            // With no template, the cover block is hidden and the recharge block's left margin is
            // set to 0.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.rlRecharge.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            viewHolder.rlCover.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.rlRecharge.getLayoutParams();
            // With a template, the recharge block gets a 10dp left margin, converted to pixels for
            // this screen, next to the visible cover. Both branches set the margin because
            // recycled rows keep the layout params from their last use.
            lp.setMargins(ScreenUtils.dp2px(getContext(), 10.0F), 0, 0, 0);
            viewHolder.rlCover.setVisibility(View.VISIBLE);
            // The hint text shows only when topic.isShow is false.
            viewHolder.tvTplHideToast.setVisibility(data.topic.isShow ? View.GONE : View.VISIBLE);
            GlideLoader.loadImagePlaceholder(viewHolder.ivCover, data.topic.imageUrl, R.color.img_load_holder_color);
        }


        String createdAt = data.createdAt;
        // 日期
        String format = DateUtils.formatDate(Utils.parseTime(createdAt).getTime());
        // The label from R.string.date is followed directly by the date, with no separator added.
        viewHolder.tv_dates.setText(String.format("%s%s", context.getString(R.string.date), format));


        viewHolder.tvName.setText(data.goodsName);
        viewHolder.tvPrice.setText(String.format("\uffe5 %s", data.amount));
        if (!TextUtils.isEmpty(data.getPaymentMethod())) {
            viewHolder.tvVipPayway.setText(String.format("%s    ", data.getPaymentMethod()));
        }
        viewHolder.tvPayStatus.setText(data.statusName);
        // A completed payment shows its status in the light black color and any other state in the
        // app main color; both branches set a color so a recycled row never keeps the other one.
        if (data.isPayComplete()) {
            viewHolder.tvPayStatus.setTextColor(context.getResources().getColor(R.color.font_black_light_color));
        } else {
            viewHolder.tvPayStatus.setTextColor(context.getResources().getColor(R.color.app_main_color));
        }
    }

    /**
     * The fields are package-private so that RechargeHistroyAdapter$ViewHolder_ViewBinding, in the
     * same package, can assign them using these same ids.
     */
    public class ViewHolder extends LocalRvHolderBaseOld<UserRecordInfoEntity> {
        @BindView(R.id.iv_list_item_recharge_histroy_tpl_cover)
        ImageView ivCover;
        @BindView(R.id.rl_list_item_recharge_histroy_tpl)
        RelativeLayout rlCover;
        @BindView(R.id.tv_list_item_recharge_histroy_tpl_hide_toast)
        TextView tvTplHideToast;

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.rl_recharge)
        RelativeLayout rlRecharge;

        @BindView(R.id.tv_vip_payway)
        TextView tvVipPayway;//下单方式

        @BindView(R.id.tv_vip_price)
        TextView tvPrice;//价格

        @BindView(R.id.tv_dates)
        TextView tv_dates;

        @BindView(R.id.tv_vip_type)
        TextView tvPayStatus;

        public ViewHolder(View convertView) {
            super(convertView);
        }


    }
}
