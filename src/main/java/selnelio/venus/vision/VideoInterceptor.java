/*
 * Previews a single video through a VideoScissors engine that the user pans and scales by touch,
 * and exports the result frame by frame into a VideoEncoder. Engine work is posted to one handler,
 * while the VideoPlayer decodes onto a SurfaceTexture whose frame callback draws through the
 * engine. A separate MediaPlayer, created only when the media has audio, follows play, pause, seek
 * and mute. The expected order is setDataSource, then setPreviewSurface, whose posted task builds
 * texture and surface before calling client.onViewerCreated, then prepare. Export suspends the
 * engine, and the encoder's callback switches the frame listener to encode mode and starts a
 * decode loop gated by the shared mutex.
 */
package selnelio.venus.vision;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Surface;

import androidx.annotation.NonNull;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.MediaInfo;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoEncoder;
import selnelio.venus.player.VideoPlayer;
import selnelio.venus.player.VideoPlayerMonitor;
import selnelio.venus.player.VideoState;

public final class VideoInterceptor implements VideoPlayerMonitor {
    private VideoInterceptClient client;
    /** 阻塞锁 */
    private Mutex mutex = new Mutex();

    /** 视频数据源 */
    private MediaInfo mediaInfo;
    /** 视频播放控制器 */
    private VideoPlayer videoPlayer;
    /** 裁剪器 */
    private VideoScissors engine;
    /** 视频编码器 */
    private VideoEncoder encoder;

    private SurfaceTexture texture;
    private Surface surface;
    /** 外建纹理Id */
    private int[] textureId = new int[1];

    /** 异步处理器 */
    private Handler handler;
    /** 视频持续时长 */
    private double videoDurationNs;
    /** 视频开始帧时间点 */
    private long firstFrameTimeNs;
    /** 时间戳 */
    private long presentationTimeNs;
    /** 是否已销毁 */
    private boolean isObjectReleased = false;
    /** 是否正在编码 */
    private boolean isVideoEncoding = false;
    /** 音频播放器 */
    private MediaPlayer audioPlayer;

    /**
     * dozen is passed straight to VideoScissors; the handler from Hand.newHandler runs all engine
     * work posted below.
     */
    public VideoInterceptor(VideoInterceptClient client, boolean dozen) {
        this.client = client;
        this.engine = new VideoScissors(dozen);
        this.handler = Hand.newHandler("VideoInterceptor");
    }

    /**
     * Called by the encoder with its input surface. The flag is set before the posted task so the
     * decode loop started inside it sees true, and the listener swap comes first so encoded frames
     * open the mutex.
     */
    private void createVideoRenderer(final Surface videoRenderer) {
        this.isVideoEncoding = true;
        this.handler.post(() -> {
            texture.setOnFrameAvailableListener(this::onFrameAvailableWithEncode);
            engine.resume(videoRenderer, false);
            videoPlayer.execute(this::decodeInternal);
        });
    }

    private void decodeInternal() {
        VideoState decodeState = new VideoState();
        VideoPlayer videoPlayer = this.videoPlayer;
        videoPlayer.beginDecode(false);
        while (isVideoEncoding) {
            if (videoPlayer.decodeNextFrame(decodeState)) {
                // Pairs with mutex.open() in onFrameAvailableWithEncode, then re-arms the mutex
                // for the next frame.
                mutex.block();
                mutex.close();
            } else {
                videoPlayer.finish();
                break;
            }
        }
        // Passes true when every frame was decoded and false after cancel().
        this.encoder.frameCompleted(isVideoEncoding);
    }

