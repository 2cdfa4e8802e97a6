/*
 * Declares click-related checks, one taking a minimum time span.
 */
package com.prilanor.android.condition;

public interface ViewCondition {

    boolean checkLightClick();

    boolean checkClear(int minSpanTime);
}
