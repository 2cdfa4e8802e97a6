/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision;

import android.view.Surface;

import selnelio.venus.helper.Size2i;

/** The native camera preview and record renderer, absent here: never available. */
public final class VideoCapture {
    private Surface surface;
    private Surface encoderSurface;
    private int cameraWidth, cameraHeight;
    private boolean ratio4v3;

    public boolean isAvailable() {
        return false;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public boolean hasPreviewSurface() {
        return surface != null;
    }

    public boolean hasEncoderSurface() {
        return encoderSurface != null;
    }

    public void setCameraSize(int width, int height) {
        cameraWidth = width;
        cameraHeight = height;
    }

    public void setRotation(int rotation) {
    }

    public void setOrientation(float x, float y) {
    }

    public void setRatio(boolean ratio4v3) {
        this.ratio4v3 = ratio4v3;
    }

    /** The recorded size: the camera size cropped to 4:3 or 16:9, even sides. */
    public Size2i getVideoSize() {
        int shortSide = Math.min(cameraWidth, cameraHeight);
        int longSide = ratio4v3 ? shortSide * 4 / 3 : shortSide * 16 / 9;
        return new Size2i(shortSide & ~1, longSide & ~1);
    }

    public void startPreview() {
    }

    public void drawFrame(int textureId, long timestamp) {
    }

    public void startRecord(Surface surface) {
        encoderSurface = surface;
    }

    public void stopRecord() {
        encoderSurface = null;
    }

    public void suspend() {
        surface = null;
    }

    public void destroy() {
        surface = null;
        encoderSurface = null;
    }
}
