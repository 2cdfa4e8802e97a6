package com.garmemex.app.common.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

import java.util.List;

public class TplCategoryEntity implements BaseEntity {

    public static final String ITEM_TYPE_LIBARY = "music_lib";
    public static final String ITEM_TYPE_GIF = "gif";
    public static final String ITEM_TYPE_VIDEO = "video_music";

    public static final String ITEM_TYPE_HAS_INTRO = "intro";
    public static final String ITEM_TYPE_HAS_DOWN = "hasdown";

    public String name = "";
    public String id;
    public List<IntroCategory> tags;
    public String isIntro = "";
    public int sortId;
    public boolean isShow;


    public TplCategoryEntity() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TplCategoryEntity that = (TplCategoryEntity) o;

        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        // List equality is element by element, so tag order matters and each tag is compared with
        // IntroCategory.equals.
        if (tags != null ? !tags.equals(that.tags) : that.tags != null) return false;
        if (isIntro != null ? !isIntro.equals(that.isIntro) : that.isIntro != null)
            return false;
        // sortId and isShow are not compared, so categories that differ only in order or
        // visibility are equal.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    /**
     * Only the exact string "1" counts; "true", " 1", "" or null all give false.
     */
    public boolean isIntro() {
        return "1".equals(isIntro);
    }

    @Override
    public String toString() {
        return "TplCategoryEntity{" +
                "name='" + name + '\'' +
                ", tags=" + tags +
                ", isIntro=" + isIntro +
                ", id='" + id + '\'' +
                '}';
    }

    /**
     * tags stays null and isIntro stays "" here; equals and toString both accept a null tags list.
     */
    public TplCategoryEntity(String id,String name){
        this.name = name;
       this.id = id;
    }

    @Override
    public String getStringValue(String key) {
        return EntityValues.getStringOrEmpty(this, key);
    }

    @Override
    public boolean isValueTrue(String key) {
        return EntityValues.isStringValueTrue(this, key);
    }

    @Override
    public boolean isValueTrue(int value) {
        return EntityValues.isValueOne(this, value);
    }
}
