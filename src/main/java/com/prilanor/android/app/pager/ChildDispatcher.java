/*
 * Drives the stack of PagerChild fragments hosted in a PagerFragment. push adds a child on top
 * with a fragment transaction, pop finishes the top child and reveals the one below, and
 * restoreChildren rebuilds children from saved PagerState entries. PagerManager owns both the live
 * child stack and the saved-state stack, and every change goes through its beginTransaction and
 * commitTransaction. Two interceptors can veto a change and are told after it. prepareTransition
 * picks animations for both sides, and the durations it returns decide whether focus and
 * visibility changes wait for a transition or happen at once.
 */
package com.prilanor.android.app.pager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.prilanor.android.app.annotation.WindowAnimatorHelper;
import com.prilanor.android.data.DataKits;
import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.logcat.Logcat;

import java.util.Arrays;
import java.util.Stack;

/**
 * This class that manage the internal children.
 */
final class ChildDispatcher {

    private final static Logcat logger = Logcat.forClass(ChildDispatcher.class);

    private final PagerFragment fragment;
    /**
     * Holds the live child stack and the saved-state stack, and opens and commits the transactions
     * used here.
     */
    private final PagerManager<PagerChild> pagerManager;
    /**
     * Both interceptors are called without null checks by push and dismissTop, so neither may be
     * null.
     */
    private ChildDispatcherInterceptor childInterceptor;
    private ChildFinishInterceptor finishInterceptor;

    /**
     * Throws IllegalStateException when the host has no R.id.child_container view, since every
     * non-dialog child is added into that container.
     */
    ChildDispatcher(PagerFragment fragment, ChildDispatcherInterceptor interceptor,
                    ChildFinishInterceptor finishInterceptor) {
        ViewGroup childSet = (ViewGroup) fragment.findViewById(R.id.child_container);
        if (childSet == null) {
            throw new IllegalStateException("容器id必须指定为 R.id.child_container");
        }

        this.fragment = fragment;
        this.childInterceptor = interceptor;
        this.finishInterceptor = finishInterceptor;
        pagerManager = new PagerManager<>(fragment);
    }

