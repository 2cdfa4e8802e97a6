/*
 * Shows a panel of picture controls for a template (change, rotate, zoom in, zoom out, close) and
 * forwards each tap to the listener given at construction. Each control except close also reports
 * an analytics event through MediaActionContext, whether or not a listener is set.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.widget;

import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.common.constant.IMediaAnalysisEvent;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;

import selnelio.medialib.R;

public class MediaTplV2ControlTipDialog extends DialogBase implements View.OnClickListener, IMediaAnalysisEvent {

    /**
     * May be null, and every action checks it before calling.
     */
    private OnMediaTplV2ControlTipListener listener;

    public MediaTplV2ControlTipDialog(@NonNull ViewComponent component, boolean notSubclass, OnMediaTplV2ControlTipListener listener) {
        super(component);
        this.listener = listener;
        setSize(-1, -2);
        configure(false, false, false, 0.0F, R.style.PopAnim);
    }

    public interface OnMediaTplV2ControlTipListener {

        void onZoomIn();

        void onChangePic();

        void onRotate();

        void onZoomOut();

    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // Every control, including close, sends its clicks to onClick on this dialog.
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.media_tv_control_change_pic_res).setOnClickListener(this);
        findViewById(R.id.media_tv_control_change_pic_rotate).setOnClickListener(this);
        findViewById(R.id.media_tv_control_change_pic_zoom_in).setOnClickListener(this);
        findViewById(R.id.media_tv_control_change_pic_zoom_out).setOnClickListener(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.media_icl_tpl_common_control_pic_tip_layout;
    }

    @Override
    public void onClick(View v) {

        // Changing the picture closes the dialog first and then calls the listener, but only when
        // a listener is set; with none the dialog stays open.
        if (v.getId() == R.id.media_tv_control_change_pic_res) {
            if (listener != null) {
                dismissSafely();
                listener.onChangePic();
            }
            // The event is sent even when no listener handled the tap.
            MediaActionContext.getInstance().getCallback().onEvent(16, null, "picture_operate_change");
        } else if (v.getId() == R.id.media_tv_control_change_pic_rotate) {
            // Rotate and both zoom actions keep the dialog open.
            if (listener != null) {
                listener.onRotate();
            }
            MediaActionContext.getInstance().getCallback().onEvent(16, null, "picture_operate_rotate");
        } else if (v.getId() == R.id.media_tv_control_change_pic_zoom_in) {
            if (listener != null) {
                listener.onZoomIn();
            }
            MediaActionContext.getInstance().getCallback().onEvent(16, null, "picture_operate_zoomin");
        } else if (v.getId() == R.id.media_tv_control_change_pic_zoom_out) {
            if (listener != null) {
                listener.onZoomOut();
            }
            MediaActionContext.getInstance().getCallback().onEvent(16, null, "picture_operate_zoomout");
        } else if (v.getId() == R.id.ivClose) {
            // Closing sends no event.
            dismissSafely();
        }
    }
}
