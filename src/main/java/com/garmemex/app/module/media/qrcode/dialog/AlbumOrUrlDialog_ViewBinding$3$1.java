/*
 * Click executor for the cancel view: execute calls cancelDialog on the dialog held by its
 * listener and returns null.
 */
package com.garmemex.app.module.media.qrcode.dialog;

import butterknife.internal.MethodExecutor;

class AlbumOrUrlDialog_ViewBinding$3$1 extends MethodExecutor {
    final AlbumOrUrlDialog_ViewBinding$3 listener;

    AlbumOrUrlDialog_ViewBinding$3$1(AlbumOrUrlDialog_ViewBinding$3 listener, String methodName) {
        super(methodName);
        this.listener = listener;
    }

    @Override
    protected Object execute() {
        listener.dialog.cancelDialog();
        return null;
    }
}
