/*
 * Shows another user's profile: nickname, WeChat id, phone and a shop-owner marker, all taken from
 * the launching Intent's extras. Empty values get placeholder text, and the copy button for that
 * value is hidden. The two copy buttons put the raw extra values, not the displayed text, on the
 * clipboard. View fields are filled by the generated JoinerInfoActivity_ViewBinding before
 * performSetupView uses them.
 */
package com.garmemex.app.module.userinfo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.selnelio.tools.ClipboardUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;

/**
 * @target 他人资料信息
 */
public class JoinerInfoActivity extends LocalActivityBase {
    @Bind(R.id.title_bar)
    ActionTitleBar titleBar;
    @Bind(R.id.tv_nickname)
    TextView tvNickname;
    @Bind(R.id.tv_shopman)
    TextView tvShopman;
    @Bind(R.id.tv_copywechat)
    TextView tvCopywechat;
    @Bind(R.id.tv_wechat)
    TextView tvWechat;
    @Bind(R.id.tv_copyphone)
    TextView tvCopyphone;
    @Bind(R.id.tv_phone)
    TextView tvPhone;

    /**
     * Set only from Intent extras in performSetupView; they stay null, or false for isShopman,
     * when the Intent has no such extras.
     */
    private String nickName;
    private String wechat;
    private String phone;
    private boolean isShopman;

    @Override
    protected void performSetupView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.performSetupView(contentView, savedInstanceState);
        Intent intent = getIntent();
        if(intent != null) {
            // Extras are read with the keys "nickName", "wechat", "phone" and "isShopman"; a
            // launcher must use exactly these names.
            nickName = getIntent().getStringExtra("nickName");
            wechat = getIntent().getStringExtra("wechat");
            phone = getIntent().getStringExtra("phone");
            isShopman = getIntent().getBooleanExtra("isShopman",false);
        }
        titleBar.setTitle("TA的资料");
        if(!TextUtils.isEmpty(nickName)){
            tvNickname.setText(nickName);
        }else{
            tvNickname.setText("TA还未填写昵称");
        }

        // With no WeChat id the copy button is hidden and grey placeholder text is shown, so
        // onClicked never copies an empty value through this button.
        if (!TextUtils.isEmpty(wechat)) {
            tvCopywechat.setVisibility(View.VISIBLE);
            tvWechat.setText(wechat);
            tvWechat.setTextColor(getAppColor(R.color.black_3333));
        } else {
            tvCopywechat.setVisibility(View.GONE);
            tvWechat.setText(R.string.not_input_wechat_yet);
            tvWechat.setTextColor(getAppColor(R.color.font_color_999));
        }

        // An empty phone clears the text and hides its copy button; unlike WeChat, no placeholder
        // is shown.
        if (!TextUtils.isEmpty(phone)) {
            tvCopyphone.setVisibility(View.VISIBLE);
            tvPhone.setText(phone);
        } else {
            tvPhone.setText("");
            tvCopyphone.setVisibility(View.GONE);
        }

        // isShopman defaults to false when the extra is missing, which hides the marker.
        tvShopman.setVisibility(isShopman ? View.VISIBLE : View.GONE);
    }

    /**
     * Receives clicks from both copy buttons through the binding class and tells them apart by
     * view id.
     */
    @OnClick({R.id.tv_copywechat, R.id.tv_copyphone})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_copywechat:
                ClipboardUtils.copyText(this, wechat);
                break;
            case R.id.tv_copyphone:
                ClipboardUtils.copyText(this, phone);
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_joiner_info;
    }

    /**
     * Returns the global context that ViewComponent gives for this activity, not the activity
     * itself.
     */
    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
