/*
 * Builds the audio mix for an edited video. It hands that mix, with a timestamped output path
 * under the OUTPUT workspace, to VideoEditor.export and passes itself as the maker. The source's
 * own audio is added at EditorConfig's original volume, and music at the music volume. When
 * neither is present, no mix is passed. Any exception goes to makeException.
 */
package com.prilanor.android.media.ui.modul.edit.video.maker;

import android.content.Context;

import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.common.maker.BaseLocalMediaMaker;
import com.prilanor.android.media.ui.modul.edit.video.config.EditorConfig;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;

import selnelio.medialib.effect.music.MusicInfo;
import selnelio.venus.vision.VideoEditor;
import selnelio.venus.voice.AudioComposer;
import selnelio.venus.voice.AudioRange;
import selnelio.venus.voice.SampleKernel;

import java.io.File;

public class VideoEditorMaker extends BaseLocalMediaMaker {


    public VideoEditorMaker(Context context, String tmpDir) {
        super(context, tmpDir);
    }

    public void exportVideo(VideoEditor editor, EditorConfig config, String sourceVideo, MusicInfo musicInfo, MediaMakerCallback callback) {
        // Set before the try, so the callback is already in place when an exception reaches
        // makeException.
        setCallback(callback);
        try {
            final AudioComposer mixAudio;
            // The file name is the current epoch milliseconds plus ".mp4".
            String outFile = MediaPrepare.getWorkDir(WorkSpace.OUTPUT) + File.separator + System.currentTimeMillis() + ".mp4";
            MetaData metaData = MediaCoreKits.readMetaData(sourceVideo);
            // The composer spans the source's whole duration, and both sections are laid against
            // 0..durationMs.
            AudioComposer audioComposer = new AudioComposer(metaData.durationMs);
            //video info
            boolean mixed = false;
            if (metaData.hasAudio()) {
                float originVolume = config.getOriginVolume();
                // The source's audio covers the full video, from 0 to durationMs.
                audioComposer.addSection(sourceVideo, new AudioRange(0, metaData.durationMs), new SampleKernel(originVolume, 1.0f));
                mixed = true;
            }

            if (musicInfo != null) {
                // The music range combines the selected slice (musicInfo.start and length) with
                // the video's 0..durationMs.
                audioComposer.addSection(musicInfo.getMusicPath(), new AudioRange(musicInfo.start, musicInfo.length, 0, metaData.durationMs), new SampleKernel(config.getMusicVolume(), 1.0f));
                mixed = true;
            }
            // Null when the video has no audio and no music is set, so export then gets no mix.
            mixAudio = !mixed ? null : audioComposer;
            editor.export(this, outFile, mixAudio);
        } catch (Exception e) {
            makeException(e);
        }
    }

}
