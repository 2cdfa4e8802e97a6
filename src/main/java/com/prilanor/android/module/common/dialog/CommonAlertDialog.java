/*
 * Builds a centered alert dialog with an optional title, a major message and a sub message, and
 * either a yes/cancel button pair or a single force button. The static factories only create the
 * instance and store the texts through setTexts. Later, bindContent finds the views of
 * app_dialog_alert and applies those texts, and it runs from both onViewCreated and onShow. Clicks
 * go to the AlertActionListener, or dismiss the dialog when none is set, and onDismiss2 notifies
 * and then drops that listener. The style setters act on the button views directly.
 */
package com.prilanor.android.module.common.dialog;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.R;
import com.prilanor.android.view.common.ViewKits;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class CommonAlertDialog extends DialogBase implements View.OnClickListener {

    /**
     * Source-retention marker with no members; the compiler discards it, so it has no effect at
     * run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface AlertAction {

    }

    /**
     * These view references stay null until bindContent runs, so setYesStyle and setCancelStyle do
     * nothing before then, because applyTextStyle skips a null view.
     */
    private FrameLayout flTitle;
    private TextView tvTitle;
    private TextView tvMajorMsg;
    private TextView tvSubMsg;
    private Button btnYes;
    private Button btnCancel;
    private LinearLayout llGenericBtn;
    private Button btnForce;
    /**
     * Receives the button and dismiss callbacks; onDismiss2 clears it, so it has to be set again
     * for a later show.
     */
    private AlertActionListener actionListener;

    /**
     * Texts captured by setTexts and replayed into the views on each bindContent. A null or empty
     * value hides its view or keeps the button label currently shown.
     */
    private String titleText;
    private String majorMsgText;
    private String subMsgText;
    private String yesText;
    private String cancelText;
    private String forceText;
    /**
     * Read only in onClick, where true exchanges which callback the yes and cancel buttons fire.
     */
    private boolean swapButtons;

    /**
     * The factories as the callers name them: create with 2 to 6 arguments stands for
     * createWithMajorMsg, createWithSubMsg, createWithButtons, createWithTexts and createFull.
     */
    public static CommonAlertDialog create(@NonNull ViewComponent host, String majorMsg) {
        return createWithMajorMsg(host, majorMsg);
    }

    public static CommonAlertDialog create(@NonNull ViewComponent host, String majorMsg, String subMsg) {
        return createWithSubMsg(host, majorMsg, subMsg);
    }

    public static CommonAlertDialog create(@NonNull ViewComponent host, String majorMsg, String yesText, String cancelText) {
        return createWithButtons(host, majorMsg, yesText, cancelText);
    }

    public static CommonAlertDialog create(@NonNull ViewComponent host, String majorMsg, String subMsg, String yesText, String cancelText) {
        return createWithTexts(host, majorMsg, subMsg, yesText, cancelText);
    }

    public static CommonAlertDialog create(@NonNull ViewComponent host, String title, String majorMsg, String subMsg, String yesText, String cancelText) {
        return createFull(host, title, majorMsg, subMsg, yesText, cancelText);
    }

    /**
     * Each factory in this chain fills the texts it lacks with null and ends in createWithTexts.
     * Title and force text therefore stay null, and the yes/cancel pair shows the current labels
     * unless texts are given.
     */
    public static CommonAlertDialog createWithMajorMsg(@NonNull ViewComponent host, String majorMsg) {
        return createWithSubMsg(host, majorMsg, null);
    }

    public static CommonAlertDialog createWithSubMsg(@NonNull ViewComponent host, String majorMsg, String subMsg) {
        return createWithTexts(host, majorMsg, subMsg, null, null);
    }

    public static CommonAlertDialog createWithButtons(@NonNull ViewComponent host, String majorMsg, String yesText, String cancelText) {
        return createWithTexts(host, majorMsg, null, yesText, cancelText);
    }

    public static CommonAlertDialog createWithTexts(@NonNull ViewComponent host, String majorMsg, String subMsg, String yesText, String cancelText) {
        return new CommonAlertDialog(host)
                .setTexts(null, majorMsg, subMsg, yesText, cancelText, null);
    }

    public static CommonAlertDialog createFull(@NonNull ViewComponent host, String title, String majorMsg, String subMsg, String yesText, String cancelText) {
        return new CommonAlertDialog(host)
                .setTexts(title, majorMsg, subMsg, yesText, cancelText, null);
    }

    /**
     * A non-empty forceText, once bound, replaces the yes/cancel pair with one button and makes
     * the dialog non-cancelable. An empty forceText falls back to the pair.
     */
    public static CommonAlertDialog createForce(@NonNull ViewComponent host, String majorMsg, String forceText) {
        return createForceWithSub(host, majorMsg, null, forceText);
    }

    public static CommonAlertDialog createForceWithSub(@NonNull ViewComponent host, String majorMsg, String subMsg, String forceText) {
        return new CommonAlertDialog(host)
                .setTexts(null, majorMsg, subMsg, null, null, forceText);
    }

    /**
     * Only factory that passes an explicit hostKey to DialogBase; all other factories go through
     * the private constructor that supplies an empty key.
     */
    public static CommonAlertDialog createWithKey(@NonNull ViewComponent host, @NonNull String hostKey, String title, String majorMsg, String subMsg, String forceText) {
        return new CommonAlertDialog(host, hostKey)
                .setTexts(title, majorMsg, subMsg, null, null, forceText);
    }

    private CommonAlertDialog(@NonNull ViewComponent host) {
        this(host, "");
    }

    /**
     * Defaults shared by every instance: centered, 280dp wide and wrapping its content in height.
     * configureDialog calls configure again with its own flags.
     */
    private CommonAlertDialog(@NonNull ViewComponent host, @NonNull String hostKey) {
        super(host, hostKey);
        // 默认值，其中宽度按需调整
        configure(true, true, true, 0.6f, R.style.FadeAnim);
        setGravity(Gravity.CENTER);
        // Width is 280dp converted to pixels.
        setSize(ViewKits.dipToPx(getActivity(),280.0f),ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Looks up every view and reinstalls the click listeners each time it runs, so the calls from
     * onViewCreated and onShow end with the views showing the same stored texts.
     */
    private CommonAlertDialog bindContent(final String title, final String majorMsg, final String subMsg,
                                          final String yesText, final String cancelText, final String forceText) {
        flTitle = findViewById(R.id.fl_title);
        tvTitle = findViewById(R.id.tv_title);
        tvMajorMsg = findViewById(R.id.tv_major_msg);
        tvSubMsg = findViewById(R.id.tv_sub_msg);
        btnYes = findViewById(R.id.btn_yes);
        btnCancel = findViewById(R.id.btn_cancel);
        llGenericBtn = findViewById(R.id.ll_generic_btn);
        btnForce = findViewById(R.id.btn_force);

        btnYes.setTypeface(Typeface.DEFAULT);
        btnYes.setOnClickListener(CommonAlertDialog.this);
        btnCancel.setOnClickListener(CommonAlertDialog.this);
        btnCancel.setTypeface(Typeface.DEFAULT);
        btnForce.setOnClickListener(CommonAlertDialog.this);

        tvMajorMsg.setText(majorMsg != null ? majorMsg : "");
        // init Content
        if (TextUtils.isEmpty(title)) {
            flTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(majorMsg)) {
            tvMajorMsg.setVisibility(View.GONE);
        } else {
            tvMajorMsg.setText(majorMsg);
            tvMajorMsg.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(subMsg)) {
            tvSubMsg.setVisibility(View.GONE);
        } else {
            tvSubMsg.setText(subMsg);
            tvSubMsg.setVisibility(View.VISIBLE);
        }
        // A non-empty force text selects single-button mode. For example, createForce(host, msg,
        // "OK") hides ll_generic_btn, shows btn_force labelled OK, and turns off both back-key and
        // outside-touch cancelling.
        boolean autoCancel = !TextUtils.isEmpty(forceText);
        if (autoCancel) {
            btnForce.setText(forceText);
            llGenericBtn.setVisibility(View.GONE);
            btnForce.setVisibility(View.VISIBLE);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        } else {
            // An empty yesText keeps whatever the button shows now: the layout default or a label
            // set by setYesStyle. A non-empty yesText overwrites that label on every bind.
            btnYes.setText(TextUtils.isEmpty(yesText)
                    ? btnYes.getText()
                    : yesText);
            btnCancel.setText(TextUtils.isEmpty(cancelText)
                    ? btnCancel.getText()
                    : cancelText);
            llGenericBtn.setVisibility(View.VISIBLE);
            btnForce.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Only stores the texts; nothing is shown until the views exist and bindContent applies them.
     */
    private CommonAlertDialog setTexts(String title, String majorMsg, String subMsg, String yesText, String cancelText, String forceText) {
        this.titleText = title;
        this.majorMsgText = majorMsg;
        this.subMsgText = subMsg;
        this.yesText = yesText;
        this.cancelText = cancelText;
        this.forceText = forceText;
        return this;
    }

    /**
     * 统一处理样式
     */
    private void applyTextStyle(TextView button, String text, int color, float size) {
        // Each argument has a skip value: empty text, color -1 and size 0 or less leave that
        // attribute unchanged. For example, (null, -1, 16f) sets only a 16dp text size.
        if (button == null) return;

        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
        }

        if (color != -1) {
            button.setTextColor(color);
        }

        if (size > 0) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);

        }
    }

    @Override
    public void onDismiss2() {
        // The listener is notified after the base dismiss handling and then released, so a later
        // dismiss callback does not reach it.
        super.onDismiss2();
        if (actionListener != null) {
            actionListener.onDismiss(this);
        }
        actionListener = null;
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Binding again at show time reapplies the stored texts and, in force mode, the
        // non-cancelable flags.
        bindContent(titleText, majorMsgText, subMsgText, yesText, cancelText, forceText);
    }

    @Override
    protected void onViewCreated(@NonNull View root) {
        super.onViewCreated(root);
        bindContent(titleText, majorMsgText, subMsgText, yesText, cancelText, forceText);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.app_dialog_alert;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. With no listener, each of the three buttons only dismisses the
        // dialog, and any other clicked view dismisses it even when a listener is set.
        if (R.id.btn_yes == v.getId()) {
            if (actionListener != null) {
                if (!swapButtons) {
                    // normal yes
                    actionListener.onCancel(this);
                } else {
                    // swapped cancel
                    actionListener.onShow(this);
                }
            } else {
                dismissSafely();
            }
        } else if (R.id.btn_cancel == v.getId()) {
            if (actionListener != null) {
                if (!swapButtons) {
                    // normal cancel
                    actionListener.onShow(this);
                } else {
                    // swapped yes
                    actionListener.onCancel(this);
                }
            } else {
                dismissSafely();
            }
        } else if (R.id.btn_force == v.getId()) {
            // The force button has a single callback and ignores swapButtons.
            if (actionListener != null) {
                actionListener.onCancel(this);
            } else {
                dismissSafely();
            }
        } else {
            dismissSafely();
        }
    }

    /**
     * 设置取消按钮的文字，颜色，大小
     */
    public CommonAlertDialog setCancelStyle(String text, int color, float size) {
        // Has no effect until the views are bound, because btnCancel is null before then. A later
        // bind also replaces a styled label if a cancel text was given at creation.
        applyTextStyle(btnCancel, text, color, size);
        return this;
    }

    /**
     * 设置确定按钮的文字，颜色，大小
     */
    public CommonAlertDialog setYesStyle(String text, int color, float size) {
        applyTextStyle(btnYes, text, color, size);
        return this;
    }

    /**
     * 配置Dialog
     */
    public CommonAlertDialog configureDialog(boolean dim, boolean outsideCancel, boolean cancel, boolean full) {
        // Forwards the first three flags to configure, with -1 for its last two arguments.
        configure(dim, outsideCancel, cancel, -1.0f, -1);
        return this;
    }

    /**
     * 设置点击回调
     */
    public CommonAlertDialog setActionListener(AlertActionListener actionListener) {
        // Replaces any earlier listener; passing null makes every button fall back to dismissing
        // the dialog.
        this.actionListener = actionListener;
        return this;
    }
}
