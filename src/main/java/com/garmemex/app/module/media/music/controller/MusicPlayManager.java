/*
 * Lazily created singleton that wraps one ExoPlayerWrapper to play music paths within a trim
 * window set by startOffset and length. A bound MusicSeekBar writes the start and end handle
 * positions into that window and forwards them to the current IMusicPlayListener. setHolder builds
 * that listener so that player events change one list row's icons, with the UI work posted to a
 * main-looper handler. Progress callbacks move the seek bar, and at the window end they either
 * seek back to startOffset or pause. bindSeekBar resets the window to zero, and the next prepared
 * callback loads the window saved in the holder's MusicInfoEntity.
 */
package com.garmemex.app.module.media.music.controller;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.module.common.core.file.AppFileProvider;
import com.prilanor.android.player.exo.ExoListener;
import com.prilanor.android.player.exo.ExoPlayerWrapper;
import com.prilanor.android.player.exo.ProgressFetcher;
import com.selnelio.tools.FileUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.common.widget.MusicSeekBar;
import com.garmemex.app.module.media.music.adapter.MusicLibAdapter;
import com.garmemex.app.module.media.music.entity.MusicInfoEntity;

public class MusicPlayManager {

    /**
     * Main-thread handler; listener callbacks post every view change through it.
     */
    private Handler handler;
    /**
     * Set only through setStopped and stop; nothing in this class reads it except isStopped.
     */
    private boolean stopped;
    private MusicSeekBar seekBar;
    private IMusicPlayListener listener;
    private String currentPath;

    /**
     * End of the trim window, compared directly with playback progress, so it is an absolute
     * position and not a duration; 0 means play to the end of the track.
     */
    public int length;
    /**
     * Start of the trim window, in the same units as player progress; playback loops back here.
     */
    public int startOffset;

    private static MusicPlayManager instance;

    private ExoPlayerWrapper player;

    private MusicPlayManager() {
        Logcat.forObject(this);
        handler = new Handler(Looper.getMainLooper());
        currentPath = "";

        player = new ExoPlayerWrapper(CoreApplication.getInstance2());
        player.setRendererEnabled(false, true, false);
        player.setAutoPlay(true);
        player.setCacheDirectory(AppFileProvider.getFilePath("music"));
        player.setProgressListener(0, new ProgressFetcher.ProgressListener() {

            @Override
            public void onProgress(long progress, long duration) {
                // The fraction played. If the duration is 0 while progress is above 0, the value
                // becomes infinity, so the end-of-track branch is taken.
                float value = progress * 1.0f / duration;
                if (seekBar != null) {

                    // Example with no window end: duration 200000 and progress 199600 passes the
                    // duration - 500 test (199500), so playback seeks back to startOffset; a
                    // negative startOffset pauses instead.
                    if (length == 0 && (value >= 0.99f || progress >= duration - 500)) {
                        if (startOffset >= 0) {
                            player.seekWhenAwake(startOffset);
                        } else {
                            getInstance().pauseIfPlaying();
                        }
                    } else if (length > 0 && (progress >= length || value >= 0.99f || progress >= duration - 500)) {
                        if (startOffset < length) {
                            player.seekWhenAwake(startOffset);
                        } else {
                            getInstance().pauseIfPlaying();
                        }

                    } else {
                        seekBar.update_playprocesssBytime(progress);
                    }
                }
            }

        });

        // Maps player events to the listener: errors and completed seeks show the play icon, a
        // started seek is handled as prepared and sends the duration to the seek bar, and pause
        // and play go to pause and start. Each call is skipped while no holder listener has been
        // set.
        player.setListener(new ExoListener() {
            @Override
            public void onError(int type, Exception error) {
                super.onError(type, error);

                if (listener != null) {
                    listener.reset();
                }
            }

            @Override
            public void onSeekStarted() {
                super.onSeekStarted();

                if (listener != null) {
                    listener.prepared();
                }

                if (seekBar != null) {
                    seekBar.setDuration(player.getDuration());
                }
            }

            @Override
            public void onPaused() {
                super.onPaused();
                if (listener != null) {
                    listener.pause();
                }
            }

            @Override
            public void onSeekCompleted() {
                super.onSeekCompleted();

                if (listener != null) {
                    listener.reset();
                }
            }

            @Override
            public void onPlay() {
                super.onPlay();

                if (listener != null) {
                    listener.start();
                }
            }
        });
    }

