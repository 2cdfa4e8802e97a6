/*
 * Wraps the AndroidX Fragment lifecycle in final overrides that skip work for dead or reused
 * instances, keep a LifecycleState, and hand each stage to an overridable onPerform… hook whose
 * super call is checked through mSuperCalled and verifySuperCall. A child component registers
 * itself with its parent through addCallback, keyed by the child itself. The parent's callback map
 * therefore doubles as its list of children and carries key, back, touch, visibility, exit and
 * destroy signals down the tree. Reuse is driven by a tag that markReused sets: while it is set,
 * view, setup and teardown hooks are skipped, and child fragments are parked in mChildStored and
 * re-added in onBinding. The class also holds per-component arguments, tags, dialogs, a feature
 * bit set and status-bar colours. When isModule() is true, it places a StatusBarView and a top
 * margin in the container.
 */
package com.prilanor.android.app.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.annotation.AccessPermissionHelper;
import com.prilanor.android.app.annotation.ComponentFeatureHelper;
import com.prilanor.android.app.annotation.ContentLayoutHelper;
import com.prilanor.android.data.DataKits;
import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.data.SuperNotCalledException;
import com.prilanor.android.data.Taggable;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.system.DeviceKits;
import com.prilanor.android.system.SystemKits;
import com.prilanor.android.view.common.ViewKits;
import com.prilanor.android.view.core.PanelView;
import com.prilanor.android.view.core.layout.Inflater;
import com.prilanor.android.view.core.layout.SuperLayoutInflater;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lifecycle overrides are final, so subclasses change behaviour only through the protected hooks.
 * Most ViewComponent services near the end pass this to a static helper on ViewComponent.
 */
public abstract class FragmentBase extends Fragment implements ViewState, ViewComponent {

    /**
     * Cleared before each checked hook call and set by the base version of that hook. An override
     * that skips super leaves it false, and verifySuperCall then throws SuperNotCalledException
     * naming the hook.
     */
    @DoNotStrip
    private boolean mSuperCalled;

    /** 重用标记的Tag键 **/
    private final static String FRAG_ARG_REUSED = "reused";

    /** 日志记录器 **/
    public final Logcat logcat = Logcat.forInstance(this);

    /**
     * Fragment当前所在的Activity
     */
    private WeakReference<ActivityBase> mActivityRef;

    /** Fragment UI层级结构的父节点 **/
    private WeakReference<ViewComponent> mParentRef;

    /** Fragment生命周期标记 **/
    private LifecycleState mLifecycleState;

    /** 是否死亡，死亡后即使重用Fragment也不会再执行生命周期 **/
    private boolean mDead;

    /** 是否被锁定，锁定后用户事件将不会被处理 **/
    private boolean mEventLocked;

    /** 是否已执行onPerformExit **/
    private boolean mExited;

    /** 是否发生初始化加载 **/
    private boolean mPrepared;

    /** 发生初始化加载后是否已发生后置加载 **/
    private boolean mPostPrepared;

    /** 是否对用户可见 **/
    private boolean mVisible;

    /** 是否已完成初始化 **/
    private boolean mSetupped;

    /** 是否发生了延迟加载 **/
    private boolean mVisibleSetup;

    /** 组件回调，以标记为键 **/
    private final Map<Object, ComponentCallback> mComponentCallbacks;

    /** 已添加的弹框，以标记为键 **/
    private final Map<Object, DialogBase> mDialogs;

    /** Fragment容器 **/
    private ViewGroup mContainer;

    /**
     * Layout resource chosen in onCreateView: the ContentLayoutHelper value for the class, or
     * bindLayout() when that value is 0. It is recorded even when bindView supplied the view.
     */
    @LayoutRes
    private int mLayoutId;

    /** 交给Fragment管理的内容视图，默认即是mOriginView，可由onPerformCreateView替换 **/
    private View mContentView;

    /** 原始视图，即调用bindView返回的视图，否则为加载布局资源得到的视图 **/
    private View mOriginView;

    /** 状态栏处理视图 */
    private StatusBarView mStatusView;

    /** 当前Fragment的功能配置 */
    private int mFeatures = 512;

    /**
     * Colours copied from the parent in onPreload and read by the status-bar code. Index 0 fills
     * the status bar and any content view without a background. Index 2 replaces index 0 on the
     * bar when light status-bar mode is unsupported and index 0 is bright. getColors returns this
     * array itself, so a caller can change it in place.
     */
    @ColorInt
    private final int[] mMajorColor = new int[] {
            Color.BLACK,
            Color.BLACK,
            0x55000000
    };

    /** Handler对象 **/
    private final SuperHandler mInternalHandler;

    /** 是否开启泄漏检测 */
    private boolean mLeakWatch;

    /** 是否记录耗时 */
    private boolean mTimeLog;

    /** 是否显示（未被隐藏），默认true */
    private boolean mShown;

    /** 按下时是否触摸在视图外部 */
    private boolean mTouchedOutside;

    /** Fragment可视标记 **/
    private boolean mVisibleHint;

    /** 重用时暂存的子Fragment，以容器id和tag为键 **/
    private final LinkedHashMap<KeyValuePair<Integer, String>, List<FragmentBase>> mChildStored;

    /** Fragment数据代理 **/
    private final ArglizeDelegate mArgDelegate;

    /** Tag标签管理 **/
    private final Taggable<Object, Object> mTagDelegate;

    /**
     * setPermission keeps this non-null by turning null into an empty array. onPreload replaces it
     * with the class's AccessPermissionHelper result.
     */
    private String[] mPermissions;

    /** 解锁 */
    private final Runnable UNLOCK = this::unlock;

    /** view provider */
    private ViewProvider mViewProvider;

    /** transition state */
    private final TransitionState mTransitionState;

    /**
     * Starts in LifecycleState.Idle, with the shown and visible-hint flags true. The framework
     * receives the Bundle from mArgDelegate.getBundle() through super.setArguments. This bypasses
     * the final setArguments(Bundle) override, which only resets the delegate.
     */
    public FragmentBase() {
        mLifecycleState = LifecycleState.Idle;
        mComponentCallbacks = new LinkedHashMap<>();
        mDialogs = new LinkedHashMap<>();
        mInternalHandler = new SuperHandler(this);
        mChildStored = new LinkedHashMap<>();
        mArgDelegate = new ArglizeDelegate(null);
        mTagDelegate = new Taggable.Default();
        mShown = true;
        mVisibleHint = true;
        mPermissions = new String[0];
        mTransitionState = new TransitionState();
        super.setArguments(getBundle());
    }

