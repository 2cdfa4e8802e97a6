/*
 * Drives a stack of Pager fragments inside one PagerContainer, with the fragment stack, the saved
 * PagerState stack and the open FragmentTransaction all kept by a shared PagerManager. Starting a
 * pager hides the top one and adds the new one in a single transaction. Finishing pops the top and
 * shows the pager below it, rebuilding that pager from a saved PagerState when no live instance is
 * held. computeTransition picks animations from each pager's enter and exit arrays and from
 * per-class FragmentAnim settings. Lifecycle calls (pause, stop, start, resume, focus) are
 * dispatched by hand, either on commit or when a transition listener fires. Starts run through
 * DispatchSession so a DispatcherInterceptor can veto them, and finishes are gated by a
 * FinishInterceptor.
 */
package com.prilanor.android.app.pager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.prilanor.android.app.annotation.WindowAnimatorHelper;
import com.prilanor.android.data.DataKits;
import com.prilanor.android.data.Future;
import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.logcat.Logcat;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;
import java.util.Stack;

public final class PagerDispatcher {
    
    private final static Logcat logger = Logcat.forClass(PagerDispatcher.class);
    
    private final PagerModule pagerModule;
    /**
     * Every method reads the current top pager through this manager, and each early exit of a
     * pop-based method re-adds the popped pager to it so the stack stays consistent.
     */
    private final PagerManager<Pager> pagerManager;
    private DispatcherInterceptor dispatcherInterceptor;
    private FinishInterceptor finishInterceptor;
    
    /**
     * The module's pager_container view must be a PagerContainer, or IllegalStateException is
     * thrown before any field is set; the container is only checked here and is not stored.
     */
    PagerDispatcher(PagerModule module, DispatcherInterceptor dispatcherInterceptor, FinishInterceptor finishInterceptor) {
        PagerContainer pagerContainer;
        ViewGroup view = (ViewGroup) module.findViewById(R.id.pager_container);
        if (view instanceof  PagerContainer) {
            pagerContainer = (PagerContainer) view;
        } else {
            throw new IllegalStateException("容器id必须指定为 R.id.pager_container，类型必须为com.bhb.android.app.pager.PagerContainer");
        }
        
        pagerModule = module;
        this.dispatcherInterceptor = dispatcherInterceptor;
        this.finishInterceptor = finishInterceptor;
        pagerManager = new PagerManager<>(module);
    }
    
    /**
     * One start request that an interceptor can inspect through its public fields; it resolves its
     * Future.Complete on success or failure and then marks itself finished.
     */
    public static class DispatchSession {
        // 启动的源Pager
        @Nullable
        public final Class<? extends PagerComponent> previousPagerClass;
        // 跳转到的目标Pager
        @NonNull
        public final Class<? extends PagerComponent> pagerClass;
        // 请求码
        public final int requestCode;
        
        private final Pager pager;
        private final PagerModule module;
        private final Future.Complete<Boolean> complete;
        
        /**
         * Set once the complete has been resolved; dispatch() then throws instead of starting the
         * same pager a second time.
         */
        private boolean finished = false;
        
        DispatchSession(PagerModule module, Future.Complete<Boolean> complete,
                       @Nullable Class<? extends PagerComponent> previousPagerClass,
                       @NonNull Pager pager, int requestCode) {
            this.module = module;
            this.complete = complete;
            this.previousPagerClass = previousPagerClass;
            this.pager = pager;
            // Taken from the runtime class of the pager instance, so a subclass instance reports
            // its own class rather than a declared type.
            this.pagerClass = (Class<? extends PagerComponent>) pager.getClass();
            this.requestCode = requestCode;
        }
        
        private void checkNotFinished() {
            if (this.finished) {
                throw new IllegalStateException("不能重复执行已经过期的会话");
            }
        }
        
        /**
         * Starts the pager through the activity's dispatcher. A true result completes with true
         * and retires the session, while false leaves the complete unresolved and the session
         * usable again. Exceptions thrown inside the try resolve the complete exceptionally.
         */
        public boolean dispatch() {
            // Sits outside the try block, so a repeated call throws to the caller instead of
            // reaching the complete.
            checkNotFinished();
            
            boolean intercepted = false;
            // The module's owner must be a PagerActivity; any other type fails this cast before
            // the try and propagates.
            PagerActivity activity = (PagerActivity) this.module.getModule();
            
            try {
                PagerDispatcher dispatcher = activity.getDispatcher();
                intercepted = dispatcher.startPager(this.pager, this.requestCode);
                if (intercepted) {
                    this.complete.onComplete(true);
                    // 分发调度
                    this.finished = true;
                }
            } catch (Exception e) {
                this.complete.onException(e);
                this.finished = true;
            }
            return intercepted;
        }
        
