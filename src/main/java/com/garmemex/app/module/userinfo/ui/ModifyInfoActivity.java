/*
 * Lets a signed-in user edit their profile: avatar, nickname, WeChat name, gender, and whether the
 * WeChat name and phone number are public. Setup reads the intent extras and picks a layout. It
 * then sets up the title bar by action code and fills the form from the stored user info. After
 * that it reloads that info from the server and fills the form again. Saving runs shouldSubmit to
 * skip unchanged forms, then validateAndSave, then uploadAvatarAndSubmit, which uploads a newly
 * picked picture first and hands its URL to submitInfo. On success the stored user info is
 * replaced, result code 1000 is set, a ModifyUserInfoEvent is posted on the default EventBus and
 * the screen finishes.
 */
package com.garmemex.app.module.userinfo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.data.Cancelable;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.prilanor.android.tools.common.helper.CheckFormatHelper;
import com.prilanor.android.ui.custom.bar.CommonTitleBar;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.KeyBoardUtils;
import com.selnelio.tools.NetWorkUtils;
import com.selnelio.tools.TextKits;
import com.selnelio.tools.annotation.AccessPermission;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.core.http.UserInfoHttpClient;
import com.garmemex.app.core.repository.IUploadListener;
import com.garmemex.app.core.repository.Uploader;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.core.user.UserInfoHelper;
import com.prilanor.android.module.event.ModifyUserInfoEvent;
import com.garmemex.app.module.userinfo.widget.DialogPhotoPicker;
import com.garmemex.app.module.userinfo.widget.SwitchButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import third.repository.common.FileEntity;

@AccessPermission("USER")
public class ModifyInfoActivity extends LocalActivityBase implements RadioGroup.OnCheckedChangeListener {
    /**
     * fromRegist is read only from this key, and createIntent never writes it, so intents built
     * there get fromRegist false unless the caller adds the extra.
     */
    public static String EXTRA_FROM_REGIST = "isFromRegist";
    public static String EXTRA_ACTION_CODE = "actionCode";
    public static String EXTRA_FORCE = "force";
    public static String EXTRA_IS_PERFECT = "isPerfect";
    public static String EXTRA_IS_SUPPLEMENT = "isSupplement";

    /**
     * Builds the launch intent; supplement is stored as an int and later forwarded unchanged to
     * updateUserInfo.
     */
    public static Intent createIntent(Context context, int actionCode, boolean force, boolean isPerfect, int supplement) {
        Intent intent = new Intent(context, ModifyInfoActivity.class);
        intent.putExtra(EXTRA_ACTION_CODE, actionCode);
        intent.putExtra(EXTRA_FORCE, force);
        intent.putExtra(EXTRA_IS_PERFECT, isPerfect);
        intent.putExtra(EXTRA_IS_SUPPLEMENT, supplement);
        return intent;
    }

    @Bind(R.id.title_bar)
    ActionTitleBar actionTitleBar;

    @Bind(R.id.iv_user_image)
    ImageView ivUserImage;

    @Bind(R.id.et_nickname)
    EditText etNickname;

    @Bind(R.id.tvName)
    TextView tvName;

    @Bind(R.id.tvWeChat)
    TextView tvWeChat;

    @Bind(R.id.tvUserId)
    TextView tvUserId;

    @Bind(R.id.et_user_id)
    TextView etUserId;

    @Bind(R.id.et_wechatname)
    EditText etWeChatName;

    @Bind(R.id.sb_wechat)
    SwitchButton sbWeChat;

    @Bind(R.id.sb_phone)
    SwitchButton sbPhone;

    @Bind(R.id.rg_gender)
    RadioGroup rgGender;

    @Bind(R.id.llHintInfo)
    LinearLayout llHintInfo;

    @Bind(R.id.ivIsFold)
    ImageView ivIsFold;

    @Bind(R.id.llIsPublish)
    LinearLayout llIsPublish;

