/*
 * Drag directions with integer codes that getMode decodes and contains compares.
 */
package com.prilanor.android.ui.custom.draglib;

public enum Mode {
    Disable(-1),Never(0),Both(1),Start(2),End(3);
    int value;
    Mode(int modeInt) {
        value = modeInt;
    }

    /**
     * Unknown codes fall back to Both, so getMode(7) returns Both.
     */
    public static Mode getMode(int curModeValue) {
        switch (curModeValue) {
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
     * Disable matches nothing, Both and Never match every mode including Disable, and Start and
     * End match only themselves.
     */
    public boolean contains(Mode mode) {
        if(this == Disable)
            return false;
        if(this == Both || this == Never)
            return true;
        return this == mode;
    }
}
