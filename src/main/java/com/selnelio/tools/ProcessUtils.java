package com.selnelio.tools;

import com.prilanor.android.system.ProcessKits;

/**
 * The tools' name of {@link ProcessKits}.
 */
public final class ProcessUtils extends ProcessKits {

    private ProcessUtils() {
    }
}
