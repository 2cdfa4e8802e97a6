/*
 * Modal loading dialog obtained through create(). It centres itself, fades, runs immersive and
 * cannot be cancelled, not even by an outside touch. Views are bound in onViewCreated, and
 * setLoading and setHintText hand their view changes to postOrEnqueue rather than touching views
 * directly. The Lottie icon plays when shown and is cancelled on dismiss, where the hint and
 * cancel row are also reset and the listener dropped.
 */
package com.prilanor.android.module.common.base;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.glide.lottie.LocalLottieAnimationView;
import com.prilanor.android.module.common.R;
import com.prilanor.android.module.common.widget.dialog.CommonDialog;
import com.prilanor.android.view.common.ViewKits;

public final class LocalLoadingDialog extends CommonDialog<LocalLoadingDialog> {
    
    private TextView hintView;
    private TextView cancelView;
    private View dividerView;
    private LocalLottieAnimationView loadingIcon;
    private AlertActionListener actionListener;

    private LocalLoadingDialog(@NonNull ViewComponent viewComponent) {
        super(viewComponent);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);
        setAnimation(R.style.FadeAnim);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setImmersive(true);
    }
    
    public static LocalLoadingDialog create(@NonNull ViewComponent viewComponent) {
        return new LocalLoadingDialog(viewComponent);
    }
    
    /**
     * Tells the listener's onCancel first, then dismisses. With no listener set, a tap only
     * dismisses.
     */
    private void onCancelClick(View view) {
        if (actionListener != null) {
            actionListener.onCancel(this);
        }
        dismissSafely();
    }
    
    /**
     * Loading mode shows the cancel text and divider and pushes the icon down by 11 dp converted
     * to pixels. Otherwise both views are GONE and the top margin is 0.
     */
    private void applyLoadingMode(boolean loading) {
        ViewKits.setTopMargin(loadingIcon, loading ? ViewKits.dipToPx(getActivity(), 11.0F) : 0);
        cancelView.setVisibility(loading ? View.VISIBLE : View.GONE);
        dividerView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
    
    /**
     * A null or empty hint hides the hint view instead of showing blank text.
     */
    private void applyHintText(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(hint);
        } else {
            hintView.setVisibility(View.GONE);
        }
    }
    
    /**
     * The listener's onDismiss runs before the field is cleared. The loadingIcon null checks cover
     * a dismiss before views were bound, and the reset leaves the next showing with no hint and no
     * cancel row.
     */
    @Override
    protected void onDismiss2() {
        super.onDismiss2();
        if (null != actionListener) actionListener.onDismiss(this);
        if (null!=loadingIcon) loadingIcon.cancelAnimation();
        setHintText("");
        setLoading(false);
        actionListener = null;
    }
    
    @Override
    protected void onShow() {
        super.onShow();
        if (null!=loadingIcon) loadingIcon.playAnimation();
    }
    
    /**
     * The cancel click handler is attached here, so cancel taps only work once the content view
     * has been created.
     */
    @Override
    protected void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        hintView = findViewById(R.id.ui_tv_loading_hint);
        cancelView = findViewById(R.id.ui_tv_loading_cancel);
        dividerView = findViewById(R.id.view_line);
        loadingIcon = findViewById(R.id.iv_loading_icon);
        cancelView.setOnClickListener(this::onCancelClick);
    }
    
    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_common_loading;
    }
    
    /**
     * Returns this so setup can chain, for example create(vc).setLoading(true).setHintText(text).
     */
    public LocalLoadingDialog setLoading(boolean loading) {
        postOrEnqueue(() -> applyLoadingMode(loading));
        return this;
    }
    
    public LocalLoadingDialog setHintText(@NonNull String hintText) {
        postOrEnqueue(() -> applyHintText(hintText));
        return this;
    }
    
    /**
     * Null removes the listener. Because onDismiss2 clears it after every dismiss, it has to be
     * set again before each showing.
     */
    @NonNull
    public LocalLoadingDialog setActionListener(@Nullable AlertActionListener listener) {
        actionListener = listener;
        return this;
    }
}
