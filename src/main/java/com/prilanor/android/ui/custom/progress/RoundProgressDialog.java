/*
 * A centered dialog, sized to its content, that shows a ProgressView in ring mode. onViewCreated
 * looks up the view in the ui_dialog_progress layout and switches it to ring mode; progressView
 * stays null until onViewCreated has run.
 */
package com.prilanor.android.ui.custom.progress;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.ui.R;

public final class RoundProgressDialog extends DialogBase {
    private ProgressView progressView;
    public RoundProgressDialog(@NonNull ViewComponent component) {
        super(component);
        setGravity(Gravity.CENTER);
        setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        configure(true, false, false, 0.5f, R.style.FadeAnim);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ui_dialog_progress;
    }

    @Override
    protected void onViewCreated(View decorView) {
        super.onViewCreated(decorView);
        progressView = (ProgressView) findViewById(R.id.progress_view);
        // Ring mode also requests a new layout, so the view measures itself as a square.
        progressView.setCircled(true);
    }

    @Override protected void onDismiss2() {
        super.onDismiss2();
    }
}
