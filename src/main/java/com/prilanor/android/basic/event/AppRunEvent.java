package com.prilanor.android.basic.event;

/**
 *
 *  App运行状态的事件
 */

public class AppRunEvent implements BaseEvent {

}
