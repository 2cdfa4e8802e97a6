/*
 * Debounced click listener for the download view. Each click builds a ClickSession for the holder
 * and the clicked view, with empty string and condition arrays and an executor that calls
 * download, then proceeds with it.
 */
package com.garmemex.app.basic.widget;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;

class ADBanner$AdViewHolder_ViewBinding$1 extends DebouncingOnClickListener
{
    final ADBanner.AdViewHolder holder;

    ADBanner$AdViewHolder_ViewBinding$1(ADBanner$AdViewHolder_ViewBinding binding, ADBanner.AdViewHolder holder)
    {
        this.holder = holder;
    }

    public void doClick(View view)
    {
        new ClickSession(this.holder, view, "", new String[]{  }, new Condition[]{  }, new ADBanner$AdViewHolder_ViewBinding$1$1(this, "download"), false).proceed(true);
        return;
    }
}
