/*
 * Centered dialog, 281 dp wide, telling the user a feature needs VIP. The hint text depends on
 * vipType, and any value other than the three handled ones keeps the layout's default text.
 * Opening VIP dismisses the dialog first and then launches the VIP page with an empty source
 * string; closing only dismisses.
 */
package com.garmemex.app.module.detail.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalDialogBase;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.AppUIController;

/**
 * desc: VIP会员模板提示弹框
 * 根据不同的模块提示不同的内容
 */
public class VipOnlyDialog extends LocalDialogBase {

    @BindView(R.id.tv_dialog_vip_only_hint)
    TextView tvVipOnlyHint;

    /**
     * Defaults to 256, the member-template case, which the one-argument constructor also passes.
     */
    private int vipType = 256;

    public VipOnlyDialog(@NonNull ViewComponent component) {
        this(component, 256);
    }

    public VipOnlyDialog(@NonNull ViewComponent component, int vipType) {
        super(component);
        this.vipType = vipType;
        setGravity(Gravity.CENTER);
        setDimAmount(0.6f);
        setSize(ScreenUtils.dpToPx(getActivity(), 281), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_vip_only_layout;
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        // 256: 会员模板, 512: 去除水印, 768: 自定义水印
        if (256 == vipType){
            tvVipOnlyHint.setText("该模板为会员专属,需要开通VIP会员才可以使用");
        }else if (512 == vipType){
            tvVipOnlyHint.setText("去除水印需要开通VIP才可使用");
        }else if (768 == vipType){
            tvVipOnlyHint.setText("添加自定义水印需要开通VIP可以可使用");
        }
    }

    @OnClick(required = "checkLightClick", value = 2131296503)
    public void doOpenVip() {
        dismissSafely();
        AppUIController.openVipPage(getComponent().getTheActivity(), "");
    }

    @OnClick(required = "checkLightClick", value = 2131296945)
    public void dpBtnClose() {
        dismissSafely();
    }
}
