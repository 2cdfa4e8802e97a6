/*
 * Hands a ViewHolder's save action to the AspectJ runtime as an AroundClosure. run ignores its
 * argument and calls ViewHolder.doSave with the holder in state[0] and the JoinPoint in state[1],
 * in the order save() packs them.
 */
package com.garmemex.app.module.discover.adapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RvVideoTimeLineAdapter$ViewHolder$AjcClosure5 extends AroundClosure {
    public RvVideoTimeLineAdapter$ViewHolder$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        RvVideoTimeLineAdapter.ViewHolder.doSave((RvVideoTimeLineAdapter.ViewHolder) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
