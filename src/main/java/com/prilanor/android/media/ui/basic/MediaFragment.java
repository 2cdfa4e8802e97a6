/*
 * Abstract base for media editing pages: it captures the MediaActionContext singleton at
 * construction, reads config, output and callback through the host activity when that activity
 * implements MediaContract, and maps the context's integer token to modes such as shoot, draft,
 * compress and MV. onViewInited wires the shared action bar, routing back and next taps through
 * click throttling and the lock before onBackPressed or onNextPressed run. Exits go through
 * confirmation dialogs or straight to exit(Intent, true) on the UI thread, and lifecycle moments
 * are reported to the callback through postEvent.
 */
package com.prilanor.android.media.ui.basic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.internal.ClickSession;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.basic.base.UiState;
import com.prilanor.android.media.ui.common.constant.IMediaAnalysisEvent;
import com.prilanor.android.media.ui.common.dispatch.FragFlag;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.dispatch.MediaCallback;
import com.prilanor.android.media.ui.common.dispatch.MediaContract;
import com.prilanor.android.media.ui.common.dispatch.MediaFlag;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.tools.common.helper.ClickViewDelay;
import com.prilanor.android.ui.custom.SuperTextView;
import com.prilanor.android.ui.custom.container.KeyboardLayout;
import com.selnelio.media.common.pager.PagerFragment;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.tools.KeyBoardUtils;
import com.selnelio.tools.ViewKits;

import selnelio.medialib.R;
import selnelio.medialib.media.controller.MediaConfig;
import selnelio.medialib.media.controller.MediaWorkMeta;
import selnelio.medialib.media.draft.MediaDraft;

import java.io.Serializable;

/**
 * 音视频基础模块
 */
public abstract class MediaFragment extends PagerFragment implements MediaFlag, FragFlag, IMediaAnalysisEvent {

    /**
     * Throttles taps; checkLightClick and the action bar listener both ask it whether a click may
     * pass.
     */
    protected ClickViewDelay clickViewDelay;
    protected SuperTextView btnActionBarBack;
    protected SuperTextView btnActionBarTitle;
    protected SuperTextView btnActionBarNext;
    protected ViewGroup llRightCotaniner;
    protected SuperTextView btnActionBar1;
    protected SuperTextView btnActionBar2;
    protected SuperTextView btnActionBar3;
    protected SuperTextView btnActionBar4;

    /**
     * Tag key stored on the host activity; it reads true until the first fragment in that activity
     * runs onSetupView.
     */
    private final String TAG_ACTIVITY_FIRST_INIT = "ACTIVITY_FIRST_INIT";

    /**
     * 资源访问
     */
    protected final MediaActionContext actionContext;

    /**
     * 当前作品信息存放
     */
    protected MediaDraft mediaDraft;

    /**
     * These deprecated fields are a snapshot taken in the constructor, whereas getMediaCallback,
     * getMediaConfig and getMediaOutput read the host activity's MediaContract on each call.
     */
    @Deprecated
    protected MediaCallback mediaCallback;

    @Deprecated
    protected MediaConfig mediaConfig;

    @Deprecated
    protected MediaWorkMeta mediaOutput;

    /**
     * All four fields stay null when MediaActionContext.getInstance() returns null, which is why
     * every token check below tests actionContext for null first.
     */
    public MediaFragment() {
        this.clickViewDelay = ClickViewDelay.create();
        this.actionContext = MediaActionContext.getInstance();
        if (actionContext != null) {
            this.mediaCallback = actionContext.getCallback();
            this.mediaOutput = actionContext.getWorkMeta();
            this.mediaConfig = actionContext.getConfig();
            this.mediaDraft = actionContext.getDraft();
        }
    }

    @Override
    public boolean checkLightClick(@Nullable ClickSession sess) {
        return clickViewDelay.isClickAllowed();
    }

    /**
     * Compress tokens 128 and 512 never get a watermark; otherwise, draft or not, the answer is
     * true only when the config lacks the no-watermark option and the output needs no payment.
     * Both paths throw a NullPointerException if the activity is not a MediaContract.
     */
    protected final boolean detectWm() {
        if (isDraft()) {
            return !getMediaConfig().isNoWatermarkAvailable() && !getMediaOutput().needPay();
        } else {
            if (isCompress()) return false;
            return !getMediaConfig().isNoWatermarkAvailable() && !getMediaOutput().needPay();
        }
    }

    /**
     * A null args gives an intent with no result extra; the exit itself is posted to the UI
     * thread.
     */
    protected final void exit(Bundle args) {
        final Intent intent = new Intent();
        if (args != null)
            intent.putExtra("result", args);
        postUI(() -> exit(intent, true));
    }

