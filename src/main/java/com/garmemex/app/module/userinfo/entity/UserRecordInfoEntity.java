/*
 * Describes one purchase or payment record with goods details, amount, status and an optional
 * topic. isPayComplete reads status, and getPaymentMethod never returns null.
 */
package com.garmemex.app.module.userinfo.entity;

import android.text.TextUtils;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;
import com.prilanor.android.module.template.data.entity.MTopicEntity;

public class UserRecordInfoEntity implements BaseEntity {
    public String createdAt = "";
    public String refId = "";
    public String goodsTypeName = "";
    public String goodsType = "";
    public String goodsName = "";
    public String imageUrl = "";
    public String coin = "";
    public int quantity;
    public int status;
    public String no = "";
    public TopicInfoEntity topic;
    public String statusName = "";
    public String paymentMethod = "";
    /**
     * Stored as a float, while quantity and status are ints.
     */
    public float amount = 0;
    public String desc = "";
    /**
     * Inner, non-static subclass of MTopicEntity that adds only isShow, so each instance needs an
     * enclosing UserRecordInfoEntity.
     */
    public class TopicInfoEntity extends MTopicEntity {
        public boolean isShow;
    }

    // 状态3表示支付完成
    public boolean isPayComplete() {
        return 3 == status;
    }

    public String getPaymentMethod() {
        // Returns an empty string when paymentMethod is null or empty; otherwise returns the
        // stored value unchanged.
        return TextUtils.isEmpty(paymentMethod) ? "" : paymentMethod ;
    }

    @Override
    public String getStringValue(String s) {
        return EntityValues.getStringOrEmpty(this, s);
    }

    @Override
    public boolean isValueTrue(int i) {
        return EntityValues.isValueOne(this, i);
    }

    @Override
    public boolean isValueTrue(String s) {
        return EntityValues.isStringValueTrue(this, s);
    }
}
