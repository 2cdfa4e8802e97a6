/*
 * Plays a topic's video on its detail page and applies network rules around playback, sharing and
 * saving the video file. bindTopicDetail sizes the player from the topic's aspect ratio and fills
 * the author, time and text views. After 100 ms it tries to start playback through preparePlayer.
 * preparePlayer, the network listener and the player's MediaMonitor all read the
 * "use_mobile_network" preference; without it, playback over a non-Wi-Fi connection waits behind a
 * warning dialog. Saving through the share dialog downloads the video into "downloadCache" via
 * resolveVideoPath and reports completion through a callback.
 */
package com.garmemex.app.module.detail.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.media.MediaKits;
import com.prilanor.android.media.ui.common.widget.dialog.MediaProgressDialog;
import com.prilanor.android.module.common.core.file.AppFileProvider;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.module.listener.OnTplShareDialogListener;
import com.prilanor.android.player.ExoPlayerView;
import com.prilanor.android.player.MediaMonitor;
import com.prilanor.android.system.NetState;
import com.prilanor.android.tools.common.helper.NetworkChanageListenerHelper;
import com.prilanor.android.ui.custom.tag.TagListView;
import com.selnelio.tools.NetWorkUtils;
import com.selnelio.tools.NetworkState;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.SharedPreferencesUtils;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.selnelio.tools.security.EncryptKits;
import com.github.mzule.activityrouter.annotation.Router;
import com.garmemex.app.R;
import com.garmemex.app.common.constant.AppErrorCode;
import com.garmemex.app.common.constant.Utils;
import com.garmemex.app.common.helper.TplDownloadFileManager;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.detail.helper.TplDetailHelper;
import com.garmemex.app.module.detail.widget.TplDetailShareDialog;

import java.io.File;

/**
 * Both route patterns open this screen with an objectId parameter.
 */
