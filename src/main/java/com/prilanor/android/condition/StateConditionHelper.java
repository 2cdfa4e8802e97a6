package com.prilanor.android.condition;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Answers StateCondition.isReady for the pages, fragments and list holders: a target is ready while
 * the screen it lives on is still alive (not finishing or destroyed, the fragment still added).
 */
public final class StateConditionHelper {

    private StateConditionHelper() {
    }

    public static boolean isReady(StateCondition target) {
        return isAlive(target);
    }

    static boolean isAlive(Object target) {
        if (target == null) {
            return false;
        }
        if (target instanceof Activity) {
            Activity activity = (Activity) target;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        if (target instanceof Fragment) {
            Fragment fragment = (Fragment) target;
            return fragment.isAdded() && !fragment.isDetached() && !fragment.isRemoving()
                    && isAlive(fragment.getActivity());
        }
        if (target instanceof RecyclerView.ViewHolder) {
            return isAlive(((RecyclerView.ViewHolder) target).itemView);
        }
        if (target instanceof View) {
            Activity activity = activityOf(((View) target).getContext());
            return activity == null || isAlive(activity);
        }
        if (target instanceof Dialog) {
            Activity activity = activityOf(((Dialog) target).getContext());
            return activity == null || isAlive(activity);
        }
        if (target instanceof LifecycleOwner) {
            return ((LifecycleOwner) target).getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
        }
        // Nothing with a lifecycle of its own: ready as long as it is there.
        return true;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
