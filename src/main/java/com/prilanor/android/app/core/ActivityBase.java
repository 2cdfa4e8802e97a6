/*
 * Base activity that runs the Android lifecycle through a fixed set of overridable perform hooks
 * and forwards each event to registered ComponentCallbacks. Each framework callback clears
 * mSuperCalled, calls the matching hook and then runs verifySuperCall, so a subclass that
 * overrides a hook without calling super fails at once. Before super.onCreate, the hooks pick the
 * theme flags and colors; applyTheme then turns them into a theme and window flags, and
 * setupStatusBar into a status bar view. Finishing goes from finish through finishSelf and the
 * performRequestFinish veto to finishWithResult, which plays the exit animation. A delayed
 * finishDelayed then runs the exit and pre-destroy hooks once. The activity also holds its
 * arguments, tags, dialogs by tag and child fragments, which are the FragmentBase keys in the
 * callback map.
 */
package com.prilanor.android.app.core;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.annotation.AccessPermissionHelper;
import com.prilanor.android.app.annotation.ComponentFeatureHelper;
import com.prilanor.android.app.annotation.ContentLayoutHelper;
import com.prilanor.android.app.annotation.WindowAnimator;
import com.prilanor.android.data.DataKits;
import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.data.ReflectType;
import com.prilanor.android.data.SerializeKits;
import com.prilanor.android.data.SuperNotCalledException;
import com.prilanor.android.data.Taggable;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.system.DeviceKits;
import com.prilanor.android.system.SystemKits;
import com.prilanor.android.system.VersionKits;
import com.prilanor.android.system.patch.KeyboardAssistant;
import com.prilanor.android.view.common.ViewKits;
import com.prilanor.android.view.core.layout.Inflater;
import com.prilanor.android.view.core.layout.SuperLayoutInflater;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 基础Activity
 */
public abstract class ActivityBase extends AppCompatActivity implements ViewState, ViewComponent {

    /**
     * Logger bound to this instance. Its hash code is also one of the two inputs to hashCode.
     */
    protected final Logcat logcat = Logcat.forObject(this);

    /**
     * Starting theme bitmask. It is kept until performPreLoad applies the class's component
     * features, if there are any.
     */
    private static final int DEFAULT_FLAGS = 2050;

    /**
     * Index 0 is the status bar and content background color, index 1 the navigation bar color,
     * and index 2 the status bar tint used when light status bar mode is unsupported and index 0
     * is bright. setColors overwrites these in place.
     */
    @ColorInt
    private final int[] colors = {-1, -16777216, 1426063360};

    /**
     * Bitmask read by hasAnyFlag and hasAllFlags. applyFlagsAndColors replaces it as a whole
     * rather than merging into it.
     */
    private int themeFlags = DEFAULT_FLAGS;

    /**
     * Captured once in the constructor and returned by getActivityKey. hashCode depends only on
     * final fields, so the key matches later hashCode calls.
     */
    private final int hashId;

    @NonNull
    private final SuperHandler superHandler = new SuperHandler(this);

    /**
     * Insertion-ordered, so callbacks receive events in the order they were registered. Keys that
     * are FragmentBase instances also serve as the child list.
     */
    @NonNull
    private final Map<Object, ComponentCallback> callbacks;
    /**
     * At most one dialog per tag. addDialog dismisses and replaces any earlier entry under the
     * same tag.
     */
    @NonNull
    private final Map<Object, DialogBase> dialogs;
    @NonNull
    private final ArglizeDelegate arguments;
    @NonNull
    private final Taggable<Object, Object> tagHolder;
    /**
     * Set at the end of each lifecycle handler, after the hooks have run, and read by
     * isVisibleToUser and isDestroyed.
     */
    @NonNull
    private LifecycleState state;

    /**
     * Created lazily on the first getLayoutInflater call and kept for the life of the activity.
     */
    private LayoutInflater layoutInflater;

    /**
     * While true, key and touch events are consumed without reaching the framework, and
     * performRequestFinish refuses to finish. Only initPending clears it.
     */
    private boolean blocked;

    /**
     * When set, performPostDestroy passes this activity to Helper.watchLeak.
     */
    boolean shouldRelease;
    /**
     * finishing guards against re-entry while finishWithResult runs. finishRequested blocks
     * repeated finishSelf calls until the next view post clears it. dead is set by forceFinish.
     */
    private boolean finishing;
    private boolean finishRequested;
    private boolean dead;

    /**
     * Turned on by enableLogTiming, which onCreate calls for debuggable apps; it makes each
     * lifecycle handler log its cost.
     */
    boolean logTiming;

    /**
     * 视图根容器
     */
    private ViewGroup contentRoot;

    private @Nullable
    View contentView;
    /**
     * The view returned by onWrapCustomView and passed to setContentView. getView prefers it over
     * contentView.
     */
    private @Nullable
    View customView;
    /**
     * A one-shot source for the content view. onCreateCustomView uses it once and then sets it
     * back to null.
     */
    @Nullable
    private ViewProvider viewProvider;

    private @Nullable
    StatusBarView statusBarView;
    private @Nullable
    SystemBarTintManager tintManager;

    /**
     * Raw x of a down event that started near the left or right edge. 0 means no edge touch is
     * being tracked.
     */
    private float touchDownLeftX;
    private float touchDownRightX;
    /**
     * Becomes true only at the end of onCreate, when the activity is neither exiting nor dead.
     * Lifecycle hooks and setColors' status bar refresh wait for it.
     */
    private boolean prepared;

    /**
     * exiting is set once finishWithResult starts an animated exit. exitPerformed is set by
     * performExit so finishDelayed does its work at most once.
     */
    private boolean exiting;
    private boolean exitPerformed;

    /**
     * Cleared before every hook call and checked after it by verifySuperCall. Each CallSuper hook
     * must set it through its super implementation.
     */
    @DoNotStrip
    private boolean mSuperCalled;
    /**
     * Wraps the enter shared-element callback so finishWithResult can tell whether a
     * shared-element transition has started.
     */
    private final TransitionState transitionState;

    public ActivityBase() {
        state = LifecycleState.Idle;
        // hashCode reads logcat and superHandler, whose field initializers run before this
        // constructor body, so the value is ready here.
        hashId = hashCode();

        callbacks = new LinkedHashMap<>();
        dialogs = new LinkedHashMap<>();

        arguments = new ArglizeDelegate(null);
        tagHolder = new Taggable.Default<>();

        Runnable runnable = this::initPending;
        transitionState = new TransitionState();
    }

