/*
 * Click executor for the album view: execute calls openAlbum on the dialog held by its listener
 * and returns null.
 */
package com.garmemex.app.module.media.qrcode.dialog;

import butterknife.internal.MethodExecutor;

class AlbumOrUrlDialog_ViewBinding$1$1 extends MethodExecutor {
    final AlbumOrUrlDialog_ViewBinding$1 listener;

    AlbumOrUrlDialog_ViewBinding$1$1(AlbumOrUrlDialog_ViewBinding$1 listener, String methodName) {
        super(methodName);
        this.listener = listener;
    }

    @Override
    protected Object execute() {
        listener.dialog.openAlbum();
        return null;
    }
}
