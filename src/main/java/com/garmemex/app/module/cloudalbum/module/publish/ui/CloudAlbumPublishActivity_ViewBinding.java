/*
 * Wires the publish screen's seven clickable views to handler methods on CloudAlbumPublishActivity
 * through ButterKnife, and detaches them again in unbind. Each view is looked up by id in the
 * source view and kept in a field so unbind can remove its listener. findRequiredView throws if an
 * id is missing from the layout. Every listener extends DebouncingOnClickListener, which ignores
 * clicks that arrive in quick succession, so a double tap does not run a handler twice.
 */
package com.garmemex.app.module.cloudalbum.module.publish.ui;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public final class CloudAlbumPublishActivity_ViewBinding implements Unbinder {
    private CloudAlbumPublishActivity target;

    private View backView;

    private View accessRightView;

    private View shareView;

    private View deleteVideoView;

    private View previewVideoView;

    private View publishView;

    private View publishTaskView;

    @UiThread
    public CloudAlbumPublishActivity_ViewBinding(CloudAlbumPublishActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CloudAlbumPublishActivity_ViewBinding(final CloudAlbumPublishActivity target, View source) {
        this.target = target;

        View view;
       // The description string names the bound method and appears only in the exception thrown
       // when tvBack is absent.
       view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
       view = Utils.findRequiredView(source, R.id.tvAccessRight, "method 'onClickSettingAccessRight'");
        accessRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSettingAccessRight();
            }
        });
       view = Utils.findRequiredView(source, R.id.btnCloudAlbumShare, "method 'onClickShare'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShare();
            }
        });
       // Delete and preview only forward the click; what they act on is decided by the activity's
       // handlers.
       view = Utils.findRequiredView(source, R.id.ivCloudAlbumDelete, "method 'onClickDeleteVideo'");
        deleteVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDeleteVideo();
            }
        });
       view = Utils.findRequiredView(source, R.id.ivCloudAlbumPreview, "method 'onClickPreViewVideo'");
        previewVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPreViewVideo();
            }
        });
       view = Utils.findRequiredView(source, R.id.btnCloudAlbumPublish, "method 'onClickPublish'");
        publishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPublish();
            }
        });
       view = Utils.findRequiredView(source, R.id.btnUploadTask, "method 'onClickPublishTask'");
        publishTaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPublishTask();
            }
        });
    }

    @Override
    public void unbind() {
        // target is nulled on the first call, so a second unbind throws instead of failing on the
        // already-cleared view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing each listener drops its reference to target, so the views no longer keep the
        // activity reachable.
        backView.setOnClickListener(null);
        backView = null;
        accessRightView.setOnClickListener(null);
        accessRightView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        deleteVideoView.setOnClickListener(null);
        deleteVideoView = null;
        previewVideoView.setOnClickListener(null);
        previewVideoView = null;
        publishView.setOnClickListener(null);
        publishView = null;
        publishTaskView.setOnClickListener(null);
        publishTaskView = null;
    }
}
