// Stand-in for Umeng's vendor push channel (org.android.agoo.huawei.HuaWeiRegister), which is not rebuilt here: the channel
// registers nothing; messages come through the Umeng stand-in alone.
package org.android.agoo.huawei;

import android.content.Context;

public final class HuaWeiRegister {
    private HuaWeiRegister() {
    }

    public static void register(Context context) {
    }
}
