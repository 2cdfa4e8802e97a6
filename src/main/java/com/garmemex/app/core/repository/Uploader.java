/*
 * Uploads one file to OSS per call. A lazily created singleton wraps each request in an
 * UploadDeamon, which first fetches an upload config with a token over HTTP and only then starts
 * the OSS transfer. The Cancelable returned at once is the daemon itself, so callers can cancel
 * before or after the transfer has begun. Outcomes reach the caller through the IUploadListener
 * passed in.
 */
package com.garmemex.app.core.repository;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.Cancelable;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.garmemex.app.core.http.FileHttpClient;

import third.repository.common.FileEntity;
import third.repository.common.OssService;
import third.repository.common.RepositoryConfig;
import third.repository.common.RepositorySource;

/**
 * 上传文件到OSS
 */
public final class Uploader {

    private static Uploader instance;
    private final Application appContext;

    /**
     * Stores the application context, so the singleton does not hold the component passed in.
     */
    private Uploader(@NonNull Context context) {
        this.appContext = (Application) context.getApplicationContext();
    }

    /**
     * The first caller's context fixes the stored application context; contexts passed on later
     * calls are ignored.
     */
    public static synchronized Uploader getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new Uploader(context);
        }
        return instance;
    }

    /**
     * Represents one upload request. It holds the listener and, once the config arrives, the
     * handle of the OSS call.
     */
    private static class UploadDeamon implements Cancelable {
        private final Context appContext;
        private final Handler handler;
        private final FileHttpClient fileClient;
        private final IUploadListener listener;
        private final RepositorySource source;
        private final FileEntity entity;
        /**
         * Stays null until a config with a token arrives, so cancel checks it first.
         */
        private Cancelable uploadCall;

        private UploadDeamon(@NonNull Context context, @Nullable Handler handler, RepositorySource source, FileEntity entity, IUploadListener listener) {
            this.appContext = context.getApplicationContext();
            this.handler = handler;
            this.entity = entity;
            this.listener = listener;
            this.source = source;
            this.fileClient = new FileHttpClient(context, null);
        }

        private void requestConfig() {
            fileClient.getUploadConfig(source, entity, new HttpClientBase.PojoCallback<RepositoryConfig>() {
                @Override
                public void onSuccess(@NonNull RepositoryConfig object) {
                    // No transfer starts if the listener was cancelled while the config was being
                    // fetched. An empty token is reported to the listener as an error instead.
                    if (object != null && appContext != null && !listener.isCancelled()) {
                        if (!TextUtils.isEmpty(object.getToken())) {
                            uploadCall = OssService.create(appContext, handler, source, object, entity, listener);
                        } else {
                            listener.onError("get token failed");
                        }
                    }
                }

                @Override
                public boolean onError(ClientError error) {
                    if (appContext == null) {
                        return super.onError(error);
                    }

                    if (!listener.isCancelled()) {
                        // Network failures reach the listener with an empty message, and other
                        // failures with the server message appended. A cancelled listener is not
                        // told.
                        if (error.isNetwork()) {
                            listener.onError("");
                        } else {
                            listener.onError("get token failed : " + error.getMsg());
                        }
                    }
                    return super.onError(error);
                }
            });
        }

        @Override
        public void cancel() {
            // A finished upload is not cancelled. Otherwise the OSS call is cancelled if it has
            // started, and the listener is marked cancelled, so a config response still pending
            // starts nothing.
            if (listener != null && listener.isCompleted()) return;
            if (uploadCall != null) {
                uploadCall.cancel();
            }
            listener.cancel();
        }
    }

    public synchronized Cancelable startUpload(@Nullable Handler handler, FileEntity entity, IUploadListener listener) {
        // Every upload goes to the Alibaba source.
        RepositorySource provider = RepositorySource.Alibaba;
        UploadDeamon deamon = new UploadDeamon(appContext, handler, provider, entity, listener);
        deamon.requestConfig();
        return deamon;
    }


    /**
     * Starts an upload without a handler.
     */
    public synchronized Cancelable upload(FileEntity entity, IUploadListener listener) {
        return startUpload(null, entity, listener);
    }
}
