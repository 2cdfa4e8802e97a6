/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.voice;

import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

/** AAC output settings: 44.1 kHz stereo, 128 kbit/s unless given. */
public final class SampleMetric {
    public int sampleRate = 44100;
    public int channels = 2;
    public int bitrate = 128000;

    public SampleMetric() {
    }

    public SampleMetric(int bitrate) {
        this.bitrate = bitrate;
    }

    /** Microseconds per byte of 16-bit PCM. */
    public double sampleUnit() {
        return 1e6 / (sampleRate * channels * 2.0);
    }

    public MediaFormat newFormat() {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        return format;
    }

    /** Adds an AAC track whose codec header (csd-0) is in header. */
    public int createAudioTrack(MediaMuxer muxer, ByteBuffer header) {
        MediaFormat format = newFormat();
        format.setByteBuffer("csd-0", header);
        return muxer.addTrack(format);
    }
}
