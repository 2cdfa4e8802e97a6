/*
 * Remuxes without decoding: video samples are read from a MediaExtractor and written unchanged to
 * a MediaMuxer until a time limit or the end of the track.
 */
package selnelio.venus.vision;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.MediaTrack;

import java.nio.ByteBuffer;

/**
 * Copies the video track of the input into a new MP4 file, up to the given duration.
 */
public final class VideoTransfer {

    /**
     * maxDuration is in milliseconds, measured from the first sample. Both the muxer and the
     * extractor are released even when a step throws; stop is reached only on success.
     */
    public static void export(String inputPath,
                              String outputPath,
                              long maxDuration)
            throws Exception {

        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(Hand.pathAt(inputPath));
            MediaTrack videoTrack = Hand.selectVideoTrack(extractor);
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int videoIndex = muxer.addTrack(videoTrack.format);
            muxer.start();
            writeSamples(muxer, extractor, videoIndex, maxDuration);
            muxer.stop();
        } finally {
            if (muxer != null) muxer.release();
            extractor.release();
        }
    }

    /**
     * Uses the track's maximum input size when it exceeds 10 KiB, otherwise 10 KiB, so one buffer
     * can hold any single sample.
     */
    private static int bufferSize(MediaExtractor extractor) {
        int size = 10 * 1024;
        int track = extractor.getSampleTrackIndex();
        if (track >= 0) {
            MediaFormat format = extractor.getTrackFormat(track);
            if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                size = Math.max(size, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
            }
        }
        return size;
    }

    private static void writeSamples(MediaMuxer muxer,
                                     MediaExtractor extractor,
                                     int trackIndex,
                                     long duration) {

        ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize(extractor));
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Converts milliseconds to microseconds to match sample times; for example 5000 ms gives
        // 5,000,000 µs.
        long timeOut = duration * 1000;
        // Times are measured from the first sample, so a track starting at 2,000,000 µs with a
        // 5000 ms limit stops once a sample reaches 7,000,000 µs.
        long timeIn = extractor.getSampleTime();

        while (true) {
            int sampleDataSize = extractor.readSampleData(buffer, 0);
            // A negative size means the extractor has no samples left.
            if (sampleDataSize < 0) return;
            info.offset = 0;
            info.size = sampleDataSize;
            info.flags = extractor.getSampleFlags();
            info.presentationTimeUs = extractor.getSampleTime();
            // The limit is checked before writing, so the first sample at or past it is not
            // copied.
            if (info.presentationTimeUs - timeIn >= timeOut) break;
            muxer.writeSampleData(trackIndex, buffer, info);
            extractor.advance();
        }
    }
}
