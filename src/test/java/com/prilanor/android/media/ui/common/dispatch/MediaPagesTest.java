package com.prilanor.android.media.ui.common.dispatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.prilanor.android.app.core.TestActivities;
import com.prilanor.android.app.core.TestApplication;
import com.prilanor.android.media.ui.modul.album.MediaAlbumFragment;
import com.prilanor.android.media.ui.modul.album.data.AlbumOpenParams;
import com.prilanor.android.media.ui.modul.chip.album.MediaSelectorFragment;
import com.prilanor.android.media.ui.modul.chip.album.Options;
import com.selnelio.media.common.pager.PagerActivity;
import com.selnelio.media.common.pager.PagerFragment;

import selnelio.medialib.media.controller.MediaConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * The editor host's dispatch: the intent that a MediaEntry opener builds carries a token, and
 * MediaActionContext opens the page (fragment) that the token names; with too little free storage
 * no page opens. The host runs on the framework's application (ApplicationBase), as the app's own
 * does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MediaPagesTest {

    /** A host as the app's MediaCoreActivity builds it; the app's callback only configures the media here. */
    public static class Host extends PagerActivity {
        @Override
        protected int getLayoutResId() {
            return selnelio.medialib.R.layout.media_activity_core_layout;
        }

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            MediaCallback callback = (MediaCallback) Proxy.newProxyInstance(getClassLoader(),
                    new Class<?>[]{MediaCallback.class}, (proxy, method, args) -> {
                        if ("configureMedia".equals(method.getName())) {
                            // as the app's callback does, from the server config's file_scan_mimes
                            ((MediaConfig) args[0]).setSupportMediaMimeType(new String[]{"image/jpeg", "video/mp4"});
                            return args[0];
                        }
                        // primitives answer their default value (false, 0), objects null
                        Class<?> type = method.getReturnType();
                        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                    });
            MediaActionContext actionContext = new MediaActionContext(this, callback);
            addCallback(actionContext);
            actionContext.onRestoreState(state);
        }
    }

    private final TestApplication app = (TestApplication) RuntimeEnvironment.getApplication();

    @Before
    public void grant() {
        // the app names its launcher and home screens at start; here the framework tests' own
        TestActivities.route();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void freeStorage(int megabytes) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, megabytes * 256, megabytes * 256);
    }

    private List<String> pagesOf(Intent intent) {
        Host host = Robolectric.buildActivity(Host.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the page on top of the host's stack, shown in its container
        PagerFragment page = host.getCurrentFragment();
        String shown = page != null && page.isAdded() ? page.getClass().getSimpleName() : "none";
        return List.of(shown, host.isFinishing() ? "finished" : "open");
    }

    /** The intent an opener starts, taken from the launching activity. */
    private Intent opened(Runnable opener, Host launcher) {
        MediaEntry.releaseLaunchLock();
        opener.run();
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void tokenOpensItsPage() {
        freeStorage(512);
        Host launcher = Robolectric.buildActivity(Host.class).setup().get();

        Intent album = opened(() -> MediaEntry.openCommonAlbum(launcher, Host.class,
                new AlbumOpenParams().setMaxSelectCount(3)), launcher);
        assertEquals(524288, MediaEntry.getToken(album));
        assertEquals(List.of(MediaAlbumFragment.class.getSimpleName(), "open"), pagesOf(album));

        Intent selector = opened(() -> MediaEntry.openMediaAlbum(launcher, Host.class, Options.create()), launcher);
        assertEquals(131072, MediaEntry.getToken(selector));
        assertEquals(List.of(MediaSelectorFragment.class.getSimpleName(), "open"), pagesOf(selector));
    }

    @Test
    public void tooLittleStorageOpensNoPage() {
        freeStorage(50);
        Intent album = new Intent(app, Host.class).putExtra("token", 524288)
                .putExtra("PARAMS_OPTION", new AlbumOpenParams());
        assertEquals("none", pagesOf(album).get(0));
    }
}
