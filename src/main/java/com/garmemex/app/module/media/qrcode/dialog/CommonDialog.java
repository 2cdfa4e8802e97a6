/*
 * Centered modal dialog with an optional title, subtitle and text field, and either a confirm and
 * cancel pair or a single force button. createCommonDialog builds it and fills it through
 * bindContent, which picks the visible parts from which texts are empty; callers then attach an
 * OnEditTextListener and show it. Button clicks go to the AlertActionListener when one is set,
 * otherwise they dismiss the dialog, and the confirm button also hands the typed text to the edit
 * listener. Tapping outside or pressing back does not close it.
 */
package com.garmemex.app.module.media.qrcode.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class CommonDialog extends DialogBase implements View.OnClickListener {
    /**
     * Width is 75% of the display width, truncated by the cast: 1079 gives 809.25 and so 809;
     * height wraps content.
     */
    public CommonDialog(@NonNull ViewComponent context) {
        super(context);
        setGravity(Gravity.CENTER);
        setDimAmount(0.7f);
        setSize((int) (0.75f * ScreenUtils.getDisplayWidth(getActivity())), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private FrameLayout titleLayout;
    private TextView titleView;
    private TextView subtitleView;
    private EditText inputView;
    private LinearLayout buttonLayout;
    private TextView forceButton;
    private TextView yesButton;
    private TextView cancelButton;

    /**
     * 创建对话框
     */
    public static CommonDialog createCommonDialog(ActivityBase activity, String title, String subTitle, String confirmText, String cancelText, String forceText) {
        // Always passes showInput true, so dialogs built here always show the text field; an empty
        // forceText selects the two-button layout.
        return new CommonDialog(activity)
                .bindContent(true, title, subTitle, confirmText, cancelText, forceText);
    }

    /**
     * Looks up the views in the layout from getLayoutRes, so those ids must exist there, and
     * registers this dialog as click listener on all three buttons.
     */
    private CommonDialog bindContent(boolean showInput, String title, String subTitle, String confirmText, String cancelText, String forceText) {
        titleLayout = (FrameLayout) findViewById(R.id.fl_title);
        titleView = (TextView) findViewById(R.id.tv_title);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        inputView = (EditText) findViewById(R.id.et_inputurl);
        yesButton = (TextView) findViewById(R.id.btn_yes);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_generic_btn);
        forceButton = (TextView) findViewById(R.id.btn_force);
        yesButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        forceButton.setOnClickListener(this);

        inputView.setVisibility(showInput ? View.VISIBLE : View.GONE);

        // An empty title hides the whole title container, not only the text.
        if (TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(subTitle)) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setText(subTitle);
            subtitleView.setVisibility(View.VISIBLE);
        }

        // A non-empty forceText replaces the button pair with a single force button. Otherwise an
        // empty confirm or cancel text keeps the label from the layout, e.g. confirmText "" leaves
        // the layout's yes label.
        if (TextUtils.isEmpty(forceText)) {
            yesButton.setText(TextUtils.isEmpty(confirmText) ? yesButton.getText() : confirmText);
            cancelButton.setText(TextUtils.isEmpty(cancelText) ? cancelButton.getText() : cancelText);
            buttonLayout.setVisibility(View.VISIBLE);
            forceButton.setVisibility(View.GONE);
        } else {
            forceButton.setText(forceText);
            buttonLayout.setVisibility(View.GONE);
            forceButton.setVisibility(View.VISIBLE);
        }
        // Afterwards only the buttons can close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        return this;
    }

    /**
     * When set, it receives button clicks in place of dismissal and hears about dismissal.
     */
    private AlertActionListener actionListener;

    /**
     * Notifies the action listener and then drops it, so it hears about at most one dismissal.
     */
    @Override
    public void onDismiss2() {
        super.onDismiss2();
        if (actionListener != null) {
            actionListener.onDismiss(this);
        }
        actionListener = null;
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    private OnEditTextListener editTextListener;

    /**
     * Returns this so it can be chained before performShow, as AlbumOrUrlDialog does.
     */
    public CommonDialog setEditTextListener(OnEditTextListener listener) {
        editTextListener = listener;
        return this;
    }

    /**
     * Without an action listener each button simply dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_force:
                if (actionListener != null) {
                    actionListener.onCancel(this);
                } else dismissSafely();
                break;
            case R.id.btn_yes:
                if (actionListener != null) {
                    actionListener.onCancel(this);
                } else {
                    dismissSafely();
                }
                // Runs after the dismiss call and for any text, including empty; the text is
                // passed as typed, without trimming.
                if (editTextListener != null) {
                    editTextListener.onTextEntered(inputView.getText().toString());
                }
                break;
            case R.id.btn_cancel:
                if (actionListener != null) {
                    actionListener.onShow(this);
                } else dismissSafely();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.media_dialog_common_layout;
    }

    public interface OnEditTextListener {
        void onTextEntered(String url);
    }

    /**
     * Source-only marker with no members; it is not kept in class files and has no effect at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface AlertAction {
    }

}
