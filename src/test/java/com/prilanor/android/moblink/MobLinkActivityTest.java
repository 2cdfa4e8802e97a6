package com.prilanor.android.moblink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mob.moblink.Scene;
import com.prilanor.android.app.core.TestActivities;
import com.prilanor.android.app.core.TestApplication;
import com.prilanor.android.third.common.PlatformConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MobLinkActivityTest {

    @Test
    public void restoredSceneHandsItsUrlSchemeToTheAppAndCloses() {
        TestActivities.route();
        List<String> forwarded = new ArrayList<>();
        PlatformConfig config = new PlatformConfig();
        config.setAppKey("key");
        config.setAppSecret("secret");
        MobLinkManager.INSTANCE.init(RuntimeEnvironment.getApplication(), config, forwarded::add);

        MobLinkActivity activity = Robolectric.buildActivity(MobLinkActivity.class).setup().get();
        Scene scene = new Scene();
        scene.params = new HashMap<>();
        scene.params.put("URLScheme", "garmemex://home?tab=category");
        // the SDK hands a restored scene to its SceneRestorable activity (its stand-in restores none)
        activity.onReturnSceneData(scene);

        assertEquals(Collections.singletonList("garmemex://home?tab=category"), forwarded);
        assertTrue(activity.isFinishing());

        // a scene without the scheme forwards nothing
        MobLinkActivity other = Robolectric.buildActivity(MobLinkActivity.class).setup().get();
        other.onReturnSceneData(new Scene());
        assertEquals(1, forwarded.size());
    }
}