    /**
     * Runs at most once per status bar: it returns when mStatusView already exists, and it does
     * nothing until a container is known. For a module with feature bit 2048, it appends a
     * StatusBarView of status-bar height, tinted with colour 0. It uses colour 2 instead when
     * light mode is unsupported and colour 0's brightness is above 0.7. relayoutFrames runs
     * whenever the first guard passes.
     */
    private void layoutSystemUi() {
        if (null == mContainer || null != mStatusView) {
            return;
        }
        if (isModule() && hasFeature(2048)) {
            mStatusView = new StatusBarView(getContext());
            final int height = DeviceKits.getStatusBarHeight(getAppContext());
            ColorDrawable drawable = new ColorDrawable(mMajorColor[0]);
            if (!ViewKits.isStatusBarLightModeSupported()) {
                if (Helper.getColorBrightness(mMajorColor[0]) > 0.7) {
                    drawable.setColor(mMajorColor[2]);
                } else {
                    drawable.setColor(mMajorColor[0]);
                }
            }
            mStatusView.setBackground(drawable);
            mContainer.addView(mStatusView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        relayoutFrames();
    }

    /** 矫正UI */
    private final Runnable REFRAME = () -> {
        // Checked again when the runnable fires, because it is posted to the view and may run
        // after the fragment has stopped being available.
        if (isAvailable()) relayoutStyles();
    };

    /**
     * 矫正ui
     */
    private void relayoutFrames() {
        // Does nothing for hidden fragments or before the view and container exist. Any queued
        // REFRAME is removed first, so repeated calls leave at most one retry pending.
        if (getView() == null || null == mContainer || isHidden()) return;
        getView().removeCallbacks(REFRAME);
        Rect contentRect = ViewKits.getViewRect(mContainer);
        relayoutStyles();

        // 容器尚未布局时，延后再次矫正
        if (contentRect.isEmpty()) {
            postView(REFRAME);
        }
    }

    /**
     * For a module in an activity where hasAllFlags(16) is true and hasAnyFlag(1, 1048576) is
     * false, and without feature 16, this adds the status-bar height to the content view's top
     * margin. That happens when feature 2048 is set or the laid-out container starts above the
     * status bar. The topMargin < height test stops repeat passes from stacking: with height 24, a
     * margin of 0 becomes 24, and the next pass leaves it alone.
     */
    private void relayoutStyles() {
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        ViewGroup.MarginLayoutParams mlp = null;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            mlp = (ViewGroup.MarginLayoutParams) lp;
        }
        final int height = DeviceKits.getStatusBarHeight(getAppContext());
        boolean fullscreen = getTheActivity().hasAllFlags(16) && !getTheActivity().hasAnyFlag(1, 1048576);
        Rect contentRect = ViewKits.getViewRect(mContainer);
        if (null != mlp && isModule() && fullscreen && !hasFeature(16)) {
            if (hasFeature(2048) || (!contentRect.isEmpty() && contentRect.top < height)) {
                if (mlp.topMargin < height) {
                    mlp.topMargin = mlp.topMargin + height;
                }
            }
        }

        // Any StatusBarView child other than mStatusView is made INVISIBLE, so only this
        // fragment's bar can show. Its own bar is INVISIBLE while feature 16 is set.
        int count = mContainer.getChildCount();
        int i = 0;
        while(i < count) {
            final View child = mContainer.getChildAt(i);
            i++;
            if (child instanceof StatusBarView && child != mStatusView) {
                child.setVisibility(View.INVISIBLE);
            }
        }
        if (null != mStatusView) {
            mStatusView.setVisibility(hasFeature(16) ? View.INVISIBLE : View.VISIBLE);
        }
        // Feature 512 is in the field's default set and makes the container transparent. Without
        // it, the content view gets colour 0 only when it has no background of its own, so a
        // layout-defined background wins.
        if (hasFeature(512)) {
            mContainer.setBackgroundColor(Color.TRANSPARENT);
        } else {
            if (null == mContentView.getBackground()) {
                mContentView.setBackgroundColor(mMajorColor[0]);
            }
        }
    }

    /** 恢复Fragment记录 **/
    private void restoreChildren() {
        // Only a reused fragment with parked children does anything. Each stored fragment is
        // re-added in one transaction under its recorded key. The key is container id plus tag,
        // the id alone when the tag is empty, or a view-less add by tag when the id is 0.
        // Fragments whose mShown was false are hidden again.
        if (!isReused() || DataKits.isEmpty(mChildStored)) {
            return;
        }

        FragmentTransaction ft = getTheFragmentManager().beginTransaction();
        Set<KeyValuePair<Integer, String>> key = mChildStored.keySet();
        for (KeyValuePair<Integer, String> k : key) {
            List<FragmentBase> fragments = mChildStored.get(k);
            if (DataKits.isEmpty(fragments)) {
                continue;
            }
            for (FragmentBase fragment : fragments) {
                if (k.key != 0) {
                    if (!TextUtils.isEmpty(k.value)) {
                        ft.add(k.key, fragment, k.value);
                    } else {
                        ft.add(k.key, fragment);
                    }
                } else {
                    ft.add(fragment, k.value);
                }
                if (!fragment.mShown) {
                    ft.hide(fragment);
                }
            }
        }
        // Committed synchronously, so the children exist again before onBinding returns to
        // onViewCreated.
        ft.commitNowAllowingStateLoss();
    }

    @Override
    public final boolean isDead() {
        return mDead;
    }

    /**
     * Marks the fragment dead, so the lifecycle overrides skip their hooks from now on. It
     * destroys the handler, kills every child found through the callback map, and then runs
     * performFinish() with no data.
     */
    public final void die() {
        mDead = true;
        mInternalHandler.destroy();

        Collection<FragmentBase> fragments = getChildren();
        for (FragmentBase fragment : fragments) {
            fragment.die();
        }
        performFinish();
    }

    @Override
    public final ComponentCallback getCallback(@NonNull Object tag) {
        return mComponentCallbacks.get(tag);
    }

    @Override
    public final synchronized void removeCallback(Object tag) {
        // Calls detachComponent on the removed callback. An unknown tag does nothing.
        ComponentCallback callback = mComponentCallbacks.remove(tag);
        if (null != callback) {
            callback.detachComponent();
        }
    }

    @Override
    public final synchronized void addCallback(@NonNull Object tag, ComponentCallback callback) {
        // The LinkedHashMap keeps callbacks in first-insertion order, and a second add under the
        // same tag replaces the value but keeps the key's place. The replaced callback gets no
        // detachComponent call here.
        callback.attachComponent(this);
        mComponentCallbacks.put(tag, callback);
    }

    @DoNotStrip
    private synchronized ComponentCallback[] getCallbacks() {
        mComponentCallbacks.remove(null);
        ArrayList<ComponentCallback> callbacks = new ArrayList<>(mComponentCallbacks.values());
        callbacks.remove(null);
        return callbacks.toArray(new ComponentCallback[0]);
    }

    @Override
    public final DialogBase addDialog(@NonNull DialogBase dialog, @NonNull Object tag) {
        // A dialog already stored under the same tag is dismissed and returned, and the new dialog
        // takes the tag. Returns null when the tag was free.
        DialogBase old = mDialogs.get(tag);
        if (null != old) {
            old.dismissSafely();
            mDialogs.remove(old);
        }
        mDialogs.put(tag, dialog);
        return old;
    }

    @Override
    public final void dismissDialog(@Nullable Object tag) {
        // With a tag, this dismisses the matching dialog here or, when this fragment has none,
        // asks every child recursively. With null, it dismisses all dialogs here and in every
        // descendant. Dismissed dialogs stay in the map.
        if (null != tag) {
            DialogBase dialog = mDialogs.get(tag);
            if (null != dialog) {
                dialog.dismissSafely();
            } else {
                Collection<FragmentBase> fragments = getChildren();
                for (FragmentBase fragment : fragments) {
                    fragment.dismissDialog(tag);
                }
            }
        } else {
            Collection<DialogBase> dialogs = mDialogs.values();
            for (DialogBase dialog : dialogs) {
                if (null != dialog) {
                    dialog.dismissSafely();
                }
            }

            Collection<FragmentBase> fragments = getChildren();
            for (FragmentBase fragment : fragments) {
                fragment.dismissDialog(null);
            }
        }
    }

    public final void removeDialog(@NonNull DialogBase dialog) {
        // Removes every entry whose value equals the dialog, so a dialog stored under several tags
        // leaves all of them. The dialog is not dismissed.
        Iterator<Map.Entry<Object, DialogBase>> iterator = mDialogs.entrySet().iterator();
        while (iterator.hasNext()) {
            if (dialog.equals(iterator.next().getValue())) {
                iterator.remove();
            }
        }
    }

    /**
     * Returning true lets canFinish report the fragment as finishable without consulting
     * onRequestFinish; the base returns false.
     */
    protected boolean isPerformFinished() {
        return false;
    }

    @NonNull
    public String[] getPermission() {
        return mPermissions;
    }

    public void setPermission(String... permissions) {
        mPermissions = null == permissions ? new String[0] : permissions;
    }

    public boolean hasPermission(@NonNull String... permissions) {
        return null != mPermissions && DataKits.contains(mPermissions, permissions);
    }

    public final void registerArgsListener(@NonNull String key, @NonNull ComponentArglize.ArgumentListener listener) {
        mArgDelegate.addArgumentListener(key, listener);
    }

    @Override
    public final void unregisterArgsListener(@Nullable String key, @Nullable ComponentArglize.ArgumentListener listener) {
        mArgDelegate.unregisterArgsListener(key, listener);
    }

    @DoNotStrip
    public final void markReused(final boolean reuse) {
        setTag(FRAG_ARG_REUSED, reuse);
        Collection<Fragment> fragments;
        if (!isDetached() && isAdded()) {
            fragments = getTheFragmentManager().getFragments();
        } else {
            fragments = new ArrayList<>();
            for (List<FragmentBase> fragmentList : mChildStored.values()) {
                fragments.addAll(fragmentList);
            }
        }
        // Cleared only after the detached branch has copied the parked fragments into a new list,
        // so the loop below still sees them.
        mChildStored.clear();
        for (Fragment fragment : fragments) {
            if (!(fragment instanceof FragmentBase)) {
                continue;
            } else {
                ((FragmentBase) fragment).markReused(reuse);
            }

            if (!reuse) {
                continue;
            }
            // Map Children
            int containerId = fragment.getView() != null ? ((FragmentBase) fragment).getContainer().getId() : 0;
            // Example: a child tagged "list" whose container has id 7 is parked under (7, "list").
            // A child without a view is parked under (0, tag) and comes back as a view-less add.
            KeyValuePair<Integer, String> key = new KeyValuePair<>(containerId, fragment.getTag());
            List<FragmentBase> fragmentList = mChildStored.get(key);
            if (null == fragmentList) {
                fragmentList = new ArrayList<>();
                mChildStored.put(key, fragmentList);
            }
            fragmentList.add((FragmentBase) fragment);
        }
    }

    @Override
    public void addCallback(ComponentCallback callback) {
        ViewComponent.registerCallback(this, callback);
    }

    final ArglizeDelegate getArgDelegate() {
        return mArgDelegate;
    }

    public final void setArguments(@Nullable Map<String, Serializable> args) {
        mArgDelegate.setArgumentMap(args);
    }

    @Override
    public final void setArguments(@Nullable Bundle args) {
        // Does not call super. The Bundle handed to super in the constructor stays the Fragment's
        // arguments, and args is applied through mArgDelegate.resetArguments.
        mArgDelegate.resetArguments(args);
    }

    @Override
    public final Bundle getBundle() {
        return mArgDelegate.getBundle();
    }

    public final void clearArguments() {
        mArgDelegate.clear();
    }

    public final ComponentArglize cloneArguments() {
        return mArgDelegate.copy();
    }

    public final void putArguments(@NonNull Bundle arguments) {
        mArgDelegate.putAllArguments(arguments);
    }

    public final void putArguments(@NonNull Map<String, Serializable> arguments) {
        mArgDelegate.putArgumentMap(arguments);
    }

    @Override
    public final Serializable putArgument(String key, Serializable value) {
        return mArgDelegate.putArgument(key, value);
    }

    @Override
    @UiThread
    public final void dispatchArguments(@NonNull Map<String, Serializable> arguments) {
        // Asserts the UI thread through Helper, then stores each entry with putArgument one key at
        // a time, so argument listeners see separate puts.
        Helper.assertUiThread();
        for (String key : arguments.keySet()) {
            putArgument(key, arguments.get(key));
        }
    }

    @Override
    public final <T extends Serializable> T removeArgument(String key) {
        return mArgDelegate.removeArgument(key);
    }

    @Override
    public final boolean hasTag(Object tag) {
        return mTagDelegate.hasTag(tag);
    }

    @Override
    public final Set<Object> tags() {
        return mTagDelegate.tags();
    }

    @Override
    public final <T> T getTag(T tag) {
        return mTagDelegate.getTag(tag);
    }

    @Override
    public final <T> T getTag(Object tag, T def) {
        return mTagDelegate.getTag(tag, def);
    }

    @Override
    public final void setTag(Object tag) {
        mTagDelegate.setTag(tag);
    }

    @Override
    public final void setTag(Object tag, Object value) {
        mTagDelegate.setTag(tag, value);
    }

    /**
     * 通过{@link #createLayoutInflater(Context, Bundle)}创建布局加载器
     */
    @CallSuper
    @NonNull
    @Override
    public final LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        // Final, so every fragment inflates through createLayoutInflater. onCreateView receives
        // this inflater and uses inflateWithListener when it is an Inflater.
        return createLayoutInflater(requireContext(), savedInstanceState);
    }

