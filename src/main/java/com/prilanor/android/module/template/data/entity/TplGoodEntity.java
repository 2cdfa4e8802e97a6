/*
 * Describes the goods sold with a template: prices as ints, floats and formatted strings,
 * promotion and invite data, order and payment status, and links to its topic and to a
 * GoodsCategoryEntity. Predicates turn coinPrice, vipPrice and the order fields into charge and
 * unfinished-order decisions. MTopicEntity reads vipPrice from here when checking a user's coin
 * balance.
 */
package com.prilanor.android.module.template.data.entity;

import android.text.TextUtils;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

/**
 * Description: 话题商品类
 */

public class TplGoodEntity implements BaseEntity{
    /**
     * Fixed serial identity; changing it breaks the reading of goods serialized earlier.
     */
    private static final long serialVersionUID = -2642743446345836049L;

    /**
     * 标识id
     */
    public String id = "";

    /**
     * 名称
     */
    public String name = "";

    /**
     * Read by isGoodsCharge, where any value above 0 counts as chargeable.
     */
    public int coinPrice;

    /**
     * 亚马逊识别号
     */
    public String asin = "";

    /**
     * 钻石价格
     */
    public String integralCoin = "";

    /**
     * topicId
     */
    public MTopicEntity topicId;

    /**
     * categoryId
     */
    public GoodsCategoryEntity categoryId;

    /**
     * 该套餐vip价格
     */
    public int vipPrice;

    /**
     * 原价
     */
    public float price = 0;

    /**
     * 原价格式化
     */
    public String priceFormated = "";

    /**
     * 货币
     */
    public String currency = "";

    public String type = "";

    /**
     * 图币/商品图片地址
     */
    public String imageUrl = "";

    /**
     * 商品预览视频地址
     */
    public String videoUrl = "";

    /**
     * VIP折扣
     */
    public int vipDiscountFee;

    /**
     * 商品描述
     */
    public String brief = "";

    /**
     * 促销描述
     */
    public String promoteTitle = "";

    /**
     * 促销价格
     */
    public float promotePrice;

    /**
     * 亚马逊礼品卡钻石价格
     */
    public float promoteCoinPrice;

    /**
     * 促销开始时间
     */
    public String promoteStartedAt = "";

    /**
     * 促销结束时间
     */
    public String promoteEndedAt = "";

    /**
     * 是否已支付是 1(paid) 否0（not paid）
     */
    public String isPaid = "0";

    /**
     * 订单号
     */
    public String orderNo = "";

    /**
     * "1", in any letter case, marks an unfinished order in isHasnFinshedOrder.
     */
    public String isHaveUnfinishedOrder = "";

    public int status;

    public String specification = "";

    public String specification_name = "";

    /**
     * 该商品模板邀请砍价.
     */
    public String invitePrice = "";

    public String inviteDiscountFee = "";

    public String invitePriceFormated = "";

    /**
     * A static nested class, unlike MTopicEntity.AccountEntity, so it holds no reference to an
     * outer TplGoodEntity.
     */
    public static class GoodsCategoryEntity implements BaseEntity {
        /**
         * 微信售后联系方式
         */
        public String helpWechat;
        /**
         * 币档： 15/30/50
         */
        public int coinUpperLimit;
        /**
         * 套餐帮助url
         */
        public String helpUrl;

        public String id = "";
        public String name;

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

    /**
     * Only strictly positive prices count; 0 or a negative value means no charge.
     */
    public boolean isGoodsCharge() {

        return coinPrice > 0;
    }

    public boolean isVipCharge() {
        return vipPrice > 0;
    }

    /**
     * Either a non-empty orderNo or the flag "1" is enough. For example, an empty orderNo with
     * flag "1" gives true, while a null orderNo with flag "" gives false.
     */
    public boolean isHasnFinshedOrder(){
        return !TextUtils.isEmpty(orderNo) || "1".equalsIgnoreCase(isHaveUnfinishedOrder);
    }

    /**
     * BaseEntity lookups forward to EntityValues with this goods entity as the first argument.
     */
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
