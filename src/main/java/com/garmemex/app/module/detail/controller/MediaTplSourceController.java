/*
 * Prepares a template's downloadable resources and then launches editing. loadFootageInfo fetches
 * the footage URL, hash and cipher when the topic lacks them and calls startDownload, which stops
 * for an upgrade alert, resumes a running download or enqueues a new one through downloadFootage.
 * Downloader callbacks are posted back, and on completion checkFootage runs on a worker thread,
 * compares the file's etag with topic.footageHash, unzips into the template folder and calls
 * downloadFonts, which ends in notifySuccess. Hash, unzip and download failures delete the files
 * and retry while the shared retryCount allows, and startMaking later builds a ThemeInfo from the
 * unzip folder and opens MediaCoreActivity.
 */
package com.garmemex.app.module.detail.controller;

import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.compress.zip.ZipCallback;
import com.prilanor.android.compress.zip.ZipKits;
import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.media.ui.common.dispatch.MediaEntry;
import com.prilanor.android.media.ui.core.font.MediaFontInfoEntity;
import com.prilanor.android.media.ui.core.font.MediaFontManager;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.module.event.UserMakerNewTplEvent;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.InstallUtils;
import com.selnelio.tools.NetWorkUtils;
import com.selnelio.tools.StorageUtils;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.garmemex.app.R;
import com.garmemex.app.basic.controller.BaseController;
import com.garmemex.app.common.constant.AppErrorCode;
import com.garmemex.app.common.helper.TplDownloadFileManager;
import com.garmemex.app.config.AlertUpdateApp;
import com.garmemex.app.config.GlobalFontCache;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.core.http.TplInfoHttpClient;
import com.garmemex.app.core.http.UserInfoHttpClient;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.detail.helper.TplDetailHelper;
import com.garmemex.app.module.detail.listener.MediaTplSourceListener;
import com.garmemex.app.module.media.core.ui.MediaCoreActivity;
import com.garmemex.app.module.userinfo.helper.UserUnfinshCoinTplHelper;

import selnelio.medialib.media.meta.ThemeInfo;

import inject.LifecycleInjector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import third.repository.qiniu.QiNiuEtag;

/**
 * 模板资源下载器控制器(下载进来的视频素材, 字体, )
 */
public class MediaTplSourceController extends BaseController {
    /**
     * Template being prepared; setTopic must supply it first, because startDownload,
     * loadFootageInfo, downloadFonts, startMaking and reportTplStat read its fields without a null
     * check.
     */
    private MTopicEntity topic;
    /**
     * The topic's font names are matched against this list; loadGlobalFonts assigns only a
     * non-empty result, so the list stays null until such a result arrives.
     */
    private ArrayList<MediaFontInfoEntity> fontList;
    private UserInfoHttpClient userInfoHttpClient;
    private TplInfoHttpClient tplInfoHttpClient;
    private ViewComponent viewComponent;
    /**
     * One budget is shared by download failures in handleEnd, hash or unzip failures in
     * clearAndRetryDownload, and retried enqueues in downloadFootage; this class never resets it.
     */
    private int retryCount = 0;
    private MediaTplSourceListener listener;

    public MediaTplSourceController(ViewComponent viewComponent, MediaTplSourceListener clientListener) {
        super(viewComponent.getTheActivity(), clientListener);
        this.viewComponent = viewComponent;
        this.listener = clientListener;

        // Starting the font load here gives it time to finish before downloadFonts runs; if
        // fontList is still null or empty by then, the font step is skipped and readiness is
        // reported at once.
        loadGlobalFonts();
    }

    private void notifySuccess() {
        hideLoading();
        if (null != MediaTplSourceController.this.listener) {
            MediaTplSourceController.this.listener.onDownloadError();
        }
    }

