/*
 * Carries one purchasable package from the package-list response: ids, names, server-side price
 * strings, promotion and invite-discount data, and links. A few getters route display fields
 * through getStringValue, which hands them with this entity to EntityValues, and getIntegralCoin
 * blanks out a missing or zero coin count.
 */
package com.prilanor.android.module.template.data.entity;

import android.text.TextUtils;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

/**
 * Description: 获取套餐列表返回的套餐信息
 */
public class GoodsInfoEntity implements BaseEntity {

    /**
     * 商品id：coin_1,coin_2,coin_3,coin_4
     * vip_1,vip_2,vip_3,vip_4
     */
    public String id;

    /**
     * 商品名称：甲鱼|青花鱼...
     */
    public String name;
    /**
     * 关联的亚马逊商品id
     */
    public String asin;

    /**
     * 套餐包含钻石数量： 606
     */
    public String integralCoin;

    /**
     * 商品原价
     */
    public String price;

    /**
     * 商品原价格式化： 140.00
     */
    public String priceFormated;

    /**
     * 货币： jpy:日元 | cny:人民币
     */
    public String currency;

    /**
     * 商品图片地址
     */
    public String imageUrl;

    /**
     * 商品预览视频地址
     */
    public String videoUrl;

    public String previewUrl;

    /**
     * VIP套餐展示用途：week:周 | month:月 | year:年
     */
    public String vipMonthDesc;

    /**
     * 商品描述
     */
    public String brief;

    /**
     * 促销标题
     */
    public String promoteTitle;

    /**
     * 促销开始时间：2018-09-18 12:00:00
     */
    public String promoteStartedAt;
    /**
     * 促销结束时间：2018-09-18 12:00:00
     */
    public String promoteEndedAt;

    /**
     * 促销价格
     */
    public String promotePrice;

    /**
     * 促销价格格式化： 140.00
     */
    public String promotePriceFormated;

    /**
     * vip月数
     */
    public String integralVipMonth;

    /**
     * 图币价格格式化： 140.00
     */
    public String integralCoinPriceFormatted;

    /**
     * vip价格格式化： 140.00
     */
    public String integralVipPriceFormatted;

    /**
     * 原币档，对应商品没有原币档则默认不返回该字段
     */
    public String originPrice;

    /**
     * 最近使用套餐
     */
    public boolean defaultShow;

    public String alertMessage;

    /**
     * 使用订阅服务的月数
     */
    public String serviceMonth;


    /**
     * 套餐帮助url
     */
    public String helpUrl;

    /**
     * 来源\注册付费来源:网页|其他|匿名用户下单:用户id"
     */
    public String sourceType;

    /**
     * 微信公众号
     */
    public String helpWechat;

    /**
     * 用于显示套餐ui的关键信息
     */
    public String merchantServiceDesc = "";

    /**
     * The same link name also appears on GoodsGroupInfoEntity for the whole list.
     */
    public String purchaseAgreementUrl;

    public String onlyInReview;

    /**
     * 学院购买提示文字
     */
    public String manyanCollegeAlert;

    /**
     * 学院购买微信号
     */
    public String manyanCollegeWechat;

    /**
     * 购买按钮文案
     */
    public String buttonText = "";

    /**
     * 邀请可用标识： 0：否| 1：是
     */
    public String enableInviteDiscount;
    /**
     * 邀请砍价金额
     */
    public String inviteDiscountFee;

    /**
     * invitePrice and invitePriceFormated follow the same raw and formatted pairing as price and
     * priceFormated.
     */
    public String invitePrice;

    public String invitePriceFormated;

    /**
     * Passes the field's value, not a field name, as the key argument of getStringValue; the four
     * getters below follow the same pattern.
     */
    public String getBrief() {
        return getStringValue(brief);
    }

    public String getPriceStr() {
        return getStringValue(price);
    }

    public String getMerchantServiceDesc() {
        return getStringValue(merchantServiceDesc);
    }

    public String getPromoteTitle() {
        return getStringValue(promoteTitle);
    }

    public String getButtonText() {
        return getStringValue(buttonText);
    }

    /**
     * Null, "" and exactly "0" all return "", so a zero-coin package shows no count. "606" comes
     * back unchanged, and "00" is not matched, so it is returned as is.
     */
    public String getIntegralCoin() {
        if(TextUtils.isEmpty(integralCoin) || "0".equals(integralCoin)){
            return "";
        }else{
            return integralCoin;
        }
    }

    /**
     * Each BaseEntity method here forwards to the EntityValues helper of the same purpose, passing
     * this entity first.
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
