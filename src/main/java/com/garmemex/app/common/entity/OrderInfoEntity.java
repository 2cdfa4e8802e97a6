/*
 * Order record whose goodsType string decides which kind of goods was bought. The is* predicates
 * test that string, and getGoodsTypeDes turns it into a display label.
 */
package com.garmemex.app.common.entity;

import com.garmemex.app.basic.entity.BaseEntity;
import com.garmemex.app.module.template.entity.MTopicEntity;

public class OrderInfoEntity implements BaseEntity {

    public int no;
    public String paidAt;
    public String enableInviteDiscount;
    public String refundAt;
    public String orderNo;
    public int paymentStatus;
    public String asin;
    public int amount;
    public String createdAt;
    public MTopicEntity topicId;
    public String orderDetailId;
    public int refundStatus;
    public String userId;
    public String inviteDiscountFee;
    public String inviteCode;
    public String isFreeForMe = "";
    public int status;
    public String goodsType;
    public String price;
    public int paymentMethod;
    public int receiptStatus;
    public int shippingStatus;
    public int coinAmount;
    public int coinNumber;

    public String goodsId;
    public String charge;
    public UserInfoEntity user;
    public String helpUrl;

    /**
     * Matches goodsType "service", not "vip". Each predicate compares exactly and is
     * case-sensitive, and a null goodsType makes all four false.
     */
    public boolean isVip() {
        return "service".equals(goodsType);
    }

    public boolean isCoin() {
        return "coin".equals(goodsType);
    }

    public boolean isTopic() {
        return "topic".equals(goodsType);
    }

    public boolean isMerchant() {
        return "merchant_service".equals(goodsType);
    }

    /**
     * The checks run in the order topic, coin, VIP, merchant. Any other goodsType, or null, gives
     * an empty string.
     */
    public String getGoodsTypeDes() {
        if (isTopic()) {
            return "付费主题";
        } else if (isCoin()) {
            return "金币";
        } else if (isVip()) {
            return "VIP会员";
        } else if (isMerchant()) {
            return "开通店主";
        }

        return "";
    }
}