    public void exitMakeError(Throwable error) {
        // Records the stack trace of the error itself, including any causes.
        String b = this.getClass().getCanonicalName() + ": runtime exception [" + Log.getStackTraceString(error) + "]";
        // The built string with class name and full stack trace is the detail, paired with the
        // not-supported string resource.
        errorExit(b, MediaActionContext.getInstance().getString(R.string.media_fatal_error_not_support));
    }

    protected final void exitResult(Intent result) {
        postUI(() -> exit(result, true));
    }

    /**
     * True for shoot token 1 in the action context or a draft whose own token is 1; mediaDraft is
     * dereferenced whenever isShoot is false.
     */
    protected final boolean fromShoot() {
        return isShoot() || 1 == mediaDraft.getToken();
    }

    @Nullable
    public MediaCallback getMediaCallback() {
        if (getMediaContract() != null)
            return getMediaContract().getCallback2();
        return null;
    }

    @Nullable
    public MediaConfig getMediaConfig() {
        if (getMediaContract() != null)
            return getMediaContract().getConfig();
        return null;
    }

    /**
     * Null unless the current activity implements MediaContract, and the three getters above then
     * return null as well.
     */
    public MediaContract getMediaContract() {
        if (getTheActivity() instanceof MediaContract) {
            return (MediaContract) getTheActivity();
        }
        return null;
    }

    @Nullable
    public MediaWorkMeta getMediaOutput() {
        if (getMediaContract() != null)
            return getMediaContract().getOutput();
        return null;
    }

    @Override
    public void initArgs(Bundle args) {
        super.initArgs(args);
    }

    /**
     * These output-based checks dereference getMediaOutput without a null check.
     */
    protected final boolean isClassic() {
        return getMediaOutput().isClassic();
    }

    /**
     * Token 512 counts as compress as well as lite video.
     */
    protected final boolean isCompress() {
        return actionContext != null &&
                (128 == actionContext.getToken()
                        || 512 == actionContext.getToken());
    }

    protected final boolean isDraft() {
        return actionContext != null && 64 == actionContext.getToken();
    }

    protected final boolean isLiteVideo() {
        return actionContext != null && 512 == actionContext.getToken();
    }

    protected final boolean isMV() {
        return actionContext != null && 4 == actionContext.getToken();
    }

    protected final boolean isNewTpl() {
        return getMediaOutput().isNewTpl();
    }

    /**
     * Reads MediaActionContext.getInstance() afresh rather than the captured field, so it reflects
     * the current token: 1 (shoot), 4 (MV) or 8192.
     */
    public boolean isOutMediaEntry() {
        int token = MediaActionContext.getInstance().getToken();
        return 1 == token ||
                4 == token ||
                8192 == token;
    }
    protected final boolean isShoot() {
        return actionContext != null && 1 == actionContext.getToken();
    }

    protected final boolean isWechatTpl() {
        return getMediaOutput().isWechatVideo();
    }

    @Deprecated
    protected final Context obtainContext() {
        return requireActivity().getApplicationContext();
    }

    /**
     * These checks default to false for subclasses to override.
     */
    @Override
    public boolean checkClear(int deep) {
        return false;
    }

    @Override
    public boolean checkInput(@Nullable ClickSession sess) {
        return false;
    }

    @Override
    public boolean checkReady(@Nullable ClickSession sess) {
        return false;
    }

    @Override
    public boolean checkState() {
        return false;
    }

    /**
     * The build flag is ignored; each call returns a new empty map.
     */
    public WrapperArrayMap obtainExtra(boolean build) {
        return new WrapperArrayMap();
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    /**
     * A true result makes the action bar listener call histLock.
     */
    @Override
    public boolean onBackPressed(boolean closeSelf, boolean byFragment) {
        if (closeSelf) finishFragment();
        return closeSelf;
    }

    /**
     * Calls unlock() after every binding change, in either direction.
     */
    @Override
    protected void onBinding(boolean setup) {
        super.onBinding(setup);
        unlock();
    }

    /**
     * Dismisses the stop-making dialog if it is still showing, so it does not outlive the
     * fragment.
     */
    @Override
    public void onDestroyed() {
        super.onDestroyed();
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismissSafely();
        }
    }

    @Override
    @CallSuper
    public void onPaused() {
        super.onPaused();
    }

    /**
     * Reports event type 2 with the class name after the result is handled.
     */
    @Override
    protected void onPerformResult(int requestCode, int resultCode, Intent data) {
        super.onPerformResult(requestCode, resultCode, data);
        postEvent(2, getClass().getName(), null);
    }

