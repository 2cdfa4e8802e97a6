/*
 * Describes one menu or navigation item: display data (name, image URLs, colour fields), span
 * values, and an actionType string. The is... predicates test actionType against the string
 * constants without regard to case; a null actionType matches none of them. Four constructors fill
 * different subsets of name, id, image URL, url and drawable. getName never returns null. NavType
 * is a source-only marker used on the type field.
 */
package com.garmemex.app.module.template.entity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.garmemex.app.basic.entity.BaseEntity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class MMenuEntity implements BaseEntity {

    /**
     * 主题精选
     */
    public static final String HOME_TOPIC = "homeTopicNav";
    /**
     * 主页推荐
     */
    public static final String HOME_MAIN = "homeMenu";
    /**
     * 菜单(首页)
     */
    public static final String MENU = "menu";
    /**
     * 话题
     */
    public static final String TOPIC = "topic";
    /**
     * 专题(互动)
     */
    public static final String TOPIC_SPECIAL = "topicSpecial";
    /**
     * 标签(互动)
     */
    public static final String TOPIC_TAG = "topicTag";
    /**
     * 视频
     */
    public static final String VIDEO = "video";
    /**
     * 海报
     */
    public static final String POSTER = "poster";
    /**
     * Matched together with POSTER by isPosterType.
     */
    public static final String TOP_POSTER = "topic_poster";
    /**
     * GIF
     */
    public static final String GIF = "gif";
    /**
     * 课程
     */
    public static final String COURSE = "course";
    /**
     * 软件
     */
    public static final String SOFT_WARE = "software";
    /**
     * 标签分类
     */
    public static final String TAG_CATEGORY = "tagCategory";
    /**
     * 热点菜单
     */
    public static final String HOT_NAV = "hotSpot";
    public int totalSpan;
    public int span;
    public String targetId;
    public String defaultSelect;
    private static final long serialVersionUID = -7254778569667496456L;
    public String id = "";
    /**
     * NavType has SOURCE retention, so it is dropped at compile time and has no effect at run
     * time.
     */
    @NavType
    public String type = "";
    public String url = "";
    public String imageUrl = "";
    public String name = "";
    public String activeImageUrl = "";
    public String isIntro = "";
    /**
     * Starts as six hex digits with no leading '#' until overwritten.
     */
    public String bgColor = "FF6C00";
    public String bgImage;
    public String iconUrl;

    public String actionType;
    public boolean showAdBtn;

    /**
     * Set only by the drawable constructor; toString prints it through the drawable's own
     * toString.
     */
    public Drawable drawable;
    public int width;
    public int height;

    public MMenuEntity() {
    }

    public MMenuEntity(String name, String id) {
        this.name = name;
        this.id = id;
    }

    /**
     * This overload and the next differ only in the third parameter's type, so a call passing a
     * bare null there is ambiguous and does not compile.
     */
    public MMenuEntity(String name, String id, String imgUrl) {
        this.name = name;
        this.id = id;
        this.imageUrl = imgUrl;
    }

    /**
     * Here the second argument is stored as url, not id.
     */
    public MMenuEntity(String name, String url, Drawable drawable) {
        this.name = name;
        this.url = url;
        this.drawable = drawable;
    }

    public String getName() {
        // Returns "" for both null and empty.
        return TextUtils.isEmpty(name) ? "" : name;
    }

    @Override
    public String toString() {
        return "MMenuEntity{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", name='" + name + '\'' +
                ", drawable=" + drawable +
                ", activeImageUrl='" + activeImageUrl + '\'' +
                ", isIntro='" + isIntro + '\'' +
                '}';
    }

    public boolean isMenu() {
        // Uses actionType, not the type field; equalsIgnoreCase on a null argument returns false,
        // so a null actionType gives false.
        return MENU.equalsIgnoreCase(actionType);
    }

    public boolean isPosterType() {
        // True for either "poster" or "topic_poster", ignoring case.
        return POSTER.equalsIgnoreCase(actionType) || TOP_POSTER.equalsIgnoreCase(actionType);
    }

    public boolean isVideooType() {
        return VIDEO.equalsIgnoreCase(actionType);
    }

    public boolean isGifType() {
        return GIF.equalsIgnoreCase(actionType);
    }

    public boolean isCourseType() {
        return COURSE.equalsIgnoreCase(actionType);
    }

    public boolean isTopicType() {
        return TOPIC.equalsIgnoreCase(actionType);
    }

    public boolean isSoftWareType() {
        return SOFT_WARE.equalsIgnoreCase(actionType);
    }

    public boolean isTopicTag() {
        return TOPIC_TAG.equalsIgnoreCase(actionType);
    }

    public boolean isTopicSpecial() {
        return TOPIC_SPECIAL.equalsIgnoreCase(actionType);
    }

    public boolean isTagCategory() {
        return TAG_CATEGORY.equalsIgnoreCase(actionType);
    }

    /**
     * Allowed on methods, fields, locals and parameters.
     */
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NavType {
    }
}
