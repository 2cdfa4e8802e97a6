/*
 * A full-width dialog anchored at the bottom offers three choices for a QR code source: album,
 * URL, or cancel. A touch outside the dialog closes it. Each choice dismisses the dialog first.
 * The album choice notifies the listener directly, while the URL choice opens a GenerateDialog
 * whose confirmed text passes through dispatchUrl. Click methods are wired by the companion
 * binding class.
 */
package com.prilanor.android.media.ui.modul.tpl.poster.widget;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.OnClick;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalDialogBase;

import selnelio.medialib.R;

public class QrcodeSelectDialog extends LocalDialogBase {

    private OnOpenAlbumClickListener albumListener;

    public QrcodeSelectDialog(ViewComponent component) {
        super(component);
        setGravity(Gravity.BOTTOM);
        setDimAmount(0.3f);
        setFullScreen(true);
        setSize(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }



    /**
     * Null or empty text is dropped; other text is trimmed, so "  " passes the check and arrives
     * as "".
     */
    private void dispatchUrl(String url){
        if (!TextUtils.isEmpty(url)) {
            if (albumListener != null) {
                albumListener.onUrlSelected(url.trim());
            }
        }
    }

    @Override
    protected void onViewCreated(View v) {
        super.onViewCreated(v);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.media_dialog_qrcode_select_layout;
    }

    @OnClick(R.id.tv_fromalbum)
    public void performAblumClick() {
        dismissSafely();
        if (albumListener != null) {
            albumListener.onAlbumSelected();
        }
    }

    @OnClick(R.id.tv_fromurl)
    public void performUrlClick() {
        // This dialog is dismissed before the URL dialog is shown. The lambda reads albumListener
        // only when the URL is confirmed, so it sees the listener current at that time.
        dismissSafely();
        GenerateDialog generateDialog = new GenerateDialog(getComponent());
        generateDialog.setConfirmListener(url -> {
            dispatchUrl(url);
        });
        generateDialog.performShow();
    }

    @OnClick(R.id.tv_cancel)
    public void performCanelClick() {
        dismissSafely();
    }

    /**
     * A null listener is allowed; album and URL selections are then silently skipped.
     */
    public void setAlbumListener(OnOpenAlbumClickListener albumListener){
        this.albumListener = albumListener;
    }

    public interface OnOpenAlbumClickListener {
        void onAlbumSelected();

        void onUrlSelected(String url);
    }
}
