/*
 * A centered, wrap-content dialog that shows a circular progress view and an optional hint line.
 * Layout views are bound in onViewCreated, and setHint and setProgress hand their work to postUI
 * instead of touching the views directly; both return the dialog so calls can be chained.
 * Dismissal clears the hint, zeroes the progress and, if a cancel listener is present, notifies it
 * once and then drops it.
 */
package com.prilanor.android.ui.custom.dialog;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.ui.R;
import com.prilanor.android.ui.custom.progress.ProgressView;

public final class DefaultProgressDialog extends DialogBase {
    private TextView hintView;
    /**
     * Package-private rather than private so ForceProgressTask in this package can reach the view
     * directly.
     */
    ProgressView progressView;
    private ProgressCancelListener cancelListener;

    private DefaultProgressDialog(@NonNull ViewComponent component) {
        super(component);
        setGravity(Gravity.CENTER);
        setSize(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        configure(true, false, false, 0.5f, R.style.FadeAnim);
    }

    /**
     * The constructor is private, so this factory is the only way to obtain an instance.
     */
    public static DefaultProgressDialog create(@NonNull ViewComponent component) {
        return new DefaultProgressDialog(component);
    }

    @Override
    protected void onDismiss2() {
        super.onDismiss2();
        // Resetting on dismiss means the next showing starts with no hint and zero progress.
        this.setHint("");
        this.progressView.forceProgress(0);
        if(null != this.cancelListener) {
            this.cancelListener.onCancel(this);
        }

        // Cleared after the call so a later dismissal does not notify the same listener again.
        this.cancelListener = null;
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        this.progressView = findViewById(R.id.ui_progress_view);
        this.hintView = findViewById(R.id.ui_tv_progress_hint);
        this.progressView.setCircled(true);
        this.progressView.setColor(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, 0xFFF44A4D, Color.TRANSPARENT);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ui_dialog_default_progress;
    }

    public DefaultProgressDialog setHint(@NonNull final String hint) {
        this.postUI(new Runnable() {
            public void run() {
                // TextUtils.isEmpty is true for both null and "", so either collapses the hint
                // with GONE and frees its space; the dismissal path relies on this.
                if(!TextUtils.isEmpty(hint)) {
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setText(hint);
                } else {
                    hintView.setVisibility(View.GONE);
                }

            }
        });
        return this;
    }

    public DefaultProgressDialog setProgress(final float progress) {
        this.postUI(new Runnable() {
            public void run() {
                progressView.setProgress(progress);
            }
        });
        return this;
    }
}
