/*
 * Carries two lists of menu entries, hot spot and topic category, through plain getters and
 * setters; each stays null until set, since neither has a default.
 */
package com.garmemex.app.module.template.entity;

import com.garmemex.app.basic.entity.BaseEntity;

import java.util.List;

/**
 * 菜单实体
 */
public class BaseMenuEntity implements BaseEntity {

    /**
     * Stored and returned as given, with no copy made.
     */
    private List<MMenuEntity> hotSpot;
    private List<MMenuEntity> topicCategory;

    public List<MMenuEntity> getHotSpot() {
        return hotSpot;
    }

    public List<MMenuEntity> getTopicCategory() {
        return topicCategory;
    }

    public void setHotSpot(List<MMenuEntity> hotSpot) {
        this.hotSpot = hotSpot;
    }

    public void setTopicCategory(List<MMenuEntity> topicCategory) {
        this.topicCategory = topicCategory;
    }
}
