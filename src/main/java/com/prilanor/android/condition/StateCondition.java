/*
 * Declares boolean checks of a component's state and readiness.
 */
package com.prilanor.android.condition;

public interface StateCondition {

    boolean checkState();

    boolean isReady();
}
