/*
 * Uploads one local file to Alibaba Cloud OSS through the shared RepositoryEngine flow. The
 * constructor builds an OSSClient from the config's STS credentials and endpoint.
 * RepositoryEngine.upload then calls doUpload, which starts an asynchronous put of fileEntity.path
 * to the configured bucket and key. Each SDK progress and completion callback is re-posted through
 * post, so the listener runs on the engine's handler. cancel marks the engine cancelled and, if a
 * put is still running, cancels it; the SDK then reports a canceled ClientException back through
 * onFailure.
 */
package third.repository.alibaba;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.prilanor.android.annotation.DoNotStripName;

import third.repository.common.RepositoryConfig;
import third.repository.common.RepositoryEngine;
import third.repository.common.RepositorySource;
import third.repository.common.UploadListener;

/**
 * 阿里云OSS
 */
@DoNotStripName
public class AlibabaRepository extends RepositoryEngine {

    private OSSClient ossClient;
    /**
     * Assigned by doUpload and stays null until the first upload starts, which is why cancel
     * checks it.
     */
    private OSSAsyncTask uploadTask;

    public AlibabaRepository(@NonNull Context context, @NonNull RepositoryConfig config, @Nullable Handler handler, UploadListener uploadListener) {
        super(context, config, handler, uploadListener);
        source = RepositorySource.Alibaba;
        // Temporary STS credentials: appId, accessSecret and token are passed as the access key
        // id, secret and security token.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(config.getAppId(), config.getAccessSecret(), config.getToken());
        ossClient = new OSSClient(context, config.getEndPoint(), credentialProvider);
    }

    private void reportProgress(long progress, long maxProgress) {
        // Ratio of bytes sent to the total, e.g. 512 of 2048 gives 0.25; with maxProgress 0 the
        // float division yields NaN or infinity instead of throwing.
        listener.onProgress(progress * 1.f / maxProgress);
    }

    private void postProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
        // Matches the SDK progress callback signature so it can be passed as a method reference;
        // the request argument is ignored.
        post(() -> reportProgress(currentSize, totalSize));
    }

    @Override
    public void cancel() {
        super.cancel();
        // Only a live task is cancelled; before the first doUpload there is no task, and only the
        // base class's posted listener cancellation happens.
        if (null != uploadTask && !uploadTask.isCanceled() && !uploadTask.isCompleted()) {
            uploadTask.cancel();
        }
    }

    @Override
    protected String doUpload() {
        PutObjectRequest request = new PutObjectRequest(config.getBucket(), config.getKey(), fileEntity.path);
        request.setProgressCallback(this::postProgress);
        uploadTask = ossClient.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                logger.info(request.getObjectKey());
                // Success reports the config's host and key, not anything taken from the
                // PutObjectResult.
                post(this::onUploadSuccess);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (null != clientException) {
                    logger.info("onFailure: " + clientException.toString());
                    // cancel() on this engine also posts listener.cancel(), so the canceled
                    // exception is forwarded only if the listener has not yet recorded a
                    // cancellation.
                    if (clientException.isCanceledException()) {
                        if (!listener.isCancelled()) {
                            post(this::onCancelled);
                        }
                    } else {
                        post(() -> onClientError(clientException));
                    }
                } else if (null != serviceException) {
                    logger.info("onFailure: " + serviceException.toString());
                    post(() -> onServiceError(serviceException));
                } else {
                    post(this::onUnknownError);
                }
            }

            private void onCancelled() {
                listener.onCancel();
            }

            private void onClientError(ClientException clientException) {
                listener.onError(clientException.getMessage());
            }

            private void onServiceError(ServiceException serviceException) {
                listener.onError(serviceException.getRawMessage());
            }

            private void onUnknownError() {
                listener.onError("unknown");
            }

            private void onUploadSuccess() {
                listener.onSuccess(config.getHost(), config.getKey());
            }
        });
        // The local path becomes uploadKey, and so both the listener's session id and the key
        // OssService stores this engine under.
        return fileEntity.path;
    }
}
