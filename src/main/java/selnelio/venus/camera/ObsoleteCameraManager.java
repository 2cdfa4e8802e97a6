/*
 * Drives a camera through the android.hardware.Camera API: it opens the front or back camera,
 * picks a 16:9 preview size, sets display orientation, focus and flash, and reports the result to
 * ObsoleteVideoLiveStudio via onCameraOpen. configCameraParams also works out what the camera
 * supports and a matrix that maps display-surface touch points into the camera's area coordinates.
 * focusAt uses that matrix through calculateTapArea to place focus and metering areas around a
 * tap. The matrix exists only after setSurfaceSize has recorded the display size while the camera
 * is open. swapCamera flips the facing and reopens the camera.
 */
package selnelio.venus.camera;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.util.Log;
import android.view.Surface;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.Vec2f;
import selnelio.venus.venus.Venus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 摄像头控制
 */
final class ObsoleteCameraManager {
    
    private Size2i cameraSize;
    private Size2i displaySize;
    
    private Camera camera;
    private ObsoleteVideoLiveStudio studio;
    
    /**
     * Display rotation read once at construction; later rotations are not seen.
     */
    private int screenDegree;
    /**
     * Degrees passed to setDisplayOrientation; also the rotation sent to the studio.
     */
    private int orientation;
    private boolean isAvailable;
    private boolean isFrontFacing;
    private boolean isZoomSupported;
    private boolean isFocusAreaSupported;
    private boolean isSmoothZoomSupported;
    private boolean isMeteringAreaSupported;
    
    /**
     * Inverse of prepareMatrix's mapping, taking display coordinates to camera area coordinates.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Each area and its rect are reused on every tap; focusList and meterList hold them.
     */
    private final Area focusArea = new Area(new Rect(), 1000);
    private final Area meterArea = new Area(new Rect(), 1000);
    private final ArrayList<Area> focusList = new ArrayList<>(2);
    private final ArrayList<Area> meterList = new ArrayList<>(2);
    
    ObsoleteCameraManager(ObsoleteVideoLiveStudio studio, Activity activity, boolean hasFrontCamera) {
        this.studio = studio;
        this.isFrontFacing = hasFrontCamera;
        this.screenDegree = activity.getWindowManager().getDefaultDisplay().getRotation();
        focusList.add(focusArea);
        meterList.add(meterArea);
    }
    
    /**
     * The square side comes from the camera size but is clamped against the display size. Example:
     * camera 1920x1080 gives side 160 at factor 1; a tap at x=50 gives 50-80=-30, which is clamped
     * to 0. The square is then mapped through the inverse matrix. Needs displaySize to be set.
     */
    private void calculateTapArea(float focusX, float focusY, float factor, Rect rect) {
        float areaSize = getAreaSize(cameraSize) * factor;
        float rate = areaSize * 0.5f;
        
        float centerX = Hand.clamp(focusX - rate, 0, displaySize.width - areaSize);
        float centerY = Hand.clamp(focusY - rate, 0, displaySize.height - areaSize);
        RectF areaF = new RectF(centerX, centerY, centerX + areaSize, centerY + areaSize);
        matrix.mapRect(areaF);
        Hand.rectFToRect(areaF, rect);
    }
    
    /**
     * With no display size yet the matrix is left as it was.
     */
    private void computeMatrix(int degree, boolean isFrontFacing) {
        if (displaySize != null) {
            Matrix translate = new Matrix();
            prepareMatrix(translate, isFrontFacing, degree, displaySize.width, displaySize.height);
            translate.invert(matrix);
        }
    }
    
    /**
     * Orientation, parameters and supported features are set and read in this order, then the
     * studio is notified with the size and rotation.
     */
    private void configCameraParams(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = getDisplayRotation(screenDegree);
        orientation = getDisplayOrientation(info, rotation);
        
        Log.e("ObsoleteCameraManager", "display rotation: " + rotation);
        Log.e("ObsoleteCameraManager", "display orientation: " + orientation);
        
        camera.setDisplayOrientation(orientation);
        Parameters params = camera.getParameters();
        
        if (isBackFacing()) {
            // 自动对焦
            params.setFocusMode(Parameters.FOCUS_MODE_AUTO);
            // 自动白平衡
            params.setWhiteBalance(Parameters.WHITE_BALANCE_AUTO);
        }
        
        selectCameraSize(params, isFrontFacing);
        params.setPreviewSize(cameraSize.width, cameraSize.height);
        camera.setParameters(params);
        computeMatrix(orientation, isFrontFacing);
        // 重新拉取最新的相机配置信息
        params = camera.getParameters();
        isZoomSupported = params.isZoomSupported();
        isSmoothZoomSupported = params.isSmoothZoomSupported();
        isFocusAreaSupported = isFocusAreaSupported(params);
        isMeteringAreaSupported = isMeteringAreaSupported(params);
        studio.onCameraOpen(cameraSize, makeOrientation(), orientation);
    }
    
