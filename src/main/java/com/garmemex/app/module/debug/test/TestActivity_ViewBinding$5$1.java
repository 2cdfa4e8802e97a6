/*
 * Adapts the activity's onClick5 to the MethodExecutor form that a ClickSession runs. It reaches
 * the activity through the listener that created it.
 */
package com.garmemex.app.module.debug.test;

import butterknife.internal.MethodExecutor;

class TestActivity_ViewBinding$5$1 extends MethodExecutor {
    final TestActivity_ViewBinding$5 outer;
    TestActivity_ViewBinding$5$1(TestActivity_ViewBinding$5 outer, String methodName) {
        super(methodName);
        this.outer = outer;
    }

    @Override
    protected Object execute() {
        outer.activity.onClick5();
        // The result is null because onClick5 returns nothing.
        return null;
    }
}
