/*
 * Pairs an sid string with a list of goods items. Its toString nests each CustomServiceEntity's
 * own toString through the list's output.
 */
package com.garmemex.app.module.discover.entity;

import com.garmemex.app.basic.entity.BaseEntity;

import java.util.ArrayList;

/**
 * Description  : 商品列表
 */

public class CustomServiceListEntity implements BaseEntity {
    private static final long serialVersionUID = 5093200876304963935L;

    public String sid;
    public ArrayList<CustomServiceEntity> goods;

    @Override
    public String toString() {
        return "CustomServiceListEntity{" +
                "sid='" + sid + '\'' +
                ", goods=" + goods +
                '}';
    }
}