    /**
     * Pops the top child. It returns false only when the stack was empty; every other path returns
     * true, including the paths where the child refuses to finish or the interceptor vetoes and
     * the pop is undone. popFragment gives the removed child as key and the child to reveal as
     * value.
     */
    private boolean dismissTop(boolean hasAnim) {
        KeyValuePair<PagerChild, PagerChild> pair = pagerManager.popFragment();
        if (pair == null) { // EMPTY
            return false;
        }

        final PagerChild removedChild = pair.key;
        // Undo action: puts the removed child back into the manager.
        Runnable resumeChild = () -> detachChild(removedChild);

        // When finishSelf returns false, the pop is rolled back with no animation.
        if (!removedChild.finishSelf(null)) {
            resumeChild.run();
            return true;
        }

        PagerChild lastChild = pair.value;
        // With no live child beneath, the next child is rebuilt from the top saved state. The undo
        // must then also push that state back, which replaceChild does.
        if (lastChild == null) {
            PagerState oldState = pagerManager.popState();
            lastChild = createChild(oldState);
            if (lastChild != null) resumeChild = () -> replaceChild(removedChild, oldState);
        }

        // On a veto the stack is restored before onChildRemoved runs, so the interceptor sees the
        // child still on the stack.
        if (!finishInterceptor.canFinish(removedChild, lastChild)) {
            resumeChild.run();
            finishInterceptor.onChildRemoved(removedChild, lastChild);
            return true;
        }

        if (removedChild instanceof PagerDialog) {
            removedChild.markReused(((PagerDialog) removedChild).isFinishing2());
        }

        // The removed child loses visibility and focus before its removal transaction is built.
        removedChild.setUserVisibleHint(false);
        removedChild.onPagerFocusChanged(false, false);
        FragmentTransaction transaction = pagerManager.beginTransaction();

        PagerTransitionInfo transitionInfo;
        // The animated path needs three things: an animation was requested, the info is non-null,
        // and showDuration is positive. Dialogs always get zero durations and so take the
        // immediate path. Here the revealed child regains focus only when the transition ends
        // without interruption.
        if (hasAnim && (transitionInfo = prepareTransition(transaction, removedChild, lastChild)) != null && transitionInfo.showDuration > 0) {
            final PagerChild nextChild = lastChild;
            removedChild.startTransition(new PagerTransitionListener.Default() {
                @Override
                public void onTransitionEnd() {
                    removedChild.onSlideStart();
                }

                @Override
                protected void onTransition(boolean interrupt) {
                    removedChild.removeTransitionListener(this);
                    removedChild.onSlideFinish();
                    if (!interrupt && nextChild != null) {
                        nextChild.setUserVisibleHint(true);
                        nextChild.onPagerFocusChanged(true, false);
                    }
                }
            });
        } else {
            // With no transition, the start and end callbacks fire back to back and the revealed
            // child gets focus at once.
            removedChild.onTranslationStart();
            removedChild.onTranslationEnd();
            if (lastChild != null) {
                lastChild.setUserVisibleHint(true);
                lastChild.onPagerFocusChanged(true, false);
            }
        }

        transaction.remove(removedChild);
        pagerManager.commitTransaction();

        // A child rebuilt from saved state is registered here. The check against the current top
        // avoids adding a child twice.
        if (lastChild != null && pagerManager.getTopFragment() != lastChild) {
            pagerManager.addFragment(lastChild);
        }

        // The result is posted, so it is dispatched after this pop completes. The target is the
        // live fragment of pagerClass when that is set, otherwise the revealed child.
        // dispatchResult falls back to the host when the target is null.
        int[] resultInfo = removedChild.getPendingResultInfo();
        Intent resultIntent = removedChild.getResultIntent();
        if (resultInfo != null) {
            PagerFragment dst = removedChild.pagerClass != null
                    ? (PagerFragment) fragment.findComponentByType(removedChild.pagerClass, false)
                    : lastChild;
            fragment.post(() -> dispatchResult(dst, resultInfo, resultIntent));
        }

        finishInterceptor.onChildFinished(removedChild, lastChild);
        return true;
    }

    /**
     * Removes a child's fragment. A child that is no longer available is destroyed directly. While
     * the child is sliding, removal waits for the transition callback, which then unregisters
     * itself. Returns false only when an exception was logged.
     */
    private boolean removeChild(PagerChild child) {
        try {
            if (!child.isAvailable()) {
                child.dispatchDestroy();
                return true;
            }

            // Only a dialog that has not been asked to finish is marked reused.
            child.markReused(child instanceof PagerDialog && !((PagerDialog) child).isFinishRequested());
            if (child.isSliding()) {
                child.addTransitionListener(new PagerTransitionListener.Default() {
                    @Override
                    public void onTransition(boolean interrupt) {
                        pagerManager.beginTransaction().remove(child);
                        pagerManager.commitTransaction();
                        child.removeTransitionListener(this);
                    }
                });
            } else {
                pagerManager.beginTransaction().remove(child);
                pagerManager.commitTransaction();
            }
        } catch (Exception e) {
            logger.error(e);
            return false;
        }
        return true;
    }

    private void detachChild(PagerChild removed) {
        pagerManager.addFragment(removed);
    }

    /**
     * Undo used when the revealed child came from saved state: the state goes back on the state
     * stack.
     */
    private void replaceChild(PagerChild removed, PagerState oldState) {
        pagerManager.addFragment(removed);
        pagerManager.pushState(oldState);
    }

    /**
     * Delivers a finished child's result. If the target was opened from another pager, that pager
     * gets onActivityResult with the target's anim type and resultInfo[1], and the link and
     * request code are then cleared. Otherwise verifyPagerResult gets resultInfo[0] and
     * resultInfo[1]. A null target means the host fragment.
     */
    private void dispatchResult(PagerFragment dst, int[] resultInfo, Intent resultIntent) {
        if (dst != null) {
            if (dst.getFromPager() != null) {
                dst.getFromPager().onActivityResult(dst.getFromAnimType(), resultInfo[1], resultIntent);
                dst.setFromPager(null, 0);
                dst.setRequestCode(0);
            } else {
                dst.verifyPagerResult(resultInfo[0], resultInfo[1], resultIntent);
            }
        } else {
            if (fragment.getFromPager() != null) {
                fragment.getFromPager().onActivityResult(fragment.getFromAnimType(), resultInfo[1], resultIntent);
                fragment.setFromPager(null, 0);
                fragment.setRequestCode(0);
            } else {
                fragment.verifyPagerResult(resultInfo[0], resultInfo[1], resultIntent);
            }
        }
    }

