/*
 * Review that passes everything without looking at the input. It posts the pass to the main
 * thread, so the callback runs after review returns. The returned Flow has nothing composed into
 * it.
 */
package com.garmemex.app.module.review;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.data.Cancelable;
import com.prilanor.android.data.ValueCallback;

import java.util.List;

public class NoneSourceReview extends AbSourceReview {
    private static void notifyPassed(ValueCallback<Result> callback) {
        callback.onComplete(Result.pass());
    }

    @Override
    public Cancelable review(@NonNull ViewComponent component4, @NonNull List<String> paths, @Nullable String text, @Scene String scene, @NonNull ValueCallback<Result> callback) {
        Cancelable.Flow flow = new Cancelable.Flow();
        postOnMain(() -> notifyPassed(callback));
        return flow;
    }
}
