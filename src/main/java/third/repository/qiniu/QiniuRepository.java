/*
 * Uploads one file to Qiniu cloud storage as a RepositoryEngine. The constructor builds an
 * UploadManager from the engine's cache directory and upload config. doUpload starts an
 * asynchronous put with the config's key and token. The SDK's progress, cancellation and
 * completion callbacks are routed back through the engine's post to the UploadListener. A finished
 * upload becomes onSuccess with the host joined to the key, or onError or onCancel chosen from the
 * response.
 */
package third.repository.qiniu;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.DoNotStripName;
import com.prilanor.android.httpcore.internal.HttpHelper;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.IOException;

import org.json.JSONObject;

import third.repository.common.RepositoryConfig;
import third.repository.common.RepositoryEngine;
import third.repository.common.RepositorySource;
import third.repository.common.UploadListener;

/**
 * desc: 七牛云存储接口 <br/>
 */
@DoNotStripName
public class QiniuRepository extends RepositoryEngine {
    /**
     * Null when building it failed in the constructor; doUpload checks this before starting.
     */
    private UploadManager uploadManager;

    public QiniuRepository(@NonNull Context context, @NonNull RepositoryConfig entity, @Nullable Handler handler, UploadListener listener) {
        super(context, entity, handler, listener);
        source = RepositorySource.Qiniu;
        try {
            uploadManager = createUploadManager(cacheDir, 60);
        } catch (IOException e) {
            logger.error(e);
            // A setup failure is reported to the listener through post instead of being thrown,
            // leaving uploadManager null.
            post(() -> notifyError(listener, e));
        }
    }

    private void onUploadComplete(String key, ResponseInfo info, JSONObject response) {
        // No result is delivered once either the listener or this engine has been cancelled.
        if (!listener.isCancelled() && !cancelled) {
            post(() -> handleResult(info, key));
        }
    }

    /**
     * With no record directory a default manager is returned, without resume records, fixed host
     * or the timeouts below. Otherwise size picks the chunk: under 10 gives 512 KB, under 60 gives
     * 256 KB, else 64 KB, so the constructor's 60 gives 65536-byte chunks.
     */
    private UploadManager createUploadManager(String recordFilePath, int size) throws IOException {
        if (TextUtils.isEmpty(recordFilePath)) {
            return new UploadManager();
        } else {
            int useChunkKb;
            if (size < 10) {
                useChunkKb = 512;
            } else if (size < 60) {
                useChunkKb = 256;
            } else {
                useChunkKb = 64;
            }

            // The recorder keeps chunk progress under recordFilePath so an interrupted upload can
            // resume.
            FileRecorder recorder = new FileRecorder(recordFilePath);
            Configuration.Builder configuration = new Configuration.Builder();
            // Uploads go to the host of the upload config the app's server handed out.
            android.net.Uri host = android.net.Uri.parse(this.config.getHost() == null ? "" : this.config.getHost());
            // The zone is pinned only when the host parses with an authority. A host string
            // without a scheme has none and keeps the SDK's default zone. HTTPS is used only for
            // the exact scheme https.
            if (!TextUtils.isEmpty(host.getAuthority())) {
                configuration.zone(new FixedZone(new String[]{host.getAuthority()})).useHttps("https".equals(host.getScheme()));
            }
            // Connect and response timeouts are in seconds, and a failed request is retried up to
            // twice.
            Configuration config = configuration.recorder(recorder, null)
                    .chunkSize(useChunkKb * 1024)
                    .connectTimeout(5)
                    .responseTimeout(12)
                    .retryMax(2).build();
            return new UploadManager(config);
        }
    }

    private static void notifyError(UploadListener listener, IOException e) {
        listener.onError(e.getLocalizedMessage());
    }

    private void reportProgress(double percent) {
        listener.onProgress(percent);
    }

    private void onProgress(String key, double percent) {
        post(() -> reportProgress(percent));
    }

    /**
     * Polled by the SDK as the cancellation signal, so cancelling either the listener or this
     * engine stops an upload in progress.
     */
    private boolean isStopped() {
        return listener.isCancelled() || cancelled;
    }

    /**
     * Checks run in order, so a cancelled response that is also flagged as a network or server
     * error is reported through onError, not onCancel.
     */
    private void handleResult(ResponseInfo info, String key) {
        if (info.isOK()) {
            listener.onSuccess(HttpHelper.joinUrl(config.getHost(), key), key);
        } else {
            if (info.isNetworkBroken()) {
                listener.onError(info.error);
            } else if (info.isServerError()) {
                listener.onError(info.error);
            } else if (info.isCancelled()){
                listener.onCancel();
            } else if (-3 == info.statusCode) {
                listener.onError("文件损坏");
            } else {
                listener.onError(info.error);
            }
        }
    }

    @Override
    protected boolean checkPrerequisites() {
        return super.checkPrerequisites();
    }

    @Override
    protected String doUpload() {//调用七牛的接口传输文件
        if (uploadManager == null) {
            // The constructor already reported the error to the listener; no key makes upload()
            // report false.
            return null;
        }
        // Progress is forwarded through post like the final result, and isStopped is handed over
        // as the cancellation check.
        UploadOptions opt = new UploadOptions(null, null, true, this::onProgress, this::isStopped);
        uploadManager.put(this.fileEntity.path, config.getKey(), config.getToken(), this::onUploadComplete, opt);
        // Returns before the upload finishes; the outcome arrives later through onUploadComplete.
        return fileEntity.path;
    }
}
