/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.voice;

import android.media.MediaMuxer;

/** Cuts an audio range out of a file; the resampler is the native engine, absent here: no audio. */
public final class AudioCropper implements AudioSource {
    private final String file;
    private final AudioRange range;

    public AudioCropper(String file, AudioRange range) {
        this.file = file;
        this.range = range;
    }

    @Override
    public boolean hasAudio() {
        return false;
    }

    @Override
    public void attach(MediaMuxer muxer) {
    }

    @Override
    public void writeSample(MediaMuxer muxer) {
    }

    @Override
    public void detach() {
    }
}
