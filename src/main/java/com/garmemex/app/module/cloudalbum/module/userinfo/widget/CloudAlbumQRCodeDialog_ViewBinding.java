/*
 * Connects a QR-code dialog to its layout: the constructor finds the QR image view and the save
 * button in the source view, assigns the image to the dialog's field and sends debounced save
 * clicks to the dialog. unbind undoes this once, clearing the field and the click listener.
 */
package com.garmemex.app.module.cloudalbum.module.userinfo.widget;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public final class CloudAlbumQRCodeDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected and rejected.
     */
    private CloudAlbumQRCodeDialog target;

    private View saveQrCodeView;

    @UiThread
    public CloudAlbumQRCodeDialog_ViewBinding(final CloudAlbumQRCodeDialog target, View source) {
        this.target = target;

        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.ivCloudAlbumQRCode, "field 'ivQrCode'", ImageView.class);
        saveQrCodeView = Utils.findRequiredView(source, R.id.btnCloudAlbumQRCodeSave, "method 'onClickSaveQRCode'");
        saveQrCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickSaveQRCode();
            }
        });
    }

    @Override
    public void unbind() {
        CloudAlbumQRCodeDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivQrCode = null;

        saveQrCodeView.setOnClickListener(null);
        saveQrCodeView = null;
    }
}
