/*
 * Chooses a storage engine class by RepositorySource, loads it reflectively through the context's
 * class loader, and starts one upload with it. If the chosen class cannot be loaded, it falls back
 * to AlibabaRepository. The caller's listener is wrapped so that each event is logged and then
 * forwarded. Success, error and cancel also remove the engine from the static engines map. The
 * engine was stored there under its uploadKey once its upload had started.
 */
package third.repository.common;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.Cancelable;
import com.prilanor.android.logcat.Logcat;

import java.util.HashMap;
import java.util.Map;

/**
 * oss 服务封装
 */
public final class OssService {

    private static final Logcat logger = Logcat.forClass(OssService.class);

    /**
     * Keeps started engines reachable until a terminal callback arrives. The key is uploadKey,
     * which is also the wrapped listener's session id, so the wrapper's remove calls find the same
     * entry.
     */
    private static final Map<String, RepositoryEngine> engines = new HashMap<>();

    /**
     * 创建OSS实体
     */
    public static Cancelable create(@NonNull Context context,
                                    @Nullable Handler handler,
                                    @NonNull RepositorySource source,
                                    @NonNull RepositoryConfig ossConfig,
                                    @NonNull FileEntity uploadFileInfo,
                                    @NonNull UploadListener listener) {
        Class<? extends RepositoryEngine> ossInstance = null;
        RepositoryEngine asyncTask = null;
        try {
            String classPath = "";
            // Engines are referenced only by class name, so a class that is absent at runtime
            // fails here as an exception, which is logged and handled by the finally block.
            if (RepositorySource.Alibaba == source) {
                classPath = "third.repository.alibaba.AlibabaRepository";
            } else if (RepositorySource.Qiniu == source) {
                classPath = "third.repository.qiniu.QiniuRepository";
            } else if (RepositorySource.Aws == source) {
                classPath = "third.repository.aws.AwsRepository";
            } else if (RepositorySource.Tcloud == source) {
                classPath = "third.repository.tcloud.TcloudRepository";
            }

            if (!TextUtils.isEmpty(classPath)) {
                ossInstance = context.getClassLoader().loadClass(classPath).asSubclass(RepositoryEngine.class);
            }
        } catch (Exception e) {
            logger.error(e);
        } finally {
            // 未找到指定服务时回退到阿里云
            if (null == ossInstance && RepositorySource.Alibaba != source) {
                // Reached after any failed load for a non-Alibaba source, because this block runs
                // in finally; a failed Alibaba request goes straight to the error branch below.
                logger.info("没有找到可用OSS服务，尝试启用阿里云上传");
                try {
                    ossInstance = context.getClassLoader().loadClass("third.repository.alibaba.AlibabaRepository").asSubclass(RepositoryEngine.class);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (null != ossInstance) {
                try {
                    // Engines must declare a constructor taking exactly Context, RepositoryConfig,
                    // Handler and UploadListener; the engine receives the wrapper, never the
                    // caller's listener directly.
                    asyncTask = ossInstance.getDeclaredConstructor(Context.class, RepositoryConfig.class, Handler.class, UploadListener.class)
                            .newInstance(context, ossConfig, handler, wrapListener(listener));
                    // upload returns false when its prerequisites fail or doUpload returns an
                    // empty key. In that case the engine is not stored, and the caller still hears
                    // of it through the wrapper's posted error and cancel.
                    if (asyncTask.upload(uploadFileInfo)) {
                        engines.put(asyncTask.uploadKey, asyncTask);
                    }
                } catch (Exception e) {
                    logger.error(e);
                    // This branch calls the caller's own listener directly on the current thread,
                    // bypassing the wrapper, so no engines entry is removed.
                    listener.onError(e.getLocalizedMessage());
                }
            } else {
                logger.info("OSS服务不可用，请确保相关sdk已安装");
                listener.onError("OSS服务不可用");
            }
        }
        // Null when no engine could be constructed; an engine whose upload did not start is still
        // returned.
        return asyncTask;
    }

    private static UploadListener wrapListener(@NonNull UploadListener listener) {
        return new UploadListener() {

            @Override
            public void onCancel() {
                super.onCancel();
                OssService.logger.info("onCanceled");
                listener.onCancel();
                // Removal uses getSessionId(), which upload set to uploadKey. If upload never got
                // that far, the id is still the random UUID and matches no entry.
                engines.remove(getSessionId());
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                OssService.logger.info("onError: " + error);
                listener.onError(error);
                engines.remove(getSessionId());
            }

            @Override
            public void onProgress(double progress) {
                // The base call restarts the timeout; on the first progress it also calls onStart,
                // which in this wrapper also reaches the caller's onStart.
                super.onProgress(progress);
                OssService.logger.debug("onProgress :" + progress);
                listener.onProgress(progress);
            }

            @Override
            public void onStart() {
                super.onStart();
                OssService.logger.info("onStart");
                listener.onStart();
            }

            @Override
            public void onSuccess(String url, String key) {
                super.onSuccess(url, key);
                OssService.logger.info("onSuccess : " + url);
                listener.onSuccess(url, key);
                engines.remove(getSessionId());
            }
        };
    }

}
