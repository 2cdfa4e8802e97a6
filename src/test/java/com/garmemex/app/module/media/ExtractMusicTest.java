package com.garmemex.app.module.media;

import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.EditText;

import com.garmemex.app.R;
import com.garmemex.app.module.media.extract.helper.Video2AudioHelper;
import com.garmemex.app.module.media.extract.widget.ExtractMusicReNameDialog;
import com.garmemex.app.module.media.laboratory.MediaLaboratoryActivity;
import com.garmemex.app.module.media.music.entity.MusicInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Music extracted from a video (the transcoder itself needs MediaCodec, which a JVM host lacks):
 * the extracted file is listed with its tags, renamed through the rename dialog, and deleted with
 * its stored name.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtractMusicTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void extractedMusicListedRenamedAndDeleted() throws Exception {
        File audio = new File(Video2AudioHelper.createMuxerFilePath());
        audio.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(audio)) {
            out.write(new byte[2048]);
        }
        ShadowMediaMetadataRetriever.addMetadata(audio.getPath(), MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "audio/mp4");
        ShadowMediaMetadataRetriever.addMetadata(audio.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "125300");
        List<MusicInfoEntity> list = Video2AudioHelper.listMuxerMusic();
        assertEquals(1, list.size());
        MusicInfoEntity music = list.get(0);
        assertEquals("125", music.duration);

        MediaLaboratoryActivity host = Robolectric.buildActivity(MediaLaboratoryActivity.class).setup().get();
        AtomicReference<String> renamed = new AtomicReference<>();
        ExtractMusicReNameDialog dialog = new ExtractMusicReNameDialog(host, music).setRenameListener(renamed::set);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.getView().findViewById(R.id.edtName)).setText("My song");
        dialog.sure();
        assertEquals("My song", renamed.get());
        assertEquals("My song", Video2AudioHelper.getSavedPathOrDefault(app, music.name));

        CountDownLatch deleted = new CountDownLatch(1);
        Video2AudioHelper.extractAudioAsync(app, audio.getPath(), new Video2AudioHelper.MuxerCallBack() {
            @Override
            public void onComplete() {
                deleted.countDown();
            }

            @Override
            public void onError() {
            }
        });
        assertTrue(deleted.await(10, TimeUnit.SECONDS));
        assertFalse(audio.exists());
        assertTrue(Video2AudioHelper.listMuxerMusic().isEmpty());
    }
}