        /**
         * Asks the interceptor first; on refusal nothing is started, the complete stays unresolved
         * and false is returned. The previous top is captured before dispatch so onPagerSwitched
         * receives both the old and the new top pager.
         */
        public boolean dispatchIntercepted() {
            boolean intercepted = false;
            
            PagerActivity activity = (PagerActivity) this.module.getModule();
            
            try {
                PagerDispatcher dispatcher = activity.getDispatcher();
                if (dispatcher.dispatcherInterceptor.intercept(this)) {
                    Pager previous = dispatcher.currentPager();
                    intercepted = this.dispatch();
                    if (intercepted) {
                        // 通知分发器已发生切换
                        dispatcher.dispatcherInterceptor.onPagerSwitched(previous, dispatcher.currentPager());
                    }
                }
            } catch (Exception e) {
                this.complete.onException(e);
                this.finished = true;
            }
            return intercepted;
        }
    }
    
    /**
     * Only gives the pager focus; unlike showAndResume it does not call dispatchResume.
     */
    private static void showPager(Pager pager) {
        pager.onPagerFocusChanged(true, false);
    }
    
    /**
     * Each release* helper below re-registers a popped or new pager with the manager through
     * addFragment; releaseAndPush also pushes back a state that switchBack popped.
     */
    private void releaseOnStart(Pager pager) {
        pagerManager.addFragment(pager);
    }
    
    private void releaseOnFinish(Pager pager) {
        pagerManager.addFragment(pager);
    }
    
    private void releaseAndPush(Pager pager, PagerState state) {
        pagerManager.addFragment(pager);
        pagerManager.pushState(state);
    }
    
    private void releaseOnCommit(Pager target) {
        pagerManager.addFragment(target);
    }
    
    private void releaseOnDispatch(Pager originPager) {
        pagerManager.addFragment(originPager);
    }
    
    private void releaseOnDismiss(Pager originPager) {
        pagerManager.addFragment(originPager);
    }
    
    /**
     * Focus is given before resume, so the pager is already focused when its resume callback runs.
     */
    private static void showAndResume(Pager pager) {
        pager.onPagerFocusChanged(true, false);
        pager.dispatchResume();
    }

    /**
     * Runs on commit after a finish. If the target is not already the top, it is registered and
     * its saved state removed, because the live instance now stands for that state. When the
     * target is already the top, nothing changes.
     */
    private void replaceCurrent(Pager target, PagerState state) {
        if (pagerManager.getTopFragment() != target) {
            pagerManager.addFragment(target);
            pagerManager.removeState(state);
        }
    }
    
    /**
     * If the receiving pager has a from-pager, only index 1 of the pending info goes to that
     * from-pager, and the link and request code are then cleared so the result is not delivered
     * again. Otherwise the pager checks indices 0 and 1 itself.
     */
    private static void deliverActivityResult(Pager result, int[] pendingResultInfo, Intent intent) {
        if (null != result.getFromPager()) {
            result.getFromPager()
                    .onActivityResult(result.getFromAnimType(), pendingResultInfo[1], intent);
            
            result.setFromPager(null, 0);
            result.setRequestCode(0);
        } else {
            result.verifyPagerResult(pendingResultInfo[0], pendingResultInfo[1], intent);
        }
    }
    
