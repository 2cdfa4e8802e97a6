/*
 * Adapts the activity's onClick3 to the MethodExecutor form that a ClickSession runs. It reaches
 * the activity through the listener that created it.
 */
package com.garmemex.app.module.debug.test;

import butterknife.internal.MethodExecutor;

class TestActivity_ViewBinding$3$1 extends MethodExecutor {
    final TestActivity_ViewBinding$3 outer;
    TestActivity_ViewBinding$3$1(TestActivity_ViewBinding$3 outer, String methodName) {
        super(methodName);
        this.outer = outer;
    }

    @Override
    protected Object execute() {
        outer.activity.onClick3();
        // The result is null because onClick3 returns nothing.
        return null;
    }
}
