/*
 * Sends an edited template off for cloud rendering. It checks the text inputs and builds a list of
 * render resources. It sends the images and texts for content review, crops the changed images to
 * their slot size on a background pool, uploads the files, and posts a render task that carries
 * the final URLs. Each step starts the next from a callback: startRender → collectSources →
 * reviewSources → renderMediaSources → cropMediaImages (async) → onCroppedImages (UI thread) →
 * uploadFiles → postRenderTask. The steps share sourceInfos and fileEntities. Loading is shown at
 * the start and hidden on the error callbacks and when the render-task request returns.
 */
package com.prilanor.android.media.ui.modul.tpl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSONObject;
import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.data.Cancelable;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.bitmap.BitmapKits;
import com.prilanor.android.media.ui.basic.BaseMediaDelegate;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.dispatch.MediaDataCallback;
import com.prilanor.android.module.common.data.entity.specialeffect.RenderTaskEntity;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.selnelio.media.common.listener.MediaCommonDataListener;

import selnelio.medialib.media.meta.ThemeInfo;
import selnelio.medialib.tpl.TplHelper;
import selnelio.medialib.tpl.v2.MediaManager;
import selnelio.medialib.tpl.v2.TplLayerHolder;
import selnelio.medialib.tpl.v2.protocol.source.TplMediaSource;
import selnelio.medialib.tpl.v2.protocol.source.TplSource;
import selnelio.medialib.tpl.v2.source.MediaEditHolder;
import selnelio.medialib.tpl.v2.source.TextEditHolder;
import selnelio.medialib.tpl.v2.source.TplSourceHolder;
import selnelio.medialib.tpl.v2.source.TplSourceManager;

import hook.LifecycleHook;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import third.repository.common.FileEntity;

public class CloudRenderDelegate extends BaseMediaDelegate {
    /**
     * Kept so cancelUpload can stop the pending upload; it is not cleared when the upload ends.
     */
    private Cancelable uploadTask;

    private final MediaManager mediaManager;
    /**
     * Field initializers run right after the BaseMediaDelegate constructor, so getContext() is
     * called at that point; cropped PNGs are written into this directory.
     */
    private final String cacheDir = getContext().getExternalCacheDir().getAbsolutePath();
    /**
     * Replaced as a whole by each collectSources; later steps change the url and fileHash of its
     * media entries in place, and postRenderTask sends it as is.
     */
    private List<RenderSourceInfo> sourceInfos;
    /**
     * Upload queue: collectSources adds changed videos, and applyUploadedPaths in crop mode adds
     * cropped images.
     */
    private final List<FileEntity> fileEntities = new ArrayList<>();
    private Logcat logger = Logcat.obtain(this);

    public CloudRenderDelegate(MediaFragment fragment, @NonNull MediaManager mediaManager) {
        super(fragment);
        this.mediaManager = mediaManager;
    }

    /**
     * Runs on ON_CREATE and only forwards to LifecycleHook.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    @Override
    public void onCrate() {
        LifecycleHook.onCreate(this);
    }

    /* 校验并开始合成 */
    public void startRender() {
        // Checked before loading is shown, so a missing text only gives a toast.
        if (!validateTextSources()) {
            return;
        }
        getHostFragment().showForceLoading("");
        // Both collectSources and applyUploadedPaths append to this list, so without clearing it a
        // second run would upload the previous run's files again.
        fileEntities.clear();
        collectSources();
    }

    //开始上传任务
    private void uploadFiles() {
        if (fileEntities != null && !fileEntities.isEmpty()) {
            //上传素材文件
            uploadTask = getDispatcher().uploadFiles(fileEntities, new MediaDataCallback.UploadMultiCallback() {
                @Override
                public void onError(String message) {
                    getHostFragment().hideLoading();
                    ToastHelper.show("上传素材失败");
                }

                @Override
                public void onSuccess(Map<String, String> paths) {
                    logger.debug("上传素材完成");
                    // Results are matched against each media entry's current url, which is the
                    // crop path for images at this point; needFileHash is false so the crop hashes
                    // stay and nothing is queued again.
                    applyUploadedPaths(false, paths, false);
                    postRenderTask();
                }
            });
        } else {
            // With nothing to upload, the task is posted straight away.
            postRenderTask();
        }
    }

    /* 取消上传任务 */
    public void cancelUpload() {
        if (uploadTask != null) {
            uploadTask.cancel();
        }
    }

    /* 校验文本素材 */
    private boolean validateTextSources() {
        TplSourceManager sourceManager = mediaManager.getTemplate().getSourceManager();
        Map<String, TplSourceHolder> holderMap = sourceManager.getHolderMap();
        // For each media slot linked through dstId to a text slot, that text must not be empty;
        // slots without a dstId are skipped.
        for (TplSourceHolder holder : sourceManager.getHolders()) {
            if (!holder.isMedia()) {
                continue;
            }
            TplMediaSource source = (TplMediaSource) holder.getSource();
            if (TextUtils.isEmpty(source.dstId)) {
                continue;
            }
            TplSourceHolder textHolder = holderMap.get(source.dstId);
            if (textHolder.isText() && TextUtils.isEmpty(textHolder.getTextEditHolder().getText())) {
                getHostFragment().showToast("请输入文字~");
                return false;
            }
        }
        return true;
    }

