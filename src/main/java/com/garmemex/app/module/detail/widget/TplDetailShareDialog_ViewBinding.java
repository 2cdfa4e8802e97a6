/*
 * Connects the template detail share dialog to its layout. The constructor finds each required
 * view in the source view and assigns six of them to the dialog's fields. It attaches debounced
 * click listeners to five views, each calling one dialog method. Delete, cancel and save-video are
 * both fields and click targets, while copy and report are click-only. unbind clears all six
 * fields and all five listeners, and it can run only once per binding.
 */
package com.garmemex.app.module.detail.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.common.widget.social.SocialView;

public class TplDetailShareDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind nulls it first and throws if it is already
     * null, so a second call fails with IllegalStateException.
     */
    private TplDetailShareDialog target;

    /**
     * References to the five clickable views, held so unbind can detach their listeners even after
     * the dialog's own fields are cleared.
     */
    private View deleteView;
    private View cancelView;
    private View saveVideoView;
    private View copyView;
    private View reportView;

    @UiThread
    public TplDetailShareDialog_ViewBinding(final TplDetailShareDialog target, View source) {
        this.target = target;

        target.socialView = Utils.findRequiredViewAsType(source, R.id.social_view, "field 'socialView'", SocialView.class);
        // The description names both the field and the method, so the error findRequiredView
        // throws when the id is missing from the layout points at what needs the view.
        View deleteBtn = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'doDelTplCacheBtnClick'");
        target.tvDelete = Utils.castView(deleteBtn, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        deleteView = deleteBtn;
        // DebouncingOnClickListener ignores clicks arriving in quick succession, so a double tap
        // triggers the cache deletion once.
        deleteBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doDelTplCacheBtnClick(view);
            }
        });
        target.divider = Utils.findRequiredView(source, R.id.view_divider, "field 'divider'");
        View cancelBtn = Utils.findRequiredView(source, R.id.btn_cancel, "field 'tvBtnCancel' and method 'btnCancel'");
        target.tvBtnCancel = Utils.castView(cancelBtn, R.id.btn_cancel, "field 'tvBtnCancel'", TextView.class);
        cancelView = cancelBtn;
        cancelBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.btnCancel();
            }
        });
        View saveVideoBtn = Utils.findRequiredView(source, R.id.rl_dialog_topic_detail_save_video, "field 'btnSaveVideo' and method 'doSaveVideo'");
        target.btnSaveVideo = Utils.castView(saveVideoBtn, R.id.rl_dialog_topic_detail_save_video, "field 'btnSaveVideo'", RelativeLayout.class);
        saveVideoView = saveVideoBtn;
        saveVideoBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doSaveVideo();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_save_title, "field 'tvTitle'", TextView.class);
        copyView = Utils.findRequiredView(source, R.id.selnelio_tv_share_copy, "method 'copy'");
        copyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.copy();
            }
        });
        reportView = Utils.findRequiredView(source, R.id.rl_dialog_topic_detail_report_tpl, "method 'performReport'");
        reportView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.performReport();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TplDetailShareDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.socialView = null;
        target.tvDelete = null;
        target.divider = null;
        target.tvBtnCancel = null;
        target.btnSaveVideo = null;
        target.tvTitle = null;

        deleteView.setOnClickListener(null);
        deleteView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        saveVideoView.setOnClickListener(null);
        saveVideoView = null;
        copyView.setOnClickListener(null);
        copyView = null;
        reportView.setOnClickListener(null);
        reportView = null;
    }
}
