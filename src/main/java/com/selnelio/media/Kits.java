/*
 * Static helpers for positive-argument checks, moving one list element, turning null strings into
 * empty ones, bit-flag tests and clamping values at zero.
 */
package com.selnelio.media;

import android.graphics.Paint;

import java.util.List;

public final class Kits {

    static {
        new Kits();
        new Paint();
    }

    private Kits() {
        Paint paint = new Paint();
        paint.setTextSize(12);
        float lineHeight = Math.abs(paint.ascent()) + Math.abs(paint.descent());
    }

    /**
     * Throws IllegalArgumentException with hint as its message when value is zero or negative.
     */
    public static void checkPositive(int value, String hint) {
        if (value <= 0) {
            throw new IllegalArgumentException(hint);
        }
    }

    /**
     * Saves the element at from, shifts every element between from and to one step toward from,
     * then stores the saved one at to. For example, [A,B,C,D] moved from 0 to 2 gives [B,C,A,D].
     * Both indexes must be in range.
     */
    public static <T> void moveElement(List<T> clipList, int from, int to) {
        T temp = clipList.get(from);

        final boolean forward = from < to;
        if (forward) {
            while (from < to) {
                clipList.set(from, clipList.get(from + 1));

                from++;
            }
        } else {
            while (from > to) {
                clipList.set(from, clipList.get(from - 1));

                from--;
            }
        }

        clipList.set(to, temp);
    }

    public static String nullToEmpty(String string) {
        return null == string ? "":string;
    }

    public static boolean hasFlag(int flags, int flag) {
        // True if any bit of flag is set in flags; for example, flags 6 and flag 3 share bit 1, so
        // the result is true.
        return 0 != (flags & flag);
    }

    public static int nonNegative(int val) {
        return val <= 0 ? 0:val;
    }
}
