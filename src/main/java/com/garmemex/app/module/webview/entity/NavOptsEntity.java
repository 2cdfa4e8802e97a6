package com.garmemex.app.module.webview.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

/**
 * 标题栏自定义按钮：点击时把 id 回传给 H5
 */
public class NavOptsEntity implements BaseEntity {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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
