/*
 * Bottom-anchored dialog that offers two ways to remove a watermark, a one-off purchase of the
 * given goods or opening VIP, plus a close button. The constructor stores the goods and listener
 * and sets gravity, outside-touch behaviour, size and style. onViewCreated labels the buy button
 * with the goods' brief. Each button handler dismisses the dialog first, then reports to the
 * listener and posts a named event. Clicks reach these handlers through the listeners that
 * RemoveWatermarkDialog_ViewBinding installs.
 */
package com.garmemex.app.module.media.core.widget;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.module.common.base.LocalDialogBase;
import com.prilanor.android.module.entity.OrderInfoEntity;
import com.prilanor.android.module.template.data.entity.GoodsInfoEntity;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;

/**
 * desc ：移除水印dialog
 */

public class RemoveWatermarkDialog extends LocalDialogBase {


    @BindView(R.id.btn_dialog_only_buy)
    TextView btnOnlyBuy;

    private GoodsInfoEntity goodsInfo;
    private OnRemoveWatermarkListener listener;


    public RemoveWatermarkDialog(@NonNull ActivityBase component,
                                 String tag,
                                 GoodsInfoEntity entity,
                                 OnRemoveWatermarkListener listener) {
        super(component);
        this.goodsInfo = entity;
        this.listener = listener;

        setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(false);
        setSize(-1, ScreenUtils.dpToPx(getActivity(), 233.0F));
        configure(true, false, false, 0.6f, R.style.PopAnim);
    }

    @Override
    protected void onViewCreated(@NonNull View rootView) {
        super.onViewCreated(rootView);

        TextView btnBuy = rootView.findViewById(R.id.btn_dialog_only_buy);
        // goodsInfo must be non-null by this point, because getBrief is called without a check;
        // this also holds in dpBtnOnlyBuy, which reads its id.
        btnBuy.setText(goodsInfo.getBrief());
    }

    @OnClick(R.id.iv_close)
    public void dpBtnClose() {
        dismissSafely();
    }

    @OnClick(value = R.id.btn_dialog_only_buy, required = "checkLightClick")
    public void dpBtnOnlyBuy() {
        dismissSafely();
        OrderInfoEntity orderInfo = new OrderInfoEntity();
        orderInfo.goodsId = goodsInfo.id;
        // The single-buy event is posted only when a listener exists, whereas dpBtnOpenVip posts
        // its event whether or not there is a listener.
        if (null != listener) {
            listener.onSingleBuy(orderInfo);
            postEvent("editvideo_rm_watermark_single", null);
        }
    }


    @OnClick(value = R.id.btn_dialog_vip_open, required = "checkLightClick")
    public void dpBtnOpenVip() {
        dismissSafely();
        if (null != listener) {
            listener.onVipOpen();
        }
        postEvent("editvideo_rm_watermark_vip", null);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_remove_watermark_layout;
    }

    public interface OnRemoveWatermarkListener {
        void onSingleBuy(OrderInfoEntity orderInfo);

        void onVipOpen();
    }
}
