/*
 * Holds two lists of menu entries, hotSpot and topicCategory, through plain getters and setters;
 * the BaseEntity lookup methods pass this object to EntityValues helpers. Each list is stored by
 * reference as given and stays null until its setter is called.
 */
package com.prilanor.android.module.category.data.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;
import com.prilanor.android.module.common.data.entity.tab.MMenuEntity;

import java.util.List;

public class CategoryTabMenuEntity implements BaseEntity {
    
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
    
    @Override
    public String getStringValue(String key) {
        return EntityValues.getStringOrEmpty(this, key);
    }
    
    /**
     * The two isValueTrue overloads differ only in whether the expected value is an int or a
     * String, each using its own EntityValues helper.
     */
    @Override
    public boolean isValueTrue(int trueValue) {
        return EntityValues.isValueOne(this, trueValue);
    }
    
    @Override
    public boolean isValueTrue(String trueValue) {
        return EntityValues.isStringValueTrue(this, trueValue);
    }
}
