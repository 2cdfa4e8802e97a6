/*
 * Offers three web page actions in a dimmed dialog: reload and share are forwarded to the caller's
 * callback, and cancel only closes the dialog.
 */
package com.garmemex.app.module.webview.widget;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalDialogBase;
import com.garmemex.app.R;

public class DialogWebOptions extends LocalDialogBase {

    /**
     * Implemented by the opener to carry out the actions this dialog only selects.
     */
    public interface OptionCallback {

        void onReload();

        void onShare();
    }

    private OptionCallback callback;
    private final @NonNull ViewComponent viewComponent;

    public DialogWebOptions(@NonNull ViewComponent component,
                            @NonNull OptionCallback callback) {
        super(component);
        this.viewComponent = component;
        this.callback = callback;
        setDimAmount(0.7f);
    }

    @OnClick(R.id.douapi_tv_option_reload)
    public void reload() {
        // The dialog is dismissed before the callback runs; share() keeps the same order.
        dismissSafely();
        callback.onReload();
    }

    @OnClick(R.id.selnelio_tv_option_share)
    public void share() {
        dismissSafely();
        callback.onShare();
    }

    @OnClick(R.id.douapi_tv_option_cancel)
    public void canceled() {
        dismissSafely();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_web_options_layout;
    }
}
