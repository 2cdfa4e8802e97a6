/*
 * Wires the camera, album and cancel buttons of DialogFilePicker to forwardCamera, forwardAlbums
 * and cancelDialog. Each click is debounced, wrapped in a ClickSession whose MethodExecutor holds
 * the target call, and passed through the dialog's onPreClick and onPostClick hooks. It binds
 * against the raw DialogFilePicker type, so the same binding serves both subclasses. unbind
 * detaches all three listeners and throws if called twice.
 */
package com.garmemex.app.module.webview.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class DialogFilePicker_ViewBinding implements Unbinder {
    /**
     * Raw type: the binding does not depend on the subclass's type arguments.
     */
    private DialogFilePicker target;

    /**
     * Button views are kept so that unbind can detach their listeners.
     */
    private View cameraButton;
    private View albumButton;
    private View cancelButton;

    @UiThread
    public DialogFilePicker_ViewBinding(DialogFilePicker target, View source) {
        this.target = target;

        View view;
        // Throws with a message naming "method 'forwardCamera'" when the layout has no camera
        // button.
        view = Utils.findRequiredView(source, R.id.camera_btn, "method 'forwardCamera'");
        cameraButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                Condition[] conditions = new Condition[0];
                // Wraps the call to forwardCamera so the session, not the listener, decides
                // whether it runs.
                MethodExecutor executor = new MethodExecutor("forwardCamera") {
                    @Override
                    protected Object execute() {
                        target.forwardCamera();
                        return null;
                    }
                };
                // The click goes through a session with no conditions. The dialog runs the method
                // through the executor only when session.proceed(true) returns true.
                ClickSession session = new ClickSession(target, clickedView, "", new String[0], conditions, executor, false);
                // The dialog sees the session before proceed is asked.
                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
        // The album button gets the same session wiring, with forwardAlbums as the wrapped method.
        view = Utils.findRequiredView(source, R.id.photo_album_btn, "method 'forwardAlbums'");
        albumButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                Condition[] conditions = new Condition[0];
                MethodExecutor executor = new MethodExecutor("forwardAlbums") {
                    @Override
                    protected Object execute() {
                        target.forwardAlbums();
                        return null;
                    }
                };
                ClickSession session = new ClickSession(target, clickedView, "", new String[0], conditions, executor, false);
                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
        // The cancel button gets the same wiring, calling cancelDialog, which answers the callback
        // with null before hiding.
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'cancelDialog'");
        cancelButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                Condition[] conditions = new Condition[0];
                MethodExecutor executor = new MethodExecutor("cancelDialog") {
                    @Override
                    protected Object execute() {
                        target.cancelDialog();
                        return null;
                    }
                };
                ClickSession session = new ClickSession(target, clickedView, "", new String[0], conditions, executor, false);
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
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Detaching the listeners keeps the buttons from calling into the dialog after unbind.
        cameraButton.setOnClickListener(null);
        cameraButton = null;
        albumButton.setOnClickListener(null);
        albumButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
    }
}
