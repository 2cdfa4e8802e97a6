/*
 * Gives RecyclerView holders a base that answers UI condition checks. Click throttling goes
 * through the holder's own ClickViewDelay, user validity and blocking go through ConditionHelper
 * with the holder itself, and readiness goes through StateConditionHelper, while checkState and
 * checkClear return false.
 */
package com.garmemex.app.basic.adapter;

import android.view.View;

import com.prilanor.android.condition.StateConditionHelper;
import com.prilanor.android.tools.common.helper.ClickViewDelay;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.garmemex.app.basic.ui.CoditionIml;
import com.garmemex.app.basic.ui.ConditionHelper;

public class BaseLocalRvHolder extends BaseRvHolder implements CoditionIml {
    /**
     * Created once in the constructor, so each holder keeps its own throttling state for its item
     * view.
     */
    ClickViewDelay clickDelay;

    public BaseLocalRvHolder(View itemView) {
        super(itemView);
        clickDelay = ClickViewDelay.create();
    }

    @Override
    public boolean checkLightClick() {
        return clickDelay.isClickAllowed();
    }

    @Override
    public boolean isUserValid() {
        return ConditionHelper.isUserValid(this);
    }

    @Override
    public boolean isUserBlocked() {
        return ConditionHelper.isUserBlocked(this);
    }

    @Override
    public boolean checkClear(int action) {
        return false;
    }

    @Override
    public boolean checkState() {
        return false;
    }

    @Override
    public boolean isReady() {
        return StateConditionHelper.isReady(this);
    }
}
