/*
 * Builds the shared recharge panel: a goods list, two optional text labels and a recharge button.
 * The constructor inflates the layout and asks the subclass for an adapter. It wires the adapter's
 * selection callback to updateSelect, fills the adapter with the goods, then calls initView and
 * initData in that order. The selected goods id is kept in currGoodsId. A button click forwards
 * that id to the OnVipRechargeGroupListener and posts an analytics event chosen by type.
 */
package com.garmemex.app.common.widget.dialog.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.module.template.data.entity.GoodsInfoEntity;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.tools.common.helper.ClickViewDelayHelper;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.garmemex.app.R;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVipRechargeViewGroup extends FrameLayout implements View.OnClickListener {

    private final Logcat logcat = Logcat.forObject(this);
    private OnVipRechargeGroupListener onVipRechargeGroupListener;

    /**
     * 256 and 768 are the values onClick distinguishes for its analytics events;
     * CoinGoodsViewGroup passes 768.
     */
    protected int type;
    protected TextView tvContentLeft;
    protected TextView tvContentRight;
    protected Button btnRechagreVip;
    protected BaseGoodsAdapter adapter;
    protected RecyclerViewWrapper rvGoods;
    protected List<GoodsInfoEntity> goodsInfoEntities;
    protected MTopicEntity mTopicEntity;
    /**
     * Set only by updateSelect; null until a goods item is selected.
     */
    private String currGoodsId;


    public BaseVipRechargeViewGroup(@NonNull ActivityBase mActivity,
                                    int type,
                                    MTopicEntity topicResult,
                                    List<GoodsInfoEntity> goodsInfoResult,
                                    OnVipRechargeGroupListener onVipRechargeGroupListener) {
        super(mActivity);
        this.type = type;
        this.mTopicEntity = topicResult;
        this.goodsInfoEntities = goodsInfoResult;
        this.onVipRechargeGroupListener = onVipRechargeGroupListener;
        ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                R.layout.icl_dialog_vip_recharge_content_layout, null);
        addView(layout);

        rvGoods = (RecyclerViewWrapper) layout.findViewById(R.id.rv_group_vip_recharge_goods);
        tvContentLeft = (TextView) layout.findViewById(R.id.tv_group_vip_recharge_left);
        tvContentRight = (TextView) layout.findViewById(R.id.tv_group_vip_recharge_right);
        btnRechagreVip = (Button) layout.findViewById(R.id.btn_group_vip_recharge);

        // Both labels start hidden; subclasses show them in initView where needed.
        tvContentLeft.setVisibility(View.GONE);
        tvContentRight.setVisibility(View.GONE);
        btnRechagreVip.setOnClickListener(this);

        // initAdapter, initView and initData run inside this constructor, before the subclass's
        // own field initializers and constructor body, so they may only use state this class has
        // already set.
        adapter = initAdapter();
        if (adapter != null) {
            // The selection listener is set before the items, so the selection made for the first
            // item can reach updateSelect and fill the button text.
            adapter.setOnGoodsSelectedListener((code, item) -> updateSelect(item));
            rvGoods.setAdapter(adapter);
            // The list is cast to ArrayList, so callers must pass an ArrayList or null.
            adapter.setItems((ArrayList) goodsInfoEntities);
        } else {
            logcat.error("adapter为空");
        }

        initView();
        initData();
    }

    protected abstract BaseGoodsAdapter initAdapter();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped by ClickViewDelayHelper.
        if (!ClickViewDelayHelper.isClickAllowed800()) {
            return;
        }
        if (CheckNullHelper.isCollectionEmpty(goodsInfoEntities)) {
            return;
        }
        if (onVipRechargeGroupListener != null) {
            // With no selection yet the listener is skipped, but the analytics event below is
            // still posted.
            if (currGoodsId != null) {
                onVipRechargeGroupListener.onRechargeClicked(currGoodsId);
            }
        }
        if (type == 256) {
            AnalysisProxyUtils.postSimpleEvent("recharge_click_VIP_button");
        } else if (type == 768) {
            AnalysisProxyUtils.postSimpleEvent("recharge_coin_click_coin");
        }
    }

    public void updateSelect(GoodsInfoEntity selected) {
        if (selected == null) {
            return;
        }
        // The button label follows the selection, using the goods' own button text.
        this.currGoodsId = selected.id;
        btnRechagreVip.setText(selected.getButtonText());
    }

    public interface OnVipRechargeGroupListener {
        void onRechargeClicked(String code);
    }

}
