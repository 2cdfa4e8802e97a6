/*
 * Shows a camera preview through an OpenGL texture that VideoCapture draws on every new frame, and
 * records it with a MediaRecorder whose input surface VideoCapture renders into. Almost all work
 * is posted to one handler thread made in the constructor, so the texture, the capture and the
 * recorder are touched there in posting order. The constructor builds the texture and asks
 * AdvanceCameraManager to open the camera. onCameraOpen starts the preview only once setSurface
 * has given a display surface. startRecord prepares the recorder and then, on the handler thread,
 * points the capture at the recorder's surface.
 */
package selnelio.venus.camera;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.Vec2f;
import selnelio.venus.vision.VideoCapture;

import java.io.IOException;

/**
 * 支持基于 MediaRecorder 的相机录像操作
 */
final class AdvanceVideoLiveStudio extends VideoLiveStudio {
    
    private IMakerClient client;
    private AdvanceCameraManager manager;
    
    /**
     * One-element array that Hand.createAndroidTexture fills with the texture name shared by the
     * SurfaceTexture and drawFrame.
     */
    private int [] textures = new int[1];
    private Surface surface;
    private SurfaceTexture texture;
    
    private VideoCapture capture;
    private MediaRecorder recorder;
    /**
     * Kept so stopRecordInternal can hand the finished file's path to the client.
     */
    private String videoPath;
    private Handler handler;
    
    AdvanceVideoLiveStudio(Activity activity, IMakerClient client, boolean hasFrontCamera) {
        this.client = client;
        this.handler = Hand.newHandler("AdvanceVideoLiveStudio");
        this.manager = new AdvanceCameraManager(activity, this, hasFrontCamera);
        this.recorder = new MediaRecorder();
        
        // The SurfaceTexture is built on the handler thread, so its frame-available callback
        // (drawFrame) also runs on that thread's looper.
        handler.post(() -> {
            // 1: 创建 capture
            // 2: 创建 SurfaceTexture
            // 3: 注册回调
            // 4: 设置默认的 Buffer 大小
            // 5: 创建预览 Surface
            // 6: 打开相机
            capture = new VideoCapture();
            Hand.createAndroidTexture(textures);
            texture = new SurfaceTexture(textures[0]);
            texture.setOnFrameAvailableListener(AdvanceVideoLiveStudio.this::drawFrame);
            // Placeholder buffer size; onCameraOpen replaces it with the real camera size.
            texture.setDefaultBufferSize(1920, 1080);
            surface = new Surface(texture);
            manager.openCamera();
        });
    }
    
