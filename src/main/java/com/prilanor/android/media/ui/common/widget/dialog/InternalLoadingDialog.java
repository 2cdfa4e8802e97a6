/*
 * A centered, wrap-content loading dialog with an optional hint line, obtained through create()
 * and given the fade style at construction. Hint changes and re-layout requests are handed to
 * postUI instead of touching views directly. On dismissal it clears the hint and notifies, then
 * drops, the listener, so a reused instance reopens with the hint hidden.
 */
package com.prilanor.android.media.ui.common.widget.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;

import selnelio.medialib.R;

public final class InternalLoadingDialog extends DialogBase {
    private TextView hintView;
    private AlertActionListener actionListener;

    private InternalLoadingDialog(ViewComponent hostViewComponent) {
        super(hostViewComponent);
        setGravity(Gravity.CENTER);
        setSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        configure(true, false, false, 0.5F, R.style.FadeAnim);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one hides the hint as GONE and it
     * takes no space; any other text makes it visible.
     */
    private void showHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(hint);
        } else {
            hintView.setVisibility(View.GONE);
        }
    }

    public static InternalLoadingDialog create(ViewComponent hostComponent) {
        return new InternalLoadingDialog(hostComponent);
    }

    /**
     * Re-applies the same configure arguments the constructor uses, then shows the dialog again.
     */
    private void resetStyle() {
        configure(true, false, false, 0.5F, R.style.FadeAnim);
        performShow();
    }

    @Override
    protected void onDismiss2() {
        super.onDismiss2();
        // An empty hint takes the GONE branch of showHint, so stale text never carries over to the
        // next show.
        setHint("");
        if (actionListener != null) actionListener.onDismiss(this);
        // Cleared after the call so one listener fires at most once.
        this.actionListener = null;
    }

    @Override
    protected void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        hintView = (TextView) findViewById(R.id.media_tv_loading_hint);
        // Stays hidden until a non-empty hint arrives; the null check covers a layout without this
        // id.
        if (hintView != null) hintView.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.media_dialog_loading;
    }

    /**
     * Takes effect only when postUI runs showHint, which uses hintView without a null check, so
     * onViewCreated must have run by then.
     */
    public synchronized void setHint(@NonNull String hint) {
        postUI(() -> showHint(hint));
    }

    public synchronized void resetLayout() {
        postUI(this::resetStyle);
    }
}
