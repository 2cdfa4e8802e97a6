/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;

import selnelio.venus.helper.Size2f;

/**
 * The native caption animator, absent here: it has no frames, draws nothing and reports the
 * presentation as finished.
 */
final class TextAnimation {
    private long startTimestamp;
    private long currentTimestamp;

    static Size2f getTextBounds() {
        return new Size2f(0, 0);
    }

    void setPerformanceMode(boolean enabled) {
    }

    void setRendererOptimize(boolean optimize) {
    }

    void setDuckingStyle(int style) {
    }

    void setLayoutStyle(int style) {
    }

    void setVideoLocation(float x, float y) {
    }

    void setStartTimestamp(long timestamp) {
        startTimestamp = timestamp;
    }

    long getCurrentTimestamp() {
        return currentTimestamp;
    }

    long getPresentationNanos() {
        return startTimestamp;
    }

    boolean hasNextFrame() {
        return false;
    }

    boolean isDelayedFrame() {
        return false;
    }

    boolean inPresentation() {
        return false;
    }

    boolean inTextLineFrame() {
        return false;
    }

    boolean outTextLineFrame() {
        return true;
    }

    void seekTo(long timestamp) {
        currentTimestamp = timestamp;
    }

    void jumpTo(PhotoMarker marker) {
    }

    void movePhotoMarkerInPoint(PhotoMarker marker, long timestamp) {
    }

    void movePhotoMarkerOutPoint(PhotoMarker marker, long timestamp) {
    }

    void addTextLine(long inPoint, long outPoint, boolean rotated) {
    }

    void setTextAttr(int length, float height, float spacing) {
    }

    void updateTextAttr(int index, float height, float spacing) {
    }

    void startTextLine() {
    }

    void endTextLine(long presentationNanos) {
    }

    void requestLayout() {
    }

    void requestUpdate(TextVideo video, int[] indexes, float[] scalars) {
    }

    void updateLastFrame(TextVideo video, int[] indexes, float[] scalars) {
    }

    void updateDuckingImage(Bitmap bitmap, int lineIndex) {
    }

    void updateCaptionImage(Bitmap bitmap, int chunkIndex, float x, float y) {
    }

    void drawCoverWithFrame() {
    }

    void drawCoverWithImage(Bitmap bitmap) {
    }

    void drawCoverWithPath(String path) {
    }

    void drawSolidColor(int color) {
    }

    void drawNextFrame(boolean encode) {
    }

    void display() {
    }

    void advance() {
    }

    void fallback() {
    }

    void refreshText() {
    }

    void refreshImage() {
    }

    void clearAll() {
    }

    void clearLines() {
    }

    void clearMarkers() {
    }

    void startPreview() {
    }

    void presentationBegin() {
    }

    void presentationFinish() {
    }

    void suspend() {
    }

    void destroy() {
    }
}
