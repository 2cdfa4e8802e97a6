// Stand-in for MobSDK/MobLink deep-link scenes, which are not rebuilt here: no scene is ever restored.
package com.mob.moblink;

public interface SceneRestorable {
    void onReturnSceneData(Scene scene);
}