    /**
     * Chooses enter and exit animation resources, sets them on the transaction and returns the
     * individual durations plus the postpone flag. Durations stay 0 and no custom animation is set
     * when the receiver has no exit array, there is no sender, or the sender has no enter array.
     */
    @SuppressLint("ResourceType")
    private PagerTransitionInfo computeTransition(@NonNull FragmentTransaction fragmentTransaction, @Nullable Pager sender, @NonNull Pager receiver) {
        int hideDuration = 0;
        int showDuration = 0;
        
        Animation hideAnimation = null;
        Animation showAnimation = null;
        
        int hideAnimationRes = 0;
        int showAnimationRes = 0;
        
        final int[] exitAnimations = receiver.getExitAnimations();
        final WindowAnimatorHelper.FragmentAnim showAnim = WindowAnimatorHelper.getFragmentAnim(
                receiver.getClass());
        WindowAnimatorHelper.FragmentAnim hideAnim = null;
        
        boolean postPone = false;
        
        // Either missing input leaves both resource ids at 0, so both returned durations are 0 and
        // callers take the no-transition path.
        if (null == exitAnimations || null == sender) {
            // 缺少动画配置时不设置过场
        } else {
            final int[] enterAnimations = sender.getEnterAnimations();
            hideAnim = WindowAnimatorHelper.getFragmentAnim(
                    sender.getClass());
            // 计算进出场动画资源
            int enterAnimRes;
            int exitAnimRes;
            if (null == enterAnimations) {
            } else {
                // The branch depends on whether the manager still holds the sender. startPager
                // passes the current top as sender, and finishTopPager passes the pager it has
                // just popped.
                if (pagerManager.hasFragment(sender)) {
                    // sender -> enter -> receiver
                    if (null != showAnim) {
                        // The receiver's class anim wins for entry and forces exit to
                        // view_fake_anim. Example with no class anims: receiver exit array {a, b}
                        // and sender enter array {c, d} give enter a and exit d.
                        enterAnimRes = showAnim.entry;
                    } else if (exitAnimations[0] > 0) {
                        enterAnimRes = exitAnimations[0];
                    } else {
                        enterAnimRes = R.anim.view_fake_anim;
                    }
                    // sender -> exit -> receiver
                    if (null != showAnim || enterAnimations[1] <= 0) {
                        exitAnimRes = R.anim.view_fake_anim;
                    } else {
                        exitAnimRes = enterAnimations[1];
                    }
                } else {
                    // receiver -> enter -> sender
                    if (null != hideAnim || enterAnimations[0] <= 0) {
                        enterAnimRes = R.anim.view_fake_anim;
                    } else {
                        enterAnimRes = enterAnimations[0];
                    }
                    // receiver -> exit -> sender
                    if (null != hideAnim) {
                        exitAnimRes = hideAnim.exit;
                    } else if (exitAnimations[1] > 0) {
                        exitAnimRes = exitAnimations[1];
                    } else {
                        exitAnimRes = R.anim.view_fake_anim;
                    }
                }
                // Both resources are non-zero once this branch is reached, so the animations
                // loaded below always match what the transaction uses.
                fragmentTransaction.setCustomAnimations(enterAnimRes, exitAnimRes);
                // 记录退场动画
                hideAnimationRes = exitAnimRes;
                // 记录进场动画
                showAnimationRes = enterAnimRes;
            }
        }
        // 打包展示动画
        if (showAnimationRes != 0) {
            // The animation is cached per class. A non-negative durationMs from the class anim
            // overrides its duration, and a negative one keeps the resource's own duration.
            showAnimation = AnimManager.getCachedAnimation(pagerModule.getAppContext(), showAnimationRes, receiver.getClass());
            if (null != showAnim) {
                long durationMs = showAnim.durationMs;
                showAnimation.setDuration(durationMs < 0 ? showAnimation.getDuration() : durationMs);
            }
            showDuration = (int) showAnimation.getDuration();
        }
        // 打包隐藏动画
        if (hideAnimationRes != 0) {
            hideAnimation = AnimManager.getCachedAnimation(pagerModule.getAppContext(), hideAnimationRes, sender.getClass());
            if (null != hideAnim) {
                long durationMs = hideAnim.durationMs;
                hideAnimation.setDuration(durationMs < 0 ? hideAnimation.getDuration() : durationMs);
            }
            hideDuration = (int) hideAnimation.getDuration();
        }
        
        // Both animations are stretched to the longer of the two, so 300 and 200 both become 300;
        // the returned durations are still the separate values captured above.
        if (null != showAnimation) {
            showAnimation.setDuration(Math.max(showDuration, hideDuration));
        }
        if (null != hideAnimation) {
            hideAnimation.setDuration(Math.max(showDuration, hideDuration));
        }
        // Postponing is decided only by the receiver's class anim, never by the sender's.
        if (null != showAnim && showAnim.postPone) {
            postPone = true;
        }
        return new PagerTransitionInfo(showDuration, hideDuration, postPone);
    }
    
    /**
     * Used when a finishing pager is not the top. It looks up that pager and the pager beneath it
     * and returns null if either is missing. A beneath pager that is already visible is returned
     * untouched; otherwise it is added if needed, shown and started, and the current top's view is
     * raised above it.
     */
    private Pager showCachedPager(Pager finishingPager) {
        KeyValuePair<Pager, Pager> swipePair = pagerManager.getFragmentAndPrevious(finishingPager.getDebugTag());
        if (null == swipePair || null == swipePair.key || null == swipePair.value) {
            return null;
        }
        Pager current = pagerManager.getTopFragment();
        
        Pager cachePending = swipePair.value;
        if (cachePending.isVisibleToUser()) {
            return swipePair.value;
        }
        // The hint stays false, so showing the page here does not mark it as user-visible.
        cachePending.setUserVisibleHint(false);
        // 显示缓存的页面
        FragmentTransaction fragmentTransaction = pagerManager.beginTransaction();
        if (!cachePending.isAdded()) {
            fragmentTransaction.add(R.id.pager_container, cachePending);
        }
        fragmentTransaction.show(cachePending);
        pagerManager.commitTransaction();
        cachePending.dispatchStart();
        // 抬高当前Pager层级
        if (current != cachePending) {
            if (null != current.getView()) {
                current.getView().bringToFront();
            }
        }
        return cachePending;
    }
    
    /**
     * Rebuilds a pager from a saved state through its no-argument constructor and restores its
     * arguments and request code. A null state or any reflection failure returns null, which
     * callers treat as having nothing to switch to.
     */
    private Pager createPager(PagerState pagerState) {
        Pager cachePending = null;
        if (null == pagerState) {
            return null;
        }
        try {
            cachePending = Class.forName(pagerState.mPagerCls).asSubclass(Pager.class).newInstance();
            cachePending.markReused(false);
            // 确保从缓存的页面获取的Pager数据一致，100%相同
            cachePending.putArguments(pagerState.mData);
            cachePending.setRequestCode(pagerState.mRequestCode);
        } catch (Exception e) {
            logger.exception(e);
            return null;
        }
        return cachePending;
    }
    
