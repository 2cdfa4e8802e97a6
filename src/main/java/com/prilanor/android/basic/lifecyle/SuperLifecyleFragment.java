/*
 * A Fragment base class that tracks three flags (alive, paused, view initialised) through the
 * lifecycle callbacks. It forwards each callback to a CoreLifecycleManager created in the
 * constructor, so registered LifeComponentCallback objects receive the fragment's events.
 * Callbacks are stored by key, and a listener added without a key serves as its own key.
 * Visibility is computed as the user-visible hint combined with the view being initialised, and is
 * passed to notifyVisibleChanged. Subclasses that override the @CallSuper methods must call super,
 * or the flags stop updating and nothing is forwarded.
 */
package com.prilanor.android.basic.lifecyle;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SuperLifecyleFragment extends Fragment implements CoreLifecycleManager.CommentCallback {

    /**
     * Every use is null-checked, so when this is null all forwarding and callback registration
     * silently does nothing.
     */
    protected CoreLifecycleManager coreLifecycleManager;

    /**
     * Set true by onAttach, onCreate, onCreateView and onViewCreated, and cleared by onDestroy and
     * onDetach.
     */
    protected boolean isAlive;
    /**
     * Starts true, becomes false in onStart and onResume, and goes back to true in onPause, onStop
     * and onDestroy, so a started but not yet resumed fragment already reads as not paused.
     */
    protected boolean isPause = true;
    /**
     * True only from onViewCreated until onDestroyView or onDestroy.
     */
    private boolean isInitView;

    /**
     * 添加回调
     */
    @Override
    public void addCallback(LifeComponentCallback l) {
        // The listener is its own key, so removeCallback(listener) later finds the same entry.
        addCallback(l, l);
    }

    @Override
    public void addCallback(Object key, LifeComponentCallback l) {
        if (coreLifecycleManager != null) {
            coreLifecycleManager.addCallback(key, l);
        }
    }

    /**
     * 移除回调
     */
    @Override
    public void removeCallback(LifeComponentCallback l) {
        // The cast selects the Object overload; without it this call would resolve to this same
        // method and recurse.
        removeCallback((Object)l);
    }

    public void removeCallback(Object key) {
        if (coreLifecycleManager != null) {
            coreLifecycleManager.removeCallback(key);
        }
    }

    protected boolean isHostAlive() {
        // True while a non-finishing activity is attached; otherwise falls back to the flag, e.g.
        // after onDetach with no activity it returns false.
        return (getActivity() != null && !getActivity().isFinishing()) || isAlive;
    }

    public boolean isInitView() {
        return isInitView;
    }

    public boolean isInitVisible() {
        return getUserVisibleHint() && isInitView;
    }

    public boolean isPause() {
        return isPause;
    }

    public SuperLifecyleFragment() {
        this.coreLifecycleManager = CoreLifecycleManager.create();
    }

    @Override
    @CallSuper
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Recomputes visibility once the activity exists, so a hint set before the view was
        // created is reported with the current view state.
        notifyVisibleChanged(getUserVisibleHint() && isInitView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isAlive = true;
        if (coreLifecycleManager != null) {
            coreLifecycleManager.onAttach(context);
        }
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAlive = true;
        if (coreLifecycleManager != null) {
            coreLifecycleManager.onCreate();
        }
    }

    @Nullable
    @Override
    @CallSuper
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isAlive = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    @CallSuper
    public void onDestroy() {
        super.onDestroy();
        // Clears both flags and marks the fragment paused, so a retained instance does not report
        // itself as alive or visible.
        isInitView = isAlive = false;
        isPause = true;
        if (coreLifecycleManager != null) {
            coreLifecycleManager.onDestroy();
        }
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        super.onDestroyView();
        if (coreLifecycleManager != null) {
            coreLifecycleManager.onDestroyView();
        }
        // Post-destroy is sent after destroy-view, and isInitView is cleared only after both, so
        // code run by either notification still sees it as true.
        if (coreLifecycleManager != null) {
            coreLifecycleManager.onPostDestroyView();
        }
        isInitView = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isAlive = false;
        if (coreLifecycleManager != null) {
            coreLifecycleManager.onDetach();
        }
    }

    @Override
    @CallSuper
    public void onPause() {
        super.onPause();
        isPause = true;
        if (coreLifecycleManager != null) {
            coreLifecycleManager.onPause();
        }
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        isPause = false;
        if (coreLifecycleManager != null) {
            coreLifecycleManager.onResume();
        }
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        isPause = false;
        if (coreLifecycleManager != null) {
            coreLifecycleManager.onStart();
        }
    }

    @Override
    @CallSuper
    public void onStop() {
        super.onStop();
        isPause = true;
        if (coreLifecycleManager != null) {
            coreLifecycleManager.onStop();
        }
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isAlive = true;
        isInitView = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists; in that case the value passed is false until
        // onActivityCreated recomputes it.
        notifyVisibleChanged(getUserVisibleHint() && isInitView);
    }

    /**
     * Both callers pass the same expression, hint combined with isInitView.
     */
    @CallSuper
    private void notifyVisibleChanged(boolean isVisible) {
        // Visibility changes are currently not acted upon.
    }

}
