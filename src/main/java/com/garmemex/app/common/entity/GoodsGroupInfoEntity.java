/*
 * Groups the VIP service goods and coin goods returned together, along with agreement and help
 * URLs. hasGoodsInfo reports whether the lists needed by the caller are filled.
 */
package com.garmemex.app.common.entity;

import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.garmemex.app.basic.entity.BaseEntity;

import java.util.List;

/**
 * 商品信息组合
 */
public class GoodsGroupInfoEntity implements BaseEntity {

    public List<GoodsInfoEntity> vipServices;
    public List<GoodsInfoEntity> coinGoods;
    public String purchaseAgreementUrl;
    public String helpUrl;
    public String hasAutoRenewalFreeDays;

    /**
     * With hasCoin true, both vipServices and coinGoods must be non-empty. With hasCoin false,
     * only vipServices is checked, so an empty coinGoods still gives true.
     */
    public boolean hasGoodsInfo(boolean hasCoin) {
        if (hasCoin) {
            return !(CheckNullHelper.isCollectionEmpty(vipServices)
                || CheckNullHelper.isCollectionEmpty(coinGoods)
            );
        }

        return !CheckNullHelper.isCollectionEmpty(vipServices);
    }

}
