/*
 * A deprecated, centered progress dialog with a circular progress view and an optional hint,
 * obtained through create(). Views are bound in onSetupView, and setHint, setHintRes and
 * setProgress use them directly, so they need onSetupView to have run first. A tap anywhere on the
 * content is forwarded to clickListener when it is non-null. performShow ignores show requests
 * while the dialog is visible, and restore reconfigures and shows it. Dismissal clears the hint,
 * resets progress to zero and calls, then drops, the action listener.
 */
package com.prilanor.android.media.ui.common.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalDialogBase;
import com.prilanor.android.progressive.progress.ProgressView;

import selnelio.medialib.R;

/**
 * Description: 进度loading
 */
@Deprecated
public final class InternalProgressDialog extends LocalDialogBase {
    private ProgressView progressView;
    private TextView hintView;

    private InternalProgressDialog(ViewComponent hostComponent) {
        super(hostComponent);
        setGravity(Gravity.CENTER);
        setSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        configure(true, false, false, 0.5F, R.style.FadeAnim);
    }

    public static InternalProgressDialog create(ViewComponent hostComponent) {
        return new InternalProgressDialog(hostComponent);
    }

    @Override
    protected void onDismiss2() {
        super.onDismiss2();
        setHint("");
        // Resets the ring so the next show starts from zero instead of the last value reached.
        progressView.forceProgress(0.0F);
        if (actionListener != null) actionListener.onShow(this);
        // Dropped after one call, so each listener is notified for a single dismissal.
        this.actionListener = null;
    }

    private AlertActionListener actionListener;

    @Override
    protected void onSetupView(@NonNull View contentView, @Nullable Bundle state) {
        super.onSetupView(contentView, state);
        progressView = (ProgressView) findViewById(R.id.media_progress_view);
        hintView = (TextView) findViewById(R.id.media_tv_progress_hint);

        // Only the fourth colour slot is set, to the host component's app main colour; the other
        // four are 0.
        progressView.setCircled(true);
        progressView.setColor(0, 0,
                0, component.getAppColor(R.color.app_main_color), 0);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });
    }

    @Override
    public void performShow() {
        // Shows only while hidden, so a second call during display changes nothing.
        if (!isShowing()) {
            super.performShow();
        }
        // 这里屏蔽外部的展示
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.media_dialog_progress;
    }

    public synchronized void setHintRes(@StringRes int hintRes) {
        // Resolves the string through the host activity, so an activity must be attached, then
        // applies it through setHint.
        setHint(getActivity().getString(hintRes));
    }

    public synchronized void setHint(@NonNull String hint) {
        // Null or empty text hides the hint as GONE; anything else is shown.
        if (!TextUtils.isEmpty(hint)) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(hint);
        } else {
            hintView.setVisibility(View.GONE);
        }
    }

    public synchronized void setProgress(float progress) {
        progressView.setProgress(progress);
    }

    public synchronized void restore() {
        // Passes -1 where the constructor passes 0.5F and the fade style; performShow then does
        // nothing if the dialog is already visible.
        configure(true, false, false, -1, -1);
        performShow();
    }

    private OnClickListener clickListener;

    /**
     * Callback for taps on the dialog content, read through clickListener.
     */
    public interface OnClickListener {
        void onClick();
    }

}
