/*
 * A recharge page listing VIP goods. The base class takes its adapter from initAdapter(), which
 * here returns a VipGoodsAdapter. initView() shows the default text in the left content view, and
 * initData() does nothing.
 */
package com.garmemex.app.common.widget.dialog.business;

import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.module.template.data.entity.GoodsInfoEntity;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.garmemex.app.R;

import java.util.List;

public class VipGoodsViewGroup extends BaseVipRechargeViewGroup {

    @Override
    protected BaseGoodsAdapter initAdapter() {
        return new VipGoodsAdapter(getContext());
    }

    public VipGoodsViewGroup(@NonNull ActivityBase activityBase, MTopicEntity topicEntity, List<GoodsInfoEntity> vipGoods, OnVipRechargeGroupListener listener) {
        // The activity, topic, goods and listener are passed through unchanged, together with the
        // value 256.
        super(activityBase, 256, topicEntity, vipGoods, listener);
    }

    @Override
    protected void initView() {
        // The view is made visible here as well as given text, so the page never relies on the
        // view's initial visibility.
        tvContentLeft.setVisibility(View.VISIBLE);
        tvContentLeft.setText(R.string.dialog_vip_recharge_default);
    }

    @Override
    protected void initData() {

    }

}
