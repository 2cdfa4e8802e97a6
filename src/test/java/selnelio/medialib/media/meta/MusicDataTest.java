package selnelio.medialib.media.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.media.MediaMetadataRetriever;

import com.prilanor.android.app.core.TestApplication;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.modul.edit.video.adapter.VideoEditMusicAdapter;
import com.selnelio.media.media.MediaMusicInfo;
import com.selnelio.tools.content.AssetsLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import selnelio.medialib.effect.music.MusicInfo;

/**
 * The built-in music: music.json (written here where the unpacked set stands) parsed by the
 * media work root's preparation into the shared music list, the video editor's music list built
 * from it and a track picked there; a track picked in the music library (MusicData) joins the
 * list in front of the built-in ones. On a fresh start the work root is prepared: its folders made,
 * old work files cleaned, the asset zips unpacked and their music.json parsed.
 * Runs on the framework's application (ApplicationBase), as the app's own does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MusicDataTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private File track(File file, String durationMs) throws Exception {
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        return file;
    }

    @Test
    public void musicJsonIsParsedAndATrackPicked() throws Exception {
        File internal = new File(app.getExternalFilesDir(null), WorkSpace.MUSIC_INTERNAL);
        assertTrue(internal.mkdirs());
        Files.write(new File(internal, "music.json").toPath(), ("[{\"IDCN\":\"n1\",\"IDEN\":\"e1\",\"alias\":\"晨\",\"alias_en\":\"Morning\",\"key\":\"a1\"},"
                + "{\"IDCN\":\"n2\",\"IDEN\":\"e2\",\"alias\":\"海\",\"alias_en\":\"Sea\",\"key\":\"a2\"}]").getBytes(StandardCharsets.UTF_8));
        track(new File(internal, "a1.mp3"), "15000");
        // The unpacked set is recognised by its size; a2's file is missing.
        long size = 0;
        for (File f : internal.listFiles()) size += f.length();
        try (RandomAccessFile rest = new RandomAccessFile(new File(internal, "rest"), "rw")) {
            rest.setLength(2527325 - size);
        }

        // As the app's start does: its assets first, then the media work root.
        AssetsLoader.init(app);
        MediaPrepare.init(app, false, true);
        List<MusicInfo> music = MediaActionContext.getMediaData().getMusicInternal();
        for (int i = 0; i < 500 && music.size() < 2; i++) Thread.sleep(10);
        assertEquals(2, music.size());
        MusicInfo first = music.get(0);
        assertEquals("n1", first.id);
        assertEquals("Morning", first.name);
        assertEquals(new File(internal, "a1.mp3").getPath(), first.getMusicPath());
        assertEquals(new File(internal, "a1.1.png").getPath(), first.thumbnail);
        assertEquals(15000, first.duration);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoEditMusicAdapter list = new VideoEditMusicAdapter(activity);
        assertEquals(4, list.getItemCount());
        assertEquals(2, list.selectMusic(first));
        assertEquals(2, list.getCheckedPosition());
        // A built-in track whose file is missing is not picked.
        assertEquals(1, list.selectMusic(music.get(1)));
        assertEquals(2, list.getCheckedPosition());

        // The music library hands back its pick; its file is copied into the work root.
        MediaMusicInfo picked = new MediaMusicInfo("k9", track(new File(app.getCacheDir(), "river.mp3"), "20000").getPath(), "");
        picked.name = "River";
        picked.duration = 20000;
        picked.startPosition = 2000;
        MusicInfo imported = new MusicInfo(MusicInfo.TYPE_MUSIC_IMPORT, new MusicData(picked));
        assertTrue(new File(imported.getMusicPath()).getPath().startsWith(MediaPrepare.getBasePath()));
        assertEquals(2000, imported.start);
        assertEquals(18000, imported.length);
        assertEquals(2, list.selectMusic(imported));
        assertSame(imported, list.getItem(2));
        assertSame(first, list.getItem(3));
    }

    @Test
    public void workRootIsPreparedFromTheAssetZips() throws Exception {
        AssetsLoader.init(app);
        // a work file left from an earlier run, and a built-in list from an earlier start
        File stale = new File(app.getExternalFilesDir(null), WorkSpace.WORK_DIR + "/old.mp4");
        assertTrue(stale.getParentFile().mkdirs());
        Files.write(stale.toPath(), new byte[]{1});
        MediaActionContext.getMediaData().putMusicInternal(java.util.Collections.singletonList(
                new MusicInfo("native", "old", "Old", "/gone.mp3", "/gone.png")));

        // as the app's start does when it cleans the cache
        MediaPrepare.init(app, true, true);
        String root = MediaPrepare.getBasePath();
        assertEquals(app.getExternalFilesDir(null).getPath(), root);
        for (String dir : WorkSpace.INTERNAL_DIRS) assertTrue(dir, new File(root, dir).isDirectory());
        assertFalse(stale.exists());

        // internal.zip and musics.zip are copied out of the assets and unpacked (both asynchronously)
        File stickers = new File(root, WorkSpace.STICKER_INTERNAL);
        File musicJson = new File(root, WorkSpace.MUSIC_INTERNAL + "/music.json");
        List<MusicInfo> music = MediaActionContext.getMediaData().getMusicInternal();
        for (int i = 0; i < 500 && !(stickers.list() != null && stickers.list().length == 11
                && musicJson.isFile() && music.isEmpty()); i++) {
            Thread.sleep(10);
        }
        assertEquals(11, stickers.list().length);
        // the app's music.json holds no built-in tracks: parsed, it replaces the earlier list
        assertTrue(musicJson.isFile());
        assertEquals(0, music.size());
    }
}