    /**
     * Returns false without doing anything when asked to hide the current top. Otherwise it adds
     * the pager if needed, hides it, commits and then dispatches stop.
     */
    private boolean hidePager(Pager pager) {
        Pager current = pagerManager.getTopFragment();
        if (current == pager) {
            return false;
        }
        
        FragmentTransaction fragmentTransaction = pagerManager.beginTransaction();
        if (!pager.isAdded()) {
            fragmentTransaction.add(R.id.pager_container, pager);
        }
        fragmentTransaction.hide(pager);
        pagerManager.commitTransaction();
        pager.dispatchStop();
        return true;
    }
    
    /**
     * Removes the finishing pager's manager entry and destroys the pager only when a pair comes
     * back with a key distinct from its value. It returns false otherwise, including when no entry
     * existed.
     */
    private boolean destroyIfCached(Pager finishingPager) {
        KeyValuePair<Pager, Pager> swipePair = pagerManager.removeFragment(
                finishingPager.getDebugTag());
        if (null != swipePair && null != swipePair.key && swipePair.key != swipePair.value) {
            // 刚好当前fragment也缓存了，这种情况下直接destroy
            return destroyPager(finishingPager);
        }
        return false;
    }
    
    /**
     * Returns true once teardown is done or scheduled, and false only after an exception has been
     * logged. A pager that is not available only gets dispatchDestroy. When the activity is
     * finishing, the manager is empty, or the pager belongs to the first pager class, the
     * lifecycle is walked by hand instead of a fragment remove.
     */
    final boolean destroyPager(Pager pager) {
        try {
            if (!pager.isAvailable()) {
                pager.dispatchDestroy();
                return true;
            }
            pager.markReused(false);
            // A pager in mid-transition is removed only when its transition ends; the listener
            // unregisters itself after the remove, so it fires once.
            if (pager.isSliding()) {
                logger.error("在过场中，添加监听器");
                pager.addTransitionListener(new PagerTransitionListener.Default() {
                    @Override
                    public void onTransition(boolean canceled) {
                        logger.error("收到过场结束回调");
                        PagerDispatcher.this.pagerManager.beginTransaction().remove(pager);
                        pagerManager.commitTransaction();
                        
                        pager.removeTransitionListener(this);
                    }
                });
                return true;
            }
            PagerActivity activity = (PagerActivity) pagerModule.getTheActivity();
            if (activity.isFinishing() || pagerManager.getTotalCount() == 0 || activity.getFirstPagerClass().isInstance(pager)) {
                pager.dispatchPause();
                pager.dispatchStop();
                pager.dispatchDestroy();
            } else {
                pagerManager.beginTransaction().remove(pager);
                pagerManager.commitTransaction();
            }
            return true;
        } catch (Exception e) {
            logger.exception(e);
        }
        return false;
    }
    
    /**
     * Hides the current top and adds nextPager in one transaction, with computeTransition run
     * against that transaction so its custom animations cover both operations. A non-zero
     * requestCode is stored as argument pager.req_code, and 0 is not stored.
     */
    private boolean startPager(@NonNull Pager nextPager, int requestCode) {
        if (requestCode != 0) {
            nextPager.putArgument("pager.req_code", requestCode);
        }
        
        Pager currentPager = pagerManager.getTopFragment();
        FragmentTransaction fragmentTransaction = pagerManager.beginTransaction();
        PagerTransitionInfo info = computeTransition(fragmentTransaction, currentPager, nextPager);

        if (currentPager != null) {
            // The outgoing pager is marked reused because it stays in the stack beneath the new
            // one.
            currentPager.markReused(true);

            // Pause and focus loss are sent only if the user can currently see the pager, but its
            // visible hint is cleared either way.
            if (currentPager.isVisibleToUser()) {
                currentPager.dispatchPause();
                currentPager.onPagerFocusChanged(false, false);
            }
            currentPager.setUserVisibleHint(false);
            // 这里处理隐藏动画
            if (info.showDuration > 0) {
                currentPager.startTransition(new PagerTransitionListener.Default() {
                    @Override
                    public void onTransitionEnd() {
                        currentPager.onSlideStart();
                    }
                    
                    @Override
                    protected void onTransition(boolean canceled) {
                        currentPager.removeTransitionListener(this);
                        currentPager.onSlideFinish();
                        if (!canceled) {
                            currentPager.dispatchStop();
                        }
                    }
                });
            } else {
                currentPager.onTranslationStart();
                currentPager.onTranslationEnd();
                // 提交后手动通知停止
                fragmentTransaction.runOnCommit(() ->
                        currentPager.dispatchStop());
            }
            fragmentTransaction.hide(currentPager);
        }
        
        // With a transition, the incoming pager gets its hint and focus one post after the
        // transition ends, and not at all if it is canceled. Without a transition, postVisible
        // defers focus until the pager becomes visible.
        if (info.hideDuration > 0) {
            if (info.postpone) {
                nextPager.postponeEnterTransition();
            }
            nextPager.setUserVisibleHint(false);
            nextPager.startTransition(new PagerTransitionListener.Default() {
                
                private void showPager(Pager pager) {
                    pager.setUserVisibleHint(true);
                    pager.onPagerFocusChanged(true, false);
                }
                
                @Override
                public void onTransitionEnd() {
                    nextPager.onSlideStart();
                }
                
                @Override
                protected void onTransition(boolean canceled) {
                    nextPager.removeTransitionListener(this);
                    nextPager.onSlideFinish();
                    if (!canceled) {
                        nextPager.post(() -> showPager(nextPager));
                    }
                }
            });
        } else {
            nextPager.onTranslationStart();
            nextPager.onTranslationEnd();
            nextPager.postVisible(() -> {
                PagerDispatcher.showPager(nextPager);
            });
        }
        fragmentTransaction.add(R.id.pager_container, nextPager);
        
        try {
            // The new pager is registered with the manager only when the transaction commits.
            fragmentTransaction.runOnCommit(() ->
                    releaseOnCommit(nextPager));
            pagerManager.commitTransaction();
            return true;
        } catch (Exception e) {
            logger.exception(e);
            // 清理环境，释放缓存数据
            pagerManager.beginTransaction().remove(nextPager);
            pagerManager.commitTransaction();
        }
        return false;
    }
    
