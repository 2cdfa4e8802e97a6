package com.garmemex.app.core.wechat;

import android.content.Context;
import android.os.FileObserver;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.tools.common.helper.ThreadHelper;
import com.selnelio.tools.FileUtils;

import java.io.File;

final class WechatTimeLineObserver extends FileObserver {

    interface Callback {
        void onReplaceFinished();
    }

    private static final Logcat logger = Logcat.obtain(WechatTimeLineObserver.class);

    private final Context context;
    private final Callback callback;

    private final String watchDir;
    private final String videoSwapPath;

    private String thumbSwapPath;
    private String videoTempPath = "";
    private String thumbTempPath = "";
    private boolean replaceDone;

    WechatTimeLineObserver(@NonNull Context context, @NonNull String watchDir,
                           @NonNull String videoSwapPath, @NonNull String thumbSwapPath,
                           @NonNull Callback callback) {
        super(watchDir,
                FileObserver.CLOSE_WRITE
                        | FileObserver.CREATE
        );

        this.context = context;
        this.watchDir = watchDir;
        this.videoSwapPath = videoSwapPath;
        this.thumbSwapPath = thumbSwapPath;
        this.callback = callback;
        startWatching();
        logger.error("开始监控目录--->" + watchDir);
    }

    private boolean isOutputVideo(String source) {
        return source.startsWith("vsg_output");
    }

    private boolean isVsgFile(String source) {
        return source.startsWith("vsg_");
    }

    private boolean isTempVideoReady(String input) {
        return input.startsWith("tempvideo") && input.endsWith(".mp4") &&
                FileUtils.isFileExists(watchDir + File.separator + input + ".thumb");
    }

    private boolean isRecordingVideo(String input) {
        int pos = input.indexOf(".mp4");
        if (pos <= 0) {
            return false;
        }

        String suffix = input.substring(0, pos);
        boolean byThumb = TextUtils.isDigitsOnly(suffix)
                && System.currentTimeMillis() - Long.parseLong(suffix) < 15 * 1000;
        boolean byTemp = input.startsWith("tempvideo") && input.endsWith(".mp4") &&
                !FileUtils.isFileExists(watchDir + File.separator + input + ".thumb");

        return !isTempVideoReady(input) && (byThumb || byTemp);
    }

    private void restoreOnFailure(String input) {
        if (!completeReplace(input) || replaceDone) {
            FileUtils.delete(thumbSwapPath,
                    videoSwapPath, thumbTempPath, videoTempPath);
            callback.onReplaceFinished();
        }
    }

    private boolean prepareReplace(@NonNull String input) {
        boolean preparedThumb = true;
        boolean preparedVideo = true;
        if (isRecordingVideo(input)) {
            logger.error("正在拍摄小视频。。。");
            File oriThumb = new File(thumbSwapPath);
            File curThumb = new File(watchDir, input + ".thumbtemp");
            FileUtils.deleteFile(curThumb);
            if (preparedThumb = oriThumb.renameTo(curThumb)) {
                thumbSwapPath = curThumb.getAbsolutePath();
            }
            File oriVideo = new File(videoSwapPath);
            File curVideo = new File(watchDir, input + ".videotemp");
            FileUtils.deleteFile(curVideo);
            preparedVideo = oriVideo.renameTo(curVideo);
            if (preparedVideo = preparedThumb & preparedVideo) {
                thumbTempPath = curThumb.getAbsolutePath();
                videoTempPath = curVideo.getAbsolutePath();
            }

            ToastHelper.showContextToast(context, "点击右下角完成替换。");
            logger.error("copy 临时文件到微信目录准备替换: " + preparedVideo);
        } else if (isVsgFile(input)) {
            logger.error("正在裁剪小视频。。。");
            File oriThumb = new File(thumbSwapPath);
            File curThumb = new File(watchDir, input + ".thumbtemp");
            FileUtils.deleteFile(curThumb);
            if (preparedThumb = oriThumb.renameTo(curThumb)) {
                thumbSwapPath = curThumb.getAbsolutePath();
            }

            File oriVideo = new File(videoSwapPath);
            File curVideo = new File(watchDir, input + ".videotemp");
            FileUtils.deleteFile(curVideo);
            preparedVideo = oriVideo.renameTo(curVideo);
            if (preparedVideo = preparedThumb & preparedVideo) {
                thumbTempPath = curThumb.getAbsolutePath();
                videoTempPath = curVideo.getAbsolutePath();
            }
            logger.error("copy 临时文件到微信目录准备替换: " + preparedVideo);
        }

        return preparedVideo;
    }

