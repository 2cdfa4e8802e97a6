package com.garmemex.app.module.media.qrcode.dialog;

import android.view.View;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;

class AlbumOrUrlDialog_ViewBinding$2 extends DebouncingOnClickListener {
    final AlbumOrUrlDialog dialog;

    AlbumOrUrlDialog_ViewBinding$2(AlbumOrUrlDialog_ViewBinding binding, AlbumOrUrlDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The dialog's onPreClick runs first, and onPostClick runs only when session.proceed(true)
     * is true. No conditions or extra arguments are passed.
     */
    @Override
    public void doClick(View view) {
        Condition[] condition = new Condition[0];
        AlbumOrUrlDialog_ViewBinding$2$1 executor = new AlbumOrUrlDialog_ViewBinding$2$1(this, "openInputDialog");
        ClickSession session = new ClickSession(this.dialog, view, "", new String[0], condition, executor, false);
        dialog.onPreClick(session);
        if (session.proceed(true)) this.dialog.onPostClick(session);
    }
}
