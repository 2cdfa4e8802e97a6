/*
 * Plays a beat-sync preview: StickingVideoMaker draws images timed by a config onto a surface
 * while MixingTrackAudioPlayer plays the music, and audio events drive the video. Callers set a
 * template and images, call resume with a surface, then play. play loads the config, music and
 * images once until they change and asks the audio to render, and the first displayed frame
 * releases the audio. Render callbacks reach the listener through the component's UI posting. A
 * single PlayState field, compared by ordinal, gates play, pause, stop, reset and resume.
 */
package com.prilanor.android.media.ui.modul.sticking.player;

import android.view.Surface;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.player.PlayState;
import com.prilanor.android.player.exo.ExoListener;
import com.prilanor.android.player.exo.MixingTrackAudioPlayer;
import com.selnelio.tools.FileUtils;

import selnelio.venus.vision.stick.StickingVideoCallback;
import selnelio.venus.vision.stick.StickingVideoMaker;

/**
 * 视频卡点无声视频播放器
 */
public class StickingPlayer {
    private boolean imagesLoaded;
    private boolean configLoaded;
    private String configPath;
    private String musicPath;
    // 音频解码播放器
    private MixingTrackAudioPlayer audioPlayer;
    private StickingVideoListener listener;
    private ViewComponent component;
    private PlayState playState;
    private StickingVideoMaker videoMaker;
    private String[] imagePaths;

    public StickingPlayer(ViewComponent component) {
        imagesLoaded = false;
        configLoaded = false;
        playState = PlayState.PLAY_IDLE;
        this.component = component;
        this.audioPlayer = new MixingTrackAudioPlayer(component.getTheActivity());
        this.audioPlayer.setListener(new InternalAudioListener());
        videoMaker = new StickingVideoMaker();
        videoMaker.setCallback(new InternalRenderListener());
    }

    /**
     * Reports code -1 on the caller's thread, unlike render errors, which are posted to the UI.
     */
    private void notifyError(String message) {
        playState = PlayState.PLAY_ERROR;
        if (listener != null) {
            listener.onError(-1, message);
        }
    }

