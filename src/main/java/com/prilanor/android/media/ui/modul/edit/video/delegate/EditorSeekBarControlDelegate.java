/*
 * Drives the video editor's seek bar and its current/total time label, and opens the volume
 * balance dialog. Player progress through onProgress moves the bar and label unless the user is
 * dragging. User drags through onSeekStateChange set the player's seeking flag, refresh the label
 * and report to EditSeekBarCallback. setMetaData must be called before setView, which formats the
 * total duration once into durationText.
 */
package com.prilanor.android.media.ui.modul.edit.video.delegate;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.core.player.PlayerListener;
import com.prilanor.android.media.ui.modul.edit.video.delegate.base.BaseEditVideoDelegate;
import com.prilanor.android.media.ui.modul.edit.video.player.VideoEditMixingPlayer;
import com.prilanor.android.media.ui.modul.edit.video.utils.MakeTimeUtils;
import com.prilanor.android.media.ui.modul.edit.video.widget.VolumeBalancerDialog;
import com.prilanor.android.media.ui.modul.edit.video.widget.seek.LineSeekBar;
import com.prilanor.android.mediakits.entity.MetaData;

import selnelio.medialib.R;

import inject.LifecycleInjector;

/**
 * 进度条
 */
public class EditorSeekBarControlDelegate extends BaseEditVideoDelegate implements View.OnClickListener, LineSeekBar.ISeekBarListener, PlayerListener {


    /**
     * True while the seek bar reports any state other than 8; while it is true, player progress
     * does not overwrite the bar or label.
     */
    private boolean userSeeking;

    private LineSeekBar seekBar;
    private TextView timeView;
    private EditSeekBarCallback callback;

    private VideoEditMixingPlayer mixingPlayer;
    private VolumeBalancerDialog volumeDialog;

    private MetaData metaData;
    private String durationText;

    public EditorSeekBarControlDelegate(MediaFragment fragment, VideoEditMixingPlayer mixingPlayer, EditSeekBarCallback callback) {
        super(fragment);
        this.mixingPlayer = mixingPlayer;
        this.callback = callback;

    }

    @Override
    public void setView(View view) {
        super.setView(view);
        seekBar = view.findViewById(R.id.line_seekbar);
        timeView = view.findViewById(R.id.tv_duration_info);
        seekBar.setSeekBarListener(this);
        view.findViewById(R.id.rl_music_setting_up).setOnClickListener(this);
        // metaData.durationMs is read here, so metaData must already be set.
        durationText = MakeTimeUtils.INSTANCE.formatTime(metaData.durationMs);
    }

    @Override
    public void onError(int errorCode, String message) {

    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight, int videoRotation) {

    }

    @Override
    public void onLoadingChanged(boolean loading) {

    }

    @Override
    public void onPlayStateChanged(int playState) {

    }

    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    /**
     * Sets the bar's fraction, then an integer 0–100 progress from the bar's stored percent. A
     * value that truncates to 99 is snapped to 100, and the label shows the full duration on both
     * sides. Example: 0.995 gives 99, which becomes 100.
     */
    public void updateProgress(float percent, boolean playing) {
        seekBar.setPercent(percent);
        seekBar.setProgress((int) (seekBar.getPercent() * 100));
        if (seekBar.getProgress() != 99) {
            return;
        }
        seekBar.setProgress(100);
        timeView.setText(String.format("%s/%s", durationText, durationText));
    }

    @Override
    public void onSeekStateChange(int state, float percent) {
        // Seek events are ignored while the delegate is inactive.
        if (!isActive()) return;

        userSeeking = state != 8;
        if (mixingPlayer != null)
            mixingPlayer.setSeeking(userSeeking);

        updateTimeText(state, percent);
    }


    private void updateTimeText(int state, float percent) {
        // Elapsed time is duration times fraction; for example, 60000 ms at 0.25 gives 15000.
        long current = (long) (metaData.durationMs * percent);
        timeView.setText(String.format("%s/%s", MakeTimeUtils.INSTANCE.formatTime(current), durationText));
        callback.onSeekChanged(state, percent);
    }

    public interface EditSeekBarCallback {
        void onSeekChanged(int state, float percent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_music_setting_up) {
            // Any dialog still held is dismissed first, so only the newest one stays referenced.
            if (volumeDialog != null) {
                volumeDialog.dismissSafely();
            }
            volumeDialog = new VolumeBalancerDialog(getTheActivity(), mixingPlayer);
            volumeDialog.performShow();
        }
    }

    @Override
    public void onProgress(int current, int total) {
        if (!userSeeking) {
            timeView.setText(String.format("%s/%s", MakeTimeUtils.INSTANCE.formatTime(current), durationText));
            // The fraction is current over total in float; for example, 30000 of 60000 gives 0.5.
            updateProgress(current * 1.0f / total, false);
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCrate(){
        // Runs on ON_CREATE through the generated lifecycle adapter.
        LifecycleInjector.inject(this);
    }
}
