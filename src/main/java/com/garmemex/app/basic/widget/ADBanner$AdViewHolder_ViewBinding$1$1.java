/*
 * MethodExecutor created by the download click listener; execute calls download on that listener's
 * holder and returns null.
 */
package com.garmemex.app.basic.widget;

import butterknife.internal.MethodExecutor;

class ADBanner$AdViewHolder_ViewBinding$1$1 extends MethodExecutor
{
    final ADBanner$AdViewHolder_ViewBinding$1 outer;

    ADBanner$AdViewHolder_ViewBinding$1$1(ADBanner$AdViewHolder_ViewBinding$1 listener, String methodName)
    {
        super(methodName);
        outer = listener;
    }

    protected Object execute()
    {
        outer.holder.download();
        return null;
    }
}
