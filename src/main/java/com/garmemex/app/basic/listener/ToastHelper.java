package com.garmemex.app.basic.listener;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.prilanor.android.app.core.ApplicationBase;
import com.prilanor.android.app.core.ViewComponent;

/**
 * Toasts by string resource for the pages and their listeners: the owner's own toast where it is a
 * framework component, else a plain short toast on the owner's context or, for any other owner (a
 * listener), on the application.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void showMessage(Object owner, @StringRes int res) {
        if (owner instanceof ViewComponent) {
            ViewComponent component = (ViewComponent) owner;
            component.showToast(component.getAppContext().getString(res));
            return;
        }
        Context context = owner instanceof Fragment ? ((Fragment) owner).getContext()
                : owner instanceof Context ? (Context) owner : null;
        if (context == null) {
            context = ApplicationBase.getInstance();
        }
        Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Object owner, @StringRes int res) {
        showMessage(owner, res);
    }
}
