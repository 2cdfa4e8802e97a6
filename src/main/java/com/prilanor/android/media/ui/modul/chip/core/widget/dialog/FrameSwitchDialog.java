/*
 * A bottom dialog with two seek bars, one for radius and one for frame, that copies each bar's
 * progress into its label and reports every change to the OnFrameSwitchListener passed in.
 * Starting a drag on either bar turns its label white, turns the other label grey and posts an
 * event through the host activity's MediaContract callback. The reset button moves the bars back
 * to 0 and 15 and posts its own event. The bars and labels are injected by
 * FrameSwitchDialog_ViewBinding, so they can be used only from onViewCreated onward.
 */
package com.prilanor.android.media.ui.modul.chip.core.widget.dialog;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.basic.BaseMediaDialog;
import com.prilanor.android.media.ui.common.dispatch.MediaContract;
import com.selnelio.tools.ScreenUtils;

import selnelio.medialib.R;
import selnelio.medialib.R2;

public class FrameSwitchDialog extends BaseMediaDialog {
    @BindView(R2.id.seekbar_radius)
    SeekBar radiusSeekBar;
    @BindView(R2.id.seekbar_frame)
    SeekBar frameSeekBar;
    @BindView(R2.id.tv_radius_progress)
    TextView radiusProgressTv;
    @BindView(R2.id.tv_frame_progress)
    TextView frameProgressTv;
    private FrameProgressListener frameProgressListener = new FrameProgressListener();
    private RadiusProgressListener radiusProgressListener = new RadiusProgressListener();
    /**
     * May be null: both progress callbacks check it before calling.
     */
    private OnFrameSwitchListener frameSwitchListener;

    public FrameSwitchDialog(@NonNull ViewComponent component, OnFrameSwitchListener listener) {
        super(component);
        this.frameSwitchListener = listener;
        setGravity(Gravity.BOTTOM);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(getActivity(), 152.0F));
        configure(true, true, true, 0.0F, R.style.PopAnim);

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.media_dialog_chip_frame_switch_layout;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // This runs before the listeners are attached below, so the starting value of 15 only sets
        // the bar and its white label and is not reported to frameSwitchListener.
        frameSeekBar.setProgress(15);
        frameProgressTv.setText(String.valueOf(15));
        setTextColorRes(frameProgressTv, R.color.white);
        radiusSeekBar.setOnSeekBarChangeListener(radiusProgressListener);
        frameSeekBar.setOnSeekBarChangeListener(frameProgressListener);
    }

    @OnClick(R2.id.iv_close)
    public void onClose() {
        dismissSafely();
    }

    /**
     * setProgress fires onProgressChanged only when the value actually changes, so the labels
     * update and frameSwitchListener receives 0 and 15 only for a bar that was moved away from
     * those values. The cast needs the host activity to implement MediaContract, or it throws
     * ClassCastException.
     */
    @OnClick(R2.id.sll_frame_reset)
    public void onRestting() {
        radiusSeekBar.setProgress(0);
        frameSeekBar.setProgress(15);
        ((MediaContract) getActivity()).getCallback2().postEvent(16, null, "frame_reset");
    }

    /**
     * fromUser is ignored, so programmatic changes such as a reset reach the label and the
     * listener just like drags do.
     */
    private final class RadiusProgressListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            radiusProgressTv.setText(progress + "");
            if (frameSwitchListener != null)
                frameSwitchListener.onRadiusChanged(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Makes the radius bar the active one. FrameProgressListener does the mirror image, so
            // at most one label is white after a drag starts.
            setTextColorRes(frameProgressTv, R.color.gray_5b5f);
            setTextColorRes(radiusProgressTv, R.color.white);
            ((MediaContract) getActivity()).getCallback2().postEvent(16, null, "frame_round");
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Same pattern as RadiusProgressListener, but for the frame bar, its label and onFrameChanged.
     */
    private final class FrameProgressListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            frameProgressTv.setText(progress + "");
            if (frameSwitchListener != null)
                frameSwitchListener.onFrameChanged(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            setTextColorRes(radiusProgressTv, R.color.gray_5b5f);
            setTextColorRes(frameProgressTv, R.color.white);
            ((MediaContract) getActivity()).getCallback2().postEvent(16, null, "frame_margin");
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * setTextColor takes a color value, not a resource id, so the id is first resolved through the
     * activity's resources.
     */
    private void setTextColorRes(TextView textView, @ColorRes int res) {
        textView.setTextColor(getActivity().getResources().getColor(res));
    }

    /**
     * Both methods receive the raw seek bar progress, for example 0 for radius and 15 for frame
     * after a reset that moved both bars.
     */
    public interface OnFrameSwitchListener {
        void onRadiusChanged(int progress);

        void onFrameChanged(int progress);
    }
}
