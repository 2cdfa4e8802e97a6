/*
 * Detail screen for image-type topics, also extended by the GIF screen. bindTopicDetail sizes the
 * player frame from the topic's aspect ratio, then shows either a still poster in ivPoster or the
 * player's cover, depending on topicType. posterUrl is chosen there and passed to loadPoster,
 * which subclasses override. performPause posts a Glide clear of ivPoster and performResume
 * reloads posterUrl, so the image is held only while the screen is resumed. Download callbacks
 * from the base class drive the make button and the percentage text. The share dialog's dismiss
 * path saves poster topics as a JPEG in the download cache.
 */
package com.garmemex.app.module.detail.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.media.ui.core.cache.MediaCacheManager;
import com.prilanor.android.module.listener.OnTplShareDialogListener;
import com.prilanor.android.ui.custom.tag.TagListView;
import com.bumptech.glide.Glide;
import com.selnelio.tools.ListenerUtils;
import com.prilanor.android.module.common.core.file.AppFileProvider;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.security.EncryptKits;
import com.github.mzule.activityrouter.annotation.Router;
import com.garmemex.app.R;
import com.garmemex.app.common.constant.Utils;
import com.garmemex.app.common.helper.DialogHelper;
import com.garmemex.app.common.helper.TplDownloadFileManager;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.detail.helper.TplDetailHelper;
import com.garmemex.app.module.detail.widget.TplDetailShareDialog;

import java.io.File;

/**
 * 说明:照片
 */