    private static void resumeChild(@NonNull PagerChild child) {
        child.onPagerFocusChanged(true, false);
    }

    /**
     * Sets custom animations on the transaction and measures both sides, where src is the child
     * losing the top spot and dst the one taking it. When either side is a dialog, it returns zero
     * durations and sets no animations.
     */
    @SuppressLint("ResourceType")
    private PagerTransitionInfo prepareTransition(@NonNull FragmentTransaction transaction,
                                                  @Nullable PagerComponent src, @Nullable PagerChild dst) {
        int[] transitionDuration = new int[2];
        if (src instanceof PagerDialog || dst instanceof PagerDialog) {
            return new PagerTransitionInfo(0, 0, false);
        }

        int[] dstAnimRes = new int[]{R.anim.view_fake_anim, R.anim.view_fake_anim};
        WindowAnimatorHelper.FragmentAnim dstAnn = null;
        if (dst != null) {
            dstAnimRes = dst.getExitAnimations();
            dstAnn = WindowAnimatorHelper.getFragmentAnim(dst.getClass());
        }

        int[] srcAnimRes = new int[]{R.anim.view_fake_anim, R.anim.view_fake_anim};
        WindowAnimatorHelper.FragmentAnim srcAnn = null;
        if (src != null) {
            srcAnimRes = ((PagerFragment) src).getEnterAnimations();
            srcAnn = WindowAnimatorHelper.getFragmentAnim(((PagerFragment) src).getClass());
        }

        @SuppressLint("ResourceType")
        int dstAnimId = R.anim.view_fake_anim;
        @SuppressLint("ResourceType")
        int srcAnimId = R.anim.view_fake_anim;
        // When going back to a child the manager already holds, or when the destination has no
        // animations, only the source's exit is animated. The annotation's exit id wins over
        // getEnterAnimations()[1], and a non-positive id falls back to the fake animation.
        if (dst == null || dstAnimRes == null || (src instanceof PagerChild && pagerManager.hasFragment(dst))) {
            if (src != null && srcAnimRes != null) {
                if(srcAnn != null) srcAnimId = srcAnn.exit;
                else srcAnimId = srcAnimRes[1] > 0 ? srcAnimRes[1] : R.anim.view_fake_anim;
                transaction.setCustomAnimations(R.anim.view_fake_anim, srcAnimId);
            } else {
                // no animation on either side
                dstAnimId = 0;
                srcAnimId = 0;
            }
        } else {
            // Otherwise the destination's entry comes from its annotation, or from
            // getExitAnimations()[0] when that is positive, and the outgoing side uses the fake
            // animation.
            if(dstAnn != null) dstAnimId = dstAnn.entry;
            else dstAnimId = dstAnimRes[0] > 0 ? dstAnimRes[0] : R.anim.view_fake_anim;
            int oldAnim = R.anim.view_fake_anim;
            transaction.setCustomAnimations(dstAnimId, oldAnim);
        }

        // Animations come from AnimManager's cache, so setDuration changes the shared instance
        // that later lookups with the same id and class receive. A negative annotation duration
        // keeps the current duration.
        Animation dstAnim = null;
        if(dstAnimId != 0) {
            dstAnim = AnimManager.getCachedAnimation(fragment.getAppContext(), dstAnimId, dst != null ? dst.getClass() : null);
            if(dstAnn != null) {
                int duration = dstAnn.durationMs;
                dstAnim.setDuration(duration >= 0 ? duration : dstAnim.getDuration());
            }
            transitionDuration[0] = (int) dstAnim.getDuration();
        }

        Animation srcAnim = null;
        if(srcAnimId != 0) {
            srcAnim = AnimManager.getCachedAnimation(fragment.getAppContext(), srcAnimId, src != null ? src.getClass() : null);
            if(srcAnn != null) {
                int duration = srcAnn.durationMs;
                srcAnim.setDuration(duration >= 0 ? duration : srcAnim.getDuration());
            }
            transitionDuration[1] = (int) srcAnim.getDuration();
        }

        // Both animations run for the longer time so they end together. For example, 300 and 200
        // ms both become 300, while the returned info still carries the unequalized 300 and 200.
        if(dstAnim != null) {
            dstAnim.setDuration(Math.max(transitionDuration[0], transitionDuration[1]));
        }

        if(srcAnim != null) {
            srcAnim.setDuration(Math.max(transitionDuration[0], transitionDuration[1]));
        }

        // postpone comes only from the destination's annotation.
        return new PagerTransitionInfo(transitionDuration[0], transitionDuration[1],
                       dstAnn != null && dstAnn.postPone);
    }

