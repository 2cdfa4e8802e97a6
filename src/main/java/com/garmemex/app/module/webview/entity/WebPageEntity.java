package com.garmemex.app.module.webview.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

/**
 * H5 页面信息：invokeShowTitle 传入的 {id, title}，压入会话的页面栈
 */
public class WebPageEntity implements BaseEntity {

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
