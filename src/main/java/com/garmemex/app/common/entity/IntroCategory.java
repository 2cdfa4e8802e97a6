package com.garmemex.app.common.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

/**
 * Tag entry held in TplCategoryEntity.tags. The fields start as "" but are public and can be set
 * to null, so equals compares each field null-safely.
 */
public class IntroCategory implements BaseEntity {

    public String name = "";
    public String id = "";
    public String table = "";
    public String isIntro = "";

    public IntroCategory() {
    }

    public IntroCategory(String id, String name,String table,String isIntro){
        this.id = id;
        this.name = name;
        this.table = table;
        this.isIntro = isIntro;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality requires the exact same class, so a subclass instance never equals an
        // IntroCategory.
        if (o == null || getClass() != o.getClass()) return false;

        IntroCategory that = (IntroCategory) o;

        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (table != null ? !table.equals(that.table) : that.table != null) return false;
        return isIntro != null ? isIntro.equals(that.isIntro) : that.isIntro == null;

    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (table != null ? table.hashCode() : 0);
        result = 31 * result + (isIntro != null ? isIntro.hashCode() : 0);
        return result;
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
