package selnelio.medialib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.prilanor.android.media.ui.modul.tpl.v2.parser.LocalTplJsonFileDecryptDelegate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import selnelio.medialib.media.meta.ThemeInfo;
import selnelio.medialib.tpl.v2.MediaManager;
import selnelio.medialib.tpl.v2.TplConfig;
import selnelio.medialib.tpl.v2.TplContext;
import selnelio.medialib.tpl.v2.protocol.TplLoader;
import selnelio.medialib.tpl.v2.protocol.TplVersion;
import selnelio.medialib.tpl.v2.protocol.source.TplMediaSource;

/**
 * A v2 template package without a key (one the test writes): its editable.json and source.json
 * are read in that order by the template's loader, and the context and version parse from them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TplV2LoadTest {

    @Test
    public void unencryptedTemplateIsReadAndItsContextParsed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "tpl/1001");
        assertTrue(dir.mkdirs());
        String editable = "{\"context\":{\"flags\":1,\"width\":720,\"height\":1280,\"duration\":15000,\"frameRate\":25},"
                + "\"version\":{\"major\":2,\"minor\":0,\"micro\":1},\"groups\":[]}";
        String source = "{\"texts\":[],\"images\":[{\"srcId\":\"m1\",\"width\":720,\"height\":1280,\"userId\":[],\"flags\":0}]}";
        Files.write(new File(dir, "editable.json").toPath(), editable.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "source.json").toPath(), source.getBytes(StandardCharsets.UTF_8));

        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String[]> loaded = new AtomicReference<>();
        new LocalTplJsonFileDecryptDelegate(dir.getAbsolutePath()).decrypt("", jsons -> {
            loaded.set(jsons);
            done.countDown();
            return Unit.INSTANCE;
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));

        assertEquals(2, loaded.get().length);
        assertEquals(source, loaded.get()[1]);
        JSONObject editableObject = new JSONObject(loaded.get()[0]);
        TplContext context = new TplContext(editableObject.getString("context"));
        assertEquals(720, context.getWidth());
        assertEquals(1280, context.getHeight());
        assertEquals(15000, context.getDurationInMs());
        assertEquals(25, context.getFrameRate());
        assertTrue(context.hasMusic());
        assertFalse(context.hasLrc());
        assertEquals("2.0.1", new TplVersion(editableObject.getString("version")).toString());
    }

    @Test
    public void albumTemplateWithoutItsConfigIsReportedAsFailed() {
        Application app = RuntimeEnvironment.getApplication();
        ThemeInfo theme = ThemeInfo.createTpl(2, "t200", new File(app.getFilesDir(), "tpl/t200").getPath(),
                null, "Album", null, "Album", "", "", "", "", false, 0, false, false, false,
                false, false, true, new ArrayList<>(), null);
        theme.setOperationType(ThemeInfo.ACTION_ALBUM);
        List<String> states = new ArrayList<>();
        MediaManager manager = MediaManager.create(app, theme, "");

        manager.attachCallback(new MediaManager.ManagerCallback() {
            @Override
            public void setProgressState(boolean isShow, boolean isJumpAnimation) {
                states.add(isShow + "/" + isJumpAnimation);
            }

            @Override
            public void onStatusChanged(String path, boolean isSuccess, boolean sourceIsMatte) {
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(manager.isReady());
        assertEquals(List.of("false/false"), states);
    }

    @Test
    public void slotUsedInTwoRangesWithTheSameStartLastsTheLongerOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThemeInfo theme = ThemeInfo.createTpl(2, "t300", new File(app.getFilesDir(), "tpl/t300").getPath(),
                null, "Clip", null, "Clip", "", "", "", "", false, 0, false, false, false,
                false, false, false, new ArrayList<>(), null).setEncryptKey("");
        TplMediaSource source = new TplMediaSource(new TplConfig(theme),
                "{\"srcId\":\"v1\",\"width\":720,\"height\":1280,\"userId\":[],\"flags\":0,\"ranges\":["
                        + "{\"min\":0,\"max\":50,\"uid\":\"r1\"},{\"min\":0,\"max\":25,\"uid\":\"r2\"}]}");

        assertEquals(50, source.getDuration());
    }

    @Test
    public void missingTemplateFilesAreReportedAtOnce() {
        File missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tpl/none/editable.json");
        assertFalse(TplLoader.load("", paths -> { }, missing.getAbsolutePath()));
    }
}
