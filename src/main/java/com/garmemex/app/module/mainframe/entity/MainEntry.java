/*
 * Data holder for a main-page entry block: a style value plus image and schema string pairs for
 * four corner slots and one right slot.
 */
package com.garmemex.app.module.mainframe.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

public class MainEntry implements BaseEntity {
    public String style;
    public String rightImg;

    public String leftTopSchema;
    public String leftTopImg;
    public String leftBottomSchema;
    public String leftBottomImg;
    public String rightTopSchema;
    public String rightTopImg;
    public String rightBottomSchema;
    public String rightBottomImg;
    public String rightSchema;

    /**
     * BaseEntity lookups delegate to EntityValues, passing this object with the key or value.
     */
    @Override
    public String getStringValue(String id) {
        return EntityValues.getStringOrEmpty(this, id);
    }

    @Override
    public boolean isValueTrue(int aValue) {
        return EntityValues.isValueOne(this, aValue);
    }

    @Override
    public boolean isValueTrue(String key) {
        return EntityValues.isStringValueTrue(this, key);
    }
}
