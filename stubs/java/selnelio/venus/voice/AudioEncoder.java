/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.voice;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/** AAC encoder of microphone PCM into a muxer track, on MediaCodec. */
public final class AudioEncoder {
    private final SampleMetric metric;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private MediaCodec codec;
    private int trackId = -1;
    private long writtenBytes;

    public AudioEncoder(SampleMetric metric) {
        this.metric = metric;
    }

    public SampleMetric getSampleMetric() {
        return metric;
    }

    public void attach(MediaMuxer muxer) throws IOException {
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        codec.configure(metric.newFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
    }

    public void encode(MediaMuxer muxer, ByteBuffer buffer, int size) {
        int index = codec.dequeueInputBuffer(10000);
        if (index >= 0) {
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            buffer.limit(size);
            input.put(buffer);
            codec.queueInputBuffer(index, 0, size, (long) (writtenBytes * metric.sampleUnit()), 0);
            writtenBytes += size;
        }
        drain(muxer);
    }

    private void drain(MediaMuxer muxer) {
        int index;
        while ((index = codec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                trackId = muxer.addTrack(codec.getOutputFormat());
            } else if (index >= 0) {
                if (trackId >= 0 && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    muxer.writeSampleData(trackId, codec.getOutputBuffer(index), info);
                }
                codec.releaseOutputBuffer(index, false);
            }
        }
    }

    public void detach(MediaMuxer muxer) {
        if (codec == null) return;
        codec.stop();
        codec.release();
        codec = null;
    }
}
