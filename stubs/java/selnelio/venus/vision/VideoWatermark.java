/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.view.Surface;

import java.util.ArrayList;

/** The native watermark renderer, absent here: it keeps its marks and draws nothing. */
public final class VideoWatermark {
    private final Surface surface;
    private final ArrayList<Bitmap> marks = new ArrayList<>();

    public VideoWatermark(Surface surface, boolean recordable) {
        this.surface = surface;
    }

    public void addImageMark(Bitmap mark) {
        marks.add(mark);
    }

    public void setImageLocation(float x, float y, float scale, float rotation) {
    }

    public void setVideoSize(int width, int height, int rotation) {
    }

    public void begin(int textureId) {
    }

    public void drawFrame(long timestamp) {
    }

    public void finish() {
    }

    public void destroy() {
        marks.clear();
    }
}
