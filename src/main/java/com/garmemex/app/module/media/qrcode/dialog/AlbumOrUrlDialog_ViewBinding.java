/*
 * Wires the three views of AlbumOrUrlDialog to openAlbum, openInputDialog and cancelDialog through
 * debouncing click listeners, and keeps each view so unbind can detach its listener. unbind works
 * once; a second call throws IllegalStateException.
 */
package com.garmemex.app.module.media.qrcode.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class AlbumOrUrlDialog_ViewBinding implements Unbinder {
    private AlbumOrUrlDialog target;

    private View view2131298599;

    private View view2131298600;

    private View view2131298551;

    @UiThread
    public AlbumOrUrlDialog_ViewBinding(final AlbumOrUrlDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the layout lacks the id, so all three views must exist in
        // the dialog layout.
        view = Utils.findRequiredView(source, R.id.tv_fromalbum, "method 'openAlbum'");
        view2131298599 = view;
        view.setOnClickListener(new AlbumOrUrlDialog_ViewBinding$1(this, target));
        view = Utils.findRequiredView(source, R.id.tv_fromurl, "method 'openInputDialog'");
        view2131298600 = view;
        view.setOnClickListener(new AlbumOrUrlDialog_ViewBinding$2(this, target));
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancelDialog'");
        view2131298551 = view;
        view.setOnClickListener(new AlbumOrUrlDialog_ViewBinding$3(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Listeners are removed before the references are cleared, so the views no longer reach
        // the dialog.
        view2131298599.setOnClickListener(null);
        this.view2131298599 = null;
        view2131298600.setOnClickListener(null);
        this.view2131298600 = null;
        view2131298551.setOnClickListener(null);
        this.view2131298551 = null;
    }
}
