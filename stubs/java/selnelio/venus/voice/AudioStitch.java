/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.voice;

import android.media.MediaMuxer;

import java.util.ArrayList;

/**
 * Joins audio sections one after another. The mixer is the native engine, absent here: it reports
 * no audio.
 */
public final class AudioStitch implements AudioSource {
    private final SampleMetric metric;
    private final ArrayList<String> files = new ArrayList<>();

    public AudioStitch(SampleMetric metric) {
        this.metric = metric;
    }

    public void addSection(String file, int startMs, int endMs, float beginVolume, float endVolume) {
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
