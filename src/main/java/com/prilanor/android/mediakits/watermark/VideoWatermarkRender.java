/*
 * Decodes a video into a SurfaceTexture, draws each frame with a watermark through VideoWatermark
 * onto a given surface, and signals the encoder per frame. The VideoRenderer callback
 * createGLRenderer starts the chain on the handler thread. It builds the watermark, lets the
 * listener add marks, creates the texture and SurfaceTexture, then starts a reader thread. The
 * size callback sets the video size and begins drawing from the texture, and each available frame
 * is drawn and reported to the encoder. When reading ends, completion goes to the encoder and
 * teardown is posted back to the handler thread.
 */
package com.prilanor.android.mediakits.watermark;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.os.Handler;
import android.view.Surface;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoEncoder;
import selnelio.venus.helper.VideoReader4x;
import selnelio.venus.helper.VideoReaderConsumer4x;
import selnelio.venus.helper.VideoRenderer;
import selnelio.venus.vision.VideoWatermark;

/**
 * 图层水印渲染
 */
public class VideoWatermarkRender implements VideoRenderer, VideoReaderConsumer4x {
    
    
    public interface AddWatermarkListener {
        void onWatermark(VideoWatermark videoWatermark);
    }
    
    
    private String sourcePath;
    /**
     * One texture name, filled by Hand.createAndroidTexture and wrapped by the SurfaceTexture.
     */
    private int[] textureIds = new int[1];
    private SurfaceTexture surfaceTexture;
    private VideoWatermark watermark;
    private AddWatermarkListener listener;
    private VideoEncoder encoder;
    private Handler handler;
    /**
     * Opened after each frame is drawn and handed to the encoder.
     */
    private Mutex frameMutex = new Mutex();
    
    
    public VideoWatermarkRender(String sourcePath, String targetPath, Size2i size2i, IMakerClient client, AddWatermarkListener listener) {
        this.sourcePath = sourcePath;
        this.listener = listener;
        handler = Hand.newHandler("VideoWatermarkRender");
        encoder = Hand.newVideoEncoder(client, this, size2i, targetPath);
    }
    
    
    @Override
    public void createGLRenderer(Surface surface) {
        // Posted, like applySize and release, so all watermark and texture calls run on the single
        // handler thread.
        handler.post(() -> setupRenderer(surface));
    }
    
    @Override
    public void onVideoSizeTaken(int width, int height, int rotateDegree) {
        handler.post(() -> applySize(width, height, rotateDegree));
    }
    
    @Override
    public void onVideoBufferSizeTaken(int width, int height) {
    
    }
    
    /**
     * updateTexImage latches the newest decoded frame before drawing, and its timestamp goes to
     * drawFrame. The encoder is signalled only after the frame has been drawn.
     */
    private void onFrameAvailable(SurfaceTexture surfaceTexture) {
        surfaceTexture.updateTexImage();
        watermark.drawFrame(surfaceTexture.getTimestamp());
        encoder.frameAvailable();
        frameMutex.open();
    }
    
    @Override
    public void onVideoReleased() {
    
    }
    
    private void setupRenderer(Surface surface) {
        // The listener sees the watermark before the texture exists, so marks are added while no
        // frame can yet be drawn.
        watermark = new VideoWatermark(surface, false);
        if (listener != null) {
            listener.onWatermark(watermark);
        }
        Hand.createAndroidTexture(textureIds);
        surfaceTexture = new SurfaceTexture(textureIds[0]);
        surfaceTexture.setOnFrameAvailableListener(surfaceTexture -> onFrameAvailable(surfaceTexture));
        // The reader runs on its own thread, which leaves the handler thread free for the posted
        // size and release tasks.
        new Thread(()->{runReader();}).start();
    }
    
    private void applySize(int width, int height, int rotate) {
        watermark.setVideoSize(width, height, rotate);
        // begin follows setVideoSize, so drawing starts with the video's size and rotation already
        // known.
        watermark.begin(textureIds[0]);
    }
    
    /**
     * Tears down in order: texture, SurfaceTexture, then the watermark's finish and destroy. Last,
     * quitSafely lets tasks already due on the looper run before the thread stops.
     */
    private void release() {
        Hand.deleteTexture(textureIds);
        surfaceTexture.release();
        watermark.finish();
        watermark.destroy();
        handler.getLooper().quitSafely();
    }
    
    private void runReader() {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        VideoReader4x videoReader = new VideoReader4x(this, sourcePath);
        boolean completed = false;
        try {
            videoReader.createWithTexture(surfaceTexture);
            completed = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            videoReader.destroy();
            // Reached whether or not createWithTexture throws; a failed read ends the encoder as
            // not completed. Release is posted so teardown runs on the handler thread that built
            // these objects.
            encoder.frameCompleted(completed);
            handler.post(() -> release());
        }
    }
}
