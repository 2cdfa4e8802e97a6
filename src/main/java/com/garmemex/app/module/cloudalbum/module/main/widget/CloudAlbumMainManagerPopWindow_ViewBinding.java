/*
 * Connects the popup's layout to it. The constructor looks up the two badge TextViews and five
 * clickable views inside source, stores the badges in the popup's fields and forwards each click
 * to the matching handler method. unbind reverses this once, clearing the popup's fields and every
 * listener so the views no longer hold the popup.
 */
package com.garmemex.app.module.cloudalbum.module.main.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class CloudAlbumMainManagerPopWindow_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null afterwards marks the binding as already
     * released.
     */
    private CloudAlbumMainManagerPopWindow target;

    /**
     * The clickable views are kept only so unbind can detach their listeners.
     */
    private View managerButton;
    private View fansButton;
    private View messageButton;
    private View settingButton;
    private View albumDataButton;

    @UiThread
    public CloudAlbumMainManagerPopWindow_ViewBinding(CloudAlbumMainManagerPopWindow target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or has another type, and
        // its message uses the quoted description, so a layout without these ids fails here rather
        // than later.
        target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_item_album_fans_num, "field 'tvFansNum'", TextView.class);
        target.tvMessageNum = Utils.findRequiredViewAsType(source, R.id.tv_item_album_message_num, "field 'tvMessageNum'", TextView.class);

        managerButton = Utils.findRequiredView(source, R.id.btn_item_album_manager, "method 'onManagerClick'");
        // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a
        // double tap does not start a screen twice.
        managerButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onManagerClick();
            }
        });

        fansButton = Utils.findRequiredView(source, R.id.btn_item_album_fans, "method 'onFansClick'");
        fansButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFansClick();
            }
        });

        messageButton = Utils.findRequiredView(source, R.id.btn_item_album_message, "method 'onMessageClick'");
        messageButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMessageClick();
            }
        });

        settingButton = Utils.findRequiredView(source, R.id.btn_item_album_setting, "method 'onSettingClick'");
        settingButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingClick();
            }
        });

        albumDataButton = Utils.findRequiredView(source, R.id.btnCloudAlbumData, "method 'onAlbumDataClick'");
        albumDataButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlbumDataClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The target is copied and the field cleared first, so a second call sees null and throws
        // IllegalStateException instead of touching released views.
        CloudAlbumMainManagerPopWindow target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvFansNum = null;
        target.tvMessageNum = null;

        managerButton.setOnClickListener(null);
        managerButton = null;

        fansButton.setOnClickListener(null);
        fansButton = null;

        messageButton.setOnClickListener(null);
        messageButton = null;

        settingButton.setOnClickListener(null);
        settingButton = null;

        albumDataButton.setOnClickListener(null);
        albumDataButton = null;
    }
}
