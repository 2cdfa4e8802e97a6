/*
 * Concatenates the audio of several files into one MediaMuxer track, following the order of the
 * sections list. attach adds that track with the first section's format, so every later section is
 * written into a track described by it. writeSample opens each section in turn and copies its
 * samples unchanged. It shifts their timestamps by baseTimestampUs so each section follows the one
 * before.
 */
package selnelio.venus.voice;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;

import androidx.annotation.NonNull;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.MediaTrack;
import selnelio.venus.vision.Vision;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class AudioMerger implements AudioSource {
    private ArrayList<String> sections;
    private int trackId = -1;
    /**
     * Carried across sections and never reset, so a second writeSample call would continue after
     * the end of the first.
     */
    private long baseTimestampUs = 0;


    public AudioMerger(@NonNull ArrayList<String> sections) {
        this.sections = sections;
    }

    private void writeSection(MediaMuxer muxer,
                              ByteBuffer buffer,
                              MediaExtractor extractor) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long lastUs = -1;
        long frameUs = 0;

        while (true) {
            int size = extractor.readSampleData(buffer, 0);
            if (size >= 0) {
                info.offset = 0;
                info.size = size;
                info.flags = extractor.getSampleFlags();
                long sampleUs = baseTimestampUs + extractor.getSampleTime();
                // frameUs is the gap between the last two samples of this section. With a single
                // sample it stays 0, and the Math.max below turns that into 1 us so the next
                // section still starts later.
                if (lastUs >= 0) frameUs = sampleUs - lastUs;
                lastUs = sampleUs;
                info.presentationTimeUs = sampleUs;
                muxer.writeSampleData(trackId, buffer, info);
                extractor.advance();
            } else {
                // The next section starts one sample interval after this section's last written
                // timestamp. For example, a last sample at 2,000,000 us with 23,219 us between
                // samples turns a next-section sample at 0 us into 2,023,219 us.
                if (lastUs >= 0) baseTimestampUs = lastUs + Math.max(frameUs, 1);
                break;
            }
        }
    }

    @Override
    public void attach(MediaMuxer encoder) {
        MediaExtractor reader = new MediaExtractor();

        try {
            reader.setDataSource(Hand.pathAt(sections.get(0)));
            MediaTrack track = Hand.selectAudioTrack(reader);
            trackId = encoder.addTrack(track.format);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            reader.release();
        }
    }

    @Override
    public void detach() {
        // This empties the list passed to the constructor, which is held rather than copied.
        sections.clear();
    }

    @Override
    public boolean hasAudio() {
        for (String section : sections) {
            if (Vision.getMediaInfo(section).hasAudio())
                return true;
        }

        return false;
    }

    @Override
    public void writeSample(MediaMuxer encoder) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(1024 << 3);

        for (String section : sections) {
            MediaExtractor reader = new MediaExtractor();

            try {
                reader.setDataSource(Hand.pathAt(section));
                Hand.selectAudioTrack(reader);
                writeSection(encoder, buffer, reader);

            } catch (IOException e) {
                // A section that fails to open is skipped and leaves baseTimestampUs unchanged, so
                // the next section follows directly after the last one written.
                e.printStackTrace();
            } finally {
                reader.release();
            }
        }
    }
}
