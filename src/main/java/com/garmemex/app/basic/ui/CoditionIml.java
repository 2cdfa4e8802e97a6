/*
 * Restates UICondition's user validity and blocking checks for classes that implement it.
 */
package com.garmemex.app.basic.ui;

import com.prilanor.android.condition.UICondition;

public interface CoditionIml extends UICondition{
    @Override
    boolean isUserValid();
    @Override
    boolean isUserBlocked();

}
