/*
 * Shows a centered modal progress indicator with an optional hint line and a cancel button. The
 * progress, hint and cancel views are looked up in onViewCreated, and a tap on cancel calls
 * cancel(). When the dialog is dismissed, the hint is hidden and progress is forced back to 0, so
 * the same instance starts clean the next time it is shown.
 */
package com.prilanor.android.app.common.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilanor.android.app.common.R;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.progressive.progress.ProgressView;
import com.prilanor.android.view.common.ViewKits;

public class DefaultProgressDialog extends DialogBase {
    private ProgressView progressView;
    private TextView cancelView, hintView;

    private DefaultProgressDialog(@NonNull ViewComponent host) {
        super(host);

        setGravity(Gravity.CENTER);
        // Width is 120dp converted to pixels for the activity; the height of -2 equals Android's
        // WRAP_CONTENT constant.
        setSize(ViewKits.dipToPx(getActivity(), 120), -2);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setDimAmount(0.5f);
        setAnimation(R.style.FadeAnim);
    }

    private void onCancelClicked(View view) {
        cancel();
    }

    private void showHint(String text) {
        // An empty string hides the hint view entirely instead of leaving a blank line.
        if (!TextUtils.isEmpty(text)) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(text);
        } else {
            hintView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDismiss2() {
        super.onDismiss2();
        setHint("");
        progressView.forceProgress(0);
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        progressView = findViewById(R.id.app_progress_view);
        hintView = findViewById(R.id.app_tv_progress_hint);
        cancelView = findViewById(R.id.app_tv_cancel);

        progressView.setCircled(true);
        progressView.setColor(0,0,0,0xfff44a4d,0);
        cancelView.setOnClickListener(this::onCancelClicked);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.app_dialog_default_progress;
    }

    public DefaultProgressDialog setHint(@NonNull String text) {
        // The view change goes through postUI instead of running here, and the dialog is returned
        // for chaining.
        postUI(() -> showHint(text));
        return this;
    }
}
