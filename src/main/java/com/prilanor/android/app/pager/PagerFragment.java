/*
 * Adds finishing, result delivery and transition tracking to fragment pages nested under a pager
 * module. finish and performFinish defer their work through runWhenReady. prepareResult then packs
 * the result into an Intent, and the parent component finishes the page either at once or through
 * a posted retry. A page that is its own root pager owns two ChildDispatchers, one for child pages
 * and one for dialogs; these consume a finish request before the page itself does. Animations
 * created for the fragment report to the inner AnimAdapter. It holds the sliding flag while a
 * transition runs, notifies the transition listeners and resets the finish flags when the
 * transition ends or is cancelled. When the "pager.req_code" argument is nonzero, results are kept
 * in fields and later handed to PagerComponentCallback instances obtained by reflection.
 */
package com.prilanor.android.app.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.fragment.app.Fragment;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.ComponentFuture;
import com.prilanor.android.app.core.FragmentBase;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.concurrent.ActionQueue;
import com.prilanor.android.data.Future;
import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.data.ReflectType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class PagerFragment extends FragmentBase implements PagerComponent, ChildDispatcher.ChildDispatcherInterceptor, ChildDispatcher.ChildFinishInterceptor {
    /**
     * Created only in onSetupView when this fragment is its own root pager, so it stays null on
     * nested pages, which hasChildDispatcher reports.
     */
    private ChildDispatcher childDispatcher;

    /**
     * Same lifecycle as childDispatcher; shouldInterceptBack checks whether its current child is a
     * PagerDialog.
     */
    private ChildDispatcher dialogDispatcher;

    private final AnimAdapter animAdapter = new AnimAdapter();

    /**
     * Used only when the "pager.req_code" argument is nonzero; otherwise setResult and getResult
     * go to the base class. handlePagerResult resets it to RESULT_CANCELED.
     */
    private int resultCode = 0;
    private Intent resultIntent;

    /**
     * Source page recorded by setFromPager and cleared after handlePagerResult.
     */
    private Fragment targetFragment;

    private int requestCode;

    /**
     * The enterType given to setFromPager, read back by getFromAnimType.
     */
    private int transitionType;

    /**
     * True while a transition holds the lock. lockTransition sets it and a delayed unlockAction
     * clears it. isLocked treats it as a lock only while the page is available.
     */
    private boolean sliding;

    /**
     * Set once the parent has been asked to finish this page. The parent's call back into
     * finishSelf consumes it instead of starting a second request.
     */
    private boolean performFinished;

    /**
     * Set by prepareResult. Cleared by the posted clearFinishFlags, by resetFlags, or when
     * finishSelf's request is refused.
     */
    private boolean finishing;

    /**
     * Guards requestFinish against re-entry while the dispatchers pop.
     */
    private boolean finishRequesting;

    /**
     * Marks the page being finished when no focus root exists yet; getFocusRoot searches the tree
     * for it.
     */
    private boolean focusRoot;

    /**
     * The longPress flag of the last back press; finishSelf forces the request past a lock only
     * when this is false or the page is hidden.
     */
    private boolean backPressed;

    /**
     * Created in onPreload; postActionOrUi fills it while sliding and a transition listener drains
     * it.
     */
    private ActionQueue actionQueue;

    /**
     * Created lazily. Notifiers iterate over copies so a listener can remove itself during a
     * callback.
     */
    private List<PagerTransitionListener> transitionListeners;

    Class<? extends PagerFragment> pagerClass;

    private void finishOrPost(@Nullable Serializable result) {
        final ViewComponent parentComponent = getParentComponent();
        if (null == parentComponent) {
            logcat.info("不可用状态, 放弃本次操作: " + getDebugTag());
            return;
        }

        // 已处于结束中且已执行过结束: 直接完成结束流程
        if (finishing && performFinished) {
            // The parent already finished this page, so only the finishing callbacks remain.
            // Clearing both flags lets a later finish start fresh.
            onPreFinishing();
            onFinishing();
            finishing = false;
            performFinished = false;
            return;
        }

        // prepareResult returns isPostPrepared(). When false, the finish is retried on the view
        // queue through performFinish, which passes through runWhenReady again.
        if (prepareResult(result)) {
            performFinished = true;
            parentComponent.finishSelf(result);
        } else {
            postView(() -> {
                performFinishPosted(result);
            });
        }
    }

    /**
     * Calls are ignored; the source page is recorded through setFromPager instead.
     */
    @Deprecated
    @Override
    public final void setTargetFragment(@Nullable Fragment fragment, int requestCode) {
    }

    /**
     * Runs after postPrepared fires, so runWhenReady re-checks visibility and module against the
     * now-prepared state.
     */
    private void dispatchRunnable(Runnable runnable, Serializable result) {
        runWhenReady(runnable, result);
    }

    /**
     * Queued by runWhenReady for a page that was not yet prepared; it goes straight to
     * finishOrPost.
     */
    private void finishDeferred(Serializable result) {
        finishOrPost(result);
    }

    /**
     * Runs from the dispatcher queue. It starts the child pager and lets complete follow its
     * future. If the start comes back cancelled, it clears the source link that startPager set on
     * target.
     */
    private static void watchChildFuture(PagerActivity activity, Class pagerClass, Map params, Object args, PagerFuture.PagerComplete complete, Pager target) {
        final Future future = activity.startPager(pagerClass, params, args);
        complete.watch(future);
        if (future.isCancelled()) {
            target.setFromPager(null, 0);
        }
    }

    /**
     * 启动子Pager.
     * @param key 目标Pager类
     * @param params 数据参数键值对
     * @param args 启动选项
     * @param <Ret> 返回类型必须为 Serializable 实现类
     * @return Future 用户可通过此Future获得期望的结果
     */
    @Override
    public final <Ret extends Serializable> ComponentFuture<Ret> startPager(
            @NonNull Class<? extends Pager> key, @Nullable Map<String, Serializable> params, @Nullable Object args) {
        // Every branch returns this future, so failures reach the caller as an exception or a
        // cancellation on it, never as a thrown error.
        final PagerFuture.PagerComplete<Ret> complete = new PagerFuture.PagerComplete<>();
        PagerActivity activity = (PagerActivity) getModule();
        if (null == activity) {
            logcat.info("找不到合适的根Pager模块");
            complete.onException(new IllegalStateException("找不到合适的根Pager模块"));
            return (ComponentFuture<Ret>) complete.future();
        }

        // pager is the dispatcher's focused page; rootPager is the root of this page's own stack.
        final Pager pager = activity.getDispatcher().currentPager();
        Pager rootPager = findRootPager();
        if (null == pager && null == rootPager) {
            logcat.info("找不到当前焦点Pager模块");
            complete.onException(new IllegalStateException("找不到当前焦点Pager模块"));
            return (ComponentFuture<Ret>) complete.future();
        }

        // A hidden root keeps the request. A missing or visible root yields to the focused page;
        // for example, with a visible root the child is started from the dispatcher's current
        // pager.
        if (null == rootPager || rootPager.isVisibled()) {
            rootPager = pager;
        }

        // A target that is already finishing cannot host a new child, so the future is cancelled
        // instead of left pending.
        if (rootPager == null || rootPager.isFinishing()) {
            complete.cancel();
            return (ComponentFuture<Ret>) complete.future();
        }

        // The request code is derived from the target class, which lets the result be matched on
        // return, as PagerResultCallback does.
        rootPager.setFromPager(this, Navigation.getRequestCode(key));
        if (!rootPager.isVisibled() && rootPager.getView() != null) {
            rootPager.getView().setVisibility(View.GONE);
        }
        final Pager target = rootPager;
        // The start is queued on the dispatcher rather than run now, so it runs in order with the
        // other queued pager actions.
        activity.getDispatcher().queueAction(() -> {
            watchChildFuture(activity, key, params, args, complete, target);
        });
        return (ComponentFuture<Ret>) complete.future();
    }

    /**
     * Duplicates are allowed; each added instance is notified separately.
     */
    final void addTransitionListener(PagerTransitionListener listener) {
        if (null == transitionListeners) {
            transitionListeners = new ArrayList<>(1);
        }
        transitionListeners.add(listener);
    }

    /**
     * Search order: this page, then its root pager, then a depth-first walk of the root's
     * descendants. Returns null when no page is marked.
     */
    PagerFragment getFocusRoot() {
        if (focusRoot) {
            return this;
        }

        final PagerFragment root = findRootPager();
        if (null == root) {
            return null;
        }
        if (root.focusRoot) {
            return root;
        }

        return findFocusRootChild(root);
    }

    /**
     * @see #findPagerChild()
     */
    public final @Nullable PagerChild getPagerChild() {
        return findPagerChild();
    }

    final ChildDispatcher getChildDispatcher() {
        return childDispatcher;
    }

    final ChildDispatcher getDialogDispatcher() {
        return dialogDispatcher;
    }

    @Override
    protected int bindLayout() {
        return R.layout.app_pager_container;
    }

    @AnimRes
    @AnimatorRes
    @Size(2)
    public int[] getEnterAnimations() {
        return new int[]{R.anim.app_left_slide_fade_in, R.anim.app_left_slide_fade_out};
    }

    @AnimRes
    @AnimatorRes
    @Size(2)
    public int[] getExitAnimations() {
        return new int[]{R.anim.app_right_slide_in, R.anim.app_right_slide_out};
    }

    /**
     * Simple class name plus hashCode, for example "HomePager:1234", so two instances of one class
     * can be told apart in logs.
     */
    public final @NonNull String getDebugTag() {
        return getClass().getSimpleName() + ":" + hashCode();
    }

    @Override
    public void onChildFinished(@NonNull PagerChild previous, @Nullable PagerChild next) {
        // The default child and dispatch callbacks only log; subclasses override them to react.
        logcat.info("onPostFinish: " + (null != next ? next.getClass().getSimpleName() : "None"));
    }

    /**
     * @return 绑定内栈的Pager模块，所有栈内Pager绑定同一模块
     */
    @Override
    public final PagerModule getModule() {
        // The module is the parent component of the root pager, so all pages in one stack share
        // it; the result is null once the page is detached.
        final FragmentBase pager = getRootPager();
        return null != pager ? (PagerModule) pager.getParentComponent() : null;
    }

    @Override
    public void onChildRemoved(@NonNull PagerChild previous, @Nullable PagerChild next) {
        logcat.info("onAbortFinish: " + (null != next ? next.getClass().getSimpleName() : ""));
    }

    public final Pager getRootPager() {
        return findRootPager();
    }

    final int getRequestCode() {
        return requestCode;
    }

    /**
     * Non-null only for pages opened with a nonzero "pager.req_code" argument. For example,
     * argument 7 and resultCode -1 give {7, -1}.
     */
    @Nullable
    final int[] getPendingResultInfo() {
        final int requestCode = getArgument("pager.req_code", 0);
        if (requestCode != 0) {
            return new int[]{requestCode, resultCode};
        }
        return null;
    }

    @Nullable
    final Intent getResultIntent() {
        return resultIntent;
    }

    /**
     * The enclosing PagerChild if there is one, else the root pager.
     */
    final PagerComponent getTopComponent() {
        PagerChild pager = getPagerChild();
        return null == pager ? getRootPager() : pager;
    }

    /**
     * Walks up the parents. A PagerChild sitting directly under a Pager is returned. Any parent
     * that is not a PagerFragment ends the walk with null.
     */
    PagerChild findPagerChild() {
        final ViewComponent parent = getParentComponent();

        if (null == parent) {
            return null;
        }

        if (parent instanceof Pager && (this instanceof PagerChild)) {
            return (PagerChild) this;
        }

        if (parent instanceof PagerFragment) {
            return ((PagerFragment) parent).findPagerChild();
        }

        return null;
    }

    /**
     * Pre-order, depth-first; the first marked PagerFragment found wins.
     */
    private PagerFragment findFocusRootChild(ViewComponent parent) {
        for (FragmentBase child : parent.getChildren()) {
            if (child instanceof PagerFragment && ((PagerFragment) child).focusRoot) {
                return (PagerFragment) child;
            }

            final PagerFragment sub = findFocusRootChild(child);
            if (null != sub) {
                return sub;
            }
        }
        return null;
    }

    @Override
    public void onChildChanged(@Nullable Class<? extends PagerChild> f, @NonNull Class<? extends PagerChild> t) {
        logcat.info("onPostDispatch: " + t.getSimpleName());
    }

    /**
     * Walks up until it reaches a Pager whose parent is a PagerModule; null if the chain breaks
     * first.
     */
    Pager findRootPager() {
        final ViewComponent parent = getParentComponent();

        if (null == parent) {
            return null;
        }

        if (parent instanceof PagerModule && (this instanceof Pager)) {
            return (Pager) this;
        }

        if (parent instanceof PagerFragment) {
            return ((PagerFragment) parent).findRootPager();
        }

        return null;
    }

    final boolean isFocusRoot() {
        return focusRoot;
    }

    final Fragment getFromPager() {
        return targetFragment;
    }

    final int getFromAnimType() {
        return transitionType;
    }

    public boolean isSliding() {
        return sliding;
    }

    private boolean prepareResult(@Nullable Serializable result) {
        // The flags are set before anything else. The posted clearFinishFlags then drops them on
        // the next view pass even if the finish does not go through.
        markFocusRoot();
        finishing = true;
        postView(this::clearFinishFlags);

        KeyValuePair<Integer, Intent> pair = getResult();

        final Intent data;
        // Reuses the Intent already stored so extras set earlier survive.
        if (pair != null && null != pair.value) {
            data = pair.value;
        } else {
            data = new Intent();
        }
        // "result" is overwritten unless result is null and an earlier value exists, so
        // finish(null) keeps a result set earlier through setResult.
        if (null != result || !data.hasExtra("result")) {
            data.putExtra("result", result);
        }

        // A stored code of 0 is written as RESULT_CANCELED; any other code, for example RESULT_OK
        // (-1), is kept.
        if (pair != null && pair.key != 0) {
            setResult(pair.key, data);
        } else {
            setResult(Activity.RESULT_CANCELED, data);
        }
        return isPostPrepared();
    }

    /**
     * Claims the focus root only if none exists anywhere in the tree, so a nested finish does not
     * steal it.
     */
    private void markFocusRoot() {
        if (null == getFocusRoot()) {
            focusRoot = true;
        }
    }

    protected boolean hasChildDispatcher() {
        return null != childDispatcher;
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Both dispatchers write into the same bundle; onSetupView restores them from it in the
        // same order.
        super.onSaveInstanceState(outState);
        if (null != childDispatcher) {
            childDispatcher.saveChildren(outState);
        }
        if (null != dialogDispatcher) {
            dialogDispatcher.saveChildren(outState);
        }
    }

    @Override
    public boolean isInteraction() {
        PagerFragment root = getFocusRoot();
        // The base must allow interaction, and the focus root must be missing, this page, not
        // visible to the user, or locked.
        return super.isInteraction() && (root == null || root == this || !root.isVisibleToUser() || root.isLocked());
    }

    @Override
    public boolean isLocked() {
        // sliding counts as a lock only while isAvailable() holds.
        return super.isLocked() || (isAvailable() && sliding);
    }

    protected boolean shouldInterceptBack() {
        // Requires sliding to be enabled on the activity and no slide in progress. Even then it
        // declines while the dialog dispatcher shows a PagerDialog.
        if (null != getModule() && ((PagerActivity) getModule()).isSlideEnabled() && !sliding) {
            return null == dialogDispatcher || !(dialogDispatcher.getCurrentChild() instanceof PagerDialog);
        }

        return false;
    }

    /**
     * Cancelled animations go into pendingCancels so the adapter reports a cancel rather than an
     * end. Returns whether a transition was running before the cancel.
     */
    private boolean cancelTransition() {
        logcat.verbose("transition: cancel");
        boolean running = isTransitionRunning();
        if (animAdapter.animation != null) {
            animAdapter.pendingCancels.add(animAdapter.animation);
            animAdapter.animation.cancel();
        }

        if (animAdapter.animator != null) {
            animAdapter.pendingCancels.add(animAdapter.animator);
            animAdapter.animator.cancel();
        }
        animAdapter.unlockTransition();
        return running;
    }

    private void resetFlags() {
        backPressed = false;
        focusRoot = false;
        finishRequesting = false;
        performFinished = false;
        finishing = false;
    }

    @Override
    public boolean canFinish(@NonNull PagerChild currentFragment, @Nullable PagerChild next) {
        logcat.info("onPreFinish: " + currentFragment.getClass().getSimpleName()
                + "--->" + (null != next ? next.getClass().getSimpleName() : "None"));
        return true;
    }

    @Override
    public boolean canShow(@Nullable Class<? extends PagerChild> previous, @NonNull Class<? extends PagerChild> f) {
        logcat.info("onPreDispatch: " + (null != previous ? previous.getSimpleName() : "None")
                + "--->" + f.getSimpleName());
        return true;
    }

    @Override
    public void finish() {
        finish(null);
    }

    @Override
    public boolean finishSelf(@Nullable Serializable result) {
        final ViewComponent parentComponent = getParentComponent();
        if (null == parentComponent) {
            logcat.info("不可用状态, 放弃本次操作: " + getDebugTag());
            return false;
        }

        if (!finishing) {
            if (prepareResult(result)) {
                parentComponent.finishSelf(result);
            } else {
                postView(() -> {
                    finishSelfPosted(result);
                });
            }
            return true;
        } else if (performFinished) {
            performFinished = false;
            return true;
        } else {
            // Forced when the page is hidden or the last back press was not long. A visible page
            // after a long press is not forced, so a sliding, locked page refuses.
            if (requestFinish(true, !isVisibled() || !backPressed)) {
                onPreFinishing();
                onFinishing();
                return true;
            }
            finishing = false;
            return false;
        }
    }

    private void finishSelfFromFinish(Serializable result) {
        finishSelf(result);
    }

    private void finishSelfPosted(Serializable result) {
        finishSelf(result);
    }

    private void performFinishPosted(Serializable result) {
        performFinish(result);
    }

    boolean requestFinish(boolean animated, boolean force) {
        // Parsed as finishRequesting || (isLocked() && !force). Any refusal also clears
        // backPressed.
        if (finishRequesting || isLocked() && !force) {
            backPressed = false;
            return false;
        }

        finishRequesting = true;
        boolean requestResult = true;
        // Only a page with dispatchers, and not the focus root, lets its dialog and child stacks
        // consume the request first.
        if (hasChildDispatcher() && !focusRoot) {
            // 先由弹窗和子页面消费结束请求, 均未消费时才结束自身
            if (dialogDispatcher.pop(animated) || childDispatcher.pop(animated) || !onRequestFinish(animated)) {
                // A successful pop means a dialog or child page took the request, so this page
                // stays; a false onRequestFinish also refuses.
                requestResult = false;
            }
        } else {
            requestResult = onRequestFinish(animated);
        }
        finishRequesting = false;
        return requestResult;
    }

    /**
     * Never forced, so a locked page refuses.
     */
    final boolean requestFinishNoCheck(boolean animated) {
        return requestFinish(animated, false);
    }

    @Override
    public final boolean isFinishing() {
        return finishing;
    }

    @CallSuper
    protected void onSlideFinish() {
        // Reverses the hardware layer set in onSlideStart.
        logcat.verbose("onSlideFinish...");
        if (getView() != null) {
            getView().setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @CallSuper
    protected void onTranslationStart() {
        logcat.verbose( "onTranslationStart");
        if (null != transitionListeners) {
            ArrayList<PagerTransitionListener> delegates = new ArrayList<>(transitionListeners);
            for (PagerTransitionListener listener : delegates) {
                listener.onTransitionEnd();
            }
        }
    }

    /**
     * Posted by prepareResult; it deliberately leaves performFinished for finishSelf to consume.
     */
    private void clearFinishFlags() {
        finishing = false;
        focusRoot = false;
    }

    @Override
    public void setMajorColor(int... colors) {
        // The view background takes the first color returned by getColors.
        super.setMajorColor(colors);
        if (getView() != null) {
            getView().setBackgroundColor(getColors()[0]);
        }
    }

    @Override
    public final boolean isPerformFinished() {
        return performFinished;
    }

    @Override
    public boolean performFinish() {
        return performFinish(null);
    }

    @Override
    public boolean performFinish(@Nullable Serializable result) {
        runWhenReady(() -> {
            finishPosted(result);
        }, result);
        return true;
    }

    private void finishPosted(Serializable result) {
        finishOrPost(result);
    }

    @Override
    public void finish(@Nullable Serializable result) {
        runWhenReady(() -> {
            finishSelfFromFinish(result);
        }, result);
    }

    @Override
    public void setResult(@Nullable Serializable result) {
        KeyValuePair<Integer, Intent> last = getResult();
        Intent data = null == last.value ? new Intent() : last.value;
        data.putExtra("result", result);
        setResult(null == result ? last.key : Activity.RESULT_OK, data);
    }

    @Override
    public void setResult(int resultCode, Intent resultIntent) {
        // A nonzero "pager.req_code" argument routes the result into fields, read later by
        // getPendingResultInfo and getResultIntent.
        boolean target = getArgument("pager.req_code", 0) != 0;
        if (target) {
            this.resultCode = resultCode;
            this.resultIntent = resultIntent;
        } else {
            super.setResult(resultCode, resultIntent);
        }
    }

    @CallSuper
    protected void onSliding(float offset, float percent, boolean reverseHorizontal) {
        logcat.verbose("onSliding--->", offset + "," + percent + ", anim: " + reverseHorizontal);
        sliding = reverseHorizontal;
    }

    @CallSuper
    protected void onPagerFocusChanged(boolean focused, boolean fromParent) {
        logcat.info("onPagerFocusChanged: " + focused + ", fromParent: " + fromParent);

        for (FragmentBase fragment : getChildren()) {
            if (fragment instanceof PagerFragment) {
                ((PagerFragment) fragment).onPagerFocusChanged(focused, true);
            }
        }
        animAdapter.unlockTransition();
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @CallSuper
    protected void onSlideStart() {
        logcat.verbose("onSlideStart...");
        if (getView() != null) {
            getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    protected boolean onBackPressed(boolean longPress) {
        backPressed = longPress;
        return super.onBackPressed(longPress);
    }

    @Override
    @CallSuper
    protected void onPerformResult(int requestCode, int resultCode, Intent data) {
        super.onPerformResult(requestCode, resultCode, data);
        logcat.debug("onPerformResult: " + requestCode + ", " + resultCode + ", " + data);
        handlePagerResult(requestCode, resultCode, data);
    }

    @CallSuper
    public void handlePagerResult(int requestCode, int resultCode, Intent data) {
        logcat.debug("onPagerResult: " + requestCode + ", " + resultCode + ", " + data);
        try {
            ReflectType reflectType = ReflectType.fromInstance(this);
            reflectType.set("mSuperCalled", true);
            ComponentCallback[] callbacks = (ComponentCallback[]) reflectType.invoke("getCallbacks");
            for (ComponentCallback callback : callbacks) {
                if (callback instanceof PagerComponentCallback) {
                    ((PagerComponentCallback) callback).onPagerResult(requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {
            logcat.exception(e);
        }

        this.resultCode = Activity.RESULT_CANCELED;
        this.targetFragment = null;
    }

    @Override
    @CallSuper
    protected boolean onRequestFinish(boolean animated) {
        return super.onRequestFinish(animated);
    }

    @Override
    protected void onFinishing() {
        super.onFinishing();
    }

    /**
     * True only while sliding and an animation is actually running; onTransitionTimeout does
     * nothing in that case.
     */
    private boolean isTransitionLocked() {
        return sliding && isTransitionRunning();
    }

    private boolean isTransitionRunning() {
        // An Animation counts from start until end; an Animator counts while isRunning().
        return (animAdapter.animation != null && animAdapter.animation.hasStarted() &&
                !animAdapter.animation.hasEnded()) ||
                (animAdapter.animator != null && animAdapter.animator.isRunning());
    }

    @Override
    @CallSuper
    protected @Nullable View onPerformCreateView(@NonNull View defaultView, @Nullable Bundle savedState) {
        return super.onPerformCreateView(defaultView, savedState);
    }

    @Override
    @CallSuper
    protected void onPreload(@NonNull Context context, @Nullable Bundle savedState) {
        super.onPreload(context, savedState);
        // actionQueue is built here so it exists before postActionOrUi can be used. The listener
        // drains it whenever the Default listener's onTransition fires.
        requestFeatures(0);
        actionQueue = new ActionQueue(getHandler());
        addTransitionListener(new PagerTransitionListener.Default() {
            @Override
            protected void onTransition(boolean fromIn) {
                actionQueue.drain();
            }
        });

        if (!(context instanceof PagerActivity)) {
            logcat.warn("PagerFragment consider using in PagerActivity.");
        }
    }

    @Override
    @CallSuper
    protected void onSetupView(@NonNull View rootView, @Nullable Bundle savedState) {
        super.onSetupView(rootView, savedState);
        // Only a root pager owns dispatchers; they restore from the saved state in the same order
        // onSaveInstanceState wrote them.
        if (getRootPager() == this) {
            childDispatcher = new ChildDispatcher(this, this, this);
            dialogDispatcher = new ChildDispatcher(this, this, this);

            if (savedState != null) {
                childDispatcher.restoreChildren(savedState);
                dialogDispatcher.restoreChildren(savedState);
            }
        }
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Recorded so getRequestCode can report the code of the last activity request.
        this.requestCode = requestCode;
        super.startActivityForResult(intent, requestCode, options);
    }

    final void setRequestCode(int reqCode) {
        requestCode = reqCode;
    }

    final void setFromPager(@Nullable PagerFragment F, int enterType) {
        targetFragment = F;
        transitionType = enterType;
    }

    @Override
    public KeyValuePair<Integer, Intent> getResult() {
        boolean target = getArgument("pager.req_code", 0) != 0;
        if (target) {
            return new KeyValuePair<>(resultCode, resultIntent);
        }
        return super.getResult();
    }

    final void verifyPagerResult(int requestCode, int resultCode, Intent data) {
        // mSuperCalled is cleared and the callback runs; verifySuperCall then checks that an
        // override reached handlePagerResult, which sets the flag again. Reflection errors are
        // printed and ignored.
        final ReflectType reflectType = ReflectType.fromInstance(this);
        try {
            reflectType.set("mSuperCalled", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handlePagerResult(requestCode, resultCode, data);
        try {
            reflectType.invoke("verifySuperCall", "onPagerResult");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void verifyPerformResult(int requestCode, int resultCode, Intent data) {
        // Same check for onPerformResult, whose base version sets the flag through
        // handlePagerResult.
        final ReflectType reflectType = ReflectType.fromInstance(this);
        try {
            reflectType.set("mSuperCalled", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        onPerformResult(requestCode, resultCode, data);
        try {
            reflectType.invoke("verifySuperCall", "onPerformResult");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postTransitionEnd() {
        // Queues the timeout on the animation queue; startTransition posts this from an animation
        // post of its own, so the check runs one further post later.
        postAnimation(animAdapter.timeoutAction);
    }

    /**
     * Four paths. A visible page posts the action. With no module, it waits for postPrepared and
     * re-checks. A prepared page queues the action on the dispatcher. Otherwise the view is hidden
     * and finishDeferred(result) is queued in place of the action.
     */
    private void runWhenReady(Runnable action, @Nullable Serializable result) {
        if (isVisibled()) {
            post(action);
            return;
        }

        PagerActivity host = (PagerActivity) getModule();
        if (null == host) {
            postPrepared(() -> dispatchRunnable(action, result));
            return;
        }

        if (isPrepared()) {
            host.getDispatcher().queueAction(action);
            return;
        }

        // 尚未准备好: 先隐藏视图, 待就绪后再结束
        if (null != getView()) {
            getView().setVisibility(View.GONE);
        }
        host.getDispatcher().queueAction(() -> finishDeferred(result));
    }

    protected void postActionOrUi(Runnable runnable) {
        // While sliding, actions wait in actionQueue until the transition listener drains it,
        // instead of running mid-animation.
        if (isSliding()) {
            actionQueue.add(runnable);
        } else {
            postUI(runnable);
        }
    }

    protected boolean isSlideEnabled() {
        return true;
    }

    /**
     * One listener for both view Animations and Animators. It keeps the current instance of each
     * so cancelTransition can reach them.
     */
    private class AnimAdapter extends AnimatorListenerAdapter implements Animation.AnimationListener {
        private Animation animation;
        private Animator animator;
        /**
         * Instances cancelled through cancelTransition; the end callbacks check it to report a
         * cancel instead of an end.
         */
        private final Set<Object> pendingCancels = new HashSet<>(2);
        /**
         * Posted with the animation's duration as a fallback that clears sliding even if no end
         * callback arrives.
         */
        private final Runnable unlockAction = () -> {
            sliding = false;
        };
        private final Runnable timeoutAction = () -> {
            onTransitionTimeout();
        };

        private void onTransitionTimeout() {
            // Skipped while a slide is still running. Otherwise it sends the start notification
            // and cancels; if nothing was running, no end callback will come, so onTranslationEnd
            // is called directly.
            if (isTransitionLocked()) {
                return;
            }
            logcat.debug("过场动画超时--->" + isTransitionRunning());
            onTranslationStart();

            if (!cancelTransition()) {
                onTranslationEnd();
            }
        }

        private void watchTransition() {
            // A finishing page that is already hidden has no visible transition, so it is
            // cancelled.
            if (isFinishing() && isHidden()) {
                logcat.debug("watchTransition-->检测到无效过场动画");
                cancelTransition();
            }
        }

        /**
         * Any pending unlock is replaced, so only the latest duration counts. A 300 ms lock
         * followed by a 200 ms lock unlocks 200 ms after the second one.
         */
        private void lockTransition(int duration) {
            logcat.verbose("transition: lock");
            sliding = true;
            removeAction(unlockAction);
            postDelay(unlockAction, duration);
        }

        private void unlockTransition() {
            logcat.verbose("transition: unlock");
            sliding = false;
            removeAction(unlockAction);
        }

        private void postWatchTransition() {
            postAnimation(() -> {
                watchTransition();
            });
        }

        @Override
        public void onAnimationStart(Animation runningAnim) {
            logcat.verbose("transition: start--->@" + runningAnim.hashCode());
            this.animation = runningAnim;
            lockTransition((int) animation.getDuration());
            // A view that is not hardware accelerated gets a hardware layer for the animation; the
            // end callbacks remove it.
            if (getView() != null && !getView().isHardwareAccelerated()) {
                getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            onTranslationStart();
            postWatchTransition();
        }

        @Override
        public void onAnimationStart(Animator runningAnimator) {
            logcat.verbose("transition: start");
            animator = runningAnimator;
            super.onAnimationStart(animator);
            lockTransition((int) animator.getDuration());
            if (getView() != null && !getView().isHardwareAccelerated()) {
                getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            onTranslationStart();
            postWatchTransition();
        }

        @Override
        public void onAnimationEnd(Animation completeAnim) {
            logcat.verbose("transition: end--->@" + completeAnim.hashCode());
            unlockTransition();
            if (getView() != null && !getView().isHardwareAccelerated()) {
                getView().setLayerType(View.LAYER_TYPE_NONE, null);
            }

            // Animation has no separate cancel callback here, so membership in pendingCancels
            // tells a cancel from a normal end.
            if (pendingCancels.contains(completeAnim)) {
                onTranslationCancel();
            } else {
                onTranslationEnd();
            }

            pendingCancels.remove(completeAnim);
            // The listener and the reference are dropped so later callbacks from this instance no
            // longer reach the adapter.
            completeAnim.setAnimationListener(null);
            animation = null;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            logcat.verbose("transition: cancel");
            super.onAnimationCancel(animation);
            onTranslationCancel();
            pendingCancels.remove(animation);
            animation.removeListener(this);
            animator = null;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            logcat.verbose("transition: end");
            super.onAnimationEnd(animation);
            unlockTransition();
            if (getView() != null && !getView().isHardwareAccelerated()) {
                getView().setLayerType(View.LAYER_TYPE_NONE, null);
            }
            onTranslationEnd();

            pendingCancels.remove(animation);
            animation.removeListener(this);
            animator = null;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    @CallSuper
    protected void onTranslationCancel() {
        logcat.verbose("onTranslationCancel");
        if (null != transitionListeners) {
            ArrayList<PagerTransitionListener> delegates = new ArrayList<>(transitionListeners);
            for (PagerTransitionListener listener : delegates) {
                listener.onTransitionIn();
            }
        }
        resetFlags();
    }

    @CallSuper
    protected void onTranslationEnd() {
        logcat.verbose("onTranslationEnd");
        if (null != transitionListeners) {
            ArrayList<PagerTransitionListener> delegates = new ArrayList<>(transitionListeners);
            for (PagerTransitionListener listener : delegates) {
                listener.onTransitionOut();
            }
        }
        resetFlags();
    }

    /**
     * A null listener clears them all. Otherwise only the first equal entry is removed, and the
     * loop breaks at once because the list was modified while iterating.
     */
    final void removeTransitionListener(@Nullable PagerTransitionListener listener) {
        if (null == transitionListeners) {
            return;
        }
        if (listener != null) {
            for (PagerTransitionListener item : transitionListeners) {
                if (item.equals(listener)) {
                    transitionListeners.remove(item);
                    break;
                }
            }
        } else {
            transitionListeners.clear();
        }
    }

    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (nextAnim != 0 && "anim".equals(getResources().getResourceTypeName(nextAnim))) {
            try {
                Animation animation = AnimManager.getCachedAnimation(getAppContext(), nextAnim, getClass());
                animation.setAnimationListener(animAdapter);
                return animation;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public final Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Covers non-"anim" resource types. removeAllListeners clears earlier listeners on the
        // returned instance before the adapter is attached.
        if (nextAnim != 0 && !"anim".equals(getResources().getResourceTypeName(nextAnim))) {
            try {
                Animator animator = AnimManager.getCachedAnimator(getAppContext(), nextAnim, getClass());
                animator.removeAllListeners();
                animator.addListener(animAdapter);
                return animator;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    /**
     * Any running transition is cancelled and the timeout is scheduled. The Delegate removes that
     * timeout once its onTransitionEnd fires, and the 200 ms lock clears itself if no animation
     * takes over.
     */
    final void startTransition(PagerTransitionListener listener) {
        cancelTransition();
        postAnimation(() -> postTransitionEnd());

        addTransitionListener(new PagerTransitionListener.Delegate(listener) {
            @Override
            public void onTransitionEnd() {
                removeAction(animAdapter.timeoutAction);
                super.onTransitionEnd();
            }
        });
        animAdapter.lockTransition(200);
    }
}
