/*
 * Wraps a video player so that a separate music player follows its playback. A VideoEditPlayRender
 * draws frames, lyrics, cover and watermark through a VideoEditor. Video events arrive at
 * VideoListener, which forwards them to each registered PlayerListener and starts, pauses or
 * reseeks the music to match. EditorConfig records the chosen video, music and volumes so they can
 * be read for export. Music sits on track 1 of the audio player, and the dubbing volume targets
 * track 2. Lyric timing and placement read the frame rate and height from getMetaData.
 */
package com.prilanor.android.media.ui.modul.edit.video.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.media.ui.common.maker.BaseVideoEditRender;
import com.prilanor.android.media.ui.core.player.MediaWrapperPlayer;
import com.prilanor.android.media.ui.core.player.OldMixingTrackAudioPlayer;
import com.prilanor.android.media.ui.core.player.PlayerListener;
import com.prilanor.android.media.ui.modul.edit.video.config.EditorConfig;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.mediakits.lrc.LrcParser;
import com.prilanor.android.player.exo.ExoListener;
import com.prilanor.android.tools.common.helper.ThreadHelper;

import selnelio.medialib.effect.music.MusicInfo;
import selnelio.venus.vision.LyricLine;
import selnelio.venus.vision.VideoEditor;

import java.util.ArrayList;

public class VideoEditMixingPlayer extends MediaWrapperPlayer {

    private OldMixingTrackAudioPlayer musicPlayer;
    /**
     * Holds the user's choices. It is created with a null argument and filled by setDataSource,
     * setMusic and setVolumes.
     */
    private EditorConfig editorConfig = new EditorConfig(null);
    /**
     * Every VideoListener callback goes to these listeners in insertion order; duplicates are kept
     * and each one is called.
     */
    private ArrayList<PlayerListener> listeners = new ArrayList<>();

    private VideoEditPlayRender render;

    public VideoEditMixingPlayer(@NonNull Context context, @NonNull PlayerListener listener) {
        super(context);
        addListener(listener);
        // The internal listener relays events to the listeners list and keeps the music in step
        // with the video.
        attachListener(new VideoListener());
        musicPlayer = new OldMixingTrackAudioPlayer(context);
        // AudioListener reacts to seek starts reported by the music player.
        musicPlayer.setListener(new AudioListener());
        // The render gets this player and a callback that hands ready surfaces back through
        // setSurface3.
        render = new VideoEditPlayRender(context, this, new InternalRenderCallback());
    }

    public void addListener(@NonNull PlayerListener listener) {
        listeners.add(listener);
    }

    public void stopPlayback() {
        // Releases only the wrapped player. release3 also releases the render and drops the
        // listeners.
        this.release();
    }

    public void loadLyrics(MusicInfo musicInfo, final Runnable onPrepareStart, final Runnable whenParseFail) {
        // With an lrc file, parsing runs asynchronously with the main handler and frame rate, and
        // the result arrives at applyLyrics. Without one, lyrics are cleared at once.
        if (musicInfo != null && !TextUtils.isEmpty(musicInfo.lrcPath)) {
            LrcParser.LarParserCallback html5LyricCallback = html5LyricMap -> VideoEditMixingPlayer.this.applyLyrics(onPrepareStart,whenParseFail,musicInfo, html5LyricMap);
            LrcParser.parseAsync(ThreadHelper.getMainHandler(), html5LyricCallback, musicInfo.lrcPath, true, getMetaData().frameRate, true);
        } else {
            // The value passed as alignY is the frame height minus 30, e.g. 1050 for a 1080-high
            // video.
            setLyrics(null, 0, 0, getMetaData().height - 30);
        }
    }

