package com.garmemex.app.module.mainframe.widget;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalDialogBase;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.AppUIController;
import com.garmemex.app.module.mainframe.entity.ReminderEntity;

/**
 * desc: 会员到期提醒弹框
 * 展示服务端 message/reminder 返回的提醒标题，点击续费进入会员页
 */
public class VipExpireDialog extends LocalDialogBase {

    @BindView(R.id.ivCover)
    ImageView ivCover;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivClose)
    ImageView ivClose;

    private final ReminderEntity reminder;

    public VipExpireDialog(@NonNull ViewComponent component, ReminderEntity reminder) {
        super(component);
        this.reminder = reminder;
        setGravity(Gravity.CENTER);
        setDimAmount(0.6f);
        setSize(ScreenUtils.dpToPx(getActivity(), 281), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_vip_expired_layout;
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        // 标题为空时保留布局里的默认文案
        if (null != reminder && !TextUtils.isEmpty(reminder.title)) {
            tvTitle.setText(reminder.title);
        }
    }

    @OnClick({R.id.ivClose, R.id.llRecharge})
    public void onViewClicked(View view) {
        dismissSafely();
        // 续费走会员页，未登录时由 openVipPage 转去登录
        if (view.getId() == R.id.llRecharge) {
            AppUIController.openVipPage(getComponent().getTheActivity(), "vip_expire");
        }
    }
}
