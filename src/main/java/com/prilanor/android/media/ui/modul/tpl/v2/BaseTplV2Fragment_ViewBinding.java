/*
 * Binds the fragment's three views by id and wires the change-resource text to a debounced click
 * that runs through the fragment's click session. The constructor writes directly into the
 * fragment's protected fields. unbind clears those fields and the listener, and a second call to
 * unbind throws.
 */
package com.prilanor.android.media.ui.modul.tpl.v2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;

import selnelio.medialib.R;

public class BaseTplV2Fragment_ViewBinding implements Unbinder {

    private BaseTplV2Fragment target;

    /**
     * Kept so unbind can remove the click listener.
     */
    private View changeResView;

    @UiThread
    public BaseTplV2Fragment_ViewBinding(BaseTplV2Fragment target, View source) {
        this.target = target;

        target.vgResContainer = Utils.findRequiredViewAsType(source, R.id.media_icl_tpl_common_control_tip_container, "field 'vgResContainer'", ViewGroup.class);
        // Required lookups throw when the id is missing from the layout, and the message names the
        // field and method.
        changeResView = Utils.findRequiredView(source, R.id.media_tv_control_change_res, "field 'tvChangeResTxt' and method 'performControlChangeResClick'");
        target.tvChangeResTxt = Utils.castView(changeResView, R.id.media_tv_control_change_res, "field 'tvChangeResTxt'", TextView.class);
        changeResView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The array is created first and filled only after the session exists, because the
                // condition reads the session it belongs to.
                Condition[] conditions = new Condition[1];
                MethodExecutor executor = new MethodExecutor("performControlChangeResClick") {
                    @Override
                    protected Object execute() {
                        target.performControlChangeResClick();
                        return null;
                    }
                };
                final ClickSession session = new ClickSession(target, view, "", new String[0], conditions, executor, false);
                // the click only goes through when the fragment's light-click check passes
                conditions[0] = new Condition("checkLightClick") {
                    @Override
                    protected boolean check() {
                        return target.checkLightClick(session);
                    }
                };
                // onPreClick always runs first, and onPostClick runs only when the session
                // proceeds.
                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
        target.mediaTypePanel = Utils.findRequiredViewAsType(source, R.id.media_type_panel, "field 'mediaTypePanel'", MediaTypePanel.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BaseTplV2Fragment target = this.target;
        // Bindings are single-use: once cleared, target is null and calling unbind again throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.vgResContainer = null;
            target.tvChangeResTxt = null;
            target.mediaTypePanel = null;

            changeResView.setOnClickListener(null);
            changeResView = null;
        }
    }
}