    /**
     * Final so every close reports event type 4; getMediaCallback must be non-null here, or a
     * NullPointerException follows.
     */
    @Override
    public final void onPreClose(boolean byFragment) {
        super.onPreClose(byFragment);
        getMediaCallback().isFeatureEnabled(getKeyName().key);
        postEvent(4, getClass().getName(), null);
    }

    @Override
    public void onRunableError(Exception e) {
        // Any runnable error exits with the init-failure string.
        errorExit(e, getString(R.string.media_dialog_init_fail));
    }

    @Override
    protected void onSetupView(@NonNull View contentView, Bundle saveState) {
        super.onSetupView(contentView, saveState);
        // A missing tag reads as true, so only the first fragment set up in an activity drains the
        // task trigger manager and clears the flag.
        boolean firstInitActivity = getTheActivity().getTag(TAG_ACTIVITY_FIRST_INIT, true);
        if (firstInitActivity) {
            taskTriggerManager.setRunningAndDrain(true);
            getTheActivity().setTag(TAG_ACTIVITY_FIRST_INIT, false);
        }
    }

    @CallSuper
    @Override
    public boolean onTouched(@NonNull MotionEvent event) {
        // Pages with key 5 or 8 skip the keyboard handling but still pass the event on.
        if (8 != getKeyName().key
                && 5 != getKeyName().key) {
            // Acts only on touches above the keyboard plus input field: with a 2000 px screen, 700
            // px keyboard and 100 px field, raw Y 1100 gives 900 > 800 and proceeds, raw Y 1300
            // gives 700 and is ignored.
            if (UiState.getScreenHeight() - event.getRawY() > KeyboardLayout.getSoftKeyboardHeight() + KeyboardLayout.getInputFieldHeight()) {
                // With an EditText focused, the keyboard hides and focus clears only if the touch
                // falls outside that field's screen rect.
                if (getView() != null && getView().findFocus() instanceof EditText) {
                    View focusView = getView().findFocus();
                    Rect focusRect = ViewKits.getScreenRect(focusView);
                    if (!focusRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        KeyBoardUtils.hideSoftInputFromView(getAppContext(), getView());
                        focusView.clearFocus();
                        onClearFocus(event.getRawX(), event.getRawY());
                    }
                } else {
                    // With no EditText focused, the keyboard is hidden and onClearFocus called for
                    // any qualifying touch.
                    KeyBoardUtils.hideSoftInputFromView(getAppContext(), getView());
                    onClearFocus(event.getRawX(), event.getRawY());
                }
            }
        }
        return super.onTouched(event);
    }

    /**
     * Hook run after a touch dismisses the keyboard, given raw screen coordinates.
     */
    protected void onClearFocus(float x, float y) {
    }

    @Override
    public void onViewInited(@NonNull View contentView, boolean lazyFired) {
        super.onViewInited(contentView, lazyFired);
        btnActionBarBack = findViewById(R.id.media_ctv_action_bar_up);
        btnActionBarTitle = findViewById(R.id.media_ctv_action_bar_title);
        btnActionBarNext = findViewById(R.id.media_ctv_action_bar_next);
        btnActionBar1 = findViewById(R.id.media_ctv_action_bar_btn_1);
        btnActionBar2 = findViewById(R.id.media_ctv_action_bar_btn_2);
        btnActionBar3 = findViewById(R.id.media_ctv_action_bar_btn_3);
        btnActionBar4 = findViewById(R.id.media_ctv_action_bar_btn_4);
        llRightCotaniner = findViewById(R.id.media_action_bar_right_btn_container);
        // Every action bar view may be absent from the layout, hence the null checks; the first
        // module shows a close icon instead of back.
        if (btnActionBarBack != null)
            btnActionBarBack.setLeftDrawable(isFirstModule() ? R.drawable.media_action_close : R.drawable.media_action_back);
        // Buttons 1 to 3 dispatch to the fragment itself; button 4 gets no listener here.
        if (btnActionBar1 != null) btnActionBar1.setOnClickListener(this);
        if (btnActionBar2 != null) btnActionBar2.setOnClickListener(this);
        if (btnActionBar3 != null) btnActionBar3.setOnClickListener(this);
        View.OnClickListener listener = v -> {
            int id = v.getId();
            if (R.id.media_ctv_action_bar_up == id) {
                // Back and next both pass the throttle, then need the page unlocked and available;
                // histLock runs only when the handler returns true.
                if (!checkLightClick(null)) return;
                if (!isLock() && isAvailable())
                    if (onBackPressed(true, false)) histLock();
            } else if (R.id.media_ctv_action_bar_next == id) {
                if (!checkLightClick(null)) return;
                if (!isLock() && isAvailable())
                    if (onNextPressed()) histLock();
            }
        };
        if (btnActionBarBack != null) btnActionBarBack.setOnClickListener(listener);
        if (btnActionBarNext != null) btnActionBarNext.setOnClickListener(listener);
        // getTitle is read here, once per view init.
        if (btnActionBarTitle != null) btnActionBarTitle.setText(getTitle(getContext()));
        // Subclass ids from onBindClickListener are bound last; the default array is empty.
        bindClickListener(onBindClickListener(getView()));
    }

