/*
 * Static helper that DubbingContext calls with the slice list, an output path, a main-thread
 * Handler and a completion callback; that callback is where DubbingContext sends event 32 with the
 * merged slice.
 */
package selnelio.medialib.effect.edit.dubbing;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.selnelio.tools.ListenerUtils;

import java.util.List;

final class DubbingMerger {
    private static final Logcat logger = Logcat.forClass(DubbingMerger.class);

    private DubbingMerger() {
    }

    static void merge(Handler handler, @NonNull String dst, @NonNull List<DubbingSlice> sources,
                      @NonNull ListenerUtils.SimpleCallback<Boolean> callback) {
        // With no sources the callback runs at once on the caller's thread with true; otherwise
        // work moves to a new thread.
        if (sources.isEmpty()) {
            callback.complete(true);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

            }
        }).start();
    }
}
