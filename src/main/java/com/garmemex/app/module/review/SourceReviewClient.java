/*
 * Talks to the review server on behalf of one view component. startReview removes duplicate paths
 * and uploads the files, then submitReview posts their server keys and digests together with the
 * text and scene. A response that already passes ends the chain; otherwise pollResult polls by
 * task id until the status leaves processing, then reports a pass or the reject message. Errors at
 * each stage are reported as a network error, and each stage's Cancelable is composed into the
 * Flow that startReview returns.
 */
package com.garmemex.app.module.review;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.data.Cancelable;
import com.prilanor.android.data.ValueCallback;
import com.prilanor.android.encrypt.Md5Kits;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.httpcore.internal.CacheConfig;
import com.prilanor.android.httpcore.internal.CacheStrategy;
import com.prilanor.android.httpcore.internal.HttpMethod;
import com.prilanor.android.httpcore.internal.HttpRequest;
import com.prilanor.android.httpcore.internal.HttpResponse;
import com.prilanor.android.httpcore.internal.PollingConfig;
import com.prilanor.android.module.common.core.http.LocalHttpClientBase;
import com.garmemex.app.core.repository.multiple.UploaderExtensionKt;
import com.garmemex.app.core.repository.multiple.entity.FailureEntity;
import com.garmemex.app.core.repository.multiple.entity.SuccessEntity;
import com.garmemex.app.core.repository.multiple.listener.UploadMultiListener;
import com.garmemex.app.module.review.ISourceReview.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import third.repository.common.FileEntity;

public class SourceReviewClient extends LocalHttpClientBase {
    public SourceReviewClient(@NotNull ViewComponent component4) {
        super(component4);
    }

    /**
     * 轮询审核结果
     */
    private Cancelable pollResult(@NonNull String taskId, int delaySeconds,
                                  @NotNull List<SuccessEntity> successes,
                                  @NonNull ValueCallback<Result> callback) {
        // Caching is disabled so each poll fetches a fresh status.
        HttpRequest request = HttpRequest.create(HttpMethod.GET, generateAPIUrl("reviews/result"))
                .setCacheConfig(CacheConfig.ofStrategy(CacheStrategy.Disable))
                .addParam("taskId", taskId);
        HttpClientBase.PojoCallback<ReviewResult> pojoCallback = new HttpClientBase.PojoCallback<ReviewResult>() {
            // Left empty on purpose: the final verdict is read from getEntity in onPollFinish once
            // polling stops.
            @Override
            public void onSuccess(@NonNull ReviewResult entity) {
            }

            @Override
            public boolean onError(ClientError error) {
                callback.onComplete(Result.networkError());
                return true;
            }

            @Override
            public void onPollFinish(@Nullable HttpResponse response) {
                super.onPollFinish(response);
                // A null response is treated as a network failure; a cancelled request reports
                // nothing, so a cancelled review never calls back from here.
                if (response == null) {
                    callback.onComplete(Result.networkError());
                } else if (!response.getRequest().isCanceled()) {
                    // A pass carries the uploaded successes; a rejection carries the server's
                    // reject message, which may be empty and is then filled in by the review
                    // class's deliverReviewed.
                    if (getEntity().isPassed()) {
                        callback.onComplete(Result.passWith(successes).asResult());
                    } else {
                        String message = getEntity().getRejectMessage();
                        callback.onComplete(Result.failed(message).asResult());
                    }
                }
            }

            @Override
            public boolean onPolling(@NonNull HttpResponse response) {
                // Returns true once the status is no longer processing; the pass or reject
                // decision is made only after that, in onPollFinish.
                super.onPolling(response);
                return !getEntity().isProcessing();
            }
        };
        // Uses the fixed count 1000 and the delay that came back in the submit response.
        return engine.poll(PollingConfig.withCountAndInterval(1000, delaySeconds), request, pojoCallback);
    }

