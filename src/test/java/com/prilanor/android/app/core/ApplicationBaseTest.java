package com.prilanor.android.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prilanor.android.system.ProcessKits;
import com.prilanor.android.system.VersionKits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ApplicationBaseTest {

    @Test
    public void startAttachesPatchesAndInitsSyncThenAsyncOnItsWorker() throws Exception {
        TestApplication app = (TestApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ApplicationBase.getInstance());
        // the host answers the process check as the code asks it
        assertTrue(ProcessKits.isMainProcess(app));

        long end = System.currentTimeMillis() + 5000;
        while (app.asyncThread == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals("APP_ASYNC_INIT", app.asyncThread);
        assertEquals(Arrays.asList("attach", "postAttach", "patch", "sync", "async"), new ArrayList<>(app.steps));
        assertTrue(AppData.contains("initialized"));
        assertTrue(AppData.contains("version" + VersionKits.getVersion(app)));
    }
}
