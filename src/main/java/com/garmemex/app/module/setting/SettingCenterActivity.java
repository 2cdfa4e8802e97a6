/*
 * Shows the settings hub, routed as "setup": account actions, cache size, video export mode, a
 * personalized-service switch and document links. refreshUi is the central redraw and runs on
 * every resume and on login or logout. It switches the login and logout buttons, shows the debug
 * row only in debug builds, sets the password label and the export-mode row, recomputes the cache
 * size and syncs the personalized switch. The personalized choice is kept in AppData under
 * separate keys for logged-out and logged-in use; when logged in it is synced with the server
 * through userLoginController, which performSetupView creates. One Intent field is reused by every
 * navigation click.
 */
package com.garmemex.app.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.AppData;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.common.widget.AppThemeButton;
import com.prilanor.android.module.entity.PersonalizedServiceEntity;
import com.selnelio.tools.FormatUtils;
import com.selnelio.tools.KeyBoardUtils;
import com.github.mzule.activityrouter.annotation.Router;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.AppUIController;
import com.garmemex.app.basic.listener.BaseCenterListener;
import com.garmemex.app.basic.widget.MainFunctionItemView;
import com.garmemex.app.common.service.CacheManagerService;
import com.garmemex.app.common.widget.dialog.DialogTextEdit;
import com.garmemex.app.config.AppBuildConfig;
import com.garmemex.app.config.GlobalConfig;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.loginregist.controller.UserLoginController;
import com.garmemex.app.module.loginregist.ui.ChangeMobilePhoneActivity;
import com.garmemex.app.module.media.laboratory.MediaLaboratoryActivity;
import com.garmemex.app.module.media.laboratory.MediaLaboratoryHelper;
import com.garmemex.app.module.setting.dialog.CleanCacheDialog;
import com.garmemex.app.module.userinfo.ui.ModifyPasswordActivity;
import com.garmemex.app.module.userinfo.ui.SetPassWordActivity;
import com.garmemex.app.module.userinfo.widget.SwitchButton;
import com.garmemex.app.module.webview.ui.AppBrowserActivity;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@Router("setup")
public class SettingCenterActivity extends LocalActivityBase implements BaseCenterListener {

    @BindView(R.id.cb_personalized_service)
    SwitchButton cbPersonalizedService;
    @BindView(R.id.mfv_setting_center_video_output_mode)
    MainFunctionItemView mfvVideoOutputMode;

    @BindView(R.id.rl_debug)
    MainFunctionItemView rlDebug;
    @BindView(R.id.rl_modify_password)
    MainFunctionItemView rlModifyPw;
    @BindView(R.id.rl_chang_phone)
    MainFunctionItemView rl_chang_phone;
    @BindView(R.id.btn_logout)
    TextView btnLogout;
    @BindView(R.id.btn_setting_login)
    AppThemeButton btnLogIn;
    @BindView(R.id.rl_aboutapp)
    MainFunctionItemView rlAbountApp;
    @BindView(R.id.rl_personalized_service)
    RelativeLayout rlPersonalizedService;
    @BindView(R.id.rl_aboutus)
    MainFunctionItemView rlAbountUs;
    @BindView(R.id.rl_cancel_account)
    MainFunctionItemView rlCancelAccount;
    @BindView(R.id.rl_cleancache)
    MainFunctionItemView rlCleanCache;
    @BindView(R.id.rl_article)
    MainFunctionItemView rlTerms;
	
    /**
     * Created in performSetupView; logout and the personalized-service calls dereference it, so
     * they need setup to have run first.
     */
    private UserLoginController userLoginController;
    /**
     * Total cache size in MB, written by calculateCacheSize; it is read to format the label and to
     * decide whether there is anything to clean.
     */
    private float cacheSizeMb = 0f;
    /**
     * Set when a clean starts, so the next label update shows a single "cleared" toast and then
     * resets it.
     */
    private boolean cacheCleared;
    /**
     * Shared by every navigation handler: setClass replaces the target each time, while extras and
     * flags added by earlier clicks remain on the object.
     */
    private Intent intent = new Intent();

    /**
     * Sends the chosen value to the server, then shows the value the server returns and stores it
     * under the logged-in key.
     */
    private void updatePersonalizedService(final boolean isChecked) {
        userLoginController.fetchPersonalizedSettings(isChecked, new HttpClientBase.PojoCallback<PersonalizedServiceEntity>() {
            @Override
            public void onSuccess(@NonNull PersonalizedServiceEntity entity) {
                cbPersonalizedService.setChecked(entity.personalized);
                AppData.putData("personal_service_status_is_login", entity.personalized);
            }
        });
    }