    /**
     * Records the current top's class as the session's source (null on an empty stack) and runs
     * the session through the interceptor. The returned future resolves only when the session
     * completes or fails.
     */
    private Future<Boolean> dispatchSession(@NonNull Pager toDispatchPager, int requestCode) {
        Future.Complete<Boolean> complete = new Future.Complete<>();
        Pager current = pagerManager.getTopFragment();
        
        DispatchSession session =
                new DispatchSession(
                        pagerModule, complete, current != null
                        ? current.getClass()
                        : null, toDispatchPager, requestCode);
        session.dispatchIntercepted();
        return complete.future();
    }
    
    /**
     * Pops the top pager and moves to the pager below it, or to one rebuilt from the top saved
     * state when no live pager exists. Every early exit runs removeTask to re-register the popped
     * pager. It returns false only when nothing was popped or no target could be built; a finish
     * declined by the pager or by the interceptor still returns true.
     */
    private boolean finishTopPager(boolean fromRequestFinish) {
        KeyValuePair<Pager, Pager> swipePair = pagerManager.popFragment();
        if (null == swipePair) {
            return false;
        }
        
        final Pager remove = swipePair.key;
        Runnable removeTask = () ->
                releaseOnDispatch(remove);

        // 首先询问其是否还有子Pager
        boolean hasModals =
                remove.getChildDispatcher().getCurrentChild() != null ||
                        remove.getDialogDispatcher().getCurrentChild() != null;
        
        // 执行关闭操作，确认可以关闭
        if (!remove.finishSelf(null)) {
            if (!hasModals) {
                logger.error("执行关闭操作失败：" + remove.getDebugTag());
            }
            removeTask.run();
            return true;
        }
        
        PagerState pagerState = null;
        Pager switchTo = swipePair.value;
        if (null == switchTo) {
            // The state is peeked, not popped; replaceCurrent drops it on commit, and an aborted
            // finish leaves it in place.
            pagerState = pagerManager.peekState();
            switchTo = createPager(pagerState);
            if (null == switchTo) {
                removeTask.run();
                return false;
            }
            removeTask = () -> releaseOnDismiss(remove);
        }
        
        // 拦截处理
        if (!finishInterceptor.allowFinish(remove, switchTo)) {
            removeTask.run();
            finishInterceptor.onFinishAborted(remove, switchTo);
            return true;
        }

        final Pager finalSwitchTo = switchTo;
        FragmentTransaction fragmentTransaction = pagerManager.beginTransaction();
        // The outgoing pager loses focus and its reuse mark before removal, and the target is
        // started before the transaction commits.
        if (remove.isVisibleToUser()) {
            remove.onPagerFocusChanged(false, false);
        }
        finalSwitchTo.dispatchStart();
        remove.markReused(false);
        remove.setUserVisibleHint(false);
        // Only finishes passing fromRequestFinish as true get custom animations. Otherwise the
        // target is added without animation and receives focus and resume together once visible.
        if (fromRequestFinish) {
            PagerTransitionInfo info =
                    computeTransition(fragmentTransaction, remove, finalSwitchTo);
            // 这里处理隐藏动画
            if (info.showDuration > 0) {
                remove.startTransition(new PagerTransitionListener.Default() {
                    @Override
                    public void onTransitionEnd() {
                        remove.onSlideStart();
                    }
                    
                    @Override
                    protected void onTransition(boolean canceled) {
                        remove.removeTransitionListener(this);
                        remove.onSlideFinish();
                    }
                });
            } else {
                remove.onTranslationStart();
                remove.onTranslationEnd();
            }
            
            if (info.hideDuration > 0) {
                // 这里不要直接等效于showPager，
                // 而是设置为不可见，交给动画结束统一回调
                finalSwitchTo.setUserVisibleHint(false);
                finalSwitchTo.startTransition(new PagerTransitionListener.Default() {
                    
                    private void showPager(Pager pager) {
                        pager.setUserVisibleHint(true);
                        pager.onPagerFocusChanged(true, false);
                        pager.dispatchResume();
                    }
                    
                    @Override
                    public void onTransitionEnd() {
                        finalSwitchTo.onSlideStart();
                    }
                    
                    @Override
                    protected void onTransition(boolean canceled) {
                        finalSwitchTo.removeTransitionListener(this);
                        finalSwitchTo.onSlideFinish();
                        // If the target is no longer visible when its transition ends, it is left
                        // without focus or resume.
                        if (!finalSwitchTo.isVisible()) {
                            return;
                        }
                        finalSwitchTo.post(() -> {
                            showPager(finalSwitchTo);
                        });
                    }
                });
            } else {
                finalSwitchTo.onTranslationStart();
                finalSwitchTo.onTranslationEnd();
                
                // Without an incoming transition, resume waits for the commit rather than running
                // immediately.
                fragmentTransaction.runOnCommit(() ->
                        finalSwitchTo.dispatchResume());
            }
            fragmentTransaction.remove(remove);
            if (!finalSwitchTo.isAdded()) {
                fragmentTransaction.add(R.id.pager_container, finalSwitchTo);
            }
            fragmentTransaction.show(finalSwitchTo);
        } else {
            fragmentTransaction.remove(remove);
            if (!finalSwitchTo.isAdded()) {
                fragmentTransaction.add(R.id.pager_container, finalSwitchTo);
            }
            // 可见后手动通知恢复
            finalSwitchTo.postVisible(() ->
                    PagerDispatcher.showAndResume(finalSwitchTo));
        }
        PagerState finalPagerState = pagerState;
        // finalPagerState is null when a live pager was below, so replaceCurrent then only
        // registers the target.
        fragmentTransaction.runOnCommit(() -> replaceCurrent(finalSwitchTo, finalPagerState));
        pagerManager.commitTransaction();

        /// 分发返回结果
        int[] pendingResultInfo = remove.getPendingResultInfo();
        Intent pendingResultIntent = remove.getResultIntent();
        if (null != pendingResultInfo) {
            switchTo.post(() -> deliverActivityResult(finalSwitchTo, pendingResultInfo, pendingResultIntent));
        }
        finishInterceptor.onPagerFinished(remove, finalSwitchTo);
        return true;
    }
    
