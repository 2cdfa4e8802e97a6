/*
 * Provides an abstract fragment base that builds its root view from bindView or a layout id, then
 * runs the subclass hooks onSetupView, onPostSetupView (delayed 100 ms) and optionally asyncSetup
 * on a worker thread. Subclasses turn behaviour on by OR-ing integer bits into mFragStyles through
 * addFeatures, and hasFeature tests those bits to choose timing logs, the worker thread, view
 * adjustment and status-bar background handling. A SuperHandler owned by the fragment is created
 * on attach, started in onCreate and onStart, and carries delayed and UI posts until onPreDestroy
 * stops it and onPostDestroy releases it. Visibility, hidden state, permission and activity
 * results are passed on to child fragments or the inherited coreLifecycleManager, and the fragment
 * is registered with the default EventBus between onAttach and onDetach.
 */
package com.prilanor.android.basic.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.CallSuper;
import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prilanor.android.basic.base.ui.constant.UIFlag;
import com.prilanor.android.basic.event.AppRunEvent;
import com.prilanor.android.basic.event.BaseEvent;
import com.prilanor.android.basic.lifecyle.LifeComponentCallback;
import com.prilanor.android.basic.lifecyle.SuperLifecycleApplication;
import com.prilanor.android.basic.lifecyle.SuperLifecyleFragment;
import com.prilanor.android.basic.lifecyle.context.ActivityContextHelper;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.selnelio.basic.R;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.ViewUtils;
import com.selnelio.tools.log.Logcat;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must supply a layout id or a view and the setup hooks; the hosting activity must be
 * an ActivityBase, because onAttach casts getActivity() to it.
 */
public abstract class FragmentBase extends SuperLifecyleFragment implements UIFlag, ViewComponent {
    /**
     * One logger per instance, bound to this object; the debug lines below use it to record each
     * lifecycle step.
     */
    protected final Logcat logcat = Logcat.forObject(this);
    /**
     * Turned on only by addFeatures when bit 4194304 is present, and never turned off; it gates
     * every TimeConsumeWriter call in this class.
     */
    private boolean timeLog;
    @ColorRes
    private int[] majorColor = new int[]{R.color.app_status_color, R.color.app_status_color};
    /**
     * Arguments key that the constructor always writes as false.
     */
    public static final String FRAG_ARG_DEPRECATED = "deprecated";

    /**
     * Copied from the host activity's handler in onAttach; onPreDestroy clears it, passing an
     * empty list of exceptions.
     */
    protected SuperHandler<ActivityBase> mActivityHandler;

    /**
     * Set by createRootView; isAvailable, findViewById and injectRootMarginHeight all treat null
     * as "no view yet".
     */
    protected View rootView;
    protected Unbinder unbinder;
    /**
     * Bit mask built by addFeatures and read by hasFeature.
     */
    protected int mFragStyles;
    /**
     * Becomes true the first time the delayed post-setup block calls onPerformPostResume; from
     * then on each onResume calls onPerformPostResume again.
     */
    protected boolean mPrepared;
    /**
     * Replaced in onAttach and again in onViewCreated when it has stopped, so posts made after a
     * re-attach go to a live handler.
     */
    protected SuperHandler<FragmentBase> mHandler;
    protected ActivityBase mActivity;
    protected WeakReference<ActivityBase> weakRefActivity;
    /**
     * Given to the worker thread so it reaches the fragment only through a weak reference and
     * skips its work once the fragment has been collected.
     */
    protected final WeakReference<FragmentBase> weakReference;
    protected Bundle mData;
    /**
     * Parent container from onCreateView; the status-bar logic paints or clears its background.
     */
    protected ViewGroup mContainer;
    /**
     * While true, fitStatusBar and injectRootMarginHeight add the status-bar height as margin or
     * padding; injecting a custom non-zero height clears it.
     */
    boolean isFitAppSysStatusHeight = true;
    /**
     * Set by invalidate and cleared by onUpdateUI; onDestroy calls onUpdateUI only while this is
     * false.
     */
    private boolean isInvalidate;
    private boolean isFristLoadData = true;

