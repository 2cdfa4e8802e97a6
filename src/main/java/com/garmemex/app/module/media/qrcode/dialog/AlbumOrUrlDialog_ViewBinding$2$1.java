/*
 * Click executor for the URL view: execute calls openInputDialog on the dialog held by its
 * listener and returns null.
 */
package com.garmemex.app.module.media.qrcode.dialog;

import butterknife.internal.MethodExecutor;

class AlbumOrUrlDialog_ViewBinding$2$1 extends MethodExecutor {
    final AlbumOrUrlDialog_ViewBinding$2 listener;

    AlbumOrUrlDialog_ViewBinding$2$1(AlbumOrUrlDialog_ViewBinding$2 listener, String methodName) {
        super(methodName);
        this.listener = listener;
    }

    @Override
    protected Object execute() {
        listener.dialog.openInputDialog();
        return null;
    }
}