    /**
     * Drops the child from the manager by its debug tag. The fragment is removed only when the
     * returned pair has a non-null key that is a different object from its value. Returns true
     * only when that removal ran and succeeded.
     */
    private boolean removeIfDifferent(PagerChild child) {
        KeyValuePair stringPagerChildPair = pagerManager.removeFragment(child.getDebugTag());
        if (stringPagerChildPair != null && stringPagerChildPair.key != null
                && stringPagerChildPair.key != stringPagerChildPair.value) {
            return removeChild(child);
        }
        return false;
    }

    /**
     * Rebuilds a child by reflection, so the class named in mPagerCls must be a PagerChild with a
     * public no-arg constructor. Any failure is logged and gives null, which callers treat as no
     * child.
     */
    private PagerChild createChild(PagerState currentState) {
        if (currentState == null) return null;
        try {
            PagerChild pagerChild = Class.forName(currentState.mPagerCls).asSubclass(PagerChild.class).newInstance();
            pagerChild.markReused(false);
            pagerChild.putArguments(currentState.mData);
            pagerChild.setRequestCode(currentState.mRequestCode);
            return pagerChild;
        } catch (Exception e) {
            logger.error(e);
        }
        return null;
    }

    /**
     * A top child that is not visible is dropped through removeIfDifferent, with no animation or
     * result. Otherwise finishSelf runs unless the child is already finishing, and dismissTop does
     * the rest. Returns false when there is no top child or dismissTop finds nothing.
     */
    boolean pop(boolean withAnim) {
        PagerChild top = pagerManager.getTopFragment();
        if (top == null) return false;

        if (!top.isVisibleToUser()) {
            removeIfDifferent(top);
            return true;
        } else if (!top.isFinishing()) {
            top.finishSelf(null);
        }
        return dismissTop(withAnim);
    }