    /**
     * Resets to ActivityNone and then picks a family by the first matching flag in the order 2, 4,
     * then 8 or 128. Flag 32 picks the StatusNavigation variant, otherwise the Status variant.
     * Example: flags 4|32 end on ActivityPopStatusNavigation; 2|4 end on a Pull theme because 2 is
     * tested first. It must run before super.onCreate, which onCreate ensures.
     */
    private void applyTheme() {
        Window window = getWindow();
        setTheme(R.style.ActivityNone);

        // With none of the family flags set, only the None status variants apply.
        if (!hasAnyFlag(2, 4, 8, 128)) {
            if (hasAllFlags(32)) {
                setTheme(R.style.ActivityNoneStatusNavigation);
            } else {
                setTheme(R.style.ActivityNoneStatus);
            }
        } else if (hasAllFlags(2)) {
            setTheme(R.style.ActivityPull);
            if (hasAllFlags(32)) {
                setTheme(R.style.ActivityPullStatusNavigation);
            } else {
                setTheme(R.style.ActivityPullStatus);
            }
        } else if (hasAllFlags(4)) {
            setTheme(R.style.ActivityPop);
            if (hasAllFlags(32)) {
                setTheme(R.style.ActivityPopStatusNavigation);
            } else {
                setTheme(R.style.ActivityPopStatus);
            }
        } else if (hasAllFlags(8) || hasAllFlags(128)) {
            setTheme(R.style.ActivityFade);
            if (hasAllFlags(32)) {
                setTheme(R.style.ActivityFadeStatusNavigation);
            } else {
                setTheme(R.style.ActivityFadeStatus);
            }
        }

        // Default system UI flags let content lay out under the status bar while keeping a stable
        // layout.
        int display = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        // Flag 1 or 1048576 makes the window fullscreen. Otherwise flag 16 asks for a translucent
        // status bar on KitKat and newer.
        if (hasAnyFlag(1, 1048576)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (hasAllFlags(16) && VersionKits.atLeastKitkat()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (VersionKits.atLeastLollipop()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        // Flag 256 replaces the default flags with ones that also hide the navigation bar. KitKat
        // and newer add IMMERSIVE.
        if (hasAllFlags(256)) {
            display = VersionKits.atLeastKitkat()
                    ? View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        if (VersionKits.atLeastPie()) {
            window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // applyTheme runs in onCreate before any content view is set, so getView resolves to the
        // window decor view here.
        getView().setFitsSystemWindows(false);
        getView().setSystemUiVisibility(display);
    }

    /**
     * Returns a snapshot array with null keys and null values removed. Callbacks can therefore add
     * or remove entries while the caller iterates. It is synchronized with addCallback and
     * removeCallback.
     */
    private synchronized ComponentCallback[] getCallbacks() {
        callbacks.remove(null);
        Collection<ComponentCallback> _callbacks = new ArrayList<>(callbacks.values());
        _callbacks.remove(null);
        return _callbacks.toArray(new ComponentCallback[0]);
    }

    /**
     * 延迟执行退出
     */
    private void scheduleDelayedExit() {
        // Posts finishDelayed to the main looper after 300 ms. Both onPause (when finishing) and
        // finishImmediately can post it, and exitPerformed keeps the second run from doing
        // anything.
        new Handler(Looper.getMainLooper()).postDelayed(this::finishDelayed, 300);
    }

    /**
     * Runs performExit, passing whether the activity was force-finished, and then
     * performPreDestroy, verifying super for each. performExit sets exitPerformed, so any later
     * posted run returns at the first check.
     */
    private void finishDelayed() {
        if (this.exitPerformed) return;
        mSuperCalled = false;
        this.performExit(this.isDead());
        verifySuperCall(PerformExit);

        mSuperCalled = false;
        performPreDestroy();
        verifySuperCall(PreDestroy);
    }

    /**
     * Finishes through the framework directly, skipping this class's finish override. If the
     * activity was visible, onPause will see isFinishing and schedule the exit itself. Otherwise
     * no such pause is expected, so the exit is scheduled here.
     */
    private void finishImmediately() {
        boolean visibleBefore = isVisibleToUser();
        super.finish();

        if (visibleBefore) return;

        scheduleDelayedExit();
    }

    /**
     * Paints the content root with colors[0], unless flag 512 is set or there is no root, in which
     * case the window gets a transparent background instead. Before KitKat nothing more happens.
     * From KitKat on, a StatusBarView sized to the status bar height is appended to the content
     * root, hidden until a branch below shows it.
     */
    private void setupStatusBar() {
        int statusBarColor = colors[0];

        if (null != contentRoot && !hasAllFlags(512)) {
            getWindow().setBackgroundDrawable(null);
            contentRoot.setBackground(new ColorDrawable(statusBarColor));
        } else {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        if (!VersionKits.atLeastKitkat()) return;

        int statusBarHeight = DeviceKits.getStatusBarHeight(getAppContext());
        statusBarView = new StatusBarView(this);
        ColorDrawable statusBarTintDrawable = new ColorDrawable(statusBarColor);
        // Without light status bar support, a colors[0] brighter than 0.7 is swapped for colors[2]
        // in the tint drawable.
        if (!ViewKits.isStatusBarLightModeSupported()) {
            if (Helper.getColorBrightness(colors[0]) > 0.7) {
                statusBarTintDrawable.setColor(colors[2]);
            } else {
                statusBarTintDrawable.setColor(colors[0]);
            }
        }
        statusBarView.setBackground(statusBarTintDrawable);
        contentRoot.addView(statusBarView, ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBarView.setVisibility(View.GONE);

        // With none of flags 16, 1 or 1048576 set, API 19 exactly uses SystemBarTintManager and
        // lets the first child fit system windows. Other versions show the StatusBarView and push
        // the first child down by a top margin equal to the status bar height.
        if (!hasAnyFlag(16, 1, 1048576)) {
            if (19 == Build.VERSION.SDK_INT) {
                tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setNavigationBarTintEnabled(false);
                if (!ViewKits.isStatusBarLightModeSupported()) {
                    tintManager.setStatusBarTintColor(colors[2]);
                } else {
                    tintManager.setStatusBarTintColor(statusBarColor);
                }
                contentRoot.getChildAt(0).setFitsSystemWindows(true);
            } else {
                statusBarView.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams) contentRoot.getChildAt(0).getLayoutParams()).topMargin = statusBarHeight;
                KeyboardAssistant.assistActivity(this);
            }
        } else if (hasAllFlags(1)) {
            Rect rect = ViewKits.getVisibleDisplayFrame(getWindow().getDecorView());
            updateStatusBarHeight();
            if (null == rect) {
                contentRoot.post(this::updateStatusBarHeight);
            }
        }

        // Flag 1024 makes the navigation bar translucent and, on Lollipop and newer, colors it
        // with colors[1].
        if (hasAllFlags(1024)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (VersionKits.atLeastLollipop()) {
                getWindow().setNavigationBarColor(colors[1]);
            }
        }
    }

    /**
     * 更新状态栏高度
     */
    private void updateStatusBarHeight() {
        // Prefers the top of the visible display frame over DeviceKits' reported height. Example:
        // a frame top of 72 px sets both the StatusBarView height and the first child's top margin
        // to 72. It then requests a layout so the new sizes apply.
        Rect rect = ViewKits.getVisibleDisplayFrame(getWindow().getDecorView());
        int statusBarHeight = DeviceKits.getStatusBarHeight(this);
        if (rect != null) {
            statusBarHeight = rect.top;
        }
        ViewGroup.LayoutParams svlp = statusBarView.getLayoutParams();
        svlp.height = statusBarHeight;
        statusBarView.setVisibility(View.VISIBLE);
        ((ViewGroup.MarginLayoutParams) contentRoot.getChildAt(0).getLayoutParams()).topMargin = statusBarHeight;
        contentRoot.requestLayout();
    }

    /**
     * Observer body used by appendFinish: this activity finishes only when the reported component
     * is an instance of the target class.
     */
    private void finishIfInstance(Class<? extends ViewComponent> target, ViewComponent targetContext) {
        if (target.isInstance(targetContext)) {
            performFinish();
        }
    }

    private void clearFinishRequested() {
        this.finishRequested = false;
    }

    /**
     * Finishes first, because overridePendingTransition only affects a transition that has already
     * been requested. Without an explicit pair, ActivityDispatcher may apply a class-specific
     * animation and end the method. Otherwise the defaults are used, with each side replaced by
     * the pair's key or value when present. Example: a pair (A, null) gives A in and
     * app_right_slide_out out.
     */
    private void runExitAnimation(KeyValuePair<WindowAnimator.Anim, WindowAnimator.Anim> animatedIdRef) {
        finishImmediately();

        if (animatedIdRef == null && ActivityDispatcher.applyExitAnimation(this, this.getClass())) {
            return;
        }

        int in_id = R.anim.app_left_slide_fade_in;
        int out_id = R.anim.app_right_slide_out;
        if (animatedIdRef != null && animatedIdRef.key != null) {
            in_id = animatedIdRef.key.res;
        }
        if (animatedIdRef != null && animatedIdRef.value != null) {
            out_id = animatedIdRef.value.res;
        }

        overridePendingTransition(in_id, out_id);
    }

    @Override
    public final boolean isAttached() {
        return getWindow() != null;
    }

    @Override
    @NonNull
    public final ViewComponent getParentComponent() {
        return this;
    }

    @CallSuper
    protected void performExitTransition(int direction) {
    }

    @Override
    public final boolean isAvailable() {
        // Usable only while not force-finished, still attached to a window and not destroyed by
        // the framework or by this class's own state.
        return !this.dead && isAttached() && !isDestroyed();
    }

    public final int getActivityKey() {
        return hashId;
    }

    @Override
    public final LifecycleState getState() {
        return state;
    }

    @Override
    @NonNull
    public final SuperHandler getHandler() {
        return superHandler;
    }

    /**
     * Makes sure one headless Fragment tagged "box_frag" exists. commitNowAllowingStateLoss adds
     * it synchronously, so the next lookup finds it instead of adding a duplicate.
     */
    public Fragment getBoxFragment() {
        FragmentManager fm = getTheFragmentManager();
        String boxFragTag = "box_frag";
        Fragment fragment = fm.findFragmentByTag(boxFragTag);
        if (null == fragment) {
            fm.beginTransaction().add(fragment = new Fragment(), boxFragTag).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    public void enableLogTiming() {
        this.logTiming = true;
    }

    @LayoutRes
    protected int getLayoutResId() {
        // Fallback layout, used only when ContentLayoutHelper reports 0 for the class.
        // Helper.isValidLayout decides whether the -1 default is inflated.
        return -1;
    }

    /**
     * Lets a subclass wrap the content view. The returned view becomes customView and is what
     * setContentView receives.
     */
    @CallSuper
    @Nullable
    protected View onWrapCustomView(@NonNull View contentView, @Nullable Bundle savedState) {
        mSuperCalled = true;
        return contentView;
    }

    /**
     * Uses the provider once, clearing it after use. It returns null when no provider is set, and
     * onCreate then falls back to inflating a layout.
     */
    @Nullable
    protected View onCreateCustomView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedState) {
        View contentView = null;
        if (null != viewProvider) {
            contentView = viewProvider.createView(inflater, null, false);
            viewProvider = null;
        }
        return contentView;
    }

    @Override
    public void setViewProvider(@NonNull ViewProvider provider) {
        // A second provider is rejected while the first has not yet been used by
        // onCreateCustomView.
        if (null != viewProvider) {
            throw new IllegalStateException("\u5df2\u8bbe\u7f6eViewProvider");
        }
        viewProvider = provider;
    }

    /**
     * Runs after the content view is set but before setupStatusBar and performSetupView, and hands
     * the saved state to each callback's onRestoreState.
     */
    @CallSuper
    protected void performCreate(@Nullable Bundle savedState) {
        mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onRestoreState(savedState);
        }
        logcat.debug("onPerformCreate()");
    }

    @CallSuper
    protected void performDestroy() {
        mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onDetach(this);
            callback.detachComponent();
        }
        logcat.debug("onPerformDestroy()");
    }

    /**
     * Called before super.onDestroy, while the framework has not yet torn the activity down. Each
     * callback receives onEnter.
     */
    @CallSuper
    protected void performDestroyView() {
        mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onEnter();
        }
        logcat.debug("onPerformDestroyView()");
    }

    /**
     * Does not set mSuperCalled, and onWindowFocusChanged does not verify it.
     */
    @CallSuper
    protected void performDisplay(boolean hasFocus) {
        logcat.debug("onPerformDisplay()");
    }

    /**
     * The isForceFinish value comes from isDead and is passed to each callback's
     * onWindowFocusChanged. Setting exitPerformed stops finishDelayed from repeating.
     */
    @CallSuper
    protected void performExit(boolean isForceFinish) {
        mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onWindowFocusChanged(isForceFinish);
        }
        this.exitPerformed = true;
        logcat.debug("onPerformExit()--->dead: " + isDead());
    }

    /**
     * Hands the new intent to the arguments delegate through copyToIntent, the same call
     * performPreLoad makes with the launch intent.
     */
    @CallSuper
    protected void performNewIntent(Intent intent) {
        mSuperCalled = true;
        this.arguments.copyToIntent(intent, null, null);
        logcat.debug("onPerformNewIntent()");
    }

    @CallSuper
    protected void performPause() {
        mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onVisibilityChanged(false);
            callback.onCreated();
        }
        logcat.debug("onPerformPause()");
    }

    @CallSuper
    protected void performPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Flushes the handler's pending actions before notifying callbacks, so queued work runs first.
     */
    @CallSuper
    protected void performPostResume() {
        mSuperCalled = true;
        this.superHandler.flushPending();
        for (ComponentCallback callback : getCallbacks()) {
            callback.onStart2();
        }
        logcat.debug("onPerformPostResume()");
    }

    @CallSuper
    protected void performRestart() {
        mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onStop2();
        }
        logcat.debug("onPerformRestart()");
    }

