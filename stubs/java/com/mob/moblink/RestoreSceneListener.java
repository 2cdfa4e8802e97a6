// Stand-in for MobSDK/MobLink deep-link scenes, which are not rebuilt here: no scene is ever restored.
package com.mob.moblink;

import android.app.Activity;

public interface RestoreSceneListener {
    Class<? extends Activity> willRestoreScene(Scene scene);

    void completeRestore(Scene scene);

    void notFoundScene(Scene scene);
}
