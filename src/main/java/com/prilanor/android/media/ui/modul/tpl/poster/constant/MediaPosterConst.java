package com.prilanor.android.media.ui.modul.tpl.poster.constant;

/**
 * 视频海报(模板)常量
 */

public interface MediaPosterConst {
}
