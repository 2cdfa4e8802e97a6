/*
 * Drives camera preview and recording on one handler thread. The constructor creates a GL texture
 * and a SurfaceTexture there and opens the camera. Each camera frame is drawn through VideoCapture
 * to the preview and, while recording, to the encoder surface, after which the encoder is told to
 * drain. startRecord builds an ObsoleteVideoEncoder whose renderer callback is onEncoderCreated,
 * so capture starts recording into the encoder's input surface once the encoder is ready. Stop,
 * suspend, swap and destroy each run stopRecordInternal on the handler thread.
 */
package selnelio.venus.camera;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.Vec2f;
import selnelio.venus.vision.VideoCapture;

final class ObsoleteVideoLiveStudio extends VideoLiveStudio {
  private IMakerClient client;
  private ObsoleteCameraManager manager;
  private Handler handler;

  private VideoCapture capture;
  private ObsoleteVideoEncoder encoder;

  /**
   * Set by onEncoderCreated so that the next frame's timestamp becomes the zero point for recorded
   * frame times.
   */
  private boolean isFirstFrame = false;
  private long startTimestamp;
  private SurfaceTexture texture;
  /**
   * One-element array holding the GL texture name shared by the SurfaceTexture and drawFrame.
   */
  private int[] textures = new int[1];

  ObsoleteVideoLiveStudio(Activity activity, IMakerClient client, boolean backFacing) {
    this.client = client;
    manager = new ObsoleteCameraManager(this, activity, backFacing);
    handler = Hand.newHandler("ObsoleteVideoLiveStudio");

    // The capture, texture and camera are set up on the handler thread, where later posted work
    // uses them.
    handler.post(() -> {
      capture = new VideoCapture();
      Hand.createAndroidTexture(textures);
      texture = new SurfaceTexture(textures[0]);
      texture.setOnFrameAvailableListener(this::drawFrame);
      manager.openCamera();
    });
  }

  void onCameraOpen(Size2i pictureSize, Vec2f previewRatio, int orientation) {
    Log.e("ObsoleteVideoLiveStudio", "onCameraOpen()");
    // The preview starts only once a preview surface exists; otherwise setSurface later resumes or
    // reopens the camera.
    if (capture.hasPreviewSurface()) {
      capture.setRotation(orientation);
      capture.setCameraSize(pictureSize.width, pictureSize.height);
      capture.setOrientation(previewRatio.x, previewRatio.y);
      capture.startPreview();
      manager.startPreview(texture);
    }
  }

  private void drawFrame(SurfaceTexture surfaceTexture) {
    // updateTexImage must come before getTimestamp so the timestamp belongs to the latched frame.
    texture.updateTexImage();
    long timestamp = surfaceTexture.getTimestamp();

    if (isFirstFrame) {
      isFirstFrame = false;
      startTimestamp = timestamp;
    }

    // Times are relative to the first frame after recording starts: a first timestamp of
    // 5_000_000_000 ns is drawn at 0, and a frame 33_000_000 ns later at 33_000_000; before any
    // recording, startTimestamp is 0 and raw timestamps pass through.
    capture.drawFrame(textures[0], timestamp - startTimestamp);

    if (capture.hasEncoderSurface()) {
      encoder.frameAvailable();
    }
  }

  /**
   * Invoked by the encoder with its input surface, so the work is reposted to this handler thread,
   * where capture lives.
   */
  private void onEncoderCreated(Surface surface) {
    handler.post(() -> {
      isFirstFrame = true;
      startTimestamp = 0;
      capture.startRecord(surface);
    });
  }

  /**
   * Does nothing unless recording; capture stops before frameCompleted so no more frames reach the
   * encoder surface ahead of the flush.
   */
  private void stopRecordInternal() {
    if (capture.hasEncoderSurface()) {
      capture.stopRecord();
      encoder.frameCompleted();
    }
  }

  /**
   * Teardown order: finish recording, close the camera, release the texture and capture, then
   * quitSafely, which still runs messages that are already due.
   */
  @Override public void destroy() {
    handler.post(() -> {
      stopRecordInternal();
      manager.destroy();
      texture.release();
      Hand.deleteTexture(textures);
      capture.destroy();
      handler.getLooper().quitSafely();
    });
  }

  @Override public void focusAt(float x, float y) {
    if (manager.isCameraAvailable()) {
      if (manager.isBackFacing() && capture.hasPreviewSurface()) {
        manager.focusAt(x, y);
      }
    }
  }

  @Override public boolean hasEncoderSurface() {
    return capture.hasEncoderSurface();
  }

  @Override public boolean hasPreviewSurface() {
    return capture.hasPreviewSurface();
  }

  @Override public boolean isBackFacing() {
    return manager.isBackFacing();
  }

  @Override public void setDisplayRatio(boolean ratio4v3) {
    handler.post(() -> capture.setRatio(ratio4v3));
  }

  @Override public void setSurface(@NonNull Surface surface) {
    handler.post(() -> {
      // A second surface is ignored, but the camera is still resumed or reopened below.
      if (!capture.hasPreviewSurface()) {
        capture.setSurface(surface);
        manager.setSurfaceSize(surface);
      } else {
        Log.e("ObsoleteVideoLiveStudio", "surface is already exist");
      }

      if (manager.isCameraAvailable()) {
        manager.onSurfaceAvailable();
      } else {
        manager.openCamera();
      }
    });
  }

  /**
   * Runs on the caller's thread and reads the video size from capture directly; each call creates
   * a new encoder with its own handler.
   */
  @Override public void startRecord(@NonNull String filepath) {
    Size2i videoSize = capture.getVideoSize();
    encoder = new ObsoleteVideoEncoder(client, this::onEncoderCreated, filepath);
    encoder.setResolution(videoSize);
    encoder.start();
  }

  @Override public void stopRecord() {
    handler.post(this::stopRecordInternal);
  }

  @Override public void suspend() {
    handler.post(() -> {
      manager.closeCamera();

      stopRecordInternal();
      capture.suspend();
    });
  }

  @Override public void swapCamera() {
    handler.post(() -> {
      stopRecordInternal();
      manager.swapCamera();
    });
  }

  @Override public void swapFlash() {
    if (manager.isCameraAvailable()) {
      if (manager.isBackFacing()) {
        manager.swapFlash();
      }
    }
  }
}
