/*
 * Flat record for one purchasable item: pricing, promotion, invite discount, coin and VIP-month
 * values, media URLs and help contacts, all kept as raw strings apart from defaultShow. Its
 * getters pass text fields through the inherited getStringValue, and getIntegralCoin maps a zero
 * coin value to an empty string.
 */
package com.garmemex.app.common.entity;

import android.text.TextUtils;

import com.garmemex.app.basic.entity.BaseEntity;

/**
 * 商品-商品信息
 */
public class GoodsInfoEntity implements BaseEntity {

    public String id;
    public String asin;
    public String name;
    public String integralCoin;
    public String price;
    public String priceFormated;
    public String currency;
    public //产品类型
            String sourceType;

    public String videoUrl;
    public String imageUrl;
    public String brief;
    public String promoteTitle;
    public String promotePrice;
    public String promotePriceFormated;
    public String promoteStartedAt;
    public String promoteEndedAt;
    public boolean defaultShow;
    public String originPrice;

    public //会员月
            String integralVipMonth;
    public String integralVipPriceFormatted;
    public //金币价格
            String integralCoinPriceFormatted;
    public String vipMonthDesc;
    public String enableInviteDiscount;
    public //邀请抵扣价格
            String inviteDiscountFee;
    public String invitePrice;
    public String invitePriceFormated;
    public String previewUrl;
    public //商家服务月
            String serviceMonth;

    /**
     * Defaults to an empty string rather than null when the field is not set.
     */
    public //如果是商家,提示文本
            String merchantServiceDesc = "";
    public String buttonText = "";
    public String onlyInReview;
    public String helpWechat;
    public String helpUrl;
    public String purchaseAgreementUrl;
    public String alertMessage;
    public String manyanCollegeAlert;
    public String manyanCollegeWechat;


    public String getBrief() {
        return getStringValue(brief);
    }

    public String getButtonText() {
        return getStringValue(buttonText);
    }

    /**
     * Null, an empty string and exactly "0" all give an empty string. For example, "120" is
     * returned as is, while "00" is also returned unchanged because only the exact "0" is matched.
     */
    public String getIntegralCoin() {
        if (TextUtils.isEmpty(integralCoin) || "0".equals(integralCoin)) {
            return "";
        }
        return integralCoin;
    }

    public String getMerchantServiceDesc() {
        return getStringValue(merchantServiceDesc);
    }

    public String getPriceStr() {
        return getStringValue(price);
    }

    public String getPromoteTitle() {
        return getStringValue(promoteTitle);
    }
}
