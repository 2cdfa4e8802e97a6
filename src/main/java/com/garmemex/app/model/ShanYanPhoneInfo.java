package com.garmemex.app.model;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

/**
 * 一键登录预取号结果：脱敏手机号、运营商（CMCC/CUCC/CTCC）及运营商协议名称和地址
 */
public class ShanYanPhoneInfo implements BaseEntity {
    private String number = "";
    private String telecom = "";
    private String protocolName = "";
    private String protocolUrl = "";

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTelecom() {
        return telecom;
    }

    public void setTelecom(String telecom) {
        this.telecom = telecom;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    @Override
    public String getStringValue(String key) {
        return EntityValues.getStringOrEmpty(this, key);
    }

    @Override
    public boolean isValueTrue(int type) {
        return EntityValues.isValueOne(this, type);
    }

    @Override
    public boolean isValueTrue(String key) {
        return EntityValues.isStringValueTrue(this, key);
    }
}