    /** create layout inflater
     * @param context context
     * @param savedInstanceState saved state
     * @return inflater
     */
    public LayoutInflater createLayoutInflater(@NonNull Context context, @Nullable Bundle savedInstanceState) {
        // Starts from the framework inflater for this fragment and wraps it with
        // SuperLayoutInflater for the given context.
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return SuperLayoutInflater.createInflater(context, inflater);
    }

    public final void requestFeatures(int... features) {
        // Replaces the whole set instead of adding to it, so the default 512 is lost unless it is
        // passed again. pendingFeatures is the form that keeps existing bits.
        mFeatures = DataKits.combineBits(features);
    }

    public final int getFeatures() {
        return mFeatures;
    }

    public final void removeFeatures(int... features) {
        for (int feature : features) {
            // Clears each bit in turn. Example: with features 512|2048 (2560),
            // removeFeatures(2048) leaves 512.
            mFeatures &= ~feature;
        }
    }

    public final void pendingFeatures(int... features) {
        // Passes the current set and the new bits together to requestFeatures, so existing
        // features stay among the inputs. onPreload uses this when ComponentFeatureHelper marks
        // the class as pending.
        requestFeatures(getFeatures(), DataKits.combineBits(features));
    }

    protected final boolean hasFeature(@NonNull int... requires) {
        // Tests the listed values with DataKits.containBit. hasFeatures instead combines them into
        // one mask first and tests that mask with containBits.
        return DataKits.containBit(mFeatures, requires);
    }

    protected final boolean hasFeatures(@NonNull int... requires) {
        return DataKits.containBits(mFeatures, DataKits.combineBits(requires));
    }

    /**
     * 状态栏处理
     * @param controller 状态栏回调
     * @return PanelController，没有状态栏视图时为null
     */
    public PanelView.PanelController designStatusBar(PanelView.PanelCallback controller) {
        // Works only after layoutSystemUi has created mStatusView, that is, for a module with
        // feature 2048. It calls removeCallback(null) on the bar before adding the SimpleCallback,
        // which is also returned as the controller.
        if (mStatusView != null) {
            PanelView.SimpleCallback callback = new PanelView.SimpleCallback(mStatusView, controller);
            mStatusView.removeCallback(null);
            mStatusView.addCallback(callback);
            return callback;
        }
        return null;
    }

    public Fragment getLifecycleBox() {
        // Looks up or creates a plain Fragment tagged "box_frag" in the child FragmentManager and
        // commits it synchronously. Repeated calls return the same instance while it stays added.
        Fragment fragment = getTheFragmentManager().findFragmentByTag("box_frag");
        if (null == fragment) {
            final FragmentTransaction ft = getTheFragmentManager().beginTransaction();
            fragment = new Fragment();
            ft.add(fragment, "box_frag").commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /** 检验父视图是否完全可见，如果有任意一个父亲视图不可见，则这里也返回false **/
    private boolean verifyParentVisible() {
        // Walks up the parent chain. A fragment parent must be visible to the user and have
        // mVisible set, checked recursively. Any other parent only needs isVisibleToUser. A
        // missing parent counts as not visible.
        ViewComponent parent = getParentComponent();
        if (null == parent || !parent.isVisibleToUser()) {
            return false;
        }
        if (parent.isFragment()) {
            FragmentBase fragment = (FragmentBase) parent;
            return fragment.mVisible && fragment.verifyParentVisible();
        }
        return true;
    }

    /**
     * 是否对用户可见：已准备就绪、自身可见，且所有父组件均可见
     * @return 可见返回true
     */
    @Override
    public final boolean isVisibleToUser() {
        return isPrepared() && mVisible && verifyParentVisible();
    }

    /**
     * 被锁定后不进行用户交互，用户事件将不会被处理
     */
    public final void lock() {
        // Drops any timed UNLOCK still pending on the internal handler first, so an earlier
        // lock(millis) cannot release this newer lock.
        mInternalHandler.removePending(UNLOCK);
        mEventLocked = true;
    }

    public final void lock(int millis) {
        lock();
        // Example: lock(500) blocks events at once and schedules unlock 500 ms later through
        // postVisibleDelay. A plain lock() before then cancels that unlock.
        postVisibleDelay(UNLOCK, millis);
    }

    public final void unlock() {
        mEventLocked = false;
    }

    public final boolean isVisibled() {
        // True once onLazyLoad has run on the first visible transition. It is not reset when the
        // fragment becomes invisible again.
        return mVisibleSetup;
    }

    /**
     * 是否锁定，锁定后不可进行用户事件交互
     */
    public boolean isLocked() {
        return mEventLocked;
    }

    // 共通：用户可点击
    public boolean isInteraction() {
        return isVisibleToUser() && !isLocked();
    }

    @Override
    public final boolean isAttached() {
        // True only while a parent exists and reports itself attached. Each parent applies its own
        // rule, so for nested fragments the check climbs the chain.
        return getParentComponent() != null && getParentComponent().isAttached();
    }

    @Override
    public boolean isModule() {
        return ViewComponent.isActivityComponent(this);
    }

    @Override
    public final boolean isAvailable() {
        // Also requires the parent to be available, so for nested fragments every ancestor's
        // isAvailable must hold too.
        return !mDead && isAttached() && isAdded() && getParentComponent().isAvailable();
    }

    public final boolean isCrashed() {
        return getTheActivity() != null && getTheActivity().isCrashed();
    }

    public boolean isFinishing() {
        return false;
    }

    @Override
    public final boolean isDestroyed() {
        return mLifecycleState == LifecycleState.Destroy;
    }

    @Override
    public final boolean isPrepared() {
        // Compares enum ordinals, so only states declared strictly between Create and Destroy in
        // LifecycleState count. The fragment must also be available and not detached.
        return isAvailable() && mLifecycleState.ordinal() > LifecycleState.Create.ordinal() && mLifecycleState.ordinal() < LifecycleState.Destroy.ordinal() && !isDetached();
    }

    public final boolean isPostPrepared() {
        return isPrepared() && mPostPrepared;
    }

    @Override
    public final boolean getUserVisibleHint() {
        // Combines the framework hint with the local flag from setVisibleHint, so either one can
        // keep the fragment from being shown.
        return super.getUserVisibleHint() && mVisibleHint;
    }

    @Override
    @CallSuper
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Showing still has to pass the checks in dispatchVisibleChanged, which read this hint
        // again; hiding takes effect at once.
        dispatchVisibleChanged(isVisibleToUser, false);
    }

    public final void setVisibleHint(boolean visibleHint) {
        mVisibleHint = visibleHint;
        dispatchVisibleChanged(visibleHint, false);
    }

    public final boolean isReused() {
        // Reads the "reused" tag written by markReused, with false when it was never set.
        return getTag(FRAG_ARG_REUSED, false);
    }

    @Override
    public final LifecycleState getState() {
        return mLifecycleState;
    }
    /**
     * 可视UI变化，变为可见时需同时满足：<p>
     * 1.{@link #isAvailable()}<p>
     * 2.未{@link #isHidden()}且视图存在并处于{@link View#VISIBLE}<p>
     * 3.{@link #getUserVisibleHint()}<p>
     * 4.所有父组件均可见
     */
    private void dispatchVisibleChanged(boolean visible, boolean animate)
    {
        // Acts only when the request differs from mVisible. A show request that fails the checks
        // is dropped, not retried, so a later onResume, hint change or onHiddenChanged must bring
        // the fragment back. A hide request always goes through.
        if (mVisible ^ visible) {
            if (visible) {
                final boolean isHidden = isHidden() || getView() == null || getView().getVisibility() != View.VISIBLE;
                if(isAvailable() && !isHidden && getUserVisibleHint() && verifyParentVisible()){
                    onVisibilityChanged(true, animate);
                }
            } else {
                onVisibilityChanged(false, animate);
            }
        }
    }

    @CallSuper
    protected void onVisibilityChanged(boolean visible, boolean animate) {
        // mVisible is updated before the children are visited, so each child's verifyParentVisible
        // sees the new parent state. Only children whose mVisible differs are dispatched, with
        // animate true, and a child being shown still runs its own checks.
        mSuperCalled = true;
        logcat.debug("onVisibilityChanged--->" + visible + ", " + animate);

        this.mVisible = visible;

        //child fragment must get parent visible
        Collection<FragmentBase> fragments = getChildren();
        for (FragmentBase fragment : fragments) {
            if (fragment.mVisible ^ visible) {
                fragment.dispatchVisibleChanged(visible, true);
            }
        }

        if (visible) {
            // When the fragment becomes visible, the status bar is placed and the layout
            // corrected. onLazyLoad runs only on the first such transition, since mVisibleSetup is
            // never cleared.
            layoutSystemUi();
            relayoutFrames();

            if (!mVisibleSetup) {
                onLazyLoad();
                mVisibleSetup = true;
            }
        }
        ComponentCallback[] callbacks = getCallbacks();
        for (ComponentCallback callback : callbacks) {
            callback.onVisibilityChanged(visible);
        }

        // flushPending runs last, after every callback has been told the fragment is visible.
        if (visible) {
            mInternalHandler.flushPending();
        }
    }

    @Override
    @Nullable
    @UiThread
    @SuppressWarnings("unchecked")
    public final <T extends View> T findViewById(@IdRes int id) {
        // Searches mContentView, not the framework view, and returns null while the fragment is
        // unavailable. The cast is unchecked, so a wrong target type fails with ClassCastException
        // at the caller's assignment.
        Helper.assertUiThread();
        return isAvailable() ? (T) mContentView.findViewById(id) : null;
    }

    @Nullable
    @UiThread
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int resId, Class<T> clazz) {
        Helper.assertUiThread();
        return isAvailable() ? (T) mContentView.findViewById(resId) : null;
    }

