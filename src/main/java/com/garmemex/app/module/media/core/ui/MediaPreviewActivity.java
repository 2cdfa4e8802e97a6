/*
 * Shows a full-screen preview of one local file, whose path and type come in as intent extras. The
 * type chooses image, GIF or video handling, and the activity finishes at once if the path is
 * empty or the file is missing. Images load through Glide into the cover view behind a spinner. A
 * GIF is decoded into a GifDrawable, and a video plays in an ExoPlayerView with looping off. The
 * lifecycle hooks start, pause and release the player only for video, and recycle the GIF only for
 * GIF. For image and GIF, the download button returns RESULT_OK with a rebuilt path.
 */
package com.garmemex.app.module.media.core.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.annotation.WindowAnimator;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.media.ui.modul.tpl.poster.constant.MediaPosterConst;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.prilanor.android.module.common.core.file.AppFileProvider;
import com.prilanor.android.player.ExoPlayerView;
import com.prilanor.android.player.MediaMonitor;
import com.prilanor.android.system.NetState;
import com.prilanor.android.tools.common.helper.ClickViewDelayHelper;
import com.prilanor.android.ui.custom.RotateImageView;
import com.selnelio.tools.ListenerUtils;
import com.selnelio.tools.PathUtils;
import com.garmemex.app.R;
import com.garmemex.app.common.constant.AppErrorCode;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.MultiCallback;

@WindowAnimator(exitA = WindowAnimator.Anim.DISABLE)
public class MediaPreviewActivity extends LocalActivityBase implements MediaPosterConst {

    @BindView(R.id.iv_poster_preview_cover)
    ImageView ivCover;
    @BindView(R.id.ui_loading_view)
    RotateImageView loadView;

    @BindView(R.id.iv_poster_gif_view)
    GifImageView ivGifImageView;
    @BindView(R.id.kpv_poster_preview_player)
    ExoPlayerView playerView;
    @BindView(R.id.ivClose)
    ImageView ivClose;

