/*
 * Declares callbacks that report the playback timestamp and the seeking, playing and first-frame
 * states, receive a Surface when the viewer is created or resumed, and accept a LogoHistory.
 */
package selnelio.venus.vision;

import android.view.Surface;

import androidx.annotation.NonNull;

import selnelio.venus.sticker.LogoHistory;

/**
 * Description:
 *  编辑器中的消息
 */

public interface VideoEditorClient {

    long getTimestampMillis();

    void onViewerCreated(@NonNull final Surface inputSurface);

    void onViewerResumed(@NonNull final Surface currSurface);

    boolean isSeeking();

    boolean isPlaying();

    boolean isFirstFrame();

    void takeLogoHistory(@NonNull LogoHistory history);
}