    /**
     * 提交审核
     */
    private Cancelable submitReview(@NotNull List<SuccessEntity> successes,
                                    @Nullable String text, String scene,
                                    @NonNull ValueCallback<Result> callback) {
        Cancelable.Flow flow = new Cancelable.Flow();
        HashMap<String, Object> argsMap = new HashMap<>();

        List<SourceReviewParams.ImageKey> imageKeys = new LinkedList<>();
        // Each upload becomes an ImageKey of its server key and the digest of its local file path;
        // a text-only review has no uploads and sends an empty array.
        for (SuccessEntity success : successes) {
            String key = success.getKey();
            String md5 = Md5Kits.md5(success.getFilePath(), false);
            imageKeys.add(new SourceReviewParams.ImageKey(key, md5));
        }
        argsMap.put("imageKeys", imageKeys.toArray());
        argsMap.put("text", text);
        argsMap.put("scene", scene);
        Cancelable cancelable = engine.postObject(generateAPIUrl("reviews"), argsMap, new HttpClientBase.PojoCallback<ReviewResult>() {
            @Override
            public void onSuccess(@NonNull ReviewResult entity) {
                try {
                    // An immediate PASS answers without polling; anything else polls the returned
                    // task id, and that poll's Cancelable joins this flow.
                    if (entity.isPassed()) {
                        callback.onComplete(Result.passWith(successes).asResult());
                    } else {
                        Cancelable canceled = pollResult(entity.getTaskId(), entity.getDelay(), successes, callback);
                        flow.compose(canceled);
                    }
                } catch (Exception e) {
                    // Any exception while handling the response is reported as a network error.
                    callback.onComplete(Result.networkError());
                }
            }

            @Override
            public boolean onError(ClientError error) {
                callback.onComplete(Result.networkError());
                return true;
            }
        });
        flow.compose(cancelable);
        return flow;
    }

    /**
     * 上传图片
     */
    private Cancelable uploadImages(@NonNull List<String> paths, String scene, @NonNull UploadMultiListener listener) {
        Cancelable.Flow flow = new Cancelable.Flow();
        // No files means no upload: success is reported at once with an empty list, so a text-only
        // review goes straight to submission.
        if (paths.isEmpty()) {
            listener.onUploadSuccess(new ArrayList<>());
            return flow;
        }
        List<FileEntity> entityList = new LinkedList<>();
        for (String path : paths) {
            // Every file gets the same two tags, "image" and "effects".
            entityList.add(FileEntity.createWithTag(path, "image", "effects"));
        }
        flow.compose(UploaderExtensionKt.uploadFiles(getComponent(), entityList, listener));
        return flow;
    }

    /**
     * Exposes the component this client was built with; obtainClient compares it by reference to
     * decide whether to reuse the client.
     */
    public ViewComponent getComponent4() {
        return component;
    }

    public Cancelable startReview(@NonNull List<String> paths, @Nullable String text, String scene, @NonNull ValueCallback<Result> callback) {
        Cancelable.Flow flow = new Cancelable.Flow();
        // 过滤重复文件
        HashMap<String, String> maps = new HashMap<>();
        // Duplicates by digest collapse to the last path seen, and the caller's list is cleared
        // and refilled in HashMap order, so it is changed in place.
        for (String path : paths) {
            maps.put(Md5Kits.md5(path, false), path);
        }
        paths.clear();
        paths.addAll(maps.values());

        // With no files and no text there is nothing to check, so a pass is reported synchronously
        // without any request.
        if (paths.isEmpty() && TextUtils.isEmpty(text)) {
            callback.onComplete(Result.pass());
            return flow;
        }
        Cancelable submit = uploadImages(paths, scene, new UploadMultiListener() {
            @Override
            public void onUploadSuccess(@NotNull List<SuccessEntity> successes) {
                // Submission starts only after the uploads succeed, and its Flow is composed into
                // the one returned here.
                super.onUploadSuccess(successes);
                flow.compose(submitReview(successes, text, scene, callback));
            }

            @Override
            public void onUploadFinished(@Nullable List<SuccessEntity> successList, @NotNull List<FailureEntity> failureList) {
                super.onUploadFinished(successList, failureList);
                // Each failure message is logged, and the callback then gets a network error.
                for (FailureEntity failure : failureList) {
                    getLogcat().error(failure.getErrMsg());
                }
                callback.onComplete(Result.networkError());
            }
        });
        flow.compose(submit);
        return flow;
    }
}