    /**
     * Shows a child above the current top. Returns false when canShow vetoes or when committing
     * throws; in that case the child's fragment is removed again.
     */
    boolean push(@NonNull PagerChild child) {
        // The top state maybe null
        PagerChild src = pagerManager.getTopFragment();
        if (!childInterceptor.canShow(src != null ? src.getClass() : null, child.getClass())) {
            return false;
        }

        // The child starts with result code 0 and no intent, which is what it reports if it
        // finishes without setting a result.
        child.setResult(0, null);
        FragmentTransaction transaction = pagerManager.beginTransaction();

        PagerTransitionInfo info = prepareTransition(transaction, src, child);

        // Dialogs go into R.id.dialog_container and other children into R.id.child_container. A
        // child already added to the other container is removed and re-added; one already in the
        // right container is only shown.
        int containerId = child instanceof PagerDialog ? R.id.dialog_container : R.id.child_container;
        if (child.isAdded()) {
            if (containerId != child.getContainer().getId()) {
                transaction.remove(child);
                transaction.add(containerId, child);
            } else {
                transaction.show(child);
            }
        } else {
            transaction.add(containerId, child);
        }

        if (src != null) {
            src.onPagerFocusChanged(false, false);
            src.setUserVisibleHint(false);
            if (info.showDuration > 0) {
                src.startTransition(new PagerTransitionListener.Default() {
                    @Override
                    public void onTransitionEnd() {
                        src.onSlideStart();
                    }

                    @Override
                    protected void onTransition(boolean interrupt) {
                        src.removeTransitionListener(this);
                        src.onSlideFinish();
                    }
                });
            } else {
                src.onTranslationStart();
                src.onTranslationEnd();
            }
        }

        // With a hide duration, the child stays invisible until its transition ends uninterrupted.
        // Otherwise it is visible now and gets focus once the transaction commits.
        if (info.hideDuration > 0) {
            child.setUserVisibleHint(false);
            child.startTransition(new PagerTransitionListener.Default() {
                @Override
                public void onTransitionEnd() {
                    child.onSlideStart();
                }

                @Override
                protected void onTransition(boolean interrupt) {
                    child.removeTransitionListener(this);
                    child.onSlideFinish();
                    if (!interrupt) {
                        child.setUserVisibleHint(true);
                        child.onPagerFocusChanged(true, false);
                    }
                }
            });
        } else {
            child.onTranslationStart();
            child.onTranslationEnd();
            child.setUserVisibleHint(true);
            // need set after commit
            transaction.runOnCommit(() -> resumeChild(child));
        }

        try {
            if (info.postpone) {
                child.postponeEnterTransition();
            }
            pagerManager.commitTransaction();
            // The child joins the manager's stack only after a successful commit, and the
            // interceptor is told after that.
            pagerManager.addFragment(child);
            childInterceptor.onChildChanged(src != null ? src.getClass() : null, child.getClass());
        } catch (Exception e) {
            logger.error(e);
            pagerManager.beginTransaction().remove(child);
            pagerManager.commitTransaction();
            return false;
        }
        return true;
    }

    /**
     * Rebuilds children from the PagerState array saved under the host's debug tag. Only when the
     * array is non-empty and its first element is a PagerState are the states loaded into the
     * manager. They are then drained one by one, and each recreated child goes through the normal
     * push path, including the canShow check. States whose class cannot be created are skipped.
     */
    boolean restoreChildren(Bundle savedState) {
        Parcelable[] savedStates = savedState.getParcelableArray(fragment.getDebugTag());
        if (!DataKits.isEmpty(savedStates) && savedStates[0] instanceof PagerState) {
            Stack<PagerState> stack = new Stack<>();
            stack.ensureCapacity(savedStates.length);
            stack.addAll(Arrays.asList(DataKits.castArrayType(savedStates, PagerState.class)));
            pagerManager.setStates(stack);

            PagerState currentState;
            while ((currentState = pagerManager.popState()) != null) {
                PagerChild pagerChild = createChild(currentState);
                if (pagerChild != null) {
                    push(pagerChild);
                }
            }

            return true;
        }
        return false;
    }

    /**
     * Writes an array sized to collectStates() under the host's debug tag, which is the key
     * restoreChildren reads.
     */
    void saveChildren(Bundle savedState) {
        Parcelable[] states = new Parcelable[pagerManager.collectStates().size()];
        savedState.putParcelableArray(fragment.getDebugTag(), states);
    }

    PagerChild getCurrentChild() {
        return pagerManager.getTopFragment();
    }

    /**
     * Used by push: canShow can veto, with src null when no child is on top, and onChildChanged
     * follows a successful commit.
     */
    public interface ChildDispatcherInterceptor {

        void onChildChanged(@Nullable Class<? extends PagerChild> src, @NonNull Class<? extends PagerChild> dst);

        boolean canShow(@Nullable Class<? extends PagerChild> src, @NonNull Class<? extends PagerChild> dst);
    }

    /**
     * Used by dismissTop: when canFinish vetoes, the pop is undone and onChildRemoved is called;
     * onChildFinished follows an actual removal. dst is null when no child is revealed.
     */
    public interface ChildFinishInterceptor {

        boolean canFinish(@NonNull PagerChild src, @Nullable PagerChild dst);

        void onChildFinished(@NonNull PagerChild src, @Nullable PagerChild dst);

        void onChildRemoved(@NonNull PagerChild src, @Nullable PagerChild dst);
    }
}
