package com.prilanor.android.tools.common.helper;

public class CheckFormatHelper {
    /**
     * Private constructor; the class is never instantiated.
     */
    private CheckFormatHelper() {
    }
}