    /**
     * Hands the runnable to the manager's action queue unchanged.
     */
    void queueAction(Runnable runnable) {
        pagerManager.postAction(runnable);
    }
    
    /**
     * Does nothing on an empty stack; the top pager is cast to PagerFragment, so it must be one.
     */
    void postToCurrent(Runnable runnable) {
        PagerFragment current = (PagerFragment)pagerManager.getTopFragment();
        if (null == current) {
            return;
        }
        current.postActionOrUi(runnable);
    }
    
    /**
     * Reads the PagerState array written by saveStack under the same key and replaces the
     * manager's state stack with it in array order. It returns the class and data of the state the
     * manager then reports on top, or null when the array is empty or that class cannot be loaded.
     */
    KeyValuePair<Class<? extends Pager>, Map<String, Serializable>> restoreStack(Bundle savedInstanceState) {
        PagerState[] stateArrays = (PagerState[]) savedInstanceState.getSerializable(
                "PagerDispatcher.saved");
        
        if (DataKits.isEmpty(stateArrays)) {
            return null;
        }
        Stack<PagerState> pagerStates = new Stack<>();
        pagerStates.ensureCapacity(stateArrays.length);
        PagerState[] statesPair = DataKits.castArrayType(stateArrays, PagerState.class);
        pagerStates.addAll(Arrays.asList(statesPair));
        pagerManager.setStates(pagerStates);
        PagerState top = pagerManager.peekState();
        if (null == top) {
            return null;
        }
        Class<? extends Pager> entryClass;
        try {
            entryClass = Class.forName(top.mPagerCls).asSubclass(Pager.class);
        } catch (Exception e) {
            logger.exception(e);
            return null;
        }
        return new KeyValuePair<>(entryClass, top.mData);
    }
    
    /**
     * Stores the manager's collected states as an array, because the Bundle entry must be
     * Serializable and restoreStack expects a PagerState array.
     */
    void saveStack(Bundle outState) {
        Stack<PagerState> states = pagerManager.collectStates();
        outState.putSerializable("PagerDispatcher.saved", states.toArray(new PagerState[0]));
    }
    