    /**
     * Opens without animation, whereas openModulePop goes through openPageAnimated.
     */
    @Deprecated
    public void openModule(int moduleCode, WrapperArrayMap extra) {
        MediaActionContext.getInstance().openPage(moduleCode, extra);
    }

    public void openModulePop(int moduleCode, WrapperArrayMap extra) {
        MediaActionContext.getInstance().openPageAnimated(moduleCode, extra);
    }

    /**
     * Sends request code 41 with the music type under the key musicType.
     */
    protected final void openMusicLib(String musicType) {
        ArrayMap<String, Serializable> map = new ArrayMap<>();
        map.put("musicType", musicType);
        getMediaCallback().onFragmentRequest(41, this, map);
    }

    /**
     * Events reach the callback through reportError with their type code.
     */
    public final void postEvent(int type, String event, String info) {
        getMediaCallback().reportError(type, event, info);
    }

    protected final void requestExit(Bundle args) {
        requestExit(args, getString(R.string.media_dialog_msg_quit));
    }

    /**
     * Holds at most one stop-making dialog; it is replaced on each show and dismissed in
     * onDestroyed.
     */
    private CommonAlertDialog commonDialog;

    public void showStopMakeTplDialog() {
        // Exits at once when no payment is needed or the callback reports unsaved changes.
        if (!getMediaOutput().needPay() || getMediaCallback().hasUnsavedChanges()) {
            exit(null);
            return;
        }
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismissSafely();
        }
        commonDialog = CommonAlertDialog.create(getComponent(),
                "确认退出吗", getString(R.string.media_tpl_pay_exit_toast_str_v2),
                null, getString(R.string.continue_making_str_v2), getString(R.string.canel_make_str_v2));
        // The cancel action releases the callback, if any, before exiting with no result.
        commonDialog.setActionListener(new AlertActionListener() {
            @Override
            public void onCancel(@NonNull DialogBase dialogBase) {
                super.onCancel(dialogBase);
                if (getMediaCallback() != null) {
                    getMediaCallback().release();
                }
                exit(null);
            }
        });
        commonDialog.performShow();
    }

    /**
     * Runs ver at once when no payment is due; otherwise verifies the theme order and checks
     * needPay again in the callback.
     */
    public void validateNeedPay(Runnable ver) {
        if (!getMediaOutput().needPay()) {
            ver.run();
            return;
        }
        showLoading("");
        getMediaCallback().verifyPayment(getMediaOutput().getThemeInfo().orderId, () -> {
            hideLoading();
            if (!getMediaOutput().needPay()) {
                ver.run();
            } else {
                // If payment is still due, a retry dialog is built whose cancel action restarts
                // validateNeedPay with the same ver.
                CommonAlertDialog alertDialog = CommonAlertDialog.create(getTheActivity(), getAppString(R.string.media_dialog_theme_confirm_title_retry),
                        "", getAppString(R.string.media_dialog_theme_confirm_retry), getAppString(R.string.media_dialog_cancel));
                alertDialog.setActionListener(new AlertActionListener() {
                    @Override
                    public void onCancel(@NonNull DialogBase dialogBase) {
                        super.onCancel(dialogBase);
                        validateNeedPay(ver);
                    }
                });
            }
        });
    }

    protected final void requestExit(Bundle args, String msg) {
        // Hides the soft keyboard first, then builds the confirmation dialog on the current
        // activity.
        KeyBoardUtils.hideSoftInputFromView(getActivity(),getActivity().getWindow().getDecorView());
        CommonAlertDialog dialog = CommonAlertDialog.create(MediaActionContext.getCurrentActivity(),
                msg,
                getString(R.string.media_dialog_ok),
                getString(R.string.media_dialog_cancel));
        dialog.configureDialog(true, true, true, true);
        dialog.setActionListener(new AlertActionListener() {

            // Cancel dismisses the dialog and exits with the given args.
            @Override
            public void onCancel(@NonNull DialogBase dialogBase) {
                super.onCancel(dialogBase);
                dialogBase.dismissSafely();
                exit(args);
            }
        });
        dialog.performShow();
    }

    /**
     * Default empty title; subclasses override it to fill the action bar title in onViewInited.
     */
    protected String getTitle(@NonNull Context context) {
        return "";
    }

    @Override
    protected int[] onBindClickListener(@NonNull View rootView) {
        return new int[0];
    }
}
