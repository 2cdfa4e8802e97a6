/*
 * A BaseEvent carrying one mobile phone string, stored exactly as passed, null included.
 */
package com.garmemex.app.module.loginregist.event;

import com.prilanor.android.basic.event.BaseEvent;

public class UpdateMobilePhoneEvent implements BaseEvent {

    public String mobilePhone;

    public UpdateMobilePhoneEvent(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
