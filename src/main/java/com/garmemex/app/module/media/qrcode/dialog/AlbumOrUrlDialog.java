/*
 * Bottom dialog that lets the user choose a QR code source: the album, or a URL typed into a
 * CommonDialog with a text field. Each choice dismisses this dialog before acting, and results go
 * to the OnOpenAlbumClickListener.
 */
package com.garmemex.app.module.media.qrcode.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.module.common.base.LocalDialogBase;
import com.garmemex.app.R;

public class AlbumOrUrlDialog extends LocalDialogBase {

    /**
     * Receives both outcomes; while null, both choices only dismiss the dialog.
     */
    private OnOpenAlbumClickListener albumListener;

    /**
     * Full width at the bottom with a 0.3 dim, and a tap outside closes it.
     */
    public AlbumOrUrlDialog(ActivityBase context) {
        super(context);
        setGravity(Gravity.BOTTOM);
        setDimAmount(0.3f);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    @OnClick(R.id.tv_fromalbum)
    public void openAlbum() {
        dismissSafely();
        if (albumListener != null) {
            albumListener.onAlbumSelected();
        }
    }

    @OnClick(R.id.tv_fromurl)
    public void openInputDialog() {
        dismissSafely();
        // The empty force text selects the confirm and cancel pair. Only non-empty text is passed
        // on, trimmed; text made only of spaces passes the check and arrives as an empty string.
        CommonDialog.createCommonDialog(getComponent().getTheActivity(),
                "由网址生成二维码",
                "输入需要生成的二维码的网址",
                "确定",
                "取消",
                "").setEditTextListener(new CommonDialog.OnEditTextListener() {
            @Override
            public void onTextEntered(String url) {
                if (!TextUtils.isEmpty(url) && albumListener != null) {
                    albumListener.onUrlEntered(url.trim());
                }
            }
        }).performShow();
    }

    @OnClick(R.id.tv_cancel)
    public void cancelDialog() {
        dismissSafely();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_albumurl_layout;
    }


    public interface OnOpenAlbumClickListener {
        void onUrlEntered(String url);

        void onAlbumSelected();

    }
}
