/*
 * Shows a fixed 110 dp square, centred, immersive loading dialog whose image plays a frame
 * animation as soon as its view exists. Construction sets size, gravity and window options.
 * onViewCreated binds the image view and starts the animation. onDismiss2 reports the dismissal to
 * the listener held in dismissListener.
 */
package com.garmemex.app.module.media.extract.widget;

import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.ViewKits;
import com.garmemex.app.R;

@Deprecated
public class ExtractImportLoadDialog extends DialogBase
{
    private ImageView loadView;
    private AlertActionListener dismissListener;

    private ExtractImportLoadDialog(@NonNull ViewComponent component)
    {
        super(component);
        setSize(ScreenUtils.dpToPx(getActivity(), 110.0F), ViewKits.scaleDp(getActivity(), 110.0F));
        setGravity(Gravity.CENTER);
        configure(true, true, false, 0.5f, R.style.FadeAnim);
        setImmersive(true);
    }

    private void startLoadAnimation()
    {
        loadView.setVisibility(View.VISIBLE);
        loadView.setBackgroundResource(R.drawable.anim_music_load_dialog);
        // The background has just been reloaded from the resource, and an AnimationDrawable stays
        // on its first frame until start() is called. The instanceof check alone already rejects
        // null.
        if (loadView.getBackground() != null &&  loadView.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) loadView.getBackground()).start();
        }
    }

    @Override
    protected void onDismiss2()
    {
        super.onDismiss2();
        // The listener is called once and then dropped, so a second dismiss sends no callback.
        if(dismissListener != null) {
            dismissListener.onDismiss(this);
        }
        dismissListener = null;
    }

    @Override
    protected void onViewCreated(View view)
    {
        super.onViewCreated(view);
        TextView hintView = findViewById(R.id.tvHint);
        loadView = findViewById(R.id.ivLoad);
        startLoadAnimation();
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.dialog_music_import_loading;
    }
}
