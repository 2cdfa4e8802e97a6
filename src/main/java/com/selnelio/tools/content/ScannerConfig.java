/*
 * Holds a scan filter and a process-wide thread count. Constructing one with a positive count
 * overwrites the shared static value, while zero or a negative count keeps the current one, which
 * starts at 4.
 */
package com.selnelio.tools.content;

import androidx.annotation.Nullable;

public final class ScannerConfig {
    public static int threadCount = 4;

    private MediaScanner.MediaFilter filter;

    public ScannerConfig() {
    }

    public ScannerConfig(int sources,
                         int groupMode,
                         int sortMode,
                         int threadCount,
                         @Nullable MediaScanner.MediaFilter filter) {
        ScannerConfig.threadCount = threadCount <= 0 ? ScannerConfig.threadCount : threadCount;
        this.filter = filter;
    }
}
