// Stand-in for Umeng's vendor push channel (org.android.agoo.vivo.VivoRegister), which is not rebuilt here: the channel
// registers nothing; messages come through the Umeng stand-in alone.
package org.android.agoo.vivo;

import android.content.Context;

public final class VivoRegister {
    private VivoRegister() {
    }

    public static void register(Context context) {
    }
}
