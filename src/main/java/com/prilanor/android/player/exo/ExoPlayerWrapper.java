/*
 * Wraps an ExoPlayer SimpleExoPlayer behind IExoPlayer and keeps its own PlayState machine
 * alongside the player's states, turning player and media-source events into ExoListener
 * callbacks. Sources collected as PlaySource entries, or an asset uri, are built in prepareAt into
 * an HLS, progressive or concatenated clipped source, and a delayed reload re-prepares if
 * readiness is slow. Listener events go two ways: uiListeners are called directly from the event
 * thread, while baseListeners plus the single exoListener (postedListeners) are reached through
 * handlerProxy posts. sleep stops the player but remembers its position and state, and awake
 * re-prepares it and replays the queued actions in awakeActionQueue once onPrepared drains it.
 * Seeks mark seeking until onSeekProcessed drains seekActionQueue, and frame tracking polls
 * positions one frame interval at a time.
 */
package com.prilanor.android.player.exo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.prilanor.android.concurrent.ActionQueue;
import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.data.DataKits;
import com.prilanor.android.data.ValueCallback;
import com.prilanor.android.encrypt.Md5Kits;
import com.prilanor.android.file.FileKits;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.MediaKits;
import com.prilanor.android.player.LoadingState;
import com.prilanor.android.player.PlayState;
import com.prilanor.android.system.VersionKits;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ExoPlayerWrapper implements IExoPlayer {
    private final Logcat logger = Logcat.forInstance(this);
    /**
     * Last seekTo request; seekInternal drops it when a seek goes to a different position, and
     * frame tracking reads its delayed flag and delayMs.
     */
    private SeekAwaiter seekAwaiter;
    /**
     * Created by setLoop; while non-null, the end-of-media branch in onPlayerStateChanged does not
     * restart playback itself even when looping is set.
     */
    private LoopRange loopRange;
    /**
     * Static, so every wrapper shares the AudioManager taken from the application context of the
     * first instance constructed.
     */
    private static AudioManager audioManager;
    private ProgressFetcher progressFetcher;
    /**
     * Actions deferred by runWhenNotSeeking and startPlaying until onSeekProcessed drains them;
     * resetState clears them.
     */
    private final ActionQueue seekActionQueue = new ActionQueue(true);
    /**
     * Actions to run after waking or after preparation; drained by awake when the player is still
     * active, otherwise by onPrepared.
     */
    private final ActionQueue awakeActionQueue = new ActionQueue(true);
    /**
     * Set by seekInternal and cleared by onSeekProcessed or resetState.
     */
    private boolean seeking;
    /**
     * startPosition comes from prepareAt only, while seekPosition is also updated by each seek and
     * by sleep; onPrepared seeks to the larger of the two when either exceeds 100 ms.
     */
    private long startPosition;
    private long seekPosition;
    /**
     * Set while waking a sleeping player and cleared by the queued clearAwakened; while set,
     * onPrepared skips autoPlay so the restored pre-sleep state decides.
     */
    private boolean awakened;
    private boolean sleeping;
    /**
     * True only while sleep is stopping the player, so a re-entrant sleep or awake triggered by
     * the stop notifications returns false.
     */
    private boolean sleepPending;
    /**
     * Captured by sleep and consumed by awake to requeue play or pause; reset to PLAY_IDLE once
     * used.
     */
    private PlayState stateBeforeSleep = PlayState.PLAY_IDLE;
    /**
     * Requested renderer switches indexed 0 video, 1 audio, 2 text; applied to matching renderers
     * by updateRendererDisabled.
     */
    private final boolean[] rendererEnabled = new boolean[]{true, true, true};
    private boolean autoPlay;
    private boolean looping;
    private final SimpleExoPlayer player;

    private PlayState playState;
    private Uri assetUri;
    private final Timeline.Window tempWindow = new Timeline.Window();
    /**
     * Remaining prepare-timeout reloads; see retryReload, and onPrepared restores it to 5.
     */
    private int retryCount = 5;
    /**
     * Negative or zero keeps the factory's default load error policy; only a positive count
     * installs DefaultLoadErrorHandlingPolicy, and only for progressive factories built
     * afterwards.
     */
    private int loadErrorRetries = -1;
    private final Context context;
    private final DefaultTrackSelector trackSelector;
    /**
     * baseListeners and exoListener are merged into postedListeners, which is notified via handler
     * posts; uiListeners is notified directly; allListeners is both, used by the public methods
     * that notify in place.
     */
    private final List<ExoListener> baseListeners = new ArrayList<>();
    private final List<ExoListener> uiListeners = new ArrayList<>();
    private final List<ExoListener> postedListeners = new ArrayList<>();
    private final List<ExoListener> allListeners = new ArrayList<>();
    /**
     * Played in order as one concatenated source; the first entry also decides the HLS/RTMP branch
     * in prepareAt and is the one fetchCacheFile looks at.
     */
    private final List<PlaySource> playSources = new ArrayList<>(5);
    /**
     * Kept so reload and awake can reattach the same surface after the player has been stopped.
     */
    private Surface surface;
    private ExoListener exoListener;
    private AudioFocusRequest audioFocusRequest;
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = this::onAudioFocusChange;
    /**
     * Gates requestAudioFocus only; abandonAudioFocus runs regardless.
     */
    private boolean audioFocusEnabled = true;
    // 准备超时后重新加载
    private final Runnable reloadRunnable = this::retryReload;
    /**
     * Every post and delayed task goes through this; setHandler replaces it, which is why pending
     * reload timeouts are removed before the swap.
     */
    private HandlerProxy handlerProxy;
    /**
     * Supplies the data source factories, URL preparation, cache directory and cached fragment
     * files used throughout.
     */
    private final ExoLoaderHelper loaderHelper;
    private final EventListenerAdapter eventListenerAdapter = new EventListenerAdapter();
    private final VideoListenerAdapter videoListenerAdapter = new VideoListenerAdapter();

    public ExoPlayerWrapper(@NonNull Context context) {
        this(context, null);
    }

    public ExoPlayerWrapper(@NonNull Context context, @Nullable Handler handler) {
        this(context, handler, true);
    }

    public ExoPlayerWrapper(@NonNull Context context, @Nullable Handler handler, boolean cacheEnabled) {
        new Timeline.Period();
        this.context = context.getApplicationContext();
        // The first constructed instance sets the shared AudioManager; later instances reuse it.
        if (audioManager == null) {
            audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        }
        // Must exist before createPlayer, because the bandwidth meter registers its listener on
        // handlerProxy.handler; the track selector likewise must exist before the builder takes
        // it.
        this.handlerProxy = new HandlerProxy(handler);
        this.loaderHelper = new ExoLoaderHelper(context, cacheEnabled);
        this.trackSelector = createTrackSelector();
        this.player = createPlayer();
        this.playState = PlayState.PLAY_INIT;
    }

    private DefaultTrackSelector createTrackSelector() {
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        return new DefaultTrackSelector(context, trackSelectionFactory);
    }

    private SimpleExoPlayer createPlayer() {
        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context);
        // With lazy preparation off, every child of a concatenated source is prepared at once
        // rather than when playback reaches it.
        builder.setUseLazyPreparation(false);
        builder.setTrackSelector(trackSelector);
        builder.setBandwidthMeter(createBandwidthMeter());
        builder.setLoadControl(createLoadControl());
        builder.setAnalyticsCollector(createAnalyticsCollector());
        SimpleExoPlayer exoPlayer = builder.build();
        exoPlayer.addListener(eventListenerAdapter);
        exoPlayer.addVideoListener(videoListenerAdapter);
        return exoPlayer;
    }

    private BandwidthMeter createBandwidthMeter() {
        DefaultBandwidthMeter.Builder bandwidthBuilder = new DefaultBandwidthMeter.Builder(context);
        // Starting estimate of 1,000,000 bits per second used until real samples arrive.
        bandwidthBuilder.setInitialBitrateEstimate(1000_000L);
        DefaultBandwidthMeter bandwidthMeter = bandwidthBuilder.build();
        // Samples are delivered on the handler held at construction time; a later setHandler does
        // not move this registration.
        bandwidthMeter.addEventListener(handlerProxy.handler, this::onBandwidthSample);
        return bandwidthMeter;
    }

    private LoadControl createLoadControl() {
        DefaultLoadControl.Builder builder = new DefaultLoadControl.Builder();
        // Arguments are min buffer 3000 ms, max buffer 5000 ms, 2000 ms buffered before playback
        // starts, and 3000 ms buffered after a rebuffer.
        builder.setBufferDurationsMs(3000, 5000, 2000, 3000);
        return builder.createDefaultLoadControl();
    }

    private AnalyticsCollector createAnalyticsCollector() {
        return new AnalyticsCollector(Clock.DEFAULT);
    }

    private ProgressiveMediaSource.Factory createProgressiveFactory() {
        ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(loaderHelper.buildDataSourceFactory())
                .setContinueLoadingCheckIntervalBytes(1024 * 1024);
        if (loadErrorRetries > 0) {
            mediaSourceFactory.setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(loadErrorRetries));
        }
        return mediaSourceFactory;
    }

    private void updateRendererDisabled() {
        // Null until tracks have been mapped; onTracksChanged calls this again, so requested
        // switches are applied once tracks exist.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters();
        // Renderers with no track groups, or of types other than video, audio and text, keep their
        // current setting.
        for (int index = 0; index < mappedTrackInfo.getRendererCount(); ++index) {
            if (!mappedTrackInfo.getTrackGroups(index).isEmpty()) {
                switch (player.getRendererType(index)) {
                    case C.TRACK_TYPE_VIDEO:
                        // The XOR is true only when the requested state differs from the current
                        // one, e.g. video wanted off (false) while currently enabled (true) gives
                        // true and disables it.
                        if (rendererEnabled[0] ^ !parameters.getRendererDisabled(index)) {
                            builder.setRendererDisabled(index, !rendererEnabled[0]);
                        }
                        break;
                    case C.TRACK_TYPE_AUDIO:
                        if (rendererEnabled[1] ^ !parameters.getRendererDisabled(index)) {
                            builder.setRendererDisabled(index, !rendererEnabled[1]);
                        }
                        break;
                    case C.TRACK_TYPE_TEXT:
                        if (rendererEnabled[2] ^ !parameters.getRendererDisabled(index)) {
                            builder.setRendererDisabled(index, !rendererEnabled[2]);
                        }
                        break;
                }
            }
        }
        // Applied even when no renderer changed.
        trackSelector.setParameters(builder);
    }

    private void clearAwakened() {
        awakened = false;
    }

    private MediaSource buildSingleSource() {
        MediaSource mediaSource = createProgressiveFactory().createMediaSource(assetUri);
        mediaSource.addEventListener(handlerProxy.handler, eventListenerAdapter);
        return mediaSource;
    }

    private MediaSource buildConcatenatedSource() {
        ConcatenatingMediaSource mediaSource = new ConcatenatingMediaSource();
        for (PlaySource source : playSources) {
            // An entry naming an existing local path becomes a file uri; anything else is parsed
            // as given.
            Uri uri = FileKits.pathsExist(source.uri) ? Uri.fromFile(new File(source.uri)) : Uri.parse(source.uri);

            ProgressiveMediaSource.Factory factory = createProgressiveFactory();
            MediaSource mediaSource1 = factory.createMediaSource(uri);
            mediaSource1.addEventListener(handlerProxy.handler, eventListenerAdapter);
            // Clip bounds go from milliseconds to microseconds; an end of Long.MIN_VALUE equals
            // C.TIME_END_OF_SOURCE, which msToUs passes through and ClippingMediaSource reads as
            // no end clip.
            mediaSource.addMediaSource(new ClippingMediaSource(mediaSource1, C.msToUs(source.start), C.msToUs(source.end)));
        }
        return mediaSource;
    }

    /**
     * The RTMP and HLS branches build only from the given uri, ignore the other playSources
     * entries and don't apply loadErrorRetries; anything else falls back to concatenating all
     * playSources.
     */
    private MediaSource buildMediaSource(String uri) {
        MediaSource mediaSource;
        if (uri.startsWith("rtmp://")) {
            // The served ExoPlayer has no RTMP extension: the stream goes through the default
            // source, which reports the unsupported scheme as a playback error.
            mediaSource = new ProgressiveMediaSource.Factory(loaderHelper.buildDataSourceFactory()).createMediaSource(Uri.parse(uri));
            mediaSource.addEventListener(handlerProxy.handler, eventListenerAdapter);
            return mediaSource;
        } else if (uri.endsWith(".m3u8")) {
            DefaultHlsDataSourceFactory upstreamFactory = new DefaultHlsDataSourceFactory(loaderHelper.buildDataSourceFactory());
            mediaSource = new HlsMediaSource.Factory(upstreamFactory).createMediaSource(Uri.parse(uri));
            mediaSource.addEventListener(handlerProxy.handler, eventListenerAdapter);
            return mediaSource;
        }
        return buildConcatenatedSource();
    }

    /**
     * When delayed is true, frame tracking starts after delayMs; otherwise delayMs sets how many
     * extra frame checks are allowed.
     */
    private static class SeekAwaiter {
        int position;
        boolean delayed;
        int delayMs;

        public SeekAwaiter(int position, boolean delayed, int delayMs) {
            this.position = position;
            this.delayed = delayed;
            this.delayMs = delayMs;
        }
    }

    /**
     * Polls every frameIntervalMs until playback has moved at least one frame past expectPosition,
     * then runs delayed; the repeat count limits how long a paused player is waited on.
     */
    private void trackNextFrame(long expectPosition, int frameIntervalMs, int repeat, Runnable delayed) {
        if (!isNotReleased()) {
            return;
        }

        // Waits again only when not stopped, the target is more than one frame from the end, the
        // current position is still within one frame of the target, and it is playing or repeats
        // remain. Example: target 1000, interval 40, current 1010 waits; current 1040 gives a
        // distance of 40, not below 40, so delayed runs.
        if (!isStopped() && Math.abs(expectPosition - getDuration()) > frameIntervalMs && Math.abs(getCurrentPosition() - expectPosition) < frameIntervalMs && (isPlayingNow() || repeat > 0)) {
            handlerProxy.postDelayed(() -> trackFrameLimited(expectPosition, frameIntervalMs, repeat, delayed), frameIntervalMs);
            return;
        }

        logger.printHeader("trackNextFrame expectPosition, currentPosition: " + expectPosition + ", " + getCurrentPosition());
        delayed.run();
    }

    public void disableLogging() {
        logger.disable();
    }

    private void notifySleep() {
        for (ExoListener listener : postedListeners) {
            listener.onStalled();
        }
    }

    /**
     * Keeps exoListener last in postedListeners, after every base listener.
     */
    private void mergeListeners() {
        postedListeners.clear();
        postedListeners.addAll(baseListeners);
        if (null != exoListener) {
            postedListeners.add(exoListener);
        }
    }

    /**
     * Clears seek and wake flags, drops every queued action and the pending prepare timeout, and
     * zeroes both positions; sleep relies on saving the position before this runs inside
     * stopPlayback.
     */
    private void resetState() {
        sleeping = false;
        seeking = false;
        awakened = false;
        seekActionQueue.clear();
        awakeActionQueue.clear();
        handlerProxy.remove(reloadRunnable);
        startPosition = 0;
        seekPosition = 0;
    }

    private void notifyPostedListeners() {
        for (ExoListener listener : postedListeners) {
            listener.onSourceReady();
        }
    }

    /**
     * Posted listeners get onSourceReady through the handler while uiListeners are called here on
     * the current thread.
     */
    private void notifyAllListeners() {
        handlerProxy.post(this::notifyPostedListeners);
        for (ExoListener listener : uiListeners) {
            listener.onSourceReady();
        }
    }

    /**
     * Must run after any change to the base, ui or exo listeners, since allListeners and
     * postedListeners are copies rather than views.
     */
    private void rebuildListenerLists() {
        mergeListeners();
        allListeners.clear();
        allListeners.addAll(postedListeners);
        allListeners.addAll(uiListeners);
    }

    /**
     * One fetcher is created lazily and shared by progress listeners, loop ranges and
     * playing-state watchers.
     */
    private void ensureProgressFetcher() {
        if (null == progressFetcher) {
            progressFetcher = new ProgressFetcher(this, handlerProxy);
        }
    }

    /**
     * bitsPerSecond divided by 8 gives bytes per second before converting to KB for the log.
     */
    private void onBandwidthSample(int elapsedMs, long bytes, long bitsPerSecond) {
        logger.debug("onBandwidthSample-->elapsedMs: " +
                elapsedMs + "ms, transferred: " + FileKits.bytesToKb(bytes) + "KB, estimate: " + FileKits.bytesToKb(bitsPerSecond / 8) + "KB/S");
    }

    /**
     * 10000 ms when any source is not an existing local file, otherwise 1000 ms; with no entries,
     * as when an asset uri is played, the short timeout applies.
     */
    private int getPrepareTimeout() {
        for (PlaySource source : playSources) {
            if (!new File(source.uri).exists()) {
                return 10000;
            }
        }
        return 1000;
    }

    private static void deliverFile(ValueCallback<File> callback, File target) {
        callback.onComplete(target);
    }

    private static final Object MERGE_LOCK = new Object();

    /**
     * The static lock serialises merges across all instances; the target is rebuilt only when
     * missing or its length differs from the fragments' total, and fragments are appended in list
     * order.
     */
    private void mergeCacheFiles(File target, List<File> files, ValueCallback<File> callback) {
        synchronized (MERGE_LOCK) {
            long length = 0;
            for (File file : files) {
                length += file.length();
            }
            if (!target.exists() || length != target.length()) {
                FileKits.createFileWithPermissions(target.getAbsolutePath(), true, true, true);

                if (FileKits.filesExist(target)) {
                    for (File file : files) {
                        FileKits.appendFile(file.getAbsolutePath(), target.getAbsolutePath());
                    }
                }
            }
        }

        // Runs whether or not the merge succeeded, so the callback gets the target file either
        // way, delivered through the handler.
        handlerProxy.post(() -> deliverFile(callback, target));
    }

    private final class VideoListenerAdapter implements VideoListener {
        /**
         * The first rendered frame is reported to both listener groups as onBufferStarted.
         */
        @Override
        public void onRenderedFirstFrame() {
            logger.error("onRendFirstFrame().");
            handlerProxy.post(this::notifyFirstFrame);

            for (ExoListener listener : uiListeners) {
                listener.onBufferStarted();
            }
        }

        private void notifyFirstFrame() {
            for (ExoListener listener : postedListeners) {
                listener.onBufferStarted();
            }
        }

        /**
         * Width and height go to both groups; rotation and pixel ratio are not passed on.
         */
        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            logger.error("onVideoSizeChanged(width: " + width + ", height: " + height + ").");
            handlerProxy.post(() -> notifyVideoSize(width, height));
            for (ExoListener listener : uiListeners) {
                listener.onVideoSizeChanged(width, height);
            }
        }

        private void notifyVideoSize(int width, int height) {
            for (ExoListener listener : postedListeners) {
                listener.onVideoSizeChanged(width, height);
            }
        }
    }

    /**
     * Only a permanent loss pauses, via a posted pausePlayback; gain and transient losses are only
     * logged.
     */
    private void onAudioFocusChange(int code) {
        switch (code) {
            case AudioManager.AUDIOFOCUS_GAIN:
                logger.error("onAudioFocusChange--->AUDIOFOCUS_GAIN");
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                handlerProxy.post(this::pausePlayback);
                logger.error("onAudioFocusChange--->AUDIOFOCUS_LOSS");
                break;
            default:
                logger.error("onAudioFocusChange--->" + code);
                break;
        }
    }

    /**
     * Each reload re-arms the prepare timeout. Starting from 5, the reload that takes the count
     * below zero has its new timeout cancelled, so at most six reloads run. onPrepared restores
     * the count to 5.
     */
    private void retryReload() {
        // reload calls prepareAt, which posts the timeout again; that is why the runnable is
        // removed here only once the count drops below zero.
        reload();
        --retryCount;
        if (retryCount < 0) {
            handlerProxy.remove(reloadRunnable);
        }
    }

    private final class EventListenerAdapter implements Player.EventListener, MediaSourceEventListener {
        /**
         * Fraction of the duration at which the last load started or finished; reused for LOADING,
         * ERROR and CANCEL reports.
         */
        private float loadProgress;

        /**
         * READY first tries to finish preparation, then ends a buffering period; BUFFERING within
         * 100 ms of the end falls through into the ENDED handling.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_READY:
                    onPrepared();
                    if (!buffering) return;
                    logger.debug("onBuffering: true");
                    buffering = false;
                    // Posted listeners get the ready change only if they got the buffering change,
                    // which is skipped when the current media is cached.
                    if (bufferingNotifyPending) {
                        bufferingNotifyPending = false;
                        handlerProxy.post(this::notifyBufferReady);
                    }
                    for (ExoListener listener : uiListeners) {
                        listener.onLoadingChanged(buffering);
                    }
                    break;
                case Player.STATE_IDLE:
                    // The idle state reached after reset set PLAY_RESET is reported as
                    // onPausedForSeek; idle after a plain stop reports nothing.
                    if (PlayState.PLAY_RESET == playState) {
                        logger.error("onReset().");
                        handlerProxy.remove(reloadRunnable);
                        handlerProxy.post(this::notifyReset);
                        for (ExoListener listener : uiListeners) {
                            listener.onPausedForSeek();
                        }
                    }
                    break;
                case Player.STATE_BUFFERING:
                    logger.debug("onBuffering: " + !buffering);
                    if (!buffering) {
                        buffering = true;
                        // When loaderHelper reports the current media cached, posted listeners are
                        // not told about buffering; uiListeners always are.
                        if (!isCacheAvailable()) {
                            bufferingNotifyPending = true;
                            handlerProxy.post(this::notifyBufferingChanged);
                        }
                        for (ExoListener listener : uiListeners) {
                            listener.onLoadingChanged(buffering);
                        }
                    }

                    // Buffering close to the end is treated as completion. Example: duration
                    // 60000, position 59950 gives 50, not above 100, so control falls through to
                    // STATE_ENDED.
                    if (Math.abs(getCurrentPosition() - getDuration()) > 100) {
                        break;
                    }
                case Player.STATE_ENDED:
                    // Only a playing or paused session completes, so a repeated end event after
                    // PLAY_COMPLETE is ignored.
                    if (PlayState.PLAY_START == playState || PlayState.PLAY_PAUSE == playState) {
                        resetState();
                        playState = PlayState.PLAY_COMPLETE;
                        // Clearing play-when-ready stops the player from resuming on its own;
                        // play() below then starts it again through startPlaying, which sees the
                        // completed state as near the end and seeks to 0 first.
                        player.setPlayWhenReady(false);
                        logger.error("onCompletion().");
                        handlerProxy.post(this::notifyCompleted);
                        for (ExoListener listener : uiListeners) {
                            listener.onCompleted();
                        }

                        if (looping && null == loopRange) {
                            logger.error("onStart().");
                            play();
                            handlerProxy.post(this::notifyPlayingAfterEnd);
                            for (ExoListener listener : uiListeners) {
                                listener.onResumed();
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            // Any loading change cancels the prepare timeout, since data is now arriving.
            logger.verbose("onLoadingChanged--->" + isLoading);
            handlerProxy.remove(reloadRunnable);
            handlerProxy.post(this::notifyLoading);
            for (ExoListener listener : uiListeners) {
                listener.onLoadingProgress(LoadingState.LOADING, loadProgress);
            }
        }

        private void notifyLoading() {
            for (ExoListener listener : postedListeners) {
                listener.onLoadingProgress(LoadingState.LOADING, loadProgress);
            }
        }

        /**
         * Called from both the READY state change and the timeline change, and acts only while
         * PREPARING with the player READY, so the body runs once per preparation.
         */
        private void onPrepared() {
            if (PlayState.PLAY_PREPARING == playState && Player.STATE_READY == player.getPlaybackState()) {
                retryCount = 5;

                handlerProxy.remove(reloadRunnable);
                playState = PlayState.PLAY_PREPARED;
                logger.error("onPrepared().");
                // A window with unset duration makes getDuration negative, which is how a live
                // stream is recognised.
                isLiveStream = getDuration() < 0;
                hasSeekableWindow = player.isCurrentWindowSeekable();
                // Positions of 100 ms or less count as a start from 0. Example: after sleep,
                // startPosition 0 and seekPosition 5000 seek to 5000.
                if (startPosition <= 100 && seekPosition <= 100) {
                    seekInternal(0);
                } else {
                    seekInternal(Math.max(startPosition, seekPosition));
                }
                handlerProxy.post(this::notifyReady);
                for (ExoListener listener : uiListeners) {
                    listener.onSeekStarted();
                }

                // Skipped while waking from sleep, so the queued pre-sleep play or pause decides
                // instead of autoPlay.
                if (!awakened && autoPlay) {
                    play();
                    logger.error("onStart().");
                    handlerProxy.post(this::notifyResumed);
                    for (ExoListener listener : uiListeners) {
                        listener.onResumed();
                    }
                }
                // Drained last so queued actions see PLAY_PREPARED and the initial seek already
                // issued.
                awakeActionQueue.drain();
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Clears queues and the reload timeout so no retry follows a player error.
            resetState();

            playState = PlayState.PLAY_ERROR;
            logger.error("onError(code: " + error.type + ", error: " + error + ").");
            handlerProxy.post(() -> notifyPlayerError(error));
            for (ExoListener listener : uiListeners) {
                listener.onError(error.type, error);
            }
        }

        /**
         * Deferred actions run when ExoPlayer reports the seek processed, and seeking is cleared
         * after them.
         */
        @Override
        public void onSeekProcessed() {
            seekActionQueue.drain();
            seeking = false;
            handlerProxy.post(this::notifySeekProcessed);
            for (ExoListener listener : uiListeners) {
                listener.onPositionChanged(getCurrentPosition());
            }
        }

        private void notifySeekProcessed() {
            for (ExoListener listener : postedListeners) {
                listener.onPositionChanged(getCurrentPosition());
            }
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            // Empty timelines, such as those following a stop, produce no notification.
            if (timeline.isEmpty()) return;
            handlerProxy.post(this::notifyTimelineUpdated);
            for (ExoListener listener : uiListeners) {
                listener.onReady();
            }

            // STATE_READY and a non-empty timeline can arrive in either order. onPrepared is
            // called from both and checks PREPARING plus STATE_READY, so preparation completes
            // once.
            onPrepared();
        }

        private void notifyTimelineUpdated() {
            for (ExoListener listener : postedListeners) {
                listener.onReady();
            }
        }

        /**
         * Reapplies the renderer switches now that mapped track info exists.
         */
        @Override
        public void onTracksChanged(@NotNull TrackGroupArray trackGroups, @NotNull TrackSelectionArray trackSelections) {
            updateRendererDisabled();
        }

        /**
         * Progress is the load's media start over the total duration, e.g. 30000 of 120000 gives
         * 0.25; it is 0 when not active, and loads without a start time are ignored.
         */
        @Override
        public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            if (C.TIME_UNSET == mediaLoadData.mediaStartTimeMs) return;

            float progress = 0;
            if (isActive()) progress = mediaLoadData.mediaStartTimeMs * 1.0f / getDuration();
            logger.debug("onLoading: " + Math.round(loadProgress * 100) + "%");
            float finalProgress = progress;
            handlerProxy.post(() -> notifyLoadStarted(finalProgress));
            for (ExoListener listener : uiListeners) {
                // loadProgress is stored only inside the listener loops, so with no listeners in a
                // group it keeps its earlier value.
                loadProgress = progress;
                listener.onLoadingProgress(LoadingState.START, progress);
            }
        }

        @Override
        public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            if (C.TIME_UNSET == mediaLoadData.mediaStartTimeMs) return;

            float progress = 0;
            if (isActive()) progress = mediaLoadData.mediaStartTimeMs * 1.0f / getDuration();
            logger.debug("onLoading: " + Math.round(loadProgress * 100) + "%");
            float finalProgress = progress;
            handlerProxy.post(() -> notifyLoadFinished(finalProgress));
            for (ExoListener listener : uiListeners) {
                loadProgress = progress;
                listener.onLoadingProgress(LoadingState.FINISH, progress);
            }
        }

        /**
         * A load error clears seek state, queues and the prepare timeout but leaves playState
         * unchanged; listeners get ERROR with the last progress.
         */
        @Override
        public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            resetState();
            logger.debug("onLoading: " + Math.round(loadProgress * 100) + "%");

            handlerProxy.post(this::notifyLoadError);
            for (ExoListener listener : uiListeners) {
                listener.onLoadingProgress(LoadingState.ERROR, loadProgress);
            }
        }

        /**
         * Cancels the prepare timeout and reports CANCEL with the last progress.
         */
        @Override
        public void onLoadCanceled(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            handlerProxy.remove(reloadRunnable);
            logger.debug("onLoading: " + Math.round(loadProgress * 100) + "%");
            handlerProxy.post(this::notifyLoadCancelled);
            for (ExoListener listener : uiListeners) {
                listener.onLoadingProgress(LoadingState.CANCEL, loadProgress);
            }
        }

        @Override
        public void onDownstreamFormatChanged(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        }

        public void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        }

        public void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        }

        @Override
        public void onPlaybackParametersChanged(@NotNull PlaybackParameters playbackParameters) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        public void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        }

        private void notifyLoadCancelled() {
            for (ExoListener listener : postedListeners) {
                listener.onLoadingProgress(LoadingState.CANCEL, loadProgress);
            }
        }

        private void notifyLoadFinished(float progress) {
            for (ExoListener listener : postedListeners) {
                this.loadProgress = progress;
                listener.onLoadingProgress(LoadingState.FINISH, progress);
            }
        }

        private void notifyLoadError() {
            for (ExoListener listener : postedListeners) {
                listener.onLoadingProgress(LoadingState.ERROR, loadProgress);
            }
        }

        private void notifyLoadStarted(float progress) {
            for (ExoListener listener : postedListeners) {
                this.loadProgress = progress;
                listener.onLoadingProgress(LoadingState.START, progress);
            }
        }

        private void notifyPlayerError(ExoPlaybackException error) {
            for (ExoListener listener : postedListeners) {
                listener.onError(error.type, error);
            }
        }

        private boolean buffering;
        private boolean bufferingNotifyPending;

        private void notifyBufferReady() {
            for (ExoListener listener : postedListeners) {
                listener.onLoadingChanged(buffering);
            }
        }

        private void notifyBufferingChanged() {
            for (ExoListener listener : postedListeners) {
                listener.onLoadingChanged(buffering);
            }
        }

        private void notifyResumed() {
            for (ExoListener listener : postedListeners) {
                listener.onResumed();
            }
        }

        private void notifyReady() {
            for (ExoListener listener : postedListeners) {
                listener.onSeekStarted();
            }
        }

        private void notifyReset() {
            for (ExoListener listener : postedListeners) {
                listener.onPausedForSeek();
            }
        }

        private void notifyCompleted() {
            for (ExoListener listener : postedListeners) {
                listener.onCompleted();
            }
        }

        private void notifyPlayingAfterEnd() {
            for (ExoListener listener : postedListeners) {
                listener.onResumed();
            }
        }

    }

    /**
     * Holds up to four wrappers; sizeOf keeps the default of one per entry, so the limit is an
     * entry count.
     */
    private static class PlayerInstanceCache extends LruCache<Integer, ExoPlayerWrapper> {
        private static final Logcat logger = Logcat.forClass(PlayerInstanceCache.class);

        private PlayerInstanceCache() {
            super(4);
        }

        @Override
        protected void entryRemoved(boolean evicted, @NonNull Integer key, @NonNull ExoPlayerWrapper oldValue, @Nullable ExoPlayerWrapper newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            // Only evictions, not explicit removals or replacements, put the dropped wrapper to
            // sleep.
            if (evicted && null == newValue) {
                oldValue.sleep();
                logger.error("ExoPlayerWrapper@" + oldValue.hashCode() + ".sleep()");
            }
        }

        @Override
        protected int sizeOf(@NonNull Integer key, @NonNull ExoPlayerWrapper value) {
            return super.sizeOf(key, value);
        }
    }

    /**
     * 事件通知
     */
    @Override
    public void setListener(ExoListener listener) {
        // Replaces the single exo listener; it is notified after every base listener.
        this.exoListener = listener;
        rebuildListenerLists();
    }

    /**
     * Base listeners are notified through handler posts, after being merged into postedListeners.
     */
    final void addBaseListener(ExoListener listener) {
        baseListeners.add(listener);
        rebuildListenerLists();
    }

    /**
     * Adds to uiListeners, which the adapters call directly rather than through the handler.
     */
    final void addPostedListener(ExoListener listener) {
        uiListeners.add(listener);
        rebuildListenerLists();
    }

    /**
     * 设置请求数据源
     */
    @Override
    public void setDataSource(@NonNull String source) {
        // An end of Long.MIN_VALUE means no end clip.
        setDataSourceRange(source, 0, Long.MIN_VALUE);
    }

    /**
     * Replaces all sources; an empty prepared URL reports an error to every listener and leaves
     * the list empty. Playback is stopped in both cases, so prepare must be called again.
     */
    @Override
    public void setDataSourceRange(@NonNull String source, long start, long end) {
        playSources.clear();
        String preparedSource = loaderHelper.prepareUrl(source);
        if (TextUtils.isEmpty(preparedSource)) {
            logger.error("不可播放资源：" + source);
            for (ExoListener listener : allListeners) {
                listener.onError(-1, new IllegalArgumentException("不可播放资源：" + source));
            }
        } else {
            playSources.add(new PlaySource(preparedSource, start, end));
        }
        stopPlayback();
    }

    /**
     * Here end is a length, not a position: start 2000, end 3000 clips 2000 to 5000; an end below
     * 50 plays to the end. The uri is not passed through prepareUrl.
     */
    @Override
    public void addSource(@NonNull String source, long start, long end) {
        playSources.add(new PlaySource(source, start, end >= 50 ? start + end : Long.MIN_VALUE));
    }

    @Override
    public void addSources(@NonNull PlaySource... sources) {
        playSources.addAll(Arrays.asList(sources));
    }

    @Override
    public boolean hasSources() {
        return !this.playSources.isEmpty();
    }

    /**
     * The pending prepare timeout is cancelled on the old handler and, while preparing, restarted
     * in full on the new one.
     */
    @Override
    public void setHandler(@Nullable Handler handler) {
        handlerProxy.remove(reloadRunnable);
        this.handlerProxy = new HandlerProxy(handler);
        if (isPreparing()) {
            handlerProxy.postDelayed(reloadRunnable, getPrepareTimeout());
        }
    }

    /**
     * A negative end becomes Long.MIN_VALUE only when the range is first created; later calls pass
     * end to setRange unchanged.
     */
    @Override
    public void setLoop(long start, long end, int repeats) {
        ensureProgressFetcher();
        if (null == loopRange) {
            loopRange = new LoopRange(this, progressFetcher, start, end < 0 ? Long.MIN_VALUE : end, repeats);
        } else {
            loopRange.setRange(start, end, repeats);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        // Turning looping on installs a full-length loop range with -1 repeats; turning it off
        // leaves any existing range in place.
        this.looping = looping;
        if (looping) {
            setLoop(0, -1, -1);
        }
    }

    /**
     * Takes effect on progressive sources built by the next prepare.
     */
    @Override
    public void setRetryCount(int count) {
        loadErrorRetries = count;
    }

    @Override
    public void setVolume(@FloatRange(from = 0.0, to = 1.0) float volume) {
        this.player.setVolume(volume);
    }

    @Override
    public void setScaleToFit(boolean fit) {
        if (fit) {
            this.player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        } else {
            this.player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        }
    }

    /**
     * 进度控制
     */
    @Override
    public void setProgressListener(@IntRange(from = 0) int interval, ProgressFetcher.ProgressListener progressListener) {
        // The single shared fetcher receives each call's interval and collects every listener
        // added.
        ensureProgressFetcher();
        progressFetcher.setInterval(interval);
        progressFetcher.addListener(progressListener);
    }

    @Override
    public void watchPlayingState(PlayingStateWatcher.StateListener stateListener) {
        ensureProgressFetcher();
        new PlayingStateWatcher(this, progressFetcher, stateListener);
    }

    /**
     * While a seek is in flight the command waits for onSeekProcessed; otherwise it runs now on
     * the calling thread.
     */
    public void runWhenNotSeeking(Runnable command) {
        if (seeking) {
            seekActionQueue.add(command);
        } else {
            command.run();
        }
    }

    /**
     * 触发定帧操作
     *
     * @param positionMs 跳转位置（0=第一帧）
     * @param nextFrame  定帧完成后执行
     */
    @Override
    public void seekToFrame(int positionMs, Runnable nextFrame) {
        // A negative position skips the seek and tracks from the current seekPosition; tracking
        // waits for any seek to finish, then fetches the cache file to read the frame rate.
        logger.startTiming();
        if (positionMs >= 0) {
            seekTo(positionMs, false, -1);
        }
        runWhenNotSeeking(() -> this.trackFrameAfterCache(nextFrame));
    }

    @Override
    public void seekTo(int position, boolean next, int delay) {
        // Recorded before seeking so seekInternal keeps it when the seek targets the same
        // position; on a sleeping player this wakes it.
        seekAwaiter = new SeekAwaiter(position, next, delay);
        seekWhenAwake(position);
    }

    private void trackFrameLimited(long position, int interval, int count, Runnable next) {
        // With no awaiter left the repeat count is capped at 10; otherwise it just decrements,
        // e.g. count 25 gives 10 without an awaiter and 24 with one.
        trackNextFrame(position, interval, Math.min(null == seekAwaiter ? 10 : count - 1, count - 1), next);
    }

    private void trackFrame(long position, int interval, int count, Runnable runnable) {
        trackNextFrame(position, interval, count, runnable);
    }

    private void trackFrameAfterCache(Runnable runnable) {
        // The target is clamped into 0 to the duration, e.g. seekPosition 70000 with duration
        // 60000 tracks 60000.
        long let = Math.min(getDuration(), Math.max(0, seekPosition));
        this.fetchCacheFile(dataFile -> trackFrameAfterCache2(let, runnable, dataFile));
    }

    private void trackFrameAfterCache2(long let, Runnable runnable, File dataFile) {
        // 40 ms is used unless a frame rate can be read from the data file on Android N or later;
        // 30 fps gives ceil(33.3) = 34 ms and 25 fps gives 40 ms.
        int interval = 40;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (null != dataFile && dataFile.exists()) {
                float fr = MediaKits.getVideoFrameRate(dataFile.getAbsolutePath());
                // 按帧率计算一帧的间隔
                if (fr > 0) interval = (int) Math.round(Math.ceil(1000f / fr));
            }
        }
        int delayed = 0;
        int count = 10;
        if (null != seekAwaiter) {
            if (seekAwaiter.delayed) {
                delayed = seekAwaiter.delayMs;
            } else {
                // Integer division: seekToFrame passes delayMs -1, so -1 / 40 is 0 and one check
                // is allowed; delayMs 200 at 40 ms allows 6; with no awaiter 10 checks apply.
                count = seekAwaiter.delayMs / interval + 1;
            }
        }
        int frameInterval = interval;
        int trackCount = count;
        handlerProxy.postDelayed(() -> trackFrame(let, frameInterval, trackCount, runnable), delayed);
    }

    /**
     * Returns false when released or already sleeping. State and position are read before
     * stopPlayback, because stopping resets seekPosition to 0 and changes playState.
     */
    private boolean sleep() {
        if (!isNotReleased()) return false;
        if (!sleeping && !sleepPending) {
            logger.error("sleep()");
            sleepPending = true;

            stateBeforeSleep = playState;
            long currentPosition = getCurrentPosition();
            stopPlayback();

            seekPosition = currentPosition;
            playState = PlayState.PLAY_SLEPPING;
            sleeping = true;
            sleepPending = false;
            handlerProxy.post(this::notifySleep);
            for (ExoListener listener : uiListeners) {
                listener.onStalled();
            }
            return true;
        }
        return false;
    }

    @Override
    public void awakeAndToggle() {
        // Wakes the player if needed, then plays or pauses depending on its current state once
        // prepared.
        awake(this::togglePlayPause);
    }

    private void togglePlayPause() {
        // Does nothing until prepared, which covers a toggle queued before preparation completes.
        if (!isPrepared()) return;
        if (isPlayingNow()) {
            pausePlayback();
        } else {
            play();
        }
    }

    /**
     * Returns false only when released or while a sleep is in progress. On a sleeping player the
     * queue runs clearAwakened, then either the caller's action or the pre-sleep play/pause state,
     * then the ready notification. The queue drains right away if the player is still active,
     * otherwise after preparation completes in onPrepared.
     */
    private boolean awake(Runnable postAwoken) {
        if (!isNotReleased()) return false;
        if (sleepPending) return false;
        if (sleeping) {
            logger.error("awake()");

            // Reattaches the stored surface that stopping detached from the video output.
            setSurface(surface);
            awakeActionQueue.add(this::clearAwakened);
            if (null != postAwoken) {
                awakeActionQueue.add(postAwoken);
            } else if (PlayState.PLAY_START == stateBeforeSleep) {
                awakeActionQueue.add(this::play);
            } else if (PlayState.PLAY_PAUSE == stateBeforeSleep) {
                awakeActionQueue.add(this::pausePlayback);
            }
            awakened = true;
            sleeping = false;
            stateBeforeSleep = PlayState.PLAY_IDLE;
            Runnable remaining = this::notifyAllListeners;
            awakeActionQueue.add(remaining);

            // When the player is still active the stored position is sought and the queue run now;
            // otherwise prepareAt restarts from the stored position and onPrepared drains the
            // queue.
            if (isActive()) {
                seekWhenAwake(seekPosition);
                awakeActionQueue.drain();
            } else {
                // If preparation is refused, for example with no sources, the queued actions are
                // dropped and only the ready notification runs.
                if (!prepareAt(seekPosition)) {
                    awakeActionQueue.clear();
                    remaining.run();
                }
            }
        } else if (null != postAwoken) {
            // While preparing, the action waits in the queue until onPrepared drains it;
            // otherwise it runs at once.
            if (isPreparing()) {
                awakeActionQueue.add(postAwoken);
            } else {
                postAwoken.run();
            }
        }
        return true;
    }

    @Override
    public void seekWhenAwake(long position) {
        // The seek runs only once the player is prepared; on a sleeping player the position is
        // restored through the wake path.
        awake(() -> seekIfAllowed(position));
    }

    private void seekIfAllowed(long position) {
        if (!isPrepared()) return;
        seekInternal(position);
    }

    @Override
    public boolean isPlayingNow() {
        // True only when active and play-when-ready is set, so a player waiting to buffer with
        // playback requested still counts as playing.
        return isActive() && player.getPlayWhenReady();
    }

    /**
     * 设置渲染表面
     */
    @Override
    public void setSurface(@Nullable Surface surface) {
        // The surface is stored as well as applied so reload and awake can restore it.
        logger.error("setSurface()--->" + (null != surface ? surface.toString() : "null"));
        this.player.setVideoSurface(this.surface = surface);
    }

    @Override
    public boolean prepare() {
        return prepareAt(0);
    }

    @Override
    public synchronized boolean prepareAt(long position) {
        // synchronized guards this check-then-prepare sequence; preparing or active players refuse
        // a second preparation.
        if (isPreparing() || isActive()) {
            logger.error("非法状态：" + playState);
            return false;
        }

        startPosition = position;
        seekPosition = position;
        handlerProxy.remove(reloadRunnable);

        // Sources from playSources take precedence; assetUri is used only when the list is empty.
        if (playSources.isEmpty() && null == assetUri) {
            logger.error("无效数据源");
            return false;
        }

        logger.startTiming();

        if (!playSources.isEmpty()) {
            String source = playSources.get(0).uri;

            if (source.startsWith("rtmp://") || source.endsWith(".m3u8")) {
                logger.error("打开直播流");
                // The two true flags reset position and state, so any previous timeline is dropped
                // before the new source loads.
                player.prepare(buildMediaSource(source), true, true);
            } else {
                player.prepare(buildConcatenatedSource(), true, true);
                logger.error("打开通用地址流");
            }
        } else {
            player.prepare(buildSingleSource(), true, true);
            logger.error("打开通用资源流");
        }

        playState = PlayState.PLAY_PREPARING;
        // The timeout starts after the state becomes PREPARING; retryReload runs if onPrepared or
        // a loading change has not removed it first.
        handlerProxy.postDelayed(reloadRunnable, getPrepareTimeout());
        logger.error("prepare: " + position);
        // Listeners receive the start position through onDurationChanged.
        for (ExoListener listener : allListeners) {
            listener.onDurationChanged(position);
        }
        return true;
    }

    @Override
    public boolean play() {
        return playFrom(0);
    }

    @Override
    public boolean playFrom(long position) {
        // Goes through awake so a sleeping player is restored first and a preparing one queues the
        // start until onPrepared.
        return awake(() -> startPlaying(position));
    }

    private void startPlaying(long position) {
        // Reached only if the start is invoked outside the queue while preparation is still
        // running.
        if (PlayState.PLAY_PREPARING == playState) {
            logger.error("Please call start while prepared invoked");
            return;
        }

        if (isPrepared() && PlayState.PLAY_START != playState) {
            // Near the end the start waits for a seek to position; otherwise playback resumes
            // where it is and position is not used, e.g. playFrom(5000) in mid-stream just
            // resumes.
            if (isNearEnd()) {
                seekActionQueue.add(this::startPlayback);
                seekWhenAwake(position);
            } else {
                startPlayback();
            }
            logger.error("start");
            playState = PlayState.PLAY_START;
            // Focus is requested on each successful start and abandoned by pausePlayback.
            requestAudioFocus();
            for (ExoListener listener : allListeners) {
                listener.onPlay();
            }
        } else {
            logger.error("Invalid state: " + playState);
        }
    }

    /**
     * 释放所有资源
     */
    @Override
    public void release() {
        // Listener lists are emptied before reset so its notifications reach nobody; the finally
        // block marks the player released and releases ExoPlayer even if cleanup throws.
        try {
            handlerProxy.removeAll();
            player.removeVideoListener(videoListenerAdapter);
            player.removeListener(eventListenerAdapter);
            exoListener = null;
            baseListeners.clear();
            postedListeners.clear();
            allListeners.clear();
            if (null != progressFetcher) {
                progressFetcher.removeListener(null);
            }
            reset();

            logger.error("release");
            player.clearVideoSurface();
        } finally {
            this.playState = PlayState.PLAY_RELEASE;
            player.release();
        }
    }

    /**
     * 重设播放数据源，例如播放失败时
     */
    @Override
    public void reload() {
        // Restarts from position 0 with the same sources and reattaches the stored surface after
        // stopping.
        logger.error("reload");
        stopPlayback();
        setSurface(surface);
        prepare();
    }

    /**
     * On Android O and later one AudioFocusRequest is built and reused; earlier versions use the
     * stream-based request on STREAM_MUSIC.
     */
    @SuppressLint("NewApi")
    @Override
    public void requestAudioFocus() {
        if (!audioFocusEnabled) return;
        if (VersionKits.isAtLeastO()) {
            if (null == audioFocusRequest) {
                AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
                builder.setOnAudioFocusChangeListener(audioFocusListener);
                audioFocusRequest = builder.build();
            }
            audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * On O and later nothing happens if no request was ever built.
     */
    @SuppressLint("NewApi")
    @Override
    public void abandonAudioFocus() {
        if (VersionKits.isAtLeastO()) {
            if (null != audioFocusRequest) {
                audioManager.abandonAudioFocusRequest(audioFocusRequest);
            }
        } else {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    @Override
    public void reset() {
        // Repeated resets and resets from idle are ignored.
        if (PlayState.PLAY_RESET == playState || PlayState.PLAY_IDLE == playState) return;
        playSources.clear();
        stopPlayback();
        // Set after stopPlayback wrote PLAY_STOP, so the IDLE branch in onPlayerStateChanged can
        // tell a reset from a plain stop.
        playState = PlayState.PLAY_RESET;
        logger.error("reset");
        for (ExoListener listener : allListeners) {
            listener.onSeekCompleted();
        }
    }

    private void startPlayback() {
        player.setPlayWhenReady(true);
    }

    @Override
    public void pausePlayback() {
        // Only an active, not yet paused player changes state and notifies; focus is abandoned in
        // every case.
        if (isActive() && PlayState.PLAY_PAUSE != playState) {
            player.setPlayWhenReady(false);
            playState = PlayState.PLAY_PAUSE;
            logger.error("pause");
            for (ExoListener listener : allListeners) {
                listener.onPaused();
            }
        }
        abandonAudioFocus();
    }

    @Override
    public void stopPlayback() {
        // Seek and wake state are cleared even when the player is already stopped or idle.
        resetState();

        if (PlayState.PLAY_STOP != playState && PlayState.PLAY_IDLE != playState) {
            // Pausing first notifies paused listeners and releases audio focus before the state
            // becomes PLAY_STOP.
            pausePlayback();
            playState = PlayState.PLAY_STOP;
            player.stop(true);
            logger.error("stop");
            for (ExoListener listener : allListeners) {
                listener.onBuffering();
            }
        }
    }

    /**
     * Maps a position across concatenated windows to a window index and offset.
     */
    private void seekInternal(long position) {
        if (null != seekAwaiter) {
            if (seekAwaiter.position != position) {
                seekAwaiter = null;
            }
        }

        seeking = true;
        long startMs = 0;
        Timeline timeline = player.getCurrentTimeline();
        int index = 0;
        for (; index < timeline.getWindowCount(); index++) {
            // Example with windows of 10000 and 8000 ms and position 12000: window 0 is too short,
            // startMs becomes 10000, window 1 matches, so seekTo(1, 2000). A position exactly at
            // 10000 stays in window 0.
            if (startMs + timeline.getWindow(index, tempWindow).getDurationMs() >= position) {
                break;
            }
            startMs += timeline.getWindow(index, tempWindow).getDurationMs();
        }
        // Past the total length the last window is used with an offset beyond its end, e.g. 20000
        // gives seekTo(1, 10000).
        if (index >= timeline.getWindowCount()) {
            index--;
        }

        player.seekTo(index, position - startMs);
        seekPosition = position;
        logger.error("seek: " + position);
        for (ExoListener listener : allListeners) {
            listener.onSeekTo(position);
        }
    }

    @Override
    public void setAudioFocusEnabled(boolean enabled) {
        this.audioFocusEnabled = enabled;
    }

    @Override
    public void setRendererEnabled(boolean video, boolean audio, boolean subtitle) {
        // updateRendererDisabled runs only when at least one flag changed.
        boolean changed = false;
        if (rendererEnabled[0] ^ video) {
            changed = true;
            rendererEnabled[0] = video;
        }

        if (rendererEnabled[1] ^ audio) {
            changed = true;
            rendererEnabled[1] = audio;
        }

        if (rendererEnabled[2] ^ subtitle) {
            changed = true;
            rendererEnabled[2] = subtitle;
        }

        if (changed) {
            updateRendererDisabled();
        }
    }

    /**
     * 播放音源会话ID
     */
    @Override
    public long getAudioSessionId() {
        // -1 when not active.
        if (isActive()) {
            return player.getAudioSessionId();
        }
        return -1;
    }

    /**
     * 设置文件数据源
     */
    @Override
    public void setAssetPath(String assetPath) {
        // Used by prepareAt only when no play sources are set.
        this.assetUri = Uri.parse("asset:///" + assetPath);
    }

    @Override
    public boolean sourcesEqual(@NonNull PlaySource... sources) {
        // Order-sensitive comparison using PlaySource.equals, entry by entry.
        if (sources.length != playSources.size()) {
            return false;
        }
        for (int i = 0; i < playSources.size(); i++) {
            if (!sources[i].equals(playSources.get(i))) return false;
        }
        return true;
    }

    /**
     * 缓存文件
     *
     * @param callback 回调
     */
    @Override
    public void fetchCacheFile(ValueCallback<File> callback) {
        // The callback may be called at once on this thread or later through the handler after a
        // merge; null means no usable local data.
        if (playSources.isEmpty()) {
            logger.error("请先调用setDataSource(String)设置可播放数据源");
            callback.onComplete(null);
            return;
        }

        PlaySource source = playSources.get(0);
        // A first source that is an existing local path is returned as is, without consulting the
        // cache.
        if (FileKits.pathsExist(source.uri)) {
            logger.error("文件数据");
            callback.onComplete(new File(source.uri));
            return;
        }

        if (!source.uri.startsWith("http://") && !source.uri.startsWith("https://")) {
            logger.error("请先调用setDataSource(String)设置可播放数据源");
            callback.onComplete(null);
            return;
        }

        List<File> cacheFiles = loaderHelper.getCachedFiles(source.uri);
        if (DataKits.isEmpty(cacheFiles)) {
            logger.error("缓存为空");
            callback.onComplete(null);
        } else if (cacheFiles.size() == 1) {
            logger.error("一个缓存碎片");
            callback.onComplete(cacheFiles.get(0));
        } else {
            // The merged file is named by the MD5 of the source uri inside the cache directory and
            // reused when its length equals the fragments' total.
            File target = new File(loaderHelper.getCacheDirFile(), Md5Kits.md5(source.uri, Boolean.FALSE));

            if (target.exists()) {
                long length = 0;
                for (File file : cacheFiles) {
                    length += file.length();
                }
                if (length == target.length()) {
                    callback.onComplete(target);
                    return;
                }
            }

            // Merging runs on a pool thread; mergeCacheFiles posts the result back through the
            // handler.
            TaskPoolFactory.execute2(() -> mergeCacheFiles(target, cacheFiles, callback));
        }
    }

    /**
     * 设置自动播放
     */
    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * 获取当前播放位置（毫秒）
     */
    @Override
    public long getCurrentPosition() {
        // Global position is the sum of earlier window durations plus the offset in the current
        // window: windows 10000 and 8000 with index 1 at 2000 give 12000. Unprepared players
        // report 0, a completed one its duration.
        Timeline timeline = player.getCurrentTimeline();
        int playWindowIndex = player.getCurrentWindowIndex();
        long position = 0;
        long windowStart = 0;
        int index = 0;
        while (!timeline.isEmpty() && index < playWindowIndex) {
            windowStart += timeline.getWindow(index++, tempWindow).getDurationMs();
        }

        if (isPrepared()) {
            position = windowStart + player.getCurrentPosition();
        } else if (PlayState.PLAY_COMPLETE == getPlayState()) {
            position = getDuration();
        }
        return position;
    }

    /**
     * 设置视频存储目录
     */
    @Override
    public void setCacheDirectory(String path) {
        loaderHelper.setCacheDir(path);
    }

    /**
     * 获取当前音视频文件总时间长度（毫秒）
     */
    @Override
    public long getDuration() {
        // Sums all timeline windows; when that is 0, as before any timeline exists, the PlaySource
        // durations are summed instead. A live window with unset duration makes the result
        // negative.
        Timeline timeline = player.getCurrentTimeline();
        long sourcesDuration = 0;
        for (int index = 0; index < timeline.getWindowCount(); ++index) {
            sourcesDuration += timeline.getWindow(index, tempWindow).getDurationMs();
        }
        if (sourcesDuration == 0) {
            for (PlaySource source : playSources) {
                sourcesDuration += source.getDuration();
            }
        }
        return sourcesDuration;
    }

    @Override
    public long getWindowDuration(@IntRange(from = 0) int index) {
        Timeline timeline = player.getCurrentTimeline();
        // 0 for an index beyond the timeline.
        if (timeline.getWindowCount() <= index) return 0;
        return timeline.getWindow(index, tempWindow).getDurationMs();
    }

    public boolean isPreparing() {
        return PlayState.PLAY_PREPARING == playState;
    }

    public boolean isPrepared() {
        // A positive duration is required unless the source is live with a seekable window; the
        // state range check relies on PlayState's declaration order.
        boolean hasDuration = getDuration() > 0;
        if (hasSeekableWindow && isLiveStream) {
            hasDuration = true;
        }
        return PlayState.PLAY_PREPARED.ordinal() <= playState.ordinal() && PlayState.PLAY_COMPLETE.ordinal() >= playState.ordinal() && hasDuration;
    }

    public boolean isSeeking() {
        return isNotReleased() && seeking;
    }

    public boolean isNotReleased() {
        return playState != PlayState.PLAY_RELEASE;
    }

    public boolean isStopped() {
        return PlayState.PLAY_STOP == playState;
    }

    public boolean isSleeping() {
        return sleeping;
    }

    public boolean isBuffering() {
        return eventListenerAdapter.buffering;
    }

    public boolean isActive() {
        // Same state range as isPrepared, but also requires ExoPlayer to report READY.
        return (PlayState.PLAY_PREPARED.ordinal() <= playState.ordinal() && PlayState.PLAY_COMPLETE.ordinal() >= playState.ordinal() && Player.STATE_READY == player.getPlaybackState());
    }

    public boolean isNearEnd() {
        // True within 50 ms of the end or after completion; startPlaying uses it to seek before
        // starting.
        return Math.abs(getDuration() - getCurrentPosition()) < 50 || PlayState.PLAY_COMPLETE == playState;
    }

    public PlayState getPlayState() {
        return playState;
    }

    @Override
    public Format getVideoFormat() {
        return isActive() ? player.getVideoFormat() : null;
    }

    public boolean isCacheAvailable() {
        return loaderHelper.isCurrentCached();
    }

    public boolean isBufferedReady() {
        // True once ExoPlayer has reached the end of the media with the wrapper at or after
        // PLAY_PREPARED.
        return PlayState.PLAY_PREPARED.ordinal() <= playState.ordinal() && Player.STATE_ENDED == player.getPlaybackState();
    }

    /**
     * Set in onPrepared from a negative getDuration.
     */
    private boolean isLiveStream = false;

    // 直播流是否可跳转
    @Override
    public boolean isSeekable() {
        // On-demand media reports false here; both flags are set in onPrepared.
        return isLiveStream && hasSeekableWindow;
    }

    /**
     * Set in onPrepared from the player's current window.
     */
    private boolean hasSeekableWindow = false;
}
