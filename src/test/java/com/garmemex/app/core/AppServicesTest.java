package com.garmemex.app.core;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.prilanor.android.app.core.AppData;
import com.prilanor.android.basic.content.BroadcastManager;
import com.selnelio.tools.media.Mp4Parser;
import com.selnelio.tools.share.Platform;
import com.garmemex.app.common.service.CacheManagerService;
import com.garmemex.app.core.push.UMPushMessageService;
import com.garmemex.app.core.repository.IUploadListener;
import com.garmemex.app.core.repository.Uploader;
import com.garmemex.app.core.repository.multiple.UploadMultiHandler;
import com.garmemex.app.core.repository.multiple.entity.FailureEntity;
import com.garmemex.app.core.repository.multiple.entity.SuccessEntity;
import com.garmemex.app.core.repository.multiple.listener.UploadMultiListener;
import com.garmemex.app.core.wechat.WechatTimeLineService;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.loginregist.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import third.repository.common.FileEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The services the app starts: a push message becomes a notification that opens the main frame
 * with its link (a message without text none), the Uploader stores a file on the server's stand-in
 * through the upload config it hands out, the cache manager scans and trims the temp folders and
 * stops itself, and the WeChat time-line service opens WeChat when the
 * editor posts a video to the time line.
 */
@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    @Test
    public void pushUploadAndTimeLineServices() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            Application app = RuntimeEnvironment.getApplication();

            UMPushMessageService push = Robolectric.buildService(UMPushMessageService.class).create().get();
            push.onMessage(app, new Intent().putExtra("body", "{\"msg_id\":\"m1\",\"body\":{\"title\":\"New\","
                    + "\"text\":\"Templates\",\"custom\":\"{\\\"goUrl\\\":\\\"garmemex://mine\\\"}\"}}"));
            push.onMessage(app, new Intent().putExtra("body", "{\"msg_id\":\"m2\",\"body\":{}}"));
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> posted = shadowOf(nm).getAllNotifications();
            assertEquals(1, posted.size());
            Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
            assertEquals(MainFrameActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("garmemex://mine", open.getStringExtra("com.key.dispatch.url"));

            File picture = File.createTempFile("upload", ".jpg");
            Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
            String[] stored = new String[1];
            IUploadListener listener = new IUploadListener() {
                @Override
                public void onSuccess(String result, String key) {
                    super.onSuccess(result, key);
                    stored[0] = key;
                }
            };
            Uploader.getInstance(app).upload(FileEntity.create(picture.getPath(), "image"), listener);
            for (int i = 0; i < 20 && !listener.isCompleted() && !listener.isFailed(); i++) {
                AppServer.settle(1);
            }
            assertTrue(listener.isCompleted());
            assertFalse(stored[0].isEmpty());

            CacheManagerService cache = Robolectric.buildService(CacheManagerService.class).create().get();
            for (int i = 0; i < 10 && !shadowOf(cache).isStoppedBySelf(); i++) {
                AppServer.settle(1);
            }
            assertTrue(shadowOf(cache).isStoppedBySelf());

            PackageInfo wechat = new PackageInfo();
            wechat.packageName = Platform.Wechat.getPackageName();
            shadowOf(app.getPackageManager()).installPackage(wechat);
            Robolectric.buildService(WechatTimeLineService.class).create();
            BroadcastManager.sendLocalBroadcast(new Intent("com.selnelio.media_post_timeline")
                    .putExtra("com.selnelio.media_post_timeline_enable", true)
                    .putExtra("com.selnelio.media_post_timeline_params", "v1"));
            AppServer.settle(1);
            Intent launched = shadowOf(app).getNextStartedActivity();
            assertEquals(Platform.Wechat.getLaunchClazz(), launched.getComponent().getClassName());
        }
    }

    @Test
    public void twoPushMessagesASecondApartShowTwoNotifications() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            Application app = RuntimeEnvironment.getApplication();

            UMPushMessageService push = Robolectric.buildService(UMPushMessageService.class).create().get();
            push.onMessage(app, new Intent().putExtra("body", "{\"msg_id\":\"m1\",\"body\":{\"title\":\"New\","
                    + "\"text\":\"Templates\",\"custom\":\"{\\\"goUrl\\\":\\\"garmemex://mine\\\"}\"}}"));
            AppServer.settle(1);
            push.onMessage(app, new Intent().putExtra("body", "{\"msg_id\":\"m2\",\"body\":{\"title\":\"Sale\","
                    + "\"text\":\"Coins\",\"custom\":\"{\\\"goUrl\\\":\\\"garmemex://mine\\\"}\"}}"));
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // the second message does not replace the first
            assertEquals(2, shadowOf(nm).getAllNotifications().size());
        }
    }

    @Test
    public void timeLineVideoWithA64BitMdatGetsTheTenSecondDuration() throws Exception {
        // ftyp, an mdat in the 64-bit size form, then moov (mvhd, one trak with tkhd and mdia/mdhd)
        byte[] mvhd = box("mvhd", ByteBuffer.allocate(100).putInt(12, 1000).putInt(16, 3000).array());
        byte[] tkhd = box("tkhd", ByteBuffer.allocate(84).putInt(12, 1).putInt(20, 3000).array());
        byte[] mdhd = box("mdhd", ByteBuffer.allocate(24).putInt(12, 600).putInt(16, 1800).array());
        byte[] video = concat(box("ftyp", "isom\0\0\0\1".getBytes()),
                ByteBuffer.allocate(20).putInt(1).put("mdat".getBytes()).putLong(20).array(),
                box("moov", concat(mvhd, box("trak", concat(tkhd, box("mdia", mdhd))))));
        File file = File.createTempFile("timeline", "_video");
        Files.write(file.toPath(), video);

        // the service rewrites the swap video with 10000 ms
        Thread scale = new Thread(() -> Mp4Parser.scaleDuration(file.getPath(), 10000));
        scale.setDaemon(true);
        scale.start();
        scale.join(20000);
        assertFalse(scale.isAlive());
        byte[] scaled = Files.readAllBytes(file.toPath());
        assertEquals(10000, intAfter(scaled, "mvhd", 16));
        assertEquals(10000, intAfter(scaled, "tkhd", 20));
        assertEquals(6000, intAfter(scaled, "mdhd", 16));
    }

    @Test
    public void aBatchStartedAgainWithTheSameListenerWhileRunningReportsOnce() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            Application app = RuntimeEnvironment.getApplication();
            File picture = File.createTempFile("upload", ".jpg");
            Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
            List<FileEntity> files = Collections.singletonList(FileEntity.create(picture.getPath(), "image"));
            AtomicInteger reports = new AtomicInteger();
            UploadMultiListener listener = new UploadMultiListener() {
                @Override
                public void onUploadSuccess(List<SuccessEntity> success) {
                    reports.incrementAndGet();
                }

                @Override
                public void onUploadFinished(List<SuccessEntity> success, List<FailureEntity> failure) {
                    reports.incrementAndGet();
                }
            };
            Handler handler = new Handler(Looper.getMainLooper());

            // the same batch is started twice while the first is still on its way
            new UploadMultiHandler().start(Uploader.getInstance(app), handler, files, listener);
            new UploadMultiHandler().start(Uploader.getInstance(app), handler, files, listener);
            AppServer.await(() -> reports.get() > 0);
            AppServer.settle(2);
            assertEquals(1, reports.get());
        }
    }

    private static byte[] box(String type, byte[] payload) {
        return ByteBuffer.allocate(8 + payload.length).putInt(8 + payload.length).put(type.getBytes()).put(payload).array();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }

    private static int intAfter(byte[] file, String type, int offset) {
        int at = new String(file, java.nio.charset.StandardCharsets.ISO_8859_1).indexOf(type);
        return ByteBuffer.wrap(file).getInt(at + 4 + offset);
    }
}
