/*
 * Recommended album entity that holds display strings and two flags. intros and isIntrosEmpty are
 * deprecated.
 */
package com.prilanor.android.module.home.data.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.template.data.entity.MTopicEntity;

import java.util.List;

public class RecommendAlbumEntity implements BaseEntity {

    public String name;
    public String linkUrl;
    public String type;
    public String id;
    public String createdAt;
    public String imageUrl;
    public String brief;


    @Deprecated
    public List<MTopicEntity> intros;
    public boolean isAdd;
    public boolean isAllTab;

    @Deprecated
    public boolean isIntrosEmpty() {
        // Treats a null list the same as an empty one, so callers need no separate null check.
        return intros == null || intros.isEmpty();
    }

    @Override
    public String toString() {
        // Prints every field with strings in single quotes; brief comes last rather than in
        // declaration order, and null strings print as 'null'.
        return "RecommendAlbumEntity{" +
                "name='" + name + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", type='" + type + '\'' +
                ", id='" + id + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", intros=" + intros +
                ", isAdd=" + isAdd +
                ", isAllTab=" + isAllTab +
                ", brief='" + brief + '\'' +
                '}';
    }
}