    // Lyric keys are frame indices; they are converted to milliseconds using the video frame rate
    private void applyLyrics(final Runnable onPrepareStart, final Runnable whenParseFail,final MusicInfo musicInfo , SparseArray html5LyricMap) {
        final SparseArray<String> finalLyricMap = html5LyricMap;
        // Only a non-empty map counts as success. A null or empty map runs whenParseFail, or
        // clears the lyrics when no fallback is given.
        if (finalLyricMap != null && finalLyricMap.size() > 0) {
            if (onPrepareStart != null) {
                onPrepareStart.run();
            }
            ArrayList<LyricLine> lyricLines = new ArrayList<>();
            for (int i = 0; i < finalLyricMap.size(); i++) {
                // Each line ends where the next begins. The last line reuses its own key, so its
                // start and end are equal.
                int nextIndex = i + 1;
                if (nextIndex > finalLyricMap.size() - 1) {
                    nextIndex = i;
                }
                // Example: key 60 at 30 fps gives 60 / 30 * 1000 = 2000 ms. A key of 90 as the
                // next line makes this line end at 3000 ms.
                long lyricStart = (long) (finalLyricMap.keyAt(i) * 1.0f / getMetaData().frameRate * 1000);
                long lyricEnd = (long) (finalLyricMap.keyAt(nextIndex) * 1.0f / getMetaData().frameRate * 1000);
                lyricLines.add(new LyricLine(finalLyricMap.valueAt(i), lyricStart, lyricEnd));
            }
            // The seek window is the music's selected slice, from start to start + length.
            setLyrics(lyricLines, musicInfo.start, musicInfo.start + musicInfo.length, getMetaData().height - 30);
        } else {
            if (whenParseFail != null) {
                whenParseFail.run();
            } else {
                setLyrics(null, 0, 0, getMetaData().height - 30);
            }
        }
    }

    public void showLyric() {
        render.showLyric(true);
    }

    public EditorConfig getEditorConfig() {
        return editorConfig;
    }

    public VideoEditor getEditor() {
        return render.getEditor();
    }

    public VideoEditPlayRender getRender() {
        return render;
    }

    public void setLyrics(@Nullable ArrayList<LyricLine> lyricLines, long seekStart, long seekEnd, float alignY) {
        render.setLyrics(lyricLines, seekStart, seekEnd, alignY);
    }

    public void hideLyric() {
        render.showLyric(false);
    }