    public final ViewGroup getContainer() {
        return mContainer;
    }

    /**
     * 获取当前Fragment所在的Activity，已附加时取自onAttach记录的引用，否则取{@link Fragment#getActivity()}，可能为null
     */
    @Override
    public ActivityBase getTheActivity() {
        // Once onAttach has set mActivityRef, the weak reference is used even after
        // onPerformDetach clears it. From then on this returns null instead of falling back to
        // getActivity().
        return null != mActivityRef ? mActivityRef.get() : (ActivityBase) getActivity();
    }

    @Override
    public final FragmentManager getTheFragmentManager() {
        // Always the child FragmentManager, so children, the lifecycle box and restored fragments
        // all live under this fragment.
        return getChildFragmentManager();
    }

    @Override
    public final ViewComponent getParentComponent() {
        return null != mParentRef ? mParentRef.get() : null;
    }

    /**
     * 返回视图，依次取内容视图、原始视图，否则取{@link Fragment#getView()}
     */
    @Override
    public View getView() {
        // Prefers the view returned by onPerformCreateView, then mOriginView. Code in this class
        // that calls getView therefore sees the managed view; the framework view is used only when
        // neither field is set.
        return null != mContentView ? mContentView : null != mOriginView ? mOriginView : super.getView();
    }

    @Override
    public final int[] getColors() {
        return mMajorColor;
    }

    @CallSuper
    public void setMajorColor(@ColorInt int... colors) {
        // Copies at most three colours. Extra values are ignored and missing ones keep their
        // current value, so passing one colour changes only index 0. The frame is then relaid,
        // which does nothing before the view and container exist.
        int count = Math.min(colors.length, mMajorColor.length);
        for (int i = 0; i < count; i++) {
            mMajorColor[i] = colors[i];
        }
        relayoutFrames();
    }