    /**
     * Reads the server's current value without changing it; the success handling matches
     * updatePersonalizedService.
     */
    private void loadPersonalizedService() {
        userLoginController.fetchPersonalizedService(new HttpClientBase.PojoCallback<PersonalizedServiceEntity>() {
            @Override
            public void onSuccess(@NonNull PersonalizedServiceEntity entity) {
                cbPersonalizedService.setChecked(entity.personalized);
                AppData.putData("personal_service_status_is_login", entity.personalized);
            }
        });
    }

    /**
     * Posted to the UI thread by calculateCacheSize, and returns early once the activity is no
     * longer available.
     */
    private void updateCacheSizeText() {
        if(!isAvailable()) return;

        String rightText = "";
        // Sizes at or below 0.1 MB show an empty label. Example: 0.05 shows nothing, while 12.34
        // is passed to formatFloat with one decimal place and inserted into the MB format string.
        if (cacheSizeMb > 0.1f) {
            rightText = String.format(getString(R.string.size_mb_format_str), FormatUtils.formatFloat(cacheSizeMb, 1));
        }

        rlCleanCache.setRightTextName(rightText);

        // The toast fires on the first label update after a clean starts and is then cleared, so
        // it appears only once.
        if (cacheCleared) {
            showToastById(R.string.already_clear);
            cacheCleared = false;
        }
    }

    @Override
    public void onLoginIn(UserInfoEntity userInfo) {
        super.onLoginIn(userInfo);
        refreshUi();
    }

    @Override
    public void onLoginOut() {
        super.onLoginOut();
        refreshUi();
    }

    @Override
    protected void performPause() {
        super.performPause();
        KeyBoardUtils.hideSoftInput(getTheActivity());
    }
    public void logout(){
        // Logging out is done by asking the controller to log in by device, with this activity as
        // the listener.
        userLoginController.loginByDevice(this);
    }

    /**
     * isLogin is the value captured when refreshUi attached the listener; when it is false the
     * same button leads to checkLoggedIn instead of the dialog.
     */
    private void onLogoutClicked(boolean isLogin, View view) {
        if (!isLogin) {
            checkLoggedIn(null);
        } else {
            showLogoutDialog();
        }
    }

    /**
     * Maps a BaseCenterListener loading callback onto the activity's own loading indicator.
     */
    @Override
    public void hideLoading3() {
        hideLoading();
    }

    private void updateModifyPasswordText() {
        if (rlModifyPw == null) {
            return;
        }

        // A user flagged noPassword gets the "set password" label, and modifyPw routes that user
        // to the set-password flow.
        final boolean set = GlobalUser.getUserInfo().noPassword;
        if (set) {
            rlModifyPw.setLeftTextName(getResources().getString(R.string.set_password));
        } else {
            rlModifyPw.setLeftTextName(getResources().getString(R.string.modify_password));
        }
    }

    @Override
    protected void performResume() {
        super.performResume();
        refreshUi();
    }

    public void showLogoutDialog() {
        // The listener runs logout from the dialog's onCancel callback.
        CommonAlertDialog.createWithButtons(getTheActivity(),
                getString(R.string.exit_login),
                "确认",
                getString(R.string.cancel))
                .setActionListener(new AlertActionListener() {
                    @Override
                    public void onCancel(@NonNull DialogBase dialog) {
                        super.onCancel(dialog);
                        logout();
                    }
                }).performShow();
    }