    public void setMusic(MusicInfo musicSource) {
        try {
            if (musicSource != null) {
                // A verified source loops on track 1 over start..start+length, is pre-buffered
                // from 0 and is recorded in the config. A failed check or a null source clears the
                // config and releases track 1.
                if (musicSource.verify()) {
                    musicPlayer.setLooping(1, true);
                    musicPlayer.addSource(1, musicSource.getMusicPath(), musicSource.start, musicSource.start + musicSource.length, true, musicSource.duration)
                            .fillBuffers(0);
                    editorConfig.setMusicSource(musicSource);
                } else {
                    editorConfig.setMusicSource(null);
                    musicPlayer.releasePlayer(1);
                }
            } else {
                editorConfig.setMusicSource(null);
                musicPlayer.releasePlayer(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setCover(Bitmap coverBm) {
        render.setCover(coverBm);
    }

    public void setOriginVolume(float volume) {
        // Changes one volume, keeps the other two from the config and writes the result back to
        // it.
        setVolumes(volume, editorConfig.getMusicVolume(), editorConfig.getDubbingVolume(), true);
    }

    public void setMusicVolume(float volume) {
        setVolumes(editorConfig.getOriginVolume(), volume, editorConfig.getDubbingVolume(), true);
    }

    /**
     * Writes the volumes to the config when asked, even if the player is not ready. The player and
     * music volumes are applied only when isReady, and a negative value leaves that channel alone.
     * Returns whether they were applied.
     */
    public boolean setVolumes(float originalVolume, float musicVolume, float dubbingVolume, boolean updateConfig) {
        if(updateConfig){
            editorConfig.setVolume(originalVolume, musicVolume, dubbingVolume);
        }
        if (isReady()) {
            if (originalVolume >= 0) {
                setVolume(originalVolume);
            }
            if (musicVolume >= 0) {
                // Track 1 carries the music set in setMusic; track 2 is set from the dubbing
                // volume.
                musicPlayer.setVolume(1, musicVolume);
            }
            if (dubbingVolume >= 0) {
                musicPlayer.setVolume(2, dubbingVolume);
            }
            return true;
        }
        return false;
    }

    public void setWatermark(Bitmap waterMarkBm, int size, int marginRight) {
        render.setWatermark(waterMarkBm, size, marginRight);
    }

    public void clearWatermark() {
        render.removeWatermark();
    }

    public void suspendRender() {
        // A local copy, so the null check and the call use the same reference.
        VideoEditPlayRender render = this.render;
        if (render != null) {
            render.suspend();
        }
    }

    private void pauseMusic() {
        // Pauses only when every music source is prepared.
        if (musicPlayer != null && musicPlayer.isAllPrepared()) {
            musicPlayer.pauseAll();
        }
    }

    @Override
    public void pause() {
        super.pause();
        // The video pauses first, then the music, so both end up paused.
        pauseMusic();
    }

    @Override
    public void setDataSource(@NonNull String videoFile) {
        super.setDataSource(videoFile);
        MetaData metaData = MediaCoreKits.readMetaData(videoFile);
        render.setMetaData(metaData);
        // Metadata is read once here and shared by the render and the config.
        editorConfig.setVideoSource(metaData);
    }

    @Override
    public void start() {
        // Near-end is read before super.start(), so music can restart from 0 along with the
        // video.
        boolean needSeekZero = isNearEnd();
        super.start();
        // Music starts only when its sources are all prepared or all stopped; otherwise it is left
        // alone.
        if (musicPlayer != null && (musicPlayer.isAllPrepared() || musicPlayer.isAllStopped())) {
            if (needSeekZero) {
                // When the video was near its end, the render's resume is called and the music
                // rewinds to 0 before starting.
                render.resume();
                musicPlayer.seekAll(0);
            }
            musicPlayer.startAll();
        }
    }

    @Override
    public void stop() {
        super.stop();
        pauseMusic();
    }

    public void release3() {
        stopPlayback();
        // Teardown order: stop the player, then release the render's editor, pending tasks and
        // thread, then forget the listeners.
        if (render != null) {
            render.release();
        }
        if (listeners != null) {
            listeners.clear();
        }
    }

    public void setSeeking(boolean seeking) {
        render.setSeeking(seeking);
    }

    public void setSurface(@NonNull Surface surface, int surfaceWidth, int surfaceHeight) {
        // Combines the video's width, height and rotation from metadata with the target surface
        // size.
        render.drawFrame(surface, getMetaData().width, getMetaData().height, getMetaData().rotation, surfaceWidth , surfaceHeight);
    }

    private class VideoListener implements PlayerListener {

        @Override
        public void onLoadingChanged(boolean isLoading) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onLoadingChanged(isLoading);
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int rotation) {
            // Listeners are notified before the music is touched.
            Log.e("VideoEditMixingPlayer", "onPlayerSeek: position" + height);
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onVideoSizeChanged(width, height, rotation);
            }
            // After the size change, the music is sought to the video's current position and
            // restarted if the video is playing, so both stay at the same time.
            if (musicPlayer.isAllPrepared()) {
                musicPlayer.seekAll(getCurrentPosition());
                if (isPlaying()) {
                    musicPlayer.startAll();
                }
            }
        }

        @Override
        public void onPlayStateChanged(int playState) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onPlayStateChanged(playState);
            }
            // Music mirrors the video's play state. It pauses whenever the video is not playing
            // and starts only once all its sources are prepared.
            if (!isPlaying()) {
                pauseMusic();
            } else {
                if (musicPlayer.isAllPrepared()) {
                    musicPlayer.startAll();
                }
            }
        }

        @Override
        public void onError(int error, String reason) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onError(error, reason);
            }
        }

        @Override
        public void onProgress(int position, int duration) {
            // A position below 1 means playback is at 0, e.g. after a loop back; the render's
            // resume is called then.
            if (position < 1f) {
                render.resume();
            }
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onProgress(position, duration);
            }
        }

    }

    private class AudioListener extends ExoListener {

        @Override
        public void onSeekStarted() {
            // When the music player starts a seek and the video is ready, this pauses the video,
            // calls seekTo(2, 0), rewinds the music to 0 and starts it.
            if (isReady()) {
                pause();
                seekTo(2, 0);
                musicPlayer.seekAll(0);
                musicPlayer.startAll();
            }
        }
    }

    private class InternalRenderCallback implements BaseVideoEditRender.RenderCallback {

        @Override
        public void onSurfaceReady(@NonNull Surface surface) {
            // A surface made ready by the render goes to the wrapped player through setSurface3.
            setSurface3(surface);
        }

        /**
         * The reported size is not used here.
         */
        @Override
        public void onViewerElementMaxSize(int size) {

        }
    }

}