    /**
     * Counts down from the top of the tag stack. With tags A, B, C (C on top), level 0 returns C
     * and level 1 returns B. A level at or beyond the stack size, such as 1 with only C present,
     * leaves level non-negative and returns null.
     */
    @Nullable
    Pager getPagerByLevel(int level) {
        Stack<String> totalTags = pagerManager.getFragmentTags();
        String target = null;
        while (!totalTags.isEmpty()) {
            if (level-- >= 0 && (target = totalTags.pop()) != null) {
                System.out.println();
                continue;
            }
            break;
        }
        return level >= 0 ? null : pagerManager.getFragment(target);
    }
    
    /**
     * Hides toHide and, once the transaction commits, resumes toShow, stops toHide and registers
     * toShow with the manager, in that order.
     */
    void switchPager(Pager toShow, Pager toHide) {
        FragmentTransaction fragmentTransaction = pagerManager.beginTransaction();
        fragmentTransaction.runOnCommit(toShow::dispatchResume);
        fragmentTransaction.runOnCommit(toHide::dispatchStop);
        fragmentTransaction.hide(toHide);
        fragmentTransaction.runOnCommit(() -> releaseOnStart(toShow));
        pagerManager.commitTransaction();
    }
    
    /**
     * Finishes without animation. The result info and intent are read before removal, any result
     * is delivered the same way as in deliverActivityResult, and toShow regains its hint, focus
     * and resume synchronously after onPagerFinished.
     */
    void finishToPager(Pager toDestroy, Pager toShow) {
        toDestroy.onFinishing();
        
        int[] pendingResultInfo = toDestroy.getPendingResultInfo();
        Intent extras = toDestroy.getResultIntent();
        
        toDestroy.onPagerFocusChanged(false, false);
        toDestroy.markReused(false);
        
        FragmentTransaction fragmentTransaction = pagerManager.beginTransaction();
        fragmentTransaction.remove(toDestroy);
        pagerManager.commitTransaction();
        
        /// 分发返回结果
        int[] pendingResultInfo1 = pendingResultInfo;
        if (pendingResultInfo != null) {
            // 数据交给后层的Fragment
            if (null != toShow.getFromPager()) {
                toShow.getFromPager().onActivityResult(toShow.getFromAnimType(),
                        pendingResultInfo[1], extras);
                
                // 传递后手动清理状态
                toShow.setFromPager(null, 0);
                toShow.setRequestCode(0);
            } else {
                toShow.verifyPagerResult(pendingResultInfo[0], pendingResultInfo1[1], extras);
            }
        }
        finishInterceptor.onPagerFinished(toDestroy, toShow);
        toShow.setUserVisibleHint(true);
        toShow.onPagerFocusChanged(true, false);
        toShow.dispatchResume();
    }
    
    /**
     * Pops the top pager, requires it to intercept back and to accept requestFinishNoCheck(true),
     * then shows the pager below it (rebuilt from a popped state if needed) without removing the
     * top. Each refusal re-adds the popped pager and, for a rebuilt target, pushes the state back
     * before returning null. onFinishAborted is not called here.
     */
    KeyValuePair<Pager, Pager> switchBack() {
        KeyValuePair<Pager, Pager> swipePair = pagerManager.popFragment();
        if (null == swipePair) {
            return null;
        }
        final Pager remove = swipePair.key;
        Runnable removeTask = () -> releaseOnFinish(remove);
        
        // 判断当前页面是否拦截了返回键
        if (!remove.shouldInterceptBack()) {
            removeTask.run();
            return null;
        }
        if (!remove.requestFinishNoCheck(true)) {
            removeTask.run();
            return null;
        }
        
        Pager switchTo = swipePair.value;
        if (null == switchTo) {
            PagerState pagerState = pagerManager.popState();
            switchTo = createPager(pagerState);
            if (null == switchTo) {
                removeTask.run();
                return null;
            }
            removeTask = () -> releaseAndPush(remove, pagerState);
        }
        
        // 拦截处理
        if (!finishInterceptor.allowFinish(remove, switchTo)) {
            removeTask.run();
            return null;
        }
        
        final Pager toShow = switchTo;
        final Pager toDestroy = remove;
        // 手动通知暂停
        remove.dispatchPause();
        toShow.setUserVisibleHint(false);
        
        FragmentTransaction fragmentTransaction = pagerManager.beginTransaction();
        if (!toShow.isAdded()) {
            fragmentTransaction.add(R.id.pager_container, toShow);
        }
        fragmentTransaction.show(toShow);
        pagerManager.commitTransaction();
        toShow.dispatchStart();
        
        // 抬高当前Pager层级
        if (pagerManager.getTopFragment() != toShow) {
            if (null != toDestroy.getView()) {
                pagerManager.addFragment(toShow);
                toDestroy.getView().bringToFront();
            }
        }
        return new KeyValuePair<>(remove, toShow);
    }
    
    Pager currentPager() {
        return pagerManager.getTopFragment();
    }
    
