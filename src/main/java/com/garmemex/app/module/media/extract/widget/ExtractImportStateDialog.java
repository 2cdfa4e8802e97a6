/*
 * Shows a small centred dialog with an icon and a text for import success or failure. The outcome
 * is fixed at creation through create(), since the constructor is private. onViewCreated then
 * binds the two views and applies the matching look. showSuccess and showFail can also be called
 * later to switch the look. setListener registers a callback that onDismiss2 fires on dismissal.
 */
package com.garmemex.app.module.media.extract.widget;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;

public class ExtractImportStateDialog extends DialogBase
{
    private TextView hintView;
    private ImageView loadView;
    private AlertActionListener listener;

    private boolean success;

    private ExtractImportStateDialog(@NonNull ViewComponent component,boolean success)
    {
        super(component);
        this.success  = success;
        setSize(ScreenUtils.dpToPx(getActivity(), 110.0F), ScreenUtils.dpToPx(getActivity(), 110.0F));
        setGravity(Gravity.CENTER);
        configure(true, false, false, 0.6f, R.style.FadeAnim);
        setImmersive(true);
    }

    public static ExtractImportStateDialog create(@NonNull ViewComponent component,boolean success){
        return new ExtractImportStateDialog(component,success);
    }

    @Override
    protected void onDismiss2()
    {
        super.onDismiss2();
        if(listener != null) {
            listener.onDismiss(this);
        }
        // Cleared so that a later dismiss does not notify again unless setListener is called anew.
        listener = null;
    }

    @Override
    protected void onViewCreated(View view)
    {
        super.onViewCreated(view);
        hintView = findViewById(R.id.tvHint);
        loadView = findViewById(R.id.ivLoad);
        // For example, create(component, false) leads here to showFail, which sets the fail string
        // and icon.
        if (success){
            showSuccess();
        }else {
            showFail();
        }
    }

    /**
     * Dereferences hintView and loadView, so it only works after onViewCreated has assigned them.
     * Returns this for chaining.
     */
    public ExtractImportStateDialog showSuccess()
    {
        hintView.setText(getComponent().getAppString(R.string.extract_import_success));
        loadView.setImageResource(R.drawable.ic_impot_success);
        return this;
    }
    public ExtractImportStateDialog showFail()
    {
        hintView.setText(getComponent().getAppString(R.string.extract_import_fail));
        loadView.setImageResource(R.drawable.ic_impot_fail);
        return this;
    }
    public ExtractImportStateDialog setListener(AlertActionListener listener)
    {
        this.listener = listener;
        return this;
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.dialog_music_import_state;
    }
}
