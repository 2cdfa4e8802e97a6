/*
 * Lists the operations a player offers: choosing one or several sources with optional ranges,
 * listeners, looping, volume, scaling, renderers and audio focus; driving playback with prepare,
 * play, seek, pause, stop, reset, reload and release; and reading position, durations, video
 * format, seekability and a cache file. It holds no state, and call order is left to the
 * implementation.
 */
package com.prilanor.android.player.exo;

import android.os.Handler;
import android.view.Surface;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.ValueCallback;
import com.google.android.exoplayer2.Format;

import java.io.File;

/**
 * The player API that ExoPlayerWrapper implements (its overridden members).
 */
public interface IExoPlayer {
    /**
     * ExoListener's empty defaults let a caller override only the callbacks it uses.
     */
    void setListener(ExoListener listener);
    void setDataSource(@NonNull String source);
    void setDataSourceRange(@NonNull String source, long start, long end);
    void addSource(@NonNull String source, long start, long end);
    void addSources(@NonNull PlaySource... sources);
    boolean hasSources();
    void setHandler(@Nullable Handler handler);
    void setLoop(long start, long end, int repeats);
    void setLooping(boolean looping);
    void setRetryCount(int count);
    void setVolume(@FloatRange(from = 0.0, to = 1.0) float volume);
    void setScaleToFit(boolean fit);
    void setProgressListener(@IntRange(from = 0) int interval, ProgressFetcher.ProgressListener progressListener);
    void watchPlayingState(PlayingStateWatcher.StateListener stateListener);
    void seekToFrame(int positionMs, Runnable nextFrame);
    void seekTo(int position, boolean next, int delay);
    void awakeAndToggle();
    /**
     * LoopRange calls this to jump back to its loop start, both when playback lags behind it and
     * when a pass ends.
     */
    void seekWhenAwake(long position);
    boolean isPlayingNow();
    void setSurface(@Nullable Surface surface);
    boolean prepare();
    boolean prepareAt(long position);
    /**
     * LoopRange calls this after restarting a loop on completion.
     */
    boolean play();
    boolean playFrom(long position);
    void release();
    void reload();
    void requestAudioFocus();
    void abandonAudioFocus();
    void reset();
    /**
     * LoopRange calls this when its final pass ends.
     */
    void pausePlayback();
    void stopPlayback();
    void setAudioFocusEnabled(boolean enabled);
    void setRendererEnabled(boolean video, boolean audio, boolean subtitle);
    long getAudioSessionId();
    void setAssetPath(String assetPath);
    boolean sourcesEqual(@NonNull PlaySource... sources);
    void fetchCacheFile(ValueCallback<File> callback);
    void setAutoPlay(boolean autoPlay);
    long getCurrentPosition();
    void setCacheDirectory(String path);
    long getDuration();
    long getWindowDuration(@IntRange(from = 0) int index);
    Format getVideoFormat();
    boolean isSeekable();
}
