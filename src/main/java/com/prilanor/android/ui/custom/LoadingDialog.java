/*
 * Modal loading indicator: a centered, wrap-content dialog with a spinning frame animation and an
 * optional hint line. Instances come only from create. The constructor inflates the layout and
 * sets window defaults, and the onContentReady hook caches the hint view and the animation. Both
 * show methods clear the hint, apply window options, show the window and start the animation on
 * the UI thread. Cancelling stops the animation, and dismissal clears the hint and drops the
 * listener.
 */
package com.prilanor.android.ui.custom;

import android.graphics.drawable.AnimationDrawable;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilanor.android.basic.base.DialogBase;
import com.prilanor.android.basic.base.ViewComponent;
import com.prilanor.android.ui.custom.dialog.AlertActionListener;
import com.selnelio.basic.R;

public final class LoadingDialog extends DialogBase {
    private TextView hintView;
    private ImageView loadingView;
    private AlertActionListener listener;
    private AnimationDrawable animation;

    /**
     * Only an ImageView whose drawable is an AnimationDrawable yields an animation; otherwise the
     * start and stop helpers do nothing. The hint starts hidden.
     */
    @Override
    protected void onContentReady(View contentView) {
        super.onContentReady(contentView);
        hintView = (TextView) findView(R.id.ui_tv_loading_hint);
        loadingView = (ImageView) findView(R.id.ui_loading_view);
        if (loadingView != null) {
            if (loadingView.getDrawable() instanceof AnimationDrawable) {
                animation = (AnimationDrawable) loadingView.getDrawable();
            }
        }
        if (hintView != null) hintView.setVisibility(View.GONE);
    }

    private LoadingDialog(@NonNull ViewComponent component) {
        super(component);
        inflateLayoutDefault(R.layout.ui_dialog_loading);
        setGravity(Gravity.CENTER);
        setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setWindowOptions(true, false, false, 0.4f, R.style.FadeAnim);
    }

    /**
     * The isRunning checks mean repeated show calls leave an animation that is already running
     * alone.
     */
    private void startAnimation() {
        if (animation != null && !animation.isRunning()) animation.start();
    }

    private void stopAnimation() {
        if (animation != null && animation.isRunning()) animation.stop();
    }

    public void showLoading() {
        runOnUiThread(() -> {
            setHint("");
            setWindowOptions(true, true, false, 0.5f, R.style.FadeAnim);
            show();
            startAnimation();
        });
    }

    /**
     * Same steps as showLoading; only the second window option differs, false here instead of
     * true.
     */
    public void showLoadingNoDim() {
        runOnUiThread(() -> {
            setHint("");
            setWindowOptions(true, false, false, 0.5f, R.style.FadeAnim);
            show();
            startAnimation();
        });
    }

    public void setHintRes(@StringRes int hintRes) {
        // A resource id of 0 becomes an empty hint, which hides the hint line.
        setHint(hintRes == 0 ? "" : getContext().getResources().getString(hintRes));
    }

    public void setHint(@NonNull String hint) {
        runOnUiThread(() -> {
            // Empty text hides the line rather than showing a blank one.
            if (!TextUtils.isEmpty(hint)) {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(hint);
            } else {
                hintView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The listener hears onDismissed once and is then dropped, so it must be set again before the
     * next showing.
     */
    @Override
    protected void notifyDismiss() {
        super.notifyDismiss();
        if (listener != null) listener.onDismissed(this);
        setHint("");
        listener = null;
    }

    public static LoadingDialog create(@NonNull ViewComponent component) {
        return new LoadingDialog(component);
    }

    @Override
    public void onCancelled() {
        // Cancelling maps to onConfirm; an AlertActionListener that does not override onConfirm
        // dismisses the dialog here.
        if (listener != null) listener.onConfirm(this);
        stopAnimation();
    }

    public void setListener(AlertActionListener listener) {
        this.listener = listener;
    }
}