    /**
     * stop runs first while isReady can still pass; the state becomes PLAY_RELEASE last, after
     * which isReady is false.
     */
    public void release() {
        stop();
        videoMaker.destroy();
        audioPlayer.releaseAll();
        playState = PlayState.PLAY_RELEASE;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public StickingVideoMaker getVideoMaker() {
        return videoMaker;
    }

    /**
     * Needs both loads done in play and a state ordered before PLAY_RELEASE, so any state placed
     * after it in PlayState also counts as not ready.
     */
    public boolean isReady() {
        return configLoaded && imagesLoaded && playState.ordinal() < PlayState.PLAY_RELEASE.ordinal();
    }

    public boolean isPlaying() {
        return playState == PlayState.PLAY_START;
    }

    public void pause() {
        if (!isReady()) return;

        if (playState == PlayState.PLAY_START) {
            audioPlayer.pauseAll();
            videoMaker.pause();
            playState = PlayState.PLAY_PAUSE;
        }
    }

    public void play() {
        // From reset, init, preparing, complete or stop, the loading branch runs and skips any
        // part already loaded.
        if (playState.ordinal() == PlayState.PLAY_RESET.ordinal()
                || playState.ordinal() == PlayState.PLAY_INIT.ordinal()
                || playState.ordinal() == PlayState.PLAY_PREPARING.ordinal()
                || playState.ordinal() == PlayState.PLAY_COMPLETE.ordinal()
                || playState.ordinal() == PlayState.PLAY_STOP.ordinal()) {

            playState = PlayState.PLAY_PREPARING;
            // The config flag is set only after both files exist, so a missing file leaves it
            // false and the check runs again on a later loading pass.
            if (!configLoaded) {
                if (!FileUtils.exists(this.configPath)) {
                    notifyError("模板配置文件不存在");
                    return;
                }

                if (!FileUtils.exists(this.musicPath)) {
                    notifyError("模板音乐文件不存在");
                    return;
                }
                configLoaded = true;
                audioPlayer.setSource(musicPath);
                videoMaker.setSticks(configPath);
            }

            if (!imagesLoaded) {
                if (imagePaths == null || imagePaths.length == 0) {
                    notifyError("未设置图片资源");
                    return;
                }
                imagesLoaded = true;
                videoMaker.setImages(imagePaths);
            }

            // Loading ends by asking the audio to render; playback starts when onDisplay calls
            // allReady on the first frame.
            audioPlayer.renderAtPosition();
        } else if (playState.ordinal() >= PlayState.PLAY_PAUSE.ordinal()) {
            // 由暂停状态切换到播放
            audioPlayer.allReady();
        } else {
            notifyError("播放状态出错");
        }
    }

    /**
     * Only after leaving PLAY_IDLE: forcing PLAY_RESET sends play down the loading branch again,
     * which skips loads already done.
     */
    public void reset() {
        if (playState.ordinal() > PlayState.PLAY_IDLE.ordinal()) {
            playState = PlayState.PLAY_RESET;
            play();
        }
    }

    /**
     * Only states ordered before PLAY_INIT move to it, which play accepts; later states are kept
     * as they are.
     */
    public void resume(Surface surface, boolean canBoost) {
        videoMaker.resume(surface, canBoost);
        if (playState.ordinal() < PlayState.PLAY_INIT.ordinal()) {
            playState = PlayState.PLAY_INIT;
        }
    }

    /**
     * Clearing the flag makes the next loading pass in play hand these paths to the renderer.
     */
    public void setImages(String[] paths) {
        this.imagePaths = paths;
        this.imagesLoaded = false;
    }

    /**
     * Clearing the flag makes the next loading pass check both files again and reload audio and
     * config.
     */
    public void setTemplate(String configPath, String musicPath) {
        this.configPath = configPath;
        this.musicPath = musicPath;
        this.configLoaded = false;
    }

    public void setListener(StickingVideoListener listener) {
        this.listener = listener;
    }

    public void stop() {
        if (!isReady()) return;

        // Applies only to states ordered up to PLAY_STOP; the audio is prepared again and the
        // video paused, and from PLAY_STOP play takes the loading branch.
        if (playState.ordinal() <= PlayState.PLAY_STOP.ordinal()) {
            audioPlayer.prepareAll();
            videoMaker.pause();
            playState = PlayState.PLAY_STOP;
        }
    }

    /**
     * Audio events steer the video: completion seeks to 0 and restarts the video, a seek restarts
     * it, and play resumes it.
     */
    private final class InternalAudioListener extends ExoListener {
        @Override
        public void onCompleted() {
            super.onCompleted();
            // PLAY_COMPLETE lets the next onDisplay release the audio again, which makes the
            // template loop.
            playState = PlayState.PLAY_COMPLETE;
            audioPlayer.seekTo(0L);
            videoMaker.start();
        }

        @Override
        public void onPlay() {
            super.onPlay();
            // videoMaker.play runs only when the state before this call is ordered at or after
            // PLAY_START; either way the state ends as PLAY_START.
            if (playState.ordinal() >= PlayState.PLAY_START.ordinal()) {
                videoMaker.play();
            }
            playState = PlayState.PLAY_START;
        }

        @Override
        public void onSeekStarted() {
            super.onSeekStarted();
            videoMaker.start();
        }
    }

    /**
     * Listener calls are posted to the UI through the component, while state changes happen at
     * once in the callback.
     */
    private final class InternalRenderListener implements StickingVideoCallback {

        private void notifyDisplay() {
            listener.onReady();
        }

        private void notifyParseError() {
            listener.onError(-1, "模板文件解析错误");
        }

        private void notifyPause() {
            listener.onVideoPause();
        }

        @Override
        public void onDisplay() {
            // The first frame after preparing or looping releases the audio. Audio starting then
            // sets PLAY_START through onPlay.
            if (playState == PlayState.PLAY_PREPARING || playState == PlayState.PLAY_COMPLETE) {
                audioPlayer.allReady();
                playState = PlayState.PLAY_PREPARED;
            }

            if (listener != null) {
                component.postUI(this::notifyDisplay);
            }
        }

        @Override
        public void onParseJsonError() {
            // A parse error sets PLAY_ERROR, and the listener gets code -1.
            playState = PlayState.PLAY_ERROR;
            if (listener != null) {
                component.postUI(this::notifyParseError);
            }
        }

        @Override
        public void onPause() {
            if (listener != null) {
                component.postUI(this::notifyPause);
            }
        }

        /**
         * Render play events need no action, since playback state follows the audio.
         */
        @Override
        public void onPlay() {
        }
    }
}
