/*
 * Drives page navigation inside one activity or parent page, keeping a PagerStackManager stack of
 * PagerFragment pages in step with FragmentManager transactions that replace one container.
 * pushFragment puts a new page on top and can pop the current one. addFragment goes back, either
 * one step or to a page of a given class, and finishes the host when nothing is left to show. The
 * public start and addNext methods only fix the animation code and flags before calling these two.
 * Once onDetach clears active, both paths return at once, and a nested instance never finishes the
 * activity.
 */
package com.selnelio.media.common.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.ViewComponent;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.R;

import java.util.ArrayList;

/**
 * Extends ComponentCallback so its onDetach and onStop2 overrides follow an owner's lifecycle;
 * PagerFragment.onPreload adds its child instance as such a callback.
 */
public class PagerDispatchManager extends ComponentCallback {

    /**
     * Every replace transaction targets this one container, so replace removes whatever page was
     * in it before.
     */
    public static final int containerId = R.id.media_fragment_container;

    /**
     * When true, finishHost does nothing; PagerFragment sets it on the manager it builds over its
     * child FragmentManager.
     */
    private boolean nested;

    private ActivityBase activity;
    /**
     * Source of every transaction; for a child manager this is the owning page's child
     * FragmentManager.
     */
    private FragmentManager fragmentManager;
    /**
     * Holds the logical page order, with the last entry treated as the top page; both navigation
     * paths change it before the transaction is built, so an exception in the transaction leaves
     * the stack already changed.
     */
    private PagerStackManager stackManager = new PagerStackManager();
    /**
     * Cleared by onDestroy. From then on, addFragment and pushFragment return at once and do
     * nothing.
     */
    private boolean active = true;

