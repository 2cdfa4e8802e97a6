/*
 * Binds UserDraftsActivity to its view tree by finding five required views by id, storing four of
 * them in the activity's fields and keeping two of them here so their click listeners can be
 * removed later. Clicks on trans_layout and fl_open are debounced and wrapped in a ClickSession:
 * the activity's onPreClick sees every click, and onPostClick runs only when the session lets it
 * proceed. unbind() clears the activity's fields and both listeners, and it can succeed only once
 * per binding.
 */
package com.garmemex.app.module.userinfo.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.module.userinfo.widget.TabPickerView;

public class UserDraftsActivity_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound flag: unbind() sets it to null, and a second unbind() then fails.
     */
    private UserDraftsActivity target;

    /**
     * Kept only so unbind() can detach the listeners; the activity holds its own reference to this
     * view through transLayout.
     */
    private View transLayoutView;
    private View openView;

    @UiThread
    public UserDraftsActivity_ViewBinding(UserDraftsActivity target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // whole window; the content view must already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserDraftsActivity_ViewBinding(final UserDraftsActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted text names the
        // field in that error.
        target.actionTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'actionTitleBar'", ActionTitleBar.class);
        target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", PagerSlidingTabStrip.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        // One view serves as both a field and a click target, which is why the description names
        // both the field and the method.
        transLayoutView = Utils.findRequiredView(source, R.id.trans_layout, "field 'transLayout' and method 'close'");
        target.transLayout = transLayoutView;
        transLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The click runs through a session the target may intercept
                Condition[] conditions = new Condition[0];
                // Holds the call to close() under the name "close"; the listener never calls
                // close() directly, it only passes this executor to the session.
                MethodExecutor executor = new MethodExecutor("close") {
                    @Override
                    protected Object execute() {
                        target.close();
                        return null;
                    }
                };
                String[] tags = new String[0];
                // Built with an empty string, no tags and no conditions, the same way as the
                // fl_open session below.
                ClickSession session = new ClickSession(target, v, "", tags, conditions, executor, false);
                // onPreClick always runs before the session check. onPostClick runs only when
                // session.proceed(true) returns true.
                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
        target.tabPickerView = Utils.findRequiredViewAsType(source, R.id.tab_picker, "field 'tabPickerView'", TabPickerView.class);
        // fl_open is bound only for its click, so the activity gets no field for it.
        openView = Utils.findRequiredView(source, R.id.fl_open, "method 'open'");
        openView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Condition[] conditions = new Condition[0];
                MethodExecutor executor = new MethodExecutor("open") {
                    @Override
                    protected Object execute() {
                        target.open();
                        return null;
                    }
                };
                String[] tags = new String[0];
                ClickSession session = new ClickSession(target, v, "", tags, conditions, executor, false);
                // Same pre and post hook sequence as for trans_layout, but the executor calls
                // open().
                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserDraftsActivity target = this.target;
        // Guards against a double unbind, which would otherwise hit null views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind() fails on the guard above.
        this.target = null;

        target.actionTitleBar = null;
        target.navigation = null;
        target.viewPager = null;
        target.transLayout = null;
        target.tabPickerView = null;

        // Removing the listeners drops the anonymous classes, which capture the activity, so the
        // views no longer hold it.
        transLayoutView.setOnClickListener(null);
        transLayoutView = null;
        openView.setOnClickListener(null);
        openView = null;
    }
}
