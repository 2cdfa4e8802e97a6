/*
 * Layout box for a text layer, plus helpers that turn an alignment code into the x or y anchor for
 * drawing.
 */
package selnelio.venus.vector;

import android.graphics.Rect;

import selnelio.venus.helper.Size2i;

final class TextBounds {
    int x, y;
    int w, h;

    TextBounds(int w, int h) {
        this.x = 0;
        this.y = 0;
        this.w = w;
        this.h = h;
    }

    TextBounds(TextBounds bounds) {
        this.x = bounds.x;
        this.y = bounds.y;
        this.w = bounds.w;
        this.h = bounds.h;
    }

    /**
     * Only mutable layers take the measured size; fixed layers keep their constructor size.
     */
    void make(Size2i bounds, boolean mutable) {
        if (mutable) {
            this.w = bounds.width;
            this.h = bounds.height;
            this.x = 0;
            this.y = 0;
        }
    }

    /**
     * Example: x 0, w 200 gives 0 for left, 200 for right and 100 for centre.
     */
    float makeX(int align) {
        switch (align) {
            case 1:
                return this.x; // 左对齐
            case 2:
                return this.x + this.w; // 右对齐
            default:
                return this.x + this.w * 0.5f; // 居中
        }
    }

    /**
     * When metrics holds text bounds relative to the baseline, as Paint.getTextBounds gives, code
     * 1 puts the text top at y, 2 puts its bottom at y+h, and the default centres it. Example: h
     * 100, top -30, bottom 10 gives 50+20-10 = 60, so the text spans 30 to 70.
     */
    float makeY(int align, Rect metrics) {
        switch (align) {
            case 1:
                return this.y + metrics.height() - metrics.bottom;
            case 2:
                return this.y + this.h - metrics.bottom;
            default:
                return this.y + this.h * 0.5f + metrics.height() * 0.5f - metrics.bottom;
        }
    }
}