    /**
     * 强制保持官方的fragment生命周期
     */
    protected boolean isCreatedFollowActivity() {
        // Returning true moves the onSetupView and onPostSetupView calls from onViewCreated to
        // onActivityCreated.
        return false;
    }

    /**
     * Creates the handler and weak reference before any lifecycle call, and makes sure an
     * arguments bundle exists so the deprecated flag can be stored in it.
     */
    public FragmentBase() {
        mHandler = new SuperHandler<>(this);
        weakReference = new WeakReference<>(this);
        mData = new Bundle();
        Bundle arg = this.getArguments();
        if (arg == null) {
            arg = new Bundle();
            this.setArguments(arg);
        }
        arg.putBoolean(FRAG_ARG_DEPRECATED, false);
    }

    /**
     * Default returns null, which makes createRootView fall back to inflating bindViewLayout();
     * override to build the view in code.
     */
    protected View bindView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    /**
     * 绑定子view
     */
    @LayoutRes
    protected abstract int bindViewLayout();

    /**
     * 视图绑定完毕后调用
     */
    protected abstract void onSetupView(View rootView, @Nullable Bundle savedInstanceState);

    /**
     * 耗时view加载完毕回调
     */
    protected abstract void onPostSetupView(View rootView, @Nullable Bundle savedInstanceState);

    /**
     * 在子线程中执行
     */
    protected abstract void asyncSetup(@Nullable Bundle state);

    /**
     * 异步任务处理完毕后的回调
     */
    @UiThread
    @CallSuper
    protected void onTaskComplete() {
    }

    public void postAction(View view, String actionType, String actionData1, String actionData2) {
    }

    /**
     * Called from onAttach before super.onAttach and before mActivity is set, so on a first attach
     * mActivity is still null here.
     */
    @CallSuper
    public void onPreLoad(Context context) {
    }

    /**
     * 添加标志位
     */
    protected final void addFeatures(int... addStyles) {
        // Bits accumulate with OR, so repeated or duplicate values are harmless; for example
        // addFeatures(128, 4194304) sets both bits and also turns timeLog on.
        for (int style : addStyles) {
            mFragStyles |= style;
        }

        if (hasFeature(4194304)) {
            timeLog = true;
        }
    }

    /**
     * Tries bindView first, then inflates the layout when the id is non-zero; if both give nothing
     * it returns null and no worker thread is started here.
     */
    private View createRootView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = bindView(inflater, container);
        if (rootView == null) {
            if (bindViewLayout() != 0) {
                // attachToRoot is false because the fragment manager adds the returned view to the
                // container itself.
                rootView = inflater.inflate(bindViewLayout(), container, false);
            }
        }

        if (rootView != null) {
            this.rootView = rootView;
            if (hasFeature(33554432)) {
                // With bit 33554432 set, asyncSetup starts on a new thread as soon as a view
                // exists; onCreateView covers the null-view case, so each onCreateView starts
                // exactly one such thread.
                new AsyncTask(savedInstanceState, weakReference).start();
            }
        }

