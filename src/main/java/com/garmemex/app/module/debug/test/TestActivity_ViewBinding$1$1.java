/*
 * Adapts the activity's onClick1 to the MethodExecutor form that a ClickSession runs. It reaches
 * the activity through the listener that created it.
 */
package com.garmemex.app.module.debug.test;

import butterknife.internal.MethodExecutor;

class TestActivity_ViewBinding$1$1 extends MethodExecutor {
    final TestActivity_ViewBinding$1 outer;
    TestActivity_ViewBinding$1$1(TestActivity_ViewBinding$1 outer, String methodName) {
        super(methodName);
        this.outer = outer;
    }

    @Override
    protected Object execute() {
        outer.activity.onClick1();
        // The result is null because onClick1 returns nothing.
        return null;
    }
}