    @BindView(R.id.btn_tpl_pre_download)
    ImageView btnDownLoad;
    /**
     * Read from the intent with a default of -1. That matches none of the three type checks, so
     * setup shows no content and the lifecycle hooks skip all player and GIF work.
     */
    private int previewType;
    private String previewPath;
    /**
     * Defaults to true when the extra is absent. It only affects image and GIF, because the video
     * branch always hides the button.
     */
    private boolean showDownloadButton;
    /**
     * Kept so performDestroy can detach the GIF view from it.
     */
    private MultiCallback gifCallback;
    /**
     * Kept so performDestroy can stop and recycle the decoded GIF.
     */
    private GifDrawable gifDrawable;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_poster_preview_layout;
    }

    @Override
    protected void performPreLoad(Bundle savedState) {
        super.performPreLoad(savedState);
        setColors(getAppColor(R.color.black));
        // full-screen theme flag
        appendThemeFlags(16);
    }

    @Override
    protected void performSetupView(@NonNull View rootView, @Nullable Bundle savedState) {
        super.performSetupView(rootView, savedState);


        Intent intent=getIntent();
        previewType=intent.getIntExtra("intent_key_preview_type",-1);
        previewPath=intent.getStringExtra("intent_key_preview_path");
        Log.e("MediaPreviewActivity", "onSetupView: "+previewPath);
        showDownloadButton=intent.getBooleanExtra("intent_key_is_show_downlodd",true);

        // A missing file ends the screen before any view or player is set up.
        if(TextUtils.isEmpty(previewPath)||new File(previewPath).exists()==false){

            finish();
            return;
        }

        Log.e("MediaPreviewActivity", "initView: "+System.currentTimeMillis());
        if(isImagePreview())
        {
            btnDownLoad.setVisibility(showDownloadButton?View.VISIBLE:View.GONE);
            playerView.setVisibility(View.GONE);
            loadView.setVisibility(View.VISIBLE);
            ivCover.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
            // Posting defers the Glide load until the cover view has been attached, so the load
            // starts against a laid-out view.
            ivCover.post(() -> loadCoverImage());

        }else if(isGifPreview()){

            btnDownLoad.setVisibility(showDownloadButton?View.VISIBLE:View.GONE);
            playerView.setVisibility(View.GONE);
            loadView.setVisibility(View.VISIBLE);
            ivCover.setVisibility(View.GONE);
            ivClose.setVisibility(View.GONE);
            ivGifImageView.setVisibility(View.VISIBLE);
            // Passes the GIF's invalidation on to the views registered with it. The GIF view is
            // added right after the drawable is set, and removed again in performDestroy.
            gifCallback=new MultiCallback(true);
            loadView.setVisibility(View.GONE);
            try {
                gifDrawable= new GifDrawable(new File(previewPath));
                ivGifImageView.setImageDrawable(gifDrawable);
                gifCallback.addView(ivGifImageView);
                gifDrawable.setCallback(gifCallback);
                gifDrawable.setLoopCount(65535);

            } catch (Exception e) {
                logcat.log("GifView attch data Fail:" + e.getMessage());
                e.printStackTrace();
                AppErrorCode.reportError(getAppString(R.string.downloaderro), "10010");
                finish();
            }

        }else if(isVideoPreview()){

            loadView.setVisibility(View.GONE);
            ivGifImageView.setVisibility(View.GONE);
            btnDownLoad.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            ivCover.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);

            playerView.setAutoPlay(true);
            playerView.setLogEnable(true);
            playerView.setLoop(false);

            playerView.bindHandler(getHandler());

            playerView.setCacheEnable(true);
            playerView.setCacheDir(AppFileProvider.getFilePath("videoCache"),true);
            playerView.setEnableController(true);
            playerView.setLogEnable(true);
            // Network alerts are answered by running the automatic action at once, so playback
            // goes on without asking the user.
            playerView.setMonitor(new MediaMonitor() {
                @Override
                public void onNetworkAlert(NetState state, Runnable autoAction) {
                    autoAction.run();
                }
            });
            playVideo(null,previewPath);

        }
    }


    /**
     * Both outcomes only hide the spinner, and only while the activity is still available and the
     * view is bound. A failed load leaves the cover empty rather than closing the screen.
     */
    private void loadCoverImage() {
        GlideLoader.loadImageWithCallback(ivCover, previewPath, new ListenerUtils.ImageLoadListener<Drawable>() {
            @Override
            public void onFail() {
                if (isAvailable()) {
                    if (null != loadView) {
                        loadView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void complete(Drawable result) {
                if (isAvailable()) {
                    if (null != loadView) {
                        loadView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * The name argument is not used. Reset clears any earlier source before the path is set, and
     * playback starts right away.
     */
    public void playVideo(@NonNull String name,@NonNull String path) {
        playerView.reset();
        playerView.setDataSource(path);
        playerView.start();

    }

    @OnClick({2131297049, 2131297014, 2131296510, 2131297013, 2131296889})
    public void onClick(View v) {
        // Taps arriving too soon after an earlier allowed tap are dropped by the throttle helper,
        // so a double tap cannot finish twice or return two results.
        if (!ClickViewDelayHelper.isClickAllowed800()) {
            return;
        }

        switch (v.getId()) {
            // Tapping the close button or the previewed image or GIF itself dismisses the preview
            // with no result.
            case R.id.ivClose:
            case R.id.iv_poster_preview_cover:
            case R.id.iv_poster_gif_view:
                finish();
                break;
            case R.id.btn_tpl_pre_download:
                if(TextUtils.isEmpty(previewPath)){
                    return;
                }

               // The path is replaced by the one PathUtils builds from it, so the caller receives
               // the rebuilt path rather than the one it sent.
               previewPath= PathUtils.buildDefaultMediaPathOfType(getTheActivity(),previewPath,false);
                setResult(RESULT_OK,buildResultIntent());
                finish();
                break;
            default:
                break;
        }
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    protected void performResume() {
        super.performResume();
        // Start is posted to the UI queue, so it runs after resume has finished. On first resume
        // the player was already started in setup, and after a pause this restarts it.
        postUI(() -> {
            startVideoPlayback();
        });
    }

    private void startVideoPlayback() {
        if (null != playerView && isVideoPreview()) {
            playerView.start();

        }
    }

    @Override
    protected void performPause() {
        super.performPause();
        if (null != playerView && isVideoPreview()) {
            playerView.pause();
        }
    }

    @Override
    protected void performExit(boolean byUser) {
        super.performExit(byUser);
        if (null != playerView && isVideoPreview()) {
            // Release happens on exit rather than destroy, so only video previews tear down the
            // player here.
            playerView.release();
        }
    }

    @Override
    protected void performDestroy() {
        super.performDestroy();
        // Runs only when a GIF was set up. The view is detached before the drawable is stopped,
        // and the drawable is recycled only if it is not already recycled.
        if (null != gifCallback&&isGifPreview()) {
            if (ivGifImageView!=null)
                gifCallback.removeView(ivGifImageView);
            if (gifDrawable!=null){
                gifDrawable.stop();
                if (gifDrawable.isRecycled()==false){
                    gifDrawable.recycle();
                    gifDrawable=null;
                }
            }
        }
    }

    public Intent buildResultIntent(){
        // Returns the launching intent itself with the path added, so the caller also gets back
        // every extra it sent.
        Intent intent=getIntent();
        intent.putExtra("intent_key_path",previewPath);
        return intent;
    }

    /**
     * Each type check compares against a different single value, so at most one of the three can
     * be true for a given previewType.
     */
    public boolean isImagePreview(){
        return 256==previewType;
    }

    public boolean isGifPreview(){
        return 768==previewType;
    }

    public boolean isVideoPreview(){
        return 512==previewType;
    }
}
