package com.garmemex.app.basic.utils;

@Deprecated
public class ToastUtils {


    /**
     * The private constructor blocks instantiation, and the class declares no static members.
     */
    private ToastUtils(){}
}
