/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.view.Surface;

import selnelio.venus.helper.MediaInfo;

/** The native rolling-subtitle renderer, absent here: it never gets a render context. */
public final class VideoSubtitle {
    private final MediaInfo mediaInfo;
    private Surface surface;

    public VideoSubtitle(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public boolean hasRenderContext() {
        return false;
    }

    public boolean hasRenderSurface() {
        return surface != null;
    }

    public void setSurface(Surface surface, boolean recordable) {
        this.surface = surface;
    }

    public void resume(Surface surface, boolean recordable) {
        this.surface = surface;
    }

    public int getTextureSize() {
        return 0;
    }

    public void setPixelSize(int width, int height) {
    }

    public void setSubtitle(Bitmap subtitle, int durationMs) {
    }

    public void setVelocity(float velocity) {
    }

    public void setLocation(float location) {
    }

    public void drawFrame(int textureId, long timestampUs) {
    }

    public void refresh() {
    }

    public void suspend() {
        surface = null;
    }

    public void destroy() {
        surface = null;
    }
}