    // 去掉透明度通道，转为 #RRGGBB
    private @NonNull String toHexColor(@ColorInt int color) {
        // The mask drops alpha and %06x zero-pads in lower case, e.g. 0x80FF8800 gives "#ff8800"
        // and 0xFF0000FF gives "#0000ff".
        return "#" + String.format("%06x", color & 0xFFFFFF);
    }

    /* 准备素材数据 */
    private void collectSources() {
        // A local list that is published to the field only after every holder is processed.
        List<RenderSourceInfo> sourceInfos = new ArrayList<>();
        TplSourceManager sourceManager = mediaManager.getTemplate().getSourceManager();
        String tempDir = mediaManager.getTemplate().dir;
        for (TplSourceHolder holder : sourceManager.getHolders()) {
            if (holder.isMedia()) {
                MediaEditHolder mediaHolder = holder.getMediaEditHolder();
                TplMediaSource source = (TplMediaSource) holder.getSource();
                String srcPath = mediaHolder.getPath();
                if (mediaHolder.isChanged()) {
                    // A changed slot whose path still equals <template dir>/<filename> is left
                    // out, as is any unchanged slot.
                    if (!TextUtils.equals(srcPath, TextUtils.concat(tempDir, File.separator, source.filename))) {
                        String type = "image";
                        // 2 为视频素材
                        if (mediaHolder.getMediaType() == 2) {
                            type = "video";
                            fileEntities.add(FileEntity.create(srcPath, "video", "effects"));
                        }
                        // The url starts as the local path; the hash is of the path string, not of
                        // the file contents.
                        sourceInfos.add(new RenderMediaSourceInfo(source.srcId, type, srcPath, hashOf(srcPath)));
                    }
                }
            } else if (holder.isText()) {
                TextEditHolder unit = holder.getTextEditHolder();
                RenderTextSourceInfo.Attributes attrs;
                attrs = new RenderTextSourceInfo.Attributes(unit.getFont(), toHexColor(unit.getTextColor()),
                        unit.getStrokeWidth(), toHexColor(unit.getStrokeColor()));
                // Every text entry carries the same manager-wide mine flag.
                Boolean isMy = mediaManager.mine;
                String taskFrom = holder.getSource().getUsageName();
                sourceInfos.add(new RenderTextSourceInfo(holder.getSource().srcId, "text", unit.getText(), taskFrom, isMy, attrs));
            }
        }
        this.sourceInfos = sourceInfos;
        //先审核素材再上传
        reviewSources();
    }

    //素材过审校验
    private void reviewSources() {
        // Builds one review request: every media url (videos included) and the non-empty texts
        // joined with trailing commas, e.g. "hi" and "yo" give "hi,yo,".
        if (sourceInfos != null && !sourceInfos.isEmpty()) {
            List<String> paths = new ArrayList<>();
            StringBuilder words = new StringBuilder();
            for (RenderSourceInfo info : sourceInfos) {
                if (info instanceof RenderMediaSourceInfo) {
                    paths.add(((RenderMediaSourceInfo) info).url);
                } else if (info instanceof RenderTextSourceInfo) {
                    String text = ((RenderTextSourceInfo) info).text;
                    if (!text.isEmpty()) {
                        words.append(text);
                        words.append(",");
                    }
                }
            }
            // When there is nothing to review, the review call is skipped and the chain goes on.
            if (!paths.isEmpty() || !words.toString().isEmpty()) {
                String sceneCode = "effects";
                getDispatcher().reviewSources(getHostFragment(), paths, words.toString(), sceneCode, new MediaDataCallback.SourceReviewCallback() {
                    @Override
                    public void onError(String message) {
                        getHostFragment().hideLoading();
                        ToastHelper.show(message);
                    }

                    @Override
                    public void onSuccess(Map<String, String> s) {
                        logger.debug("审核素材通过");
                        renderMediaSources();
                    }
                });
            } else {
                renderMediaSources();
            }
        } else {
            renderMediaSources();
        }
    }

    /* 素材图片合成处理 */
    private void renderMediaSources() {
        // Cropping runs off the main thread; with no resources at all it skips to uploadFiles,
        // which posts the task directly because the upload list is empty.
        if (sourceInfos != null && !sourceInfos.isEmpty()) TaskPoolFactory.runAsync(this::cropMediaImages);
        else uploadFiles();
    }

    //生成素材位图文件路径
    private String createTempImagePath() {
        // Named by the current time in milliseconds, e.g. <cacheDir>/<millis>.png.
        return cacheDir + File.separator + System.currentTimeMillis() + ".png";
    }

    private String hashOf(String path) {
        // String.hashCode as decimal text, which can be negative; "a" gives "97".
        return String.valueOf(path.hashCode());
    }

