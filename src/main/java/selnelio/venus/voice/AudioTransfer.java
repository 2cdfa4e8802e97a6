/*
 * Copies the audio track of one file into a MediaMuxer without re-encoding, limited to a
 * VideoRange. The newInstance factories return null when the file has no audio track or cannot be
 * read, so a built transfer always holds an extractor and a track. attach adds a track in that
 * format. writeSample seeks near the in point, skips samples before it, stops at the out point and
 * rebases timestamps. detach releases the extractor, so an instance is single-use.
 */
package selnelio.venus.voice;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.MediaTrack;
import selnelio.venus.helper.VideoRange;
import selnelio.venus.helper.VideoSection;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class AudioTransfer implements AudioSource {
    private int trackId = -1;
    private VideoRange range;
    private MediaTrack track;
    private MediaExtractor extractor;


    private AudioTransfer(MediaExtractor extractor,
                          MediaTrack track,
                          @NonNull VideoRange range) {
        this.track = track;
        this.range = range;
        this.extractor = extractor;
    }

    private static AudioTransfer createInstance(String file,
                                                VideoRange range) throws IOException {
        MediaExtractor sampleReader = new MediaExtractor();
        sampleReader.setDataSource(Hand.pathAt(file));
        MediaTrack track = Hand.selectAudioTrack(sampleReader);

        if (track != null) {
            return new AudioTransfer(sampleReader, track, range);
        } else {
            // Released here because no caller receives the extractor when null is returned.
            sampleReader.release();
            return null;
        }
    }

    public static AudioTransfer newInstance(@NonNull String file) {
        AudioTransfer transfer = null;

        try {
            transfer = createInstance(file, new VideoRange());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return transfer;
    }

    public static AudioTransfer newInstance(@NonNull String file, @Nullable AudioRange range) {
        AudioTransfer transfer = null;

        try {
            if (range != null)
                transfer = createInstance(file, new VideoRange(range.srcStart, range.srcDuration));
            else
                transfer = newInstance(file);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return transfer;
    }

    public static AudioTransfer newInstance(VideoSection section) {
        AudioTransfer transfer = null;

        try {
            transfer = createInstance(section.mediaInfo.filepath, new VideoRange(section));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return transfer;
    }

    @Override
    public void attach(MediaMuxer encoder) {
        trackId = encoder.addTrack(track.format);
    }

    @Override
    public void detach() {
        extractor.release();
    }

    @Override
    public boolean hasAudio() {
        // Every instance is built only after an audio track was found.
        return true;
    }

    @Override
    public void writeSample(MediaMuxer encoder) {
        int size;
        long baseTimeUs = 0;
        boolean isFirstFrame = true;

        ByteBuffer buffer = ByteBuffer.allocateDirect(1024 << 3);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

        extractor.readSampleData(buffer, 0);
        // The track's first timestamp, read before seeking, is the origin for the range checks and
        // the start of the output timeline.
        long firstSampleTimeUs = extractor.getSampleTime();

        if (range.inPoint > 0) {
            // Seeking to the closest sync sample can land before the in point; samples read there
            // are skipped by the check below.
            extractor.seekTo(range.inPoint, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        } else {
            extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        }

        while (true) {
            size = extractor.readSampleData(buffer, 0);

            if (size < 0) break;
            info.offset = 0;
            info.size = size;
            info.flags = extractor.getSampleFlags();

            long timeUs = extractor.getSampleTime();
            info.presentationTimeUs = timeUs;
            timeUs -= firstSampleTimeUs;

            // Range checks use time relative to the first sample. With a first sample at 23,000 us
            // and an in point of 1,000,000 us, a sample at 1,023,000 us is the first one written.
            if (timeUs >= range.inPoint) {
                if (timeUs >= range.outPoint) {
                    break;
                } else {
                    // The first written sample is placed at firstSampleTimeUs and later ones keep
                    // their spacing. Continuing the example, it becomes 23,000 us and a sample at
                    // 1,046,220 us becomes 46,220 us.
                    if (isFirstFrame) {
                        // absolute time of the first written sample
                        baseTimeUs = info.presentationTimeUs;
                        isFirstFrame = false;
                        info.presentationTimeUs = firstSampleTimeUs;
                    } else {
                        info.presentationTimeUs -= baseTimeUs;
                        info.presentationTimeUs += firstSampleTimeUs;
                    }

                    encoder.writeSampleData(trackId, buffer, info);
                }
            }

            extractor.advance();
        }
    }
}
