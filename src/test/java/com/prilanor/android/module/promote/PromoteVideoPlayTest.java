package com.prilanor.android.module.promote;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.app.core.AppData;
import com.prilanor.android.module.promote.data.entity.PromoteEntity;
import com.prilanor.android.module.promote.ui.PromoteMainFragment;
import com.prilanor.android.module.promote.ui.list.PromoteAdapter;
import com.prilanor.android.player.ExoPlayerView;
import com.garmemex.app.module.loginregist.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The promote module's older set that the build holds: the video page (VideoPlayActivity). Nothing
 * in the program starts it (the promote list opens its items in the preview), so it is opened by
 * its own launch from the promote tab with the video of the tab's first item on the server's
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoteVideoPlayTest {

    /** The page plays the video it is given (the extra fills its videoUrl), and its close button closes it. */
    @Test
    public void videoPagePlaysTheItemsVideoAndCloses() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            PromoteTabTest.followActivities();
            AppData.setFlag("sp_dp_privacy_dialog");
            server.logIn("13800000099");
            PromoteMainFragment tab = PromoteTabTest.openPromoteTab();
            RecyclerView items = AppServer.find(PromoteTabTest.firstPromoteList(tab).requireView(), RecyclerView.class);
            View[] shown = new View[1];
            AppServer.await(() -> (shown[0] = PromoteTabTest.firstItem(items)) != null);
            PromoteEntity item = ((PromoteAdapter) items.getChildViewHolder(shown[0]).getBindingAdapter()).getCurrentList().get(0);
            assertTrue(item.getVideoUrl(), item.getVideoUrl().startsWith(server.base + "/media/"));

            VideoPlayActivity.Companion.launch(tab, item.getVideoUrl());
            AppServer.await(() -> true);
            Intent next = AppServer.nextStartedOf(VideoPlayActivity.class);
            assertNotNull(next);
            VideoPlayActivity page = Robolectric.buildActivity(VideoPlayActivity.class, next).setup().get();
            ExoPlayerView player = page.findViewById(R.id.exoPlayer);
            assertEquals(item.getVideoUrl(), player.getSourceUri());

            assertFalse(page.isFinishing());
            AppServer.tap(page.findViewById(R.id.ivClose));
            AppServer.await(page::isFinishing);
        }
    }
}