    /**
     * An already available instance is rejected through the future rather than thrown. Otherwise
     * args are merged into the arguments and the tag is set before dispatch.
     */
    Future<Boolean> startWithArgs(@NonNull Pager nextPager, int requestCode,
                                  @Nullable Map<String, Serializable> args, @Nullable Object tag) {
        Future.Complete<Boolean> complete = new Future.Complete<>();
        
        if (nextPager.isAvailable()) {
            complete.onException(new RuntimeException("界面实例不能复用"));
            return complete.future();
        }
        
        try {
            if (args != null) {
                nextPager.putArguments(args);
            }
            nextPager.setTag(tag);
            return dispatchSession(nextPager, requestCode);
        } catch (Exception e) {
            complete.onException(e);
        }
        return complete.future();
    }
    
    /**
     * Instantiates through the class's no-argument constructor; construction failures and the
     * inner start's outcome both reach the returned future.
     */
    Future<Boolean> startClass(@NonNull Class<? extends Pager> nextPager, int requestCode,
                               @Nullable Map<String, Serializable> args, @Nullable Object tag) {
        Future.Complete<Boolean> complete = new Future.Complete<>();
        try {
            Pager pager = nextPager.newInstance();
            complete.watch(startWithArgs(pager, requestCode, args, tag));
        } catch (Exception e) {
            complete.onException(e);
        }
        return complete.future();
    }
    
    /**
     * Returns false only on an empty stack. When the manager reports a finishing pager other than
     * the top, a focus-root one is handled through the cache and destroyIfCached, and a nested one
     * is left to its own requestFinish with true returned; otherwise the top pager is finished.
     */
    boolean finishCurrent(boolean fromRequestFinish) {
        Pager current = pagerManager.getTopFragment();
        Pager finishing = pagerManager.findFinishingFragment();
        if (null == current) {
            return false;
        }
        if (null != finishing && finishing != current) {
            if (finishing.isFocusRoot()) {
                // 非交互中才处理
                if (!finishing.isInteraction()) {
                    // The pager beneath the finishing one may just have been shown; it is hidden
                    // again at once, or after the top's transition when the top is not yet
                    // visibled.
                    final Pager finishingPager = showCachedPager(finishing);
                    if (null != finishingPager && finishingPager != current) {
                        // 隐藏，处于缓存即可
                        if (!current.isVisibled()) {
                            final Pager visiblePager = current;
                            current.addTransitionListener(new PagerTransitionListener.Default() {
                                @Override
                                protected void onTransition(boolean canceled) {
                                    visiblePager.removeTransitionListener(this);
                                    hidePager(finishingPager);
                                }
                            });
                        } else {
                            hidePager(finishingPager);
                        }
                    }
                }
                return destroyIfCached(finishing);
            }
            
            // 返回只能逐层处理
            PagerFragment finishRoot = finishing.getFocusRoot();
            // Both outcomes return true; a refused request is only logged.
            if (finishRoot != null && finishRoot != finishing) {
                if (!finishing.requestFinish(fromRequestFinish, true)) {
                    // 是否没有子Pager可关闭
                    logger.error("执行关闭操作失败：" + finishRoot.getDebugTag());
                    return true;
                }
                return true;
            }
            current = finishing;
        }
        
        // 清理当前Pager
        if (!current.isFinishing()) {
            current.finishSelf(null);
        }
        return finishTopPager(fromRequestFinish);
    }
    
    /**
     * Pops every pager and destroys each one; destroyPager logs its own failures, so one failure
     * does not stop the loop.
     */
    void clearStack() {
        KeyValuePair<Pager, Pager> swipePair;
        while (null != (swipePair = pagerManager.popFragment())) {
            // 通知其退场
            destroyPager(swipePair.key);
        }
    }
    
    /**
     * Unlike restoreStack, this reads the manager's first state rather than the top state and
     * leaves the stack untouched.
     */
    KeyValuePair<Class<? extends Pager>, Map<String, Serializable>> peekSavedState() {
        PagerState top = pagerManager.getFirstState();
        if (null == top) {
            return null;
        }
        Class<? extends Pager> entryClass;
        try {
            entryClass = Class.forName(top.mPagerCls).asSubclass(Pager.class);
        } catch (Exception e) {
            logger.exception(e);
            return null;
        }
        return new KeyValuePair<>(entryClass, top.mData);
    }

    /**
     * Per its doc, intercept returning true lets the start proceed; false leaves the session's
     * future unresolved.
     */
    public interface DispatcherInterceptor {
        
        /**
         * 是否放行本次跳转
         */
        boolean intercept(@NonNull DispatchSession session);
        
        /**
         * 通知切换成功
         */
        void onPagerSwitched(@Nullable Pager prev, @NonNull Pager current);
    }
    
    /**
     * A false allowFinish makes the popped pager return to the stack; only finishTopPager then
     * calls onFinishAborted.
     */
    public interface FinishInterceptor {
        
        boolean allowFinish(@NonNull Pager current, @NonNull Pager prev);
        
        void onFinishAborted(@NonNull Pager current, @NonNull Pager prev);
        
        void onPagerFinished(@NonNull Pager current, @NonNull Pager prev);
    }
}
