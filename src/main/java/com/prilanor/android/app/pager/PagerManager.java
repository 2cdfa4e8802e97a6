/*
 * Keeps the pager back stack for one host. Live fragments are stored by debug tag in a map, and
 * their tags sit in a stack whose bottom (index 0) is the oldest page. A second stack holds saved
 * PagerState entries for pages with no live fragment. Fragment transactions are opened and
 * committed here, and actions posted while one is open wait in the ActionQueue until commit.
 */
package com.prilanor.android.app.pager;

import android.annotation.SuppressLint;

import androidx.fragment.app.FragmentTransaction;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.concurrent.ActionQueue;
import com.prilanor.android.data.KeyValuePair;

import java.util.LinkedHashMap;
import java.util.Stack;

class PagerManager<T extends PagerFragment> {
    
    private final LinkedHashMap<String, T> fragments =new LinkedHashMap<>();
    
    /**
     * Bottom (index 0) is the oldest page, peek() the top.
     */
    private final Stack<String> fragmentTags = new Stack<>();
    
    /**
     * Saved states for pages without a live fragment.
     */
    private final Stack<PagerState> states = new Stack<>();
    
    private final ViewComponent host;
    
    /**
     * Non-null only between beginTransaction and commitTransaction.
     */
    private FragmentTransaction transaction;
    
    private final ActionQueue actionQueue;
    
    PagerManager(ViewComponent base) {
        this.host = base;
        this.actionQueue = new ActionQueue(base.getHandler());
    }

    /**
     * Throws if a transaction is already open. Clearing the queue first means the drain at commit
     * only sees actions posted after this call.
     */
    @SuppressLint("CommitTransaction")
    FragmentTransaction beginTransaction() {
        if (transaction != null) {
            throw new IllegalStateException("存在未处理操作事物");
        }
        actionQueue.clear();
        return transaction = host.getTheFragmentManager().beginTransaction();
    }

    /**
     * Commits synchronously, with reordering allowed and no state-loss check.
     */
    void commitTransaction() {
        if (transaction == null) {
            throw new IllegalStateException("请确保事物已开始");
        }
        try {
            transaction.setReorderingAllowed(true);
            transaction.commitNowAllowingStateLoss();
        } finally {
            // Reset in finally so that a failed commit still lets the next beginTransaction run.
            transaction = null;
            actionQueue.drain();
        }
    }
    
    /**
     * Matches by debug tag, so another instance with the same tag counts as present.
     */
    boolean hasFragment(T pager) {
        return fragments.containsKey(pager.getDebugTag());
    }

    /**
     * Scans bottom to top, so the oldest finishing page wins; returns null when none is finishing.
     */
    T findFinishingFragment() {
        for (int i = 0; i < fragmentTags.size(); i++) {
            final PagerFragment fragment = fragments.get(fragmentTags.get(i));
            if (fragment == null) {
                continue;
            }
            if (fragment.isFinishing()) {
                final T result;
                return (result = (T) fragment);
            }
        }
        return null;
    }

    T getFragment(String fragmentTag) {
        return fragments.get(fragmentTag);
    }

    /**
     * Returns the oldest saved state first, otherwise one built from the bottom live fragment, and
     * null when both stacks are empty.
     */
    PagerState getFirstState() {
        if (!states.isEmpty()) {
            return states.firstElement();
        }
        if (!fragmentTags.isEmpty()) {
            PagerFragment firstFragment = fragments.get(fragmentTags.firstElement());
            return new PagerState(firstFragment.getClass(), firstFragment.getMap(), firstFragment.getRequestCode());
        }
        return null;
    }

    
    Stack<String> getFragmentTags() {
        Stack<String> result = new Stack<>();
        for (int i = 0; i < fragmentTags.size(); i++) {
            result.push(fragmentTags.elementAt(i));
        }
        return result;
    }

    /**
     * For tags [a, b, c], b gives (b, a) and a gives (a, null); an unknown tag gives null.
     */
    KeyValuePair<T, T> getFragmentAndPrevious(String fragmentTag) {
        int index = fragmentTags.indexOf(fragmentTag);
        if (index < 0) {
            return null;
        }
        final T fragment = fragments.get(fragmentTag);
        final T previous = index == 0 ? null : fragments.get(fragmentTags.elementAt(index - 1));
        return new KeyValuePair<>(fragment, previous);
    }

    T getTopFragment() {
        if (fragmentTags.isEmpty()) {
            return null;
        }
        return fragments.get(fragmentTags.peek());
    }

    /**
     * With [a, b] this returns (b, a), then (a, null), then null.
     */
    KeyValuePair<T, T> popFragment() {
        if (fragmentTags.isEmpty()) {
            return null;
        }
        final String popTag = fragmentTags.pop();
        final T popped = fragments.remove(popTag);
        final T newTop = fragmentTags.isEmpty() ? null : fragments.get(fragmentTags.peek());
        return new KeyValuePair<>(popped, newTop);
    }

    /**
     * Deferred until commitTransaction while a transaction is open, otherwise run at once.
     */
    void postAction(Runnable action) {
        if (transaction != null) {
            actionQueue.add(action);
        }
        else {
            action.run();
        }
    }

    void addFragment(T pager) {
        if (fragments.containsKey(pager.getDebugTag())) {
            throw new IllegalStateException("此PagerFragment已被添加");
        }
        fragments.put(pager.getDebugTag(), pager);
        fragmentTags.push(pager.getDebugTag());
    }

    /**
     * PagerState keeps Object.equals, so this only rejects the same instance pushed twice.
     */
    void pushState(PagerState state) {
        if (states.contains(state)) {
            throw new IllegalStateException("重复的恢复状态");
        }
        states.push(state);
    }
    
    /**
     * Removes a page at any depth and returns it with the page just below it.
     */
    KeyValuePair<T, T> removeFragment(String tag) {
        int index = fragmentTags.indexOf(tag);
        if (index < 0) {
            return null;
        }
        KeyValuePair<T, T> pair = new KeyValuePair<>(fragments.remove(tag), index == 0 ? null : fragments.get(fragmentTags.elementAt(index - 1)));
        fragmentTags.removeElementAt(index);
        return pair;
    }

    boolean removeState(PagerState state) {
        return !states.isEmpty() && state != null && states.remove(state);
    }

    PagerState popState() {
        if (states.isEmpty()) {
            return null;
        }
        return states.pop();
    }

    void setStates(Stack<PagerState> states) {
        this.states.clear();
        this.states.addAll(states);
    }

    PagerState peekState() {
        if (states.isEmpty()) {
            return null;
        }
        return states.peek();
    }

    /**
     * Returns saved states, then the live slide-enabled fragments bottom to top: two saved states
     * plus live [a (slide on), b (off)] give three entries.
     */
    Stack<PagerState> collectStates() {
        Stack<PagerState> result = new Stack<>();
        result.addAll(states);
        for(int i = 0; i < fragmentTags.size(); i++) {
            final PagerFragment fragment = fragments.get(fragmentTags.get(i));
            if (fragment == null) {
                continue;
            }
            if (fragment.isSlideEnabled()) {
                result.add(new PagerState(fragment.getClass(), fragment.getMap(), fragment.getRequestCode()));
            }
        }
        return result;
    }

    int getTotalCount() {
        return fragmentTags.size() + states.size();
    }
}
