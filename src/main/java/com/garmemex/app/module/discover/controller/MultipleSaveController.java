/*
 * Downloads a queue of feed images one at a time and adds each finished file to the device media
 * store. The constructor takes the first image off the caller's queue, and saveCurrent handles it.
 * Each finish, whether cached or downloaded, calls playNextTask, which polls the next image and
 * calls saveCurrent again until the queue is empty and onComplete fires. Media-store inserts are
 * posted to the main thread after a short delay.
 */
package com.garmemex.app.module.discover.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.selnelio.tools.PathUtils;
import com.prilanor.android.media.MediaKits;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.security.EncryptKits;
import com.garmemex.app.module.discover.entity.FeedInfoEntity;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

public class MultipleSaveController {

    Handler handler = new Handler(Looper.getMainLooper());
    Logcat  logger  = Logcat.forClass(MultipleSaveController.class);

    SaveCallBack callback;

    /**
     * Replaced by the constructor's queue; polling removes items from the caller's queue too.
     */
    Queue<FeedInfoEntity.MultiImagesEntity> pendingQueue = new LinkedList<>();

    FeedInfoEntity.MultiImagesEntity currentImage;

    Context context;

    public MultipleSaveController(Context context, Queue<FeedInfoEntity.MultiImagesEntity> pendingQueue) {
        this.pendingQueue = pendingQueue;
        this.context = context;
        // An empty queue leaves this null, so the first saveCurrent call reports onCancel instead
        // of downloading.
        currentImage = this.pendingQueue.poll();
    }

    private void playNextTask() {
        currentImage = pendingQueue.poll();
        if (currentImage != null) {
            logger.debug("移除队列,进行下一个任务...");
            saveCurrent();
        } else {
            logger.debug("下载完成!");
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    /**
     * Set this before saveCurrent: if every image is already cached, the queue ends and the
     * callback is read inside the first saveCurrent call.
     */
    public MultipleSaveController setSaveCallBack(SaveCallBack callBack) {
        this.callback = callBack;
        return this;
    }

    public void saveCurrent() {
        if (currentImage != null) {

            String url = currentImage.url;
            // Naming the file by a digest of its URL maps the same URL to the same file, which is
            // how isCompleted recognises an image saved earlier.
            String fileName = EncryptKits.digest(url, true) + ".jpg";
            String sourcePath = PathUtils.mediaDir + fileName;
            logger.debug("开始下载" + PathUtils.mediaDir + fileName);

            Runnable postTask = () -> {
                if (new File(sourcePath).exists()) {
                    MediaKits.insertImageToMediaStore(context, sourcePath, "");
                } else {
                    logger.debug("init() file no exists sourcePath:" + sourcePath);
                }
            };

            if (Downloader.getInstance().isCompleted(PathUtils.mediaDir, fileName, url)) {
                logger.debug("当前任务下载过...");
                handler.postDelayed(postTask, 200);
                // Called synchronously, so a run of cached images is handled by nested saveCurrent
                // calls.
                playNextTask();
            } else {
                Downloader.getInstance().enqueueFile(PathUtils.mediaDir, fileName, new TransferListener() {
                    @Override
                    public void onStart(@NonNull CacheState state) {

                    }

                    @Override
                    public void onTransfer(@NonNull CacheState state) {

                    }

                    @Override
                    public void onEnd(@NonNull CacheState state) {
                        if (state.isComplete()) {
                            handler.postDelayed(postTask, 500);
                        }
                        // Advances even when the download did not complete; such an image gets no
                        // insert and no callback.
                        playNextTask();
                    }
                }, url, false);
            }
        } else {
            logger.debug("队列为空!");
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    public interface SaveCallBack {

        void onComplete();

        void onCancel();
    }
}
