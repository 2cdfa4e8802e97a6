/*
 * Shows a GIF topic on top of the poster detail screen. loadPoster fetches the GIF through Glide,
 * copies its bytes into a droidsonroids GifDrawable, and animates it through a MultiCallback that
 * exists from onCreate until performStop. Sharing reuses the poster dialog, but its dismiss
 * callback calls downloadGif to cache the topic's videoUrl, and then saveGifToLocal puts that file
 * into the media store. gifPath, inherited from the parent, is written by downloadGif and read by
 * saveGifToLocal, so the save must run after the download has set it.
 */
package com.garmemex.app.module.detail.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.media.MediaKits;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.module.listener.OnTplShareDialogListener;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.selnelio.tools.ListenerUtils;
import com.selnelio.tools.NetWorkUtils;
import com.prilanor.android.module.common.core.file.AppFileProvider;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.selnelio.tools.security.EncryptKits;
import com.github.mzule.activityrouter.annotation.Router;
import com.garmemex.app.R;
import com.garmemex.app.common.constant.AppErrorCode;
import com.garmemex.app.common.helper.TplDownloadFileManager;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.detail.helper.TplDetailHelper;
import com.garmemex.app.module.detail.widget.TplDetailShareDialog;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.MultiCallback;

/**
 * Registered with the activity router under the gif/:objectId path pattern.
 */
@Router("gif/:objectId")
public class GifDetailActivity extends PosterDetailActivity {
    /**
     * Created in onCreate and set to null in performStop. complete() attaches the GIF only while
     * this is non-null.
     */
    private MultiCallback multiCallback;

    @Override
    protected void performStop() {
        // The parent's stop work runs first; then ivPoster is unregistered from the callback so
        // the drawable no longer invalidates that view.
        super.performStop();
        if (multiCallback != null) {
            multiCallback.removeView(ivPoster);
            multiCallback = null;
        }
    }

    @Override
    public void shareTopic() {
        // The dialog is built once and reused, but its content and listener are replaced on every
        // call, including whether the topic's files are already downloaded.
        if (shareDialog == null) {
            shareDialog = new TplDetailShareDialog(this);
            shareDialog.setTopic(this.topic);
        }
        shareDialog.setShareContent(TplDetailHelper.buildShareEntity(topic), topic.imageUrl, topic.shareTitle, TplDownloadFileManager.isDownloaded(topic));
        shareDialog.setListener(new OnTplShareDialogListener() {
            @Override
            public void onShareConfirmed() {
                //删除
                TplDownloadFileManager.deleteTplFiles(topic);
                showToastById(R.string.prompt_delete_successful);
            }

            @Override
            public void onShareDismissed() {
                // Loading is hidden by saveGifToLocal when its watermark check passes, or by the
                // no-network and failure branches of downloadGif.
                showLoading("");
                // downloadGif runs the save callback at once when the cached file already exists,
                // or after the download completes.
                downloadGif(() -> saveGif(GifDetailActivity.this));
            }

            // Takes the outer activity explicitly so the anonymous listener can reach the private
            // saveGifToLocal.
            private void saveGif(GifDetailActivity that) {
                that.saveGifToLocal();
            }
        });

        shareDialog.show();
    }

