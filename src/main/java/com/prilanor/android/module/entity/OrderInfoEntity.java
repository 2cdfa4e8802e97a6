/*
 * Holds one order's public fields (buyer, topic, goods, price, payment, refund and shipping
 * states) and classifies the order by comparing goodsType with fixed literals. getGoodsTypeDes
 * turns that classification into a Chinese label, and the BaseEntity lookups pass this object to
 * EntityValues.
 */
package com.prilanor.android.module.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.prilanor.android.module.template.data.entity.MTopicEntity;

public class OrderInfoEntity implements BaseEntity {

    public UserInfoEntity user;
    public MTopicEntity topicId;
    public String isFreeForMe = "";
    /**
     * 是否享受优惠
     */
    public String enableInviteDiscount;
    /**
     * 优惠后的价格
     */
    public String inviteDiscountFee;
    public String inviteCode;

    public String asin;

    public String orderNo;
    public int no;
    public String orderDetailId;
    public String createdAt;
    public String userId;
    public String goodsId;
    public int amount;
    public String price;
    public int status;
    public int refundStatus;
    public String goodsType;
    public int paymentMethod;
    public int paymentStatus;
    public int receiptStatus;
    public String charge;
    public int shippingStatus;

    public String paidAt;
    public String refundAt;
    public int coinNumber;
    public int coinAmount;
    public String helpUrl;

    /**
     * Checks topic, coin, service and merchant_service in that order and returns the first
     * matching label; a null or unknown goodsType gives "".
     */
    public String getGoodsTypeDes(){
        if(isTopic()){
            return "付费主题";
        }else if(isCoin()){
            return "金币";
        }else if(isVip()){
            return "VIP会员";
        }else if(isMerchant()){
            return "开通店主";
        }
        return "";
    }

    //商品类型 coin->金币，service->VIP 会员
    public boolean isCoin() {
        // The constant is the receiver of equals, so a null goodsType yields false rather than
        // throwing.
        return "coin".equals(goodsType);
    }

    public boolean isVip() {
        return "service".equals(goodsType);
    }

    public boolean isTopic() {
        return "topic".equals(goodsType);
    }

    public boolean isMerchant() {
        return "merchant_service".equals(goodsType);
    }

    @Override
    public String getStringValue(String key) {
        return EntityValues.getStringOrEmpty(this, key);
    }

    @Override
    public boolean isValueTrue(int value) {
        return EntityValues.isValueOne(this, value);
    }

    @Override
    public boolean isValueTrue(String key) {
        return EntityValues.isStringValueTrue(this, key);
    }
}
