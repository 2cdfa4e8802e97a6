package com.prilanor.android.pager.tabstrip.attr

/**
 * 支撑属性
 */
interface ICommonTabAttr
