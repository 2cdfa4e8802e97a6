/*
 * Keeps one shared, lazily created holder for a single open legacy Camera, plus the per-id camera
 * info needed to answer facing queries. Opening runs on a short-lived HandlerThread started by
 * openCameraInBackground, while openCamera and releaseCamera are synchronized on the instance so
 * concurrent requests run one after another. Every outcome is posted through mainHandler to all
 * registered callbacks, so listeners always run on the main thread. Camera info is filled in only
 * after a successful open, so isBackFacing returns false until then.
 */
package com.selnelio.tools.media.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.UiThread;

import java.util.ArrayList;
import java.util.List;

public class CameraContext {

    /**
     * Created by the first getInstance call and never reset afterwards, so every caller shares the
     * same camera state and callback list.
     */
    private static CameraContext instance;
    private static final Object instanceLock = new Object();

    private int cameraId;
    private int cameraCount;
    private Handler mainHandler;
    private SparseArray<Camera.CameraInfo> cameraInfos;
    private List<Callback> callbacks;
    private SparseArray<List<Camera.Size>> previewSizes;
    /**
     * Volatile because posted main-thread runnables read it while the open thread writes it under
     * the instance lock.
     */
    private volatile Camera camera;

    private static boolean debug;

    private CameraContext(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
        // Valid ids run from 0 to cameraCount - 1; openCamera rejects anything else and
        // loadCameraInfo loops over exactly this range.
        cameraCount = Camera.getNumberOfCameras();
        cameraInfos = new SparseArray<>(cameraCount);
        previewSizes = new SparseArray<>(cameraCount);
        callbacks = new ArrayList<>();
    }

    interface Callback {

        @UiThread
        void onOpen(int cameraId, Camera camera, boolean isBackFacing);

        @UiThread
        void onError(int cameraId, String error);

        @UiThread
        void close(int cameraId);
    }

    /**
     * The method-level lock on the class already makes creation happen once, so at most one
     * instance is built.
     */
    public static synchronized CameraContext getInstance(Context context) {

        if (null == instance) {
            synchronized (instanceLock) {
                instance = new CameraContext(context);
            }
        }
        return instance;
    }

    /**
     * Open camera.
     */
    private synchronized boolean openCamera(final int cameraId) {

        try {
            // Requesting the id that is already open skips reopening but still posts onOpen below
            // and returns true.
            if (null == camera || this.cameraId != cameraId) {
                // With two cameras, ids 0 and 1 pass, while 2 or -1 posts onError to each callback
                // and returns false without touching the open camera.
                if (cameraId < 0 || cameraId >= cameraCount) {
                    logError("Specified camera do not exist.");
                    for (final Callback callback : callbacks) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(cameraId, "Specified camera do not exist.");
                            }
                        });
                    }
                    return false;
                }

                // Release the previously opened camera.
                if (null != camera) {
                    // Only one Camera object is held at a time, so the old device is freed before
                    // a different id is opened.
                    camera.release();
                }

                // Camera.open throws if the device cannot be opened, which lands in the catch
                // below, and this.cameraId then keeps its old value.
                camera = Camera.open(cameraId);
                loadCameraInfo();

                this.cameraId = cameraId;
            }
        } catch (final Exception e) {
            // A failure is reported to every callback with the exception message, and false is
            // returned so no onOpen is posted.
            logError("Open camera failed: " + e.getLocalizedMessage());
            for (final Callback callback : callbacks) {
                mainHandler.post(new Runnable() {
                    @Override public void run() {
                        callback.onError(cameraId, "Open camera failed: " + e.getMessage());
                    }
                });
            }
            return false;
        }

        for (final Callback callback : callbacks) {
            mainHandler.post(new Runnable() {
                @Override public void run() {
                    // Reads the field when the runnable runs, so if the camera was released after
                    // posting, onOpen is skipped for that callback.
                    final Camera current = camera;
                    if (null != current) {
                        callback.onOpen(cameraId, current, isBackFacing(cameraId));
                    }
                }
            });
        }

        return true;
    }

    private static void logError(String message) {
        // debug is a static boolean that defaults to false, so nothing is logged unless it is set.
        if (!debug) {// Only log when debugging is enabled.
            return;
        }
        Log.e("CameraKits", message);
    }

    /**
     * 加载摄像头信息
     */
    private void loadCameraInfo() {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = previewSizes.get(cameraId);
        if (null == sizes) {// Load preview list of resolutions for current device.
            parameters.getSupportedPreviewSizes();
        }

        // Refreshes the info of every camera, not just the opened one, reusing existing CameraInfo
        // objects so isBackFacing can answer for any id.
        for (int i = 0; i < cameraCount; i++) {
            Camera.CameraInfo cameraInfo = cameraInfos.get(i);
            if (null == cameraInfo) {
                cameraInfo = new Camera.CameraInfo();
                cameraInfos.put(i, cameraInfo);
            }
            Camera.getCameraInfo(i, cameraInfo);
        }
    }

    /**
     * 绑定相机回调
     */
    public synchronized void addCallback(Callback callback) {

        callbacks.add(callback);
    }

    /**
     * 注销相机
     */
    public synchronized boolean releaseCamera() {

        try {
            if (null != camera) {
                camera.release();
            }
            // The field is cleared even when no camera was open, and callbacks still receive close
            // with the last opened id.
            camera = null;
        } catch (Exception e) {
            logError("Destroy camera failed: " + e.getLocalizedMessage());
            return false;
        }

        for (final Callback callback : callbacks) {
            mainHandler.post(new Runnable() {
                @Override public void run() {
                    callback.close(cameraId);
                }
            });
        }

        return true;
    }

    /**
     * Check if the specified camera faces the back
     */
    public boolean isBackFacing(int cameraId) {

        boolean isBackFacing = false;
        // A missing entry means no successful open has happened yet or the id is out of range, and
        // both cases report false.
        Camera.CameraInfo cameraInfo = cameraInfos.get(cameraId);
        if (null != cameraInfo) {
            isBackFacing = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            logError("Specified camera do not exist.");
        }
        return isBackFacing;
    }

    public synchronized void openCameraInBackground(final int cameraId){

        // Each call starts a new thread, and the synchronized openCamera makes overlapping
        // requests run in turn.
        new CameraOpenTask(cameraId).start();
    }

    private class CameraOpenTask extends HandlerThread {

        private int cameraId;

        public CameraOpenTask(int cameraId) {
            super("openTask", Process.THREAD_PRIORITY_FOREGROUND);
            this.cameraId = cameraId;
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            // Opening runs once the thread's looper is ready, and quit then ends the thread so it
            // does not linger.
            openCamera(cameraId);
            quit();
        }
    }
}
