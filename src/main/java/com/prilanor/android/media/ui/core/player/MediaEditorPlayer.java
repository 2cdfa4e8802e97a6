/*
 * Deprecated editor preview that mixes audio through an OldMixingTrackAudioPlayer, with volume
 * channels 0, 1 and 2 taking video, music and dubbing, and keeps the chosen sources and volumes in
 * the EditorConfig. applyMusic and applyDubbing load or clear a track and tell the listener
 * through onTrackUpdated. prepareExport releases the audio, clears the busy flags and fills in the
 * output path and size. Six busy flags mark tracks in use, and the audio listener starts track 0
 * when auto-start is pending.
 */
package com.prilanor.android.media.ui.core.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.modul.edit.video.config.EditorConfig;
import com.prilanor.android.mediakits.constant.MediaMakerFlag;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.player.exo.ExoListener;
import com.prilanor.android.progressive.seek.Seek;
import com.selnelio.tools.FileUtils;

import selnelio.medialib.effect.edit.seek.SeekHelper;
import selnelio.medialib.effect.music.MusicInfo;
import selnelio.medialib.media.meta.OutputMeta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
public class MediaEditorPlayer implements MediaMakerFlag {
    
    private StateWatchDog watchDog;
    
    private Logcat log = Logcat.forObject(this);
    private EditorConfig config;
    private OldMixingTrackAudioPlayer audioPlayer;
    /**
     * Auto-start request read by AudioListener and cleared once track 0 starts.
     */
    private boolean pendingStart = true;
    private EditorPlayerListener listener;
    /**
     * One busy flag per track index 0 to 5; any other index throws.
     */
    private final boolean[] trackBusy = new boolean[6];
    
    public MediaEditorPlayer(@NonNull Context context,
                             @NonNull EditorConfig config,
                             @NonNull EditorPlayerListener listener) {
        new Handler(Looper.getMainLooper());
        context.getApplicationContext();
        this.config = config;
        audioPlayer = new OldMixingTrackAudioPlayer(context);
        audioPlayer.setListener(new AudioListener());
        this.listener = listener;
        // A fresh output description, whose path and size prepareExport fills in.
        this.config.setOutput(new OutputMeta());
        initTracks();
    }
    
    private boolean isTrackBusy(int track) {
        // True as soon as any of the six flags is set.
        for (boolean busy : trackBusy) {
            if (busy) return true;
        }
        return false;
    }
    
    public void setBackgroundPath(String path) {
    
    }
    
    private void clearTrackFlags() {
        for (int i = 0; i < trackBusy.length; ++i) {
            trackBusy[i] = false;
        }
    }
    
    public void seekToRatio(int flag, float ratio) {
        // A ratio of the clip duration; for example, 0.25 of 8000 ms seeks all tracks to 2000 ms.
        audioPlayer.seekAll((long) (ratio * config.getMetaData().durationMs));
    }
    
    public void setAutoStart(boolean start2) {
        this.pendingStart = start2;
    }
    
    public boolean setVolumes(float video,
                              float music,
                              float dubbing,
                              boolean force) {
        // force saves the volumes in the config even when the player is not active.
        if (force) {
            config.setVolume(video, music, dubbing);
        }
        
        if (isActive()) {
            // A negative value leaves that channel unchanged.
            if (video >= 0)
                audioPlayer.setVolume(0, video);
            if (music >= 0)
                audioPlayer.setVolume(1, music);
            if (dubbing >= 0)
                audioPlayer.setVolume(2, dubbing);
            
            return true;
        }
        return false;
    }
    
    public void releaseTrack(int track) {
        trackBusy[track] = false;
    }
    
    public void applyDubbing(String path) {
        try {
            if (isBusy())
                return;
            log.i("applyDubbing--->" + path);
            // The path is stored even when the file is missing, in which case the dubbing track is
            // cleared below.
            config.setDubbingSource(path);
            if (FileUtils.exists(path)) {
                audioPlayer.setLooping(2, true);
                // Dubbing loops over the whole clip, from 0 to its duration; the result of
                // fillBuffers decides between a plain update and a track refresh.
                boolean invalidate = audioPlayer.addSource(2, path, 0, getMetaData().durationMs, false, getMetaData().durationMs)
                        .fillBuffers(0);
                
                if (!invalidate)
                    listener.onTrackUpdated();
                else
                    refreshTracks();
            } else {
                audioPlayer.releasePlayer(2);
                listener.onTrackUpdated();
                log.i("Clear dubbing");
            }
        } catch (Exception e) {
            // The listener gets onTrackUpdated first, then the error.
            listener.onTrackUpdated();
            listener.onError(-1, e.getLocalizedMessage());
        }
    }
    
