package com.prilanor.android.module.event;

import com.prilanor.android.basic.event.BaseEvent;

/**
 * 新增、复刻了新的模板事件
 */
public class UserMakerNewTplEvent implements BaseEvent {}
