/*
 * Declares only the four load states, Reset, Loading, Failed and Fully, and no methods.
 */
package com.prilanor.android.view.draglib;

import android.view.View;

/**
 * 自动加载事件接口
 *
 */
public interface IAutoLoad<T extends View> {
    enum LoadState {
        Reset, Loading, Failed, Fully
    }
}
