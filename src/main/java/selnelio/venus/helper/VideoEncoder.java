/*
 * Extends RenderWriter with a start call and setters for frame rate, duration, HD definition and
 * an optional audio source.
 */
package selnelio.venus.helper;

import androidx.annotation.Nullable;

import selnelio.venus.voice.AudioSource;

public interface VideoEncoder extends RenderWriter {

    void start();

    void setVideoFrameRate(int videoFrameRate);

    void setVideoDuration(double videoDuration);

    void setVideoDefinition(boolean isHdVideo);

    void setAudioSource(@Nullable AudioSource audioSource);
}
