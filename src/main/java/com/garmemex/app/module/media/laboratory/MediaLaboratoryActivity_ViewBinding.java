/*
 * Connects MediaLaboratoryActivity to its layout by looking up the three item views and the hint
 * text view by id and storing them in the activity's fields. It also gives each item a click
 * listener that routes to performVideoModeClick. Each click is wrapped in a MethodExecutor and
 * passed through a ClickSession, with the activity's onPreClick and onPostClick hooks called
 * around it. Construction must happen before the activity reads its bound fields, and unbind
 * clears the fields and listeners and may run only once.
 */
package com.garmemex.app.module.media.laboratory;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.CommonFunctionItemView;
import com.garmemex.app.R;

public class MediaLaboratoryActivity_ViewBinding implements Unbinder {

    private MediaLaboratoryActivity target;

    private View heighClickView;
    private View softClickView;
    private View defClickView;

    @UiThread
    public MediaLaboratoryActivity_ViewBinding(MediaLaboratoryActivity target) {
        // Uses the window's decor view as the search root, so every id must be found somewhere in
        // the activity's whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MediaLaboratoryActivity_ViewBinding(final MediaLaboratoryActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and the description string names the field
        // and method for that error message.
        view = Utils.findRequiredView(source, R.id.mfv_media_laboratory_video_heigh, "field 'fvHeigh' and method 'performVideoModeClick'");
        target.fvHeigh = Utils.castView(view, R.id.mfv_media_laboratory_video_heigh, "field 'fvHeigh'", CommonFunctionItemView.class);
        // Kept so unbind can remove this listener later.
        heighClickView = view;
        heighClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // The handler is not called directly here; the call with the clicked view is
                // captured in this executor, which is handed to the session.
                MethodExecutor executor = new MethodExecutor("performVideoModeClick") {
                    @Override protected Object execute() {
                        target.performVideoModeClick(p0);
                        return null;
                    }
                };
                // The click runs through a session the activity can inspect before it is executed
                ClickSession session = new ClickSession(target, p0, "", new String[0], new Condition[0], executor, false);
                target.onPreClick(session);
                // The handler runs only when session.proceed(true) returns true. Otherwise the click is
                // dropped after onPreClick.
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.mfv_media_laboratory_video_heigh_soft, "field 'fvSoft' and method 'performVideoModeClick'");
        target.fvSoft = Utils.castView(view, R.id.mfv_media_laboratory_video_heigh_soft, "field 'fvSoft'", CommonFunctionItemView.class);
        softClickView = view;
        softClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                MethodExecutor executor = new MethodExecutor("performVideoModeClick") {
                    @Override protected Object execute() {
                        target.performVideoModeClick(p0);
                        return null;
                    }
                };
                ClickSession session = new ClickSession(target, p0, "", new String[0], new Condition[0], executor, false);
                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
        // The hint view gets only a field and no listener, so unbind has no listener to clear for
        // it.
        target.tvModeHint = Utils.findRequiredViewAsType(source, R.id.tv_media_laboratory_video_mode_hint, "field 'tvModeHint'", TextView.class);
        // The default item has no single-view field, so its description names only the method; it
        // still gets the same click path as the other two.
        view = Utils.findRequiredView(source, R.id.mfv_media_laboratory_video_def, "method 'performVideoModeClick'");
        defClickView = view;
        defClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                MethodExecutor executor = new MethodExecutor("performVideoModeClick") {
                    @Override protected Object execute() {
                        target.performVideoModeClick(p0);
                        return null;
                    }
                };
                ClickSession session = new ClickSession(target, p0, "", new String[0], new Condition[0], executor, false);
                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
        // Looks each item up a second time to fill the array; the order default, hard HD, soft HD
        // is what the activity's indexes 0, 1 and 2 depend on.
        target.mainFunctionItemViews = Utils.arrayFilteringNull(new CommonFunctionItemView[]{
                Utils.findRequiredViewAsType(source, R.id.mfv_media_laboratory_video_def, "field 'mainFunctionItemViews'", CommonFunctionItemView.class),
                Utils.findRequiredViewAsType(source, R.id.mfv_media_laboratory_video_heigh, "field 'mainFunctionItemViews'", CommonFunctionItemView.class),
                Utils.findRequiredViewAsType(source, R.id.mfv_media_laboratory_video_heigh_soft, "field 'mainFunctionItemViews'", CommonFunctionItemView.class)});
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaLaboratoryActivity target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.fvHeigh = null;
        target.fvSoft = null;
        target.tvModeHint = null;
        target.mainFunctionItemViews = null;
        // Clearing the listeners drops the anonymous listeners that capture target, so the views
        // no longer reference the activity.
        heighClickView.setOnClickListener(null);
        heighClickView = null;
        softClickView.setOnClickListener(null);
        softClickView = null;
        defClickView.setOnClickListener(null);
        defClickView = null;
    }
}
