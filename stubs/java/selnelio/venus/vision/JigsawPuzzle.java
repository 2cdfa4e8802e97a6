/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code. Its surface has the display's size, as a phone's
 * preview has, so the project's maker code sizes its masks and grids to it; nothing is drawn.
 */
package selnelio.venus.vision;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Surface;

import selnelio.venus.helper.Size2i;

import java.util.ArrayList;

/** The native jigsaw compositor, absent here: keeps its cells and sizes, never gets a context, draws nothing. */
public final class JigsawPuzzle {
    private final ArrayList<PhotoGrid> grids = new ArrayList<>();
    private Surface surface;
    private float ratio = 1f;

    public boolean canCreateContext() {
        return false;
    }

    public void createContext(Surface surface, boolean recordable, float ratio) {
        this.surface = surface;
        this.ratio = ratio;
    }

    public void resume(Surface surface, boolean recordable, boolean framebuffer) {
        this.surface = surface;
    }

    public void suspend() {
        surface = null;
    }

    public void destroy() {
        surface = null;
        grids.clear();
    }

    public void addItem(PhotoGrid grid) {
        grids.add(grid);
    }

    public void swapGrid(PhotoGrid a, PhotoGrid b) {
        int i = grids.indexOf(a), j = grids.indexOf(b);
        if (i >= 0 && j >= 0) {
            grids.set(i, b);
            grids.set(j, a);
        }
    }

    /** The display's size, as a phone's preview surface has. */
    public Size2i getSurfaceSize() {
        DisplayMetrics display = Resources.getSystem().getDisplayMetrics();
        return new Size2i(display.widthPixels, display.heightPixels);
    }

    /** The largest rect of the ratio inside the surface. */
    public Size2i getRectSize() {
        Size2i s = getSurfaceSize();
        if (s.width <= 0 || s.height <= 0) return new Size2i(0, 0);
        if (s.width / (float) s.height > ratio) return new Size2i(Math.round(s.height * ratio), s.height);
        return new Size2i(s.width, Math.round(s.width / ratio));
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setPadding(float padding) {
    }

    public void setBackgroundWithColor(int color) {
    }

    public void setWinBackgroundWithColor(int color) {
    }

    public void setEncoderFrameRate(int rate) {
    }

    public void drawVideoFrame(int textureId, PhotoGrid grid) {
    }

    public void refresh() {
    }
}
