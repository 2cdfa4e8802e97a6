/*
 * Recharge panel for coins: it fixes the type to 768, supplies a CoinGoodsAdapter and fills both
 * labels from the topic entity.
 */
package com.garmemex.app.common.widget.dialog.business;

import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.module.template.data.entity.GoodsInfoEntity;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.garmemex.app.R;

import java.util.List;

public class CoinGoodsViewGroup extends BaseVipRechargeViewGroup {
    public CoinGoodsViewGroup(@NonNull ActivityBase mActivity, MTopicEntity topicResult, List<GoodsInfoEntity> goodsInfoResult, OnVipRechargeGroupListener onVipRechargeGroupListener) {
        super(mActivity, 768,topicResult, goodsInfoResult, onVipRechargeGroupListener);
    }

    @Override
    protected BaseGoodsAdapter initAdapter() {
        return new CoinGoodsAdapter(getContext());
    }

    @Override
    protected void initView() {
        // Runs from the base constructor, after the labels were hidden there.
        tvContentLeft.setVisibility(View.VISIBLE);
        tvContentRight.setVisibility(View.VISIBLE);

        // A null topic shows 0 for both the price and the coin amount instead of failing.
        tvContentLeft.setText(getContext().getString(R.string.dialog_vip_recharge_price, mTopicEntity == null ? 0 : mTopicEntity.getPrice()));
        tvContentRight.setText(getContext().getString(R.string.dialog_vip_recharge_coin, mTopicEntity == null ? 0 : mTopicEntity.getMyCoin()));
    }

    @Override
    protected void initData() {

    }
}