    @CallSuper
    protected void performResume() {
        mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onDestroy();
            callback.onVisibilityChanged(true);
        }
        logcat.debug("onPerformResume()");
    }

    @CallSuper
    protected void performStart() {
        mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onShow();
        }
        logcat.debug("onPerformStart()");
    }

    @CallSuper
    protected void performStop() {
        mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onHide();
        }
        logcat.debug("onPerformStop()");
    }

    @CallSuper
    protected void performSetupView(@NonNull View contentView, @Nullable Bundle savedState) {
        logcat.debug("onSetupView()");
        mSuperCalled = true;
    }

    /**
     * Destroys the handler and passes null to the arguments' removeArgument. When shouldRelease is
     * set, it hands the activity to leak watching.
     */
    @CallSuper
    protected void performPostDestroy() {
        mSuperCalled = true;
        this.superHandler.destroy();
        this.arguments.removeArgument(null);
        if (this.shouldRelease) {
            Helper.watchLeak(this);
        }
        logcat.debug("onPostDestroy()");
    }

    /**
     * Runs after super.onCreate, so the fragment manager can add the box fragment. On KitKat and
     * newer it turns on light status bar mode when colors[0] has brightness above 0.7.
     */
    @CallSuper
    protected void performPreCreate(@Nullable Bundle savedState) {
        mSuperCalled = true;
        getBoxFragment();
        if (VersionKits.atLeastKitkat() && null != getWindow()) {
            ViewKits.setStatusBarLightMode(getWindow(), Helper.getColorBrightness(colors[0]) > 0.7);
        }
        logcat.debug("onPreCreate()");
    }

    /**
     * Releases callbacks, dismisses every dialog including those of child fragments, kills the
     * handler, hides any loading UI and closes the soft keyboard.
     */
    @CallSuper
    protected void performPreDestroy() {
        mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onRelease();
        }
        dismissDialog(null);
        this.superHandler.kill();
        hideLoading();
        SystemKits.hideSoftInput(getAppContext(), getView());
        logcat.debug("onPreDestroy()");
    }

    /**
     * Marks the activity dead before finishing, so finishWithResult skips performPreFinishing and
     * finishes immediately with the fake animation. The handler is destroyed and each child
     * fragment dies before performFinish runs.
     */
    public final void forceFinish() {
        this.dead = true;
        this.superHandler.destroy();
        List<FragmentBase> children = getChildren();
        for (FragmentBase child :
                children) {
            child.die();
        }
        performFinish();
    }

    @CallSuper
    protected void performPreFinishing() {
        mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onPause();
        }
    }

    /**
     * Runs before applyTheme and super.onCreate, so the theme flags and colors chosen here decide
     * the window's theme. prepared is still false, so setColors here does not build the status
     * bar.
     */
    @CallSuper
    protected void performPreLoad(@Nullable Bundle savedState) {
        mSuperCalled = true;

        // apply intent
        this.arguments.copyToIntent(getIntent(), savedState, null);

        Navigation.onPreLoad(this, savedState);

        // apply access permissions
        AccessPermissionHelper.getAccessPermissions(this.getClass());

        setColors(
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimaryDark),
                getResources().getColor(R.color.colorAccent)
        );

        // apply style
        int[] styles = ComponentFeatureHelper.getComponentFeatures(getClass());

        // A pending component ORs its features into the current flags; otherwise the features
        // replace them. Example: features {32} give old|32 when pending and exactly 32 when not.
        // With no features the flags stay as they were.
        boolean isPending = ComponentFeatureHelper.isComponentPending(getClass());
        if (styles.length > 0) {
            if (isPending) {
                appendThemeFlags(styles);
            } else {
                applyThemeFlags(styles);
            }
        }

        // Callbacks attach last, after arguments, navigation state, colors and flags are set.
        for (ComponentCallback componentCallback : getCallbacks()) {
            componentCallback.onAttach(this, savedState);
        }
    }

    /**
     * Marks the request and posts its clearing to the view, so repeated finishSelf calls before
     * that post runs are refused. Finishing is denied when the activity is blocked, when flag
     * 65536 is set, or when a callback's canFinish returns false; the loop stops at the first
     * refusal.
     */
    @CallSuper
    protected boolean performRequestFinish(boolean withAnim) {
        mSuperCalled = true;
        this.finishRequested = true;
        postView(this::clearFinishRequested);
        if (isBlocked()) return false;

        boolean superResult = true;
        for (ComponentCallback callback : getCallbacks()) {
            superResult = callback.canFinish();
            if (!superResult) {
                break;
            }
        }
        // 65536: back lock
        if (!superResult || hasAllFlags(65536)) {
            return false;
        }
        return true;
    }

    @Override
    public void showToast(String toastMsg) {
        ViewComponent.super.showToast(toastMsg);
    }

    /**
     * The first hook in onCreate, run before the handler is killed and before any theme work.
     */
    @CallSuper
    protected void performInit(@Nullable Bundle savedState) {
        this.mSuperCalled = true;
        Navigation.onInit(this, savedState);
        for (ComponentCallback callback : getCallbacks()) {
            callback.onInit();
        }
    }

    public final void initPending() {
        this.blocked = false;
    }

    public final int getThemeFlags() {
        return themeFlags;
    }

    @Override
    public final boolean isVisibleToUser() {
        // Requires a prepared, available activity whose state ordinal lies strictly between Start
        // and Pause.
        return isPrepared() && state.ordinal() > LifecycleState.Start.ordinal() && state.ordinal() < LifecycleState.Pause.ordinal();
    }

    /**
     * hasAnyFlag passes the list of flags to DataKits.containBit. hasAllFlags first combines them
     * with combineBits and passes the result to containBits.
     */
    protected final boolean hasAnyFlag(@NonNull int... flags) {
        return DataKits.containBit(this.themeFlags, flags);
    }

    protected final boolean hasAllFlags(@NonNull int... flags) {
        return DataKits.containBits(this.themeFlags, DataKits.combineBits(flags));
    }

    /**
     * Passes the current flags plus the combined new bits to applyThemeFlags, which ORs them
     * together, so existing bits are kept.
     */
    public void appendThemeFlags(int... flags) {
        applyThemeFlags(themeFlags, DataKits.combineBits(flags));
    }

    public void applyThemeFlags(int... flags) {
        applyFlagsAndColors(colors[0], colors[1], flags);
    }

    /**
     * Starts from 0 and ORs in each given flag, so an empty list clears every flag. The colors
     * then go through setColors, which rebuilds the status bar only once the activity is prepared.
     */
    public void applyFlagsAndColors(@ColorInt int statusBarColor, @ColorInt int navigationBarColor, int... flags) {
        this.themeFlags = 0;
        for (int flag :
                flags) {
            this.themeFlags |= flag;
        }
        setColors(statusBarColor, navigationBarColor);
    }

    /**
     * Copies at most three values into the existing array. Example: setColors(c) changes only
     * colors[0], and extra arguments beyond three are ignored. After preparation, and unless the
     * activity is dead or exiting, the status bar is set up again with the new colors.
     */
    @CallSuper
    public void setColors(@ColorInt int... colors) {
        for (int i = 0, n = Math.min(colors.length, this.colors.length); i < n; i++) {
            this.colors[i] = colors[i];
        }

        if (prepared && !dead && !exiting) {
            setupStatusBar();
        }
    }

    @Override
    public final int[] getColors() {
        // Returns the internal array itself, so writes to it change the colors used by later
        // status bar setup.
        return colors;
    }

    @Override
    public final boolean isDead() {
        return dead;
    }

    @Override
    public final boolean isDestroyed() {
        return super.isDestroyed() || state == LifecycleState.Destroy;
    }

    @Override
    public final boolean isPrepared() {
        return isAvailable() && prepared;
    }

    public final boolean isCrashed() {
        return getTag("crash", Boolean.FALSE);
    }

    @Deprecated
    @Override
    public final Intent getIntent() {
        return super.getIntent();
    }

    /**
     * Builds on the result already set through the framework. The data intent is reused when it
     * exists. "result" is put when the value is non-null, or when exiting and the extra is absent;
     * it is skipped if too large but still stored as an argument. An earlier non-cancel code keeps
     * its own code and intent. Otherwise a non-null result gives RESULT_OK with the data, and
     * anything else gives RESULT_CANCELED. Example: no prior result and "x" leads to RESULT_OK
     * with result "x". If reflection fails, the result is RESULT_CANCELED.
     */
    public final void setResultData(@Nullable Serializable result) {
        KeyValuePair<Integer, Intent> dataRef = getResultPair();
        Intent data = dataRef != null && dataRef.value != null ? dataRef.value : new Intent();

        if (null != result || exiting && !data.hasExtra("result")) {
            if (!SerializeKits.isTooLarger(result)) data.putExtra("result", result);
            putArgument("result", result);
        }

        if (dataRef != null && (dataRef.key != Activity.RESULT_CANCELED || result != null)) {
            setResult(dataRef.key != Activity.RESULT_CANCELED ? dataRef.key : Activity.RESULT_OK, dataRef.key != Activity.RESULT_CANCELED ? dataRef.value : data);
        } else {
            setResult(Activity.RESULT_CANCELED, data);
        }
    }

    /**
     * Reads the framework's mResultCode and mResultData by reflection. Any failure is printed and
     * gives null.
     */
    public final KeyValuePair<Integer, Intent> getResultPair() {
        KeyValuePair<Integer, Intent> reference;
        try {
            ReflectType instanceHelper = ReflectType.fromInstance(this);
            int resultCode = (Integer) instanceHelper.get("mResultCode");
            Intent resultData = (Intent) instanceHelper.get("mResultData");
            reference = new KeyValuePair<>(resultCode, resultData);
        } catch (Exception e) {
            e.printStackTrace();
            reference = null;
        }

        return reference;
    }

    /**
     * Wraps the framework inflater with SuperLayoutInflater. Overriding this changes the inflater
     * onCreate uses for content.
     */
    public LayoutInflater createLayoutInflater(@NonNull Context context, @Nullable Bundle savedState) {
        return SuperLayoutInflater.createInflater(context, super.getLayoutInflater());
    }

    /**
     * A dead or exiting activity is finished immediately and returns false. One already finishing
     * returns true, and a request still pending returns false. Otherwise the request hook decides:
     * if approved, finishWithResult runs; if denied, finishRequested is cleared so a later call
     * can try again.
     */
    @Override
    public boolean finishSelf(@Nullable Serializable result) {
        if (this.dead || this.exiting) {
            finishImmediately();
            return false;
        } else if (isFinishing() || finishing) {
            return true;
        }
        if (finishRequested) return false;

        mSuperCalled = false;
        if (performRequestFinish(true)) {
            verifySuperCall(RequestFinish);
            return finishWithResult(result);
        } else {
            verifySuperCall(RequestFinish);
            this.finishRequested = false;
        }
        return false;
    }

    /**
     * Sends every finish call, including the one from onBackPressed, through the request and veto
     * rules of finishSelf.
     */
    @Override
    public final void finish() {
        finishSelf(null);
    }

    /**
     * Does not consult performRequestFinish. A dead or exiting activity finishes at once with
     * view_fake_anim on both sides. Otherwise it marks itself exiting, sets the result and plays
     * the exit. On Lollipop and newer, finishAfterTransition is used only when no
     * "finish_transition" pair is tagged and a shared-element transition has started; every other
     * case uses runExitAnimation. Both flags are reset at the end, and the method returns true on
     * every path.
     */
    public final boolean finishWithResult(@Nullable Serializable result) {
        if (isFinishing() || finishing) {
            return true;
        }

        if (!dead) {
            mSuperCalled = false;
            performPreFinishing();
            verifySuperCall(PreFinishing);
        }

        this.finishing = true;
        if (this.dead || this.exiting) {
            finishImmediately();
            int anim_fake_id = R.anim.view_fake_anim;
            overridePendingTransition(anim_fake_id, anim_fake_id);
        } else {
            this.exiting = true;
            setResultData(result);
            KeyValuePair<WindowAnimator.Anim, WindowAnimator.Anim> animatedIdRef = getTag("finish_transition", null);
            Runnable standardUpdate = () -> runExitAnimation(animatedIdRef);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (animatedIdRef == null && transitionState.isSharedElementStarted()) {
                    finishAfterTransition();
                } else {
                    standardUpdate.run();
                }
            } else {
                standardUpdate.run();
            }

            mSuperCalled = false;
            performFinishing();
            verifySuperCall(Finishing);
        }
        this.finishing = false;
        this.finishRequested = false;
        return true;
    }

    /**
     * Runs once per animated exit, after the exit has started, and calls each callback's
     * onDestroyView.
     */
    @CallSuper
    protected void performFinishing() {
        mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onDestroyView();
        }
    }

    public boolean isBlocked() {
        return this.blocked;
    }

    /**
     * Falls back from the wrapped view to the raw content view, and then to the decor view when no
     * content exists.
     */
    @Override
    @NonNull
    public View getView() {
        View root = this.customView;
        if (null == root) {
            root = contentView;
            if (null == root) {
                root = getWindow().getDecorView();
            }
        }
        return root;
    }

    @Override
    public final Set<Object> tags() {
        return tagHolder.tags();
    }

    @Override
    public final void setTag(Object tag) {
        tagHolder.setTag(tag);
    }

    @Override
    public final void setTag(Object key, Object value) {
        tagHolder.setTag(key, value);
    }

    @Override
    public final <T> T getTag(T tag) {
        return tagHolder.getTag(tag);
    }

    @Override
    public final <T> T getTag(Object key, T defValue) {
        return tagHolder.getTag(key, defValue);
    }

    @Override
    public final boolean hasTag(Object tag) {
        return tagHolder.hasTag(tag);
    }

    /**
     * Both startActivity overloads and the two-argument startActivityForResult go through
     * Navigation with request code -1 or the given code. Only the three-argument overload calls
     * the framework directly.
     */
    @Override
    public final void startActivity(Intent intent) {
        startActivity(intent, null);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        Navigation.startComponentForResult(this, intent, requestCode, null);
    }

    @Override
    public final void startActivity(Intent intent, @Nullable Bundle options) {
        Navigation.startComponentForResult(this, intent, -1, options);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * Combines the hash codes of two final fields, so the value stays the same for the life of the
     * instance.
     */
    @Override
    public int hashCode() {
        return 31 * logcat.hashCode()
                + superHandler.hashCode();
    }

    /**
     * Attaches the callback to this component before storing it under the key.
     */
    @Override
    public final synchronized void addCallback(@NonNull Object key, ComponentCallback callback) {
        callback.attachComponent(this);
        this.callbacks.put(key, callback);
    }

    /**
     * Detaches the callback only if the key was registered.
     */
    @Override
    public final synchronized void removeCallback(Object key) {
        ComponentCallback callback = this.callbacks.remove(key);
        if (null != callback)
            callback.detachComponent();
    }

    @Override
    public final ComponentCallback getCallback(@NonNull Object key) {
        return this.callbacks.get(key);
    }

    /**
     * Returns the FragmentBase keys of the callback map in registration order.
     */
    @Override
    public final List<FragmentBase> getChildren() {
        List<FragmentBase> children = new ArrayList<>(callbacks.size());
        for (Object object :
                callbacks.keySet()) {
            if (object instanceof FragmentBase) {
                children.add((FragmentBase) object);
            }
        }
        return children;
    }

    /**
     * Dismisses the dialog already stored under the tag and returns it, or null if none, then
     * stores the new one.
     */
    @Override
    public final DialogBase addDialog(@NonNull DialogBase dialog, @NonNull Object tag) {
        DialogBase oldDialog = this.dialogs.get(tag);
        if (null != oldDialog) {
            oldDialog.dismissSafely();
            this.dialogs.remove(oldDialog);
        }
        this.dialogs.put(tag, dialog);
        return oldDialog;
    }

    @Nullable
    @Override
    public <D extends DialogBase> D getDialog(@NonNull Object tag) {
        return (D) dialogs.get(tag);
    }

    /**
     * With a key, dismisses the matching dialog here, or asks each child fragment when this
     * activity has none under that key. With null, dismisses every dialog here and in every child.
     */
    @Override
    public final void dismissDialog(@Nullable Object key) {
        if (null != key) {
            DialogBase viewDialog = this.dialogs.get(key);
            if (null != viewDialog) {
                viewDialog.dismissSafely();
            } else { // remove children
                for (FragmentBase fragment :
                    getChildren()) {
                    fragment.dismissDialog(key);
                }
            }
        } else { // remove all
            for (DialogBase dialogBase : this.dialogs.values()) {
                if (null != dialogBase)
                    dialogBase.dismissSafely();
            }

            // remove children
            for (FragmentBase fragment :
                    getChildren()) {
                fragment.dismissDialog(null);
            }
        }
    }

    /**
     * A null target falls back to Navigation's most recent activity class. With a target, an
     * observer is registered with Navigation that finishes this activity when a matching component
     * is reported. With no target at all, the activity finishes now.
     */
    @Override
    @CallSuper
    public void appendFinish(@Nullable Class<? extends ViewComponent> target) {
        if (target == null) {
            Class previous = Navigation.getRecentActivityClass();
            if (previous != null) {
                target = previous.asSubclass(ViewComponent.class);
            }
        }
        if (target != null) {
            Class<? extends ViewComponent> finishTarget = target;
            Navigation.observeComponent(target, component -> finishIfInstance(finishTarget, component), 1);
        } else {
            performFinish();
        }
    }

    @CallSuper
    @UiThread
    @Override
    public void dispatchArguments(@NonNull Map<String, Serializable> args) {
        // Must run on the UI thread. The given arguments are merged in through copyToIntent
        // together with the current intent.
        Helper.assertUiThread();
        this.arguments.copyToIntent(getIntent(), null, args);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void setEnterSharedElementCallback(SharedElementCallback callback) {
        // Every callback is wrapped by transitionState, which is how finishWithResult learns that
        // a shared-element transition started.
        super.setEnterSharedElementCallback(transitionState.wrapFrameworkCallback(callback));
    }

    @CallSuper
    @UiThread
    @Override
    public boolean dispatchIntent(boolean recursive, @Nullable Class<? extends ViewComponent> target, @NonNull Intent intent) {
        Helper.assertUiThread();
        // Returns false without dispatching once the activity is no longer available.
        return isAvailable() && Helper.dispatchToChildren(this, recursive, target, intent);
    }

    /**
     * Every callback sees the event, because |= does not short-circuit. The framework gets it only
     * if the activity is not blocked and no callback handled it.
     */
    @Override
    @CallSuper
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean superResult = false;
        for (ComponentCallback callback : getCallbacks()) {
            superResult |= callback.onKeyEvent(event);
        }

        return isBlocked() || superResult || super.dispatchKeyEvent(event);
    }

    /**
     * Tracks edge swipes. Example: width 1080; a down at x 10 inside the 20 dp left edge and an up
     * at x 400 move 390, which is more than 360 (a third of the width), so
     * performExitTransition(1) runs. A down inside the 10 dp right edge followed by a leftward
     * move of over a third gives 4. Both marks reset on up or cancel.
     */
    @Override
    @CallSuper
    public boolean dispatchTouchEvent(MotionEvent event) {
        int width = getWindow().getDecorView().getWidth();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // remember touches that start at the left or right edge
            if (ViewKits.dipToPx(this, 20.0F) > event.getRawX()) {
                touchDownLeftX = event.getRawX();
            } else if (width - ViewKits.dipToPx(this, 10.0F) < event.getRawX()) {
                touchDownRightX = event.getRawX();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // an edge swipe over a third of the width triggers the exit transition
            if (0.0F != touchDownLeftX && width / 3.0F < event.getRawX() - touchDownLeftX) {
                performExitTransition(1);
            } else if (0.0F != touchDownRightX && width / 3.0F < touchDownRightX - event.getRawX()) {
                performExitTransition(4);
            }
            touchDownLeftX = 0.0F;
            touchDownRightX = 0.0F;
        }

        boolean superResult = false;
        for (ComponentCallback callback : getCallbacks()) {
            superResult |= callback.onTouchEvent(event);
        }
        if (!isBlocked() && !superResult) {
            try {
                // An IllegalArgumentException from framework dispatch is swallowed and the event
                // is reported as unhandled.
                return super.dispatchTouchEvent(event);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * These overrides only forward to the ViewComponent default methods; getMap instead returns
     * the arguments delegate's map.
     */
    @Override
    public void addCallback(ComponentCallback callback) {
        ViewComponent.super.addCallback(callback);
    }

    @Override
    public ComponentFuture dispatchActivity(Intent intent, Bundle savedState) {
        return ViewComponent.super.dispatchActivity(intent, savedState);
    }

    @Override
    public ComponentFuture dispatchActivity(Class cls, Bundle savedState) {
        return ViewComponent.super.dispatchActivity(cls, savedState);
    }

    @Override
    public ComponentFuture dispatchActivityWithArgs(Class cls, Bundle savedState, KeyValuePair... extras) {
        return ViewComponent.super.dispatchActivityWithArgs(cls, savedState, extras);
    }

    @Override
    public ViewComponent findComponentByType(Class cls, boolean forward) {
        return ViewComponent.super.findComponentByType(cls, forward);
    }

    @Override
    public int getAppColor(int colorId) {
        return ViewComponent.super.getAppColor(colorId);
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.super.getAppContext();
    }

    @Override
    public Drawable getAppDrawable(int drawableId) {
        return ViewComponent.super.getAppDrawable(drawableId);
    }

    @Override
    public String getAppString(int stringId) {
        return ViewComponent.super.getAppString(stringId);
    }

    @Override
    public String getAppString(int stringId, Object... formatArgs) {
        return ViewComponent.super.getAppString(stringId, formatArgs);
    }

    @Override
    public Map getMap() {
        return arguments.getMap();
    }

    @Override
    public ViewComponent getModule() {
        return ViewComponent.super.getModule();
    }

    @Override
    public boolean isFragment() {
        return ViewComponent.super.isFragment();
    }

    @Override
    public boolean isModule() {
        return ViewComponent.super.isModule();
    }

    @Override
    public void post(Runnable action) {
        ViewComponent.super.post(action);
    }

    @Override
    public void postAnimation(Runnable action) {
        ViewComponent.super.postAnimation(action);
    }

    @Override
    public void postAnimationDelay(Runnable action, long delay) {
        ViewComponent.super.postAnimationDelay(action, delay);
    }

    @Override
    public void postDelay(Runnable action, int delay) {
        ViewComponent.super.postDelay(action, delay);
    }

    @Override
    public void postPrepared(Runnable action) {
        ViewComponent.super.postPrepared(action);
    }

    @Override
    public void postPreparedDelay(Runnable action, int delay) {
        ViewComponent.super.postPreparedDelay(action, delay);
    }

    @Override
    public void postUI(Runnable action) {
        ViewComponent.super.postUI(action);
    }

    @Override
    public void postView(Runnable action) {
        ViewComponent.super.postView(action);
    }

    @Override
    public void postVisible(Runnable action) {
        ViewComponent.super.postVisible(action);
    }

    @Override
    public void postVisibleDelay(Runnable action, int delayMillis) {
        ViewComponent.super.postVisibleDelay(action, delayMillis);
    }

    @Override
    public void removeAction(Runnable action) {
        ViewComponent.super.removeAction(action);
    }

    @Override
    public void showForceLoading(int messageRes) {
        ViewComponent.super.showForceLoading(messageRes);
    }

    /**
     * Argument access goes to the arguments delegate, which onSaveInstanceState also saves into
     * the outgoing bundle.
     */
    @Override
    public final Serializable putArgument(String key, Serializable value) {
        return this.arguments.putArgument(key, value);
    }

    @Override
    public final <T extends Serializable> T getArgument(String key) {
        return this.arguments.getArgument(key);
    }

    @Override
    public final <T extends Serializable> T getArgument(String key, T value) {
        return this.arguments.getArgument(key, value);
    }

    @Override
    public final <T extends Serializable> T removeArgument(String key) {
        return this.arguments.removeArgument(key);
    }

    @Override
    public final Set<String> keySet() {
        return this.arguments.keySet();
    }

    @Override
    public final void unregisterArgsListener(@Nullable String key, @Nullable ComponentArglize.ArgumentListener listener) {
        this.arguments.unregisterArgsListener(key, listener);
    }

    @Override
    public final Bundle getBundle() {
        return this.arguments.getBundle();
    }

    @Override
    public final FragmentManager getTheFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public final ActivityBase getTheActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        // Debuggable builds turn on per-handler cost logging.
        if (SystemKits.isDebuggable(getAppContext())) {
            this.enableLogTiming();
        }
        long tickTimestamp, startTimestamp = System.currentTimeMillis();

        // Each hook follows the same pattern: clear the flag, call the hook, verify that super set
        // it.
        this.mSuperCalled = false;
        performInit(savedState);
        verifySuperCall(Init);

        // The handler stays killed from here until the resume call below, which runs only when the
        // activity is neither exiting nor dead.
        this.superHandler.kill();
        this.mSuperCalled = false;
        performPreLoad(savedState);
        verifySuperCall(PreLoad);

        // Theme and window flags are applied before super.onCreate, so they are in place before
        // the framework sets up the window.
        applyTheme();

        super.onCreate(savedState);
        tickTimestamp = System.currentTimeMillis();

        // forceFinish may already have run from performInit or performPreLoad; a dead activity
        // skips the pre-create hook.
        if (!this.dead) {
            mSuperCalled = false;
            performPreCreate(savedState);
            verifySuperCall(PreCreate);
        }

        // Installs an empty callback so transitionState's wrapper is always present to record
        // shared-element starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setEnterSharedElementCallback(new SharedElementCallback() {

            });
        }

        this.contentRoot = findViewById(android.R.id.content);

        // First, use the view from the view provider
        LayoutInflater inflater = getLayoutInflater();
        // A view provider takes priority over any layout resource.
        View customView = this.onCreateCustomView(inflater, this.contentRoot, savedState);

        // Second, inflate the layout resource
        int layoutResId = ContentLayoutHelper.getContentLayout(getClass());
        if (layoutResId == 0) {
            layoutResId = getLayoutResId();
        }
        if (null == customView && Helper.isValidLayout(layoutResId)) {
            // A temporary FrameLayout acts as the parent so the layout's root params are resolved,
            // without attaching the view to it.
            FrameLayout contentRoot = new FrameLayout(this);
            if (inflater instanceof Inflater) {
                this.contentView = ((Inflater) inflater).inflateWithListener(logcat.getTag(), layoutResId, contentRoot, false, null);
            } else {
                this.contentView = inflater.inflate(layoutResId, contentRoot, false);
                contentRoot.removeAllViews();
            }
        } else {
            this.contentView = customView;
        }

        if (null != this.contentView) {
            // Detaches the view from any parent it still has, such as the temporary frame or a
            // provider's parent, before wrapping and setContentView.
            ViewKits.detachFromParent(this.contentView);
            this.customView = onWrapCustomView(contentView, savedState);
            setContentView(this.customView);
        }

        // Exiting or dead activities skip the create hooks and status bar setup and stay
        // unprepared, which gates later hooks.
        if (!this.exiting && !this.dead) {
            this.superHandler.resume();

            this.mSuperCalled = false;
            performCreate(savedState);
            verifySuperCall(PerformCreate);
            setupStatusBar();

            if (null != this.contentView) {
                this.mSuperCalled = false;
                performSetupView(this.contentView, savedState);
                verifySuperCall(SetupView);
            }

            this.prepared = true;
        }

        if (logTiming) {
            Helper.logCost(logcat, startTimestamp, tickTimestamp, System.currentTimeMillis(), "onCreate");
        }
        logcat.debug("onCreate");
        // State moves to Create only after every hook has run.
        state = LifecycleState.Create;
    }

    /**
     * The destroy-view hook runs before super.onDestroy; the destroy and post-destroy hooks run
     * after it, with the handler torn down last.
     */
    @Override
    protected final void onDestroy() {
        long tickTimestamp, startTimestamp = System.currentTimeMillis();
        mSuperCalled = false;
        performDestroyView();
        verifySuperCall(PerformDestroyView);

        super.onDestroy();
        tickTimestamp = System.currentTimeMillis();

        mSuperCalled = false;
        performDestroy();
        verifySuperCall(PerformDestroy);

        mSuperCalled = false;
        performPostDestroy();
        verifySuperCall(PostDestroy);

        if (logTiming) {
            Helper.logCost(logcat, startTimestamp, tickTimestamp, System.currentTimeMillis(), "onDestroy");
        }
        logcat.debug("onDestroy");
        state = LifecycleState.Destroy;
    }

    /**
     * Reentry after a returning transition is forwarded to callbacks as onNewIntent, unless the
     * activity is dead.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if (!this.dead) {
            this.mSuperCalled = false;
            this.onPerformTransitionReenter(resultCode, data);
            verifySuperCall(PerformTransitionReenter);
        }
    }

    /**
     * Final; subclasses react through performPermissionsResult, which is skipped once the activity
     * is dead.
     */
    @Override
    @Deprecated
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!this.dead) {
            this.mSuperCalled = false;
            this.performPermissionsResult(requestCode, permissions, grantResults);
            verifySuperCall(PerformPermissionsResult);
        }
    }

    /**
     * Final; subclasses react through onPerformResult, which each callback also receives through
     * onActivityResult.
     */
    @Override
    @Deprecated
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!this.dead) {
            this.mSuperCalled = false;
            this.onPerformResult(requestCode, resultCode, data);
            verifySuperCall(PerformResult);
        }
    }

    @CallSuper
    @DoNotStrip
    protected void onPerformResult(int requestCode, int resultCode, Intent data) {
        mSuperCalled = true;
        for (ComponentCallback callback :
                getCallbacks()) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @NonNull
    @CallSuper
    @Override
    public final LayoutInflater getLayoutInflater() {
        // Created once through createLayoutInflater. onCreate inflates with this instance, so an
        // override of createLayoutInflater affects the content.
        if (null == this.layoutInflater) {
            this.layoutInflater = createLayoutInflater(this, null);
        }
        return this.layoutInflater;
    }

    @Override
    protected final void onPause() {
        long tickTimestamp, startTimestamp = System.currentTimeMillis();

        super.onPause();
        tickTimestamp = System.currentTimeMillis();

        // Pause hooks run only for a prepared, non-dead activity. A finishing activity also
        // schedules the delayed exit hooks here.
        if (!dead && this.prepared) {
            mSuperCalled = false;
            performPause();
            verifySuperCall(PerformPause);
        }

        if (isFinishing()) {
            scheduleDelayedExit();
        }

        if (logTiming) {
            Helper.logCost(logcat, startTimestamp, tickTimestamp, System.currentTimeMillis(), "onPause");
        }
        logcat.debug("onPause");
        state = LifecycleState.Pause;
    }

    @CallSuper
    @DoNotStrip
    protected void onPerformTransitionReenter(int resultCode, Intent data) {
        mSuperCalled = true;
        for (ComponentCallback callback :
                getCallbacks()) {
            callback.onNewIntent(resultCode, data);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected final void onPostResume() {
        long tickTimestamp, startTimestamp = System.currentTimeMillis();
        super.onPostResume();
        tickTimestamp = System.currentTimeMillis();

        // The post-resume, restart, resume and start hooks are all skipped while exiting or dead.
        // Of these handlers, only onPostResume and onRestart leave state unchanged.
        if (!exiting && !dead) {
            mSuperCalled = false;
            performPostResume();
            verifySuperCall(PerformPostResume);
        }
        if (logTiming) {
            Helper.logCost(logcat, startTimestamp, tickTimestamp, System.currentTimeMillis(), "onPostResume");
        }
        logcat.debug("onPostResume");
    }

    @Override
    protected final void onRestart() {
        long tickTimestamp, startTimestamp = System.currentTimeMillis();
        super.onRestart();
        tickTimestamp = System.currentTimeMillis();

        if (!exiting && !dead) {
            this.mSuperCalled = false;
            this.performRestart();
            verifySuperCall(PerformRestart);
        }

        if (logTiming) {
            Helper.logCost(logcat, startTimestamp, tickTimestamp, System.currentTimeMillis(), "onRestart");
        }
        logcat.debug("onRestart");
    }

    /**
     * Each callback's onCreate receives the restored bundle. This runs even for a dead activity.
     */
    @Override
    @CallSuper
    protected void onRestoreInstanceState(@NonNull Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        for (ComponentCallback callback : getCallbacks()) {
            callback.onCreate(savedState);
        }
    }

    @Override
    protected final void onResume() {
        long tickTimestamp, startTimestamp = System.currentTimeMillis();
        super.onResume();
        tickTimestamp = System.currentTimeMillis();

        if (!exiting && !dead) {
            mSuperCalled = false;
            performResume();
            verifySuperCall(PerformResume);
        }

        if (logTiming) {
            Helper.logCost(logcat, startTimestamp, tickTimestamp, System.currentTimeMillis(), "onResume");
        }
        logcat.debug("onResume");
        state = LifecycleState.Resume;
    }

    @Override
    @CallSuper
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Arguments are saved into the outgoing bundle before callbacks add their own state.
        this.arguments.saveArguments(outState);
        for (ComponentCallback callback : getCallbacks()) {
            callback.onSaveState(outState);
        }
    }

    @Override
    protected final void onStart() {
        long tickTimestamp, startTimestamp = System.currentTimeMillis();
        super.onStart();
        tickTimestamp = System.currentTimeMillis();

        if (!exiting && !dead) {
            mSuperCalled = false;
            performStart();
            verifySuperCall(PerformStart);
        }

        if (logTiming) {
            Helper.logCost(logcat, startTimestamp, tickTimestamp, System.currentTimeMillis(), "onStart");
        }
        logcat.debug("onStart");
        state = LifecycleState.Start;
    }

    @Override
    protected final void onStop() {
        long tickTimestamp, startTimestamp = System.currentTimeMillis();
        super.onStop();
        tickTimestamp = System.currentTimeMillis();

        // Stop hooks depend on prepared rather than exiting, so they still run during an animated
        // exit.
        if (prepared && !dead) {
            mSuperCalled = false;
            performStop();
            verifySuperCall(PerformStop);
        }

        if (logTiming) {
            Helper.logCost(logcat, startTimestamp, tickTimestamp, System.currentTimeMillis(), "onStop");
        }
        logcat.debug("onStop");
        state = LifecycleState.Stop;
    }

    @Override
    public final void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        // Fragment attachment is ignored entirely once the activity is dead.
        if (this.dead)
            return;
        this.mSuperCalled = false;
        performAttachFragment(fragment);
        verifySuperCall(PerformAttachFragment);
    }

    @CallSuper
    protected void performAttachFragment(@NonNull Fragment fragment) {
        mSuperCalled = true;
        for (ComponentCallback callback : getCallbacks()) {
            callback.onFragmentAttached(fragment);
        }
        // Fragments that are ViewComponents get deferred dispatch through Helper once every
        // callback has been told.
        if (fragment instanceof ViewComponent) {
            Helper.deferDispatch(this, (ViewComponent) fragment);
        }
    }

    /**
     * Pops the fragment back stack first. Otherwise every callback is asked, and if none handles
     * the press, finish runs with its veto rules. Exceptions are logged, not rethrown.
     */
    @Override
    @CallSuper
    public final void onBackPressed() {
        try {
            FragmentManager fm = getTheFragmentManager();
            if (fm.popBackStackImmediate())
                return;

            boolean superResult = false;

            for (ComponentCallback callback : getCallbacks()) {
                superResult |= callback.onBackPressed();
            }
            if (!superResult) {
                finish();
            }
        } catch (Exception e) {
            logcat.error(e);
        }
    }

    /**
     * Key down, up and long press follow dispatchKeyEvent: all callbacks are asked, and a blocked
     * activity consumes the event.
     */
    @Override
    @CallSuper
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean superResult = false;
        for (ComponentCallback callback : getCallbacks()) {
            superResult |= callback.onKeyDown(keyCode, event);
        }

        return isBlocked() || superResult || super.onKeyDown(keyCode, event);
    }

    @Override
    @CallSuper
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        boolean superResult = false;
        for (ComponentCallback callback : getCallbacks()) {
            superResult |= callback.onKeyUp(keyCode, event);
        }

        return isBlocked() || superResult || super.onKeyUp(keyCode, event);
    }

    @Override
    @CallSuper
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean superResult = false;
        for (ComponentCallback callback : getCallbacks()) {
            superResult |= callback.onKeyLongPress(keyCode, event);
        }

        return isBlocked() || superResult || super.onKeyLongPress(keyCode, event);
    }

    @CallSuper
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ComponentCallback callback : getCallbacks()) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    @Override
    @CallSuper
    public void onLowMemory() {
        super.onLowMemory();
        logcat.debug("onLowMemory");
    }

    @Override
    @Deprecated
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike most handlers, the new-intent hook runs even for a dead activity.
        this.mSuperCalled = false;
        this.performNewIntent(intent);
        verifySuperCall(PerformNewIntent);
        logcat.debug("onNewIntent");
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        long tickTimestamp, startTimestamp = System.currentTimeMillis();
        super.onWindowFocusChanged(hasFocus);
        tickTimestamp = System.currentTimeMillis();

        // The display hook runs only for a prepared, non-dead activity. Cost is logged only when
        // focus is gained.
        if (prepared && !dead) {
            performDisplay(hasFocus);
        }

        if (hasFocus && logTiming) {
            Helper.logCost(logcat, startTimestamp, tickTimestamp, System.currentTimeMillis(), "onPerformDisplay");
        }
        logcat.debug("onWindowFocusChanged");
    }

    /**
     * Finishes without the performRequestFinish veto; forceFinish, appendFinish and
     * finishIfInstance use it.
     */
    @Override
    public final boolean performFinish() {
        return finishWithResult(null);
    }

    /**
     * Throws SuperNotCalledException when the hook did not set mSuperCalled. Example message:
     * "Activity <this> did not call through to super.onPerformPause()".
     */
    @DoNotStrip
    private void verifySuperCall(String method) {
        if (!this.mSuperCalled) {
            throw new SuperNotCalledException("Activity "
                    + String.format(this + " did not call through to super.%s()", method));
        }
    }

    /**
     * Hook names used in verifySuperCall's error message, one per verified call site.
     */
    private static final String RequestFinish = "onRequestFinish";
    private static final String PreFinishing = "onPreFinishing";
    private static final String Finishing = "onFinishing";
    private static final String Init = "onInit";
    private static final String PreLoad = "onPreLoad";
    private static final String PreCreate = "onPreCreate";
    private static final String PerformCreate = "onPerformCreate";
    private static final String SetupView = "onSetupView";
    private static final String PerformDestroyView = "onPerformDestroyView";
    private static final String PerformDestroy = "onPerformDestroy";
    private static final String PostDestroy = "onPostDestroy";
    private static final String PerformNewIntent = "onPerformNewIntent";
    private static final String PerformPause = "onPerformPause";
    private static final String PerformResume = "onPerformResume";
    private static final String PerformPostResume = "onPerformPostResume";
    private static final String PerformPermissionsResult = "onPerformPermissionsResult";
    private static final String PerformStart = "onPerformStart";
    private static final String PerformRestart = "onPerformRestart";
    private static final String PerformStop = "onPerformStop";
    private static final String PerformAttachFragment = "onPerformAttachFragment";
    private static final String PerformResult = "onPerformResult";
    private static final String PerformTransitionReenter = "onPerformTransitionReenter";
    private static final String PerformExit = "onPerformExit";
    private static final String PreDestroy = "onPreDestroy";
}
