/*
 * Plays a list of PlaySource clips as one concatenated timeline on a SimpleExoPlayer and keeps its
 * own PlayState beside the player's. Sources are added first, then prepare builds a clipped,
 * concatenated media source and posts reloadTask on a main-looper Handler as a watchdog. The event
 * adapter sets the state to PREPARED once player.m() is 3 and player.g() is true; it then cancels
 * the watchdog, seeks to the requested position and calls onPrepared. start, pause, stop, reset
 * and release move the state and drive the player. Positions and seeks are converted between one
 * summed time axis and a window index plus an offset.
 */
package com.prilanor.android.ui.custom.player.exo;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.prilanor.android.ui.custom.player.PlayState;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.log.Logcat;
import com.google.android.exoplayer2x.C;
import com.google.android.exoplayer2x.ExoPlaybackException;
import com.google.android.exoplayer2x.ExoPlayerFactory;
import com.google.android.exoplayer2x.PlaybackParameters;
import com.google.android.exoplayer2x.Player;
import com.google.android.exoplayer2x.SimpleExoPlayer;
import com.google.android.exoplayer2x.Timeline;
import com.google.android.exoplayer2x.audio.AudioAttributes;
import com.google.android.exoplayer2x.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2x.source.ClippingMediaSource;
import com.google.android.exoplayer2x.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2x.source.DynamicConcatenatingMediaSource;
import com.google.android.exoplayer2x.source.ExtractorMediaSource;
import com.google.android.exoplayer2x.source.MediaSource;
import com.google.android.exoplayer2x.source.TrackGroupArray;
import com.google.android.exoplayer2x.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2x.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2x.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2x.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2x.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2x.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2x.video.h;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@Deprecated
public class ExoPlayerWrapper implements IExoPlayer {
    private final Logcat logger = Logcat.forObject(this);
    private final Context context;
    private TextureView textureView;
    private Surface surface;
    /**
     * Position passed to prepare, used by checkPrepared once the player is ready.
     */
    private long startPosition;
    /**
     * Last seek target on the summed time axis; it is cleared on completion and on reset, and
     * isAtStart requires it to be zero.
     */
    private long seekPosition;
    /**
     * Decremented by each run of reloadTask and restored to 5 when preparation succeeds.
     */
    private int retryCount = 5;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final EventListenerAdapter eventListener = new EventListenerAdapter();
    private final VideoListenerAdapter videoListener = new VideoListenerAdapter();
    private final SimpleExoPlayer player;
    private final DefaultTrackSelector trackSelector;
    /**
     * Requested track flags, indexed 0 video, 1 audio and 2 text, as set by setTrackEnabled.
     */
    private final boolean[] trackEnabled = {true, true, true};
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private List<PlaySource> sources = new ArrayList<>(5);
    private ExoListener listener;
    private Timeline.Period period = new Timeline.Period();
    /**
     * Reused as a scratch Window for timeline lookups in getPosition, getDuration and seekTo.
     */
    private Timeline.Window window = new Timeline.Window();
    private PlayState state = PlayState.PLAY_IDLE;
    // Retries loading until the player gets ready or the retries are used up.
    private final Runnable reloadTask = () -> {
        reload();
        retryCount--;
        // reload() reaches prepare(), which posts this task again, so removing it here cancels
        // that new post; starting from 5, the task reloads six times before it stops rescheduling
        // itself.
        if (retryCount < 0) mainHandler.removeCallbacks(this.reloadTask);
    };

    /**
     * Adds a 1x1 TextureView to the activity's decor view and hands it to the player; only the
     * application context is kept.
     */
    public ExoPlayerWrapper(@NotNull Activity activity) {
        context = activity.getApplicationContext();
        textureView = new TextureView(activity);

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(textureView, 1, 1);

        AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
        player = ExoPlayerFactory.a(activity.getApplicationContext(), trackSelector);
        player.a(eventListener);
        player.a(videoListener);
        player.a(textureView);
        this.state = PlayState.PLAY_INIT;
    }

    /**
     * No view is attached here, so video output needs setSurface.
     */
    public ExoPlayerWrapper(@NotNull Context context) {
        this.context = context.getApplicationContext();

        AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
        player = ExoPlayerFactory.a(this.context.getApplicationContext(), trackSelector);
        player.a(eventListener);
        player.a(videoListener);
        this.state = PlayState.PLAY_INIT;
    }

