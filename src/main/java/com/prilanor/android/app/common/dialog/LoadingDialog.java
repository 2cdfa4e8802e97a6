/*
 * A small centered loading dialog with an optional hint line, shown in immersive mode. On
 * dismissal it notifies listener3, hides the hint and drops the listener, so each showing starts
 * without leftover text or callback.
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
import com.prilanor.android.view.common.ViewKits;

public final class LoadingDialog extends DialogBase {
    private TextView hintView;
    private AlertActionListener listener3;

    private LoadingDialog(@NonNull ViewComponent host) {
        super(host);
        // Width is 90dp in pixels; the height of -2 equals Android's WRAP_CONTENT value.
        setSize(ViewKits.dipToPx(getActivity(), 90), -2);
        setGravity(Gravity.CENTER);
        configure(true, false, false,0.5f, R.style.FadeAnim);
        setImmersive(true);
    }

    /**
     * Empty text hides the hint view; any other text makes the view visible and sets the text.
     */
    private void showHint(String text) {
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
        if (listener3 != null)
            listener3.onDismiss(this);
        setHint("");
        // Cleared after the call so that a later dismissal does not notify the same listener
        // again.
        listener3 = null;
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        hintView = findViewById(R.id.ui_tv_loading_hint);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.app_dialog_loading;
    }

    public LoadingDialog setHint(@NonNull String text) {
        postUI(() -> showHint(text));
        return this;
    }
}
