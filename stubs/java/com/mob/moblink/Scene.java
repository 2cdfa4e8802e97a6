// Stand-in for MobSDK/MobLink deep-link scenes, which are not rebuilt here: no scene is ever restored.
package com.mob.moblink;

import java.util.HashMap;

public class Scene {
    public String path;
    public HashMap<String, Object> params;
}