    public PagerDispatchManager(ActivityBase activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Maps the animation code to enter, exit, pop-enter and pop-exit resources: 1 fades, 2 slides
     * the new page in from the right, 3 from the left; any other code sets no custom animation, so
     * PagerFragment.onCreateAnimation receives nextAnim 0.
     */
    private void setTransitionAnim(FragmentTransaction transaction, int transitionAnim) {
        switch (transitionAnim) {
            // 淡入淡出
            case 1:
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                        android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            // 从右侧滑入
            case 2:
                transaction.setCustomAnimations(R.anim.frag_slide_in_from_right,
                        R.anim.frag_slide_out_to_left, R.anim.frag_slide_int_from_left,
                        R.anim.frag_slide_out_to_right);
                break;
            // 从左侧滑入
            case 3:
                transaction.setCustomAnimations(R.anim.frag_slide_int_from_left,
                        R.anim.frag_slide_out_to_right, R.anim.frag_slide_in_from_right,
                        R.anim.frag_slide_out_to_left);
                break;
        }
    }

    /**
     * Goes back: with fmClass null it pops the top page and shows the one beneath, otherwise it
     * asks popTo for the page of that class. Example with stack [A, B] and fmClass null: B is
     * popped as exit, A becomes enter, B is removed and back-locked, A replaces the container, B
     * gets onPreClose(true), and once A's view trigger runs A receives onFragmentResult(B.class,
     * extra) and then onFragmentResult(B.class, arguments). With nothing to return to, the host is
     * finished with RESULT_OK instead.
     */
    @SuppressWarnings("unchecked")
    private void addFragment(Class fmClass, @Nullable WrapperArrayMap extra, Bundle arguments, int transitionAnim, boolean needExt) {
        if (!active) return;
        // An empty stack, or a null top, means there is no page to go back from.
        if (isStackEmpty() || stackManager.last() == null) {
            finishHost(null, true);
            return;
        }

        PagerFragment exit = null;
        PagerFragment enter = null;
        // 需要回到的页面在back堆栈中
        ArrayList<PagerFragment> popBackList = new ArrayList<>();

        if (null == fmClass) {
            exit = stackManager.pop();
            enter = stackManager.last();
        } else {
            enter = stackManager.popTo(fmClass, popBackList);
        }

        // A stack of one page leaves no enter page after the pop, so the host is finished; the
        // popped page is not pushed back.
        if (null == enter) {
            finishHost(null, true);
            return;
        }

        // The exit page joins the pages collected by popTo, so the removal loop below removes it
        // and sets its back lock to true again.
        if (null != exit) {
            popBackList.add(exit);
            exit.setBackLock(false);
        }

        // An IllegalStateException from building or committing the transaction is printed and
        // swallowed; the stack changes made above are kept.
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            KeyName keyName = enter.getKeyName();

            Log.e("FragmentDispatcher", "addFragment() display: " + keyName.name);
            setTransitionAnim(transaction, transitionAnim);

            // Every public caller passes true. Result delivery is queued through
            // postViewCreatedTrigger, the trigger PagerFragment starts once the page is attached
            // and its animation has ended.
            if (needExt) {
                // 目标页面绘制之后再回调
                PagerFragment finalEnterFragment = enter;
                PagerFragment finalExitFragment = exit;
                enter.postViewCreatedTrigger(() -> dispatchFragmentResult(finalEnterFragment, finalExitFragment, extra, arguments));
            }

            // This is the FragmentManager's own back stack, kept separately from stackManager.
            transaction.addToBackStack(null);
            for (int i = 0; i < popBackList.size(); i++) {
                PagerFragment popBack = null;
                if (null != (popBack = popBackList.get(i))) {
                    // Removed pages are marked not reused and back-locked, so their onKeyAction
                    // swallows the back key while they leave.
                    popBack.markReused(false);
                    transaction.remove(popBack);
                    popBack.setBackLock(true);
                }
            }

            PagerFragment finalEnter = enter;
            transaction.replace(containerId, enter, keyName.name);
            // A new callback is added on each navigation to this page; on start it marks the page
            // reused only if isAvailable still holds.
            enter.addCallback(new ComponentCallback() {
                @Override
                public void onStart2() {
                    super.onStart2();
                    if (finalEnter.isAvailable()) {
                        finalEnter.markReused(true);
                    }
                }
            });

            // commitAllowingStateLoss lets the commit go through after the activity has saved its
            // state, at the cost of this change being lost if that state is restored later.
            transaction.commitAllowingStateLoss();

            // Pages are pre-closed only after the commit; onPreClose(true) marks them exited, so
            // PagerFragment destroys them now if not visible, or later on pause.
            for (int i = 0; i < popBackList.size(); i++) {
                PagerFragment pagerFragment = null;
                if (null != (pagerFragment = popBackList.get(i))) {
                    pagerFragment.onPreClose(true);
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both onFragmentResult overloads are called on every delivery, even when extra or arguments
     * is null, so a page overriding both sees two calls; the source class is null when a target
     * fmClass was given, because no exit page is set on that path.
     */
    private static void dispatchFragmentResult(PagerFragment enterFragment, PagerFragment exitFragment, WrapperArrayMap extra, Bundle arguments) {
        enterFragment.onFragmentResult(null == exitFragment ? null : exitFragment.getClass(), extra);
        enterFragment.onFragmentResult(null != exitFragment ? exitFragment.getClass() : null, arguments);
    }

    /**
     * 将Fragment压入堆栈
     *
     * @param currentPager      新压入的Fragment
     * @param extra             附带携带数据
     * @param arguments         附带基本数据
     * @param transitionAnim    转场效果
     * @param relyOnPrevious    是否弹出当前栈顶的fragment
     */
    private void pushFragment(PagerFragment currentPager, @Nullable WrapperArrayMap extra, Bundle arguments, int transitionAnim, boolean relyOnPrevious) {
        if (!active) return;
        PagerFragment popped = null;
        // With relyOnPrevious the current top is popped and later closed for good; otherwise it
        // only becomes the source page, stays on the stack and is closed with onPreClose(false).
        if (!isStackEmpty()) {
            popped = relyOnPrevious ? stackManager.pop() : stackManager.last();
        }

        if (null != popped) {
            // The new page records where it came from, read back by getFromPager and
            // fromPagerEquals; the old page is back-locked.
            currentPager.setFromPager(popped.getClass());
            popped.setBackLock(true);
        }

        // The push comes before the transaction, so getTopFragment already returns the new page
        // while it is being set up.
        stackManager.push(currentPager);

        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // 标记参数额外参数
            if (null != extra) {
                // A null extra or null arguments leaves the page's current value; setArguments
                // throws IllegalStateException if the page is added and its state is already
                // saved, and the catch below absorbs it.
                currentPager.injectExtra(extra);
            }
            // 传递参数
            if (null != arguments) {
                currentPager.setArguments(arguments);
            }

            KeyName keyName = currentPager.getKeyName();
            Log.e("FragmentDispatcher", "addFragment() display: " + keyName.name);
            setTransitionAnim(transaction, transitionAnim);

            transaction.addToBackStack(null);
            transaction.replace(containerId, currentPager, keyName.name);
            currentPager.addCallback(new ComponentCallback() {
                @Override
                public void onStart2() {
                    super.onStart2();
                    if (currentPager.isAvailable()) {
                        currentPager.markReused(true);
                    }
                }
            });

            transaction.commitAllowingStateLoss();

            // Example: startFragmentPop from A on [A] leaves [B] and calls A.onPreClose(true);
            // startFragment from A leaves [A, B] and calls A.onPreClose(false).
            if (null != popped) {
                popped.onPreClose(relyOnPrevious);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach(@NonNull ViewComponent component) {
        super.onDetach(component);
        // Once the host is destroyed (the framework's onDestroy hook is its resume), this manager
        // stops navigating and destroys its pages.
        active = false;
        stackManager.release();
    }

    @Override
    public void onStop2() {
        // Forwards the host stop to the stack manager.
        stackManager.onHostStop();
    }

    /**
     * 结束｜宿主
     */
    public final void finishHost(Intent intent, boolean success) {
        // Finishes the activity with RESULT_OK when success and RESULT_CANCELED otherwise,
        // attaching intent only when it is non-null; a nested manager skips all of it, so a child
        // stack running empty leaves the activity open.
        if (!nested) {
            if (null == intent) {
                activity.setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            } else {
                activity.setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
            }
            activity.finish();
        }
    }

    public final void addNextFragment() {
        addNextFragmentWithBundle(null);
    }

    public final void addNextFragmentWithBundle(@Nullable Bundle arguments) {
        // Every back navigation uses animation code 3, slide in from the left, and queues result
        // delivery on the target page.
        addFragment(null, null, arguments, 3, true);
    }

    public final void addNextFragmentWithMap(@Nullable WrapperArrayMap extra) {
        addFragment(null, extra, null, 3, true);
    }

    public final void addNextFragmentOfType(Class fmClass, @Nullable WrapperArrayMap extra) {
        // With fmClass null this behaves like addNextFragmentWithMap.
        addFragment(fmClass, extra, null, 3, true);
    }

    /**
     * getTopFragment and getLastFragment return the same value, the stack's last entry.
     */
    public PagerFragment getTopFragment() {
        return stackManager.last();
    }

    public PagerFragment getLastFragment() {
        return stackManager.last();
    }

    public final boolean isStackSingle() {
        // True for zero or one pages, so sendResult does nothing on an empty stack and
        // PagerFragment.hasLast reports true for it.
        return stackManager.getStack().size() <= 1;
    }

    public final boolean isStackEmpty() {
        return stackManager.isEmpty();
    }


    public void setNested(boolean nested) {
        this.nested = nested;
    }

    public void sendResult(@Nullable Bundle arguments) {
        // Delivers to the current top page, passing that page's own class as the source; with
        // fewer than two pages nothing is sent.
        if (!isStackSingle() && null != getTopFragment()) {
            PagerFragment topFragment = getTopFragment();
            topFragment.onFragmentResult(topFragment.getClass(), arguments);
        }
    }

    public void sendResultMap(@Nullable WrapperArrayMap extra) {
        if (!isStackSingle() && null != getTopFragment()) {
            PagerFragment topFragment = getTopFragment();
            topFragment.onFragmentResult(topFragment.getClass(), extra);
        }
    }

    public final void startFragmentWithBundle(PagerFragment currentPager, @Nullable Bundle arguments) {
        // Keeps the current page on the stack (relyOnPrevious false) and slides in from the right
        // with code 2.
        pushFragment(currentPager, null, arguments, 2, false);
    }

    public final void startFragmentWithMap(PagerFragment currentPager, @Nullable WrapperArrayMap extra) {
        pushFragment(currentPager, extra, null, 2, false);
    }

    /**
     * Passes relyOnPrevious true, so the current pager is taken off the stack.
     */
    public final void startFragmentPopWithBundle(PagerFragment currentPager, @Nullable Bundle arguments) {
        startFragmentPopAt(currentPager, arguments, 2);
    }

    /**
     * transitionAnim is passed through unchanged; codes outside 1 to 3 give no animation.
     */
    public final void startFragmentPopAt(PagerFragment currentPager, @Nullable Bundle arguments, int transitionAnim) {
        pushFragment(currentPager, null, arguments, transitionAnim, true);
    }

    public final void startFragmentPopWithMap(PagerFragment currentPager, @Nullable WrapperArrayMap extra) {
        startFragmentPopAtWithMap(currentPager, extra, 2);
    }

    public final void startFragmentPopAtWithMap(PagerFragment currentPager, @Nullable WrapperArrayMap extra, int transitionAnim) {
        // Like the bundle variant, this takes the current top off the stack.
        pushFragment(currentPager, extra, null, transitionAnim, true);
    }

}