    /**
     * Frames that arrive before the display surface is valid or while capture is unavailable are
     * skipped; updateTexImage latches the newest camera frame into the texture before capture
     * draws it, and any exception drops only that frame.
     */
    private void drawFrame(SurfaceTexture ignore) {
        if (capture.isAvailable() && surface.isValid()) {
            try {
                texture.updateTexImage();
                capture.drawFrame(textures[0], System.nanoTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * The encoder surface is the sign that a recording is running, so with nothing recording this
     * does nothing. Capture stops drawing into the recorder surface before the recorder stops, and
     * reset returns the recorder to its idle state so startRecord can configure it again.
     */
    private void stopRecordInternal() {
        if (capture.hasEncoderSurface()) {
            capture.stopRecord();
            recorder.stop();
            recorder.reset();
            client.makeCompleted(videoPath);
        }
    }
    
    @Override
    public void destroy() {
        // The recorder is stopped and released in the queued teardown. Only pending messages
        // whose what is 0 are dropped.
        handler.removeMessages(0);
        handler.post(() -> {
            stopRecordInternal();
            recorder.release();
            surface.release();
            texture.release();
            Hand.deleteTexture(textures);
            manager.destroy();
            capture.destroy();
            handler.getLooper().quitSafely();
        });
    }
    
    /**
     * Runs on the caller's thread, and only for the back camera once it is open and a preview
     * surface exists.
     */
    @Override
    public void focusAt(float focusX, float focusY) {
        if (manager.isCameraAvailable() && manager.isBackFacing() && capture.hasPreviewSurface()) {
            manager.focusAt(focusX, focusY);
        }
    }
    
    @Override
    public boolean hasEncoderSurface() {
        return capture.hasEncoderSurface();
    }
    
    @Override
    public boolean hasPreviewSurface() {
        return capture.hasPreviewSurface();
    }
    
    @Override
    public boolean isBackFacing() {
        return manager.isBackFacing();
    }
    
    /**
     * With no display surface yet this does nothing. The texture buffer is resized to the camera
     * size and capture gets rotation, size and mirroring before either preview starts.
     */
    void onCameraOpen(Size2i cameraSize, Vec2f orientation, int rotation) {
        Log.e("AdvanceVideoLiveStudio", "onCameraOpen()");
        if (capture.hasPreviewSurface()) {
            try {
                capture.setRotation(rotation);
                capture.setCameraSize(cameraSize.width, cameraSize.height);
                capture.setOrientation(orientation.x, orientation.y);
                texture.setDefaultBufferSize(cameraSize.width, cameraSize.height);
                capture.startPreview();
                manager.startPreview(surface);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void setDisplayRatio(boolean ratio) {
        handler.post(() -> capture.setRatio(ratio));
    }
    
    @Override
    public void setSurface(@NonNull Surface displaySurface) {
        // Only the first display surface is kept; later ones are logged and ignored. The camera is
        // opened if it is closed, otherwise the manager is told that a surface is ready.
        handler.post(() -> {
            if (!capture.hasPreviewSurface()) {
                capture.setSurface(displaySurface);
                manager.setSurfaceSize(displaySurface);
            } else {
                Log.e("AdvanceVideoLiveStudio", "surface is already exist");
            }
    
            if (manager.isCameraAvailable()) {
                manager.onSurfaceAvailable();
            } else {
                manager.openCamera();
            }
        });
    }
    
    /**
     * Setup runs on the caller's thread in MediaRecorder's required order: sources, then output
     * format, then file, encoders and sizes, then prepare. That gives 48 kHz stereo AAC at 128
     * kbps and H.264 at 30 fps and 10 Mbps, at the capture's video size.
     */
    @Override
    public void startRecord(@NonNull String videoPath) {
        try {
            Size2i size = capture.getVideoSize();
            this.videoPath = videoPath;
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(videoPath);
            recorder.setAudioChannels(2);
            recorder.setAudioSamplingRate(48 * 1000);
            recorder.setAudioEncodingBitRate(128 * 1000);
            recorder.setVideoFrameRate(30);
            recorder.setVideoEncodingBitRate(10 * 1000 * 1000);
            recorder.setVideoSize(size.width, size.height);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.prepare();
            
            // getSurface is usable only after prepare; capture starts drawing into it before
            // recorder.start.
            handler.post(() -> {
                client.makeStarted();
                capture.startRecord(recorder.getSurface());
                recorder.start();
            });
        } catch (IOException e) {
            e.printStackTrace();
            recorder.reset();
            client.makeException(e);
        }
    }
    
    @Override
    public void stopRecord() {
        handler.post(this::stopRecordInternal);
    }
    
    @Override
    public void suspend() {
        // The camera closes before any recording is stopped and capture is suspended.
        handler.removeMessages(0);
        handler.post(() -> {
            manager.closeCamera();
            stopRecordInternal();
            capture.suspend();
        });
    }
    
    @Override
    public void swapCamera() {
        // Any running recording is finished before switching cameras.
        handler.post(() -> {
            stopRecordInternal();
            manager.swapCamera();
        });
    }
    
    @Override
    public void swapFlash() {
        if (manager.isCameraAvailable() && manager.isBackFacing()) manager.swapFlash();
    }
}
