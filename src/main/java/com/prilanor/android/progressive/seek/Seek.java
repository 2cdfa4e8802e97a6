package com.prilanor.android.progressive.seek;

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
     * @return true while a seek or fling is started or moving
     */
    public static boolean isActive(int state) {
        return state == START || state == MOVING;
    }

    /**
     * @return true when no seek gesture is under way, so a new seek may be applied
     */
    public static boolean isSeekable(int state) {
        return state == IDLE || state == END;
    }
}
