/*
 * Holds a result code and order id and answers keyed value queries by delegating to the shared
 * EntityValues helpers.
 */
package com.garmemex.app.module.webview.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

public class PayCallbackEntity implements BaseEntity {
    /**
     * Both fields are private with no setters, so they are fixed once the constructor has run.
     */
    private int code;
    private String order_id;

    public PayCallbackEntity(int code, String order_id) {
        this.code = code;
        this.order_id = order_id;
    }

    /**
     * Each query method passes this object and the caller's key or index to EntityValues and
     * returns its answer unchanged.
     */
    @Override
    public String getStringValue(String i) {
        return EntityValues.getStringOrEmpty(this, i);
    }

    @Override
    public boolean isValueTrue(int i) {
        return EntityValues.isValueOne(this, i);
    }

    @Override
    public boolean isValueTrue(String i) {
        return EntityValues.isStringValueTrue(this, i);
    }
}
