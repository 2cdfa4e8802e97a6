/*
 * Shows a bottom sheet with three seek bars for output size, video bitrate and audio volume, and
 * reports the choices to a Callback. A size change reaches the callback on every progress change.
 * Bitrate and volume are held as bar progress offset by 10 and 16, and are scaled by 1024 only
 * when the start button is tapped. applyLimits, restoreProgress and setSizeProgress dereference
 * the bound seek bars, so the views must be bound before they are called.
 */
package com.prilanor.android.media.ui.modul.compress.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;

import selnelio.medialib.R;
import selnelio.medialib.R2;

public class MediaAdvanceAdjustDialog extends DialogBase implements SeekBar.OnSeekBarChangeListener {

    Callback callback;

    @BindView(R2.id.media_sb_compress_size) SeekBar sbSize;
    @BindView(R2.id.media_sb_compress_bitrate) SeekBar sbVideo;
    @BindView(R2.id.media_sb_compress_volume) SeekBar sbVolume;

    @BindView(R2.id.media_tv_origin_size) TextView tvOriginSize;
    @BindView(R2.id.media_tv_size) TextView tvSize;

    @BindView(R2.id.media_tv_bitrate) TextView tvBitrate;
    @BindView(R2.id.media_tv_volume) TextView tvVolume;

    public MediaAdvanceAdjustDialog(ViewComponent component, @NonNull Callback callback) {
        super(component);
        this.callback = callback;
        // Anchors the dialog at the bottom, full width and wrap-content height; configure's
        // arguments are passed to DialogBase as they stand.
        setGravity(Gravity.BOTTOM);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        configure(true, true, true, 0f, R.style.PopAnim);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.media_dialog_compress_adjust;
    }

    @Override
    protected void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        sbSize.setOnSeekBarChangeListener(this);
        sbVideo.setOnSeekBarChangeListener(this);
        sbVolume.setOnSeekBarChangeListener(this);

        // The listeners are attached first, so each of these calls that changes a bar's value
        // fires onProgressChanged and fills its label: 500 shows bitrate 510, and 32 shows volume
        // 48.
        sbSize.setProgress(0);
        sbVideo.setProgress(500);
        sbVolume.setProgress(32);
    }

    public void applyLimits(int limitVideo, int limitSize, int limitVolume) {
        // Integer division by 1024, then minus the bar's offset (10 for bitrate, 16 for volume).
        // For example, 2048000 gives bitrate max 1990, which
        // performComoressClick turns back into (1990 + 10) * 1024 = 2048000.
        sbVideo.setMax(limitVideo / 1024 - 10);
        // Volume uses the same scheme with offset 16: a limit of 131072 gives max 112, which is
        // shown as 128 and reported as 131072.
        sbVolume.setMax(limitVolume / 1024 - 16);

        // Moving both bars to their maxima fires onProgressChanged, so the labels show the limits.
        sbVideo.setProgress(sbVideo.getMax());
        sbVolume.setProgress(sbVolume.getMax());
        // If the bar was not already at 1, this also calls callback.onSizeSelected(1) through
        // onProgressChanged.
        sbSize.setProgress(1);
    }

    /**
     * Reverses the scaling in performComoressClick: a stored bitrate of 1024000 becomes progress
     * 990. SeekBar clamps any value above its current max.
     */
    public void restoreProgress(int progressVideo, int progressSize, int progressVolume) {
        sbVideo.setProgress(progressVideo / 1024 - 10);
        sbVolume.setProgress(progressVolume / 1024 - 16);
    }

    /**
     * When the value changes, this also notifies callback.onSizeSelected through
     * onProgressChanged.
     */
    public void setSizeProgress(int progress) {
        sbSize.setProgress(progress);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // All three bars share this listener, so the bar is told apart by reference.
        if (sbSize == seekBar) {
            String text = "";
            // Indices 0 to 3 map to fixed labels; any other progress leaves the label empty but is
            // still passed to onSizeSelected.
            switch (progress) {
                case 0:
                    text = getActivity().getString(R.string.media_compress_adjust_origin_size);
                    break;
                case 1:
                    text = "320x240";
                    break;
                case 2:
                    text = getActivity().getString(R.string.media_compress_adjust_320x240_fit);
                    break;
                case 3:
                    text = "480x480";
                    break;

            }
            tvSize.setText(text);
            // fromUser is not checked, so programmatic setProgress calls notify the callback too.
            callback.onSizeSelected(progress);
        } else if (sbVideo == seekBar) {
            // Shows progress plus 10, the value in units of 1024 that performComoressClick
            // reports.
            tvBitrate.setText("" + (seekBar.getProgress() + 10));
        } else if (sbVolume == seekBar) {
            tvVolume.setText("" + (seekBar.getProgress() + 16));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @OnClick({R2.id.media_iv_top_bar})
    public void performCloseClick() {
        dismissSafely();

    }

    @OnClick({R2.id.media_tv_start_compress})
    public void performComoressClick() {
        // Dismisses, then reports: bitrate progress 990 and volume progress 112 give
        // onCompressRequested(1024000, 131072).
        dismissSafely();
        callback.onCompressRequested((sbVideo.getProgress() + 10) * 1024, (sbVolume.getProgress() + 16) * 1024);
    }

    /**
     * onSizeSelected receives the raw size-bar progress; onCompressRequested receives the scaled
     * bitrate and volume.
     */
    public interface Callback {

        void onSizeSelected(int which);

        void onCompressRequested(int bitRate, int volume);

    }
}
