/*
 * Base class for pages shown by PagerDispatchManager, holding each page's navigation state: the
 * class it came from, injected extra data, opened and exited flags, and a back lock that swallows
 * the back key until shortly after resume. View-ready work, onViewCreated and queued result
 * delivery, goes through taskTriggerManager, which checkViewTrigger starts only once the page is
 * attached and its animation has ended. Lifecycle events reach registered listeners through
 * pagerLifecyleDispatchManager. Navigation calls go to the host PagerActivity's dispatch manager
 * after checkHost, and each page also owns a nested child manager built in onPreload.
 */
package com.selnelio.media.common.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.tools.common.helper.TaskTriggerManager;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.app.MediaFragmentContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with the MediaFragmentContainer as key and motion listener in onPerformResume;
 * onDestroyed clears both registrations.
 */
public abstract class PagerFragment extends BindViewFragment implements PagerLifecyle,
        MediaFragmentContainer.KeyEventListener, MediaFragmentContainer.MotionEventListener {

    /**
     * Delay given to internalPostDelay both for the unlock after histLock and for clearing
     * backLock after resume.
     */
    private static final int UNLOCK_DELAY = 500;
    protected final Logcat logcat = Logcat.forObject(this);
    /**
     * Set when an enter animation starts, when there is no animation, or when onViewCreated is
     * dispatched; cleared by onPreClose.
     */
    protected boolean opened;
    /**
     * onPreClose stores endPage here; onPaused uses it to destroy a page that was closed for good
     * while still visible.
     */
    protected boolean exited;
    private boolean lock;
    /**
     * False while an animation of this page runs; checkViewTrigger needs it true before starting
     * the trigger.
     */
    private boolean animFinished;
    /**
     * Consulted in order on the back key before onBackPressed; the first that returns true
     * consumes the event. Cleared in onDestroyed.
     */
    private List<MediaFragmentContainer.KeyEventListener> keyEventListeners = new ArrayList<MediaFragmentContainer.KeyEventListener>();

    /**
     * 视图触发器
     */
    protected TaskTriggerManager taskTriggerManager = TaskTriggerManager.create();

    /**
     * 生命周期分发
     */
    private PagerLifecyleDispatchManager pagerLifecyleDispatchManager = PagerLifecyleDispatchManager.create();
    /**
     * Receive this page's animation callbacks; with no animation only onAnimationEnd is called,
     * with a null argument.
     */
    private ArrayList<Animation.AnimationListener> animationListeners = new ArrayList<>();

    /**
     * Class of the page that was on top when this one was pushed; stays null if the stack was
     * empty then or the page was never pushed by the manager.
     */
    private Class<? extends PagerFragment> from;
    /**
     * Never null: it starts as an empty map and injectExtra ignores null.
     */
    private WrapperArrayMap extra = new WrapperArrayMap();
    /**
     * Starts true, so the back key is swallowed until onPerformResume clears it after
     * UNLOCK_DELAY; pause, stop and the dispatch manager set it true again.
     */
    private boolean backLock = true;
    /**
     * Set by onDestroyed; from then on isHostAlive is false, so checkHost fails and the start,
     * finish and setResult methods return early.
     */
    private boolean isDestroyed = false;
    /**
     * Whether a view already existed when bindLayout ran; onSetupView then also runs the non-first
     * setup.
     */
    private boolean hasView = false;

    /**
     * Fragment-R
     */
    @Deprecated
    private final KeyName keyName = generateKeyName();

    /**
     * Built in onPreload over this page's child FragmentManager and marked nested, so it never
     * finishes the activity; null before onPreload.
     */
    private PagerDispatchManager childPagerDispatchManager;

    /**
     * Does nothing while the trigger runs; otherwise passes attached && animFinished, so an early
     * call leaves the trigger off and a later one, at animation end or after view setup, can start
     * it.
     */
    private void checkViewTrigger() {
        if (!taskTriggerManager.isRunning()) {
            taskTriggerManager.setRunningAndDrain(isAttached() && animFinished);
        }
    }

    /**
     * Unlocks the page and resumes its handler, dispatches view-inited (the one-argument form only
     * on first init), then queues the opened flag and onViewCreated on the trigger so they wait
     * for the same readiness as queued results.
     */
    private void postViewTrigger(boolean firstInit) {
        unlock();
        getHandler().resume();

        if (firstInit) {
            onViewInited(getView());
        }

        onViewInited(getView(), firstInit);
        taskTriggerManager.post(() -> {
            opened = true;
            onViewCreated(getView(), firstInit);
        });
    }

    /**
     * 添加自定义动画监听器
     *
     * @param animationListener 动画监听器
     */
    public final void addAnimListener(@NonNull Animation.AnimationListener animationListener) {
        animationListeners.add(animationListener);
    }

    /**
     * 添加Fragment的key事件监听器
     *
     * @param listener 按键事件监听器
     */
    public final void addKeyEventListener(MediaFragmentContainer.KeyEventListener listener) {
        keyEventListeners.add(listener);
    }

    /**
     * 添加PagerFragment Lifecyle change Listener
     *
     * @param pagerLifecyleListener 生命周期管理器
     */
    public final void addPagerLifecyleListener(@NonNull PagerLifecyleListener pagerLifecyleListener) {
        pagerLifecyleDispatchManager.addListener(pagerLifecyleListener);
    }

    @Override
    @CallSuper
    protected int bindLayout() {
        // Sampled before super.bindLayout runs, so it is true only when this page already has a
        // view at that point.
        hasView = getView() != null;
        return super.bindLayout();
    }

    /**
     * 判断创建fragment的宿主是否仍存活
     *
     * @return true 存活 false 销毁
     */
    public final boolean checkHost() {
        // False when the host is gone or is not a PagerActivity; the start, finish and setResult
        // methods return early on false.
        return isHostAlive() && getTheActivity() instanceof PagerActivity;
    }

    /**
     * 错误结束fragment
     *
     * @param errorResult error ok等结果
     */
    public void errorExit(String errorResult, @NonNull String message) {
        // The event is raised through postUI rather than directly.
        postUI(() -> getTheActivity().onEvent(errorResult, message));
    }

    /**
     * 结束fragment
     *
     * @param intent  返回setResult
     * @param success 成功或失败
     */
    public void exit(Intent intent, boolean success) {
        getTheActivity().finishWithResult(intent, success);
    }

    /**
     * 直接结束fragment
     */
    public final void finishFragment() {
        finishFragment(null);
    }

    /**
     * 直接结束fragment并回调结果
     *
     * @param result 结果数据
     */
    public void finishFragmentResult(@Nullable WrapperArrayMap result) {
        finishFragmentResult(null, result);
    }

    /**
     * 判断某fragment类是否是传递fragment的实例
     *
     * @param fromPager fragment类型
     * @return true 是 false 否
     */
    public boolean fromPagerEquals(Class<? extends Fragment> fromPager) {
        // Compares canonical names instead of Class objects; false when no source page was
        // recorded.
        return null == getFromPager() ? false : fromPager.getCanonicalName().equals(getFromPager().getCanonicalName());
    }

    /**
     * 获取子PagerManager
     *
     * @return {@link PagerDispatchManager}
     */
    public PagerDispatchManager getChildPagerDispatchManager() {
        return childPagerDispatchManager;
    }

    /**
     * 获取前一个pager的类型
     *
     * @return fragment对象
     */
    public final Class<? extends PagerFragment> getFromPager() {
        return from;
    }

    /**
     * 获取注入的对象
     *
     * @return {@link WrapperArrayMap}
     */
    public WrapperArrayMap getInjectExtra() {
        return extra;
    }

    /**
     * 获取fragment的r资源
     *
     * @return {@link KeyName}
     */
    public final KeyName getKeyName() {
        return keyName;
    }

    /**
     * 获取fragment的创建类型
     *
     * @return 创建fragment类型
     */
    @Deprecated
    protected abstract KeyName generateKeyName();

    /**
     * 判断宿主fragment是否只有一个了
     *
     * @return true 单个 false 多个
     */
    public final boolean hasLast() {
        // True on a host stack of zero or one pages; false when the host is gone.
        if (!isHostAlive()) return false;
        return getTheActivity().getDispatchManager().isStackSingle();
    }

    /**
     * 隐藏等待进度框
     */
    @Override
    public void hideLoading() {
        // Loading UI goes to Navigation.getPreviousActivity(); nothing happens when it is null,
        // and the show methods below follow the same rule.
        if (null != Navigation.getPreviousActivity())
            Navigation.getPreviousActivity().hideLoading();
    }

    /**
     * Locks clicks and unlocks after UNLOCK_DELAY; onKeyAction calls it after a handled back
     * press, so clicks are ignored in that window.
     */
    protected synchronized void histLock() {
        lock();
        internalPostDelay(() -> unlock(), UNLOCK_DELAY);
    }

    /**
     * 初始化时处理bundle
     *
     * @param bundle {@link Bundle}
     */
    public void initArgs(Bundle bundle) {
        // Receives the saved-state bundle from onPerformCreate, not the arguments; the base
        // version only locks the page until postViewTrigger unlocks it.
        lock();
    }

    /**
     * 注入对象
     *
     * @param extra {@link WrapperArrayMap}
     */
    public void injectExtra(WrapperArrayMap extra) {
        // A null extra keeps the current map.
        if (null != extra) {
            this.extra = extra;
        }
    }

    @CallSuper
    protected boolean isFirstModule() {
        // Same result as hasLast: true when at most one page is on the host stack.
        return hasLast();
    }

    /**
     * 判断fragment宿主是否存在
     *
     * @return true 存在 false 不存在
     */
    public boolean isHostAlive() {
        // Checks this page's destroyed flag first, then the activity chosen by getTheActivity.
        return (!isDestroyed && null != getTheActivity() && !getTheActivity().isFinishing());
    }

    public boolean isLock() {
        return lock;
    }

    /**
     * 判断栈是否为空
     *
     * @return true 空栈 false 非空栈
     */
    public final boolean isStackEmpty() {
        // A dead host counts as an empty stack.
        if (!isHostAlive()) return true;
        return getTheActivity().getDispatchManager().isStackEmpty();
    }

    /**
     * 分发点击事件
     *
     * @param v 指定View
     */
    @Override
    public void onClick(View v) {
        // Clicks are dropped while locked, for example after initArgs or histLock until unlock
        // runs.
        if (!lock) {
            onClick(v.getId());
        }
    }

    /**
     * 创建动画
     *
     * @return Animation
     */
    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        // nextAnim 0 means this transaction has no animation: the page is treated as opened and
        // finished at once, listeners get onAnimationEnd(null), and super is called with enter
        // forced to true.
        if (nextAnim == 0) {
            opened = true;
            animFinished = true;
            checkViewTrigger();
            for (int i = 0; i < animationListeners.size(); i++) {
                animationListeners.get(i).onAnimationEnd(null);
            }

            return super.onCreateAnimation(transit, true, nextAnim);
        }

        // Loaded from the activity context; the listener tracks animFinished for both entering and
        // exiting animations, while opened is set only for entering ones.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (enter) {
                    opened = true;
                }
                animFinished = false;

                for (int i = 0; i < animationListeners.size(); i++) {
                    animationListeners.get(i).onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Animation end is the second condition checkViewTrigger needs, so queued view
                // tasks can start here.
                animFinished = true;
                checkViewTrigger();

                for (int i = 0; i < animationListeners.size(); i++) {
                    animationListeners.get(i).onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                for (int i = 0; i < animationListeners.size(); i++) {
                    animationListeners.get(i).onAnimationRepeat(animation);
                }
            }
        });

        return animation;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Switches the trigger off with the view; a new view must pass checkViewTrigger again.
        taskTriggerManager.setRunningAndDrain(false);
    }

    /**
     * Reached through runSafely from onPaused, onPerformDestroy or onPreClose, each checking
     * isDestroyed() first; it clears listeners, destroys the handler and drops every pending
     * internalHandler message.
     */
    public void onDestroyed() {
        isDestroyed = true;
        logcat.info("onDestroyed()");

        keyEventListeners.clear();
        getHandler().destroy();
        internalHandler.removeCallbacksAndMessages(null);

        // Unregisters from the container by setting both listeners to null.
        if (getContainer() instanceof MediaFragmentContainer) {
            ((MediaFragmentContainer) getContainer()).setKeyEventListener(null);
            ((MediaFragmentContainer) getContainer()).setMotionEventListener(null);
        }

        pagerLifecyleDispatchManager.dispatchDestroyed();
        pagerLifecyleDispatchManager.clearListeners();
        animationListeners.clear();
    }

    /**
     * 按键事件
     * <p>
     * 当内部dispatch事件返回true时不再dispatch事件
     */
    @Override
    public final boolean onKeyAction(@NonNull KeyEvent event) {
        // Only the back key is handled: other keys return false and pass on, while the back key is
        // always reported handled, including when unavailable, back-locked, hidden or without
        // window focus.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            // back lock内不处理返回事件
            if (!isAvailable() || backLock || !isVisible() || (null != getActivity() && !getActivity().hasWindowFocus()))
                return true;

            // Listeners see the event before onBackPressed, which gets true as its first argument
            // only for an ACTION_UP event.
            for (MediaFragmentContainer.KeyEventListener keyEventListener : keyEventListeners) {
                if (keyEventListener.onKeyAction(event)) {
                    return true;
                }
            }

            // A handled back press locks clicks for UNLOCK_DELAY through histLock.
            if (!backLock && onBackPressed((KeyEvent.ACTION_UP == event.getAction()), true)) {
                histLock();
            }

            return true;
        }

        return false;
    }

    public void onPaused() {
        // Pausing blocks the back key again; a page closed for good while it was visible is
        // destroyed here once it is no longer visible.
        backLock = true;
        logcat.info("onPause()");

        if (exited && !isVisibleToUser() && !isDestroyed()) {
            runSafely(this::onDestroyed);
        }
    }

    @Override
    protected void onPerformCreate(Bundle savedInstanceState) {
        super.onPerformCreate(savedInstanceState);
        // initArgs gets savedInstanceState, which is null on a first create.
        initArgs(savedInstanceState);
    }

    @Override
    protected void onPerformDestroy() {
        super.onPerformDestroy();
        // Runs onDestroyed only when the page is not visible to the user and not already
        // destroyed.
        if (!isVisibleToUser() && !isDestroyed()) {
            runSafely(this::onDestroyed);
        }
    }

    @Override
    protected void onPerformPause() {
        super.onPerformPause();
        onPaused();
    }

    @Override
    protected void onPerformResume() {
        super.onPerformResume();
        // The back lock lifts only after UNLOCK_DELAY, so a back press right after resume is
        // swallowed.
        internalPostDelay(() -> backLock = false, UNLOCK_DELAY);

        // Makes this page the container's key and motion listener, so onKeyAction and onTouched
        // receive the container's events.
        if (getContainer() instanceof MediaFragmentContainer) {
            ((MediaFragmentContainer) getContainer()).setKeyEventListener(this);
            ((MediaFragmentContainer) getContainer()).setMotionEventListener(this);
        }

        logcat.info("onResume()");
    }

    @Override
    protected void onPerformStart() {
        super.onPerformStart();
        logcat.info("onStart()");
    }

    @Override
    protected void onPerformStop() {
        super.onPerformStop();
        backLock = true;
        logcat.info("onStop()");
    }

    /**
     * 关闭事件
     *
     * @param endPage {@code true} 真关闭, {@code false} 缓存
     */
    @CallSuper
    public void onPreClose(boolean endPage) {
        // endPage true means closed for good, false means kept on the stack; the handler is killed
        // in both cases.
        logcat.error("onPreClose()");
        exited = endPage;
        opened = false;
        getHandler().kill();
        pagerLifecyleDispatchManager.dispatchPreClose(endPage);

        // While the page is still visible, destruction waits for onPaused, which checks exited.
        if (endPage && !isVisibleToUser() && !isDestroyed()) {
            runSafely(this::onDestroyed);
        }
    }

    @Override
    protected void onPreload(@NonNull Context appContext, @Nullable Bundle bundle) {
        super.onPreload(appContext, bundle);
        // Uses the host activity for the child manager, but nested true keeps it from finishing
        // that activity; it is then added as a callback of this page.
        childPagerDispatchManager = new PagerDispatchManager(getTheActivity(), getChildFragmentManager());
        childPagerDispatchManager.setNested(true);
        addCallback(childPagerDispatchManager);
        // Queued view tasks, including result delivery from the dispatch manager, are posted to
        // the main thread.
        taskTriggerManager.setPostToMainThread(true);
    }

    /**
     * 活动重启执行
     */
    @CallSuper
    public void onRestart() {
        logcat.info("onRestart()");
    }

    /**
     * 恢复保存的state
     *
     * @param state 状态值
     * @return 保留的extra
     */
    @CallSuper
    protected WrapperArrayMap onRestoreState(Bundle state) {
        logcat.info("onRestoreState--->" + state);
        // The default returns the current extra, so onSetupView changes nothing unless a subclass
        // overrides this.
        return getInjectExtra();
    }

    /**
     * 保存状态值
     *
     * @param outState 输出状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onSaveState(outState);
    }

    /**
     * 执行保存状态
     *
     * @param state 状态对象
     */
    @CallSuper
    protected void onSaveState(Bundle state) {
        logcat.info("onSaveState--->" + state);

    }

    @Override
    protected void onSetupView(@NonNull View contentView, Bundle savedInstanceState) {
        // Any exception in this block is logged and swallowed, so super.onSetupView and
        // checkViewTrigger still run.
        try {
            if (lock) {
                lock();
            }

            // For a page that already had a view, the pending removal transition of that view is
            // ended and the non-first setup runs; the first-init setup below runs in both cases.
            if (hasView) {
                if (null != getView() && getView().getParent() != null) {
                    ((ViewGroup) getView().getParent()).endViewTransition(getView());
                }
                postViewTrigger(false);
            }

            // A non-null map from onRestoreState replaces the injected extra.
            if (null != savedInstanceState) {
                WrapperArrayMap extra = onRestoreState(savedInstanceState);
                if (null != extra) {
                    this.extra = extra;
                }
            }

            logcat.info("onCreateView()");
            postViewTrigger(true);
        } catch (Exception e) {
            logcat.error(e);
        }

        super.onSetupView(contentView, savedInstanceState);
        // Checked again after setup, since the attached state may have changed since
        // onCreateAnimation's check.
        checkViewTrigger();
    }

    @CallSuper
    public void onViewCreated(@NonNull View contentView, boolean firstInit) {
        pagerLifecyleDispatchManager.dispatchViewCreated(contentView, firstInit);
    }

    public void onViewInited(@NonNull View contentView) {
        pagerLifecyleDispatchManager.dispatchViewInited(contentView);
    }

    @Deprecated
    @CallSuper
    public void onViewInited(@NonNull View contentView, boolean firstInit) {
        pagerLifecyleDispatchManager.dispatchViewInitedWithState(contentView, firstInit);
    }

    /**
     * 视图创建后执行任务
     *
     * @param task 待执行任务
     */
    public final void postViewCreatedTrigger(Runnable task) {
        // PagerDispatchManager.addFragment uses this to deliver results once this page's view is
        // ready.
        taskTriggerManager.post(task);
    }

    /**
     * The dispatch manager sets it true when this page leaves the top or is removed.
     */
    public void setBackLock(boolean backLock) {
        this.backLock = backLock;
    }

    /**
     * Package-private: only PagerDispatchManager.pushFragment sets it.
     */
    final void setFromPager(Class<? extends PagerFragment> fromPager) {
        this.from = fromPager;
    }

    /**
     * Sends to the top page of the host stack, and only when at least two pages are on it.
     */
    public void setResult(@Nullable Bundle result) {
        if (!checkHost()) return;
        getTheActivity().getDispatchManager().sendResult(result);
    }

    public void setResult(@Nullable WrapperArrayMap result) {
        if (!checkHost()) return;
        getTheActivity().getDispatchManager().sendResultMap(result);
    }

    /**
     * 显示等待进度框
     *
     * @param message 等待信息
     */
    @Override
    public void showForceLoading(String message) {
        if (null != Navigation.getPreviousActivity())
            Navigation.getPreviousActivity().showForceLoading(message);
    }

    /**
     * 显示等待进度框
     *
     * @param message 等待信息
     */
    @Override
    public void showLoading(String message) {
        if (null != Navigation.getPreviousActivity())
            Navigation.getPreviousActivity().showLoading(message);
    }

    /**
     * 开始一个Fragment
     *
     * @param fragment 目标fragment
     */
    public final void startFragment(PagerFragment fragment) {
        startFragment(fragment, (Bundle) null);
    }

    /**
     * 开始一个Fragment，并结束当前Fragment
     *
     * @param fragment 目标fragment
     */
    public void startFragmentPop(PagerFragment fragment) {
        startFragmentPop(fragment, (Bundle) null);
    }

    public final void startFragment(PagerFragment fragment, @Nullable WrapperArrayMap extra) {
        if (!checkHost()) return;
        // Keeps the current top on the stack; that page gets onPreClose(false).
        getTheActivity().getDispatchManager().startFragmentWithMap(fragment, extra);
    }

    /**
     * The pop variants pass relyOnPrevious true: the current top is removed from the stack and
     * gets onPreClose(true).
     */
    public void startFragmentPop(PagerFragment fragment, @Nullable WrapperArrayMap extra) {
        if (!checkHost()) return;
        getTheActivity().getDispatchManager().startFragmentPopWithMap(fragment, extra);
    }

    public final void startFragment(PagerFragment fragment, @Nullable Bundle arguments) {
        if (!checkHost()) return;
        getTheActivity().getDispatchManager().startFragmentWithBundle(fragment, arguments);
    }

    public void startFragmentPop(PagerFragment fragment, @Nullable Bundle arguments) {
        if (!checkHost()) return;
        getTheActivity().getDispatchManager().startFragmentPopWithBundle(fragment, arguments);
    }

    /**
     * 错误结束fragment
     *
     * @param cause {@link Exception}
     */
    public void errorExit(Exception cause, @NonNull String message) {
        postUI(() -> getTheActivity().onError(cause, message));
    }

    /**
     * 结束fragment
     *
     * @param extra 附带信息
     */
    public final void finishFragment(@Nullable WrapperArrayMap extra) {
        if (!checkHost()) return;
        // Pops the host stack's top page, whichever page calls this, and shows the one below; with
        // one page left the activity is finished with RESULT_OK unless that manager is nested.
        getTheActivity().getDispatchManager().addNextFragmentWithMap(extra);
    }

    /**
     * 结束fragment
     *
     * @param fmClass 目标fragment
     * @param extra   扩展信息
     */
    public final void finishFragmentResult(Class fmClass, @Nullable WrapperArrayMap extra) {
        if (!checkHost()) return;
        // With fmClass null this is the same as finishFragment(extra); otherwise popTo is asked
        // for a page of that class.
        getTheActivity().getDispatchManager().addNextFragmentOfType(fmClass, extra);
    }

    @IdRes
    protected abstract int[] onBindClickListener(@NonNull View contentView);

    /**
     * 公共点击事件处理函数
     *
     * @param id viewId
     */
    protected void onClick(@IdRes int id) {

    }

    /**
     * 返回键事件
     *
     * @return true 成功处理 false 未处理不产生任何作用
     */
    public abstract boolean onBackPressed(boolean physicalKey, boolean softKey);

    /**
     * 监听下一步事件
     *
     * @return true 成功处理 false 未处理不产生任何作用
     */
    public abstract boolean onNextPressed();

    /**
     * 接收页面返回的结果
     *
     * @param pagerClass 返回结果的页面类型
     * @param result     结果数据
     */
    public void onFragmentResult(Class<? extends PagerFragment> pagerClass, @Nullable Bundle result) {
    }

    /**
     * 接收页面返回的结果
     *
     * @param pagerClass 返回结果的页面类型
     * @param result     结果数据
     */
    public void onFragmentResult(Class<? extends PagerFragment> pagerClass, @Nullable WrapperArrayMap result) {
    }

    public void onRunableError(Exception exception) {

    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    @CallSuper()
    public boolean onTouched(@NonNull MotionEvent event) {
        // Returns false, so motion events are not consumed by default.
        return false;
    }

    @Override
    public PagerActivity getTheActivity() {
        // Navigation's previous activity wins when it is a PagerActivity; otherwise the superclass
        // result is cast, which throws ClassCastException for any other activity type.
        if (Navigation.getPreviousActivity() instanceof PagerActivity) {
            return (PagerActivity) Navigation.getPreviousActivity();
        }

        return (PagerActivity) super.getTheActivity();
    }
}
