package com.garmemex.app.module.detail.event;

import com.prilanor.android.basic.event.BaseEvent;

/**
 * Description: 刷新模板信息
 */
public class RefreshTplInfoEvent implements BaseEvent {
}
