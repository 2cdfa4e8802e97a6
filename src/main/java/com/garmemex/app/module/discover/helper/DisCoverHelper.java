/*
 * Static actions shared by discover feed items: opening an item's video in the player activity and
 * saving an item's media. playVideo picks the player extras from the item's current type, and if
 * starting from the given context throws, it retries from the top activity. saveFeed hands video
 * items to a share dialog's save. For multi-image items it saves every image in sequence through a
 * save controller, then either resolves a link found in the text or copies the text to the
 * clipboard and shows a save tip.
 */
package com.garmemex.app.module.discover.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.basic.lifecyle.SuperLifecycleApplication;
import com.prilanor.android.tools.common.helper.CheckFormatHelper;
import com.selnelio.tools.ClipboardUtils;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.core.statis.ServerStatisUtils;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.discover.controller.MultipleSaveController;
import com.garmemex.app.module.discover.controller.ShortUrlFetcher;
import com.garmemex.app.module.discover.entity.FeedInfoEntity;
import com.garmemex.app.module.discover.ui.DiscoverPlayerActivity;
import com.garmemex.app.module.discover.widget.TimelineSaveSucDialog;
import com.garmemex.app.module.discover.widget.TimelineShareDialog;

import java.util.LinkedList;

public class DisCoverHelper {

    /**
     * Does nothing when the item has no video URL; types other than 2, 3 and 4 still record both
     * analytics events but open nothing.
     */
    public static void playVideo(Context context, FeedInfoEntity item) {
        String videoUrl = item.videoUrl;
        if (!TextUtils.isEmpty(videoUrl)) {
            AnalysisProxyUtils.onEvent("discover_view_video_details");
            switch (item.getCurrentType()) {
                // Type 4 forwards the item's showAdBtn to the player; the fallback launch in the
                // catch passes false instead.
                case 4:
                    // The cast throws when the context is not an Activity; the catch then launches
                    // from the top-most activity, so the tap still opens the player.
                    try {
                        ((Activity) context).startActivity(DiscoverPlayerActivity.newIntent(context, item.thumbUrl, videoUrl, null, item.showAdBtn));
                    } catch (Exception e) {
                        e.printStackTrace();
                        SuperLifecycleApplication.getTopActivity().startActivity(DiscoverPlayerActivity.newIntent(SuperLifecycleApplication.getTopActivity(), item.thumbUrl, videoUrl, null, false));
                    }
                    break;
                // Type 3 opens plain playback, with no topic link and the flag off.
                case 3:

                    try {
                        ((Activity) context).startActivity(DiscoverPlayerActivity.newIntent(context, item.thumbUrl, videoUrl, null, false));
                    } catch (Exception e) {
                        e.printStackTrace();
                        SuperLifecycleApplication.getTopActivity().startActivity(DiscoverPlayerActivity.newIntent(SuperLifecycleApplication.getTopActivity(), item.thumbUrl, videoUrl, null, false));
                    }
                    break;
                // Type 2 forwards videoObject.topicLinkUrl, which makes newIntent choose the
                // template type; the fallback path passes null, so it opens as plain playback.
                case 2:
                    try {
                        ((Activity) context).startActivity(DiscoverPlayerActivity.newIntent(context, item.thumbUrl, videoUrl, item.videoObject.topicLinkUrl, false));
                    } catch (Exception e) {
                        e.printStackTrace();
                        SuperLifecycleApplication.getTopActivity().startActivity(DiscoverPlayerActivity.newIntent(SuperLifecycleApplication.getTopActivity(), item.thumbUrl, videoUrl, null, false));
                    }
                    break;
            }

            AnalysisProxyUtils.postEventWithLabel("FXB_click_hot_timeline_play", null);
        }
    }

    public static void saveFeed(ActivityBase activity, FeedInfoEntity entity) {
        // The event is logged before the null and type checks, so it counts every save tap,
        // including ones that save nothing.
        AnalysisProxyUtils.onEvent("discover_save_material");

        if (entity == null) return;
        if (TextUtils.isEmpty(entity.type)) {
            return;
        }
        ServerStatisUtils.postEvent("feed_save_matter", entity.id);

        // Items that are neither video nor multi-image only get the server statistic.
        if (entity.isVidoeType()) {
            TimelineShareDialog cacheDialog = new TimelineShareDialog(activity);
            cacheDialog.bindFeed(entity);
            cacheDialog.save();
        } else if (entity.isMultiImgType()) {
            // An empty image list returns before any loading indicator is shown.
            if (entity.multiImages == null || entity.multiImages.isEmpty()) {
                return;
            }
            activity.showLoading("");
            // The controller gets its own LinkedList copy of entity.multiImages, and saveCurrent
            // starts the sequence.
            LinkedList<FeedInfoEntity.MultiImagesEntity> saveImages = new LinkedList<>(entity.multiImages);
            new MultipleSaveController(activity, saveImages).setSaveCallBack(new MultipleSaveController.SaveCallBack() {
                @Override
                public void onComplete() {
                    activity.hideLoading();
                    // A URL found in the content goes to ShortUrlFetcher; for a logged-in user,
                    // "?invite_code=" and the user's code are appended to it first.
                    String shortUrl = CheckFormatHelper.extractUrl(entity.content);
                    if (!TextUtils.isEmpty(shortUrl)) {
                        String finalUrl;
                        if (GlobalUserLogin.isLoggedIn(activity)) {
                            finalUrl = shortUrl + "?invite_code=" + GlobalUser.getUserInfo().inviteCode;
                        } else {
                            finalUrl = shortUrl;
                        }
                        new ShortUrlFetcher(activity, finalUrl, entity.content)
                                .setDialogOptions(true, entity.type)
                                .fetch();
                    } else {
                        // Without a link, the full text is copied to the clipboard and a tip
                        // dialog for the item's type is shown.
                        ClipboardUtils.copyText(activity, entity.content);
                        new TimelineSaveSucDialog(activity)
                                .showSaveTips(entity.type);
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling only hides the loading indicator; no link handling or tip
                    // follows.
                    activity.hideLoading();
                }
            }).saveCurrent();
        }
    }
}
