/*
 * Builds a top-gravity dialog, the full screen width by 48dp high, that shows a message with an
 * optional start icon. The static factories are the only way to construct it, and createWithText
 * supplies no icon. Text and icon are applied in onViewCreated, once the layout's TextView exists.
 * dismissAfterDelay calls the base class's showDelayed with 2000.
 */
package com.prilanor.android.media.ui.common.widget;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.ViewKits;

import selnelio.medialib.R;

public class LocalSnackBarDialog extends DialogBase {

    private @DrawableRes int iconRes;

    private String content;

    TextView contentView2;

    private LocalSnackBarDialog(@NonNull ViewComponent host, @DrawableRes int iconRes, String content) {
        super(host);
        this.iconRes = iconRes;
        this.content = content;
        this.setGravity(Gravity.TOP);
        setSize(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.dpToPx(getActivity(), 48));
        // The arguments go to DialogBase.configure with R.style.TopAnim as the style resource.
        configure(true, false, false, 0.1f, R.style.TopAnim);
    }

    public static LocalSnackBarDialog create(@NonNull ViewComponent host, @DrawableRes int iconRes, String content) {
        return new LocalSnackBarDialog(host, iconRes, content);
    }

    public static LocalSnackBarDialog createWithText(@NonNull ViewComponent host, String content) {
        // Passing 0 as the icon means onViewCreated skips the icon branch, because it requires
        // iconRes > 0.
        return create(host, 0, content);
    }

    @Override
    @SuppressLint("ResourceType")
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        contentView2 = (TextView) findViewById(R.id.tv_dialog_snack_bar_content);
        // A null or empty content leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(content)) {
            contentView2.setText(content);
        }
        if (iconRes > 0) {
            // The icon is placed at the start (left) of the text, with 10dp of padding between
            // them.
            ViewKits.setCompoundDrawablesFromRes(contentView2, iconRes, 0, 0, 0);
            contentView2.setCompoundDrawablePadding(ScreenUtils.dpToPx(getActivity(), 10));
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.common_dialog_snackbar_layout;
    }

    public synchronized void dismissAfterDelay() {
        // This is synchronized on the dialog and only delegates to showDelayed with the value
        // 2000.
        super.showDelayed(2000);
    }
}