    /**
     * Clips appear in the order of sources, each built as an ExtractorMediaSource clipped between
     * its start and end. mainHandler and eventListener are passed in so that loading IOExceptions
     * reach the adapter.
     */
    private MediaSource buildMediaSource() {
        ConcatenatingMediaSource concatenatingMediaSource = new DynamicConcatenatingMediaSource();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, "aaa");
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        for (PlaySource source : sources) {
            ExtractorMediaSource item = new ExtractorMediaSource(Uri.parse(source.path),
                    dataSourceFactory, extractorsFactory, mainHandler, eventListener);
            concatenatingMediaSource.a(new ClippingMediaSource(item, C.a(source.start),
                    C.a(source.end)));
        }
        return concatenatingMediaSource;
    }

    /**
     * Timeout is 10000 ms if any path is not an existing local file, otherwise 1000 ms; for
     * example, one local file plus one URL gives 10000.
     */
    private int computeTimeout() {
        boolean hasRemoteFile = false;
        for (PlaySource item : sources) {
            if (!FileUtils.isFileExists(item.path)) {
                hasRemoteFile = true;
                break;
            }
        }
        return hasRemoteFile ? 10 * 1000 : 1000;
    }

    /**
     * Receives both player events and extractor loading errors, and updates the wrapper's state
     * and listener from them.
     */
    private final class EventListenerAdapter implements Player.EventListener, ExtractorMediaSource.EventListener {
        @Override
        public void a(Timeline timeline, Object manifest, int reason) {
            if (null != listener) {
                if (!timeline.c()) {
                    listener.onTimelineChanged();
                }
            }
            // Runs even without a listener, so preparation can finish from a timeline change as
            // well as from a playback-state change.
            checkPrepared();
        }

        @Override
        public void a(final TrackGroupArray tracks, final TrackSelectionArray selections) {
            // Re-applies trackEnabled whenever the tracks change, so the requested flags carry
            // over to new sources.
            updateTrackSelection();
        }

        @Override
        public void a(final boolean isLoading) {
            if (null != listener) {
                listener.onLoadingChanged(isLoading);
            }
        }

        @Override
        public void a(final boolean playWhenReady, final int playbackState) {
            switch (playbackState) {
                case 1: // idle
                    // onReset fires only when idle arrives after reset(), not on other idle
                    // transitions.
                    if (PlayState.PLAY_RESET == state) {
                        mainHandler.removeCallbacks(reloadTask);
                        if (null != listener) listener.onReset();
                    }
                    break;
                case 2: // buffering
                    break;
                case 3: // ready
                    checkPrepared();
                    break;
                case 4: // ended
                    // Completion is reported only from START. It pauses with player.b(false) as
                    // pause() does and clears seekPosition, so isAtStart holds and the next
                    // start() rewinds.
                    if (PlayState.PLAY_START == state) {
                        state = PlayState.PLAY_COMPLETE;
                        seekPosition = 0;
                        player.b(false);
                        if (null != listener) {
                            listener.onCompletion();
                        }
                    }
                    break;
            }
        }

        @Override
        public void a() {
        }

        @Override
        public void a(PlaybackParameters playbackParameters) {
        }

        @Override
        public void b(final int repeatMode) {
        }

        @Override
        public void c(final int reason) {
        }

        @Override
        public void a(final ExoPlaybackException e) {
            // The listener call, the watchdog removal and the state change all happen only when a
            // listener is set.
            if (null != listener) {
                listener.onError(e.type, e);
                mainHandler.removeCallbacks(reloadTask);
                state = PlayState.PLAY_ERROR;
            }
        }

        @Override
        public void a(final IOException e) {
            if (null != listener) {
                mainHandler.removeCallbacks(reloadTask);
                listener.onError(-1, e);
                state = PlayState.PLAY_ERROR;
            }
        }

        /**
         * The state is set to PREPARED before seeking because seekTo acts only when isPlaying
         * holds. Example: prepare(5000) seeks to 5000, while prepare(80) seeks to 0 because
         * neither position exceeds 100.
         */
        private void checkPrepared() {
            if (PlayState.PLAY_PREPARING == state && 3 == player.m()
                    && player.g()) {
                retryCount = 5;
                mainHandler.removeCallbacks(reloadTask);
                state = PlayState.PLAY_PREPARED;
                if (startPosition > 100 || seekPosition > 100) {
                    seekTo(Math.max(startPosition, seekPosition));
                } else {
                    seekTo(0);
                }
                if (null != listener) {
                    listener.onPrepared();
                }
            }
        }
    }

    /**
     * Visits each renderer index that has at least one track group and maps player.a(r) values 1,
     * 2 and 3 to the audio, video and text flags. It writes !flag through trackSelector.a(r, …)
     * only when the flag equals trackSelector.a(r), so renderers already matching are left alone.
     */
    private void updateTrackSelection() {
        MappingTrackSelector.MappedTrackInfo info = trackSelector.c();
        if (null != info) {
            for (int r = 0; r < info.a; r++) {
                TrackGroupArray trackGroupArray = info.b(r);
                if (0 < trackGroupArray.a) {
                    switch (player.a(r)) {
                        case 1: // audio
                            if (trackEnabled[1] ^ !trackSelector.a(r)) {
                                trackSelector.a(r, !trackEnabled[1]);
                            }
                            break;
                        case 2: // video
                            if (trackEnabled[0] ^ !trackSelector.a(r)) {
                                trackSelector.a(r, !trackEnabled[0]);
                            }
                            break;
                        case 3: // text
                            if (trackEnabled[2] ^ !trackSelector.a(r)) {
                                trackSelector.a(r, !trackEnabled[2]);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    private final class VideoListenerAdapter implements SimpleExoPlayer.VideoListener {
        @Override
        public void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            if (null != listener) {
                listener.onVideoSizeChanged(width, height);
            }
        }

        @Override
        public void b() {
            if (null != listener) {
                listener.onRenderedFirstFrame();
            }
        }

        @Override
        public void a(final int width, final int height) {
            h.a(this, width, height);
        }
    }

    /**
     * Compares enum ordinals, so reordering the PlayState constants changes which states count as
     * prepared.
     */
    public boolean isPlaying() {
        return state.ordinal() >= PlayState.PLAY_PREPARED.ordinal() && player.g();
    }

    public synchronized boolean isReady() {
        return state.ordinal() >= PlayState.PLAY_PREPARED.ordinal() && 3 == player.m();
    }

    public void pause() {
        // Acts only once ready and not already paused, so a stop before preparation leaves the
        // player untouched.
        if (PlayState.PLAY_PAUSE != state && isReady()) {
            logger.error("pause");
            player.b(false);
            state = PlayState.PLAY_PAUSE;
        }
    }

    public boolean play() {
        // Returns false when already preparing or prepared, or when there are no sources.
        return prepare(0);
    }

    public void release() {
        logger.error("release");
        // Cancels the watchdog and detaches both listeners before the state becomes RELEASE, so no
        // further callbacks reach the ExoListener.
        mainHandler.removeCallbacks(reloadTask);
        player.o();
        player.b(videoListener);
        player.b(eventListener);
        listener = null;
        state = PlayState.PLAY_RELEASE;
    }

    public void reload() {
        logger.error("reload");
        // stop() sets the state to STOP, so the following play() is not refused by prepare; the
        // stored surface is reattached before rebuilding from the same sources.
        stop();
        if (null != surface) setSurface(surface);
        play();
    }

    public void reset() {
        // Repeated calls do nothing. Sources and both positions are cleared, so a later prepare
        // needs new sources.
        if (PlayState.PLAY_RESET != state) {
            mainHandler.removeCallbacks(reloadTask);
            sources.clear();
            startPosition = 0;
            seekPosition = 0;
            stop();
            state = PlayState.PLAY_RESET;
        }
    }

    public boolean start() {
        // Refused while already started or after reset. When isAtStart holds, for example after
        // completion, it rewinds to window 0 at position 0 before playing.
        if (PlayState.PLAY_START == state || PlayState.PLAY_RESET == state) return false;
        logger.error("start");
        if (isAtStart()) {
            player.a(0, 0L);
        }
        player.b(true);
        state = PlayState.PLAY_START;
        return true;
    }

    public void stop() {
        // Returns early only when already stopped; otherwise it pauses if ready, cancels the
        // watchdog and calls player.h().
        if (PlayState.PLAY_STOP == state) return;
        pause();
        mainHandler.removeCallbacks(reloadTask);
        state = PlayState.PLAY_STOP;
        player.h();
    }

    boolean hasSameSources(@NonNull PlaySource... s) {
        // Requires the same count and pairwise equals in the same order.
        if (s.length != sources.size()) return false;
        for (int i = 0; i < sources.size(); i++) {
            if (!s[i].equals(sources.get(i))) {
                return false;
            }
        }
        return true;
    }

    public PlayState getState() {
        return state;
    }

    public boolean hasSources() {
        return !sources.isEmpty();
    }

    public boolean isAtStart() {
        // Example: duration 10000 and position 9970 differ by 30, which is under 50, so this is
        // true when seekPosition is 0.
        return (Math.abs(getDuration() - getPosition()) < 50 || PlayState.PLAY_COMPLETE == state) && 0 == seekPosition;
    }

    public boolean isEnded() {
        return state.ordinal() >= PlayState.PLAY_PREPARED.ordinal() && 4 == player.m();
    }

    public boolean isActive() {
        return isReady() && player.l();
    }

    public void setListener(ExoListener l) {
        this.listener = l;
    }

    public synchronized long getPosition() {
        Timeline timeline = player.f();
        int windowIndex = player.c();
        long position = 0;
        // Example: windows of 3000 and 4000 with window index 1 and player position 1500 give
        // 4500. When not playing and not complete, the sum is discarded and 0 is returned.
        for (int i = 0; !timeline.c() && i < windowIndex; i++) {
            position += timeline.a(i, window).c();
        }
        if (isPlaying()) {
            position += player.getCurrentPosition();
        } else if (PlayState.PLAY_COMPLETE == getState()) {
            position = getDuration();
        } else {
            position = 0;
        }
        return position;
    }

    public long getDuration() {
        Timeline timeline = player.f();
        player.a(PlaybackParameters.e);
        player.a(AudioAttributes.e);
        long duration = 0;
        for (int i = 0; i < timeline.b(); i++) {
            duration += timeline.a(i, window).c();
        }
        // Falls back to the sum of the sources' own durations when the timeline yields 0.
        if (0 == duration) {
            for (PlaySource source : sources) {
                duration += source.getDuration();
            }
        }
        return duration;
    }

    public void addSource(@NonNull String path, long start, long end) {
        // end is a length measured from start: addSource(p, 2000, 3000) stores 2000..5000, while
        // any end under 50 is stored as Long.MIN_VALUE.
        sources.add(new PlaySource(path, start, end < 50 ? Long.MIN_VALUE : start + end));
    }

    public void addSources(@NonNull PlaySource... s) {
        sources.addAll(Arrays.asList(s));
    }

    public void setSurface(@NonNull Surface surface) {
        // The surface is kept so reload can reattach it.
        player.a(this.surface = surface);
    }

    public boolean prepare(long position) {
        // Without sources it still records both positions but leaves the state unchanged and
        // returns false.
        if (PlayState.PLAY_PREPARING == state || PlayState.PLAY_PREPARED == state) return false;

        this.startPosition = position;
        this.seekPosition = position;
        mainHandler.removeCallbacks(reloadTask);
        if (!sources.isEmpty()) {
            logger.error("prepare");
            player.a(buildMediaSource(), true, true);
            setRepeatMode(false);
            state = PlayState.PLAY_PREPARING;
            // The watchdog reloads if preparation has not finished before the timeout.
            mainHandler.postDelayed(reloadTask, computeTimeout());
            return true;
        }
        return false;
    }

    public void seekTo(long mSec) {
        logger.error("seekTo: " + mSec);
        // Does nothing unless playing. Example: with windows of 3000 and 4000, a seek to 5000
        // skips window 0 and seeks to window 1 at 2000.
        if (isPlaying()) {
            Timeline timeline = player.f();
            int i = 0;
            long position = 0;
            while (true) {
                if (i >= timeline.b()) {
                    i--;
                    break;
                }

                if (position + timeline.a(i, window).c() >= mSec) {
                    break;
                }
                position += timeline.a(i, window).c();

                i++;
            }
            player.a(i, mSec - position);
            seekPosition = mSec;
        }
    }

    public void setRepeatMode(boolean repeat) {
        // 2: repeat all, 0: repeat off
        player.b(repeat ? 2 : 0);
    }

    public void setVolume(@FloatRange(from = 0.0, to = 1.0) float volume) {
        player.a(volume);
    }

    public void setTrackEnabled(boolean isVideoRequested, boolean isAudioRequested, boolean isTextRequested) {
        // Only changed flags are stored, and the selection is re-applied only if at least one flag
        // changed.
        boolean requestNewSelection = false;
        if (trackEnabled[0] ^ isVideoRequested) {
            trackEnabled[0] = isVideoRequested;
            requestNewSelection = true;
        }
        if (trackEnabled[1] ^ isAudioRequested) {
            trackEnabled[1] = isAudioRequested;
            requestNewSelection = true;
        }
        if (trackEnabled[2] ^ isTextRequested) {
            trackEnabled[2] = isTextRequested;
            requestNewSelection = true;
        }
        if (requestNewSelection) {
            updateTrackSelection();
        }
    }
}
