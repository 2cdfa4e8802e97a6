/*
 * Ad networks that AdLoader maps to provider class names.
 */
package com.prilanor.anroid.third.ad.core;

public enum AdSource {
    GDT,
    FAD,
    TT,
    IMB,

    GAD
}
