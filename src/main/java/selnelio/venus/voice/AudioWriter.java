/*
 * Writes an AudioSource's audio into a new MPEG-4 file. attach adds the track before start, as
 * MediaMuxer requires, and samples are written after it.
 */
package selnelio.venus.voice;

import android.media.MediaMuxer;

import androidx.annotation.NonNull;

import selnelio.venus.helper.Hand;

import java.io.IOException;

public final class AudioWriter {

    public static void writeAudio(@NonNull AudioSource source,
                                  @NonNull String outputFile) throws IOException {
        if (source.hasAudio()) {
            outputFile = Hand.pathAt(outputFile);
            MediaMuxer encoder = new MediaMuxer(outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            source.attach(encoder);
            encoder.start();
            source.writeSample(encoder);

            try {
                encoder.stop();
            } finally {
                // detach runs even when stop fails, and also in the else branch, so the source is
                // released whether or not anything was written.
                encoder.release();
                source.detach();
            }
        } else {
            source.detach();
        }
    }
}
