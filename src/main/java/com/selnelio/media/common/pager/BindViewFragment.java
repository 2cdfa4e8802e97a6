/*
 * A base fragment with view helpers for subclasses. It looks views up by id, shows and hides them
 * at once or through 200 ms animations, fades the alpha of ColorDrawable backgrounds, binds click
 * listeners, and posts work to the main thread. Helpers that call getView() need the fragment's
 * view to exist. Runnables from other threads go through one main-looper Handler made in the
 * constructor; on the main thread they run at once through runSafely, which catches Exceptions.
 */
package com.selnelio.media.common.pager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalFragmentBase;
import com.selnelio.media.common.R;
import com.selnelio.tools.SystemKits;

import java.util.ArrayList;
import java.util.List;

public abstract class BindViewFragment extends LocalFragmentBase implements View.OnClickListener {

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread, whichever thread
     * posts it.
     */
    protected final Handler internalHandler;

    public BindViewFragment() {
        super();
        internalHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Same dispatch as postUI: runs inline on the main thread, otherwise queues the runnable; a
     * null runnable is ignored.
     */
    private void internalPostUI(final Runnable runnable) {
        if (null != runnable) {
            if (SystemKits.isMainThread()) {
                runSafely(runnable);
            } else {
                internalHandler.post(runnable);
            }
        }
    }

    /**
     * Does nothing when the container id does not resolve.
     */
    protected final void addView(@IdRes int containerResId, @NonNull View view) {
        final ViewGroup container = findViewById(containerResId);
        if (null != container) {
            container.addView(view);
        }
    }

    /**
     * Uses this fragment as the listener, so clicks arrive in its onClick.
     */
    protected final void bindClickListener(View v, @IdRes int... ids) {
        bindClickListener(v, this, ids);
    }

    @Deprecated
    @SuppressWarnings("unchecked")
    protected final <T extends View> T findView(@IdRes int idView) {
        // The cast is unchecked; a wrong T fails with ClassCastException where the caller assigns
        // the result.
        return (T) getView().findViewById(idView);
    }

    /**
     * Results line up with ids by index; ids that do not resolve leave null entries.
     */
    protected final View[] findViews(@IdRes int... ids) {
        final View[] viewArray = new View[ids.length];
        for (int i = 0; i < viewArray.length; i++) {
            viewArray[i] = findViewById(ids[i]);
        }
        return viewArray;
    }

    /**
     * Only visible views are faded. changed turns false if any id is missing or not visible, and
     * it stays false for the rest of the loop.
     */
    protected final boolean hideBackgroundSmooth(@IdRes int... ids) {
        boolean changed = true;
        final List<View> viewList = new ArrayList<>(ids.length);
        for (int id : ids) {
            View view = findView(id);
            if (null != view && view.getVisibility() == View.VISIBLE) {
                viewList.add(view);
            } else {
                changed = false;
            }
        }
        // Returns without starting an animator when no view qualifies.
        if (viewList.isEmpty()) return changed;

        ValueAnimator va = ValueAnimator.ofFloat(1f, 0f);
        va.addUpdateListener(animation -> {
            float v = (float) animation.getAnimatedValue();
            for (View view : viewList) {
                Drawable background = view.getBackground();
                if (background instanceof ColorDrawable) {
                    int color = ((ColorDrawable) background).getColor();
                    // Alpha is v times 255, truncated, so v = 0.5 gives 127. The color is read
                    // again on each frame and only its RGB carries over.
                    view.setBackgroundColor(Color.argb((int) (v * 255), Color.red(color),
                            Color.green(color), Color.blue(color)));
                }
            }
        });
        va.setDuration(200L);
        va.start();
        return changed;
    }

    @SuppressWarnings("unchecked")
    protected final <T extends View> T findView(@NonNull final View parent, @IdRes int idView) {
        return (T) parent.findViewById(idView);
    }

    /**
     * Sets GONE on each view found under parent. The result is whether the last view found was
     * visible beforehand, and true when none was found.
     */
    protected final boolean hideView(@NonNull final View parent, @IdRes int... ids) {
        boolean changed = true;
        for (int id : ids) {
            View dstView = findView(parent, id);
            if (null != dstView) {
                changed = dstView.getVisibility() == View.VISIBLE;
                dstView.setVisibility(View.GONE);
            }
        }
        return changed;
    }

    /**
     * 隐藏目标视图
     * @param ids group of ids.
     * @return true, if the last target was visible.
     */
    protected final boolean hideViewSmooth(@IdRes final int... ids) {
        // Each pass overwrites changed, so it ends as the visibility of the last id only; every id
        // must resolve to a view.
        boolean changed = true;
        final List<View> viewList = new ArrayList<>(ids.length);
        for (int id : ids) {
            View view = findView(id);
            if (view.getVisibility() == View.VISIBLE) {
                viewList.add(view);
            }
            if (view.getVisibility() == View.VISIBLE) {
                changed = true;
            } else {
                changed = false;
            }
        }

        if (viewList.isEmpty()) return changed;
        ValueAnimator va = ValueAnimator.ofFloat(1f, 0f);
        va.addUpdateListener(animation -> {
            float v = (float) animation.getAnimatedValue();
            for (View view : viewList) {
                view.setAlpha(v);

                // On the final frame v is exactly 0, so the view goes GONE and its alpha returns
                // to 1, leaving it opaque for a later plain show.
                if (0 == v) {
                    view.setVisibility(View.GONE);
                    view.setAlpha(1f);
                }
            }
        });

        va.setDuration(200L);
        va.start();
        return changed;
    }

    public void internalPostDelay(final Runnable runnable, long delay) {
        // Runs the runnable on the main thread after delay milliseconds.
        internalHandler.postDelayed(runnable, delay);
    }

    protected final void postThreadDelay(final Runnable runnable, int delay) {
        if (null != runnable) {
            // After the delay on the main thread, starts a new Thread for the runnable, so the
            // work itself runs off the UI thread.
            internalPostDelay(() -> new Thread(runnable).start(), delay);
        }
    }

    @Override
    public final void postUI(final Runnable runnable) {
        if (null != runnable) {
            // On the main thread the runnable runs at once and runSafely catches its Exception.
            // Posted from another thread, it runs later without that catch.
            if (SystemKits.isMainThread()) {
                runSafely(runnable);
            } else {
                internalHandler.post(runnable);
            }
        }
    }

    protected final void removeAllViews(@IdRes int containerResId) {
        // Does nothing when the fragment has no view; the container id must resolve inside it.
        View view = getView();
        if (view != null) {
            ViewGroup container = view.findViewById(containerResId);
            container.removeAllViews();
        }
    }

    protected final void removeView(@NonNull ViewGroup parent, View view) {
        parent.removeView(view);
    }

    /**
     * Does nothing when the container id does not resolve.
     */
    protected final void removeView(@IdRes int containerResId, View view) {
        final ViewGroup container = findViewById(containerResId);
        if (null != container) {
            container.removeView(view);
        }
    }

    /**
     * The cast requires the fragment's root view to be a ViewGroup.
     */
    protected final void removeView(View child) {
        ((ViewGroup) getView()).removeView(child);
    }

    /**
     * 执行runnable并捕获其异常
     * @param runnable runnable
     * @return true, 如果调用成功  false， 调用过程错误
     */
    protected boolean runSafely(final Runnable runnable) {
        // A null runnable counts as success. Only Exception is caught, so Errors still propagate.
        if (null != runnable) {
            try {
                runnable.run();
            } catch (Exception exp) {
                exp.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 显示背景色
     * @param ids group of ids.
     * @return always true.
     */
    protected final boolean showBackgroundSmooth(@IdRes final int... ids) {
        // Only views already VISIBLE take part; the alpha of their ColorDrawable backgrounds
        // climbs from 0 to 255 over 200 ms.
        final List<View> viewList = new ArrayList<>(ids.length);
        for (int id : ids) {
            View view = findView(id);
            if (null != view && view.getVisibility() == View.VISIBLE) {
                viewList.add(view);
            }
        }

        if (viewList.isEmpty()) return true;
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.addUpdateListener(ani -> {
            float v = (float) ani.getAnimatedValue();
            for (View view : viewList) {
                Drawable background = view.getBackground();
                if (background instanceof ColorDrawable) {
                    int color = ((ColorDrawable) background).getColor();
                    view.setBackgroundColor(Color.argb((int) (v * 255), Color.red(color),
                            Color.green(color), Color.blue(color)));
                }
            }
        });

        va.setDuration(200L);
        va.start();

        return true;
    }

    protected final void showView(@NonNull final View parent, @IdRes int... ids) {
        for (int id : ids) {
            View dstView = findView(parent, id);
            if (null != dstView) {
                dstView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示目标视图
     * @param ids group of ids.
     */
    protected final void showViewSmooth(@IdRes final int... ids) {
        final List<View> viewList = new ArrayList<>(ids.length);
        for (int id : ids) {
            View view = findView(id);
            // Picks views that are INVISIBLE or GONE; every id must resolve to a view.
            if (view.getVisibility() != View.VISIBLE) {
                viewList.add(view);
            }
        }

        if (viewList.isEmpty()) return;

        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            for (View view : viewList) {
                // Alpha is set before visibility on each frame, so the first frame shows the view
                // at alpha 0 instead of flashing opaque.
                view.setAlpha(value);
                view.setVisibility(View.VISIBLE);
            }
        });

        va.setDuration(200L);
        va.start();
    }

    protected final void bindClickListener(@IdRes int... ids) {
        bindClickListener(this, ids);
    }

    @Deprecated
    @SuppressWarnings("unchecked")
    protected final <T extends View> T findView(@IdRes int idView, Class<T> unused) {
        return (T) getView().findViewById(idView);
    }

    protected final void bindClickListener(@NonNull View.OnClickListener listener, @IdRes int... ids) {
        // Takes getView() as the root, so the fragment's view must exist.
        bindClickListener(getView(), listener, ids);
    }

    protected final void bindClickListener(@NonNull View parent, @NonNull View.OnClickListener listener,
                                           @IdRes int... ids) {
        for (int id : ids) {
            // Ids of the action bar next and up controls are skipped even when passed, so they
            // keep any listener they had. Every other id must resolve to a view.
            if (R.id.media_ctv_action_bar_next != id && R.id.media_ctv_action_bar_up != id) {
                parent.findViewById(id).setOnClickListener(listener);
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected final <T extends View> T findView(@NonNull final View parent, @IdRes int idView, Class<T> unused) {
        return (T) parent.findViewById(idView);
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    protected final void showView(@IdRes int... ids) {
        for (int id : ids) {
            // Looks each id up twice and skips ids that do not resolve.
            if (null != findViewById(id)) {
                findViewById(id).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏目标视图
     * @param ids group of ids.
     * @return true, if the last found target was visible or none was found.
     */
    protected final boolean hideView(@IdRes int... ids) {
        // For example, ids a (visible) then b (gone) return false, because only b decides.
        boolean changed = true;
        for (int id : ids) {
            View dstView = findViewById(id);
            if (null != dstView) {
                changed = dstView.getVisibility() == View.VISIBLE;
                dstView.setVisibility(View.GONE);
            }
        }
        return changed;
    }
}
