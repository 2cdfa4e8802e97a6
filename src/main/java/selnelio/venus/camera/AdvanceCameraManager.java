/*
 * Wraps a Camera2 device for live preview and also serves as its device state callback. openCamera
 * picks camera id "1" or "0" from the facing flag, chooses a stream size and opens the device;
 * onOpened stores it and reports size, mirror vector and rotation to the studio. The caller then
 * sets the surface size and calls startPreview, and when the session is configured the auto modes
 * are installed and a repeating request starts. focusAt and swapFlash change the shared request
 * builder and send it again. closeCamera clears the flags and closes the session, then the device.
 */
package selnelio.venus.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.Vec2f;
import selnelio.venus.venus.Venus;

import java.util.Collections;
import java.util.concurrent.Semaphore;

final class AdvanceCameraManager extends CameraDevice.StateCallback {

    private final static String TAG = "AdvanceCameraManager";

    /**
     * Only closeCamera takes this single permit, so it serialises closes only.
     */
    private Semaphore cameraOpenCloseLock = new Semaphore(1);

    private CameraManager manager;

    private CameraDevice device;
    private CameraCaptureSession previewSession;

    private CaptureRequest.Builder requestBuilder;

    private String cameraId;
    /**
     * Set once openCamera returns without throwing, before the device actually opens, so repeated
     * opens are refused until closeCamera.
     */
    private boolean isOpened;
    /**
     * Set in onOpened and cleared only in closeCamera; isCameraAvailable also requires a non-null
     * device.
     */
    private boolean isAvailable;

    private boolean isFlashTorch;
    private boolean isFront;

    private Size2i cameraSize;
    private Size2i displaySize;

    private int rotation;

    private AdvanceVideoLiveStudio studio;

    AdvanceCameraManager(Activity activity, AdvanceVideoLiveStudio studio, boolean isFront) {
        this.studio = studio;
        this.isFront = isFront;
        this.manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
    }

    void destroy() {
        closeCamera();
    }

    /**
     * Needs a configured session, requestBuilder and displaySize. The regions are installed first,
     * then AF_TRIGGER_START is sent once. The trigger is reset to idle in the builder, so later
     * requests built from it do not carry it.
     */
    void focusAt(float x, float y) {
        try {
            // cameraId must already have been set by openCamera.
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            MeteringRectangle target = calcTapAreaForCamera2(characteristics, x, y);
            MeteringRectangle[] targets = new MeteringRectangle[]{target};
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
            requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, targets);
            requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, targets);
            // The regions go into the repeating request first so the stream meters on them before
            // the trigger is sent.
            previewSession.setRepeatingRequest(requestBuilder.build(), null, null);
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
            previewSession.capture(requestBuilder.build(), null, null);
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将显示区域上的点击位置映射为传感器坐标系中的测光/对焦区域（显示与传感器相差90度）
     */
    private MeteringRectangle calcTapAreaForCamera2(CameraCharacteristics characteristics, float x, float y) {
        Rect sensorArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        final int width = displaySize.width;
        final int widthOffset = 120;
        final int heightOffset = 120;
        final int centerX = (int) (y / displaySize.height * sensorArraySize.right);
        final int centerY = (int) ((width - x) / width * sensorArraySize.bottom);

        final int leftX = Hand.clamp(centerX - widthOffset, 0, sensorArraySize.right);
        final int leftY = Hand.clamp(centerY - heightOffset, 0, sensorArraySize.bottom);

        final int rightX = Hand.clamp(centerX + widthOffset, centerX, sensorArraySize.right);
        final int rightY = Hand.clamp(centerY + heightOffset, centerY, sensorArraySize.bottom);

        Rect pointArea = new Rect(leftX, leftY, rightX, rightY);
        return new MeteringRectangle(pointArea, 1);
    }

    @Override
    public void onOpened(@NonNull CameraDevice camera) {
        Log.e(TAG, "onOpened(device)");
        this.device = camera;
        this.isAvailable = true;
        // cameraSize is already set, because openCamera chooses it before opening the device.
        studio.onCameraOpen(cameraSize, makeOrientation(), rotation);
    }

    void onSurfaceAvailable() {
        // Sends the same size, orientation and rotation again using the current values.
        studio.onCameraOpen(cameraSize, makeOrientation(), rotation);
    }

    @Override
    public void onError(@NonNull CameraDevice camera, int error) {
        Log.e(TAG, "onError(device)");
        // Closes the device and drops the reference. isOpened stays true, so openCamera refuses
        // until closeCamera runs.
        camera.close();
        device = null;
    }

    @Override
    public void onDisconnected(@NonNull CameraDevice camera) {
        Log.e(TAG, "onDisconnected(device)");
        // As in onError, isOpened stays true until closeCamera.
        camera.close();
        device = null;
    }

    @Override
    public void onClosed(@NonNull CameraDevice camera) {
        super.onClosed(camera);
        device = null;
        Log.e(TAG, "onClosed(device)");
    }

