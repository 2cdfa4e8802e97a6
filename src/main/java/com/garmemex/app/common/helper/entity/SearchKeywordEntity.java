/*
 * Holds a search keyword in public id, keyword and integer type fields. Each generic BaseEntity
 * lookup passes this object to EntityValues, so callers can read it by property name like other
 * entities.
 */
package com.garmemex.app.common.helper.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

public class SearchKeywordEntity implements BaseEntity {
    private static final long serialVersionUID = -1955195075279773167L;

    public String id;

    public String keyword;

    public int type;

    public SearchKeywordEntity() {
    }

    @Override
    public String getStringValue(String propName) {
        // Both isValueTrue overloads below also hand this object and their argument to
        // EntityValues.
        return EntityValues.getStringOrEmpty(this, propName);
    }

    @Override
    public boolean isValueTrue(int value) {
        return EntityValues.isValueOne(this, value);
    }

    @Override
    public boolean isValueTrue(String propName) {
        return EntityValues.isStringValueTrue(this, propName);
    }

    @Override
    public String toString() {
        return "SearchKeywordEntity{" +
                "id='" + id + '\'' +
                ", keyword='" + keyword + '\'' +
                ", type=" + type +
                '}';

    }

    /**
     * Sets all three fields. The no-argument constructor leaves id and keyword null and type 0.
     */
    public SearchKeywordEntity(String id, String keyword, int type) {
        this.id = id;
        this.keyword = keyword;
        this.type = type;
    }
}
