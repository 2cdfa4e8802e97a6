package com.garmemex.app.module.detail;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.AppData;
import com.prilanor.android.media.ui.core.font.MediaFontInfoEntity;
import com.prilanor.android.media.ui.core.font.MediaFontManager;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.garmemex.app.module.detail.controller.MediaTplSourceController;
import com.garmemex.app.module.detail.listener.MediaTplSourceListener;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

/**
 * The template's sources before making: the fonts the template uses are fetched, and the page is
 * told once that the template can be made.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTplSourceTest {

    @Test
    public void twoFontsThatFailToDownloadReportTheTemplateReadyOnce() throws Exception {
        AtomicInteger ready = new AtomicInteger();
        MediaTplSourceController controller;
        String[] fontUrls;
        try (AppServer server = new AppServer()) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            MainFrameActivity activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
            // the main frame fetches the font list first; the controller fetches it again
            AppServer.await(() -> MediaFontManager.fontEntities.size() == 2);
            MediaFontManager.fontEntities.clear();
            controller = new MediaTplSourceController(activity, new ReadyCounter(ready));
            AppServer.await(() -> MediaFontManager.fontEntities.size() == 2);
            // each font at an address of its own, as two fonts are (the stand-in serves one file for both)
            for (MediaFontInfoEntity font : MediaFontManager.fontEntities) {
                font.fontDownloadUrl = server.base + "/media/" + font.fontIdNo + ".zip";
            }
            fontUrls = new String[]{MediaFontManager.fontEntities.get(0).fontDownloadUrl,
                    MediaFontManager.fontEntities.get(1).fontDownloadUrl};
        }
        // the network is gone when the template's two fonts are fetched
        MTopicEntity topic = new MTopicEntity();
        topic.fonts = new ArrayList<>(Arrays.asList("Plain Sans", "Round Hand"));
        controller.setTopic(topic);
        controller.downloadFonts();
        AppServer.await(() -> !Downloader.getInstance().isDownloading(fontUrls));
        AppServer.settle(1);
        assertEquals(1, ready.get());
    }

    /** Counts onDownloadError, the notice that the template can be made (the pages start making then). */
    private static final class ReadyCounter implements MediaTplSourceListener {
        private final AtomicInteger ready;

        ReadyCounter(AtomicInteger ready) {
            this.ready = ready;
        }

        @Override
        public void onDownloadError() {
            ready.incrementAndGet();
        }

        @Override
        public void onDownloadStart() {
        }

        @Override
        public void onDownloadPause() {
        }

        @Override
        public void onDownloadProgress(float progress) {
        }

        @Override
        public void onDownloadFinished(String cacheFile) {
        }

        @Override
        public void onDownloadStateChanged(@NonNull CacheState state, String msg) {
        }

        @Override
        public void showToast2(int msg) {
        }

        @Override
        public void hideLoading3() {
        }

        @Override
        public void showLoading2() {
        }
    }
}
