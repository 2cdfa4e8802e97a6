// Stand-in for MobSDK/MobLink deep-link scenes, which are not rebuilt here: no scene is ever restored.
package com.mob.moblink;

import android.app.Activity;
import android.content.Intent;

public final class MobLink {
    private MobLink() {
    }

    public static void setRestoreSceneListener(RestoreSceneListener listener) {
    }

    public static void updateNewIntent(Intent intent, Activity activity) {
    }
}
