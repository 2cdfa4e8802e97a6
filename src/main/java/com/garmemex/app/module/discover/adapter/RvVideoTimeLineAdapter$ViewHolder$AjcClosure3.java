/*
 * Hands a ViewHolder's share action to the AspectJ runtime as an AroundClosure. run ignores its
 * argument and calls ViewHolder.doShare with the holder in state[0] and the JoinPoint in state[1],
 * in the order share() packs them.
 */
package com.garmemex.app.module.discover.adapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RvVideoTimeLineAdapter$ViewHolder$AjcClosure3 extends AroundClosure {
    public RvVideoTimeLineAdapter$ViewHolder$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        RvVideoTimeLineAdapter.ViewHolder.doShare((RvVideoTimeLineAdapter.ViewHolder) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
