/*
 * Binds a fragment's views and click handlers from an inflated layout, then releases them on
 * unbind. The constructor looks up each view by id, stores the typed ones in the fragment's
 * fields, and attaches a debouncing click listener to five views. Each click builds a ClickSession
 * wrapping one fragment method, passes it to the fragment's onPreClick, and calls onPostClick only
 * when the session's proceed(true) returns true. The five listener views are kept in private
 * fields so unbind can detach their listeners. unbind runs after the constructor, and a second
 * call throws.
 */
package com.prilanor.android.media.ui.modul.compress;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.prilanor.android.ui.container.SurfaceContainer;

import selnelio.medialib.R;

public final class CompressVideoFragment_ViewBinding implements Unbinder {

    /**
     * This is the fragment that receives the bindings; unbind sets it to null, which is how a
     * repeated unbind is detected.
     */
    private CompressVideoFragment target;

    /**
     * These views hold click listeners and are kept only so unbind can clear them;
     * sendWechatTimeLineView is the same view as the fragment's btnSendWechatTimeLine.
     */
    private View sendWechatTimeLineView;
    private View advanceAdjustView;
    private View autoCompressView;
    private View saveAlbumView;
    private View forwardTourView;

    @UiThread
    public CompressVideoFragment_ViewBinding(final CompressVideoFragment target,
            View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // class, and the quoted description goes into the error message.
        target.surfaceContainer = Utils.findRequiredViewAsType(source, R.id.media_sc_render_area,
                "field 'surfaceContainer'", SurfaceContainer.class);
        target.tvOriginSize = Utils.findRequiredViewAsType(source, R.id.media_tv_origin_size,
                "field 'tvOriginSize'", TextView.class);
        target.tvCompressSize = Utils.findRequiredViewAsType(source, R.id.media_tv_size_value,
                "field 'tvCompressSize'", TextView.class);
        target.ivPlayState = Utils.findRequiredViewAsType(source, R.id.media_iv_player_state, "field 'ivPlayState'",
                ImageView.class);
        // This view is both stored in a fragment field and given a listener, so it is found once
        // untyped and then cast.
        View view = Utils.findRequiredView(source, R.id.media_btn_send_wechat_timeline,
                "field 'btnSendWechatTimeLine' and method 'sendWechatTimeLine'");
        target.btnSendWechatTimeLine = Utils.castView(view,
                R.id.media_btn_send_wechat_timeline, "field 'btnSendWechatTimeLine'",
                FrameLayout.class);
        sendWechatTimeLineView = view;
        // doClick runs only for clicks the debouncing base lets through, so a fast double tap does
        // not call the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The empty string and empty arrays give the session no extra tags or conditions.
                // The fragment method is reached only through the executor's execute, which
                // returns null because the methods are void.
                ClickSession session = new ClickSession(target, p0, "",
                        new String[0], new Condition[0], new MethodExecutor("sendWechatTimeLine") {
                    @Override
                    protected Object execute() {
                        target.sendWechatTimeLine();
                        return null;
                    }
                }, false);

                // onPreClick sees the session before proceed is called, and onPostClick is skipped
                // when proceed returns false.
                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
        // Views bound only for clicks get no fragment field, only the reference stored for unbind.
        view = Utils.findRequiredView(source, R.id.media_fl_advance_adjust, "method 'performAdvanceAdjustClick'");
        advanceAdjustView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                ClickSession session = new ClickSession(target, p0, "",
                        new String[0], new Condition[0], new MethodExecutor("performAdvanceAdjustClick") {
                    @Override
                    protected Object execute() {
                        target.performAdvanceAdjustClick();
                        return null;
                    }
                }, false);

                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.media_tv_auto_compress, "method 'perforAutoCompressClick'");
        autoCompressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                ClickSession session = new ClickSession(target, p0, "",
                        new String[0], new Condition[0], new MethodExecutor("perforAutoCompressClick") {
                    @Override
                    protected Object execute() {
                        target.perforAutoCompressClick();
                        return null;
                    }
                }, false);

                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.media_fl_action_save2album, "method 'saveAlbum'");
        saveAlbumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                ClickSession session = new ClickSession(target, p0, "",
                        new String[0], new Condition[0], new MethodExecutor("saveAlbum") {
                    @Override
                    protected Object execute() {
                        target.saveAlbum();
                        return null;
                    }
                }, false);

                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.media_tv_compression_forward_tour, "method 'forwardOperationGuide'");
        forwardTourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                ClickSession session = new ClickSession(target, p0, "",
                        new String[0], new Condition[0], new MethodExecutor("forwardOperationGuide") {
                    @Override
                    protected Object execute() {
                        target.forwardOperationGuide();
                        return null;
                    }
                }, false);

                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing this.target before any other step makes a second unbind fail the null check,
        // even if a later step threw.
        CompressVideoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clears the fragment's fields so that it holds no views after unbind.
        target.surfaceContainer = null;
        target.tvOriginSize = null;
        target.tvCompressSize = null;
        target.ivPlayState = null;
        target.btnSendWechatTimeLine = null;

        // Removing the listeners drops their references to the fragment.
        sendWechatTimeLineView.setOnClickListener(null);
        sendWechatTimeLineView = null;
        advanceAdjustView.setOnClickListener(null);
        advanceAdjustView = null;
        autoCompressView.setOnClickListener(null);
        autoCompressView = null;
        saveAlbumView.setOnClickListener(null);
        saveAlbumView = null;
        forwardTourView.setOnClickListener(null);
        forwardTourView = null;
    }
}
