package com.prilanor.android.ui.custom.seek;

/**
 * The seek and fling states of the seek bars: 1 idle, 2 started, 4 moving, 8 ended.
 */
public final class Seek {

    public static final int IDLE = 1;
    public static final int START = 2;
    public static final int MOVING = 4;
    public static final int END = 8;

    private Seek() {
    }

    /**
     * @return true while a seek (or fling) gesture has started and not yet ended
     */
    public static boolean isSeeking(int state) {
        return state == START || state == MOVING;
    }
}