@Router("topic_poster/:objectId")
public class PosterDetailActivity extends BaseTplDetailActivity {

    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.rl_name)
    RelativeLayout rl_name;
    @BindView(R.id.rl_root)
    RelativeLayout rl_root;
    @BindView(R.id.iv_price)
    ImageView iv_price;
    @BindView(R.id.ll_price)
    LinearLayout ll_price;
    @BindView(R.id.tag_view)
    TagListView tag_view;

    /**
     * Bound by the generated binding, which also attaches the gated click that runs showBigImg;
     * unbind sets it back to null, which is why the code checks it before use.
     */
    @BindView(R.id.ivPoster)
    ImageView ivPoster;

    /**
     * Created lazily in shareTopic and dismissed in performDestroy.
     */
    protected TplDetailShareDialog shareDialog;

    /**
     * posterUrl is set in bindTopicDetail for poster and gif topics and reused by performResume;
     * gifPath is written by the GIF subclass's download.
     */
    protected String posterUrl, gifPath;

    @Override
    public void onDownloadStart() {
        updateMakeButton(false);
    }

    @Override
    public void onDownloadProgress(float progress) {
        // Progress is a fraction: 0.375 gives (int) 37.5 = 37, shown as 37%.
        tvProgress.setText((int) (100 * progress) + "%");
        updateMakeButton(true);
    }

    @Override
    public void onDownloadFinished(String path) {
        hideLoading();
    }

    @Override
    protected void performResume() {
        super.performResume();
        player.start();
        // The poster is reloaded here because performPause cleared it from the view.
        if (!TextUtils.isEmpty(posterUrl)) loadPoster(posterUrl);
    }

    @Override
    public void onDownloadStateChanged(@NonNull CacheState cacheState, String topicId) {
        // Only state 2 enables the make button; every state change resets the text to 0%.
        if (2 == cacheState.getState()) {
            updateMakeButton(true);
        }
        tvProgress.setText("0%");
    }

    @Override
    public void onDownloadPause() {
        updateMakeButton(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tpl_detail_info_layout;
    }

    public void onDataEmpty() {

    }

    @Override
    public void onTemplateDataReady() {

    }

    @Override
    protected void performPause() {
        super.performPause();
        player.pause();
        // 清理下图片的Glide缓冲
        if (ivPoster != null && isAvailable()) {
            // The clear is posted to the view's queue rather than run inline, so clearPosterImage
            // repeats the checks in case the activity or view is gone by then.
            ivPoster.post(() -> clearPosterImage());
        }
    }

    private void clearPosterImage() {
        if (ivPoster != null && isAvailable()) {
            // Removes Glide's request and image from the view; performResume loads it again from
            // posterUrl.
            Glide.with(getTheActivity()).clear(ivPoster);
        }
    }

    @Override
    public void shareTopic() {
        // Sharing needs a topic with an id and an owner; otherwise the call does nothing.
        if (topic == null || TextUtils.isEmpty(topic.id) || topic.userId == null) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = new TplDetailShareDialog(this);
            shareDialog.setTopic(this.topic);
        }
        // The dialog is reused across calls, but its content and listener are refreshed each time.
        shareDialog.setShareContent(TplDetailHelper.buildShareEntity(topic), topic.imageUrl, topic.shareTitle, TplDownloadFileManager.isDownloaded(topic));  //显示需要分享的作品信息
        shareDialog.setListener(new OnTplShareDialogListener() {
            @Override
            public void onShareConfirmed() {
                //删除
                TplDownloadFileManager.deleteTplFiles(topic);
                showToastById(R.string.prompt_delete_successful);
            }

            @Override
            public void onShareDismissed() {
                showLoading("");
                // Only topic_poster topics save an image on this path.
                if (topicType.equals("topic_poster")) {
                    String videoUrl = topic != null ? topic.imageUrl : "";
                    // The digest of imageUrl plus .jpg gives each image url a stable file name in
                    // the cache.
                    String videoFile = EncryptKits.digest(videoUrl, true) + ".jpg";
                    GlideLoader.loadBitmap(getTheActivity(), videoUrl, 0, 0, new ListenerUtils.ImageLoadListener<Bitmap>() {
                        @Override
                        public void onFail() {
                            hideLoading();
                            showToastById(R.string.prompt_network_unavailable);
                        }

                        @Override
                        public void complete(Bitmap resource) {
                            hideLoading();
                            // A null or recycled bitmap gets the same network-unavailable message
                            // as a failed load.
                            if (resource != null && !resource.isRecycled()) {
                                String path = AppFileProvider.getFilePath("downloadCache") + File.separator + videoFile;
                                // Hands the bitmap and the cache path to saveJpegAndScan before
                                // reporting success.
                                SystemKits.saveJpegAndScan(getTheActivity(), resource, path);
                                showToast(getString(R.string.save_poster_success_str));
                            } else {
                                showToastById(R.string.prompt_network_unavailable);
                            }
                        }
                    });
                }
            }
        });

        shareDialog.show();
    }

    @Override
    public void bindTopicDetail() {
        super.bindTopicDetail();
        if (topic == null) return;

        ViewGroup.LayoutParams vp = player.getLayoutParams();
        ViewGroup.LayoutParams fp = flPlayer.getLayoutParams();
        float ratio = topic.getRatio();
        // Ratio is treated as width over height, since height = width / ratio. Below 1 the side
        // margins are 78dp, otherwise 33dp. At 1080px wide and density 3, a portrait frame is 1080
        // - 2*234 = 612 wide, and ratio 0.75 gives 816 high; a landscape frame is 882 wide, and
        // ratio 1.5 gives 588 high.
        if (ratio < 1) {
            //竖图
            int tempw = ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 78) * 2;
            fp.width = vp.width = tempw;
            vp.height = (int) (tempw / ratio);   //重新设定竖版view高度
            ((ViewGroup.MarginLayoutParams) fp).leftMargin = ScreenUtils.dp2px(this, 78);
            ((ViewGroup.MarginLayoutParams) fp).rightMargin = ScreenUtils.dp2px(this, 78);
        } else {
            int tempw = ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 33) * 2;
            fp.width = vp.width = tempw;
            vp.height = (int) (tempw / ratio);
            ((ViewGroup.MarginLayoutParams) fp).leftMargin = ScreenUtils.dp2px(this, 33);
            ((ViewGroup.MarginLayoutParams) fp).rightMargin = ScreenUtils.dp2px(this, 33);
        }
        // Both views need requestLayout because their existing params objects were changed in
        // place.
        player.requestLayout();
        flPlayer.requestLayout();
        // When userId is null, the avatar and name keep their layout defaults.
        if (topic.userId != null) {
            GlideLoader.loadImagePlaceholder(ivUserhead, topic.userId.avatar, R.drawable.ic_default_user_avatar);
            tvUsername.setText(topic.userId.name);
        }

        tv_time.setText(Utils.formatTime(this, topic.createdAt, true));

        // tvContent is made visible only for a non-empty brief; otherwise its visibility stays as
        // laid out.
        if (!TextUtils.isEmpty(topic.brief)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.getTextView().setText(topic.brief);
        }

        //海报或GIF
        if ("topic_poster".equals(topicType) || "gif".equals(topicType)) {
            // ivPoster takes the exact size computed for the player, which is then hidden; gif
            // topics use videoUrl as the image and posters use imageUrl.
            ViewGroup.LayoutParams lp = ivPoster.getLayoutParams();
            lp.height = vp.height;
            lp.width = vp.width;
            posterUrl = "gif".equals(topicType) ? topic.videoUrl : topic.imageUrl;
            loadPoster(posterUrl);

            player.setVisibility(View.GONE);
        } else {
            // Other types hide the poster and show the player, with imageUrl as its cover.
            ivPoster.setVisibility(View.GONE);

            GlideLoader.loadImagePlaceholder(player.getIvCover(), topic.imageUrl, R.color.gray_f5f5);
        }
    }

    @Override
    protected void performDestroy() {
        super.performDestroy();
        // shareDialog is still null here if sharing was never opened.
        DialogHelper.dismissDialog(shareDialog);
        try {
            // An IllegalStateException from clearing the media cache is caught and printed so
            // destroy finishes.
            MediaCacheManager.clear();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a still image with a gray placeholder; the GIF screen overrides this to animate
     * instead.
     */
    public void loadPoster(String posterUrl) {
        GlideLoader.loadImagePlaceholder(ivPoster, posterUrl, R.color.gray_e3e3);
    }

    @Override
    public void initTopicPage() {
        super.initTopicPage();
        // Before a topic exists, the player and frame both take the full screen width and the
        // player gets the same height; the frame's height is left unchanged.
        if (null == topic) {
            // 初始比例1:1
            ViewGroup.LayoutParams vp = player.getLayoutParams();
            ViewGroup.LayoutParams fp = flPlayer.getLayoutParams();
            vp.width = fp.width = ScreenUtils.getScreenWidth(getTheActivity());
            vp.height = vp.width;
        } else {
            // topicType set here decides in bindTopicDetail between the poster, gif and player
            // layouts.
            topicType = topic.type;
            topicId2 = topic.id;
        }
    }

    public void storeTextView() {
        showLoading("");
    }

    /**
     * The generated binding calls this only after the checkNetwork and checkReady conditions pass,
     * and it reads topic.imageUrl.
     */
    @OnClick(value = {R.id.ivPoster}, required = {"checkNetwork", "checkReady"})
    public void showBigImg() {
        startActivity(TplDatailPrewPageActivity.intentForUrl(getTheActivity(), topic.imageUrl));
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The GIF screen reaches this through super.onCreate, so it posts this event before its
        // own.
        super.onCreate(savedInstanceState);
        AnalysisProxyUtils.postSimpleEvent("enter_image_details_page");
    }
}