    public void applyMusic(MusicInfo entry) {
        try {
            if (isBusy())
                return;
            log.i("applyMusic --- >" + entry);
            config.setMusicSource(entry);
            if (entry != null) {
                if (entry.verify()) {
                    audioPlayer.setLooping(1, true);
                    // Music plays from start to start + length, so start 5000 and length 30000
                    // give 5000 to 35000, looping against the clip duration.
                    boolean invalidate = audioPlayer.addSource(1, entry.getMusicPath(), entry.start, entry.start + entry.length, true, config.getMetaData().durationMs)
                            .fillBuffers(0);
                    if (!invalidate)
                        listener.onTrackUpdated();
                    else
                        refreshTracks();
                } else {
                    // An entry that fails verify leaves the track as it was.
                    listener.onTrackUpdated();
                    log.i("Failed to applyMusic -> " + entry);
                }
            } else {
                this.audioPlayer.releasePlayer(1);
                listener.onTrackUpdated();
                log.i("Clear background music");
            }
            // The saved volumes are applied again after the music track changes.
            setVolumes(config.getVolume()[0], config.getVolume()[1], config.getVolume()[2], true);
            
        } catch (Exception e) {
            listener.onTrackUpdated();
            listener.onError(-1, e.getLocalizedMessage());
        }
    }
    
    public EditorConfig getConfig() {
        return config;
    }
    
    public MetaData getMetaData() {
        return config.getMetaData();
    }
    
    public boolean isSeekable() {
        // False while no watchdog exists.
        return watchDog != null && Seek.isSeekable(watchDog.state);
    }
    
    public boolean isWatching() {
        return isActive() && watchDog.isRunning();
    }
    
    public boolean isTrackAvailable(int track) {
        return isActive() && !isTrackBusy(track);
    }
    
    public void markTrackBusy(int track) {
        // Marking any track other than 4 first runs initTracks.
        if (4 != track)
            initTracks();
        trackBusy[track] = true;
    }
    
    public void setTracksMuted(boolean muted) {
        if (isActive()) {
            audioPlayer.setLooping(0, !muted);
            audioPlayer.setLooping(1, !muted);
            audioPlayer.setLooping(2, !muted);
        }
    }
    
    public boolean prepareExport() {
        if (isBusy())
            return false;
        
        clearTrackFlags();
        audioPlayer.releaseAll();
        // The output file goes in the OUTPUT workspace, named by the current time in ms plus .mp4.
        config.getOutput().path = MediaPrepare.getWorkFile(WorkSpace.OUTPUT, System.currentTimeMillis() + ".mp4");
        
        try {
            MetaData metaData = config.getMetaData();
            if (watchDog != null)
                watchDog.setMetaData(metaData);
    
            // The output size copies the source video's size.
            config.getOutput().width = metaData.width;
            config.getOutput().height = metaData.height;
    
            SeekHelper seekHelper = new SeekHelper(metaData.durationMs,
                    (1000 / metaData.frameRate));
        } catch (Exception exception) {
            // Any failure is reported, and the export is refused.
            listener.onError(-1, exception.getLocalizedMessage());
            return false;
        }
        return true;
    }
    
    private boolean startTrack(int track, boolean forceReset) {
        return false;
    }
    
    public void initTracks() {
    
    }
    
    private boolean isBusy() {
        return false;
    }
    
    public void refreshTracks() {
    
    }
    
    public void stopPlayback() {
    
    }
    
    public void pausePlayback() {
    
    }
    
    public void releaseAll() {
    
    }
    
    public void setSurface(@NonNull Surface surface) {
    
    }
    
    public boolean isActive() {
        return false;
    }
    
    /**
     * Marker with source retention only, so it is not kept in compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface ApiLock {
    }
    
    private class AudioListener extends ExoListener {
        @Override
        public void onSeekStarted() {
            super.onSeekStarted();
            log.i("AudioPlayer onPrepared()");
            // Each seek start tells the listener the tracks changed.
            listener.onTrackUpdated();
            if (pendingStart && !isBusy()) {
                // pendingStart is cleared only if the start succeeds, so a later callback tries
                // again.
                if (startTrack(0, false)) {
                    pendingStart = false;
                }
            }
        }
    }
}
