package selnelio.medialib.media.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.prilanor.android.app.core.TestApplication;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.selnelio.tools.content.AssetsLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import selnelio.medialib.effect.edit.StickerState;
import selnelio.medialib.media.controller.MediaConfig;
import selnelio.medialib.media.controller.MediaWorkMeta;
import selnelio.medialib.media.meta.ThemeInfo;
import selnelio.medialib.tpl.TplState;
import selnelio.medialib.tpl.TplWorkDraft;
import selnelio.medialib.tpl.v2.TplConfig;
import selnelio.medialib.tpl.v2.protocol.source.TplMediaSource;
import selnelio.medialib.tpl.v2.source.TplSourceHolder;

/**
 * A template work draft saved as the template pages save it (MediaDraft.saveTpl: Java
 * serialization into the draft folders of the media work root) and restored as the editor host
 * restores the draft entry the drafts list hands it; a draft whose files were deleted is not
 * restored.
 * Runs on the framework's application (ApplicationBase), as the app's own does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class WorkDraftTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Boolean save(MediaDraft draft, TplWorkDraft tpl) throws InterruptedException {
        AtomicReference<Boolean> saved = new AtomicReference<>();
        draft.saveTpl(tpl, saved::set);
        for (int i = 0; i < 500 && saved.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return saved.get();
    }

    private Boolean savePoster(MediaDraft draft, PosterEditorWorkDraft poster) throws InterruptedException {
        AtomicReference<Boolean> saved = new AtomicReference<>();
        draft.savePosterEditor(poster, saved::set);
        for (int i = 0; i < 500 && saved.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return saved.get();
    }

    @Test
    public void templateDraftIsSavedAndRestored() throws Exception {
        // As the app's start does: its assets first, then the media work root.
        AssetsLoader.init(app);
        MediaPrepare.init(app, false, true);
        ThemeInfo theme = ThemeInfo.createTpl(2, "t100", new File(app.getFilesDir(), "tpl/t100").getPath(),
                null, "Spring", null, "Spring", "share", "", "", "o1", false, 0, false, false, false,
                false, false, false, new ArrayList<>(), null).setEncryptKey("");
        File picture = new File(app.getCacheDir(), "album/p1.jpg");
        assertTrue(picture.getParentFile().mkdirs());
        Files.write(picture.toPath(), new byte[]{1, 2, 3});

        // What the v2 template manager keeps of a media slot the user filled (buildDraft).
        TplConfig config = new TplConfig(theme);
        TplSourceHolder slot = new TplSourceHolder(new TplMediaSource(config,
                "{\"srcId\":\"m1\",\"width\":720,\"height\":1280,\"userId\":[],\"flags\":128}")).initEditHolder();
        config.getSourceManager().bindLayers(slot, new ArrayList<>());
        slot.importSource(picture.getPath(), 1);
        TplWorkDraft tpl = new TplWorkDraft();
        tpl.themeInfo = theme;
        tpl.focus = 1;
        tpl.sourceState.put("m1", new TplState(slot));

        MediaDraft draft = new MediaDraft(new MediaWorkMeta(new MediaConfig()));
        assertEquals(Boolean.TRUE, save(draft, tpl));
        File saved = new File(tpl.savePath);
        assertEquals(new File(MediaPrepare.getBasePath(), "draft/" + draft.getId() + "/work"), saved.getParentFile());
        // The picture is copied into the draft folder, so the draft outlives the album's file.
        String kept = tpl.sourceState.get("m1").importUri;
        assertEquals(saved.getParent(), new File(kept).getParent());
        assertTrue(new File(kept).isFile());

        MediaWorkMeta meta = new MediaWorkMeta(new MediaConfig());
        MediaDraft restored = new MediaDraft(meta);
        assertTrue(restored.restore(DraftEntry.generateWork(draft.getId(), tpl.savePath, null, null)));
        assertFalse(restored.needUpgrade());
        TplWorkDraft back = (TplWorkDraft) restored.getOpenDraft();
        assertNotNull(back);
        assertEquals(1, back.focus);
        assertEquals(kept, back.sourceState.get("m1").importUri);
        assertEquals(1, back.sourceState.get("m1").type);
        assertEquals("t100", meta.getThemeInfo().id);
        assertSame(back.themeInfo, meta.getThemeInfo());
        assertEquals("Spring", meta.title);

        // A deleted draft takes its files with it and can no longer be restored.
        restored.getWorkDraft().delete(true);
        assertFalse(saved.exists());
        assertFalse(new File(kept).exists());
        MediaDraft gone = new MediaDraft(new MediaWorkMeta(new MediaConfig()));
        assertFalse(gone.restore(DraftEntry.generateWork(draft.getId(), tpl.savePath, null, null)));
    }

    @Test
    public void posterDraftKeepsEveryStickerAndDeletesOnlyItsOwnFiles() throws Exception {
        AssetsLoader.init(app);
        MediaPrepare.init(app, false, true);
        PosterEditorWorkDraft poster = new PosterEditorWorkDraft();
        for (String name : new String[]{"s1", "s2"}) {
            File image = new File(app.getCacheDir(), "stickers/" + name + "/bg.png");
            assertTrue(image.getParentFile().mkdirs());
            Files.write(image.toPath(), new byte[]{1, 2, 3});
            StickerState sticker = new StickerState();
            sticker.mainBg = image.getPath();
            poster.stickers.add(sticker);
        }
        MediaDraft draft = new MediaDraft(new MediaWorkMeta(new MediaConfig()));
        // The editor's draft of the same work, saved in the folder the poster's shares.
        File editor = new File(MediaPrepare.getBasePath(), "draft/" + draft.getId() + "/work/1.edr");
        assertTrue(editor.getParentFile().mkdirs());
        Files.write(editor.toPath(), new byte[]{1});

        assertEquals(Boolean.TRUE, savePoster(draft, poster));
        File saved = new File(poster.savePath);
        assertEquals(editor.getParentFile(), saved.getParentFile());
        // Every sticker's image is copied into the draft folder.
        for (StickerState sticker : poster.stickers) {
            assertEquals(saved.getParent(), new File(sticker.mainBg).getParent());
            assertTrue(new File(sticker.mainBg).isFile());
        }

        // Deleting the poster's draft takes its own files and leaves the editor's.
        draft.getWorkDraft().delete(true);
        assertFalse(saved.exists());
        assertFalse(new File(poster.stickers.get(1).mainBg).exists());
        assertTrue(editor.exists());
    }
}