        return rootView;
    }

    /**
     * A plain Thread named FragmentAsyncTask that runs asyncSetup, then hands onTaskComplete back
     * through the fragment's handler.
     */
    private static final class AsyncTask extends Thread {
        private final WeakReference<FragmentBase> fragmentRef;
        private Bundle arguments;

        public AsyncTask(Bundle arguments, WeakReference<FragmentBase> fragmentRef) {
            super("FragmentAsyncTask");
            this.fragmentRef = fragmentRef;
            // NORM_PRIORITY is 5, so this sets 10, which equals Thread.MAX_PRIORITY; any larger
            // value would make setPriority throw IllegalArgumentException.
            setPriority(Thread.NORM_PRIORITY + 5);
            this.arguments = arguments;
        }

        @Override
        public void run() {
            super.run();
            long start = System.currentTimeMillis();
            // The fragment is looked up again after asyncSetup because it may have been collected
            // while the setup ran.
            if (fragmentRef.get() != null) {
                fragmentRef.get().asyncSetup(arguments);
            }
            long end = System.currentTimeMillis();
            FragmentBase fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (fragment.timeLog) {
                TimeConsumeWriter.logTimeCost(fragment.logcat, start, start, end, "execute async tasks");
            }
            // Posted through mHandler rather than called on this worker thread, to match the
            // @UiThread contract of onTaskComplete.
            fragment.mHandler.post(() -> fragment.onTaskComplete());
        }
    }

    @CallSuper
    protected void onPerformPostResume() {
        // Marks the view setup as finished, so later onResume calls repeat this hook.
        mPrepared = true;
    }

    @CallSuper
    protected void onPreDestroy() {
        // Unregisters from the bus and stops the handler first, so no event or queued post reaches
        // a fragment that is being destroyed.
        EventBus.getDefault().unregister(this);
        mHandler.stop();
        mActivityHandler.clearExcept(Collections.emptyList());
    }

    @CallSuper
    protected void onPostDestroy() {
        // Releases the handler after onPreDestroy stopped it, then registers the fragment with the
        // leak watcher only when an ApplicationBase instance exists and has leak watching enabled.
        mHandler.release();
        if (ApplicationBase.getInstance() != null && ApplicationBase.getInstance().isLeakWatchEnabled()) {
            ApplicationBase.getRefWatcher().watch(this);
        }
    }

    @Override
    public final SuperHandler getHandler() {
        return mHandler;
    }

    @Override
    public final Context getAppContext() {
        return ApplicationBase.getApplication();
    }

    @Override
    public ActivityBase getTheActivity() {
        return mActivity;
    }

    public FragmentBase getTheFragment() {
        return this;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fitStatusBar(view);

        // 特殊情境下重新生成了handler
        if (mHandler == null || !mHandler.isAlive()) {
            mHandler = new SuperHandler<>(this);
        }

        // onSetupView runs at once; the post-setup block runs about 100 ms later through
        // postDelay, which drops it if the handler is no longer alive, and then
        // onPerformPostResume and onUpdateUI never run.
        if (!isCreatedFollowActivity()) {
            long setupViewStart = System.currentTimeMillis();
            onSetupView(view, savedInstanceState);
            long setupViewEnd = System.currentTimeMillis();
            if (timeLog) {
                TimeConsumeWriter.logTimeCost(logcat, setupViewStart, setupViewStart, setupViewEnd, "onSetupView");
            }
            logcat.debug("onSetupView");

            //延迟执行postsetup
            postDelay(() -> {
                long postSetupViewStart = System.currentTimeMillis();
                onPostSetupView(view, savedInstanceState);
                long postSetupViewEnd = System.currentTimeMillis();
                if (timeLog) {
                    TimeConsumeWriter.logTimeCost(logcat, postSetupViewStart, postSetupViewStart, postSetupViewEnd, "onPostSetupView");
                }
                logcat.debug("onPostSetupView");

                // The first run sets mPrepared, and onUpdateUI then clears isInvalidate.
                onPerformPostResume();
                onUpdateUI();
            }, 100);
        }

        // Bit 134217728 turns off the ViewUtils view adjustment.
        if (!hasFeature(134217728)) {
            ViewUtils.adjustView(view);
        }

        // Reports the inherited initial visibility before any hidden or user-hint change arrives.
        onVisibleChange(isInitVisible());
    }

    @CallSuper
    protected void onVisibilityChanged(boolean visible, boolean fromUser) {
        logcat.debug("onVisibilityChanged--->" + visible);

        if (isAvailable() && this.isAdded()) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof FragmentBase) {
                        ((FragmentBase) fragment).onVisibilityChanged(visible, true);
                    }
                }
            }
            LifeComponentCallback[] callbacks = coreLifecycleManager.getCallbacks();
            for (LifeComponentCallback callback : callbacks) {
                callback.onVisibilityChanged(visible, fromUser);
            }
        }

        if (visible && mActivity != null) {
            // When the activity is immersive and the view's top margin equals the status-bar
            // height, the container takes the status-bar colour; otherwise its background is
            // cleared; bit 536870912 blocks both changes.
            if (mActivity.isImmersive()
                    && getView() != null
                    && getView().getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                    && ((ViewGroup.MarginLayoutParams) getView().getLayoutParams()).topMargin == (UiState.getStatusBarHeight())) {
                if (mContainer != null && !hasFeature(536870912)) {
                    mContainer.setBackgroundColor(UiState.getStatusBarColor());
                }
            } else {
                if (mContainer != null && !hasFeature(536870912)) {
                    mContainer.setBackground(null);
                }
            }

            if (mContainer != null) {
                mContainer.requestLayout();
            }
        }
    }

    @CallSuper
    public void dispatchActivity(@NonNull Class<? extends ActivityBase> activity) {
        SuperLifecycleApplication.launchActivity(activity);
    }

    @CallSuper
    public void dispatchActivity(@NonNull Intent intent) {
        SuperLifecycleApplication.launchActivity(null, intent);
    }

    public <T extends View> T findViewById(@IdRes int resId) {
        // Returns null when there is no root view; the cast is unchecked, so a wrong target type
        // fails only where the result is used.
        return isAvailable() ? (T) getRootView().findViewById(resId) : null;
    }

    public <T extends View> T findViewById(@IdRes int id, Class<T> type) {
        // The Class argument only fixes T for the compiler; the lookup is the same as the overload
        // above.
        return isAvailable() ? (T) getRootView().findViewById(id) : null;
    }

    public View getRootView() {
        return rootView;
    }

    public final boolean isAvailable() {
        return getRootView() != null;
    }

    public void finish() {
        // Relies on mActivity, which is set in onAttach.
        getTheActivity().finish();
    }

    @Override
    public void postDelay(Runnable r, int delayMillis) {
        if (r != null && mHandler.isAlive()) {
            mHandler.postDelayed(r, delayMillis);
        }
    }

    public void postDelay(Runnable r, long delayMillis) {
        if (r != null && mHandler.isAlive()) {
            mHandler.postDelayed(r, delayMillis);
        }
    }

    @Override
    public void postUI(Runnable r) {
        if (isAvailable() && r != null && mHandler.isAlive()) {
            if (SystemKits.isMainThread()) {
                r.run();
            } else {
                mHandler.post(r);
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        mHandler = new SuperHandler<>(FragmentBase.this);

        onPreLoad(context);
        // Unregistering before registering avoids EventBus's already-registered error when the
        // fragment is attached a second time.
        EventBus.getDefault().unregister(FragmentBase.this);
        EventBus.getDefault().register(FragmentBase.this);
        long onAttachStart = System.currentTimeMillis();
        super.onAttach(context);
        long superEnd = System.currentTimeMillis();
        // A host that is not an ActivityBase fails here with ClassCastException, and the handler
        // and weak reference below depend on this cast.
        this.mActivity = (ActivityBase) getActivity();
        this.weakRefActivity = new WeakReference<>(mActivity);
        this.mActivityHandler = mActivity.handler;
        long onAttachEnd = System.currentTimeMillis();
        if (timeLog) {
            TimeConsumeWriter.logTimeCost(logcat, onAttachStart, superEnd, onAttachEnd, "onAttach");
        }
        logcat.debug("onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        long onCreateStart = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        long superEnd = System.currentTimeMillis();
        mHandler.start();
        long onCreateEnd = System.currentTimeMillis();
        if (timeLog) {
            TimeConsumeWriter.logTimeCost(logcat, onCreateStart, superEnd, onCreateEnd, "onCreate");
        }
        logcat.debug("onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The superclass result is ignored; the view always comes from createRootView.
        super.onCreateView(inflater, container, savedInstanceState);
        long onCreateViewStart = System.currentTimeMillis();
        mContainer = container;

        rootView = createRootView(inflater, container, savedInstanceState);

        if (hasFeature(33554432) && rootView == null) {
            new AsyncTask(savedInstanceState, weakReference).start();
        }

        // 初始化ButterKnife
        if (unbinder == null) {
            // Binds at most once per unbinder. onDestroyView unbinds it and resets it to null.
            unbinder = ButterKnife.bind(this, rootView);
        }

        long onCreateViewEnd = System.currentTimeMillis();
        if (timeLog) {
            TimeConsumeWriter.logTimeCost(logcat, onCreateViewStart, onCreateViewStart, onCreateViewEnd, "onCreateView");
        }
        logcat.debug("onCreateView");
        return rootView;
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isCreatedFollowActivity()) {
            long setupViewStart = System.currentTimeMillis();
            onSetupView(getView(), savedInstanceState);
            long setupViewEnd = System.currentTimeMillis();
            if (timeLog) {
                TimeConsumeWriter.logTimeCost(logcat, setupViewStart, setupViewStart, setupViewEnd, "onSetupView");
            }
            logcat.debug("onSetupView");

            //延迟执行postsetup
            postDelay(() -> {
                long postSetupViewStart = System.currentTimeMillis();
                onPostSetupView(getView(), savedInstanceState);
                long postSetupViewEnd = System.currentTimeMillis();
                if (timeLog) {
                    TimeConsumeWriter.logTimeCost(logcat, postSetupViewStart, postSetupViewStart, postSetupViewEnd, "onPostSetupView");
                }
                logcat.debug("onPostSetupView");

                onPerformPostResume();
                onUpdateUI();
            }, 100);
        }
    }

    @Override
    @CallSuper
    public void onDetach() {
        long onDetachStart = System.currentTimeMillis();
        super.onDetach();
        long superEnd = System.currentTimeMillis();
        EventBus.getDefault().unregister(this);
        long onDetachEnd = System.currentTimeMillis();
        if (timeLog) {
            TimeConsumeWriter.logTimeCost(logcat, onDetachStart, superEnd, onDetachEnd, "onDetach");
        }
        logcat.debug("onDetach");
    }

    @Override
    @CallSuper
    public void onDestroy() {
        long onDestroyStart = System.currentTimeMillis();

        super.onDestroy();
        long superEnd = System.currentTimeMillis();
        onPreDestroy();
        onPostDestroy();

        if (!isInvalidate)
            onUpdateUI();

        long onDestroyEnd = System.currentTimeMillis();
        if (timeLog) {
            TimeConsumeWriter.logTimeCost(logcat, onDestroyStart, superEnd, onDestroyEnd, "onDestroy");
        }
        logcat.debug("onDestroy");
    }

    @CallSuper
    protected void onUpdateUI() {
        this.isInvalidate = false;
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        long onDestroyViewStart = System.currentTimeMillis();
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        long superEnd = System.currentTimeMillis();
        long onDestroyViewEnd = System.currentTimeMillis();
        if (timeLog) {
            TimeConsumeWriter.logTimeCost(logcat, onDestroyViewStart, superEnd, onDestroyViewEnd, "onDestroyView");
        }
        logcat.debug("onDestroyView");
    }

    @Override
    @CallSuper
    public void onPause() {
        long onPauseStart = System.currentTimeMillis();
        super.onPause();
        long superEnd = System.currentTimeMillis();
        onVisibilityChanged(false, true);
        long onPauseEnd = System.currentTimeMillis();
        if (timeLog) {
            TimeConsumeWriter.logTimeCost(logcat, onPauseStart, superEnd, onPauseEnd, "onPause");
        }
        logcat.debug("onPause");
    }

    @Override
    public void onStart() {
        long onStartStart = System.currentTimeMillis();
        super.onStart();
        long superEnd = System.currentTimeMillis();

        mHandler.start();

        long onStartEnd = System.currentTimeMillis();
        if (timeLog) {
            TimeConsumeWriter.logTimeCost(logcat, onStartStart, superEnd, onStartEnd, "onStart");
        }
        logcat.debug("onStart");
    }

    @Override
    @CallSuper
    public void onStop() {
        long onStopStart = System.currentTimeMillis();
        super.onStop();
        long superEnd = System.currentTimeMillis();

        long onStopEnd = System.currentTimeMillis();
        if (timeLog) {
            TimeConsumeWriter.logTimeCost(logcat, onStopStart, superEnd, onStopEnd, "onStop");
        }
        logcat.debug("onStop");
    }

    @Override
    public void onResume() {
        long onResumeStart = System.currentTimeMillis();
        super.onResume();
        long superEnd = System.currentTimeMillis();

        if (mPrepared) {
            onPerformPostResume();
        }

        if (isVisible() && getUserVisibleHint()) {
            onVisibilityChanged(true, true);
        }

        long onResumeEnd = System.currentTimeMillis();
        if (timeLog) {
            TimeConsumeWriter.logTimeCost(logcat, onResumeStart, superEnd, onResumeEnd, "onResume");
        }
        logcat.debug("onResume");
    }

    @Override
    @CallSuper
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (this.coreLifecycleManager != null) {
            this.coreLifecycleManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @CallSuper
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.coreLifecycleManager != null) {
            this.coreLifecycleManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    //onViewCreated之后触发
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (this.isAdded() && !CheckNullHelper.isCollectionEmpty(getChildFragmentManager().getFragments())) {
            for (int i = 0; i < getChildFragmentManager().getFragments().size(); i++) {
                Fragment fragment = getChildFragmentManager().getFragments().get(i);
                if (fragment != null && fragment.isAdded()) {
                    fragment.onHiddenChanged(fragment.isHidden());
                }
            }
        }

        onVisibleChange(isInitView() && !hidden);

        if (getView() != null) {
            if (hidden == false) {
                onVisibilityChanged(true, false);
            } else {
                onVisibilityChanged(false, false);
            }
        }
    }

    @Override
    @CallSuper
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (this.isAdded() && !CheckNullHelper.isCollectionEmpty(getChildFragmentManager().getFragments())) {
            for (int i = 0; i < getChildFragmentManager().getFragments().size(); i++) {
                Fragment fragment = getChildFragmentManager().getFragments().get(i);
                if (fragment != null && fragment.isAdded()) {
                    fragment.setUserVisibleHint(fragment.getUserVisibleHint());
                }
            }
        }

        onVisibleChange(isInitVisible());
        if (isVisibleToUser) {
            onVisibilityChanged(true, false);
        } else {
            onVisibilityChanged(false, false);
        }
    }

    /**
     * Empty hook called with the computed visibility from onViewCreated, onHiddenChanged and
     * setUserVisibleHint.
     */
    public void onVisibleChange(boolean isVisibleToUser) {

    }

    @Override
    public void showToast(String msg) {
        if (mActivity != null) {
            mActivity.showToast(msg);
        }
    }

    public void showToastRes(@StringRes int resId) {
        ActivityContextHelper.showToast(this, resId);
    }

    @SuppressLint("ResourceType")
    public int getAppColor(@ColorRes int colorId) {
        return getColor(colorId);
    }

    @SuppressLint("ResourceType")
    public int getColor(@ColorRes int resId) {
        return ActivityContextHelper.getColor(this, resId);
    }

    @SuppressLint("ResourceType")
    public String getStringRes(@StringRes int resId) {
        return ActivityContextHelper.getString(this, resId);
    }

    @SuppressLint("ResourceType")
    public Drawable getDrawable(@ColorRes int resId) {
        return ActivityContextHelper.getDrawable(this, resId);
    }

    public boolean runSafely(Runnable runnable) {
        return ActivityContextHelper.runSafely(this, runnable);
    }

    @Override
    public void onRunableError(Exception e) {
        ActivityContextHelper.handleRunableError(this, e);
    }

    /**
     * Refreshes only while the fragment is visible.
     */
    public final void reload() {
        if (isVisible()) {
            onUpdateUI();
        }
    }

    /**
     * Marks the UI as stale so onDestroy skips its final onUpdateUI; the next onUpdateUI clears
     * the mark.
     */
    public void invalidate() {
        this.isInvalidate = true;
    }

    /**
     * Default returns false and handles nothing.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public FragmentManager getTheFragmentManager() {
        // Returns the child manager, not the manager that hosts this fragment.
        return getChildFragmentManager();
    }

    /**
     * All queried bits must be set: with mFragStyles 128, hasFeature(128) is true and
     * hasFeature(128, 4194304) is false; an empty query returns true.
     */
    public boolean hasFeature(@NonNull int... queryStyles) {
        boolean result = true;
        for (int feature : queryStyles) {
            if (result && (mFragStyles & feature) != 0) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public int getFragStyles() {
        return mFragStyles;
    }

    /**
     * 自定义顶部空出的高度,默认是状态栏
     */
    public void injectRootMarginHeight(int statusMarginHeight) {
        if (rootView == null) {
            return;
        }
        rootView.post(() -> {
            int topMergin = UiState.getStatusBarHeight();
            if (statusMarginHeight == 0) {
                if (rootView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) rootView.getLayoutParams()).topMargin = topMergin;
                    rootView.requestLayout();
                }
                return;
            }

            if (rootView != null && rootView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                isFitAppSysStatusHeight = false;
                ((ViewGroup.MarginLayoutParams) rootView.getLayoutParams()).topMargin = topMergin + statusMarginHeight;
                rootView.setPadding(0, 0, 0, 0);
                rootView.requestLayout();
            }

            // ViewPager.LayoutParams is not a MarginLayoutParams, so pager pages get top padding
            // here instead of a margin.
            if (rootView != null && rootView.getLayoutParams() instanceof ViewPager.LayoutParams && isFitAppSysStatusHeight) {
                rootView.setPadding(0, UiState.getStatusBarHeight(), 0, 0);
            }
        });
    }

    public void setFitAppSysStatusHeight(boolean fitAppSysStatusHeight) {
        isFitAppSysStatusHeight = fitAppSysStatusHeight;
    }

    /**
     * Bit 128 gives the container a fully transparent background and skips all fitting; fitting is
     * also skipped for non-immersive hosts, nested fragments and API levels below 19.
     */
    private void fitStatusBar(View view) {

        if (hasFeature(128)) {
            if (mContainer != null && !hasFeature(536870912)) {
                mContainer.setBackgroundColor(0);
            }
            return;
        }

        // Requires mActivity, which onAttach sets before the view is created.
        if (!mActivity.isImmersive()
                || getParentFragment() != null ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        if (mActivity.isImmersive()
                && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                && ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin == (UiState.getStatusBarHeight())) {
            if (mContainer != null && !hasFeature(536870912)) {
                mContainer.setBackgroundColor(UiState.getStatusBarColor());
            }
            mContainer.requestLayout();
        }

        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams && isFitAppSysStatusHeight) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // The status-bar height is added only while both the container's Y and the margin are
            // below it, for example Y 0 and margin 0 with a height of 24 give a margin of 24.
            if (mContainer.getY() < UiState.getStatusBarHeight() && layoutParams.topMargin < UiState.getStatusBarHeight()) {
                mContainer.setBackgroundColor(UiState.getStatusBarColor());
                layoutParams.topMargin += UiState.getStatusBarHeight();
            }
            view.requestLayout();
        }

        if (view.getLayoutParams() instanceof ViewPager.LayoutParams && isFitAppSysStatusHeight) {
            view.setPadding(0, UiState.getStatusBarHeight(), 0, 0);
        }
    }

    public final boolean isInvalidate() {
        return isInvalidate;
    }

    @Override
    public void handleEvent(BaseEvent event) {
        if (event != null) EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(AppRunEvent event) {
    }

}
