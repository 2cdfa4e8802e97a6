/*
 * Holds the package-list response, with coin and VIP goods lists plus help and agreement links.
 * hasGoodsInfo decides whether the lists needed for display are present, and value lookups go to
 * EntityValues.
 */
package com.prilanor.android.module.template.data.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;
import com.prilanor.android.tools.common.helper.CheckNullHelper;

import java.util.List;

/**
 * Description:获取套餐信息返回数据;
 */
public class GoodsGroupInfoEntity implements BaseEntity {

    /**
     * 钻石套餐
     */
    public List<GoodsInfoEntity> coinGoods;
    /**
     * vip套餐
     */
    public List<GoodsInfoEntity> vipServices;

    public String purchaseAgreementUrl;

    public String helpUrl;

    public String hasAutoRenewalFreeDays;

    /**
     * With needCoin true neither list may be empty by CheckNullHelper.isCollectionEmpty; otherwise
     * only vipServices counts. So an empty coinGoods plus one VIP item gives false for true and
     * true for false.
     */
    public boolean hasGoodsInfo(boolean needCoin){
        if (needCoin){
            return !CheckNullHelper.isCollectionEmpty(vipServices)
                    && !CheckNullHelper.isCollectionEmpty(coinGoods);
        }else{
            return !CheckNullHelper.isCollectionEmpty(vipServices);
        }
    }

    @Override
    public String getStringValue(String key) {
        return EntityValues.getStringOrEmpty(this,key);
    }

    @Override
    public boolean isValueTrue(int value) {
        return EntityValues.isValueOne(this,value);
    }

    @Override
    public boolean isValueTrue(String value) {
        return EntityValues.isStringValueTrue(this,value);
    }
}
