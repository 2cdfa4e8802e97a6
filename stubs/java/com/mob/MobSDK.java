// Stand-in for MobSDK/MobLink deep-link scenes, which are not rebuilt here: no scene is ever restored.
package com.mob;

import android.content.Context;

public final class MobSDK {
    private MobSDK() {
    }

    public static void init(Context context, String appKey, String appSecret) {
    }

    public static void submitPolicyGrantResult(boolean granted) {
    }
}
