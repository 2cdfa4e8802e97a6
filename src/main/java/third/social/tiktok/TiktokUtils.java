/*
 * Builds and sends Douyin share requests for videos or images. shareEntity picks a helper by what
 * the entity carries. The path and list wrappers turn their input into an ArrayList and call
 * shareMedia with type 0 for video or 1 for images. shareMedia checks the input and SDK support,
 * builds a Share.Request with hashtags, media and an optional title, registers the listener on
 * BaseBdEntryActivity and sends it. The returned boolean only says whether the request was sent;
 * the outcome arrives later through BaseBdEntryActivity.
 */
package third.social.tiktok;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.ShareParam;
import com.bytedance.sdk.open.aweme.base.TitleObject;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.selnelio.tools.share.Platform;
import com.selnelio.tools.share.ShareEntity;
import com.selnelio.tools.share.ShareListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import third.common.ThirdHelper;

public class TiktokUtils {
    private TiktokUtils() {
    }

    /**
     * Built once, when the class loads, from the secret key.
     */
    private static DouYinOpenConfig config =
            new DouYinOpenConfig(ThirdHelper.getSecret("TiktokAppKey"));

    public static boolean isSupported() {
        // Runs the factory's init with the shared config on every call and returns its result.
        // Both shareMedia and BaseBdEntryActivity.onCreate call it.
        return DouYinOpenApiFactory.init(config);
    }

    public static void shareEntity(Activity activity, ShareEntity shareEntity, @Nullable ShareListener shareListener) {
        // Video wins over a single image, which wins over the image list. A null entity returns
        // without telling the listener. multiImages must be non-null and actually an ArrayList
        // because of the cast. The helpers' boolean results are not passed on.
        if (shareEntity == null) return;
        if (!TextUtils.isEmpty(shareEntity.videoUri)) {
            shareVideoPaths(activity, shareEntity.hashTagList, shareListener, shareEntity.title, shareEntity.videoUri);
        } else if (!TextUtils.isEmpty(shareEntity.imageUri)) {
            shareImagePaths(activity, shareEntity.hashTagList, shareListener, shareEntity.title, shareEntity.imageUri);
        } else if (!shareEntity.multiImages.isEmpty()) {
            shareImages(activity, shareEntity.hashTagList, shareListener, shareEntity.title, (ArrayList<String>) shareEntity.multiImages);
        } else if (shareListener != null) {
            shareListener.onError(Platform.Tiktok, 0, new RuntimeException("unknow fail type"));
        }
    }


    // type 0 shares videos, type 1 shares images
    public static boolean shareMedia(Activity activity, int type, @Nullable List<String> hashTagList, @Nullable ShareListener shareListener, @Nullable String title, ArrayList<String> mImagePaths) {
        // On any of these early returns the listener is not registered and not called; the caller
        // only gets false.
        if (activity == null || mImagePaths == null || mImagePaths.size() == 0||!isSupported()) return false;
        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(activity);
        Share.Request request = new Share.Request();
        // Hashtags are copied into a new list. A null or empty list leaves mHashTagList unset.
        if (hashTagList != null && !hashTagList.isEmpty()) {
            request.mHashTagList = new ArrayList<>(hashTagList);
        }
        // A type other than 0 or 1 sets no media content, but the request is still sent.
        switch (type) {
            case 0:
                VideoObject video = new VideoObject();
                video.mVideoPaths = mImagePaths;
                MediaContent mediaContent = new MediaContent();
                mediaContent.mMediaObject = video;
                request.mMediaContent = mediaContent;
                request.mState = "ss";
                break;
            case 1:
                ImageObject imageObject = new ImageObject();
                imageObject.mImagePaths = mImagePaths;
                MediaContent imageContent = new MediaContent();
                imageContent.mMediaObject = imageObject;
                request.mMediaContent = imageContent;
                request.mState = "ww";

                break;
        }
        // A non-empty title also sets shareToPublish to true. With no title, no ShareParam is
        // attached.
        if (!TextUtils.isEmpty(title)) {
            ShareParam shareParam = new ShareParam();
            TitleObject titleObject = new TitleObject();
            titleObject.title = title;
            shareParam.titleObject = titleObject;
            request.shareToPublish = true;
            request.mShareParam = shareParam;
        }
        // Registered just before sending, replacing any earlier listener; passing null clears it.
        BaseBdEntryActivity.setShareListener(shareListener);
        return douYinOpenApi.share(request);
    }

    public static boolean shareImages(Activity activity, List<String> hashTagList, @Nullable ShareListener shareListener, @Nullable String title, ArrayList<String> mImagePaths) {
        return TiktokUtils.shareMedia(activity, 1, hashTagList, shareListener, title, mImagePaths);
    }

    public static boolean shareImagePaths(Activity activity, List<String> hashTagList, @Nullable ShareListener shareListener, @Nullable String title, String... paths) {
        // hashTagList is copied and so must be non-null here. For example, a single path "/a.jpg"
        // becomes a one-element list and is sent as type 1.
        return TiktokUtils.shareImages(activity, new ArrayList<>(hashTagList), shareListener, title, new ArrayList<>(Arrays.asList(paths)));
    }

    public static boolean shareVideo(Activity activity, List<String> hashTagList, @Nullable ShareListener shareListener, @Nullable String title, ArrayList<String> mImagePaths) {
        return TiktokUtils.shareMedia(activity, 0, hashTagList, shareListener, title, mImagePaths);
    }


    public static boolean shareVideoPaths(Activity activity, List<String> hashTagList, @Nullable ShareListener shareListener, @Nullable String title, String... paths) {
        // Unlike shareImagePaths, hashTagList is passed on as is, so null is accepted and simply
        // adds no hashtags.
        return TiktokUtils.shareVideo(activity, hashTagList, shareListener, title, new ArrayList<>(Arrays.asList(paths)));
    }
}
