/*
 * Two-step setup contract; BaseCenterActivity's onInitViews calls initView first and initData
 * second.
 */
package com.prilanor.android.basic.base.ui;

public interface ActivityInit {

    void initView();

    void initData();
}
