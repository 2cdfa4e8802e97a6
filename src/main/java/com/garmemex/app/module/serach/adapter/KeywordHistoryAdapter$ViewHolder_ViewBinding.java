/*
 * Binds the views of one KeywordHistoryAdapter row holder by id and wires the clear button to the
 * holder's delete(); unbind() undoes all of it. Every lookup is a required one, so a row layout
 * missing any of these ids fails at binding time instead of leaving a null field.
 */
package com.garmemex.app.module.serach.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public final class KeywordHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private KeywordHistoryAdapter.ViewHolder target;

    private View clickView;

    /**
     * Assigns the holder's fields directly, so those fields must not be private.
     */
    @UiThread
    public KeywordHistoryAdapter$ViewHolder_ViewBinding(final KeywordHistoryAdapter.ViewHolder target, View source) {
        this.target = target;

        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvKeyword = Utils.findRequiredViewAsType(source, R.id.tv_keyword, "field 'tvKeyword'", TextView.class);
        // One lookup serves both the flDelete field and the click target, so the same view is kept
        // in clickView for unbind().
        View view = Utils.findRequiredView(source, R.id.fl_clear, "field 'flDelete' and method 'delete'");
        target.flDelete = Utils.castView(view, R.id.fl_clear, "field 'flDelete'", FrameLayout.class);
        this.clickView = view;
        // DebouncingOnClickListener collapses rapid repeat clicks. Each click it accepts runs
        // delete() through a ClickSession built with no tags and no conditions.
        view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        Condition[] conditions = new Condition[0];
                        MethodExecutor executor = new MethodExecutor("delete") {
                            @Override
                            protected Object execute() {
                                target.delete();
                                return null;
                            }
                        };
                        String[] tags = new String[0];
                        new ClickSession(target, clicked, "", tags, conditions, executor, false).proceed(true);
                    }
                });

        target.ll_search_history_clean = Utils.findRequiredViewAsType(source, R.id.ll_search_history_clean, "field 'll_search_history_clean'", LinearLayout.class);
        target.rl_search_history = Utils.findRequiredViewAsType(source, R.id.rl_search_history, "field 'rl_search_history'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        KeywordHistoryAdapter.ViewHolder target = this.target;
        // A second call to unbind() throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        else {
            this.target = null;

            target.rlRoot = null;
            target.ivIcon = null;
            target.tvKeyword = null;

            target.flDelete = null;
            target.ll_search_history_clean = null;
            target.rl_search_history = null;

            // Removing the listener drops the anonymous listener's hold on the holder.
            this.clickView.setOnClickListener(null);
            this.clickView = null;
        }
    }
}
