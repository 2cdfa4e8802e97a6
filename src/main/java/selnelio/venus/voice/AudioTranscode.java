/*
 * Re-encodes one file's audio through native code and writes the encoded samples into a MediaMuxer
 * track. The native instance and SampleMetric exist only when the source has audio, so attach and
 * writeSample need hasAudio to be true. attach must also run first so that trackId names a real
 * track. attach prepares the encoder, reads its AAC header and lets the metric create the track;
 * writeSample then encodes until the native side reports no more samples.
 */
package selnelio.venus.voice;

import android.media.MediaCodec;
import android.media.MediaMuxer;

import selnelio.venus.helper.MediaInfo;
import selnelio.venus.venus.NativeObject;
import selnelio.venus.vision.Vision;

import java.nio.ByteBuffer;

public final class AudioTranscode extends NativeObject implements AudioSource {
    private MediaInfo mediaInfo;
    private int trackId = -1;
    private SampleMetric metric;


    public AudioTranscode(String inputFile, int bitrate) {
        mediaInfo = Vision.getMediaInfo(inputFile);

        if (mediaInfo.hasAudio()) {
            createInstance(inputFile);
            metric = new SampleMetric(bitrate);
        }
    }

    public AudioTranscode(MediaInfo mediaInfo, int bitrate) {
        this.mediaInfo = mediaInfo;

        if (mediaInfo.hasAudio()) {
            createInstance(mediaInfo.filepath);
            metric = new SampleMetric(bitrate);
        }
    }

    private native void createInstance(String inputPath);
    private native void prepareEncode(SampleMetric metric, int bitRate);
    private native void readAACHeader(ByteBuffer header);
    private native boolean hasAvailableSamples();
    private native void encodeSamples(ByteBuffer out, EncodeResult result);
    @Override public native void destroy();

    private void writeSampleInternal(MediaMuxer encoder,
                                     ByteBuffer buffer,
                                     MediaCodec.BufferInfo info) {
        // Position and limit bound the buffer to exactly the encoded bytes, which is the range the
        // muxer reads.
        buffer.position(info.offset);
        buffer.limit(info.offset + info.size);
        encoder.writeSampleData(trackId, buffer, info);
    }

    @Override
    public void attach(MediaMuxer encoder) {
        ByteBuffer header = ByteBuffer.allocateDirect(1 << 6);
        prepareEncode(metric, metric.bitrate);
        readAACHeader(header);
        trackId = metric.createAudioTrack(encoder, header);
    }

    @Override
    public void detach() {
        // A source without audio never created a native instance, so there is nothing to destroy.
        if (mediaInfo.hasAudio() && isAvailable()) {
            destroy();
        }
    }

    @Override
    public boolean hasAudio() {
        return mediaInfo.hasAudio();
    }

    @Override
    public void writeSample(MediaMuxer encoder) {
        double timeUnit = metric.sampleUnit();
        EncodeResult result = new EncodeResult();
        long timeOffset = 0;
        int size;

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        ByteBuffer buffer = ByteBuffer.allocateDirect(1 << 12);

        while (hasAvailableSamples()) {
            encodeSamples(buffer, result);
            size = result.outSize;

            // Empty outputs are skipped, but the source they consumed still advances the timeline.
            if (size > 0) {
                info.offset = 0;
                info.size = size;
                // The timestamp is the source units consumed so far divided by sampleUnit. With a
                // unit of 44,100 and 88,200 units consumed, it is 2,000,000 us.
                info.presentationTimeUs = (long)(timeOffset * 1000000d / timeUnit);
                writeSampleInternal(encoder, buffer, info);
            }
            timeOffset += result.srcSize;
        }
    }
}