    /**
     * Set by readIntentExtras. True selects act_modify_info and the "finish" option label, hides
     * the publish switches and sends both registration analytics events.
     */
    public boolean fromRegist;
    /**
     * When true, initViews hides the title bar back button and performBack ignores the back key,
     * so leaving goes through the save actions.
     */
    private boolean force;
    private boolean isPerfect;
    private int actionCode;
    private String avatarPath = "";//本地Path
    private String avatarUrl = "";//上传后的远程链接
    private DialogPhotoPicker photoPicker;
    /**
     * Copied from the stored info in refreshViews with newlines normalized; nothing here edits it,
     * so it goes back to the server as loaded.
     */
    private String sign = "";
    /**
     * Gender code written by onCheckedChanged: 0 private, 1 male, 2 female; shouldSubmit compares
     * it with the stored gender.
     */
    private int gender = 0;
    /**
     * Handle of the running avatar upload, kept so performDestroy can cancel it.
     */
    private Cancelable uploadTask;
    private UserInfoHttpClient userInfoClient;
    private int supplement;
    /**
     * Guards bindListeners, because refreshViews runs twice: from initViews and again when
     * loadUserInfo succeeds. A second bind would register every watcher and switch listener twice.
     */
    private boolean listenersBound;

    private void readIntentExtras() {
        Intent intent = getIntent();
        // A missing action code defaults to 40, the back-counts-as-saved mode in initViews.
        actionCode = intent.getIntExtra(EXTRA_ACTION_CODE, 40);
        fromRegist = intent.getBooleanExtra(EXTRA_FROM_REGIST, false);
        force = intent.getBooleanExtra(EXTRA_FORCE, false);
        isPerfect = intent.getBooleanExtra(EXTRA_IS_PERFECT, false);
        supplement = intent.getIntExtra(EXTRA_IS_SUPPLEMENT, 0);
    }

    @Override
    protected int getLayoutResId() {
        // Extras are read here so that fromRegist is already known when the layout is chosen.
        readIntentExtras();
        return fromRegist ? R.layout.act_modify_info : R.layout.act_modify_info_publish;
    }