    private boolean completeReplace(@NonNull String input) {
        boolean replaceVideo = true;
        if (isTempVideoReady(input)) {
            if (!replaceDone) {
                logger.error("拍摄小视频完成。。。");
                File wechatVideo = new File(watchDir, input);
                long lastModified = wechatVideo.lastModified();
                FileUtils.deleteFile(wechatVideo);
                replaceVideo = new File(videoTempPath).renameTo(wechatVideo);
                wechatVideo.setLastModified(lastModified);

                File oriThumb = new File(thumbSwapPath);
                File curThumb = new File(watchDir, input + ".thumb");
                FileUtils.deleteFile(curThumb);
                if (oriThumb.renameTo(curThumb)) {
                    thumbSwapPath = curThumb.getAbsolutePath();
                }
                logger.error("替换微信视频结果: " + replaceVideo);
                showReplaceResult(replaceVideo);
                replaceDone = true;
            }
        } else if (isOutputVideo(input)) {
            if (!replaceDone) {
                logger.error("裁剪小视频完成。。。");
                File wechatVideo = new File(watchDir, input);
                FileUtils.deleteFile(wechatVideo);
                replaceVideo = new File(videoTempPath).renameTo(wechatVideo);

                File oriThumb = new File(thumbSwapPath);
                File curThumb = new File(watchDir, input + ".mp4.thumb");
                FileUtils.deleteFile(curThumb);
                if (oriThumb.renameTo(curThumb)) {
                    thumbSwapPath = curThumb.getAbsolutePath();
                }
                logger.error("替换微信视频结果: " + replaceVideo);
                showReplaceResult(replaceVideo);
                replaceDone = true;
            }
        }

        return replaceVideo;
    }

    private void showReplaceResult(boolean success) {
        if (success) {
            ToastHelper.showContextToast(context, "替换成功");
        } else {
            ToastHelper.showContextToast(context, "替换失败，返回重试");
        }
    }

    @Override
    public void onEvent(final int event, String path) {
        logger.error("event: " + describeEvent(event) + "<====>" + path
                + "; size: " + FileUtils.toMegabytes(FileUtils.getFileSize(watchDir + File.separator + path)) + "MB");
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (isRecordingVideo(path) || isVsgFile(path)
                || isTempVideoReady(path) || isOutputVideo(path)) {
            final String source = path;
            switch (event & FileObserver.ALL_EVENTS) {
                case FileObserver.CREATE:
                    // 临时视频尚未就绪时先准备替换，准备失败则清理并结束
                    if (!FileUtils.isFileExists(videoTempPath) && !prepareReplace(source)) {
                        FileUtils.delete(thumbSwapPath,
                                videoSwapPath, thumbTempPath, videoTempPath);
                        callback.onReplaceFinished();
                    }
                    break;
                case FileObserver.CLOSE_WRITE:
                    ThreadHelper.postDelayed(() -> restoreOnFailure(source), 20);
                    break;
            }
        }
    }

    @Override
    public void startWatching() {
        super.startWatching();
    }

    @Override
    public void stopWatching() {
        super.stopWatching();
    }

    private String describeEvent(int event) {
        switch (event & FileObserver.ALL_EVENTS) {
            case FileObserver.ACCESS:
                return "ACCESS";
            case FileObserver.CREATE:
                return "CREATE";
            case FileObserver.CLOSE_WRITE:
                return "CLOSE_WRITE";
            case FileObserver.MODIFY:
                return "MODIFY";
            case FileObserver.OPEN:
                return "OPEN";
            case FileObserver.DELETE:
                return "DELETE";
            case FileObserver.DELETE_SELF:
                return "DELETE_SELF";
            case FileObserver.MOVE_SELF:
                return "MOVE_SELF";
            case FileObserver.MOVED_FROM:
                return "MOVED_FROM";
            case FileObserver.MOVED_TO:
                return "MOVED_TO";
            case FileObserver.CLOSE_NOWRITE:
                return "CLOSE_NOWRITE";
            case FileObserver.ATTRIB:
                return "ATTRIB";
        }

        return "UNKNOWN";
    }

}
