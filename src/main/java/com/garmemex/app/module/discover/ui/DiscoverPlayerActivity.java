/*
 * Plays one discover video full-screen and, depending on the type chosen in newIntent, offers a
 * bottom action: a template link for type 2, a download-then-open flow for type 4, or no action
 * bar for type 3. initView reads the intent extras. initData configures the player with caching,
 * auto-play, close handling and a monitor that recreates the player on error code -1 and slides
 * the action bar with the control pad; it then loads the thumbnail and source. For type 4 the
 * action pauses playback, downloads the video to the app's video folder behind a loading dialog,
 * and opens the saved file with MediaEntry in MediaCoreActivity. Lifecycle callbacks forward pause
 * and resume to the player, and release cancels any download of this URL.
 */
package com.garmemex.app.module.discover.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prilanor.android.basic.base.DialogBase;
import com.prilanor.android.basic.base.ViewComponent;
import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.media.ui.common.dispatch.MediaEntry;
import com.prilanor.android.ui.custom.LoadingDialog;
import com.prilanor.android.ui.custom.dialog.AlertActionListener;
import com.prilanor.android.ui.custom.player.KsyPlayerView;
import com.prilanor.android.ui.custom.player.MediaException;
import com.prilanor.android.ui.custom.player.MediaMonitor;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseCoreActivity;
import com.prilanor.android.module.common.core.file.AppFileProvider;
import com.garmemex.app.core.scheme.AppSchemeRouter;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.media.core.ui.MediaCoreActivity;

public class DiscoverPlayerActivity extends BaseCoreActivity {

    private String thumbUrl;
    private String videoUrl;
    private String topicLinkUrl;
    /**
     * 2, 3 or 4 as set by newIntent; 3 when the extra is absent.
     */
    private int type;

    @Bind(R.id.tv_promote)
    TextView tvPromote;
    @Bind(R.id.ksy_player)
    KsyPlayerView player;
    @Bind(R.id.rl_container)
    RelativeLayout rlContainer;

