package com.prilanor.android.view.core;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a layout out of the view tree until it is needed: the stub sits in the parent and is
 * inflated by {@link #inflate()}; work posted before that waits for the inflation.
 */
public class ViewStubHolder {
    private ViewStub stub;
    private View inflated;
    private int[] viewIds = new int[0];
    private final SparseArray<View> views = new SparseArray<>();
    private final List<Runnable> pending = new ArrayList<>();

    public ViewStubHolder(ViewStub stub, ViewGroup parent, @Nullable ViewGroup.LayoutParams params) {
        this.stub = stub;
        if (params != null) {
            parent.addView(stub, params);
        } else {
            parent.addView(stub);
        }
    }

    /**
     * The ids looked up once the layout is inflated.
     */
    public void setViewIds(@IdRes int... ids) {
        this.viewIds = ids == null ? new int[0] : ids;
    }

    public boolean isInflated() {
        return inflated != null;
    }

    /**
     * Inflates the layout (once) and runs the work posted so far.
     */
    public View inflate() {
        if (inflated == null) {
            inflated = stub.inflate();
            stub = null;
            for (int id : viewIds) {
                views.put(id, inflated.findViewById(id));
            }
            List<Runnable> tasks = new ArrayList<>(pending);
            pending.clear();
            for (Runnable task : tasks) {
                task.run();
            }
        }
        return inflated;
    }

    /**
     * A view of the inflated layout, or null before the inflation.
     */
    @Nullable
    public View findView(@IdRes int id) {
        if (inflated == null) {
            return null;
        }
        View view = views.get(id);
        if (view == null) {
            view = inflated.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /**
     * Runs the work now if the layout is inflated, else right after its inflation.
     */
    public void post(Runnable runnable) {
        if (inflated != null) {
            runnable.run();
        } else {
            pending.add(runnable);
        }
    }
}
