/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision;

import android.graphics.Canvas;

/** Clips each caption line to the part its open animation has revealed at the given time. */
final class TextChunkAnimationHelper {
    private final Canvas canvas;
    private boolean openAnimation;
    private int lineCount = 1;

    TextChunkAnimationHelper(Canvas canvas) {
        this.canvas = canvas;
    }

    void setOpenAnimation(boolean open) {
        this.openAnimation = open;
    }

    void setLineCount(int count) {
        this.lineCount = Math.max(count, 1);
    }

    void save() {
        canvas.save();
    }

    void restore() {
        canvas.restore();
    }

    private float progress(int index, long inPoint, long outPoint, long time) {
        if (!openAnimation || outPoint <= inPoint) return 1f;
        float slot = (outPoint - inPoint) / (float) lineCount;
        float begin = inPoint + slot * index;
        return Math.max(0f, Math.min(1f, (time - begin) / slot));
    }

    void drawH(int index, long inPoint, long outPoint, long time, float x, float y, float height, float maxWidth, float width) {
        canvas.clipRect(x, y, x + width * progress(index, inPoint, outPoint, time) + 40, y + height);
    }

    void drawV(int index, long inPoint, long outPoint, long time, float x, float y, float width, float maxHeight, float height) {
        canvas.clipRect(x, y, x + width, y + height * progress(index, inPoint, outPoint, time) + width);
    }
}
