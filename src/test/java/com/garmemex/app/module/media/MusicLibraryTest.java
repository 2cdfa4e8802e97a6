package com.garmemex.app.module.media;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garmemex.app.R;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.media.music.ui.MusicLibraryActivity;
import com.selnelio.media.media.MediaMusicInfo;
import com.prilanor.android.ui.DragRefreshListTest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Music library (MusicLibraryActivity) against the server stand-in: the server's music list is
 * shown, and a track picked in a list (message 1280 to the host) is returned to the caller.
 */
@RunWith(RobolectricTestRunner.class)
// the lists' divider colour read as a bitmap first; the result kept where ActivityBase reads it
@Config(shadows = {DragRefreshListTest.ShadowDecodeResource.class, ShadowResultActivity.class})
public class MusicLibraryTest {
    private static AppServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void point() {
        server.point();
    }

    @Test
    public void serverListShownAndPickedTrackReturned() {
        MusicLibraryActivity library = Robolectric.buildActivity(MusicLibraryActivity.class,
                new Intent(app, MusicLibraryActivity.class).putExtra("musicType", "music")).setup().get();
        View content = library.findViewById(R.id.fl_content);
        AppServer.await(() -> {
            RecyclerView list = AppServer.find(content, RecyclerView.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });

        MediaMusicInfo picked = new MediaMusicInfo();
        picked.name = "calm piano";
        picked.duration = 15000;
        library.getHandler().sendMessage(library.getHandler().obtainMessage(1280, picked));
        AppServer.await(library::isFinishing);
        MediaMusicInfo returned = shadowOf(library).getResultIntent().getParcelableExtra("music");
        assertEquals("calm piano", returned.name);
        assertTrue(returned.duration > 0);
    }
}
