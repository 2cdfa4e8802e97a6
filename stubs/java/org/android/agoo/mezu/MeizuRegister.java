// Stand-in for Umeng's vendor push channel (org.android.agoo.mezu.MeizuRegister), which is not rebuilt here: the channel
// registers nothing; messages come through the Umeng stand-in alone.
package org.android.agoo.mezu;

import android.content.Context;

public final class MeizuRegister {
    private MeizuRegister() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