    private void doTouchGesture(final MotionEvent motionEventR) {
        // getAction() is not masked, so secondary pointer down and up events carry index bits and
        // match no case; they are ignored. ACTION_DOWN only records the start point and posts no
        // redraw.
        int action = motionEventR.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                engine.doActionDown(motionEventR.getX(), motionEventR.getY());
                break;

            case MotionEvent.ACTION_MOVE:
                // One pointer drags. With two or more pointers only indices 0 and 1 are used, for
                // a pinch.
                if (motionEventR.getPointerCount() == 1) {
                    engine.doMovePointer1(motionEventR.getX(), motionEventR.getY());
                    // Engine state is updated on the touch thread, while the redraw is posted to
                    // the handler.
                    handler.post(engine::refresh);
                } else {
                    float x1 = motionEventR.getX(0);
                    float y1 = motionEventR.getY(0);
                    float x2 = motionEventR.getX(1);
                    float y2 = motionEventR.getY(1);
                    engine.doMovePointer2(x1, y1, x2, y2);
                    handler.post(engine::refresh);
                }
                break;

            case MotionEvent.ACTION_UP:
                engine.doActionUp();
                handler.post(engine::refresh);
                break;
        }
    }

    private Size2i makeVideoSize() {
        return mediaInfo.showSize();
    }

    private void onFrameAvailableWithEncode(SurfaceTexture surfaceTexture) {
        surfaceTexture.updateTexImage();
        long timestamp = surfaceTexture.getTimestamp();
        mutex.open();
        this.presentationTimeNs = timestamp - firstFrameTimeNs;
        this.engine.drawFrame(presentationTimeNs);
    }

    private void onFrameAvailableWithPreview(SurfaceTexture surfaceTexture) {
        if (surface.isValid()) {
            try {
                surfaceTexture.updateTexImage();
                this.presentationTimeNs = surfaceTexture.getTimestamp() - firstFrameTimeNs;
                this.engine.drawFrame(presentationTimeNs);
                // Progress fraction: 3e9 ns into a 1.2e10 ns video reports 0.25.
                this.client.onPlayPositionChanged(presentationTimeNs / videoDurationNs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancel() {
        this.isVideoEncoding = false;
    }

    /** 销毁对象 */
    public void destroy() {
        // Set before the player is destroyed so onPlayerReleased frees the GL texture and the
        // engine instead of rebuilding the texture.
        isObjectReleased = true;
        videoPlayer.destroy();
        // audioPlayer exists only for media with audio, hence this guard here and in pause, play,
        // seekTo and setMute.
        if (mediaInfo.hasAudio()) {
            audioPlayer.stop();
            audioPlayer.release();
        }
    }

    public void doTouchEvent(@NonNull MotionEvent motionEventR) {
        // Touches are ignored until the engine has a render surface.
        if (engine.hasRenderSurface()) {
            doTouchGesture(motionEventR);
        }
    }

    public void export(IMakerClient makerClientR, final String outputFile) {
        // The engine is suspended from preview on the handler; the encoder later hands its input
        // surface to createVideoRenderer. The output size is the media's display size from
        // showSize().
        this.handler.post(engine::suspend);
        this.encoder = Hand.newVideoEncoder(makerClientR, this::createVideoRenderer, makeVideoSize(), outputFile);
    }

    @Override
    public void onPlayerReleased() {
        handler.post(() -> {
            surface.release();
            texture.release();
            if (isObjectReleased) {
                Hand.deleteTexture(textureId);
                engine.destroy();
            } else {
                // Builds a fresh texture on the same id for preview, so a later prepare() has a
                // surface to decode into.
                texture = new SurfaceTexture(textureId[0]);
                surface = new Surface(texture);
                texture.setOnFrameAvailableListener(this::onFrameAvailableWithPreview);
            }
        });
    }

    @Override
    public void onVideoCompletion(VideoPlayer helper) {
        client.onPlayStateChanged(false);
    }

    @Override public void onVideoAvailable() {

    }

    @Override
    public void onVideoFirstFrame(long firstFrameTimeNs) {
        this.firstFrameTimeNs = firstFrameTimeNs;
        this.videoDurationNs = videoPlayer.getVideoDurationNs();
        // Engine preparation is posted to the handler once the first frame time is known.
        this.handler.post(engine::prepare);
    }

    @Override
    public void onVideoSizeChanged(int surfaceWidth, int surfaceHeight) {
        this.handler.post(() -> engine.setBufferSize(surfaceWidth, surfaceHeight));
    }

    @Override
    public void onVideoSeekBegin() {

    }

    @Override
    public void onVideoSeekFinish(long targetTimeUs) {

    }

    /** 暂停视频预览 */
    public void pause() {
        this.videoPlayer.pause();
        if (mediaInfo.hasAudio()) {
            this.audioPlayer.pause();
        }
    }

    /** 开始视频预览 */
    public void play() {
        this.videoPlayer.play();
        if (mediaInfo.hasAudio()) {
            this.audioPlayer.start();
        }
    }

    /** 准备必要的工作 */
    public void prepare() throws Exception {
        this.videoPlayer.setDataSource(mediaInfo);
        this.videoPlayer.prepare(surface);
        if (this.mediaInfo.hasAudio()) {
            this.audioPlayer = new MediaPlayer();
            this.audioPlayer.setDataSource(this.mediaInfo.filepath);
            Hand.selectAudioTrack(audioPlayer);
            this.audioPlayer.prepare();
        }
    }

    /** 改变当前视频播放位置 */
    public void seekTo(long offsetMs) {
        // The player takes microseconds and MediaPlayer takes milliseconds, so 1500 ms seeks the
        // player to 1500000.
        this.videoPlayer.seekTo(offsetMs * 1000L);
        if (mediaInfo.hasAudio()) {
            this.audioPlayer.seekTo((int) offsetMs);
        }
    }

    /** 设置图像背景 */
    public void setBackground(int newIntForBack) {
        this.engine.setBackground(newIntForBack);
    }

    public void setCropInPoint(int desireVeryPoint) {
        this.videoPlayer.moveInPoint(desireVeryPoint);
    }

    public void setCropOutPoint(int desireVeryPoint) {
        this.videoPlayer.moveOutPoint(desireVeryPoint);
    }

    /**
     * Any previous audio player is released and any previous video player destroyed before they
     * are replaced; the new audio player is created only in prepare().
     */
    public void setDataSource(MediaInfo mediaInfo) {
        if (this.audioPlayer != null) {
            this.audioPlayer.release();
            this.audioPlayer = null;
        }

        if (this.videoPlayer != null) {
            this.videoPlayer.destroy();
        }

        this.mediaInfo = mediaInfo;
        this.videoPlayer = new VideoPlayer(this, false);
        this.engine.setVideoSize(mediaInfo.width, mediaInfo.height, mediaInfo.rotation);
    }

    public void setDesireDuration(int duration) {
        this.videoPlayer.setDesireDuration(duration);
    }

    public void setMute(boolean isMute) {
        if (mediaInfo.hasAudio()) {
            float volume = isMute ? 0 : 1f;
            audioPlayer.setVolume(volume, volume);
        }
    }

    public void setPreviewSurface(final Surface previewSurface) {
        handler.post(() -> {
            // When the engine already has a context, it is resumed on the new surface. Otherwise
            // the engine is given the surface, and the external texture and the surface the player
            // decodes into are created.
            if (engine.hasRenderContext()) {
                engine.resume(previewSurface, true);
                client.onViewerResumed(this);
            } else {
                engine.setSurface(previewSurface, Hand.isRecordable());
                Hand.createAndroidTexture(textureId);
                texture = new SurfaceTexture(textureId[0]);
                surface = new Surface(texture);
                texture.setOnFrameAvailableListener(VideoInterceptor.this::onFrameAvailableWithPreview);
                client.onViewerCreated(this);
            }
        });
    }

    public void setScaleMode(final int newIntForScale) {
        handler.post(() -> engine.setScaleMode(newIntForScale));
    }

    public void suspend() {
        this.handler.post(engine::suspend);
    }

    /** 自定义尺寸导出 */
    public void export(IMakerClient builtClient, String toOutputFile, Size2i videoSize, int videoFrameRate) {
        handler.post(engine::suspend);
        // Same flow as export above, but with a caller-chosen size, frame rate and the current
        // player's duration.
        encoder = Hand.newVideoEncoder(builtClient, this::createVideoRenderer, videoSize, toOutputFile);
        encoder.setVideoFrameRate(videoFrameRate);
        encoder.setVideoDuration(videoPlayer.getVideoDurationMs());
        encoder.setVideoDefinition(true);
    }
}
