/*
 * Shows a live camera preview on a SurfaceView by joining two asynchronous events: the camera
 * arriving through CameraContext's onOpen and the drawing surface being created. Whichever comes
 * second binds the preview, so the order of the two does not matter. Destroying the surface stops
 * the preview and releases the shared camera, and a recreated surface asks for it to be opened
 * again.
 */
package com.selnelio.tools.media.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback2,
        CameraContext.Callback, Camera.AutoFocusCallback, Camera.AutoFocusMoveCallback {

    private static final String TAG = "CameraPreview";
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private CameraContext mCameraContext;

    public CameraPreview(Context context) {
        super(context);

        // Create CameraContext
        mCameraContext = CameraContext.getInstance(context);
        mCameraContext.addCallback(this);
        // Passes the CAMERA_FACING_BACK constant as the camera id, and the result comes back later
        // on the main thread through onOpen or onError.
        mCameraContext.openCameraInBackground(Camera.CameraInfo.CAMERA_FACING_BACK);

        // Install a SurfaceHolder.Callback so we get notified when the underlying surface is created and destroyed.
        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private void bindPreview() {

        try {
            // Needs both mCamera and a created surface, which is why it is called only from onOpen
            // after creation and from surfaceCreated when a camera exists.
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
            mCamera.setAutoFocusMoveCallback(this);
        } catch (IOException e) {
            // Preview could not be bound
            Log.e(TAG, "Error setting camera preview: " + e.getMessage(), e);
        }
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {

    }

    @Override
    public void onError(int cameraId, String error) {

        Log.e(TAG, "Error open camera: " + error);
    }

    @Override
    public void onOpen(int cameraId, Camera camera, boolean isBackFacing) {

        mCamera = camera;
        // Rotates the preview output 90 degrees clockwise before it is bound.
        mCamera.setDisplayOrientation(90);
        // While the surface is still being created, surfaceCreated will do the binding once it
        // finishes.
        if (!getHolder().isCreating()) {
            bindPreview();
        }
    }

    @Override
    public void close(int cameraId) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        if (mHolder.getSurface() == null){
            // when the surface does not exist
            return;
        }

        // stop preview before making changes
        try {
            // The preview is stopped before the display is set again, and a failure here is
            // ignored because no preview may be running yet.
            mCamera.stopPreview();
        } catch (Exception e){
            // ignore: tried to stop a non-existent preview
        }

        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();

        } catch (Exception e){
            // Preview could not be restarted
            Log.e(TAG, "Error starting camera preview: " + e.getMessage(), e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // The camera can arrive before the surface, in which case onOpen skipped binding and it
        // happens here.
        if (null != mCamera) {
            bindPreview();
        } else {
            mCameraContext.openCameraInBackground(Camera.CameraInfo.CAMERA_FACING_BACK);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null){
            mCamera.stopPreview();
        }
        // Releasing posts close to callbacks, and clearing mCamera makes the next surfaceCreated
        // request a fresh open instead of binding a released camera.
        mCameraContext.releaseCamera();
        mCamera = null;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

    }

    @Override
    public void onAutoFocusMoving(boolean success, Camera camera) {

    }
}
