/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision;

import android.view.Surface;

/**
 * The native beat-synced photo renderer, absent here: it takes images and stick points, never
 * gets a render context and has no frames.
 */
public final class VideoSticking {
    private long startTimestamp;
    private Surface surface;

    public boolean canCreateContext() {
        return false;
    }

    public boolean hasRenderSurface() {
        return surface != null;
    }

    public void createContext(Surface surface, boolean recordable) {
        this.surface = surface;
    }

    public void resume(Surface surface, boolean recordable, boolean force) {
        this.surface = surface;
    }

    public void addImages(String[] uris) {
    }

    public void addSticks(String sticks) {
    }

    public void startPreview() {
    }

    public void setStartTimestamp(long timestamp) {
        startTimestamp = timestamp;
    }

    public void resetStamp() {
        startTimestamp = 0;
    }

    public long getPresentationNanos() {
        return startTimestamp;
    }

    public boolean isDelayedFrame() {
        return false;
    }

    public boolean hasNextFrame() {
        return false;
    }

    public void refresh(boolean encode) {
    }

    public void display() {
    }

    public void suspend() {
        surface = null;
    }

    public void destroy() {
        surface = null;
    }
}