@Router({"video/:objectId", "topic/:objectId"})
public class TplDetailActivity extends BaseTplDetailActivity {
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_play_no)
    TextView tvPlaynumber;
    @BindView(R.id.rl_name)
    RelativeLayout rl_name;
    @BindView(R.id.rl_root)
    RelativeLayout rl_root;
    @BindView(R.id.tv_price_vip)
    TextView tv_price_vip;
    @BindView(R.id.tv_coin)
    TextView tv_coin;
    @BindView(R.id.fl_player)
    FrameLayout flPlayer;
    @BindView(R.id.player)
    ExoPlayerView player;
    @BindView(R.id.iv_price)
    ImageView iv_price;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.ll_price)
    LinearLayout ll_price;
    @BindView(R.id.tag_view)
    TagListView tag_view;


    // Taken from the player in bindTopicDetail, which then rewrites its width and height in place.
    private ViewGroup.LayoutParams playerLayoutParams;
    private TplDetailShareDialog shareDialog;

    // Created in performSetupView and unregistered in performDestroy, which relies on it having
    // been created.
    private NetworkChanageListenerHelper networkHelper;

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tpl_detail_info_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posts the analytics event after the base onCreate has run, once per creation of the
        // activity.
        AnalysisProxyUtils.postSimpleEvent("enter_video_details_page");
    }

    @Override
    protected void performSetupView(@NonNull View root, @Nullable Bundle savedInstanceState) {
        super.performSetupView(root, savedInstanceState);
        networkHelper = new NetworkChanageListenerHelper(getTheActivity(), new OnNetworkChanageListener());
    }

    @Override
    protected void performResume() {
        super.performResume();
        player.start();
    }

    @Override
    protected void performPause() {
        super.performPause();
        player.pause();
    }

    @Override
    protected void performDestroy() {
        super.performDestroy();
        player.release();
        networkHelper.unregisterReceiver();
    }


    @Override
    public void initTopicPage() {
        super.initTopicPage();
        player.setVisibility(View.VISIBLE);
        player.bindHandler(getHandler());
        player.setCacheEnable(true);
        // Video is cached under the "videoCache" path. preparePlayer skips the mobile-network
        // warning for any URL the player reports as cached.
        player.setCacheDir(AppFileProvider.getFilePath("videoCache"), true);
        // Every network alert raised by the player goes through mediaMonitor, which continues only
        // when mobile data is allowed.
        player.setMonitor(mediaMonitor);
    }

    @Override
    public void bindTopicDetail() {
        super.bindTopicDetail();
        // Nothing below runs until the base class has a topic.
        if (topic == null)
            return;

        playerLayoutParams = player.getLayoutParams();
        // flPlayer's layout params must be MarginLayoutParams, because both branches cast them to
        // set the margins.
        ViewGroup.LayoutParams parentLayout = flPlayer.getLayoutParams();
        // The ratio is width over height, since the height is derived as width / ratio.
        float rawRatio = topic.getRatio();
        // Taller-than-wide videos get 78 dp side margins, and all others get 33 dp. For instance,
        // if dp2px gave 234 px for 78 dp on a 1080 px screen, a 0.5 ratio yields width 1080 - 468
        // = 612 and height 1224.
        if (rawRatio < 1) {
            parentLayout.width = ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 78) * 2;
            playerLayoutParams.width = parentLayout.width;
            playerLayoutParams.height = (int) (playerLayoutParams.width / rawRatio);
            ((ViewGroup.MarginLayoutParams) parentLayout).leftMargin = ScreenUtils.dp2px(this, 78);
            ((ViewGroup.MarginLayoutParams) parentLayout).rightMargin = ScreenUtils.dp2px(this, 78);
        } else {
            // With 33 dp as 99 px on the same screen, a 1.5 ratio gives width 1080 - 198 = 882 and
            // height 588.
            parentLayout.width = ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 33) * 2;
            playerLayoutParams.width = parentLayout.width;
            playerLayoutParams.height = (int) (playerLayoutParams.width / rawRatio);
            ((ViewGroup.MarginLayoutParams) parentLayout).leftMargin = ScreenUtils.dp2px(this, 33);
            ((ViewGroup.MarginLayoutParams) parentLayout).rightMargin = ScreenUtils.dp2px(this, 33);
        }
        // Both views need a new layout pass, because their params were changed in place.
        player.requestLayout();
        flPlayer.requestLayout();

        if (null != topic.userId) {
            GlideLoader.loadImagePlaceholder(ivUserhead, topic.userId.avatar, R.drawable.ic_default_user_avatar);
            tvUsername.setText(topic.userId.name);
        }
        tv_time.setText(Utils.formatTime(this, topic.createdAt, true));
        if (!TextUtils.isEmpty(topic.brief)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.getTextView().setText(topic.brief);
        }
        updateThemePriceViews();

        // The cover shows a white placeholder while the topic's image loads.
        GlideLoader.loadImagePlaceholder(player.getIvCover(), topic.imageUrl, R.color.white);

        // Deferred by 100 ms. playIfSourceEmpty does nothing if a source has already been set by
        // then, for example by the network listener.
        postDelay(() -> TplDetailActivity.this.playIfSourceEmpty(), 100);
    }

    // Prepares only when no source is set and the Wi-Fi warning dialog exists but is not on
    // screen.
    private void playIfSourceEmpty() {
        if (TextUtils.isEmpty(player.getSourceUri())) {
            if (null != wifiWarningDialog && !wifiWarningDialog.isShowing()) {
                preparePlayer();
            }
        }
    }

    // The Wi-Fi-or-mobile flag from onNetworkConnected is not used, so every connection is handled
    // the same way.
    public class OnNetworkChanageListener implements NetworkChanageListenerHelper.OnNetworkChanageListener {
        /**
         * Created lazily on the first loss of network while a source is set, then reused.
         */
        private CommonAlertDialog warningDialog;

        @Override
        public void onNetworkDisconnected() {
            onNetworkChanged(false);
        }

        @Override
        public void onNetworkConnected(boolean wifiOrMobile) {
            onNetworkChanged(true);
        }

        public void onNetworkChanged(boolean available) {
            if (player != null) {

                String originUri = player.getSourceUri();
                if (available) {
                    // On reconnect, the player is prepared only if it has no source yet; a player
                    // that already has one is left alone.
                    if (TextUtils.isEmpty(originUri)) {
                        preparePlayer();
                    }
                } else {
                    // With no source, preparePlayer is tried even while offline. Its warning check
                    // requires a connection, so it goes straight to setting the source.
                    if (TextUtils.isEmpty(originUri)) {
                        preparePlayer();
                        return;
                    }
                    // Avoids stacking a second dialog on top of the Wi-Fi warning.
                    if (null != wifiWarningDialog && wifiWarningDialog.isShowing()) return;

                    if (null == warningDialog) {
                        warningDialog = CommonAlertDialog.create(getTheActivity(), TplDetailActivity.this.getString(R.string.current_no_wifi_warning),
                                TplDetailActivity.this.getString(R.string.continue_use),
                                TplDetailActivity.this.getString(R.string.cancel)
                        );
                    }
                    if (!warningDialog.isShowing()) {
                        warningDialog.performShow();
                    }
                }

            }
        }
    }

    // Set the first time the Wi-Fi warning is shown and never cleared in this class, so
    // preparePlayer shows that dialog at most once per activity instance.
    boolean warningShown = false;

    // The consent branch needs all four conditions: the preference is off, the video isn't cached,
    // there is a connection, and that connection is not Wi-Fi. Every other case sets the source
    // and prepares right away. When the branch is taken but the warning was already shown, or the
    // dialog is missing or visible, nothing happens.
    private void preparePlayer() {
        if (topic == null) return;

        // On a mobile network without consent and without a cached copy, ask once before playing
        if (!SharedPreferencesUtils.get(this, "use_mobile_network", Boolean.FALSE)
                && !player.isCached(topic.videoUrl) && NetWorkUtils.isConnected(this) &&
                !NetWorkUtils.getNetworkState(this).equals(NetworkState.WIFI)) {
            if (!warningShown && null != wifiWarningDialog && !wifiWarningDialog.isShowing()) {
                warningShown = true;
                wifiWarningDialog.performShow();
            }
        } else {
            player.setDataSource(topic.videoUrl);
            player.prepare();
        }
    }

    // Runs the player's continuation only when mobile data has been allowed; otherwise the
    // runnable is dropped.
    private MediaMonitor mediaMonitor = new MediaMonitor() {

        @Override
        public void onNetworkAlert(NetState netState, Runnable runnable) {
            if (SharedPreferencesUtils.get(TplDetailActivity.this.getAppContext(), "use_mobile_network", Boolean.FALSE)) {
                if (runnable != null) runnable.run();
            }
        }
    };

    @Override
    public void shareTopic() {
        // The dialog is built once, and setTopic is called only then. The share content and the
        // listener are refreshed on every call.
        if (null == shareDialog) {
            shareDialog = new TplDetailShareDialog(TplDetailActivity.this);
            shareDialog.setTopic(topic);
        }
        shareDialog.setShareContent(TplDetailHelper.buildShareEntity(topic), topic.imageUrl, topic.shareTitle,
                TplDownloadFileManager.isDownloaded(topic));
        shareDialog.setListener(new OnTplShareDialogListener() {
                           @Override
                           public void onShareConfirmed(){

                               // On confirm, the topic's downloaded files are removed and a
                               // deletion toast is shown.
                               TplDownloadFileManager.deleteTplFiles(topic);
                               showToastById(R.string.prompt_delete_successful);
                           }

                           @Override
                           public void onShareDismissed(){

                               // On dismiss, the video is saved. The toast appears only once
                               // resolveVideoPath has a finished file to hand to the runnable.
                               resolveVideoPath(() -> showSaveSuccess());
                           }

                           private void showSaveSuccess() {
                               showToast(TplDetailActivity.this.getString(R.string.save_video_success_str));
                           }

                       }
        );
        shareDialog.show();
    }

    public void onEmpty() {

    }

    @Override
    public void showLoading2() {
        // Delegates with an empty message.
        showLoading("");
    }

    @Override
    public void hideLoading3() {
        hideLoading();
    }

    // Returns the cached file path only when the download is complete and runnable is null. Every
    // other path returns an empty string, so a non-null runnable is the only way to learn of
    // success. The file name comes from EncryptKits.hash of the URL, so the same video maps to the
    // same file in "downloadCache"; a null topic hashes an empty URL.
    private String resolveVideoPath(Runnable runnable) {
        String url = topic != null ? topic.videoUrl : "";
        String rawFileName = EncryptKits.hash(url, true);
        if (Downloader.getInstance().isCompleted(AppFileProvider.getFilePath("downloadCache"), rawFileName, url)) {
            if (runnable != null) {
                // A finished file is added to the device's media through MediaKits before the
                // callback runs.
                MediaKits.insertVideo(getTheActivity(), "feitui", AppFileProvider.getFilePath("downloadCache") + File.separator + rawFileName, "", true);
                runnable.run();
            } else {
                return AppFileProvider.getFilePath("downloadCache") + File.separator + rawFileName;
            }
        } else {
            // Without a connection, nothing is queued and a network toast is shown.
            if (!NetWorkUtils.isConnected(getAppContext())) {
                ToastHelper.showNetworkUnavailableToast(getAppContext());
                return "";
            }
            // Captured for the cancel handler, which cancels the download by its URL.
            String source = url;
            Downloader.getInstance().enqueueFile(AppFileProvider.getFilePath("downloadCache"), rawFileName,
                    new TransferListener() {

                        @Override
                        public void onStart(@NonNull CacheState cacheState) {
                            MediaProgressDialog.showWithListener(new AlertActionListener(){
                                @Override
                                public void onCancel(@NonNull DialogBase dialog) {
                                    super.onCancel(dialog);
                                    Downloader.getInstance().cancel(source);
                                }
                            });
                        }

                        @Override
                        public void onTransfer(@NonNull CacheState cacheState) {
                            float progress = cacheState.getProgress();
                            MediaProgressDialog.setProgress(progress);

                        }

                        @Override
                        public void onEnd(@NonNull CacheState cacheState) {
                            if (cacheState.isComplete()) {
                                if (null != runnable) {
                                    // The callback runs 500 ms later on the activity's handler,
                                    // after the file has been passed to the media scanner.
                                    TplDetailActivity.this.getHandler().postDelayed(() -> openFileAndRun(rawFileName, runnable), 500l);
                                }
                            } else {
                                // Among unfinished downloads, only a state value of 128 shows an
                                // error. The code sent depends on whether a network is present.
                                if (128 == cacheState.getState()) {
                                    if (NetWorkUtils.hasNetwork(getTheActivity())) {
                                        AppErrorCode.showError(getAppString(R.string.common_load_file_error_str), "10005");
                                    } else {
                                        AppErrorCode.showError(getAppString(R.string.common_load_file_error_str), "10006");
                                    }
                                }
                            }
                            MediaProgressDialog.show();

                        }

                        private void openFileAndRun(String fileName, Runnable runnable) {
                            SystemKits.scanMediaFile(getTheActivity(), AppFileProvider.getFilePath("downloadCache") + File.separator + fileName);
                            runnable.run();
                        }

                    }, url, false);
        }
        return "";
    }


    @Override
    public void onDownloadProgress(float progress) {
        // Updates are dropped once isAvailable reports false.
        if (!isAvailable()) return;

        // Progress arrives as a fraction: 0.456 becomes (int) 45.6 = 45 and shows "45%".
        tvProgress.setText(String.format("%s%%", String.valueOf((int) (progress * 100))));
        updateMakeButton(true);

    }

    @Override
    public void onDownloadStateChanged(@NonNull CacheState cacheState, String url) {
        if (!isAvailable()) return;

        // State 2 calls updateMakeButton(true), as progress updates do. In every case the label
        // resets to "0%" and a playing video is paused.
        if (2 == cacheState.getState()) {
            updateMakeButton(true);
        }
        tvProgress.setText("0%");

        if (player.isPlaying()) {
            player.pause();
        }

    }


    // Pausing and finishing both call updateMakeButton(false).
    @Override
    public void onDownloadPause() {
        if (!isAvailable()) return;

        updateMakeButton(false);
    }

    @Override
    public void onDownloadFinished(String path) {
        if (!isAvailable()) return;

        updateMakeButton(false);
    }
}
