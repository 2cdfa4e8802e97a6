/*
 * Extends UICondition without adding any members of its own.
 */
package com.garmemex.app.basic.ui;

import com.prilanor.android.condition.UICondition;

public interface ConditionIml extends UICondition {
}
