/*
 * Keeps the pages as a stack whose top is the current page. Callers push pages, pop one, or pop
 * down to a page class with popTo, which hands the removed pages back in a list the caller
 * supplies. release destroys every page that is not yet destroyed and empties the stack.
 */
package com.selnelio.media.common.pager;

import com.prilanor.android.logcat.Logcat;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 页面栈
 */
public class PagerStackManager {

	protected final Logcat logcat = Logcat.forObject(this);
	protected final Stack<PagerFragment> fragments = new Stack<PagerFragment>();

	public final PagerFragment getPreviousFragment() {
		// Returns the page directly under the top, or null when fewer than two pages are stacked.
		return (isEmpty() || getStack().size() < 2) ? null : fragments.elementAt(fragments.size() - 2);
	}

	/**
	 * 获取页面栈
	 */
	public Stack<PagerFragment> getStack() {
		return fragments;
	}

	public final PagerFragment last() {
		return isEmpty() ? null : fragments.peek();
	}

	/**
	 * 栈是否为空
	 */
	public boolean isEmpty() {
		return fragments.isEmpty();
	}

	/**
	 * 销毁所有的页面
	 */
	public void release() {
		if (getStack().size() > 0) {
			// Stack iterates from bottom to top, so older pages are destroyed first. Pages already
			// destroyed are skipped.
			for (PagerFragment pager : getStack()) {
				if (!pager.isDestroyed())
					pager.onDestroyed();
			}
		}
		fragments.clear();
	}

	/**
	 * 重启后回调所显示页面
	 */
	public void dispatchRestart() {
		logcat.i("onRestart()");
		if (!fragments.isEmpty()) {
			// Only the top page is told about the restart.
			fragments.peek().onRestart();
		}
	}

	/**
	 * 宿主停止: the pages stop with their own fragment lifecycle, so only the event is logged.
	 */
	public void onHostStop() {
		logcat.i("onHostStop()");
	}

	/**
	 * 栈内弹出一个页面
	 */
	public final PagerFragment pop() {
		return isEmpty() ? null : fragments.pop();
	}

	/**
	 * 栈内弹出页面直到指定页面
	 */
	public final PagerFragment popTo(Class pagerClz, ArrayList<PagerFragment> removed) {
		if (!isEmpty()) {
			PagerFragment fragment = fragments.peek();
			if (null == fragment) return null;
			// A null class returns the top page without popping anything.
			if (null == pagerClz) return fragment;

			while (!isEmpty()) {
				fragment = fragments.peek();
				// Matches on canonical name, ignoring case. Each non-matching page is popped into
				// removed, which must be non-null once a pop can happen. With no match the stack
				// ends empty and the bottom page is returned.
				if (fragment.getClass().getCanonicalName()
						.equalsIgnoreCase(pagerClz.getCanonicalName())) {
					return fragment;
				}

				removed.add(fragments.pop());
			}
			// 未找到时返回最后弹出的页面
			return fragment;
		}

		return null;
	}

	/**
	 * 入栈操作
	 */
	public void push(PagerFragment fragment) {
		try {
			fragments.push(fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface OnDispatchListener {

	}
}
