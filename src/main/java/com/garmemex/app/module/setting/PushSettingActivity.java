/*
 * Lets the user view and save three push notification switches: invite, commission and bonus.
 * During view setup it titles the bar, adds a save option and requests the current config. The
 * success callback stores the returned entity in pushConfig and mirrors each 0/1 flag onto its
 * switch and status field. Pressing save reads the switches back into 0/1 values and compares them
 * with the stored entity. A network update is sent only when at least one value differs, and every
 * path then closes the activity.
 */
package com.garmemex.app.module.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.prilanor.android.ui.custom.bar.CommonTitleBar;
import com.selnelio.tools.annotation.AccessPermission;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.core.http.UserInfoHttpClient;
import com.garmemex.app.module.userinfo.entity.PushConfigEntity;
import com.garmemex.app.module.userinfo.widget.SwitchButton;

@AccessPermission("USER")
public class PushSettingActivity extends LocalActivityBase {
    @BindView(R.id.title_bar)
    ActionTitleBar actionTitleBar;
    @BindView(R.id.cb_invite)
    SwitchButton ivInvite;
    @BindView(R.id.cb_commission)
    SwitchButton ivCommission;
    @BindView(R.id.cb_bonus)
    SwitchButton ivBonus;
    /**
     * Last config received from the server. It stays null until a load succeeds, and saveSettings
     * uses it as the baseline for detecting changes.
     */
    private PushConfigEntity.PushEntity pushConfig;
    /**
     * Each of the three status fields holds the raw server value after a load, then 0 or 1 after
     * saveSettings, where 1 means checked.
     */
    private int bonusStatus;
    private int commissionStatus;
    private int inviteStatus;
    private UserInfoHttpClient userInfoClient;
    private Animation fadeAnimation;
    private boolean initialized;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_push_setting;
    }

    /**
     * Creates the HTTP client lazily and shares it with saveSettings, then fetches the config. A
     * response whose push part is null is ignored, so pushConfig stays null and the switches keep
     * their layout state.
     */
    private void loadPushConfig() {
        if (userInfoClient == null) {
            userInfoClient = new UserInfoHttpClient(this);
        }
        userInfoClient.getPushConfig(new HttpClientBase.PojoCallback<PushConfigEntity>(this) {
            @Override
            public void onSuccess(@NonNull PushConfigEntity entity) {
                if (entity != null && entity.push != null) {
                    pushConfig = entity.push;
                    // Only exactly 1 turns a switch on; any other server value shows it off, while
                    // the raw value is still kept in the matching status field.
                    ivInvite.setChecked(entity.push.invite == 1);
                    inviteStatus = entity.push.invite;
                    ivCommission.setChecked(entity.push.commission == 1);
                    commissionStatus = entity.push.commission;
                    ivBonus.setChecked(entity.push.bonus == 1);
                    bonusStatus = entity.push.bonus;
                    onConfigApplied();
                }
            }

            @Override
            public boolean onError(ClientError error) {
                return super.onError(error);
            }
        });
    }

    private void onConfigApplied() {
    }

    private void markInitialized() {
        if (! initialized) {
            initialized = true;
        }
    }

    @Override
    protected void performSetupView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.performSetupView(contentView, savedInstanceState);

        markInitialized();

        actionTitleBar.setTitle(getString(R.string.setting_push_setting));

        // 渐变动画
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.abc_fade_out);
        fadeAnimation.setDuration(1000);

        actionTitleBar.setOptions(getString(R.string.save));
        actionTitleBar.setCallback(new CommonTitleBar.TitleBarCallback() {
            @Override
            public void onOptionsClick() {
                saveSettings();
            }
        });

        loadPushConfig();
    }

    private void saveSettings() {
        // Converts each switch to 1 or 0. Example: bonus on and the others off gives bonus 1,
        // commission 0, invite 0.
        bonusStatus = ivBonus.isChecked() ? 1 : 0;
        commissionStatus = ivCommission.isChecked() ? 1 : 0;
        inviteStatus = ivInvite.isChecked() ? 1 : 0;

        final PushConfigEntity.PushEntity pushEntity = this.pushConfig;
        // Without a loaded baseline nothing is sent and the screen just closes, so toggles made
        // before a load succeeds are not saved.
        if (pushEntity == null) {
            super.finish();
            return;
        }

        // When all three match the stored server values, no request is made. Example: the server
        // sent bonus 2 and the switch was shown off; it now reads 0, so it counts as a change and
        // an update is sent.
        if (pushEntity.bonus == bonusStatus && pushEntity.commission == commissionStatus && pushEntity.invite == inviteStatus) {
            super.finish();
            return;
        }

        if (userInfoClient == null) {
            userInfoClient = new UserInfoHttpClient(this);
        }
        // The loading indicator is hidden in both callbacks before the screen finishes.
        showLoading("");
        userInfoClient.updateRewardConfig(inviteStatus, commissionStatus, bonusStatus, new HttpClientBase.PojoCallback<String>(this) {
            @Override
            public void onSuccess(@NonNull String entity) {
                hideLoading();
                showToast(getString(R.string.save_success));
                // Goes through the outer class to call the base finish from inside the anonymous
                // callback.
                PushSettingActivity.super.finish();
            }

            @Override
            public boolean onError(ClientError error) {
                hideLoading();
                // The screen closes on failure too; the base callback's error handling still runs
                // afterwards and its return value is passed on.
                PushSettingActivity.super.finish();
                return super.onError(error);
            }
        });
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        // Resolves the context through ViewComponent instead of returning the activity itself.
        return ViewComponent.getGlobalContext(this);
    }
}
