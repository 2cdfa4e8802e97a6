// Stand-in for Umeng's vendor push channel (org.android.agoo.oppo.OppoRegister), which is not rebuilt here: the channel
// registers nothing; messages come through the Umeng stand-in alone.
package org.android.agoo.oppo;

import android.content.Context;

public final class OppoRegister {
    private OppoRegister() {
    }

    public static void register(Context context, String appKey, String appSecret) {
    }
}