    @Override
    public void loadPoster(String posterUrl) {
        // Loads with a gray placeholder and 512 as the size argument; the Glide drawable only
        // carries the raw GIF buffer.
        GlideLoader.loadGif(this, posterUrl, R.color.gray_e3e3, 512, new ListenerUtils.ImageLoadListener<GifDrawable>() {
            @Override
            public void onFail() {

            }

            @Override
            public void complete(GifDrawable resource) {
                // All three checks are needed because the load can finish after performStop has
                // nulled multiCallback or after the views were unbound.
                if (isAvailable() && multiCallback != null && ivPoster != null) {
                    try {
                        // Decoding a second drawable from the same buffer can throw IOException on
                        // bad data or OutOfMemoryError on a large GIF.
                        pl.droidsonroids.gif.GifDrawable gifDrawable = new pl.droidsonroids.gif.GifDrawable(resource.getBuffer());
                        ivPoster.setImageDrawable(gifDrawable);
                        // The view must be registered before the drawable's callback is set to
                        // multiCallback, so that frame invalidations reach ivPoster.
                        multiCallback.addView(ivPoster);
                        gifDrawable.setCallback(multiCallback);
                        // A loop count of 0 makes the animation repeat without end.
                        gifDrawable.setLoopCount(0);
                        if (gifDrawable.isPlaying()) {
                            gifDrawable.stop();
                        }
                        gifDrawable.start();
                    } catch (OutOfMemoryError error) {
                        // On OutOfMemoryError the Glide memory cache is cleared to release memory,
                        // and the load is not retried.
                        logcat.info("GifView attch data OutOfMemoryError:");
                        GlideLoader.clearMemoryCache();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    // waitOnRunnable 下载成功回调，会在UI线程运行
    protected String downloadGif(final Runnable waitOnRunnable) {
        // A null topic gives an empty url, which still produces a file name below.
        String videoUrl = topic != null ? topic.videoUrl : "";
        // The file name is the digest of videoUrl plus .gif, so one url maps to one file and a
        // repeat call finds it already cached.
        String videoFile = EncryptKits.digest(videoUrl, true) + ".gif";
        // Stored on the activity so saveGifToLocal can find the file later.
        gifPath = AppFileProvider.getFilePath("downloadCache") + File.separator + videoFile;
        logcat.info("saveGif2Local...videoUrl" + videoUrl + "\nvideoFile:" + videoFile + "\nsourcePath:" + gifPath);
        File file = new File(gifPath);
        // When the file is already cached, no network is used and the callback runs synchronously
        // on the calling thread instead of through the handler.
        if (file.exists()) {
            logcat.info("saveGif2Local....文件已下载过..");
            if (waitOnRunnable != null) {
                waitOnRunnable.run();
            }
            return "";
        }
        logcat.info("saveGif2Local...开始下载..");
        // Without a network, loading is hidden, a toast is shown, and the callback never runs.
        if (!NetWorkUtils.isNetworkAvailable(getAppContext())) {
            hideLoading();
            ToastHelper.showNetworkUnavailableToast(getAppContext());
            return "";
        }

        // The target directory and file name match gifPath, so the completed file is the one
        // saveGifToLocal opens.
        Downloader.getInstance().enqueueFile(AppFileProvider.getFilePath("downloadCache"), videoFile, new TransferListener() {
            @Override
            public void onStart(@NonNull CacheState cacheState) {

            }

            @Override
            public void onTransfer(@NonNull CacheState cacheState) {

            }

            @Override
            public void onEnd(@NonNull CacheState cacheState) {
                if (cacheState.isComplete()) {
                    if (waitOnRunnable != null) {
                        // The callback is posted to the activity handler with a 500 ms delay
                        // rather than run inside the listener.
                        getHandler().postDelayed(waitOnRunnable, 500);
                    }
                } else if (128 == cacheState.getState()) {
                    hideLoading();
                    if (NetWorkUtils.isNetworkAvailable(getTheActivity())) {
                        // Code 10007 is reported while a network is still available, and 10008
                        // when it is not.
                        AppErrorCode.showError(getString(R.string.common_load_file_error_str), "10007");
                    } else {
                        AppErrorCode.showError(getString(R.string.prompt_state_network), "10008");
                    }
                }
            }
        }, videoUrl, false);

        return "";
    }

    private void saveGifToLocal() {
        logcat.info("saveGif2Local...下载完成..");
        // The file goes into the media store only when canWatchWithoutWatermark returns true, and
        // loading is hidden in that branch; the success toast is shown in both cases.
        if (canWatchWithoutWatermark()) {
            hideLoading();
            File file = new File(gifPath);
            logcat.info("saveGif2Local...shareCoreUmeng..onComplete..insertPhoto2MediaStore");
            MediaKits.insertPhoto(getTheActivity(), "feitui", file.getAbsolutePath(), "", true);
        }
        showToast(getString(R.string.save_gif_success_str));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new callback is created on each creation; performStop clears it.
        multiCallback = new MultiCallback();
        AnalysisProxyUtils.postSimpleEvent("enter_GIF_details_page");
    }

    @Override
    public void showBigImg() {
        // Opens the preview with videoUrl, the GIF source, where the parent passes imageUrl.
        startActivity(TplDatailPrewPageActivity.intentForPoster(this, topic.videoUrl, false));
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        // Global context used by downloadGif for its network checks and toast.
        return ViewComponent.getGlobalContext(this);
    }
}