    /**
     * 由具体实现提供内容视图，默认由{@link ViewProvider}创建
     * @param layoutInflater Fragment的{@link #onGetLayoutInflater(Bundle)}决定具体inflater
     * @param container 父容器
     * @param savedInstanceState 保存的状态
     * @return 为null时将通过布局资源加载视图
     */
    @Nullable
    protected View bindView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns null when no ViewProvider is set, which sends onCreateView to the layout
        // resource. The provider is asked not to attach the view to the container.
        if (null != mViewProvider) {
            return mViewProvider.createView(layoutInflater, container, false);
        }
        return null;
    }

    @LayoutRes
    protected int bindLayout() {
        // -1 stands for no layout when the class has none from ContentLayoutHelper. onCreateView
        // inflates only if Helper.isValidLayout accepts the id.
        return -1;
    }

    @Override
    @Nullable
    public final <D extends DialogBase> D getDialog(@NonNull Object tag) {
        return (D) mDialogs.get(tag);
    }

    public final List<DialogBase> getDialogs() {
        // Returns a new list, so changes to it do not affect the stored dialogs.
        return new ArrayList<>(mDialogs.values());
    }

    /** 是否已完成初始化 */
    public final boolean isSetup() {
        return mSetupped;
    }

    @Override
    public final <T extends Serializable> T getArgument(String key) {
        return mArgDelegate.getArgument(key);
    }

    @Override
    public final <T extends Serializable> T getArgument(String key, T defaultValue) {
        return mArgDelegate.getArgument(key, defaultValue);
    }

    public final <T extends Serializable> T getArgument(String key, Class<T> clazz, T defaultValue) {
        return mArgDelegate.getArgumentAs(key, clazz, defaultValue);
    }

    @Override
    public final Set<String> keySet() {
        return mArgDelegate.keySet();
    }

    @Override
    public Map getMap() {
        return ComponentArgsUtil.toArgsMap(this);
    }

    @Override
    public final List<FragmentBase> getChildren() {
        // Children are found through the callback map: each child registers itself as the key in
        // its onPerformAttach. Every FragmentBase key other than this counts, in registration
        // order. Fragments that never attached through that path are not listed.
        List<FragmentBase> fragments = new ArrayList<>(mComponentCallbacks.size());
        Set<Object> keys = mComponentCallbacks.keySet();
        for (Object key : keys) {
            if ((key instanceof FragmentBase) && key != this) fragments.add((FragmentBase) key);
        }
        return fragments;
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On Lollipop and later, an empty SharedElementCallback is installed so that the final
        // setEnterSharedElementCallback wraps it with mTransitionState.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setEnterSharedElementCallback(new SharedElementCallback() {
            });
        }
        long s = System.currentTimeMillis();
        // Stored on every call, reused or not, and possibly null. The FrameLayout created below
        // only serves as an inflation parent and is never stored, so the status-bar code stays off
        // without a real container.
        mContainer = container;
        // A reused fragment that still holds its content view keeps its views and skips inflation.
        // Otherwise the view is built anew, and isPostPrepared is false until the next resume
        // posts its flag.
        if (!isReused() || mContentView == null) {
            mPostPrepared = false;
            // 开始视图加载
            if (null == container) {
                container = new FrameLayout(requireContext());
            }
            View contentView = bindView(layoutInflater, container, savedInstanceState);
            // Source order is: the view from bindView, then the annotated layout, then
            // bindLayout().
            int contentLayout = ContentLayoutHelper.getContentLayout(getClass());
            if (contentLayout == 0) {
                contentLayout = bindLayout();
            }
            if (null == contentView && Helper.isValidLayout(contentLayout)) {
                if (layoutInflater instanceof Inflater) {
                    // An Inflater inflates with the log tag and a null listener; any other
                    // inflater uses the standard call. Both pass attachToRoot false because the
                    // framework adds the returned view to the container itself.
                    contentView = ((Inflater) layoutInflater).inflateWithListener(logcat.getTag(), contentLayout, container, false, null);
                } else {
                    contentView = layoutInflater.inflate(contentLayout, container, false);
                }
            }
            mOriginView = contentView;
            mContentView = contentView;
            mLayoutId = contentLayout;
            // onPerformCreateView may swap or wrap the view. What it returns becomes mContentView,
            // while mOriginView keeps the inflated view for onSetupView. The status bar is laid
            // out after the swap, so the margin logic targets the returned view.
            if (!isDead() && null != contentView) {
                mSuperCalled = false;
                mContentView = onPerformCreateView(contentView, savedInstanceState);
                verifySuperCall("onPerformCreateView");
                layoutSystemUi();
            }
            long e = System.currentTimeMillis();
            if (mTimeLog) {
                Helper.logCost(logcat, s, s, e, "onCreateView");
            }
            logcat.debug("onCreateView");
        }
        // With no content view at all, the fragment runs onSetup instead of onSetupView, skipped
        // when reused. The handler is resumed here because the framework does not call
        // onViewCreated for a null view.
        if (!isDead() && null == mContentView) {
            mInternalHandler.resume();
            if (!isReused()) {
                mSuperCalled = false;
                onSetup(savedInstanceState);
                verifySuperCall("onSetup");
            }
        }
        return mContentView;
    }

    @CallSuper
    protected @Nullable View onPerformCreateView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        mSuperCalled = true;
        return contentView;
    }

    /**
     * 没有内容视图时的初始化
     */
    @CallSuper
    protected void onSetup(@Nullable Bundle savedInstanceState) {
        // Sets mSetupped just as onSetupView does. isSetup and the unusual flag passed to
        // onPerformExit read it.
        logcat.debug("onSetup");
        mSuperCalled = true;
        mSetupped = true;
    }

    /**
     * 视图创建完成，未重用或尚未初始化时执行{@link #onSetupView(View, Bundle)}，随后执行{@link #onBinding(boolean)}
     */
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        long s = System.currentTimeMillis();
        super.onViewCreated(view, savedInstanceState);
        // A dead fragment returns before the handler leaves pending mode, so nothing queued in
        // onCreate is released.
        if (isDead()) return;
        // Pending mode, set in onCreate, is turned off and the handler resumed before onSetupView
        // runs.
        mInternalHandler.setPending(false);
        mInternalHandler.resume();

        if (!isReused() || !isSetup()) {
            mSuperCalled = false;
            // onSetupView receives mOriginView, the inflated view, even when onPerformCreateView
            // returned a different content view.
            onSetupView(mOriginView, savedInstanceState);
            verifySuperCall("onSetupView");
            long e = System.currentTimeMillis();
            if (mTimeLog) {
                Helper.logCost(logcat, s, s, e, "onSetupView");
            }
        }
        mSuperCalled = false;
        onBinding(isReused());
        verifySuperCall("onBinding");
    }
    /**
     * 每次视图创建后调用，重用时会恢复暂存的子Fragment
     * @param reused 是否为重用
     */
    @CallSuper
    protected void onBinding(boolean reused) {
        mSuperCalled = true;
        restoreChildren();
    }

    @CallSuper
    protected void onLazyLoad() {
        logcat.debug("onLazyLoad()");
    }

    @Override
    @CallSuper
    public final void onStart() {
        long s = System.currentTimeMillis();
        super.onStart();
        long e = System.currentTimeMillis();

        if (isDead()) return;

        // Reused fragments get onPerformRestart and fresh ones get onPerformStart, each only from
        // Create or Stop. A repeated onStart in Start or Resume does nothing, and both hooks leave
        // the state at Start.
        if (isReused()) {
            LifecycleState lifecycleState = mLifecycleState;
            if (lifecycleState == LifecycleState.Create || lifecycleState == LifecycleState.Stop) {
                mSuperCalled = false;
                onPerformRestart();
                verifySuperCall("onPerformRestart");
            }
            long s1 = System.currentTimeMillis();
            if (mTimeLog) {
                // logCost gets three timestamps: before super, after super, and after the hook.
                Helper.logCost(logcat, s, e, s1, "onRestart");
            }
            logcat.debug("onRestart");
        }
        else {
            LifecycleState lifecycleState = mLifecycleState;
            if (lifecycleState == LifecycleState.Create || lifecycleState == LifecycleState.Stop) {
                mSuperCalled = false;
                onPerformStart();
                verifySuperCall("onPerformStart");
            }
            long s1 = System.currentTimeMillis();
            if (mTimeLog) {
                Helper.logCost(logcat, s, e, s1, "onStart");
            }
            logcat.debug("onStart");
        }
    }

    /**
     * 创建阶段，未重用且未死亡时执行{@link #onPreload(Context, Bundle)}与{@link #onPerformCreate(Bundle)}
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // Every callback gets onRelease first, even for a reused or dead fragment. Debuggable
        // builds turn on cost logging. The handler enters pending mode and is killed before
        // super.onCreate; onViewCreated later clears pending mode and resumes it.
        ComponentCallback[] callbacks = getCallbacks();
        for (ComponentCallback callback : callbacks) {
            callback.onRelease();
        }

        if (SystemKits.isDebuggable(getAppContext())) {
            enableCostDetect();
        }
        long s = System.currentTimeMillis();
        mInternalHandler.setPending(true);
        mInternalHandler.kill();
        super.onCreate(savedInstanceState);

        long e = System.currentTimeMillis();
        // Reused fragments skip onPreload and onPerformCreate and keep the arguments, features and
        // state from their first creation. onStart then finds Create or Stop and runs
        // onPerformRestart.
        if (!isReused() && !isDead()) {
            mSuperCalled = false;
            onPreload(requireContext(), savedInstanceState);
            verifySuperCall("onPreLoad");

            mSuperCalled = false;
            onPerformCreate(savedInstanceState);
            verifySuperCall("onPerformCreate");
            long s1 = System.currentTimeMillis();
            if (mTimeLog) {
                Helper.logCost(logcat, s, e, s1, "onCreate");
            }
            logcat.debug("onCreate");
        }
    }

    /** 准备：恢复参数，确认色调、权限与功能配置 */
    @CallSuper
    protected void onPreload(@NonNull Context context, @Nullable Bundle savedInstanceState) {
        mSuperCalled = true;

        // 恢复参数
        mArgDelegate.copyToIntent(null, savedInstanceState, null);

        // 确认色调
        if (getParentComponent() != null) {
            // The parent's colours are copied element by element into this fragment's array, so
            // later changes on either side do not carry over.
            setMajorColor(getParentComponent().getColors());
        }

        // 确认权限
        mPermissions = AccessPermissionHelper.getAccessPermissions(this.getClass());

        // 确认功能配置
        int[] features =  ComponentFeatureHelper.getComponentFeatures(this.getClass());
        boolean pending = ComponentFeatureHelper.isComponentPending(getClass());
        // With no annotated features, the default 512 stays. In the pending case the current set,
        // including 512, is among the inputs to requestFeatures. Otherwise the annotated bits
        // alone replace it, removing bit 512, which relayoutStyles uses to make the container
        // transparent.
        if (features.length > 0) {
            if (pending) {
                pendingFeatures(features);
            } else {
                requestFeatures(features);
            }
        }

        ComponentCallback[] callbacks = getCallbacks();
        for (ComponentCallback callback : callbacks) {
            callback.onAttach(context, savedInstanceState);
        }
    }

    /**
     * 加载
     */
    @CallSuper
    protected void onPerformCreate(@Nullable Bundle savedInstanceState) {
        // Callbacks receive onRestoreState with the saved Bundle, which is null on a fresh start.
        // After that the state becomes Create, which onStart needs before it will start the
        // fragment.
        logcat.debug("onPerformCreate, saved: " + (savedInstanceState != null));
        mSuperCalled = true;
        ComponentCallback[] callbacks = getCallbacks();
        for (ComponentCallback callback : callbacks) {
            callback.onRestoreState(savedInstanceState);
        }
        mLifecycleState = LifecycleState.Create;
    }

    public void enableLeakWatch() {
        mLeakWatch = true;
    }

    public void enableCostDetect() {
        mTimeLog = true;
    }

    @Override
    public final void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        if (isDead()) {
            return;
        }
        // Skipped for a dead fragment. A ViewComponent child is handed to Helper.deferDispatch
        // after the callbacks have seen it.
        mSuperCalled = false;
        onPerformAttachFragment(fragment);
        verifySuperCall("onPerformAttachFragment");
    }

    @CallSuper
    protected void onPerformAttachFragment(@NonNull Fragment fragment) {
        logcat.debug("onPerformAttachFragment");
        mSuperCalled = true;
        ComponentCallback[] callbacks = getCallbacks();
        for (ComponentCallback callback : callbacks) {
            callback.onFragmentAttached(fragment);
        }
        if (fragment instanceof ViewComponent) {
            Helper.deferDispatch(this, (ViewComponent) fragment);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        long s = System.currentTimeMillis();
        super.onAttach(context);
        long e = System.currentTimeMillis();

        // Helper.checkActivityContext runs before the cast, so the context must be an
        // ActivityBase. The parent is the enclosing fragment when that fragment is a
        // ViewComponent, otherwise the activity, and both are held weakly.
        Helper.checkActivityContext(context);
        ActivityBase activity = (ActivityBase) context;
        mActivityRef = new WeakReference<>(activity);
        // Leak watching follows the activity's shouldRelease flag and takes effect in
        // onPostDestroy.
        if (activity.shouldRelease) enableLeakWatch();

        ViewComponent parent;
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof ViewComponent) {
            parent = (ViewComponent) parentFragment;
        } else {
            parent = (ViewComponent) context;
        }

        // The parent link is set even for reused or dead fragments; only onPerformAttach is
        // skipped for them.
        mParentRef = new WeakReference<>(parent);
        if (!isReused() && !isDead()) {
            mSuperCalled = false;
            onPerformAttach(context);
            verifySuperCall("onPerformAttach");
            long s1 = System.currentTimeMillis();
            if (mTimeLog) {
                Helper.logCost(logcat, s, e, s1, "onAttach");
            }
            logcat.debug("onAttach");
        }
    }

    @CallSuper
    protected void onPerformAttach(@NonNull Context context) {
        mSuperCalled = true;
        ViewComponent parent = getParentComponent();
        if (null == parent) {
            return;
        }
        if (parent.isDead()) {
            die();
        }
        parent.addCallback(this, new ComponentCallback() {
            @Override
            public boolean canFinish() {
                // A fragment that is neither interactive nor an available view-less component
                // never blocks finishing. Otherwise a locked fragment blocks it, isPerformFinished
                // allows it outright, and onRequestFinish(true) decides the rest.
                if ((FragmentBase.this.isAvailable() && null == FragmentBase.this.mOriginView) || FragmentBase.this.isInteraction()) {
                    if (FragmentBase.this.isLocked()) {
                        return false;
                    }
                    if (FragmentBase.this.isPerformFinished()) {
                        return true;
                    }
                    return FragmentBase.this.onRequestFinish(true);
                }
                return true;
            }

            @Override
            public void onInit() {
                // The parent's onPerformDestroy calls onInit on every callback, so destroying a
                // parent FragmentBase also tears down this child. dispatchDestroy returns early if
                // the child is already destroyed.
                super.onInit();
                FragmentBase.this.dispatchDestroy();
            }

            @Override
            public void onWindowFocusChanged(boolean unusual) {
                // The parent's onPerformExit calls onWindowFocusChanged on each callback, which
                // forwards the exit to this fragment.
                super.onWindowFocusChanged(unusual);
                FragmentBase.this.dispatchExit();
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // While the fragment is available and locked, the key is consumed so nothing else
                // handles it. When interactive, the || short-circuit stops at the first callback
                // that returns true, and the fragment's own onKeyDown runs only if none did. A
                // non-interactive fragment returns false.
                if (FragmentBase.this.isAvailable() && FragmentBase.this.isLocked()) {
                    return true;
                }
                boolean interceptEvent = false;
                if (FragmentBase.this.isInteraction()) {
                    ComponentCallback[] callbacks = FragmentBase.this.getCallbacks();
                    for (ComponentCallback callback : callbacks) {
                        interceptEvent = interceptEvent || callback.onKeyDown(keyCode, event);
                    }
                    interceptEvent = interceptEvent || FragmentBase.this.onKeyDown(keyCode, event);
                }
                return interceptEvent;
            }

            @Override
            public boolean onKeyUp(int keyCode, KeyEvent event) {
                // Same lock and short-circuit rules as onKeyDown, ending with the fragment's
                // onKeyUp.
                if (FragmentBase.this.isAvailable() && FragmentBase.this.isLocked()) {
                    return true;
                }
                boolean interceptEvent = false;
                if (FragmentBase.this.isInteraction()) {
                    ComponentCallback[] callbacks = FragmentBase.this.getCallbacks();
                    for (ComponentCallback callback : callbacks) {
                        interceptEvent = interceptEvent || callback.onKeyUp(keyCode, event);
                    }
                    interceptEvent = interceptEvent || FragmentBase.this.onKeyUp(keyCode, event);
                }
                return interceptEvent;
            }

            @Override
            public boolean onKeyLongPress(int keyCode, KeyEvent event) {
                // Same lock and short-circuit rules as onKeyDown, ending with the fragment's
                // onKeyLongPress.
                if (FragmentBase.this.isAvailable() && FragmentBase.this.isLocked()) {
                    return true;
                }
                boolean interceptEvent = false;
                if (FragmentBase.this.isInteraction()) {
                    ComponentCallback[] callbacks = FragmentBase.this.getCallbacks();
                    for (ComponentCallback callback : callbacks) {
                        interceptEvent = interceptEvent || callback.onKeyLongPress(keyCode, event);
                    }
                    interceptEvent = interceptEvent || FragmentBase.this.onKeyLongPress(keyCode, event);
                }
                return interceptEvent;
            }

            @Override
            public boolean onKeyEvent(KeyEvent event) {
                // Same lock and short-circuit rules as onKeyDown; the fragment's own step here is
                // dispatchKeyEvent.
                if (FragmentBase.this.isAvailable() && FragmentBase.this.isLocked()) {
                    return true;
                }
                boolean interceptEvent = false;
                if (FragmentBase.this.isInteraction()) {
                    ComponentCallback[] callbacks = FragmentBase.this.getCallbacks();
                    for (ComponentCallback callback : callbacks) {
                        interceptEvent = interceptEvent || callback.onKeyEvent(event);
                    }
                    interceptEvent = interceptEvent || FragmentBase.this.dispatchKeyEvent(event);
                }
                return interceptEvent;
            }

            /**
             * 处理返回按钮被按下事件
             * @return  返回true表示已处理
             */
            @Override
            public boolean onBackPressed() {
                // A locked fragment swallows back presses. Otherwise callbacks are asked in order,
                // and onBackPressed(true) runs only if none handled it.
                if (FragmentBase.this.isAvailable() && FragmentBase.this.isLocked()) {
                    return true;
                }
                boolean result = false;
                if (FragmentBase.this.isInteraction()) {
                    ComponentCallback[] callbacks = FragmentBase.this.getCallbacks();
                    for (ComponentCallback callback : callbacks) {
                        result = result || callback.onBackPressed();
                    }
                    result = result || FragmentBase.this.onBackPressed(true);
                }
                return result;
            }

            @Override
            public boolean onTouchEvent(@NonNull MotionEvent event) {
                // Same lock and short-circuit rules; the fragment's own step is dispatchEvent,
                // which tracks touches outside its view.
                if (FragmentBase.this.isAvailable() && FragmentBase.this.isLocked()) {
                    return true;
                }
                boolean interceptEvent = false;
                if (FragmentBase.this.isInteraction()) {
                    ComponentCallback[] callbacks = FragmentBase.this.getCallbacks();
                    for (ComponentCallback callback : callbacks) {
                        interceptEvent = interceptEvent || callback.onTouchEvent(event);
                    }
                    interceptEvent = interceptEvent || FragmentBase.this.dispatchEvent(event);
                }
                return interceptEvent;
            }
        });
    }

    @Override
    public final void onResume() {
        long s = System.currentTimeMillis();
        super.onResume();
        long e = System.currentTimeMillis();
        if (isDead()) return;
        LifecycleState lifecycleState = mLifecycleState;
        if (lifecycleState == LifecycleState.Start || lifecycleState == LifecycleState.Pause) {
            mSuperCalled = false;
            onPerformResume();
            verifySuperCall("onPerformResume");
        }
        long s1 = System.currentTimeMillis();
        if (mTimeLog) {
            Helper.logCost(logcat, s, e, s1, "onResume");
        }
        logcat.debug("onResume");
    }

    @CallSuper
    protected void onPerformResume() {
        logcat.debug("onPerformResume");
        mSuperCalled = true;
        ComponentCallback[] callbacks = getCallbacks();
        for (ComponentCallback callback : callbacks) {
            callback.onDestroy();
        }

        final Collection<DialogBase> dialogs = mDialogs.values();
        for (DialogBase dialog : dialogs) {
            dialog.wakeUp();
        }

        // mPrepared only tells whether this is the first resume: the first visible dispatch passes
        // animate false, and later ones pass true.
        final boolean first = !mPrepared;
        mPrepared = true;

        // 必须已有View才处理
        if (getView() != null) dispatchVisibleChanged(true, !first);

        // mPostPrepared becomes true only when this post to the view runs, so isPostPrepared stays
        // false during the resume pass itself.
        postView(() -> {
            mPostPrepared = true;
        });

        // The state becomes Resume after the visibility dispatch. onPerformPostResume is posted
        // rather than called, so callbacks get onStart2 later.
        mLifecycleState = LifecycleState.Resume;
        post(this::onPerformPostResume);
    }

    @CallSuper
    protected void onPerformPostResume() {
        logcat.debug("onPerformPostResume");
        mSuperCalled = true;
        ComponentCallback[] callbacks = getCallbacks();
        for (ComponentCallback callback : callbacks) {
            callback.onStart2();
        }
    }

    @CallSuper
    protected void onSetupView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        logcat.debug("onSetupView");
        // Sets mSetupped, which lets a reused fragment skip setup in later onViewCreated calls.
        mSuperCalled = true;
        mSetupped = true;
    }

    @CallSuper
    protected void onPerformRestart() {
        logcat.debug("onPerformRestart");
        mSuperCalled = true;
        ComponentCallback[] callbacks = getCallbacks();
        for (ComponentCallback callback : callbacks) {
            callback.onStop2();
        }
        mLifecycleState = LifecycleState.Start;
    }

    @DoNotStrip
    @CallSuper
    protected void onPerformResult(int requestCode, int resultCode, Intent data) {
        mSuperCalled = true;
        ComponentCallback[] callbacks = getCallbacks();
        for (ComponentCallback callback : callbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @CallSuper
    protected void onPerformStart() {
        logcat.debug("onPerformStart");
        mSuperCalled = true;
        ComponentCallback[] callbacks = getCallbacks();
        for (ComponentCallback callback : callbacks) {
            callback.onShow();
        }
        mLifecycleState = LifecycleState.Start;
    }

    @Override
    public final void onStop() {
        long s = System.currentTimeMillis();
        super.onStop();
        long e = System.currentTimeMillis();
        if (isDead()) return;
        LifecycleState lifecycleState = mLifecycleState;
        if (lifecycleState == LifecycleState.Start || lifecycleState == LifecycleState.Pause) {
            mSuperCalled = false;
            onPerformStop();
            verifySuperCall("onPerformStop");
        }
        long s1 = System.currentTimeMillis();
        if (mTimeLog) {
            Helper.logCost(logcat, s, e, s1, "onStop");
        }
        logcat.debug("onStop");
    }

    @CallSuper
    protected void onPerformStop() {
        logcat.debug("onPerformStop");
        mSuperCalled = true;
        ComponentCallback[] callbacks = getCallbacks();
        for (ComponentCallback callback : callbacks) {
            callback.onHide();
        }
        mLifecycleState = LifecycleState.Stop;
    }

    @Override
    public final void onPause() {
        long s = System.currentTimeMillis();
        super.onPause();
        long e = System.currentTimeMillis();
        if (isDead()) return;
        // Only a Resume state is paused, so a fragment already paused through dispatchPause is not
        // paused twice.
        if (mLifecycleState == LifecycleState.Resume) {
            mSuperCalled = false;
            onPerformPause();
            verifySuperCall("onPerformPause");
        }
        long s1 = System.currentTimeMillis();
        if (mTimeLog) {
            Helper.logCost(logcat, s, e, s1, "onPause");
        }
        logcat.debug("onPause");
    }

    @CallSuper
    protected void onPerformPause() {
        logcat.debug("onPerformPause");
        mSuperCalled = true;
        // Visibility is dropped first, with animate true. Then callbacks get onCreated, and the
        // state becomes Pause.
        dispatchVisibleChanged(false, true);
        ComponentCallback[] callbacks = getCallbacks();
        for (ComponentCallback callback : callbacks) {
            callback.onCreated();
        }
        mLifecycleState = LifecycleState.Pause;
    }

    @CallSuper
    protected void onPreFinishing() {
        // Called by performFinish before the activity is asked to finish; callbacks get onPause.
        mSuperCalled = true;
        ComponentCallback[] callbacks = getCallbacks();
        for (ComponentCallback callback : callbacks) {
            callback.onPause();
        }
        logcat.debug("onPreFinishing");
    }

    @CallSuper
    protected void onFinishing() {
        // Runs only when finishWithResult returned true; callbacks get onDestroyView.
        mSuperCalled = true;
        ComponentCallback[] callbacks = getCallbacks();
        for (ComponentCallback callback : callbacks) {
            callback.onDestroyView();
        }
        logcat.debug("onFinishing");
    }

    @CallSuper
    protected boolean onRequestFinish(boolean outset) {
        // Asks callbacks in order and stops at the first that refuses. With no callbacks, it
        // returns true. outset is true when called from the parent's canFinish and false from
        // finishSelf.
        mSuperCalled = true;
        ComponentCallback[] callbacks = getCallbacks();
        boolean result = true;
        for (ComponentCallback callback : callbacks) {
            result = callback.canFinish();
            if (!result) {
                break;
            }
        }
        return result;
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Arguments go into outState before super saves the framework state. onPreload reads them
        // back from savedInstanceState.
        mArgDelegate.saveArguments(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    @CallSuper
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ComponentCallback[] callbacks = getCallbacks();
        for (ComponentCallback callback : callbacks) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    /**
     * 视图销毁：重用时弹框休眠，否则关闭弹框
     */
    @Deprecated
    @CallSuper
    @Override
    public void onDestroyView() {
        // onPerformPreDetach runs before the framework tears down the view and
        // onPerformDestroyView after; both are skipped for reused or dead fragments. mContentView
        // is not cleared, which is what a reused fragment relies on in onCreateView.
        long s = System.currentTimeMillis();

        if (!isReused() && !isDead()) {
            mSuperCalled = false;
            onPerformPreDetach();
            verifySuperCall("onPerformPreDetach");
        }

        final Collection<DialogBase> dialogs = mDialogs.values();
        for (DialogBase dialog : dialogs) {
            if (isReused()) {
                dialog.sleep();
            } else {
                dialog.dismissSafely();
            }
        }

        super.onDestroyView();
        long e = System.currentTimeMillis();
        if (!isReused() && !isDead()) {
            mSuperCalled = false;
            onPerformDestroyView();
            verifySuperCall("onPerformDestroyView");
        }
        long s1 = System.currentTimeMillis();
        if (mTimeLog) {
            Helper.logCost(logcat, s, e, s1, "onDestroyView");
        }
        logcat.debug("onDestroyView");
    }

    @CallSuper
    protected void onPerformPreDetach() {
        logcat.debug("onPerformPreDetach()");
        mSuperCalled = true;
    }

    @CallSuper
    protected void onPerformDestroyView() {
        logcat.debug("onPerformDestroyView()");
        mSuperCalled = true;
        ComponentCallback[] callbacks = getCallbacks();
        for (ComponentCallback callback : callbacks) {
            callback.onEnter();
        }
    }

    /**
     * fragment释放资源，做一些清除操作
     */
    @Override
    public final void onDestroy() {
        long s = System.currentTimeMillis();
        super.onDestroy();
        long e = System.currentTimeMillis();

        // For a non-reused fragment, this runs the shared teardown, which returns at once if
        // dispatchDestroy already destroyed it. A dead fragment is still torn down here.
        if (!isReused()) {
            performDestroyInternal();
            long s1 = System.currentTimeMillis();
            if (mTimeLog) {
                Helper.logCost(logcat, s, e, s1, "onDestroy");
            }
            logcat.debug("onDestroy");
        }
    }

    @DoNotStrip
    public final void dispatchDestroy() {
        if (isDestroyed()) {
            return;
        }
        logcat.debug("dispatchDestroy()");

        // 先走子节点
        Collection<FragmentBase> fragments = getChildren();
        for (FragmentBase fragment : fragments) {
            fragment.dispatchDestroy();
        }

        markReused(false);

        performDestroyInternal();
    }

    public final void dispatchExit() {
        // onPerformExit runs at most once per fragment, guarded by mExited. unusual is true when
        // the fragment is dead or was never set up. Children are visited even when this fragment
        // had already exited.
        if (!mExited) {
            mSuperCalled = false;
            onPerformExit(isDead() || !isSetup());
            verifySuperCall("dispatchExit");
        }
        Collection<FragmentBase> fragments = getChildren();
        for (FragmentBase fragment : fragments) {
            fragment.dispatchExit();
        }
    }

    public final void dispatchPause() {
        // Manual pause for a resumed fragment. It pauses itself first, then its available
        // children.
        if (mLifecycleState != LifecycleState.Resume) {
            return;
        }
        logcat.debug("dispatchPause()");
        mSuperCalled = false;
        onPerformPause();
        verifySuperCall("onPerformPause");
        Collection<FragmentBase> fragments = getChildren();
        for (FragmentBase fragment : fragments) {
            if (fragment.isAvailable()) {
                fragment.dispatchPause();
            }
        }
    }

    public final void dispatchResume() {
        // Resumes only while the activity is resumed and this fragment is in Start or Pause, then
        // moves on to available children. Needs a non-null getTheActivity().
        if (getTheActivity().getState() != LifecycleState.Resume) {
            return;
        }
        LifecycleState lifecycleState = mLifecycleState;
        if (lifecycleState != LifecycleState.Start && lifecycleState != LifecycleState.Pause) {
            return;
        }
        logcat.debug("dispatchResume()");
        mSuperCalled = false;
        onPerformResume();
        verifySuperCall("onPerformResume");
        Collection<FragmentBase> fragments = getChildren();
        for (FragmentBase fragment : fragments) {
            if (fragment.isAvailable()) {
                fragment.dispatchResume();
            }
        }
    }

    public final void dispatchStart() {
        // Starts from Stop or Create, and only while the activity is started or resumed. Unlike
        // pause, resume and stop, children are started without an availability check.
        LifecycleState lifecycleState = mLifecycleState;
        if (lifecycleState != LifecycleState.Stop && lifecycleState != LifecycleState.Create) {
            return;
        }
        LifecycleState activityState = getTheActivity().getState();
        if (activityState != LifecycleState.Start && activityState != LifecycleState.Resume) {
            return;
        }
        logcat.debug("dispatchStart()");
        mSuperCalled = false;
        onPerformStart();
        verifySuperCall("onPerformStart");
        Collection<FragmentBase> fragments = getChildren();
        for (FragmentBase fragment : fragments) {
            fragment.dispatchStart();
        }
    }

    public final void dispatchStop() {
        // Stops from Pause or Start only, so a resumed fragment must be paused first.
        LifecycleState lifecycleState = mLifecycleState;
        if (lifecycleState != LifecycleState.Pause && lifecycleState != LifecycleState.Start) {
            return;
        }
        logcat.debug("dispatchStop()");
        mSuperCalled = false;
        onPerformStop();
        verifySuperCall("onPerformStop");
        Collection<FragmentBase> fragments = getChildren();
        for (FragmentBase fragment : fragments) {
            if (fragment.isAvailable()) {
                fragment.dispatchStop();
            }
        }
    }

    private void performDestroyInternal() {
        // Teardown order: exit (once), onPreDestroy kills the handler, onPerformDestroy notifies
        // callbacks and sets Destroy, and onPostDestroy destroys the handler and starts leak
        // watching. The isDestroyed guard lets this run once even when both dispatchDestroy and
        // onDestroy reach it.
        if (isDestroyed()) {
            return;
        }

        if (!mExited) {
            mSuperCalled = false;
            onPerformExit(isDead() | !isSetup());
            verifySuperCall("onPerformExit");
        }

        mSuperCalled = false;
        onPreDestroy();
        verifySuperCall("onPreDestroy");

        mSuperCalled = false;
        onPerformDestroy();
        verifySuperCall("onPerformDestroy");

        mSuperCalled = false;
        onPostDestroy();
        verifySuperCall("onPostDestroy");
    }

    /**
     * fragment终结，取消Fragment与Activity之间的所有联系
     */
    @Override
    public final void onDetach() {
        long s = System.currentTimeMillis();
        super.onDetach();
        long e = System.currentTimeMillis();
        // 将内容视图从父容器移除
        if (mContentView != null) {
            ViewKits.detachFromParent(mContentView);
        }
        if (!isReused() && !isDead()) {
            mSuperCalled = false;
            onPerformDetach();
            verifySuperCall("onPerformDetach");
            long s1 = System.currentTimeMillis();
            if (mTimeLog) {
                Helper.logCost(logcat, s, e, s1, "onDetach");
            }
            logcat.debug("onDetach");
        }
    }

    @CallSuper
    protected void onPerformDetach() {
        logcat.debug("onPerformDetach()");
        mSuperCalled = true;
        ComponentCallback[] callbacks = getCallbacks();
        for (ComponentCallback callback : callbacks) {
            callback.onLeave();
            callback.detachComponent();
        }
        if (null != getParentComponent()) {
            getParentComponent().removeCallback(this);
        }
        dismissDialog(null);
        mParentRef.clear();
        mActivityRef.clear();
        mDialogs.clear();
    }

    @CallSuper
    protected void onPerformExit(boolean unusual) {
        logcat.debug("onPerformExit()--->unusual: " + unusual);
        mSuperCalled = true;
        ComponentCallback[] callbacks = getCallbacks();
        for (ComponentCallback callback : callbacks) {
            callback.onWindowFocusChanged(unusual);
        }
        mExited = true;
    }

    /**
     * 资源初步清除
     */
    @CallSuper
    protected void onPreDestroy() {
        logcat.debug("onPreDestroy()");
        mSuperCalled = true;
        // 清除
        mInternalHandler.kill();
    }

    @CallSuper
    protected void onPerformDestroy() {
        logcat.debug("onPerformDestroy()");
        // Callbacks get onInit, which runs dispatchDestroy on each registered child before this
        // fragment's state becomes Destroy.
        mSuperCalled = true;
        ComponentCallback[] callbacks = getCallbacks();
        for (ComponentCallback callback : callbacks) {
            callback.onInit();
        }
        mLifecycleState = LifecycleState.Destroy;
    }

    /**
     * 资源清理，销毁Handler，按需进行泄漏检测
     */
    @CallSuper
    protected void onPostDestroy() {
        mSuperCalled = true;
        // 销毁
        mInternalHandler.destroy();
        if (mLeakWatch) {
            Helper.watchLeak(this);
        }
    }

    /**
     * @deprecated 结果通过{@link #onPerformResult(int, int, Intent)}分发
     */
    @Deprecated
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isDead()) return;
        mSuperCalled = false;
        onPerformResult(requestCode, resultCode, data);
        verifySuperCall("onPerformResult");
    }

    @Deprecated
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (isDead()) return;
        mSuperCalled = false;
        onPerformPermissionsResult(requestCode, permissions, grantResults);
        verifySuperCall("onPerformPermissionsResult");
    }

    /**
     * 权限申请结果，分发给各回调
     */
    @CallSuper
    public void onPerformPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mSuperCalled = true;
        ComponentCallback[] callbacks = getCallbacks();
        for (ComponentCallback callback : callbacks) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @DoNotStrip
    private void verifySuperCall(String fun) {
        // The message names this fragment and the hook, for example "did not call through to
        // super.onSetupView()".
        if (!mSuperCalled) {
            throw new SuperNotCalledException("Fragment "+String.format(this + " did not call through to super.%s()", fun));
        }
    }

    /**
     * 按键事件分发，默认不处理
     */
    protected boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    @CallSuper
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // mShown is updated before the dead check, so restoreChildren hides a child again even if
        // it died while hidden. Visibility is re-dispatched only when a view exists, and
        // onPerformHiddenChanged runs last without a super check.
        mShown = !hidden;
        if (isDead()) return;
        ComponentCallback[] callbacks = getCallbacks();
        for (ComponentCallback callback : callbacks) {
            callback.onHiddenChanged(hidden);
        }
        if (getView() != null) dispatchVisibleChanged(!hidden, false);
        onPerformHiddenChanged(hidden);
    }

    @CallSuper
    protected void onPerformHiddenChanged(boolean hidden) {
        logcat.debug("onPerformHiddenChanged: " + hidden);
    }

    protected boolean onBackPressed(boolean fromAttached) {
        return false;
    }

    protected boolean onTouchedOutside(@NonNull MotionEvent ev) {
        return false;
    }

    @Override
    public final void setEnterSharedElementCallback(@Nullable SharedElementCallback callback) {
        // Every callback, null included, goes through mTransitionState.wrapSharedCallback before
        // it reaches the framework.
        super.setEnterSharedElementCallback(mTransitionState.wrapSharedCallback(callback));
    }

    protected boolean dispatchEvent(@NonNull MotionEvent event) {
        // On ACTION_DOWN, it records whether onTouchedOutside claimed a press outside the view,
        // and it never consumes the down. Later events go to onTouchedOutside when the down was
        // claimed; otherwise they are consumed only while locked. Example: a claimed outside down
        // routes the matching UP to onTouchedOutside as well.
        if (getView() != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (!ViewKits.isPointInViews(event.getX(), event.getY(), getView())) {
                mTouchedOutside = onTouchedOutside(event);
            } else {
                mTouchedOutside = false;
            }
            return false;
        } else {
            return mTouchedOutside ? onTouchedOutside(event) : isLocked();
        }
    }

    @Override
    public void setResult(int resultCode, Intent data) {
        if (getTheActivity() != null) {
            getTheActivity().setResult(resultCode, data);
        }
    }

    public void setResult(@Nullable Serializable data) {
        if (getTheActivity() != null) {
            getTheActivity().setResultData(data);
        }
    }

    public KeyValuePair<Integer, Intent> getResult() {
        return getTheActivity().getResultPair();
    }

    @Override
    @Deprecated
    public final void startActivity(Intent intent) {
        // Goes through Navigation with request code -1, so no result is delivered. Only the
        // three-argument startActivityForResult calls the framework directly.
        Navigation.startComponentForResult(this, intent, -1, null);
    }

    @Deprecated
    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        Navigation.startComponentForResult(this, intent, -1, options);
    }

    @Deprecated
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        Navigation.startComponentForResult(this, intent, requestCode, null);
    }

    @Override
    public void finish() {
        this.finish(null);
    }

    public void finish(@Nullable Serializable data) {
        finishSelf(data);
    }

    @Override
    public boolean finishSelf(@Nullable Serializable data) {
        boolean result = false;
        // Finishes only if every callback agrees through onRequestFinish(false). Returns false
        // when refused or when finishWithResult reports failure.
        if (onRequestFinish(false)) {
            result = performFinish(data);
        }
        return result;
    }

    @Override
    public boolean performFinish() {
        return performFinish(null);
    }

    public boolean performFinish(@Nullable Serializable data) {
        // Skips the request check, which lets die() force it. onFinishing runs only when
        // finishWithResult succeeds. Needs a non-null getTheActivity().
        mSuperCalled = false;
        onPreFinishing();
        verifySuperCall("onPreFinishing");

        boolean result = getTheActivity().finishWithResult(data);
        if (result) {
            mSuperCalled = false;
            onFinishing();
            verifySuperCall("onFinishing");
        }
        return result;
    }

    @Override
    public final void appendFinish(@Nullable Class<? extends ViewComponent> target) {
        if (getParentComponent() != null) getParentComponent().appendFinish(target);
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    @NonNull
    public final SuperHandler getHandler() {
        return mInternalHandler;
    }

    @Override
    @Deprecated
    @UiThread
    public boolean dispatchIntent(boolean includesSelf, @Nullable Class<? extends ViewComponent> targetType, @NonNull Intent intent) {
        Helper.assertUiThread();
        // Returns false without dispatching while unavailable; otherwise Helper.dispatchToChildren
        // handles the intent.
        return isAvailable() && Helper.dispatchToChildren(this, includesSelf, targetType, intent);
    }

    @Override
    public ComponentFuture dispatchActivity(Intent intent, Bundle options) {
        return ViewComponent.dispatchActivityFuture(this, intent, options);
    }

    @Override
    public ComponentFuture dispatchActivity(Class activityClazz, Bundle options) {
        return ViewComponent.dispatchActivityByClass(this, activityClazz, options);
    }

    @Override
    public ComponentFuture dispatchActivityWithArgs(Class activityClazz, Bundle options, KeyValuePair... pairs) {
        return ViewComponent.dispatchActivityWithPairs(this, activityClazz, options, pairs);
    }

    @Override
    public int getAppColor(int resId) {
        return ViewComponent.loadAppColor(this, resId);
    }

    @Override
    public Drawable getAppDrawable(int resId) {
        return ViewComponent.loadAppDrawable(this, resId);
    }

    @Override
    public String getAppString(int resId) {
        return ViewComponent.loadAppString(this, resId);
    }

    @Override
    public String getAppString(int resId, Object... formatArgs) {
        return ViewComponent.loadAppStringFormat(this, resId, formatArgs);
    }

    @Override
    public ViewComponent getModule() {
        return ViewComponent.findRootComponent(this);
    }

    @Override
    public Window getWindow() {
        return ViewComponent.getActivityWindow(this);
    }

    @Override
    public boolean isFragment() {
        return ViewComponent.isFragmentInstance(this);
    }

    @Override
    public ViewComponent findComponentByType(Class componentType, boolean includeParents) {
        return ViewComponent.findComponentOfType(this, componentType, includeParents);
    }

    @Override
    public void removeAction(Runnable runnable) {
        ViewComponent.removeAllCallbacks(this, runnable);
    }

    @Override
    public void post(Runnable action) {
        // This and the post helpers around it pass this component to the matching ViewComponent
        // static method, which decides thread and timing. postView is what relayoutFrames and
        // onPerformResume use to wait for the view.
        ViewComponent.postWhenAvailable(this, action);
    }

    @Override
    public void postDelay(Runnable action, int delayMillis) {
        ViewComponent.postAvailableDelay(this, action, delayMillis);
    }

    @Override
    public void postPrepared(Runnable action) {
        ViewComponent.postWhenPrepared(this, action);
    }

    @Override
    public void postPreparedDelay(Runnable action, int delayMillis) {
        ViewComponent.postPreparedOrVisibleDelay(this, action, delayMillis);
    }

    @Override
    public void postVisible(Runnable action) {
        ViewComponent.postVisibleUiOrHandler(this, action);
    }

    @Override
    public void postVisibleDelay(Runnable action, int delayMillis) {
        ViewComponent.postSafeDelay(this, action, delayMillis);
    }

    @Override
    public void postAnimation(Runnable action) {
        ViewComponent.postAnimationNow(this, action);
    }

    @Override
    public void postAnimationDelay(Runnable action, long delayMillis) {
        ViewComponent.postViewAnimationDelay(this, action, delayMillis);
    }

    @Override
    public void postUI(Runnable action) {
        ViewComponent.postOnUiThreadSafe(this, action);
    }

    @Override
    public void postView(Runnable action) {
        ViewComponent.postToView(this, action);
    }

    @Override
    public void showToast(String msg) {
        ViewComponent.showCenterToast(this, msg);
    }

    @Override
    public void showForceLoading(int arg) {
        ViewComponent.showForceLoadingRes(this, arg);
    }

    public <F extends FragmentBase> F preload(@NonNull ViewComponent parent) {
        // Builds the fragment ahead of use by adding it to the parent's FragmentManager under its
        // hash code and committing at once, so the framework runs its creation steps. It is then
        // marked reused and removed, keeping its view, setup flag and children. It is skipped,
        // with an error log, when already set up or when the parent is unavailable.
        if (mSetupped) {
            logcat.error("已经加载忽略本次操作！");
            return (F) this;
        }

        if (!parent.isAvailable()) {
            logcat.error("上下文不可用忽略本次操作！");
            return (F) this;
        }

        if (!isAdded()) {
            parent.getTheFragmentManager().beginTransaction().add(this, String.valueOf(hashCode())).commitNowAllowingStateLoss();
            // Marking reused before removal keeps onDestroyView, onDestroy and onDetach from
            // running their teardown hooks, so the built view and state survive the removal.
            markReused(true);
            parent.getTheFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
        }
        return (F) this;
    }

    @Override
    public void setViewProvider(@NonNull ViewProvider provider) {
        // A provider can be set only once; a second call throws IllegalStateException. bindView
        // reads it at each view creation.
        if (null != mViewProvider) {
            throw new IllegalStateException("已设置ViewProvider");
        }
        mViewProvider = provider;
    }
}
