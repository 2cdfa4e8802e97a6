/*
 * Runs the delete action for a draft row: when its click session proceeds, execute calls deleteIv
 * on the holder kept by the outer listener and returns null.
 */
package com.garmemex.app.module.userinfo.adapter;

import butterknife.internal.MethodExecutor;

class RvDraftsAdapter$ViewHolder_ViewBinding$1$1 extends MethodExecutor {
    final RvDraftsAdapter$ViewHolder_ViewBinding$1 outer;

    RvDraftsAdapter$ViewHolder_ViewBinding$1$1(RvDraftsAdapter$ViewHolder_ViewBinding$1 outerListener, String methodName) {
        super(methodName);
        this.outer = outerListener;
    }

    @Override
    protected Object execute() {
        this.outer.holder.deleteIv();
        return null;
    }
}
