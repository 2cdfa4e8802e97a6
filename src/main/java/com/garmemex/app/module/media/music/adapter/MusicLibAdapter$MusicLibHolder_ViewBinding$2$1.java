/*
 * Wraps a call to the holder's add method, reached through the owning click listener, as a
 * MethodExecutor named by the string it is given; execute makes the call and returns null.
 */
package com.garmemex.app.module.media.music.adapter;

import butterknife.internal.MethodExecutor;

class MusicLibAdapter$MusicLibHolder_ViewBinding$2$1 extends MethodExecutor {

    final MusicLibAdapter$MusicLibHolder_ViewBinding$2 owner;

    MusicLibAdapter$MusicLibHolder_ViewBinding$2$1(
            MusicLibAdapter$MusicLibHolder_ViewBinding$2 owner,
            String methodName)
    {
        super(methodName);
        this.owner = owner;
    }

    @Override
    protected Object execute()
    {
        this.owner.holder.add();
        return null;
    }
}
