/*
 * Declares the review contract: review checks a list of resource paths and optional text for a
 * scene and reports a Result through a callback, returning a Cancelable. Provider hands out one
 * shared implementation, and Result carries the verdict and a message.
 */
package com.garmemex.app.module.review;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.data.Cancelable;
import com.prilanor.android.data.ValueCallback;
import com.garmemex.app.core.repository.multiple.entity.SuccessEntity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

/**
 * description: 资源审核接口
 */
public interface ISourceReview {

    /**
     * Its single instance is built when Provider is first initialized, and get returns that same
     * instance each time.
     */
    final class Provider {
        private static final ISourceReview _I = new ShuMeiSourceReview();

        public static ISourceReview get() {
            return _I;
        }
    }

    /**
     * 审核
     */
    Cancelable review(@NonNull ViewComponent component4, @NonNull List<String> resources, @Nullable String text, @Scene String scene, @NonNull ValueCallback<Result> callback);

    /**
     * Built only through the static factories. passed and message are package-visible, so code in
     * this package can change message after creation.
     */
    final class Result {
        private Result(boolean passed, String message) {
            this(passed, message, null);
        }

        private Result(boolean passed, String message, @Nullable List<SuccessEntity> successEntities) {
            this.passed = passed;
            this.message = message;
            this.successes = successEntities;
        }

        boolean passed;
        String message;
        @Nullable
        private List<SuccessEntity> successes;

        public static Result pass() {
            return new Result(true, "");
        }

        public static Result failed(String message) {
            return new Result(false, message);
        }

        /**
         * A failure with a fixed message, used for upload, request and polling errors.
         */
        public static Result networkError() {
            return failed("网络请求失败，请稍后再试");
        }

        public static Result passWith(List<SuccessEntity> successEntities) {
            return new Result(true, "", successEntities);
        }

        /**
         * Returns the same instance, not a copy.
         */
        public Result asResult() {
            return this;
        }

        public String getMessage() {
            return message;
        }

        public boolean isPassed() {
            return passed;
        }
    }

    /**
     * Source-only marker for scene strings; it has no members and does not limit which values are
     * passed.
     */
    @Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Scene {
    }
}