    public void refreshUi() {
        // Skipped when the activity is no longer available; otherwise every row below is redrawn
        // on each call.
        if(!isAvailable()) return;

        if (AppBuildConfig.isDebugBuild()) {
            rlDebug.setVisibility(View.VISIBLE);
        } else {
            rlDebug.setVisibility(View.GONE);
        }

        updateModifyPasswordText();
        final boolean isLogin = GlobalUserLogin.isLoggedIn(getAppContext());
        btnLogIn.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        btnLogout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        // The listener is replaced on every refresh, so the captured login state follows the
        // latest redraw.
        btnLogout.setOnClickListener((v) -> onLogoutClicked(isLogin, v));

        //视频导出模式
        mfvVideoOutputMode.setVisibility(MediaLaboratoryHelper.isHighQualitySupported() ? View.VISIBLE : View.GONE);
        // The label is chosen by checking, in order, the default, the high-quality soft and the
        // high-quality output types.
        mfvVideoOutputMode.setRightTextName(MediaLaboratoryHelper.isDefaultOutputType() ? getString(R.string.setting_video_output_mode_def) : MediaLaboratoryHelper.isSoftOutputType() ? getString(R.string.setting_video_output_mode_heigh_soft) : getString(R.string.setting_video_output_mode_heigh) );
        //计算缓存
        calculateCacheSize();

        //个性化服务
        if (!isLogin) {
            // When logged out, the switch shows the locally stored choice, which defaults to true
            // when nothing is stored.
            cbPersonalizedService.setChecked(AppData.getData("personal_service_status_is_not_login", Boolean.class, true));
        } else {
            // When logged in and the switch already matches the stored logged-in value, the
            // server's value is fetched. Otherwise the stored value is pushed to the server.
            // Example: switch on, stored false, so updatePersonalizedService(false) is sent and
            // the switch follows the reply.
            if (cbPersonalizedService.isChecked() == AppData.getData("personal_service_status_is_login", Boolean.class, true)) {
                loadPersonalizedService();
            } else {
                updatePersonalizedService(AppData.getData("personal_service_status_is_login", Boolean.class, true));
            }
        }

        // The login state is checked at the moment of each change: logged-out changes are only
        // stored locally, logged-in changes go to the server.
        cbPersonalizedService.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!GlobalUserLogin.isLoggedIn(getAppContext())) {
                    AppData.putData("personal_service_status_is_not_login", isChecked);
                } else {
                    updatePersonalizedService(isChecked);
                }
            }
        });
    }

    @Override
    protected void performPreLoad(Bundle savedInstanceState) {
        super.performPreLoad(savedInstanceState);
        setColors(getAppColor(R.color.background_color), getAppColor(R.color.background_color));

        appendThemeFlags(actionBarFlag, 2);
    }

    @Override
    protected void performSetupView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.performSetupView(contentView, savedInstanceState);

        // Created here before any handler or refresh that uses it.
        userLoginController = new UserLoginController(this);
        setActionTitle(getString(R.string.settings));
        getActionTitleBar().setBackgroundColor(getAppColor(R.color.background_color));
    }

    @OnClick(value = R.id.btn_setting_login, required = {"checkLightClick"})
    public void doBtnLoginInClick() {
        checkLoggedIn(null);
    }

    @Override
    public void showLoading2() {
        showLoading("");
    }

    @OnClick(value = R.id.rl_modify_password, required = {"checkLightClick"})
    public void modifyPw(RelativeLayout view) {
        if (!checkLoggedIn(null)) return;

        if (GlobalUser.getUserInfo().noPassword) {
            // Request code 48 lets onPerformResult refresh the label once a password has been set.
            intent.setClass(this, SetPassWordActivity.class);
            startActivityForResult(intent, 48);
        } else {
            intent.setClass(this, ModifyPasswordActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPerformResult(int reqCode, int resultCode, Intent data) {
        super.onPerformResult(reqCode, resultCode, data);
        // Only an OK result for request code 48 updates the password label; other codes and
        // cancelled results change nothing here.
        if (resultCode == RESULT_OK) {
            switch (reqCode) {
                case 48:
                    updateModifyPasswordText();
                    break;
            }
        }
    }

    @OnClick(value = R.id.rl_aboutapp, required = {"checkLightClick"})
    public void abountApp(RelativeLayout view) {
        intent.setClass(getTheActivity(), AboutAppActivity.class);
        startActivity(intent);
    }

    @OnClick(value = R.id.rl_personalized_service, required = {"checkLightClick"})
    public void aboutPolicy(RelativeLayout view) {
        intent.setClass(getTheActivity(), AppBrowserActivity.class);
        // The privacy policy URL is read from the global config on each click and passed with a
        // localized title.
        intent.putExtra("url", GlobalConfig.getConfigInfo().privacyPolicyUrl);
        intent.putExtra("title", getString(R.string.setting_service_policy));
        startActivity(intent);
    }

    @OnClick(value = R.id.rl_aboutus, required = {"checkLightClick"})
    public void aboutUs(RelativeLayout view) {
        intent.setClass(getTheActivity(), AboutUsActivity.class);
        startActivity(intent);
    }
	//注销账号
    @OnClick(value = R.id.rl_cancel_account, required = {"checkLightClick"})
    public void cancelAccount(RelativeLayout view) {
        if (!checkLoggedIn(null)) return;
        // The analytics event is posted only for logged-in users, before navigating.
        AnalysisProxyUtils.postSimpleEvent("settings_cancel_accout");
        intent.setClass(getTheActivity(), CancelAccountActivity.class);
        startActivity(intent);
    }
	
	@OnClick(value = R.id.rl_chang_phone, required = {"checkLightClick", "checkNetwork"})
    public void changePhone(RelativeLayout view) {
        if (!checkLoggedIn(null)) return;
        intent.setClass(this, ChangeMobilePhoneActivity.class);
        // CLEAR_TOP makes an existing instance of the target come to the top, finishing the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
	
    @OnClick(value = R.id.rl_cleancache, required = {"checkLightClick"})
    public void cleanCache(RelativeLayout view) {
        // A size of 0.001 MB or less counts as empty, so only a toast is shown and no dialog
        // opens.
        if (0.001f >= cacheSizeMb) {
            showToast("当前没有缓存");
            return;
        }

        // The function given to the dialog marks the clean for the toast and starts an
        // asynchronous clean of all caches. Its completion recalculates the size, which posts the
        // label update that shows the toast.
        new CleanCacheDialog(getComponent(), new Function0<Unit>() {
            private void onCleaned() {
                calculateCacheSize();
            }

            @Override
            public Unit invoke() {
                cacheCleared = true;
                CacheManagerService.cleanAllAsync(getHandler(), () -> onCleaned());
                return null;
            }
        }).performShow();
    }

	
    @OnClick(value = R.id.rl_article, required = {"checkLightClick"})
    public void rules(RelativeLayout view) {
        intent.setClass(getTheActivity(), AppBrowserActivity.class);
        intent.putExtra("url", GlobalConfig.getConfigInfo().user_agreement_url);
        intent.putExtra("title", getString(R.string.setting_service_terms));
        startActivity(intent);
    }

    @OnClick(value = R.id.rl_debug, required = "checkLightClick")
    public void debug(RelativeLayout view) {
        DialogTextEdit editTips = new DialogTextEdit(getComponent());
        editTips.setEnterActionListener(new DialogTextEdit.EnterActionListener() {
            @Override
            public boolean validate(String text) {
                // Only an exact match with this fixed string passes; after that, onEntered opens
                // the dev settings.
                return "YOUR_DEBUG_PASSWORD".equals(text);
            }

            @Override
            public void onEntered(@NonNull DialogBase dialog, @Nullable String text) {
                super.onEntered(dialog, text);
                AppUIController.openDevSettings(getTheActivity());
            }
        });
        editTips.performShow();
        // The prompt and button texts are set after performShow, on the dialog that is already
        // showing.
        editTips.setContents("请输入密码","","","","确定","取消","");
    }

    /**
     * 计算缓存总大小
     */
    private void calculateCacheSize() {
        // Adds seven cache sizes and divides the sum by 1024 twice. Example: a total of 5,242,880
        // gives 5.0.
        cacheSizeMb = (
                CacheManagerService.getWorkCacheSize()
                        + CacheManagerService.getVideoCacheSize()
                        + CacheManagerService.getMusicCacheSize()
                        + CacheManagerService.getMediaFilesSize()
                        + CacheManagerService.getMaskLayoutCacheSize()
                        + CacheManagerService.getStickingCacheSize()
                        + CacheManagerService.getFontCacheSize()
        ) / 1024f / 1024f;
        // The label update is posted to the UI thread, whichever thread calls this, including the
        // completion of a cache clean.
        postUI(this::updateCacheSizeText);
    }


    /**
     * 视频导出模式
     */
    @OnClick(value = R.id.mfv_setting_center_video_output_mode, required = {"checkLightClick"})
    public void performViudeoOutptMode() {
        intent.setClass(getTheActivity(), MediaLaboratoryActivity.class);
        startActivity(intent);

        // The analytics event is posted after the export-mode screen has been started.
        AnalysisProxyUtils.postSimpleEvent("click_my_Settings_quality");
    }

    @Override
    public void showToast2(int textResId) {
        showToastById(textResId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting_center_layout;
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        // Resolves the context through ViewComponent; refreshUi and the switch listener pass it to
        // the login check.
        return ViewComponent.getGlobalContext(this);
    }
}
