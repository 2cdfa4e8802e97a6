package com.prilanor.android.httpcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;
import org.robolectric.RuntimeEnvironment;

import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.httpcore.internal.CacheConfig;
import com.prilanor.android.httpcore.internal.CacheStrategy;
import com.prilanor.android.httpcore.internal.HttpRequest;
import com.prilanor.android.httpcore.internal.HttpResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A client request through HttpClientBase to a server on this machine, reached through the custom
 * host of DebugConfig.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientBaseTest {

    public static class User implements Serializable {
        public String name;
        public int age;
    }

    static class UserClient extends HttpClientBase {
        UserClient(Application app) {
            super(app, null);
        }

        void info(PojoCallback<User> callback) {
            engine.get(CacheConfig.ofStrategy(CacheStrategy.OneDay), generateAPIUrl("user/info"), null, callback);
        }

        void cancelAccount(PojoCallback<User> callback) {
            engine.post(generateAPIUrl("user/cancel"), null, callback);
        }
    }

    private HttpServer server;
    private final AtomicInteger infoHits = new AtomicInteger();
    private final AtomicReference<ClientError> handledError = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/1.0/user/info", exchange -> {
            infoHits.incrementAndGet();
            reply(exchange, "{\"error\":0,\"data\":{\"name\":\"Ann\",\"age\":" + (29 + infoHits.get()) + "},\"message\":\"\"}");
        });
        server.createContext("/1.0/user/cancel", exchange ->
                reply(exchange, "{\"error\":1202,\"data\":null,\"message\":\"cancelled\"}"));
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        DebugConfig config = new DebugConfig();
        config.setMode(DebugConfig.MODE_CUSTOM);
        config.setCustomHost("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        HttpClientBase.init(app, new HttpClientHandler() {
            @Override
            public void onPostResponse(@NonNull HttpResponse response) {
            }

            @Override
            public void onPreRequest(@NonNull HttpRequest request) {
            }

            @Override
            public void onHandleError(@NonNull ClientError error) {
                handledError.set(error);
            }
        }, new BHBHostSwitcher(), config);
        HttpErrorBook.update("{\"1202\":\"账号已注销\"}");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return ref.get();
    }

    private User fetch(UserClient client) throws InterruptedException {
        AtomicReference<User> result = new AtomicReference<>();
        client.info(new HttpClientBase.PojoCallback<User>() {
            @Override
            public void onSuccess(@NonNull User data) {
                result.set(data);
            }
        });
        return await(result);
    }

    @Test
    public void envelopeParsedIntoCallerTypeAndServedFromDiskCache() throws Exception {
        UserClient client = new UserClient(RuntimeEnvironment.getApplication());
        User first = fetch(client);
        assertNotNull(first);
        assertEquals("Ann", first.name);
        assertEquals(30, first.age);

        Thread.sleep(5);
        User second = fetch(client);
        assertEquals("the second GET is answered by the disk cache", 1, infoHits.get());
        assertEquals(30, second.age);
    }

    @Test
    public void serverErrorMappedThroughErrorBook() throws Exception {
        UserClient client = new UserClient(RuntimeEnvironment.getApplication());
        AtomicReference<ClientError> callbackError = new AtomicReference<>();
        client.cancelAccount(new HttpClientBase.PojoCallback<User>() {
            @Override
            public void onSuccess(@NonNull User data) {
            }

            @Override
            public boolean onError(ClientError clientError) {
                callbackError.set(clientError);
                return false;
            }
        });
        ClientError error = await(callbackError);
        assertNotNull(error);
        assertEquals(1202, error.getCode());
        assertEquals("账号已注销", error.getPrettyMsg());
        assertTrue(await(handledError) == error);
    }
}
