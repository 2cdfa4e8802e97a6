/*
 * Receives the input Surface that feeds video frames into the poster preview, both when it is
 * created and when it is resumed.
 */
package selnelio.venus.venus;

import android.view.Surface;

import androidx.annotation.NonNull;

public interface PosterClient {
    void onViewerCreated(@NonNull Surface preview);

    void onViewerResumed(@NonNull Surface preview);
}
