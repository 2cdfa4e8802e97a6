/*
 * Models one feed entry: text, counters, author, music and topic references, media and goods URLs,
 * size, and nested objects for a shared web page, multi-image items, a linked video and ad goods.
 * The `type` string picks the entry kind through the is...Type checks, while getCurrentType
 * derives a separate integer kind from videoObject and showAdBtn. getRatio writes a default size
 * into width and height when either is zero, before it divides.
 */
package com.garmemex.app.module.discover.entity;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garmemex.app.basic.entity.BaseEntity;
import com.garmemex.app.common.entity.UserInfoEntity;
import com.garmemex.app.module.media.music.entity.MusicInfoEntity;
import com.garmemex.app.module.template.entity.MTopicEntity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public class FeedInfoEntity implements BaseEntity {
    /**
     * Each check is written as CONSTANT.equals(type), so a null type matches none of them and
     * every is...Type method then returns false.
     */
    public static final String TYPE_MULTIMG = "multiImage";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_SHARE_VIDEO = "shareVideo";
    public static final String TYPE_SHARE_WEB = "shareWeb";
    public static final String TYPE_SHARE_AD = "ad";

    //关联视频类型，其实是内部的类型，用于内部使用
    public static final int TYPE_NONE = 3;
    /**
     * These integers are what getCurrentType returns; they are separate from the type strings
     * above and are not derived from them.
     */
    public static final int TYPE_TPL = 2;
    public static final int TYPE_SUBTITLE = 4;

    public String id;
    /**
     * These string fields start as "" instead of null.
     */
    public String content = "";
    public String shareUrl;
    public String poster;
    public boolean isLiked;
    public int likes;
    public int comments;
    public int forwards;
    public int plays;
    public String brief = "";
    public boolean isRecommend;

    public UserInfoEntity userId;
    public MusicInfoEntity musicId;
    public MTopicEntity topicId;

    public String videoUrl;
    public String footageHash="";
    /**
     * 二维码图片
     */
    public String imageUrl;
    /**
     * 广告首页缩略图
     */
    public String thumbUrl;
    public String linkUrl;

    public String goodsId;
    public String goodsLinkUrl="";
    public int status;
    public int contentSupportUrl;
    public boolean isTop;

    /**
     * Retained only in source and declaring no elements, it marks methods, fields, locals and
     * parameters without any runtime or value check.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface VideoType {
    }

    public String type;
    public String createdAt;
    public String parentId;
    public String adNo;
    public boolean showAdBtn;

    public String previewUrl;

    public int width;
    public int height;

    public int[] location;

    public List<MultiImagesEntity> multiImages;

    public CardAdsEntity goodsDetail;

    public int isGoods;

    public VideoObjectEntity videoObject;
    public WebObjectEntity webObject;

    public static class WebObjectEntity implements BaseEntity {
        private static final long serialVersionUID = 3984939323599259285L;

        public String thumbnail;
        public String title;
        public String linkUrl;

        /**
         * Returns "" in place of a null or empty title, so callers need no null check.
         */
        public String getTitle() {
            return TextUtils.isEmpty(title) ? "" : title;
        }
    }

    public static class MultiImagesEntity implements BaseEntity {
        private static final long serialVersionUID = -8876775806300955015L;

        public String id;
        public String url;

        public String goodsLinkUrl;
        public String topicLinkUrl;

        public String goodsId;
        public String topicId;
        public MultiGoodsBean goodsInfo;

        public static class MultiGoodsBean implements BaseEntity {
            private static final long serialVersionUID = 5438743505371792957L;

            public String price;
            public String invitePersonEarn;
            public String id;
            public String unitDesc;
        }
    }

    public static class VideoObjectEntity implements BaseEntity {
        private static final long serialVersionUID = 6320543807515294991L;

        public VideoGoodsInfo goodsInfo;
        public String topicLinkUrl;
        public String goodsLinkUrl;

        public String id;
        public String topicId;
        public String goodsId;



        public static class VideoGoodsInfo implements BaseEntity {
            private static final long serialVersionUID = -1100347672933895932L;

            public String price;
            public String invitePersonEarn;
            public String id;
            public String unitDesc;
        }
    }

    //广告对象
    public static class CardAdsEntity implements BaseEntity {
        public String id;
        public String name;
        public String imageUrl;
        public String currency;
        public int coinPrice;
        public double price;
        public double invitePersonEarn;

    }

    /**
     * 获取正确的大小，防止宽高值为空的异常
     */
    private void applyDefaultSize() {
        // If either dimension is zero, both are replaced, so a 0x300 entry becomes 480x480 when
        // isNormalAd is false; this also keeps getRatio from dividing by zero.
        if (width == 0 || height==0) {
            if (isNormalAd()) {
                width = 160;
                height = 90;
            } else {
                width = 480;
                height = 480;
            }
        }
    }

    public float getRatio() {
        // This must run before the division, and because it overwrites width and height in place,
        // the entry keeps the default size afterwards.
        applyDefaultSize();
        // Float ratio of width to height: 1280x720 gives 1280f/720 ≈ 1.78, and a 0x720 entry gives
        // 1.0 once the default is applied.
        return width * 1.0f / height;
    }

    public int getCurrentType() {
        int tplType;
        // Checks run in order, so a non-empty topicLinkUrl wins over showAdBtn: a topic link with
        // showAdBtn true yields TYPE_TPL (2), while an empty link with showAdBtn true yields
        // TYPE_SUBTITLE (4).
        if (videoObject == null) {
            tplType = TYPE_NONE;
        } else if (!TextUtils.isEmpty(videoObject.topicLinkUrl)) {
            tplType = TYPE_TPL;
        } else if (showAdBtn) {
            tplType = TYPE_SUBTITLE;
        } else {
            tplType = TYPE_NONE;
        }
        return tplType;
    }

    public boolean bySomeOne(@NonNull String user) {
        // The no-argument check runs first and short-circuits, so userId is non-null and its id
        // non-empty before equals is called; the name must also be non-empty for a match.
        return bySomeOne() && userId.id.equals(user);
    }

    public boolean bySomeOne() {
        return userId != null && !TextUtils.isEmpty(userId.name) && !TextUtils.isEmpty(userId.id);
    }

    public boolean useTopic() {
        // As in bySomeOne, both name and id must be non-empty, so a topic that has only an id
        // counts as absent.
        return topicId != null && !TextUtils.isEmpty(topicId.name) && !TextUtils.isEmpty(topicId.id);
    }

    public boolean useMusic() {
        return musicId != null && !TextUtils.isEmpty(musicId.name) && !TextUtils.isEmpty(musicId.id);
    }

    public boolean isNormalAd() {
        return false;
    }

    public boolean isTextType() {
        return TYPE_TEXT.equals(type);
    }

    /**
     * 分享视频的
     */
    public boolean isVidoeType() {
        return TYPE_SHARE_VIDEO.equals(type);
    }

    public boolean isAdType() {
        return TYPE_SHARE_AD.equals(type);
    }

    public boolean isShareWebType() {
        return TYPE_SHARE_WEB.equals(type);
    }

    public boolean isMultiImgType() {
        return TYPE_MULTIMG.equals(type);
    }

    /**
     * 是否能够点击
     */
    public boolean isClickable() {
        // Only linkUrl decides this; webObject.linkUrl and goodsLinkUrl are not consulted.
        return !TextUtils.isEmpty(linkUrl);
    }
}
