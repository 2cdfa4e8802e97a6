/*
 * Mixes up to four audio tracks, each played by its own ExoPlayerWrapper, created on first use and
 * held in a fixed four-slot array indexed by track. addSource turns a clip and a target length
 * into a list of PlaySource segments, repeating the clip when looping is requested. Group methods
 * such as seekAll, pauseAll, fillBuffers and startAll act on every created player. Each player's
 * InternalListener combines the per-track callbacks into one ExoListener. Completion and readiness
 * are forwarded only when all relevant players agree, while errors are forwarded at once.
 */
package com.prilanor.android.media.ui.core.player;

import android.content.Context;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.player.PlayState;
import com.prilanor.android.player.exo.ExoListener;
import com.prilanor.android.player.exo.ExoPlayerWrapper;
import com.prilanor.android.player.exo.PlaySource;

import java.util.ArrayList;
import java.util.List;

/**
 * 混轨音频播放器
 */
@Deprecated
public class OldMixingTrackAudioPlayer {

    private final Logcat logger;
    private final Context context;
    private final ExoPlayerWrapper[] players;
    private ExoListener listener;

    public OldMixingTrackAudioPlayer(@NonNull Context context) {
        this.logger = Logcat.forObject(this);
        this.context = context;
        this.players = new ExoPlayerWrapper[4];
    }

