package third.repository;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import third.repository.common.FileEntity;
import third.repository.common.OssService;
import third.repository.common.RepositoryConfig;
import third.repository.common.RepositorySource;
import third.repository.common.UploadListener;

/**
 * Uploads through OssService to a storage host on the loopback address, as the app server's
 * upload config names it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OssServiceTest {
    private HttpServer server;
    private String base;
    private final Map<String, byte[]> received = new ConcurrentHashMap<>();

    @Before
    public void startStorageHost() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            byte[] answer = new byte[0];
            if ("PUT".equals(exchange.getRequestMethod())) {
                received.put("PUT " + path, body);
                exchange.getResponseHeaders().add("ETag", "\"etag\"");
                exchange.getResponseHeaders().add("x-oss-request-id", "req-1");
            } else if ("POST".equals(exchange.getRequestMethod()) && "/".equals(path)) {
                received.put("POST /", body);
                answer = "{\"key\":\"uploads/a.jpg\",\"hash\":\"h\"}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.getResponseHeaders().add("X-Reqid", "req-2");
            }
            exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopStorageHost() {
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        byte[] bytes = new byte[20 * 1024];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31);
        bytes[0] = (byte) 0xFF;
        bytes[1] = (byte) 0xD8;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    private static final class Recorder extends UploadListener {
        final List<String> events = new ArrayList<>();
        volatile boolean done;

        @Override
        public void onProgress(double progress) {
            super.onProgress(progress);
            if (!events.contains("progress")) events.add("progress");
        }

        @Override
        public void onSuccess(String result, String key) {
            super.onSuccess(result, key);
            events.add("success " + result + " " + key);
            done = true;
        }

        @Override
        public void onError(String error) {
            super.onError(error);
            events.add("error " + error);
            done = true;
        }
    }

    private static void await(Recorder recorder) throws InterruptedException {
        for (int i = 0; i < 500 && !recorder.done; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void qiniuAndOssConfigsSendTheFileToTheirHostWithProgressAndResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = photo();
        byte[] content = java.nio.file.Files.readAllBytes(file.toPath());

        // file/token answer for the qiniu storage: the upload token carries the bucket as its scope
        RepositoryConfig qiniu = new RepositoryConfig();
        qiniu.setType("qiniu");
        qiniu.setBucket("bucket");
        qiniu.setHost(base + "/bucket/");
        String policy = "{\"scope\":\"bucket\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        qiniu.setToken("ak:sign:" + Base64.encodeToString(policy.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP));
        qiniu.setAppId("standin");
        qiniu.setExpire(3600);
        Recorder qiniuListener = new Recorder();
        OssService.create(app, null, RepositorySource.Qiniu, qiniu, FileEntity.create(file.getPath(), "image"), qiniuListener);
        await(qiniuListener);

        String qiniuKey = qiniu.getKey();
        assertEquals(qiniuListener.events.toString(), "success " + base + "/bucket/" + qiniuKey + " " + qiniuKey,
                qiniuListener.events.get(qiniuListener.events.size() - 1));
        assertTrue(qiniuListener.events.contains("progress"));
        String form = new String(received.get("POST /"), StandardCharsets.ISO_8859_1);
        assertTrue(form.contains(qiniuKey) && form.contains(new String(content, StandardCharsets.ISO_8859_1)));

        // file/oss/sts answer: the region is the endpoint, the first file gives host, key and bucket
        RepositoryConfig oss = new RepositoryConfig();
        oss.setRegion(base);
        oss.setEndPoint(base);
        oss.setAppId("standin-1");
        oss.setAccessSecret("secret");
        oss.setToken("sts");
        oss.setBucket("bucket");
        oss.setKey("uploads/avatar/photo.jpg");
        oss.setHost(base + "/bucket/uploads/avatar/photo.jpg");
        Recorder ossListener = new Recorder();
        OssService.create(app, null, RepositorySource.Alibaba, oss, FileEntity.create(file.getPath(), "image"), ossListener);
        await(ossListener);

        assertEquals(ossListener.events.toString(), "success " + base + "/bucket/uploads/avatar/photo.jpg uploads/avatar/photo.jpg",
                ossListener.events.get(ossListener.events.size() - 1));
        assertTrue(ossListener.events.contains("progress"));
        assertArrayEquals(content, received.get("PUT /bucket/uploads/avatar/photo.jpg"));
    }
}
