/*
 * Binds the ImageView and CheckedView of a QRCodeStyleAdapter item holder by view id and clears
 * them again on unbind.
 */
package com.garmemex.app.module.media.qrcode.adpater;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnelio.media.widget.CheckedView;
import com.garmemex.app.R;

public class QRCodeStyleAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; a second unbind finds it null and throws
     * IllegalStateException.
     */
    private QRCodeStyleAdapter.ViewHolder holder;

    @UiThread
    public QRCodeStyleAdapter$ViewHolder_ViewBinding(QRCodeStyleAdapter.ViewHolder target, View source) {
        holder = target;
        // findRequiredViewAsType fails when the id is absent or the view has another type, so the
        // item layout must contain both views.
        target.ivQRcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQRcode'", ImageView.class);
        target.checkedView = Utils.findRequiredViewAsType(source, R.id.cv_style, "field 'checkedView'", CheckedView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QRCodeStyleAdapter.ViewHolder target = this.holder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.holder = null;

        target.ivQRcode = null;
        target.checkedView = null;
    }
}
