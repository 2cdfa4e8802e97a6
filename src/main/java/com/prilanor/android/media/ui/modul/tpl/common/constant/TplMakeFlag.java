package com.prilanor.android.media.ui.modul.tpl.common.constant;

/**
 * @Description: 渲染器标识
 */

public interface TplMakeFlag {
}
