package com.prilanor.android.condition;

/**
 * The state check of the dialogs that answer UICondition: ready while the screen they belong to is
 * alive, as StateConditionHelper answers it for pages, fragments and list holders.
 */
public final class ConditionHelper {

    private ConditionHelper() {
    }

    public static boolean check(StateCondition target) {
        return StateConditionHelper.isAlive(target);
    }
}
