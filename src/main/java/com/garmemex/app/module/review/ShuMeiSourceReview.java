/*
 * Review that skips paths already passed, fails at once on a path with a recorded failure, and
 * sends the rest to a server through SourceReviewClient. The network part runs on the shared
 * review thread, where inputs are prepared, uploaded, submitted and possibly polled. A passing
 * result stores every original path as passed. Results from that part reach the callback on the
 * main thread, while the early pass and failure answers arrive synchronously.
 */
package com.garmemex.app.module.review;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.data.Cancelable;
import com.prilanor.android.data.ValueCallback;
import com.prilanor.android.encrypt.Md5Kits;
import com.garmemex.app.module.review.media.MediaInfo;
import com.garmemex.app.module.review.media.MediaSourceHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ShuMeiSourceReview extends AbSourceReview {
    /**
     * Weak so the client, which holds a view component, can be collected; obtainClient rebuilds it
     * once it has been cleared.
     */
    private WeakReference<SourceReviewClient> clientRef;

    @WorkerThread
    private List<String> prepareInputs(String scene, @NonNull List<String> originPathList) {
        // Empty input is returned as the same list, and so is a single path whose media is not a
        // valid video.
        if (originPathList.size() == 0) {
            return originPathList;
        }
        // Only the first path's media is read: e.g. [photo] is sent unchanged, while [video] or
        // [photo, photo] goes through prepareSources and blocks this thread.
        MediaInfo mediaInfo = MediaSourceHelper.INSTANCE.readMediaInfo(originPathList.get(0));
        if (originPathList.size() == 1 && !isValidVideo(mediaInfo)) {
            return originPathList;
        }
        return prepareSources(originPathList);
    }

    private void deliverReviewed(List<String> origins, String scene, ValueCallback<Result> callback, Result result) {
        // Passes are stored for the original paths, not the prepared ones, so a later review of
        // the same paths passes at once. Failures are not stored here, and an empty failure
        // message gets the fixed sensitive-content text.
        if (result.isPassed()) {
            saveResults(origins, true);
        } else if (TextUtils.isEmpty(result.message)) {
            result.message = getSensitiveMessage(scene);
        }
        postOnMain(() -> deliverResult(callback, result));
    }

    @NonNull
    private List<String> filterUnreviewed(@NonNull List<String> paths) {
        // Works on a copy, so the caller's list is left untouched.
        LinkedList<String> unreviewed = new LinkedList<>(paths);
        LinkedList<String> remove = new LinkedList<>();
        for (String path : paths) {
            if (allPassed(path)) {
                // 过滤已经审核通过的资源
                remove.add(path);
            }
        }
        unreviewed.removeAll(remove);
        // 对图片md5去重
        HashMap<String, String> pathMd5s = new HashMap<>();
        // Paths sharing a digest collapse to the last one seen, and the result follows HashMap
        // order, not input order; e.g. [a, b, a2] where a and a2 share a digest keeps b and a2.
        for (String path : unreviewed) {
            String md5 = Md5Kits.md5(path, false);
            // 由相同md5来决定唯一性
            pathMd5s.put(md5, path);
        }
        unreviewed.clear();
        unreviewed.addAll(pathMd5s.values());
        return unreviewed;
    }

    private SourceReviewClient obtainClient(@NonNull ViewComponent component) {
        SourceReviewClient reviewClient;
        // A new client is needed when none was made yet or the old one was collected.
        if (clientRef == null || clientRef.get() == null) {
            reviewClient = new SourceReviewClient(component);
            clientRef = new WeakReference<>(reviewClient);
        } else {
            reviewClient = clientRef.get();
        }
        // 若视图组件更新，重新创建
        if (reviewClient.getComponent4() != component) {
            // Compared by reference, so a different component instance replaces the client.
            reviewClient = new SourceReviewClient(component);
            if (clientRef != null) {
                clientRef.clear();
            }
            clientRef = new WeakReference<>(reviewClient);
        }
        return reviewClient;
    }

    private String getSensitiveMessage(String scene) {
        return "包含敏感信息，请检查后重新输入";
    }

    private static void deliverResult(ValueCallback<Result> callback, Result result) {
        callback.onComplete(result);
    }

    private void runReview(String scene, List<String> list, Cancelable.Flow flow, ViewComponent component4, String text, ValueCallback<Result> callback) {
        // prepareInputs may block this thread until media processing finishes.
        List<String> reviewSources = prepareInputs(scene, list);
        SourceReviewClient reviewClient = obtainClient(component4);
        // The original list, not the prepared sources, goes to deliverReviewed, so verdicts are
        // saved under the paths callers ask about.
        flow.compose(reviewClient.startReview(reviewSources, text, scene, result -> deliverReviewed(list, scene, callback, result)));
    }

    @Override
    public Cancelable review(@NonNull ViewComponent component4, @NonNull List<String> paths, @Nullable String text, @Scene String scene, @NonNull ValueCallback<Result> callback) {
        Cancelable.Flow flow = new Cancelable.Flow();
        // The fast pass needs a non-empty list whose every path has a true verdict; the callback
        // then runs synchronously on the caller's thread.
        if (!paths.isEmpty() && allPassed(paths.toArray(new String[]{}))) {
            callback.onComplete(Result.pass());
            return flow;
        }
        // One path with a recorded failure fails the whole call, also synchronously.
        for (String origin : paths) {
            if (this.allRecorded(origin) && !this.allPassed(origin)) {
                callback.onComplete(Result.failed(getSensitiveMessage(scene)));
                return flow;
            }
        }
        List<String> unreviewed = filterUnreviewed(paths);
        // Queued on the shared review thread behind any earlier work, such as loadRecords.
        postOnReviewThread(() -> runReview(scene, unreviewed, flow, component4, text, callback));
        return flow;
    }
}