    /**
     * Keeps sizes no wider than 1920 with exactly 16:9 proportions: 1920x1080 passes (1920*9 =
     * 1080*16 = 17280), 1440x1080 does not.
     */
    private List<Size> filterCameraSize(List<Size> sizes, boolean isFrontFacing) {
        List<Size> result = new ArrayList<>(sizes.size());
        for (Size size : sizes) {
            if (size.width <= 1920 && size.width * 9 == size.height * 16) {
                result.add(size);
            }
            
            if (isFrontFacing) {
                String cameraSize = "front camera size: " + size.width + " x " + size.height;
            } else {
                String cameraSize = "back camera size: " + size.width + " x " + size.height;
            }
        }
        return result;
    }
    
    /**
     * One twelfth of the longer side, e.g. 1920/12 = 160.
     */
    private static float getAreaSize(Size2i size) {
        return Math.max(size.width, size.height) / 12f;
    }
    
    /**
     * Returns the index of the first camera with this facing, or -1 if none has it.
     */
    private static int getCameraId(int facing) {
        int number = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int index = 0; index < number; index++) {
            Camera.getCameraInfo(index, info);
            if (info.facing == facing) return index;
        }
        return -1;
    }
    
    /**
     * Front camera with sensor orientation 270 at rotation 90: (270+90)%360=0, then (360-0)%360=0.
     * The second step undoes the front camera's mirroring. Back camera with orientation 90 at
     * rotation 0: (90-0+360)%360=90.
     */
    private static int getDisplayOrientation(Camera.CameraInfo info, int rotation) {
        int resultDegrees;
        // Compute the rotation arc required to ensure camera's captured output aligns
        // with the display
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            resultDegrees = (info.orientation + rotation) % 360;
            resultDegrees = (360 - resultDegrees) % 360;
        } else {
            resultDegrees = (info.orientation - rotation + 360) % 360;
        }
        return resultDegrees;
    }
    
    /**
     * Needs at least one focus area and auto focus mode among the supported modes.
     */
    private static boolean isFocusAreaSupported(Camera.Parameters params) {
        return (params.getMaxNumFocusAreas() > 0 && isSupported(params.getSupportedFocusModes()));
    }
    
    private static boolean isMeteringAreaSupported(Camera.Parameters params) {
        return params.getMaxNumMeteringAreas() > 0;
    }
    
    private static boolean isSupported(List<String> supported) {
        return supported != null && supported.indexOf(Camera.Parameters.FOCUS_MODE_AUTO) >= 0;
    }
    
    /**
     * The front camera's frames are mirrored horizontally with x set to -1.
     */
    private Vec2f makeOrientation() {
        return isFrontFacing ? new Vec2f(-1, 1) : new Vec2f(1, 1);
    }
    
    private void openCameraInternal(int facing) {
        int cameraId = getCameraId(facing);
        // Open a camera
        camera = Camera.open(cameraId);
        if (camera != null) {
            isAvailable = true;
            configCameraParams(cameraId);
        } else {
            Log.e("ObsoleteCameraManager", "打开相机失败：可能是没有打开权限");
        }
    }
    
    /**
     * Maps camera area coordinates (-1000..1000) to view pixels: mirror for front, rotate, scale
     * 2000 units to the view size, then move the origin to the view centre.
     */
    private static void prepareMatrix(Matrix matrix, boolean isFrontFacing, int degrees, int viewWidth, int viewHeight) {
        matrix.setScale(isFrontFacing ? -1 : 1, 1);
        matrix.postRotate(degrees);
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }
    
    /**
     * Picks the widest filtered size, and on equal widths the first one found. An empty list
     * throws, which openCamera catches and answers by closing the camera.
     */
    private void selectCameraSize(Camera.Parameters params, boolean isFrontFacing) {
        List<Size> supports = filterCameraSize(params.getSupportedPreviewSizes(), isFrontFacing);
        if (supports.isEmpty()) throw new RuntimeException("not found desire camera size");
        
        int minWidth = supports.get(0).width;
        int minHeight = supports.get(0).height;
        // 选出宽度最大的尺寸
        for (Size size : supports) {
            if (size.width > minWidth) {
                minWidth = size.width;
                minHeight = size.height;
            }
        }
        this.cameraSize = new Size2i(minWidth, minHeight);
        if (isFrontFacing) {
            String cameraSize = "final use front camera size: " + this.cameraSize;
        } else {
            String cameraSize = "final use back camera size: " + this.cameraSize;
        }
    }
    
    /**
     * Clears the flag first, and calling it again after the camera is released does nothing.
     */
    void closeCamera() {
        isAvailable = false;
        if (camera != null) {
            Log.e("ObsoleteCameraManager", "closeCamera()");
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
    
    void destroy() {
        closeCamera();
    }
    
    /**
     * Area rects are changed in place in the shared Area objects before the lists are set. The
     * metering area is four times the focus side, e.g. 640 against 160.
     */
    void focusAt(float focusX, float focusY) {
        // 对焦
        Camera.Parameters params = camera.getParameters();
        params.setFocusMode(Parameters.FOCUS_MODE_AUTO);
        // 设置对焦区域
        if (isFocusAreaSupported) {
            calculateTapArea(focusX, focusY, 1f, focusArea.rect);
            params.setFocusAreas(focusList);
        } else {
            Log.e("ObsoleteCameraManager", "不支持对焦");
        }
        
        // 设置测光区域
        if (isMeteringAreaSupported) {
            calculateTapArea(focusX, focusY, 4f, meterArea.rect);
            params.setMeteringAreas(meterList);
        } else {
            Log.e("ObsoleteCameraManager", "不支持设置焦距");
        }
        
        // 设置相机参数
        camera.setParameters(params);
        // autoFocus runs only when focus areas were set; its result is ignored.
        if (isFocusAreaSupported) {
            camera.autoFocus((success, camera) -> {
            });
        }
    }
    
    boolean isBackFacing() {
        return !isFrontFacing;
    }
    
    boolean isCameraAvailable() {
        return isAvailable && camera != null;
    }
    
    boolean isSmoothZoomSupported() {
        return isSmoothZoomSupported;
    }
    
    boolean isZoomSupported() {
        return isZoomSupported;
    }
    
    void onSurfaceAvailable() {
        studio.onCameraOpen(cameraSize, makeOrientation(), orientation);
    }
    
    void openCamera() {
        try {
            // While a camera is open, repeated calls do nothing. Every exception, including a
            // failed open, is printed and the camera is closed.
            if (!isAvailable && camera == null) {
                openCameraInternal(isFrontFacing ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeCamera();
        }
    }
    
    /**
     * Only takes effect while the camera is open, so a surface set before opening leaves
     * displaySize unset.
     */
    void setSurfaceSize(Surface displaySurface) {
        if (isAvailable) {
            displaySize = Venus.getSurfaceSize(displaySurface);
            computeMatrix(orientation, isFrontFacing);
        }
    }
    
    void startPreview(SurfaceTexture texture) {
        try {
            camera.setPreviewTexture(texture);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The facing is flipped before closing so openCamera reopens the other camera.
     */
    void swapCamera() {
        isFrontFacing = !isFrontFacing;
        closeCamera();
        openCamera();
    }
    
    /**
     * Toggles between torch and off; any mode other than torch is treated as off.
     */
    void swapFlash() {
        Camera.Parameters parameters = camera.getParameters();
        if (Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
        } else {
            parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
        }
        camera.setParameters(parameters);
    }
    
    /**
     * Turns Surface rotation constants into degrees; unknown values count as 0.
     */
    private static int getDisplayRotation(int rotation) {
        switch (rotation) {
        case Surface.ROTATION_90:
            return 90;
        case Surface.ROTATION_180:
            return 180;
        case Surface.ROTATION_270:
            return 270;
        case Surface.ROTATION_0:
        default:
            return 0;
        }
    }
}
