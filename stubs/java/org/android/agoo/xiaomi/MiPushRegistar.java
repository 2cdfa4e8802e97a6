// Stand-in for Umeng's vendor push channel (org.android.agoo.xiaomi.MiPushRegistar), which is not rebuilt here: the channel
// registers nothing; messages come through the Umeng stand-in alone.
package org.android.agoo.xiaomi;

import android.content.Context;

public final class MiPushRegistar {
    private MiPushRegistar() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