    //步骤1：异步合成素材截图
    private void cropMediaImages() {
        // Runs on a TaskPoolFactory thread and reads sourceInfos without changing it; only image
        // entries are cropped, and slots with no layer holders are skipped, so they get no crop.
        String srcPath, cropPath;
        Map<String, String> cropPaths = new HashMap<>();
        Canvas canvas = null;
        TplSourceManager sourceManager = mediaManager.getTemplate().getSourceManager();
        Map<String, TplSourceHolder> holderMap = sourceManager.getHolderMap();
        TextPaint paint = TplHelper.createTextPaint();
        paint.setAntiAlias(true);

        for (RenderSourceInfo info : sourceInfos) {
            if (info instanceof RenderMediaSourceInfo && TextUtils.equals(info.type, "image")) {
                RenderMediaSourceInfo mediaInfo = (RenderMediaSourceInfo) info;
                TplSourceHolder holder = holderMap.get(mediaInfo.srcId);
                TplSource source = holder.getSource();
                List<TplLayerHolder> layers = sourceManager.getLayerHolders(holder);
                if (layers == null || layers.isEmpty()) {
                    continue;
                }
                Bitmap image = holder.getImportBitmap(layers.get(0), false);
                // The output has the slot's size in the template source.
                Bitmap dst = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888);
                // One Canvas is created once and then rebound to each new target bitmap.
                if (null == canvas) {
                    canvas = new Canvas(dst);
                } else {
                    canvas.setBitmap(dst);
                }
                // The edit matrix applies the user's transform before srcRect is mapped to
                // dstRect.
                canvas.setMatrix(holder.getMediaEditHolder().getMatrix());
                canvas.drawBitmap(image, holder.srcRect, holder.dstRect, paint);

                cropPath = createTempImagePath();
                BitmapKits.saveBitmap(cropPath, dst, Bitmap.CompressFormat.PNG);
                dst.recycle(); // 尽快回收
                srcPath = mediaInfo.url;
                // The key joins srcId and url, so two slots using the same local file keep
                // separate crops; applyUploadedPaths rebuilds the same key in crop mode.
                cropPaths.put(mediaInfo.srcId + "_" + srcPath, cropPath);
                logger.debug("srcPath: " + srcPath + ", cropPath: " + cropPath);
            }
        }
        //步骤1提交完成
        postUI(() -> onCroppedImages(cropPaths));
    }

    //步骤2: 提交上传剪切的图片
    private void onCroppedImages(Map<String, String> cropPaths) {
        // Crop mode swaps each image url for its crop path, hashes it and queues it; the upload
        // then starts.
        applyUploadedPaths(true, cropPaths, true);
        // 步骤3: 上传文件
        uploadFiles();
    }

    //用新路径替换素材路径
    private void applyUploadedPaths(boolean isReplaceCropImage, Map<String, String> uploadPaths, boolean needFileHash) {
        if (sourceInfos == null) {
            return;
        }
        for (RenderSourceInfo info : sourceInfos) {
            if (info instanceof RenderMediaSourceInfo) {
                RenderMediaSourceInfo mediaInfo = (RenderMediaSourceInfo) info;
                // Example: srcId "s1" and url "/sdcard/a.jpg" give the key "s1_/sdcard/a.jpg" in
                // crop mode and "/sdcard/a.jpg" otherwise.
                String key = isReplaceCropImage ? mediaInfo.srcId + "_" + mediaInfo.url : mediaInfo.url;
                String path = uploadPaths.get(key);
                // Entries with no match keep their url, e.g. videos during the crop pass.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                logger.debug("srcPath: " + mediaInfo.url + ", newPath: " + path);
                mediaInfo.url = path;
                if (needFileHash) {
                    mediaInfo.fileHash = hashOf(path);
                    fileEntities.add(FileEntity.create(path, mediaInfo.type, "effects"));
                }
            }
        }
    }

    //创建合成任务
    private void postRenderTask() {
        ThemeInfo theme = mediaManager.getThemeInfo();
        JSONObject data = new JSONObject();
        data.put("topicId", theme.id);
        String orderId = theme.orderId;
        // The record id is sent only when the theme has an order id.
        if (orderId != null) {
            data.put("coinConsumeRecordId", orderId);
        }
        // fastjson serializes the resource list under "resources", with the final urls from the
        // steps above.
        data.put("resources", sourceInfos);
        logger.debug("resources: " + sourceInfos.toString());
        getDispatcher().postRenderTask(data, new MediaCommonDataListener<RenderTaskEntity>() {

            @Override
            public void onCancel() {
                getHostFragment().hideLoading();
            }

            @Override
            public void onError(Exception e) {
                getHostFragment().hideLoading();
            }

            @Override
            public void onSuccess(RenderTaskEntity renderTaskEntity) {
                getHostFragment().hideLoading();
                // With an empty taskId, loading is hidden and nothing else happens.
                if (!TextUtils.isEmpty(renderTaskEntity.taskId)) {
                    logger.info("postRenderTask success：" + renderTaskEntity.taskId);
                    getDispatcher().handleRenderTask(renderTaskEntity, theme.cover);
                }
            }
        });
    }
}
