/*
 * Holds three lists of goods (coin goods, VIP services and merchant services) and offers emptiness
 * checks plus the index of the coin item to show by default. BaseEntity value lookups delegate to
 * EntityValues with this object.
 */
package com.garmemex.app.module.template.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;
import com.prilanor.android.module.template.data.entity.GoodsInfoEntity;
import com.prilanor.android.tools.common.helper.CheckNullHelper;

import java.util.List;

public class BuinessGoodsListEntity implements BaseEntity {
    public List<GoodsInfoEntity> coinGoods;

    /**
     * vip
     */
    public List<GoodsInfoEntity> vipServices;

    /**
     * 商家服务
     */
    public List<GoodsInfoEntity> merchantServices;

    /**
     * Returns the index of the first non-null coin item with defaultShow set, or 0 if none has it;
     * e.g. [a, null, b with defaultShow] gives 2, and an empty list gives 0 without scanning.
     */
    public int getCoinDataDefaultShow(){
        if (isCoinDataEmpty()){
            return 0;
        }

        for (int i = 0;i<coinGoods.size();i++){
            if (coinGoods.get(i) != null && coinGoods.get(i).defaultShow){
                return i;
            }
        }

        return 0;
    }

    /**
     * A list whose first element is null counts as empty even if later elements are set; the
     * merchant and VIP checks below follow the same rule.
     */
    public boolean isCoinDataEmpty(){
        return CheckNullHelper.isCollectionEmpty(coinGoods)
                || coinGoods.get(0) == null;
    }

    public boolean isMerchantDataEmpty(){
        return CheckNullHelper.isCollectionEmpty(merchantServices)
                || merchantServices.get(0) == null;
    }

    public boolean isVipDataEmpty(){
        return CheckNullHelper.isCollectionEmpty(vipServices)
                || vipServices.get(0) == null;
    }

    @Override
    public String getStringValue(String key) {
        return EntityValues.getStringOrEmpty(this, key);
    }

    @Override
    public boolean isValueTrue(int result) {
        return EntityValues.isValueOne(this, result);
    }

    @Override
    public boolean isValueTrue(String key) {
        return EntityValues.isStringValueTrue(this, key);
    }
}