    @Override
    protected void performSetupView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.performSetupView(contentView, savedInstanceState);
        // Registers backCallback so the hardware back key is routed through performBack.
        addCallback(backCallback);
        // initViews fills the form from the stored user info first; loadData then refreshes it
        // from the server.
        initViews();
        loadData();
    }

    public void loadData() {
        loadUserInfo();
    }

    public void initViews() {
        rgGender.setOnCheckedChangeListener(this);
        actionTitleBar.setLeftBackPaddingLeft(17);
        // Only codes 40 and 80 install a title bar callback; any other code keeps the default
        // title bar behaviour and sets no option label.
        switch (actionCode) {
            case 40:
                // In mode 40, leaving through the title back button counts as done: result 1000 is
                // set and a save-success toast shows, though nothing is sent.
                actionTitleBar.setCallback(new CommonTitleBar.TitleBarCallback() {
                    @Override
                    public boolean interceptBack() {
                        if (actionCode == 40) {
                            setResult(1000);
                            ModifyInfoActivity.this.finish();
                            showToastById(R.string.save_success);
                        } else {
                            ModifyInfoActivity.this.finish();
                        }
                        return true;
                    }
                });
                break;

            case 80:
                if (fromRegist) {
                    actionTitleBar.setOptions(getString(R.string.finish));
                } else {
                    actionTitleBar.setOptions(getString(R.string.save));
                }
                // The option click checks the network first and hides the keyboard. It then
                // finishes at once when shouldSubmit finds nothing to send, or else validates and
                // saves. Unlike actionYes, the no-change path here shows a toast but sets no
                // result code.
                actionTitleBar.setCallback(new CommonTitleBar.TitleBarCallback() {
                    @Override
                    public void onOptionsClick() {
                        if (!NetWorkUtils.isNetworkAvailable(ModifyInfoActivity.this)) {
                            showToast(getString(R.string.prompt_network_unavailable));
                            return;
                        }
                        if (fromRegist) {
                            AnalysisProxyUtils.postSimpleEvent("success_registered");
                        }
                        KeyBoardUtils.hideSoftInput(getApplicationContext(), (View) etNickname);
                        KeyBoardUtils.hideSoftInput(getApplicationContext(), (View) etWeChatName);
                        if (!shouldSubmit()) {
                            finish();
                            showToastById(R.string.save_success);
                        } else {
                            validateAndSave();
                        }
                    }
                });
                break;
        }

        if (force) {
            actionTitleBar.hideBack();
        }
        refreshViews();
    }

    /**
     * 屏蔽特殊字符
     */
    InputFilter nicknameFilter = (source, start, end, dest, dstart, dend) -> {
        // Any match anywhere in the inserted text rejects the whole insertion: returning "" drops
        // it, returning null keeps it. For example, pasting "ab#c" inserts nothing, while typing
        // "abc" goes through. Only the new text is checked, not dest, and the pattern is compiled
        // on every call.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(source.toString());
        if (m.find()) return "";
        return null;
    };

    /**
     * 是否需要提交用户信息
     */
    private boolean shouldSubmit() {
        // True means the save flow must run. Registration always submits. A missing required
        // avatar or an empty required field also returns true, so validateAndSave shows its
        // warning instead of the screen silently finishing.
        if (fromRegist) {
            return true;
        }
        if (!hasAvatar()) {
            return true;
        }
        if (UserInfoHelper.isNameRequired() && TextUtils.isEmpty(etNickname.getText().toString().trim())) {
            return true;
        }
        if (UserInfoHelper.isWeChatRequired() && TextUtils.isEmpty(etWeChatName.getText().toString().trim())) {
            return true;
        }
        // Otherwise true when anything differs from the stored info. A checked switch stands for
        // "0", so with pubWechat "0" and sbWeChat checked that pair matches. A newly picked
        // avatarPath alone makes the result true.
        return TextUtils.isEmpty(avatarPath) &&
                etNickname.getText().toString().trim().equals(GlobalUser.getUserInfo().name) &&
                gender == GlobalUser.getUserInfo().gender &&
                sign.trim().equals(GlobalUser.getUserInfo().sign.trim()) &&
                etWeChatName.getText().toString().trim().equals(GlobalUser.getUserInfo().wechat) &&
                sbWeChat.isChecked() == GlobalUser.getUserInfo().pubWechat.equals("0") &&
                sbPhone.isChecked() == GlobalUser.getUserInfo().pubMobile.equals("0") ? false : true;
    }

    private void loadUserInfo() {
        ensureHttpClient();
        userInfoClient.getUserInfo(new HttpClientBase.PojoCallback<UserInfoEntity>(getTheActivity()) {
            @Override
            public void onSuccess(@NonNull UserInfoEntity entity) {
                // Stores the server copy first; refreshViews then fills the form again from it.
                GlobalUser.setUserInfo(ModifyInfoActivity.this, entity);
                refreshViews();
            }

            @Override
            public boolean onError(ClientError e) {
                // Failure does nothing more, so the form keeps the values already filled in from
                // the stored info.
                return true;
            }
        });
    }

    private void syncSwitchStates() {
        // "0" means public here, the same mapping submitInfo uses when sending.
        sbWeChat.setChecked("0".equals(GlobalUser.getUserInfo().pubWechat));
        sbPhone.setChecked("0".equals(GlobalUser.getUserInfo().pubMobile));
    }

    private void refreshViews() {
        logcat.debug("checkWeChat:" + UserInfoHelper.isWeChatRequired() +
                "..checkHead:" + UserInfoHelper.isHeadRequired() +
                "..checkName:" + UserInfoHelper.isNameRequired());
        actionTitleBar.setTitle(getString(R.string.title_modify_info));
        if (GlobalUserLogin.isLoggedIn(this)) {
            GlideLoader.loadImagePlaceholder(ivUserImage, GlobalUser.getUserInfo().avatar, R.drawable.ic_default_user_avatar);
            // avatarUrl starts as the current remote avatar, so a save without a new picture sends
            // that avatar back.
            avatarUrl = GlobalUser.getUserInfo().avatar;

            if (GlobalUser.getUserInfo() != null) {
                // Blank stored values leave the field's text untouched instead of clearing it.
                if (!TextUtils.isEmpty(GlobalUser.getUserInfo().name.trim())) {
                    etNickname.setText(GlobalUser.getUserInfo().name.trim());
                }
                if (!TextUtils.isEmpty(GlobalUser.getUserInfo().wechat.trim())) {
                    etWeChatName.setText(GlobalUser.getUserInfo().wechat.trim());
                }
                // A userNo of 0 leaves the user id field as laid out.
                if (GlobalUser.getUserInfo().userNo != 0) {
                    etUserId.setText(String.valueOf(GlobalUser.getUserInfo().userNo));
                }
            }

            // Private takes precedence over male, and anything neither private nor male checks
            // female. Checking a different button fires onCheckedChanged, which keeps gender in
            // step.
            rgGender.check(GlobalUser.getUserInfo().isGenderPrivate() ? R.id.rb_privacy : GlobalUser.getUserInfo().isGenderMale() ? R.id.rb_male : R.id.rb_female);

            sign = TextKits.normalizeNewlines(GlobalUser.getUserInfo().sign.trim());
        }

        if (photoPicker == null) {
            photoPicker = new DialogPhotoPicker(this);
        }

        //必填
        updateRequiredLabels();

        if (fromRegist || isPerfect) {
            llIsPublish.setVisibility(View.GONE);
        }

        syncSwitchStates();

        // This runs after the setText calls above, which fire the text watchers once they are
        // bound, so the flags decide the final state. The option starts disabled whenever any
        // field is required and is re-enabled by the first edit, switch toggle or existing picked
        // photo.
        if (UserInfoHelper.isWeChatRequired() || UserInfoHelper.isHeadRequired() || UserInfoHelper.isNameRequired()) {
            actionTitleBar.setOptionEnable(false);
        } else {
            actionTitleBar.setOptionEnable(true);
        }

        if (fromRegist) {
            AnalysisProxyUtils.postSimpleEvent("registered_edit_data");
        }

        if (!listenersBound) {
            listenersBound = true;
            bindListeners();
        }

        // The filter array is replaced, not added to, so repeated refreshes keep a single nickname
        // filter.
        etNickname.setFilters(new InputFilter[]{nicknameFilter});
    }

    /**
     * Any edit to either text field, or a toggle of either switch, enables the title bar option;
     * only afterTextChanged does work.
     */
    private void bindListeners() {
        //监听输入内容
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                actionTitleBar.setOptionEnable(true);
            }
        });
        etWeChatName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                actionTitleBar.setOptionEnable(true);
            }
        });
        // Focus is cleared now and the keyboard is hidden again 100 ms later on the activity
        // handler, so a keyboard opened during setup is closed after it appears.
        etNickname.clearFocus();
        etWeChatName.clearFocus();
        getHandler().postDelayed(() -> {
                    KeyBoardUtils.hideSoftInput(getApplicationContext(), (View) etNickname);
                    KeyBoardUtils.hideSoftInput(getApplicationContext(), (View) etWeChatName);
                }
                , 100);

        sbPhone.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                actionTitleBar.setOptionEnable(true);
                // Each toggle shows a toast naming the new public or private state.
                showToastById(isChecked ? R.string.public_phone : R.string.unpublic_phone);
            }
        });
        sbWeChat.setOnCheckedChangeListener((button, isChecked) -> {
            actionTitleBar.setOptionEnable(true);
            showToastById(isChecked ? R.string.public_wechat : R.string.unpublic_wechat);
        });
    }

    private void updateRequiredLabels() {
        if (UserInfoHelper.isWeChatRequired()) {
            // Appends "*" and colours only that last character: for a six-character label the span
            // covers index 6 to 7. Labels of optional fields keep their layout text.
            SpannableString ss = new SpannableString(getString(R.string.wechat) + "*");
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.app_main_color)), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvWeChat.setText(ss);
        }
        if (UserInfoHelper.isNameRequired()) {
            SpannableString ss = new SpannableString(getString(R.string.nickname) + "*");
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.app_main_color)), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvName.setText(ss);
        }
    }

    private void submitInfo() {
        // Both fields are trimmed at send time, matching the trimmed comparisons in shouldSubmit.
        String finalNickname = etNickname.getText().toString().trim();
        String finalWeChatName = etWeChatName.getText().toString().trim();
        ensureHttpClient();
        // Switches map back to "0" when checked and "1" when unchecked, the inverse of
        // syncSwitchStates.
        userInfoClient.updateUserInfo(finalNickname, avatarUrl, gender, sign,
                finalWeChatName, sbWeChat.isChecked() ? "0" : "1", sbPhone.isChecked() ? "0" : "1", supplement, (new HttpClientBase.PojoCallback<UserInfoEntity>() {
                    @Override
                    public void onSuccess(@NonNull UserInfoEntity entity) {
                        if (entity != null) {
                            /**
                             * 更新本地数据
                             */
                            GlobalUser.setUserInfo(getTheActivity(), entity);
                            // 1000 is the same result code the back and no-change paths set.
                            setResult(1000);
                            hideLoading();
                            showToastById(R.string.save_success);
                            // The event carries the new entity to any subscriber on the default
                            // EventBus.
                            EventBus.getDefault().post(new ModifyUserInfoEvent(entity));
                            finish();
                        }
                    }

                    @Override
                    public boolean onError(ClientError clientError) {
                        // Closes the loading shown by uploadAvatarAndSubmit; the error itself is
                        // left to the base callback.
                        hideLoading();
                        return super.onError(clientError);
                    }
                }));
    }

    private void uploadAvatarAndSubmit() {
        // The loading stays up until submitInfo succeeds or either step fails.
        showLoading("");
        // An empty avatarPath means no new picture was picked, so submitInfo sends the avatarUrl
        // taken from the stored info.
        if (!TextUtils.isEmpty(avatarPath)) {
            IUploadListener listener = new IUploadListener() {
                @Override
                public void onProgress(double progress) {
                    super.onProgress(progress);

                }

                @Override
                public void onError(String message) {
                    // An upload failure ends the save here; submitInfo is not called.
                    super.onError(message);
                    hideLoading();
                }

                @Override
                public void onSuccess(String url, String filePath) {
                    super.onSuccess(url, filePath);
                    // The uploaded URL replaces avatarUrl before submitInfo reads it.
                    avatarUrl = url;
                    submitInfo();
                }
            };
            uploadTask = Uploader.getInstance(getTheActivity()).upload(FileEntity.create(this.avatarPath, "image"), listener);
        } else {
            submitInfo();
        }
    }

    /**
     * 编辑用户头像
     */
    @OnClick(value = R.id.iv_user_image, required = {"checkLoggedIn", "checkClickDelay"})
    public void actionEditUserImage() {
        KeyBoardUtils.hideSoftInput(getApplicationContext(), (View) etNickname);
        KeyBoardUtils.hideSoftInput(getApplicationContext(), (View) etWeChatName);
        // The pick listener is replaced on each click. avatarPath is set before the existence
        // check, while the preview and option enabling happen only for a file that exists.
        photoPicker.setOnPhotoPickListener(path -> {
            avatarPath = path;
            if (FileUtils.fileExists(path)) {
                actionTitleBar.setOptionEnable(true);
                GlideLoader.loadImagePlaceholder(ivUserImage, "file://" + path, R.drawable.ic_default_user_avatar);
            }
        });
        photoPicker.performShow();
    }

    @OnClick(R.id.btn_save)
    public void actionYes(final Button btnSave) {
        AnalysisProxyUtils.postSimpleEvent("FXB_DTEditHeadViewController_sure");
        KeyBoardUtils.hideSoftInput(getApplicationContext(), (View) etNickname);
        KeyBoardUtils.hideSoftInput(getApplicationContext(), (View) etWeChatName);
        // With nothing changed it closes with result 1000 and no toast, unlike the title bar
        // option path.
        if (!shouldSubmit()) {
            setResult(1000);
            finish();
            return;
        }

        validateAndSave();
    }

    @OnClick({R.id.svRoot, R.id.lrTop})
    public void doHide() {
        KeyBoardUtils.closeSoftInput(getTheActivity());
    }

    /**
     * Checks run in this order and stop at the first failure with a toast, so each tap shows at
     * most one warning.
     */
    public void validateAndSave() {
        if (!hasAvatar()) {
            showToastById(R.string.warning_head_empty);
            return;
        }
        if (UserInfoHelper.isNameRequired()) {
            String finalnickname = etNickname.getText().toString().trim();
            if (TextUtils.isEmpty(finalnickname)) {
                showToastById(R.string.warning_nickname_empty);
                return;
            }
            if (!CheckFormatHelper.isValidFormat(finalnickname)) {
                showToastById(R.string.warning_nickname_invalid);
                return;
            }
            if (TextKits.containsInvalidChar(finalnickname)) {
                showToastById(R.string.warning_nickname_invalid);
                return;
            }
        }

        // An optional nickname may stay empty only if the stored name was empty too; a stored name
        // cannot be cleared.
        if (!UserInfoHelper.isNameRequired()) {
            if (GlobalUser.getUserInfo() != null && !TextUtils.isEmpty(GlobalUser.getUserInfo().name.trim())) {
                if (TextUtils.isEmpty(etNickname.getText().toString().trim())) {
                    showToastById(R.string.warning_nickname_empty);
                    return;
                }
            }
        }

        if (UserInfoHelper.isWeChatRequired()) {
            String wechatname = etWeChatName.getText().toString().trim();
            if (TextUtils.isEmpty(wechatname)) {
                showToastById(R.string.warning_wechat_empty);
                return;
            }
        }

        // The same rule applies to an optional WeChat name.
        if (!UserInfoHelper.isWeChatRequired()) {
            if (GlobalUser.getUserInfo() != null && !TextUtils.isEmpty(GlobalUser.getUserInfo().wechat.trim())) {
                if (TextUtils.isEmpty(etWeChatName.getText().toString().trim())) {
                    showToastById(R.string.warning_wechat_empty);
                    return;
                }
            }
        }

        uploadAvatarAndSubmit();
    }

    /**
     * The page base finishes on back unless a callback handles it; this one always does.
     */
    private final ComponentCallback backCallback = new ComponentCallback() {
        @Override
        public boolean onBackPressed() {
            performBack();
            return true;
        }
    };

    private void performBack() {
        // With force set the back key does nothing at all, since backCallback still reports it as
        // handled.
        if (!force) {
            // Mode 40 mirrors the title back handler set in initViews.
            if (actionCode == 40) {
                setResult(1000);
                this.finish();
                showToastById(R.string.save_success);
            } else {
                this.finish();
            }
        }
    }

    public boolean hasAvatar() {
        // True when the head is not required, when a new picture path is set, or when the stored
        // avatar is non-empty. It is false only when the head is required and both are empty.
        return UserInfoHelper.isHeadRequired() ? TextUtils.isEmpty(avatarPath) ? TextUtils.isEmpty(GlobalUser.getUserInfo().avatar) ? false : true : true : true;
    }

    public void ensureHttpClient() {
        // Created on first use by loadUserInfo or submitInfo and reused after that.
        if (userInfoClient == null) {
            userInfoClient = new UserInfoHttpClient(this);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Unknown ids leave gender unchanged.
        switch (checkedId) {
            case R.id.rb_male:
                gender = 1;
                break;
            case R.id.rb_female:
                gender = 2;
                break;
            case R.id.rb_privacy:
                gender = 0;
                break;
        }
    }

    @Override
    protected void performDestroy() {
        super.performDestroy();
        if (photoPicker != null) {
            photoPicker.dismiss();
        }
        // Cancels any avatar upload still pending from uploadAvatarAndSubmit.
        if (uploadTask != null) {
            uploadTask.cancel();
        }
    }

    @Override
    protected void performPause() {
        super.performPause();
        KeyBoardUtils.hideSoftInput(getApplicationContext(), (View) etWeChatName);
        KeyBoardUtils.hideSoftInput(getApplicationContext(), (View) etNickname);
        KeyBoardUtils.closeSoftInput(getTheActivity());
    }

    @OnClick(R.id.llShowHintInfo)
    public void showHintInfo() {
        // Toggles the hint block: GONE becomes VISIBLE with the fold icon, and any other state
        // becomes GONE with the unfold icon.
        if (llHintInfo.getVisibility() == View.GONE) {
            ivIsFold.setImageResource(R.drawable.ic_modify_fold);
            llHintInfo.setVisibility(View.VISIBLE);
        } else {
            ivIsFold.setImageResource(R.drawable.ic_modify_unfold);
            llHintInfo.setVisibility(View.GONE);
        }
    }

}
