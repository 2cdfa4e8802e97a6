/*
 * Kinds of ad that an ADConfig requests; load-failure messages print them.
 */
package com.prilanor.anroid.third.ad.core;

public enum ADType {
    Welcome,
    Feed,
    Focus,
    Loop,
    Interstitial,

    Unified,

    Reward
}
