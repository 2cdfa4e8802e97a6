package third.social;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.garmemex.app.douyinapi.DouYinEntryActivity;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.selnelio.tools.share.Platform;
import com.selnelio.tools.share.ShareEntity;
import com.selnelio.tools.share.ShareListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import third.social.tiktok.BaseBdEntryActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareKitTest {

    static final class Answers implements ShareListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onStart(Platform platform, int type) {
            events.add("start " + platform);
        }

        @Override
        public void onComplete(Platform platform, int type) {
            events.add("complete " + platform);
        }

        @Override
        public void onError(Platform platform, int type, Throwable throwable) {
            events.add("error " + platform + " " + type + " " + (throwable == null ? null : throwable.getMessage()));
        }

        @Override
        public void onCancel(Platform platform, int type) {
            events.add("cancel " + platform);
        }
    }

    /** The gallery, which already holds the picture being shared (row 7). */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (args != null && args[0].equals(path)) cursor.addRow(new Object[]{7});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void moreOpensTheSystemChooserWithTheImageFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File image = new File(app.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(png());
        }
        Gallery.path = image.getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Answers answers = new Answers();

        ShareKit.share(Platform.More, host, ShareEntity.createImage(image.getPath()), answers);
        ShadowLooper.idleMainLooper();

        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertNotNull(answers.events.toString(), chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.parse("content://media/external/images/media/7"), send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("[start More]", answers.events.toString());
    }

    @Test
    public void aRemoteImageIsDownloadedFirstAndQqReportsItIsNotInstalled() throws Exception {
        byte[] bytes = png();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/cover.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try {
            Downloader.init(RuntimeEnvironment.getApplication());
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Answers answers = new Answers();
            ShareEntity entity = ShareEntity.createImage("http://127.0.0.1:" + server.getAddress().getPort() + "/cover.png");

            ShareKit.share(Platform.QQ, host, entity, answers);
            for (int i = 0; i < 300 && answers.events.size() < 2; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }

            assertEquals("[start QQ, error QQ -6 QQ is not installed]", answers.events.toString());
            File downloaded = new File(entity.getImageFile());
            assertTrue(downloaded.isFile());
            assertArrayEquals(bytes, Files.readAllBytes(downloaded.toPath()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aDouyinShareThatFailedIsReportedAsAnError() {
        Answers answers = new Answers();
        BaseBdEntryActivity.setShareListener(answers);
        DouYinEntryActivity entry = Robolectric.buildActivity(DouYinEntryActivity.class).create().get();
        BaseResp failed = new BaseResp() {
            @Override
            public int getType() {
                return 4;
            }
        };
        failed.errorCode = -1;

        entry.onResp(failed);

        assertEquals("[error Tiktok -1 null]", answers.events.toString());
    }
}
