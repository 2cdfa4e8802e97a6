/*
 * Provides a shared base for template screens: it holds the current topic, a media source
 * controller and the VIP recharge dialog. loadGoodsAndShowVipDialog shows a loading state, fetches
 * goods groups, and opens the recharge dialog, whose payment result reaches the subclass through
 * onPayResult. performPreLoad creates the controller, so onLoadTplSource depends on it having run;
 * onLoadTplSource calls the prepareLoad hook first, then asks the controller to load footage info.
 */
package com.garmemex.app.module.detail.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.prilanor.android.module.entity.PayInfoFlag;
import com.prilanor.android.module.listener.CoinPaySuccessListener;
import com.prilanor.android.module.template.data.entity.GoodsGroupInfoEntity;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.garmemex.app.common.constant.AppErrorCode;
import com.garmemex.app.common.helper.DialogHelper;
import com.garmemex.app.common.widget.dialog.business.VipRechargeDialog;
import com.garmemex.app.core.http.GoodsInfoHttpClient;
import com.garmemex.app.module.detail.controller.MediaTplSourceController;
import com.garmemex.app.module.detail.listener.MediaTplSourceListener;

public abstract class BaseCoreTplActivity extends LocalActivityBase implements CoinPaySuccessListener, PayInfoFlag, MediaTplSourceListener {

    /**
     * 支付弹窗
     */
    protected VipRechargeDialog vipRechargeDialog = null;
    public String topicId;
    public MTopicEntity topic;
    protected MediaTplSourceController mediaController = null;

    /**
     * Any open dialog is dismissed before the request, so at most one exists. The loading state is
     * hidden on both success and error. Only vipType equal to 768 passes true, both to
     * hasGoodsInfo and to the dialog; any other value passes false. When no matching goods exist,
     * an error with code "100012" is shown instead of a dialog.
     */
    public void loadGoodsAndShowVipDialog(final int vipType) {
        showLoading("");
        DialogHelper.dismiss(vipRechargeDialog);
        vipRechargeDialog = null;
        //商品详情
        new GoodsInfoHttpClient(getTheActivity()).getGoodsGroups(new HttpClientBase.PojoCallback<GoodsGroupInfoEntity>(getTheActivity()) {
            @Override
            public void onSuccess(@NonNull GoodsGroupInfoEntity data) {
                BaseCoreTplActivity.this.hideLoading();
                if (data.hasGoodsInfo(vipType == 768)) {
                    // The dialog gets the current topic, which may still be null if the subclass
                    // has not set it. The callback forwards the order id to onPayResult.
                    vipRechargeDialog = new VipRechargeDialog(BaseCoreTplActivity.this.getTheActivity(), topic, data, (vipType == 768), orderId -> onPayResult(orderId));
                    vipRechargeDialog.show();
                } else {
                    AppErrorCode.showError("商品读取异常,请稍后重试","100012");
                }
            }

            @Override
            public boolean onError(ClientError mError) {
                BaseCoreTplActivity.this.hideLoading();
                return super.onError(mError);
            }
        });
    }

    /**
     * Implemented by subclasses to act on the order id the recharge dialog reports.
     */
    public abstract void onPayResult(String orderId);

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    protected void performPreLoad(Bundle savedInstanceState) {
        super.performPreLoad(savedInstanceState);
        // This activity is passed as both arguments; it also implements MediaTplSourceListener, so
        // the controller's results come back here.
        mediaController = new MediaTplSourceController(this, this);
    }

    @UiThread
    public void onLoadTplSource() {
        prepareLoad();
        mediaController.loadFootageInfo();
    }

    /**
     * Empty hook that subclasses override to reset or prepare state before the footage info is
     * requested.
     */
    public void prepareLoad() {

    }
}