    /**
     * Creates the player for a track on first use, with setRendererEnabled(false, true, false),
     * audio focus disabled, and a listener tagged with the track. A track outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    private ExoPlayerWrapper getOrCreatePlayer(int track) {
        if (players[track] == null) {
            players[track] = new ExoPlayerWrapper(context);
            players[track].setRendererEnabled(false, true, false);
            players[track].setAudioFocusEnabled(false);
            players[track].setListener(new InternalListener(track));
        }
        return players[track];
    }

    ///////////////////////////////////////////////////////////////////////////
    // 状态核查
    ///////////////////////////////////////////////////////////////////////////
    public boolean isAllStopped() {
        // Empty slots count as stopped, so this returns true when no player exists yet.
        boolean ret = true;
        for (ExoPlayerWrapper player : players) {
            ret &= (player == null || player.isBufferedReady());
        }
        return ret;
    }

    /**
     * Empty slots count as prepared. The result is true only if every created player reports
     * isActive.
     */
    public boolean isAllPrepared() {
        boolean ret = true;
        for (ExoPlayerWrapper player : players) {
            ret &= (player == null || player.isActive());
        }
        return ret;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 渲染控制
    ///////////////////////////////////////////////////////////////////////////
    public void pauseAll() {
        for (ExoPlayerWrapper player : players) {
            if (player != null) {
                player.pausePlayback();
            }
        }
    }

    /**
     * Seeks every player first, then prepares at the target each player that has sources but is
     * not active. Returns true if any prepareAt call returned true, and false when nothing needed
     * preparing.
     */
    public boolean fillBuffers(long targetPosition) {
        seekAll(targetPosition);
        boolean prepared = false;
        for (ExoPlayerWrapper player : players) {
            if (player != null && player.hasSources() && !player.isActive()) {
                prepared |= player.prepareAt(targetPosition);
            }
        }
        return prepared;
    }

    /**
     * Players are reset but stay in the array, so getOrCreatePlayer reuses them for later sources.
     */
    public void releaseAll() {
        for (ExoPlayerWrapper player : players) {
            if (player != null) {
                player.reset();
            }
        }
    }

    public void releasePlayer(@IntRange(from = 0, to = 3) int track) {
        if (players[track] != null) {
            players[track].reset();
        }
    }

    /**
     * Returns this so that calls can be chained.
     */
    public OldMixingTrackAudioPlayer seekAll(long positionMs) {
        for (ExoPlayerWrapper player : players) {
            if (player != null) {
                player.seekWhenAwake(positionMs);
            }
        }
        return this;
    }

    public OldMixingTrackAudioPlayer addSource(@IntRange(from = 0, to = 3) int track, String path,
                                               @IntRange(from = 0) long srcFrom, @IntRange(from = 100) long srcTo,
                                               boolean loop, @IntRange(from = 500) long needTo) {
        ExoPlayerWrapper player = getOrCreatePlayer(track);
        // For example, srcFrom 1000 and srcTo 4000 give a 3000 ms clip. Anything shorter than 100
        // ms is rejected before any source is built.
        long srcDuration = srcTo - srcFrom;
        if (srcDuration < 100) {
            throw new IllegalArgumentException("导入媒体长度不得小于100ms");
        }

        List<PlaySource> sources = new ArrayList<>();
        // Tracing srcFrom 1000, srcTo 4000, needTo 10000 with loop: one clip 1000–4000 is added,
        // 7000 remains, two more full clips follow, and the remainder 1000 adds 1000–2000, for
        // 10000 ms in total. Without loop, only the first clip is added. A remainder of 100 ms or
        // less is dropped.
        if (needTo > srcDuration) {
            sources.add(new PlaySource(path, srcFrom, srcTo));
            if (loop) {
                needTo -= srcDuration;
                long needLoops = needTo / srcDuration;
                for (int i = 0; i < needLoops; i++) {
                    sources.add(new PlaySource(path, srcFrom, srcTo));
                }
                long dur = needTo % srcDuration;
                if (dur > 100) {
                    sources.add(new PlaySource(path, srcFrom, srcFrom+dur));
                }
            }
        } else {
            // When the clip is long enough, one segment is cut from its start. For example, needTo
            // 2000 gives 1000–3000.
            sources.add(new PlaySource(path, srcFrom, srcFrom + needTo));
        }

        PlaySource[] sourceArray = new PlaySource[sources.size()];
        sources.toArray(sourceArray);
        // The player is reset and reloaded only when the segment list differs, so repeating an
        // identical call keeps its current state.
        if (!player.sourcesEqual(sourceArray)) {
            player.reset();
            player.addSources(sourceArray);
        }
        return this;
    }

    public void setListener(ExoListener listener) {
        this.listener = listener;
    }

    public void setLooping(@IntRange(from = 0, to = 3) int track, boolean loop) {

        ExoPlayerWrapper player = players[track];
        if (player != null) {
            player.setRendererEnabled(false, loop, false);
        }
    }

    public void setVolume(@IntRange(from = 0, to = 3) int track, @FloatRange(from = 0, to = 1) float volume) {
        ExoPlayerWrapper player = players[track];
        if (player != null) {
            player.setVolume(volume);
        }
    }

    /**
     * The non-short-circuit &= makes every player play even after one fails. The result is true
     * only if every created player's play() returned true.
     */
    public boolean startAll() {
        boolean started = true;
        for (ExoPlayerWrapper player : players) {
            if (player != null) {
                started &= player.play();
                player.abandonAudioFocus();
            }
        }
        return started;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 内部类
    ///////////////////////////////////////////////////////////////////////////
    private final class InternalListener extends ExoListener {
        private final int track;

        private InternalListener(int track) {
            this.track = track;
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }

        /**
         * Reports completion once every active player is in PLAY_COMPLETE. Inactive players are
         * ignored.
         */
        @Override
        public void onCompleted() {
            logger.error("onCompletion()--->" + track);
            boolean completion = true;
            for (ExoPlayerWrapper player : players) {
                if (player != null && player.isActive()) {
                    completion &= PlayState.PLAY_COMPLETE == player.getPlayState();
                }
            }
            if (completion && null != listener) {
                listener.onCompleted();
            }
        }

        @Override
        public void onError(int what, Exception e) {
            logger.error("onError()--->" + track + "; caused by " + e.getLocalizedMessage());
            if (null != listener) {
                listener.onError(what, e);
            }
        }

        @Override
        public void onSeekStarted() {
            logger.error("onPrepared()--->" + track);
            // Forwards onSeekStarted only when each player with sources is active or prepared, so
            // the listener sees one event for the whole group.
            boolean prepared = true;
            for (ExoPlayerWrapper player : players) {
                if (player != null && player.hasSources()) {
                    logger.error(player.getClass().getSimpleName() + "@" + player.hashCode() + ": state--->" + player.getPlayState() + "; seekable--->" + player.isPrepared() + ";" + " prepared--->" + player.isActive());
                    prepared &= (player.isActive() || player.isPrepared());
                }
            }
            if (prepared && null != listener)
                listener.onSeekStarted();
        }
    }
}
