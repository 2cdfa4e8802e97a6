/*
 * MethodExecutor created by the corner-icon click listener; execute calls forwardGdt on that
 * listener's holder and returns null.
 */
package com.garmemex.app.basic.widget;

import butterknife.internal.MethodExecutor;

class ADBanner$AdViewHolder_ViewBinding$2$1 extends MethodExecutor
{
    final ADBanner$AdViewHolder_ViewBinding$2 outer;

    ADBanner$AdViewHolder_ViewBinding$2$1(ADBanner$AdViewHolder_ViewBinding$2 listener, String methodName)
    {
        super(methodName);
        outer = listener;
    }

    protected Object execute()
    {
        outer.holder.forwardGdt();
        return null;
    }
}
