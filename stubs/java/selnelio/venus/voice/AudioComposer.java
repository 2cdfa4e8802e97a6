/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.voice;

import android.media.MediaMuxer;

import java.util.ArrayList;

/**
 * Mixes audio sections into one track. The mixer is the native engine, absent here: the composer
 * holds its sections and reports no audio, so encoders write video only.
 */
public final class AudioComposer implements AudioSource {
    private final int durationMs;
    private final ArrayList<String> files = new ArrayList<>();

    public AudioComposer(int durationMs) {
        this.durationMs = durationMs;
    }

    public AudioComposer(String file, AudioRange range) {
        this(range.dstDuration);
        files.add(file);
    }

    public void addSection(String file, AudioRange range, SampleKernel kernel) {
        files.add(file);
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
        files.clear();
    }
}