    void openCamera() {
        // If a device, a session or an open in progress exists, the call is a no-op.
        if (device != null || previewSession != null || isOpened) {
            return;
        }
        Log.e(TAG, "openCamera()");

        try {
            // The rotation is always 90 here and is passed unchanged to the studio.
            rotation = 90;
            cameraId = isFront ? "1" : "0";
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            chooseCameraSize(characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP));
            // A null handler delivers the callbacks on the calling thread's looper.
            manager.openCamera(cameraId, this, null);
            // If the open throws, this line is skipped and the flag stays false, so a later call
            // can retry.
            isOpened = true;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    boolean isBackFacing() {
        return !isFront;
    }

    boolean isCameraAvailable() {
        return null != this.device && this.isAvailable;
    }

    void closeCamera() {
        // The flags are cleared even if acquiring the lock is interrupted, in which case the
        // session and device stay open.
        isOpened = false;
        isAvailable = false;
        isFlashTorch = false;
        try {
            cameraOpenCloseLock.acquire();
            try {
                closeCameraInternal();
            } finally {
                cameraOpenCloseLock.release();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    void setSurfaceSize(Surface surface) {
        // Must run before focusAt, which divides by this size.
        displaySize = Venus.getSurfaceSize(surface);
    }

    void startPreview(Surface surface) throws CameraAccessException {
        // Needs the device from onOpened. The single surface is both the request target and the
        // only session output.
        requestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
        requestBuilder.addTarget(surface);
        device.createCaptureSession(Collections.singletonList(surface),
                new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onClosed(@NonNull CameraCaptureSession session) {
                        super.onClosed(session);
                        Log.e(TAG, "onClosed(session)");
                    }

                    @Override
                    public void onConfigured(@NonNull CameraCaptureSession session) {
                        Log.e(TAG, "onConfigured(session)");
                        try {
                            // Exceptions are only printed, so the preview then does not start.
                            onCaptureSessionCreated(session);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                        // previewSession stays null, and focusAt and swapFlash need a configured
                        // session.
                        Log.e(TAG, "onConfigureFailed(session)");
                    }
                }, null);
    }

    void swapCamera() {
        // XOR toggles the facing flag; closeCamera clears isOpened and nulls the device and
        // session, so openCamera proceeds with the other camera id.
        isFront ^= true;
        closeCamera();
        openCamera();
    }

    void swapFlash() {
        try {
            // The flag flips before the request is sent, so a CameraAccessException leaves the
            // flag and builder changed but the stream unchanged.
            if (isFlashTorch) {
                isFlashTorch = false;
                requestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
            } else {
                isFlashTorch = true;
                requestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
            }
            previewSession.setRepeatingRequest(requestBuilder.build(), null, null);
            Log.e(TAG, "swapFlash()");
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void chooseCameraSize(StreamConfigurationMap map) {
        android.util.Size[] sizes = map.getOutputSizes(SurfaceTexture.class);
        for (android.util.Size size : sizes) {
            Log.e(TAG, "camera size: " + size);
        }
        cameraSize = chooseOptimalSize(sizes);
    }

    private static Size2i chooseOptimalSize(android.util.Size[] choices) {
        // Preference order is 1920x1080, 1280x720, 960x540. Example: choices of 1280x720 and
        // 640x480 give 1280x720. With none of the three, the first listed size is used, and an
        // empty array would throw.
        Size2i target = takeTargetSize(choices, 1920, 1080);
        if (null != target) return target;
        target = takeTargetSize(choices, 1280, 720);
        if (null != target) return target;
        target = takeTargetSize(choices, 960, 540);
        if (null != target) return target;

        android.util.Size size = choices[0];
        return new Size2i(size.getWidth(), size.getHeight());
    }

    private static Size2i takeTargetSize(android.util.Size[] choices, int width, int height) {
        for (android.util.Size size : choices) {
            // Width and height must match exactly, so only landscape entries can match.
            if (size.getWidth() == width && size.getHeight() == height) {
                return new Size2i(width, height);
            }
        }
        return null;
    }

    private Vec2f makeOrientation() {
        // 前置摄像头水平翻转
        return isFront ? new Vec2f(-1, 1) : new Vec2f(1, 1);
    }

    private void closeCameraInternal() {
        if (null != previewSession) {
            try {
                // If abort or close throws, previewSession is left set, but the device below is
                // still closed.
                previewSession.abortCaptures();
                previewSession.close();
                previewSession = null;
                Log.e(TAG, "closeSession()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null != device) {
            device.close();
            device = null;
            Log.e(TAG, "closeDevice()");
        }
    }

    private void onCaptureSessionCreated(CameraCaptureSession session) throws Exception {
        // Each new session starts a new builder without flash, so the torch flag is reset to
        // match.
        isFlashTorch = false;
        previewSession = session;
        // The modes go into the builder before the first repeating request so that preview starts
        // with them.
        configOptions();
        previewSession.setRepeatingRequest(requestBuilder.build(), null, null);
    }

    private void configOptions() {
        requestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        // focusAt later switches AF to AUTO in this same builder, and that mode persists for the
        // rest of the session.
        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
        requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
    }
}
