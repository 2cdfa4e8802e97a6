/*
 * Shows what a user gives up before cancelling the account and leads on to a verification screen.
 * Setup fills the screen from the cached user info (phone number, VIP end date and coin balance).
 * It then asks the server for the un-withdrawn amount, which formatAmount divides by 100 for
 * display. The agreement checkbox enables or disables the next-step button, and part of the
 * agreement text opens the agreement page. A click on the next-step button goes through the
 * binding's checkLightClick condition before nextStep opens VerifyCancelAccountActivity.
 */
package com.garmemex.app.module.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.prilanor.android.module.common.data.entity.MAccountEntity;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.AppUIController;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.core.http.UserInfoHttpClient;
import com.garmemex.app.module.userinfo.entity.UserAmountEntity;

import java.text.DecimalFormat;

public class CancelAccountActivity extends LocalActivityBase {

    @BindView(R.id.title_bar)
    ActionTitleBar actionTitleBar;

    @BindView(R.id.tv_cancel_account)
    TextView tvCancelAccount;

    @BindView(R.id.tv_vip_overtime)
    TextView tvVipOvertime;

    @BindView(R.id.tv_remaining_gold_coin)
    TextView tvRemainingGoldCoin;

    @BindView(R.id.tv_un_withdrawn_amount)
    TextView tvUnWithdrawnAmount;

    /**
     * Enabled or disabled only by the agreement checkbox listener; its state before the first
     * check change comes from the layout.
     */
    @BindView(R.id.action_next_step)
    TextView actionNextStep;

    @BindView(R.id.cb_cancel_protocol)
    AppCompatCheckBox cbCancelProtocol;

    @BindView(R.id.tv_cancel_protocol)
    TextView tvCancelProtocol;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_cancel_account;
    }

    @Override
    protected void performPreLoad(Bundle bundle) {
        super.performPreLoad(bundle);
        setColors(getAppColor(R.color.background_color));
    }

    @Override
    protected void performSetupView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.performSetupView(view, savedInstanceState);

        actionTitleBar.setTitle(getAppString(R.string.cancel_account_title));
        actionTitleBar.setBackgroundResource(R.color.background_color);

        // loadAccountInfo can return early when there is no user info, but the agreement text and
        // checkbox are still set up because they are separate calls after it.
        loadAccountInfo();
        initProtocolText();
        bindProtocolCheckListener();
    }

    private void loadAccountInfo() {

        // A null result ends the method before any text is set or the request is sent, so the
        // amount fields keep their layout text.
        UserInfoEntity userInfoEntity = GlobalUser.getUserInfoOrLogin(true);
        if (userInfoEntity == null) {
            return;
        }
        // Each optional line is hidden with GONE when its value is null or empty, so it takes no
        // space instead of showing a half-filled format.
        if (!TextUtils.isEmpty(userInfoEntity.mobilePhoneNumber)) {
            tvCancelAccount.setVisibility(View.VISIBLE);
            tvCancelAccount.setText(String.format(getAppString(R.string.cancel_account_cancel_account), userInfoEntity.mobilePhoneNumber));
        } else {
            tvCancelAccount.setVisibility(View.GONE);
        }
        String serviceVipPassDate = userInfoEntity.getServiceVipPassDate();
        if (!TextUtils.isEmpty(serviceVipPassDate)) {
            tvVipOvertime.setVisibility(View.VISIBLE);
            tvVipOvertime.setText(String.format(getAppString(R.string.cancel_account_vip_overtime), serviceVipPassDate));
        } else {
            tvVipOvertime.setVisibility(View.GONE);
        }

        MAccountEntity accountEntity = userInfoEntity.account;
        if (accountEntity != null) {
            // Without an account entity the coin line is still shown, formatted with 0.
            tvRemainingGoldCoin.setText(String.format(getAppString(R.string.cancel_account_remaining_gold_coins), accountEntity.coin));
        } else {
            tvRemainingGoldCoin.setText(String.format(getAppString(R.string.cancel_account_remaining_gold_coins), 0));
        }

        // The loading indicator is hidden in both callbacks, but only while isAvailable() is true;
        // if the screen is no longer available, the callbacks leave the views alone.
        showLoading("");
        UserInfoHttpClient httpClient = new UserInfoHttpClient(this);
        httpClient.getAccountAmount(new HttpClientBase.PojoCallback<UserAmountEntity>() {
            @Override
            public boolean onError(ClientError error) {
                if (!isAvailable()) {
                    // Both branches return super.onError; only hideLoading depends on
                    // availability.
                    return super.onError(error);
                }
                hideLoading();
                return super.onError(error);
            }

            @Override
            public void onSuccess(@NonNull UserAmountEntity response) {
                if (!isAvailable()) {
                    return;
                }
                hideLoading();

                // The amount is divided by 100 before display, so 12345 is shown as 123.45.
                tvUnWithdrawnAmount.setText(String.format(getAppString(R.string.cancel_account_un_withdrawn_amount), formatAmount(response.amount, 100)));
            }
        });
    }

    private void bindProtocolCheckListener() {
        // The listener fires only on changes, not for the checkbox's initial state.
        cbCancelProtocol.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onProtocolChecked(buttonView, isChecked);
        });
    }

    private void initProtocolText() {
        final String protocolText = getAppString(R.string.cancel_account_protocol);
        SpannableString protocolSpan = new SpannableString(protocolText);
        // The span starts at index 2, so the first two characters stay plain and the rest opens
        // the agreement page; the string must be at least two characters long or setSpan throws.
        protocolSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openProtocolPage();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getAppColor(R.color.black_131314));
                ds.setUnderlineText(false);
            }
        }, 2, protocolText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCancelProtocol.setText(protocolSpan);
        // LinkMovementMethod lets the TextView deliver taps to the ClickableSpan; the transparent
        // highlight hides the tint shown while the link is pressed.
        tvCancelProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvCancelProtocol.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * The required value is the name of the single Condition the binding creates for this button,
     * and that condition delegates to checkClickDelay.
     */
    @OnClick(value = {R.id.action_next_step}, required = "checkLightClick")
    public void nextStep(TextView v) {
        startActivity(new Intent(getTheActivity(), VerifyCancelAccountActivity.class));
    }

    private void onProtocolChecked(CompoundButton checkBox, boolean checked) {
        actionNextStep.setEnabled(checked);
    }

    private void openProtocolPage() {
        AppUIController.openCancelAccountPage(this);
    }

    /**
     * Divides as float, then formats with exactly two decimals using the default locale's symbols;
     * for example 5 over 100 gives 0.05 and 150 over 100 gives 1.50. A zero denominator does not
     * throw, because float division by zero yields infinity or NaN.
     */
    public static String formatAmount(int sAmt, int denominator) {
        // 格式化小数
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format((float) sAmt / denominator);
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        // Returns the context that ViewComponent resolves for this activity, not the activity
        // itself.
        return ViewComponent.getGlobalContext(this);
    }
}
