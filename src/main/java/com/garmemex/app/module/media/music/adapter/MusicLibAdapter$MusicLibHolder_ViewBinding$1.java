/*
 * Click listener that the view binding sets on a row's play view, holding that row's holder. Each
 * click that passes Butter Knife's debounce reaches doClick, which builds a ClickSession for the
 * holder and the view with an executor that calls play, then calls proceed(true).
 */
package com.garmemex.app.module.media.music.adapter;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;

class MusicLibAdapter$MusicLibHolder_ViewBinding$1 extends DebouncingOnClickListener {

    final MusicLibAdapter.MusicLibHolder holder;


    MusicLibAdapter$MusicLibHolder_ViewBinding$1(
            MusicLibAdapter$MusicLibHolder_ViewBinding binding,
            MusicLibAdapter.MusicLibHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        (new ClickSession(this.holder, view, "", new String[0], new Condition[0], new
                MusicLibAdapter$MusicLibHolder_ViewBinding$1$1(this, "play"), false))
                .proceed(true);
    }
}
