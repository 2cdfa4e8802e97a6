package com.prilanor.android.system.patch;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selnelio.tools.patch.ClipboardUIManagerLeak;
import com.selnelio.tools.patch.InputMethodManagerLeak;

/**
 * Fixes of platform faults that every app process needs: the system services that keep
 * activities alive, and the Huawei receiver limit.
 */
public final class Patch {

    private Patch() {
    }

    public static void install(@NonNull Application application) {
        InputMethodManagerLeak.fix(application);
        ClipboardUIManagerLeak.fix(application);
        HuaweiRomFixer.fix(application);
    }
}