    /**
     * True until the player's first idle notification has been consumed.
     */
    private boolean firstPlayPending = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discover_player;
    }

    /**
     * Type 3 has no case here; its container is hidden in initData.
     */
    @OnClick(required = {"checkNetwork", "checkLightClick"}, value = R.id.tv_promote)
    public void promoteEarn() {
        switch (type) {
            case 4:
                downloadAndOpen();
                break;
            case 2:
                AnalysisProxyUtils.onEvent("discover_use_template");
                AppSchemeRouter.routeUrl(getAppCompatActivity(), topicLinkUrl);
                break;
        }
    }

    /**
     * A static lock shared by every instance; it serialises the open-and-dismiss step after a
     * download finishes.
     */
    private static Object lock = new Object();

    private void downloadAndOpen() {
        // Pauses playback so the video does not keep running under the loading dialog.
        if (player != null) {
            player.pause();
        }
        LoadingDialog dialog = LoadingDialog.create((ViewComponent) getTheActivity());
        dialog.setListener(new AlertActionListener() {
            @Override
            public void onDismissed(@NonNull DialogBase dialog) {
                super.onDismissed(dialog);
                // Any dismissal of the dialog, by the user or by the completion code, cancels the
                // download for this URL.
                Downloader.getInstance().cancel(new String[]{videoUrl});
            }
        });
        // The file is named from the current time in milliseconds plus ".mp4", so downloads
        // started in different milliseconds get separate files.
        Downloader.getInstance().enqueueFile(AppFileProvider.getFilePath("video"), System.currentTimeMillis() + ".mp4"
                , new TransferListener() {

                    @Override
                    public void onEnd(@NonNull final CacheState task) {
                        // A finished download is used only while the dialog still shows, so a
                        // dismissed dialog opens nothing; the open runs on the handler after 100
                        // ms.
                        if (task.isComplete() && dialog.isShowing()) {
                            handler.postDelayed(() -> {
                                        if (!isAlive()) return;
                                        synchronized (lock) {
                                            // The media screen opens only if the file is really on
                                            // disk, and the dialog is dismissed either way.
                                            if (FileUtils.isFileExists(task.getFullAbsolutePath())) {
                                                MediaEntry.openMedia(getAppCompatActivity(), MediaCoreActivity.class, task.getFullAbsolutePath());
                                            }

                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                        }
                                    },
                                    100);
                        } else if (!task.isComplete()) {
                            // A failure is reported only while the activity is alive and the
                            // dialog still shows, so a cancelled download does not also show the
                            // error toast.
                            handler.post(() -> {
                                if (!isAlive() || !dialog.isShowing()) return;
                                dialog.dismiss();
                                showToastResId(R.string.common_load_file_error_str);
                            });
                        }
                    }

                    @Override
                    public void onStart(@NonNull CacheState task) {
                        if (!isAlive() && dialog != null) return;
                        dialog.showLoading();
                    }

                    @Override
                    public void onTransfer(@NonNull CacheState task) {

                    }
                }, videoUrl, false);

        postEvent("discover_view_video_addrolling");
    }


    @Override
    protected void onRelease() {
        super.onRelease();
        // Cancelling by URL stops a download that is still running when the activity is released.
        if (!TextUtils.isEmpty(videoUrl)) {
            Downloader.getInstance().cancel(new String[]{videoUrl});
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the thumbnail drawable and releases the player along with the activity.
        if (player != null) {
            if (player.getIvThumb() != null) {
                player.getIvThumb().setImageDrawable(null);
            }
            player.release();
        }
        if (rlContainer != null) {
            rlContainer.clearAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        player.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    public void initView() {
        if (getIntent() != null) {
            thumbUrl = getIntent().getStringExtra("thumb");
            videoUrl = getIntent().getStringExtra("videoUrl");
            getIntent().getStringExtra("commission");
            getIntent().getStringExtra("goodsLinkUrl");
            topicLinkUrl = getIntent().getStringExtra("topicLinkUrl");
            type = getIntent().getIntExtra("type", 3);
            getIntent().getStringExtra("price");
        }
    }

    @Override
    public void initData() {
        rlContainer.setVisibility(View.VISIBLE);
        // The container starts visible; types 2 and 4 show their action text, and type 3 hides the
        // whole container.
        switch (type) {
            case 2:
                tvPromote.setVisibility(View.VISIBLE);
                tvPromote.setText(R.string.use_tpl);
                break;
            case 4:
                tvPromote.setVisibility(View.VISIBLE);
                tvPromote.setText(R.string.add_subtitle);
                break;
            case 3:
                rlContainer.setVisibility(View.GONE);
                break;
        }
        player.setFullscreenClosable(true);
        player.setEnableFullscreen(false);
        player.setAutoPlay(true);
        player.setLoop(false);
        player.bindActivity(this);
        player.setCacheEnable(true);
        try {
            // A failure to set the cache folder is only printed, and player setup continues.
            player.setCacheDir(AppFileProvider.getFilePath("videoCache"), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.setEnableController(true);
        player.setLogEnable(true);
        player.showClose();
        player.setMonitor(new MediaMonitor() {
            @Override
            public void onError(MediaException e) {
                super.onError(e);
                // Only error code -1 rebuilds the player; other errors get just the default
                // monitor handling.
                if (e.getErrorCode() == -1) {
                    player.recreate();
                }
            }


            @Override
            public void onClose() {
                super.onClose();
                finish();
            }

            @Override
            public void onPadVisibilityChanged(boolean idle) {
                if (idle) {
                    // the first idle notification only marks playback start and does not move the bar
                    if (firstPlayPending) {
                        firstPlayPending = false;
                        return;
                    }
                    // Idle lifts the container 6 dp above its place; when the pad shows, it slides
                    // 48 dp down. Both moves take 300 ms.
                    ObjectAnimator.ofFloat(rlContainer, "translationY", -ScreenUtils.dip2px(getTheActivity(), 6.0F)).setDuration(300).start();
                } else {
                    ObjectAnimator.ofFloat(rlContainer, "translationY", ScreenUtils.dip2px(getTheActivity(), 48.0F)).setDuration(300).start();
                }
            }
        });
        // The player is reset before the thumbnail placeholder and the source are set, with the
        // options configured above.
        player.reset();
        GlideLoader.loadImagePlaceholder(player.getIvThumb(), thumbUrl, R.color.black);
        player.setDataSource(videoUrl);
    }

    @Override
    public void registerLifecycle(Bundle savedInstanceState) {
        super.registerLifecycle(savedInstanceState);
        addFlags(new int[]{36864});
        setStatusColor(R.color.black_1f22);
    }

    /**
     * Type precedence: a non-empty topic link gives 2 even when isBusiness is true; otherwise
     * isBusiness gives 4, else 3. With a null topic link and isBusiness true, the result is 4.
     */
    public static Intent newIntent(Context context, String thumb, String videoUrl, String topicLinkUrl, boolean isBusiness) {
        Intent intent = new Intent(context, DiscoverPlayerActivity.class);
        intent.putExtra("thumb", thumb);
        intent.putExtra("videoUrl", videoUrl);

        intent.putExtra("topicLinkUrl", topicLinkUrl);
        if (!TextUtils.isEmpty(topicLinkUrl)) {
            intent.putExtra("type", 2);
        } else if (isBusiness) {
            intent.putExtra("type", 4);
        } else {
            intent.putExtra("type", 3);
        }

        return intent;
    }
}
