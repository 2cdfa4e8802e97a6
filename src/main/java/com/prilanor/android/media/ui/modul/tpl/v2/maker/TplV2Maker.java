/*
 * Renders a template into an MP4 file. After the base class's makeTpl runs, a render object
 * exports the video to a new file in the output work space, together with audio from the
 * template's media sources. Every media source with audio contributes one section per available
 * range, all added to one composer spanning the template's duration. With no section, the export
 * gets a null composer.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.maker;

import android.content.Context;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.modul.tpl.common.maker.BaseTplV2Maker;
import com.prilanor.android.media.ui.modul.tpl.common.render.TplV2MakerRender;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;

import selnelio.medialib.tpl.v2.MediaManager;
import selnelio.medialib.tpl.v2.TplAudio;
import selnelio.medialib.tpl.v2.TplConfig;
import selnelio.medialib.tpl.v2.TplContext;
import selnelio.medialib.tpl.v2.TplRange;
import selnelio.medialib.tpl.v2.source.TplSourceHolder;
import selnelio.venus.voice.AudioComposer;
import selnelio.venus.voice.AudioRange;
import selnelio.venus.voice.SampleKernel;

import java.util.ArrayList;
import java.util.Map;

public final class TplV2Maker extends BaseTplV2Maker {

    public TplV2Maker(@NonNull Context context, @NonNull MediaManager mediaManager, String zipFilePath) {
        // The template's uri and encryption key are read from the manager's config and passed to
        // the base constructor.
        super(context, mediaManager, mediaManager.getConfig().uri, mediaManager.getConfig().encryptKey, zipFilePath);
    }

    @Override
    public void makeTpl(String output, @NonNull MediaMakerCallback callback) {
        super.makeTpl(output, callback);

        final TplConfig config = mManager.getConfig();
        final TplContext context = config.getContext();
        // Named after the current time in milliseconds, so calls in different milliseconds write
        // different files.
        final String outputFile = MediaPrepare.getWorkFile(WorkSpace.OUTPUT, System.currentTimeMillis() + ".mp4");
        final TplV2MakerRender render = new TplV2MakerRender(this, this);

        // collect the audio of every media source that contributes sound
        final ArrayList<TplAudio> audios = new ArrayList<>();
        for (final TplSourceHolder holder : config.getSourceManager().getSources()) {
            if (holder.isMedia() && holder.getMediaEditHolder().hasAudio()) {
                final Map<TplRange, Integer> ability = holder.getAvailableRanges();
                for (final TplRange range : ability.keySet()) {
                    // Each range becomes its own TplAudio, carrying the integer the map holds for
                    // that range.
                    final TplAudio audio = new TplAudio(holder.getImport(), ability.get(range), range);
                    audios.add(audio);
                }
            }
        }

        final AudioComposer composer;
        if (audios.size() > 0) {
            composer = new AudioComposer(context.getDurationInMs());
            // All sections share this one kernel.
            final SampleKernel kernel = new SampleKernel();
            for (TplAudio audio : audios)
                composer.addSection(audio.path, new AudioRange(audio.type, audio.durationMs, audio.entryMs, audio.durationMs), kernel);
        } else {
            // No composer is built when there is nothing to mix; exportVideo then receives null.
            composer = null;
        }

        render.exportVideo(outputFile, composer);
    }


}
