/*
 * Template goods record with category, coin and VIP prices, promotion data and order state.
 * Strings default to empty so display code can read them without null checks, and the helper
 * methods turn order and price fields into yes/no flags.
 */
package com.garmemex.app.common.entity;

import android.text.TextUtils;

import com.garmemex.app.basic.entity.BaseEntity;
import com.garmemex.app.module.template.entity.MTopicEntity;

public class TplGoodEntity implements BaseEntity {

    private static final long serialVersionUID = -2642743446345836049L;

    /**
     * Nested category record; coinUpperLimit is kept as sent and is not checked anywhere in this
     * class.
     */
    public static class GoodsCategoryEntity implements BaseEntity {
        public String id = "";
        public String name;
        public int coinUpperLimit;
        public String helpWechat;
        public String helpUrl;
    }

    public int status;
    public String id = "";
    public String name = "";
    public String asin = "";
    public GoodsCategoryEntity categoryId;
    public String integralCoin = "";
    public float price = 0;
    public String priceFormated = "";
    public String currency = "";
    public String type = "";
    public int coinPrice;
    public int vipPrice;
    public int vipDiscountFee;
    public MTopicEntity topicId;
    public float promotePrice;
    public float promoteCoinPrice;
    public String imageUrl = "";
    public String videoUrl = "";
    public String brief = "";
    public String promoteTitle = "";
    public String promoteStartedAt = "";
    public String promoteEndedAt = "";
    /**
     * Starts as "0" rather than empty, unlike the other string fields.
     */
    public String isPaid = "0";
    public String orderNo = "";
    public String isHaveUnfinishedOrder = "";
    public String specification = "";
    public String specification_name = "";
    public String invitePrice = "";
    public String inviteDiscountFee = "";
    public String invitePriceFormated = "";

    /**
     * True when an order number is present or the unfinished-order flag is "1" in any case. For
     * example, orderNo "" with the flag "1" still gives true, and a non-empty orderNo gives true
     * whatever the flag is.
     */
    public boolean isHasnFinshedOrder() {
        return !TextUtils.isEmpty(orderNo) || "1".equalsIgnoreCase(isHaveUnfinishedOrder);
    }

    /**
     * Both charge checks need a strictly positive price, so a zero or negative price means the
     * item is not charged that way.
     */
    public boolean isVipCharge() {
        return vipPrice > 0;
    }

    public boolean isGoodsCharge() {
        return coinPrice > 0;
    }
}