    public void downloadFonts() {
        showLoading();
        Runnable runnable = () -> notifySuccess();
        final List<String> fontsUsed = this.topic.fonts;
        // A null font list counts as zero fonts.
        int fonts_size = fontsUsed != null ? fontsUsed.size() : 0;
        if (fonts_size <= 0) {
            // Only this branch runs the runnable synchronously; every other branch goes through
            // post.
            runnable.run();
        } else {
            // Requires topic.fonts to be an ArrayList, since the raw cast throws
            // ClassCastException for any other List type.
            final ArrayList<String> fonts = (ArrayList) fontsUsed;
            // The counter and the failure flag are held in arrays because locals captured by the
            // listeners must be effectively final.
            final int[] fonts_download_finish_size = new int[]{0};
            final boolean[] fonts_download_failed = new boolean[]{false};
            // The toast shows even when the branches below end up downloading nothing.
            showToast(R.string.font_donwload);
            if (null == this.fontList || this.fontList.isEmpty()) {
                post(runnable);
            } else {
                final List<String> supportedFonts = MediaFontManager.toNameList(this.fontList);
                if (null != supportedFonts && !supportedFonts.isEmpty()) {
                    //求交集处理
                    final List<String> toDownload = (List<String>) ((ArrayList) supportedFonts).clone();
                    toDownload.retainAll(fonts);
                    // With no overlap there is nothing to fetch, so readiness is posted and no
                    // font listener is registered.
                    if (toDownload.isEmpty()) {
                        post(runnable);
                        return;
                    }
                    // Starts one download per font, and all the listeners share the counter and
                    // failure flag declared above.
                    for (int i = 0; i < toDownload.size(); i++) {
                        String fontId = toDownload.get(i);
                        MediaFontManager.downloadByName(fontId, true, new MediaFontManager.FontDownLoadListener() {
                            @Override
                            public void onStart(CacheState s) {
                            }

                            @Override
                            public void onProgress(@NonNull CacheState v, MediaFontInfoEntity font, float progress) {
                            }

                            @Override
                            public void onFailed(MediaFontInfoEntity font) {
                                // The first failure reports ready straight away and later ones do
                                // not. The count can then never reach the batch size, so readiness
                                // is not signalled a second time.
                                if (!fonts_download_failed[0]) {
                                    fonts_download_failed[0] = true;
                                    post(runnable);
                                }
                            }

                            @Override
                            public void onDownloaded(MediaFontInfoEntity info, Typeface typeface, String fontId) {
                                ++fonts_download_finish_size[0];
                                if (fonts_download_finish_size[0] == toDownload.size()) {
                                    if (fonts_download_finish_size[0] == topic.fonts.size()) {
                                        post(runnable);
                                    } else {
                                        List<String> list = (List<String>) (((ArrayList) topic.fonts).clone());
                                        list.removeAll(supportedFonts);
                                        post(runnable);
                                    }
                                }
                            }
                        });
                    }
                } else {
                    post(runnable);
                }
            }
        }
    }

