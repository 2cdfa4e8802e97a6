package com.prilanor.android.view.draglib;

/**
 * 刷新模式
 */
public enum Mode {
    /**
     * 禁止拖动刷新
     */
    Disable(-1),
    /**
     * 不触发下拉刷新
     */
    Never(0),

    /**
     * 两端都触发拉刷新
     */
    Both(1),

    /**
     * 下拉触发
     */
    Start(2),

    /**
     * 上拉触发
     */
    End(3);

    /**
     * Mirrors the constructor argument. getMode(int) maps it back.
     */
    int value = 0;

    Mode(int mode) {
        this.value = mode;
    }

    /**
     * Gets mode.
     *
     * @param value the value
     * @return the mode
     */
    static Mode getMode(int value) {
        // Unknown values fall back to Both, not to Never or Disable.
        switch (value) {
            case 0:
                return Never;
            case 1:
                return Both;
            case 2:
                return Start;
            case 3:
                return End;
            case -1:
                return Disable;
            default:
                return Both;
        }
    }

    /**
     * Contains boolean.
     *
     * @param mode the mode
     * @return the boolean
     */
    boolean contains(Mode mode) {
        // Disable contains nothing, Both and Never contain every mode, and Start and End contain
        // only themselves.
        if (this == Disable) return false;
        if (this == Both || this == Never) return true;
        return this == mode;
    }


}
