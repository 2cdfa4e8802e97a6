/*
 * Menu or navigation item filled from loosely typed data, with string fields defaulting to ""
 * where set and others left null. Callers classify an item through the is…Type predicates, which
 * compare actionType case-insensitively against the constant codes declared here. Several
 * constructors cover name/id, name/id/image and name/url/drawable cases. Generic field lookups go
 * through the BaseEntity methods, which hand this object to the EntityValues helpers.
 */
package com.prilanor.android.module.common.data.entity.tab;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class MMenuEntity implements BaseEntity{
    private static final long serialVersionUID = -7254778569667496456L;

    /**
     * Codes matched against actionType by the predicates below; the comparison ignores case, so
     * "Course" and "COURSE" both count as COURSE.
     */
    public static final String MENU = "menu";
    public static final String COURSE = "course";
    public static final String TOPIC = "topic";
    public static final String POSTER = "poster";
    public static final String TOP_POSTER = "topic_poster";
    public static final String SOFT_WARE = "software";
    public static final String GIF = "gif";
    public static final String VIDEO = "video";

    public static final String HOME_MAIN = "homeMenu";  //主页菜单
    public static final String HOME_TOPIC = "homeTopicNav";  //主页发现菜单

    public static final String HOT_NAV = "hotSpot"; //热点链接
    public static final String TOPIC_SPECIAL = "topicSpecial"; //专题专栏
    public static final String TOPIC_TAG = "topicTag"; //标签话题
    public static final String TAG_CATEGORY = "tagCategory"; //分类标签

    public String id = "";

    public String type = "";
    public String actionType;

    public String url = "";

    public String imageUrl = "";

    public String iconUrl;

    public String name = "";

    public String targetId;

    /**
     * Turns a null name, which a caller or loader may have assigned, into "", so callers never get
     * null.
     */
    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public Drawable drawable;

    /**
     * Source-retention marker with no members; the compiler discards it, so it has no effect at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface NavType {
    }

    public int height;

    public int width;

    public String activeImageUrl = "";

    public String isIntro = "";



    public MMenuEntity() {
    }

    public MMenuEntity(String name, String id) {
        this.name = name;
        this.id = id;
    }

    /**
     * A call that passes a literal null as the third argument matches both this constructor and
     * the Drawable one, so it will not compile without a cast.
     */
    public MMenuEntity(String name, String id, String imageUrl) {
        this.name = name;
        this.id = id;
        this.imageUrl = imageUrl;
    }

    public MMenuEntity(String name, String url, Drawable drawable) {
        this.name = name;
        this.url = url;
        this.drawable = drawable;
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

    /**
     * Each predicate returns false when actionType is null, since equalsIgnoreCase(null) is false.
     */
    public boolean isMenu() {
        return MENU.equalsIgnoreCase(actionType);
    }

    public boolean isCourseType() {
        return COURSE.equalsIgnoreCase(actionType);
    }

    public boolean isTopicType() {
        return TOPIC.equalsIgnoreCase(actionType);
    }

    /**
     * Two codes count as a poster: both "poster" and "topic_poster" return true.
     */
    public boolean isPosterType() {
        return POSTER.equalsIgnoreCase(actionType) || TOP_POSTER.equalsIgnoreCase(actionType);
    }

    public boolean isSoftWareType() {
        return SOFT_WARE.equalsIgnoreCase(actionType);
    }

    public boolean isGifType() {
        return GIF.equalsIgnoreCase(actionType);
    }

    public boolean isVideoType() {
        return VIDEO.equalsIgnoreCase(actionType);
    }

    public boolean isTopicSpecial() {
        return TOPIC_SPECIAL.equalsIgnoreCase(actionType);
    }

    public boolean isTopicTag() {
        return TOPIC_TAG.equalsIgnoreCase(actionType);
    }

    public boolean isTagCategory() {
        return TAG_CATEGORY.equalsIgnoreCase(actionType);
    }

    public int totalSpan;
    public int span;
    public String defaultSelect;
    public String bgColor ="FF6C00";
    public String bgImage;
    public boolean showAdBtn;
    /**
     * Resolves the key through EntityValues against this object's fields; this class only passes
     * itself and the key along.
     */
    @Override
    public String getStringValue(String key) {
        return EntityValues.getStringOrEmpty(this,key);
    }

    @Override
    public boolean isValueTrue(int field) {
        return EntityValues.isValueOne(this,field);
    }

    /**
     * Overload of the int version above: the field is named by a string here and is checked
     * through a different EntityValues helper.
     */
    @Override
    public boolean isValueTrue(String field) {
        return EntityValues.isStringValueTrue(this,field);
    }

}