    /**
     * Called on a worker thread by verifyFile after a completed download. If the etag cannot be
     * computed, footageHash stays null, equals returns false, and the mismatch branch deletes the
     * files and retries.
     */
    public void checkFootage(@NonNull String path) {
        if (null == topic) return;

        String footageHash = null;
        try {
            footageHash = QiNiuEtag.computePathEtag(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // This is the same folder that startMaking later passes to createThemeInfo.
        final String unzipDir = TplDownloadFileManager.getTplFilePath(topic);

        if (topic.footageHash.equals(footageHash)) {
            // Extraction is skipped when ZipKits reports the archive already unpacked into
            // unzipDir.
            if (ZipKits.isUnzipped(path, unzipDir, null)) {
                // Posted rather than run directly on the verification worker thread.
                post(() -> downloadFonts());
            } else {
                showToast(R.string.media_hint_decompress);
                ZipKits.unzip(path, unzipDir, null, new ZipCallback() {
                    private void handleResult(boolean retVal, String unzipDir) {
                        if (retVal) {
                            downloadFonts();
                        } else {
                            // Deletes the partial extraction before retrying; decompressFailed set
                            // to true selects the unzip failure toast if the retry budget is
                            // spent.
                            FileUtils.deleteDir(false, unzipDir);
                            clearAndRetryDownload(true);
                        }
                    }

                    @Override
                    public void onResult(String zipfile, boolean zipSafeMode, String message) {
                        // The callback's zipSafeMode argument serves as the success flag, and the
                        // result is handled through post.
                        post(() -> handleResult(zipSafeMode, unzipDir));
                    }
                });
            }
        } else {
            // On a hash mismatch the extraction folder and the downloaded files are deleted and
            // the download restarts; the verification failure message shows if retries run out.
            FileUtils.deleteDir(false, unzipDir);
            clearAndRetryDownload(false);
        }
    }

    /**
     * Deletes the template files at once, then, in the posted step, either gives up once
     * retryCount exceeds 3 or calls startDownload(false) and increments the counter. Example:
     * starting from 0, restarts happen at 0, 1, 2 and 3; the next failure sees 4, shows the toast,
     * hides loading and calls onDownloadPause.
     */
    private void clearAndRetryDownload(final boolean decompressFailed) {
        TplDownloadFileManager.deleteTplFiles(topic);
        post(() -> {
            if (retryCount > 3) {
                ToastHelper.showAppToast(decompressFailed ? getString(R.string.unzip_fail) : "文件检验失败");
                hideLoading();
                if (null != listener) {
                    listener.onDownloadPause();
                }
            } else {
                startDownload(false);
                retryCount += 1;
            }
        });
    }

    private void sendNewMakerTplEvent() {
        // The client is created even when topic is null, before the early return below.
        if (null == userInfoHttpClient) {
            userInfoHttpClient = new UserInfoHttpClient(viewComponent);
        }
        if (null == topic) return;
        userInfoHttpClient.createTopicMake(topic.id, new HttpClientBase.VoidCallback(getContext()) {
            @Override
            public void onSuccess() {
                // Subscribers learn of the new creation through EventBus only in onSuccess.
                EventBus.getDefault().post(new UserMakerNewTplEvent());
            }

            @Override
            public boolean onError(ClientError error) {
                return true;
            }
        });
    }

    /**
     * noCharge goes into the ThemeInfo, and when it is non-empty for a non-VIP user it is also
     * kept as the order number. The creation and stats requests are only fired with callbacks; the
     * editor opens without waiting for them.
     */
    public void startMaking(String noCharge) {
        sendNewMakerTplEvent();
        reportTplStat();
        final String unzipDir = TplDownloadFileManager.getTplFilePath(topic);
        final ThemeInfo themeInfo = TplDetailHelper.createThemeInfo(topic, unzipDir, noCharge);

        // Exactly one analytics event is posted: GIF is checked before poster, and anything else
        // counts as video.
        if (themeInfo.isGIF()) {
            // 启动制作GIF页面
            AnalysisProxyUtils.postSimpleEvent("start_making_GIF");
        } else if (themeInfo.isPoster()) {
            // 启动图片制作
            AnalysisProxyUtils.postSimpleEvent("start_making_pictures");
        } else {
            // 启动视频制作
            AnalysisProxyUtils.postSimpleEvent("start_making_video");
        }

        MediaEntry.start(getTheActivity(), MediaCoreActivity.class, themeInfo, null);
        if (!TextUtils.isEmpty(noCharge) && !GlobalUser.isVip()) {
            //先判断是否存在
            if (null != topic.goods && TextUtils.isEmpty(topic.goods.orderNo)) {
                // Reached only when goods exist and have no order number, so an existing order
                // number is kept.
                topic.goods.orderNo = noCharge;
            }
            // The topic is saved after the editor is launched, whether or not goods exist.
            UserUnfinshCoinTplHelper.saveShowTpl(topic);
        }
    }

    /**
     * Errors are ignored and empty results discarded, so in both cases fontList keeps its previous
     * value.
     */
    public void loadGlobalFonts() {
        GlobalFontCache.loadFonts(viewComponent, new MediaFontManager.FontLoadStatesListener() {
            @Override
            public void onLoaded(ArrayList<MediaFontInfoEntity> result) {
                if (null != result && !result.isEmpty()) {
                    fontList = result;
                }
            }

            @Override
            public void onError(ClientError error) {
            }
        });
    }

    public void setListener(MediaTplSourceListener clientListener) {
        // Keeps the base class's center listener and the local field in step, since the download
        // and font callbacks read only the local field.
        super.setCenterListener(clientListener);
        listener = clientListener;
    }

    /**
     * Replaces the topic but carries over any non-empty footageHash, footageUrl and encryptCipher
     * from the previous one. Example: an old footageUrl u1 and a new footageUrl u2 leave u1 in
     * place, so resource info fetched by loadFootageInfo survives a refreshed topic. The argument
     * must be non-null whenever any of these values was set before.
     */
    public void setTopic(MTopicEntity topic) {
        String footageHash = null;
        String footageUrl = null;
        String encryptCipher = null;

        if (this.topic != null) {
            footageHash = this.topic.footageHash;
            footageUrl = this.topic.footageUrl;
            encryptCipher = this.topic.encryptCipher;
        }

        this.topic = topic;

        if (!TextUtils.isEmpty(footageHash)) {
            this.topic.footageHash = footageHash;
        }
        if (!TextUtils.isEmpty(footageUrl)) {
            this.topic.footageUrl = footageUrl;
        }
        if (!TextUtils.isEmpty(encryptCipher)) {
            this.topic.encryptCipher = encryptCipher;
        }
    }

    /**
     * @return true 表示需要升级处理
     */
    public boolean checkAppUpgrade() {
        // An upgrade is needed when the topic flags it or when InstallUtils.isOlderVersion returns
        // true for the topic's androidMinVersionSupport; startDownload stops when this method
        // returns true.
        boolean showAlert = topic.isNeedUpgrade;
        if (!showAlert) {
            showAlert = InstallUtils.isOlderVersion("5.4.0", topic.androidMinVersionSupport);
        }
        if (showAlert) {
            AlertUpdateApp.showUpdateAlert(getTheActivity());
            return true;
        }
        return false;
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCrate() {
        LifecycleInjector.inject(this);
    }

    /**
     * 开始下载
     */
    public void startDownload(boolean isRetry) {
        // isRetry only reaches downloadFootage, where true adds one to retryCount after
        // enqueueing.
        if (checkAppUpgrade()) {
            return;
        }

        // Without a URL the error is reported with code 100013 and loading is hidden; no listener
        // method is called.
        if (TextUtils.isEmpty(topic.footageUrl)) {
            AppErrorCode.report(
                    getString(R.string.common_load_file_error_str),
                    "100013");
            hideLoading();
        } else if (Downloader.getInstance().isDownloading(topic.footageUrl)) {
            // A download already running for the URL is resumed instead of being enqueued again.
            Downloader.getInstance().resume(topic.footageUrl);
        } else {
            // Cancels any leftover task for the URL before enqueueing a fresh one.
            Downloader.getInstance().cancel(topic.footageUrl);
            downloadFootage(isRetry);
        }
    }

    public void loadFootageInfo() {
        if (null == tplInfoHttpClient) {
            tplInfoHttpClient = new TplInfoHttpClient(viewComponent);
        }
        // When the topic lacks footageUrl, the resource request fills in encryptCipher, footageUrl
        // and footageHash before startDownload; otherwise the download starts directly.
        if (TextUtils.isEmpty(topic.footageUrl)) {
            tplInfoHttpClient.getTopicResource(topic.id, new HttpClientBase.PojoCallback<MTopicEntity>() {
                @Override
                public void onSuccess(@NonNull MTopicEntity entity) {
                    // The result is dropped if topic was cleared while the request ran.
                    if (MediaTplSourceController.this.topic == null) return;
                    topic.encryptCipher = entity.encryptCipher;
                    topic.footageUrl = entity.footageUrl;
                    topic.footageHash = entity.footageHash;
                    startDownload(false);
                }

                @Override
                public boolean onError(ClientError error) {
                    hideLoading();
                    return super.onError(error);
                }
            });
        } else {
            startDownload(false);
        }
    }

    /**
     * With too little space this method shows a toast and returns before enqueueing, leaving the
     * loading indicator and the listener untouched.
     */
    public void downloadFootage(final boolean isRetry) {
        // 是否有足够的存储空间
        if (!StorageUtils.hasEnoughSpace(100)) {
            ToastHelper.showContextResToast(getAppContext(), R.string.storagespacerunningout);
            return;
        }

        final String downloadPath = TplDownloadFileManager.getDownloadPath(topic);
        Downloader.getInstance().enqueueFile(FileUtils.getParentPath(downloadPath), FileUtils.getFileName(downloadPath), new TransferListener() {
            @Override
            public void onStart(@NonNull CacheState s) {
                // Every downloader callback is posted through post, and each handler first checks
                // isAvailable.
                post(() -> handleStart(s, downloadPath));
            }

            private void handleEnd(CacheState s, boolean isRetry) {
                if (!isActive()) return;
                switch (s.getState()) {
                    default:
                        break;
                    // 下载完成
                    case 32: {
                        // The listener gets the path first; the file is then verified 300 ms later
                        // on a TaskPoolFactory thread while loading is shown.
                        final String path = s.getFullAbsolutePath();
                        if (null != listener) {
                            listener.onDownloadFinished(path);
                        }
                        showLoading();
                        postDelayed3(() -> {
                            verifyFileAsync(path);
                        }, 300);
                        break;
                    }
                    // 下载失败
                    case 128: {
                        if (NetWorkUtils.isConnected(getTheActivity())) {
                            // Retries while retryCount is at most 3, deleting partial files first;
                            // the return skips onDownloadPause. Because the counter is shared, two
                            // earlier hash retries (count 2) leave two download retries here, and
                            // when isRetry is true each retry adds 2, here and after the enqueue.
                            if (retryCount <= 3) {
                                retryCount += 1;
                                TplDownloadFileManager.deleteTplFiles(topic);
                                downloadFootage(isRetry);
                                return;
                            } else {
                                AppErrorCode.report(getString(R.string.common_load_file_error_str), "10003");
                            }
                        } else {
                            // Without a connection the error is reported with code 10004 and the
                            // download pauses without retrying.
                            AppErrorCode.report(
                                    getString(R.string.prompt_state_network),
                                    "10004");
                        }
                        hideLoading();
                        if (null != listener) {
                            listener.onDownloadPause();
                        }
                    }
                    break;
                }
            }

            @Override
            public void onEnd(@NonNull CacheState s) {
                post(() -> handleEnd(s, isRetry));
            }

            private void handleProgress(CacheState s) {
                if (!isActive()) return;
                // 下载中
                if (s.getState() == 4 && null != listener) {
                    listener.onDownloadProgress(s.getProgress());
                }
            }

            @Override
            public void onTransfer(@NonNull CacheState s) {
                post(() -> handleProgress(s));
            }

            private void handleStart(CacheState s, String downloadPath) {
                if (!isActive()) return;
                if (null != listener) {
                    listener.onDownloadStateChanged(s, downloadPath);
                }
            }

            // 在后台线程校验文件
            private void verifyFileAsync(String path) {
                TaskPoolFactory.execute(() -> verifyFile(path));
            }

            private void verifyFile(String path) {
                // Checked again on the worker thread, since the component may have gone inactive
                // during the 300 ms delay.
                if (!isActive()) return;
                checkFootage(path);
            }
        }, topic.footageUrl, isRetry);

        if (isRetry) {
            // Counts once per retried enqueue, on top of the increment in handleEnd.
            retryCount += 1;
        }
    }

    protected void reportTplStat() {
        if (null == tplInfoHttpClient) {
            tplInfoHttpClient = new TplInfoHttpClient(viewComponent);
        }
        // Reports the topic id and type and ignores the result; it shares the lazily created
        // client with loadFootageInfo.
        tplInfoHttpClient.feedTopic(topic.id, topic.type, new HttpClientBase.VoidCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public boolean onError(ClientError error) {
                return true;
            }
        });
    }
}