    /**
     * Created on first use; release clears the field, so the next call builds a new manager with a
     * new player.
     */
    public static MusicPlayManager getInstance() {
        if (instance == null) {
            instance = new MusicPlayManager();
        }
        return instance;
    }

    /**
     * Replaces the listener, so only the most recent holder gets player updates. Each UI callback
     * runs only when the holder and its timeseekbar are non-null.
     */
    public void setHolder(final MusicLibAdapter.MusicLibHolder playingHolder) {

        listener = new IMusicPlayListener() {
            @Override
            public void prepared() {
                if (playingHolder != null && playingHolder.timeseekbar != null) {
                    handler.post(() -> showPrepared(playingHolder));
                }
            }

            private void showPrepared(MusicLibAdapter.MusicLibHolder playingHolder) {
                playingHolder.ivLoading.setVisibility(View.GONE);
                playingHolder.ivPlay.setVisibility(View.VISIBLE);
                playingHolder.ivPlay.setImageResource(R.drawable.ic_video_play_pause);
                playingHolder.ivCoverPlay.setImageResource(R.drawable.ic_extract_music_pause);

                // Copies the row's saved window into the manager and seeks to its start, so
                // reopening a row plays its trimmed range again.
                MusicPlayManager.this.setStartOffset(playingHolder.musicInfo.start);
                MusicPlayManager.this.setLength(playingHolder.musicInfo.len);
                MusicPlayManager.this.player.seekWhenAwake(startOffset);

                MusicSeekBar timeSeekBar = playingHolder.timeseekbar;
                MusicInfoEntity info = playingHolder.musicInfo;
                timeSeekBar.setTime(info.start, info.len, info.startX, info.offsetX);
                // When the current path is a file on disk, the seek bar is told the whole track is
                // available, using the player's duration.
                if (FileUtils.isFileExists(currentPath)) {
                    showDownloaded();
                }
            }

            @Override
            public void start() {
                if (playingHolder != null && playingHolder.timeseekbar != null) {
                    handler.post(() -> showStarted(playingHolder));
                }
            }

            private void showStarted(MusicLibAdapter.MusicLibHolder playingHolder) {
                playingHolder.ivLoading.setVisibility(View.GONE);
                playingHolder.ivPlay.setVisibility(View.VISIBLE);
                playingHolder.ivPlay.setImageResource(R.drawable.ic_video_play_pause);
                playingHolder.ivCoverPlay.setImageResource(R.drawable.ic_extract_music_pause);
                if (seekBar != null) {
                    seekBar.setDuration(player.getDuration());
                }
            }

            // These two callbacks update the row's data right away on the caller's thread without
            // the handler, because they change no views.
            @Override
            public void onStartChanged(int position, float x) {
                if (playingHolder != null && playingHolder.timeseekbar != null) {
                    playingHolder.musicInfo.start = position;
                    playingHolder.musicInfo.startX = x;
                }
            }

            @Override
            public void onOffsetChanged(int position, float x) {
                if (playingHolder != null && playingHolder.timeseekbar != null) {
                    // The stored end is start plus the remaining window. For example, with start
                    // 5000, startOffset 5000 and length 20000, the remaining time is 15000, so len
                    // becomes 20000.
                    playingHolder.musicInfo.len = playingHolder.musicInfo.start + MusicPlayManager.getInstance().getRemainingTime();
                    playingHolder.musicInfo.offsetX = x;
                }
            }

            @Override
            public void reset() {
                if (playingHolder != null && playingHolder.timeseekbar != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            playingHolder.ivLoading.setVisibility(View.GONE);
                            playingHolder.ivPlay.setVisibility(View.VISIBLE);
                            playingHolder.ivPlay.setImageResource(R.drawable.ic_video_play_start);
                            playingHolder.ivCoverPlay.setImageResource(R.drawable.ic_extract_music_play);
                        }
                    });

                }
            }

            @Override
            public void pause() {
                if (playingHolder != null && playingHolder.timeseekbar != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            playingHolder.ivLoading.setVisibility(View.GONE);
                            playingHolder.ivPlay.setVisibility(View.VISIBLE);
                            playingHolder.ivPlay.setImageResource(R.drawable.ic_video_play_start);
                            playingHolder.ivCoverPlay.setImageResource(R.drawable.ic_extract_music_play);
                        }
                    });
                }
            }

            @Override
            public void onStop() {
                if (playingHolder != null && playingHolder.timeseekbar != null) {
                    handler.post(() -> hideControls(playingHolder));
                }
            }

            // Runs from stop, so the row's bottom area collapses when playback stops.
            private void hideControls(MusicLibAdapter.MusicLibHolder playingHolder) {
                playingHolder.rlBottomContainer.setVisibility(View.GONE);
                playingHolder.tvUseMusic.setVisibility(View.INVISIBLE);
            }

            public void showDownloaded() {
                if (playingHolder != null && playingHolder.timeseekbar != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            playingHolder.ivLoading.setVisibility(View.GONE);
                            playingHolder.ivPlay.setVisibility(View.VISIBLE);
                            if (seekBar != null) {
                                seekBar.musicFileIsDownload(player.getDuration());
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * Releases the player and clears the singleton; any later getInstance call builds a fresh
     * player.
     */
    public void release() {
        if (player != null) {
            player.release();
        }
        instance = null;
    }

    /**
     * When no end is set, it is taken from the player's duration, then from the seek bar, and the
     * value is stored. That changes which end-of-window branch the progress listener takes.
     * Example: length 0, duration 180000 and startOffset 30000 sets length to 180000 and returns
     * 150000.
     */
    public int getRemainingTime() {
        if (length <= 0) {
            length = (int) (player.getDuration());
            if (length <= 0) {
                length = seekBar != null ? (int) seekBar.getDuration() : 0;
            }
        }
        return length - startOffset;
    }

    public boolean isStopped() {
        return stopped;
    }

    public int getStartOffset() {
        return startOffset;
    }

    /**
     * Pauses without checking first, unlike pauseIfPlaying.
     */
    public void pause4() {
        player.pausePlayback();
    }

    public void resume() {
        player.play();
    }

    public void pauseIfPlaying() {
        if (player.isActive()) {
            player.pausePlayback();
        }
    }

    /**
     * If the player is already active, this only toggles playback and ignores the path; a new path
     * is loaded only from an inactive player. Use playPath to switch tracks.
     */
    public void play(String path) {
        if (player.isActive()) {
            player.awakeAndToggle();
        } else {
            player.setCacheDirectory(AppFileProvider.getFilePath("music"));
            player.setAutoPlay(true);
            currentPath = path;
            player.setDataSource(path);
            player.prepare();
        }
    }

    /**
     * Type 1 comes from a seek bar touch release and rewinds to the window start before playing;
     * any other type resumes from where playback is.
     */
    public void seekTo(int type) {
        if (type == 1) {
            player.seekWhenAwake(startOffset);
        }
        player.play();
    }

    public void stopPlayer() {
        if (player != null) {
            player.reset();
        }
    }

    /**
     * Marks the manager stopped, lets the row hide its controls, then resets the player.
     */
    public void stop() {
        setStopped(true);
        if (listener != null) {
            listener.onStop();
        }
        stopPlayer();
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    /**
     * Stops playback and clears the seek bar and the window, so a new row starts from 0 until
     * prepared loads its saved range.
     */
    public void bindSeekBar(MusicSeekBar seekBar) {
        this.seekBar = seekBar;
        player.stopPlayback();
        seekBar.reset();
        seekBar.setCanBeTouch(true);
        seekBar.postInvalidate();
        length = 0;
        startOffset = 0;
        // Handle drags change the manager's window first and then pass the same position to the
        // row listener, which uses the updated window.
        this.seekBar.setListener(new MusicSeekBar.OnChangedListener() {

            @Override
            public void onStartChanged(int position, float x) {
                MusicPlayManager.getInstance().setStartOffset(position);
                if (listener != null) {
                    listener.onStartChanged(position, x);
                }
            }

            @Override
            public void onScrollStateChanged(boolean scrollable2) {

            }

            @Override
            public void onOffsetChanged(int position, float x) {
                // The end handle's position becomes length, the absolute end of the window.
                MusicPlayManager.getInstance().setLength(position);
                if (listener != null) {
                    listener.onOffsetChanged(position, x);
                }
            }

            @Override
            public void onTouchReleased(int type) {
                seekTo(type);
            }
        });
    }

    /**
     * Row-level callbacks built by setHolder; prepared, start, reset, pause and onStop change
     * views, while the two change callbacks only store handle positions.
     */
    public interface IMusicPlayListener {
        void prepared();

        void onStartChanged(int position, float x);

        void onOffsetChanged(int position, float x);

        void reset();

        void pause();

        void start();

        void onStop();
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * Resets first, so a new source is always loaded even while something is playing.
     */
    public void playPath(String outPath) {
        stopPlayer();
        player.setAutoPlay(true);
        currentPath = outPath;
        player.setDataSource(outPath);
        player.prepare();
    }
}
