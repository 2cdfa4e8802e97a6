/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.voice;

import android.media.MediaMuxer;

/** An audio track that an encoder writes into its muxer. */
public interface AudioSource {
    boolean hasAudio();

    void attach(MediaMuxer muxer);

    void writeSample(MediaMuxer muxer);

    void detach();
}
