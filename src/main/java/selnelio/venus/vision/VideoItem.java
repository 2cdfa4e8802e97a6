/*
 * Plays one video layer for the VideoFusionPlayer parent. A VideoPlayer decodes into a Surface
 * built on a SurfaceTexture over the given GL texture, and an optional MediaPlayer plays the same
 * file's audio. Each frame that reaches the texture is passed to the parent. As the player's
 * monitor, the item records the first frame time, keeps the texture buffer sized to the video and
 * moves the audio after seeks. prepare must run before play, pause, seekTo, jumpTo and
 * makeVideoInter, because they use videoPlayer without a null check.
 */
package selnelio.venus.vision;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.MediaInfo;
import selnelio.venus.player.VideoInter;
import selnelio.venus.player.VideoPlayer;
import selnelio.venus.player.VideoPlayerMonitor;

import java.util.ArrayList;

/* package */final class VideoItem implements VideoPlayerMonitor {
    int count = 1;

    int texId;
    private float volume;
    private Surface surface;
    private SurfaceTexture texture;
    private VideoPlayer videoPlayer;
    private MediaPlayer audioPlayer;
    private VideoFusionPlayer parent;
    private long firstFrameTimeNs;

    /**
     * The texture and surface are created here and owned by this item. They are released in
     * onPlayerReleased, or directly in destroy when prepare never built a video player.
     */
    VideoItem(VideoFusionPlayer parent, int texId) {
        this.texId = texId;
        this.parent = parent;
        this.texture = new SurfaceTexture(this.texId);
        this.surface = new Surface(texture);
        texture.setOnFrameAvailableListener(this::onFrameAvailable);
    }

    /**
     * Loops the audio on its own: when the track ends, it rewinds to 0 and starts again, whatever
     * the video is doing.
     */
    private void onAudioCompletion(MediaPlayer mp) {
        mp.seekTo(0);
        mp.start();
    }

    /**
     * Frames are forwarded only while the surface is valid, so callbacks that arrive after it is
     * released never reach the parent.
     */
    private void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (surface.isValid()) parent.onLayerFrameAvailable(surfaceTexture);
    }

    @Override
    public void onVideoAvailable() {

    }

    @Override
    public void onVideoCompletion(VideoPlayer player) {

    }

    @Override
    public void onVideoFirstFrame(long firstFrameTimeNs) {
        // Kept for makeVideoInter, which passes it to each VideoInter; it stays 0 until this
        // callback fires.
        this.firstFrameTimeNs = firstFrameTimeNs;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        texture.setDefaultBufferSize(width, height);
    }

    @Override
    public void onVideoSeekBegin() {

    }

    @Override
    public void onVideoSeekFinish(long timeUs) {
        // MediaPlayer seeks in milliseconds, so microseconds are divided by 1000 and cast to int;
        // for example, 2,500,000 µs becomes 2500 ms.
        if (audioPlayer != null) audioPlayer.seekTo((int) (timeUs / 1000L));
    }

    @Override
    public void onPlayerReleased() {
        surface.release();
        texture.release();
    }

    void prepare(MediaInfo mediaInfo, boolean silent) throws Exception {
        videoPlayer = new VideoPlayer(this, silent);
        videoPlayer.setDataSource(mediaInfo);
        videoPlayer.prepare(surface);

        if (mediaInfo.hasAudio()) {
            // A silent item still prepares its audio at volume 0, so setVolume can unmute it
            // later, and isAudioEnabled reports false meanwhile.
            volume = silent ? 0f : 1f;

            audioPlayer = new MediaPlayer();
            audioPlayer.setDataSource(mediaInfo.filepath);
            Hand.selectAudioTrack(audioPlayer);
            audioPlayer.setOnCompletionListener(this::onAudioCompletion);
            audioPlayer.setVolume(volume, volume);
            // Synchronous prepare, so this call blocks until the audio player is ready or throws
            // out of prepare.
            audioPlayer.prepare();
        }
    }

    /* package */void setVolume(float volume) {
        // The volume is recorded only when audio exists, so isAudioEnabled stays false for items
        // without an audio track.
        if (audioPlayer != null) {
            this.volume = volume;
            audioPlayer.setVolume(volume, volume);
        }
    }

    /* package */ void makeVideoInter(ArrayList<VideoInter> inters) {
        // Decoding is started before the VideoInter is built from the player and the recorded
        // first frame time.
        videoPlayer.beginDecode(true);
        inters.add(new VideoInter(videoPlayer, firstFrameTimeNs));
    }

    /* package */boolean isAudioEnabled() {
        return audioPlayer != null && volume > 0f;
    }

    void play() {
        // Does nothing until the video player reports ready; pause, seekTo and jumpTo guard the
        // same way.
        if (!videoPlayer.isReady()) return;

        videoPlayer.play();
        if (audioPlayer != null) audioPlayer.start();
    }

    void pause() {
        if (!videoPlayer.isReady()) return;

        if (videoPlayer.isPlaying()) videoPlayer.pause();
        if (audioPlayer != null && audioPlayer.isPlaying()) audioPlayer.pause();
    }

    void seekTo(long timeUs) {
        if (!videoPlayer.isReady()) return;

        videoPlayer.seekTo(timeUs);
        // Audio is only paused here. onVideoSeekFinish moves it to the new time, and play must be
        // called to start it again.
        if (audioPlayer != null && audioPlayer.isPlaying())
            audioPlayer.pause();
    }

    void jumpTo(long timeUs) {
        if (!videoPlayer.isReady()) return;

        videoPlayer.jumpTo(timeUs);
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying())
                audioPlayer.pause();
            // Unlike seekTo, a jump rewinds the audio to its start instead of to timeUs.
            audioPlayer.seekTo(0);
        }
    }

    void destroy() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
        }

        // If a video player exists, teardown is left to it. Otherwise nothing else would free the
        // surface and texture, so they are released here.
        if (videoPlayer != null) {
            videoPlayer.destroy();
        } else {
            surface.release();
            texture.release();
        }
    }

}
