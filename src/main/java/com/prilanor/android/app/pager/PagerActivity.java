/*
 * Hosts a stack of Pager fragments run by a PagerDispatcher and serves as that dispatcher's
 * dispatch and finish interceptor. performSetupView builds the dispatcher, takes the first pager
 * from the restored stack, then getHomePagerPair, then getHomePagerClass with the bundle's params,
 * and starts it. startPager returns a future that the dispatch outcome cancels or fails, or that
 * the started pager's later result completes. Each interceptor hook logs and forwards to a
 * PagerInterceptor kept as a tag; allowFinish and intercept also hide the soft keyboard. Activity
 * and permission results go to the current pager, and saved state holds the dispatcher's stack.
 */
package com.prilanor.android.app.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.data.DataKits;
import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.system.SystemKits;

import java.io.Serializable;
import java.util.Map;

public abstract class PagerActivity extends ActivityBase implements PagerModule, PagerDispatcher.DispatcherInterceptor, PagerDispatcher.FinishInterceptor {
    private PagerDispatcher dispatcher;
    private Class<? extends Pager> homePagerClass;
    private SlideEffect slideEffect;

    /**
     * Falls back to PagerInterceptor.EMPTY when no tag is set, so the hooks below call it without
     * a null check.
     */
    private PagerInterceptor getInterceptor() {
        return getTag(PagerInterceptor.class, PagerInterceptor.EMPTY);
    }

    /**
     * A false outcome cancels the future; otherwise a one-shot result callback that completes it
     * is attached, and a delegate goes on the current pager. With no pager at level 1 the future
     * is left untouched.
     */
    private void bindPagerResult(PagerFuture.PagerComplete complete, Class pagerClass, Boolean result) {
        Pager pager = dispatcher.getPagerByLevel(1);
        if (!result) {
            complete.cancel();
            return;
        }

        if (pager == null) return;

        PagerComponentCallback pagerCallback = new PagerComponentCallback() {
            @Override
            public void onPagerResult(int code, int resultCode, Intent data) {
                try {
                    super.onPagerResult(code, resultCode, data);
                    Serializable result = null;
                    // The extra is read only when the code equals the request code derived from
                    // the started class; any other code completes the future with null.
                    if (code == Navigation.getRequestCode(pagerClass)) {
                        if (data != null) result = data.getSerializableExtra("result");
                    }
                    complete.onComplete(result);
                } finally {
                    detachComponent();
                }
            }
        };

        // The callback goes on the pager returned by getFromPager when that is a PagerFragment,
        // otherwise on the level-1 pager itself.
        Fragment targetFragment = pager.getFromPager();
        if (targetFragment instanceof PagerFragment) {
            ((PagerFragment) targetFragment).addCallback(pagerCallback);
        } else {
            pager.addCallback(pagerCallback);
        }

        //使得future信息，能在整个流程生效
        dispatcher.currentPager().addCallback(PagerComponentCallback.Delegate.class, new PagerComponentCallback.Delegate(null) {
            @Override
            public void onStart2() {
                replaceDelegate(((PagerFuture) complete.future()).getCallback());
                super.onStart2();
            }
        });
    }

    private void handleException(PagerFuture.PagerComplete complete, Throwable e) {
        logcat.error(e);
        complete.onException(e);
    }

    private void playSlideEffect() {
        slideEffect.attach();
    }

    @Override
    protected void performExit(boolean anim) {
        super.performExit(anim);
        // The dispatcher is assigned only in performSetupView, so it is null if the activity exits
        // before setup.
        if (dispatcher != null) {
            dispatcher.clearStack();
        }
        AnimManager.clearCache();
    }

    @Override
    @CallSuper
    public void performPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.performPermissionsResult(code, permissions, grantResults);
        final Pager pager = dispatcher.currentPager();
        if (null == pager) {
            return;
        }
        // Low 16 bits are the index, higher bits the flag: code 0x00010005 gives flag 1 and index
        // 5, and the pager is called only if its pending info starts with 5. A zero flag, zero
        // index or missing pending info is ignored.
        int requestCodeIndex = code & 0xFFFF;
        int flag = code >> 16;
        int[] pendingInfo = pager.getPendingResultInfo();
        if (flag != 0 && requestCodeIndex != 0 && pendingInfo != null) {
            if (pendingInfo[0] == requestCodeIndex) {
                pager.onPerformPermissionsResult(requestCodeIndex, permissions, grantResults);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_pager_container;
    }

    @Override
    protected void performPreCreate(@Nullable Bundle savedState) {
        super.performPreCreate(savedState);
        appendThemeFlags(16, 512);
    }

    @Override
    protected void performPreFinishing() {
        super.performPreFinishing();
        if (dispatcher.currentPager() != null) {
            dispatcher.currentPager().markReused(false);
        }
    }

    /**
     * The activity finishes only when the parent allows it and the dispatcher did not handle the
     * request by finishing its current pager; with &&, finishCurrent is not called when the parent
     * refuses.
     */
    @Override
    @CallSuper
    protected final boolean performRequestFinish(boolean anim) {
        //拦截finish事件
        return super.performRequestFinish(anim) && !dispatcher.finishCurrent(anim);
    }

    @Override
    @CallSuper
    protected void performSetupView(@NonNull View layout, @Nullable Bundle savedState) {
        super.performSetupView(layout, savedState);

        // Both fields are built before the isDead check, so they are set even when setup stops
        // early.
        dispatcher = new PagerDispatcher(this, this, this);
        slideEffect = new SlideEffect(this);
        if (isDead()) return;

        KeyValuePair<Class<? extends Pager>, Map<String, Serializable>> startedPair;
        if (savedState != null) {
            startedPair = dispatcher.restoreStack(savedState);
        } else {
            startedPair = null;
        }
        if (startedPair == null) {
            startedPair = getHomePagerPair();
        }

        if (startedPair == null && getHomePagerClass() != null) {
            Class<? extends Pager> startPagerClass = getHomePagerClass();
            Map<String, Serializable> params = DataKits.getParams(getBundle());
            startedPair = new KeyValuePair<>(startPagerClass, params);
        }
        // Reached on a fresh start when a subclass overrides neither home method, since both
        // return null by default.
        if (startedPair == null) {
            throw new IllegalStateException("启动页不能为空，请实现homePager相关方法");
        }
        // Kept for getFirstPagerClass, which falls back to it when the dispatcher has no saved
        // state to peek.
        homePagerClass = startedPair.key;
        startPager(startedPair.key, startedPair.value, null);

        postPrepared(this::playSlideEffect);
    }

    @Override
    protected void performExitTransition(int holdOrOut) {
        super.performExitTransition(holdOrOut);
    }

    @Override
    public void onPagerFinished(@NonNull Pager last, @NonNull Pager current) {
        logcat.info("onPostFinish: " + last.getClass().getSimpleName() + "--->" + current.getClass().getSimpleName());
        getInterceptor().onPagerFinished(last, current);
    }

    @Override
    public void onFinishAborted(@NonNull Pager last, @NonNull Pager current) {
        logcat.info("onAbortFinish: " + last.getClass().getSimpleName() + "--->" + current.getClass().getSimpleName());
        getInterceptor().onFinishAborted(last, current);
    }

    @Override
    public boolean allowFinish(@NonNull Pager last, @NonNull Pager current) {
        logcat.info("onPreFinish: " + last.getClass().getSimpleName() + "--->" + current.getClass().getSimpleName());
        SystemKits.hideSoftInput(getAppContext(), getView());
        return getInterceptor().allowFinish(last, current);
    }

    @Override
    public boolean intercept(@NonNull PagerDispatcher.DispatchSession session) {
        logcat.info("onPreDispatch: " + (null == session.previousPagerClass ? "Default" : session.previousPagerClass.getSimpleName()) + "--->" + session.pagerClass.getSimpleName());
        SystemKits.hideSoftInput(getAppContext(), getView());
        return getInterceptor().intercept(session);
    }

    @Override
    public <Ret extends Serializable> PagerFuture<Ret> startPager(@NonNull Class<? extends Pager> pagerClass, @Nullable Map<String, Serializable> params, @Nullable Object switchInfo) {
        PagerFuture.PagerComplete<Ret> startComplete = new PagerFuture.PagerComplete<>();
        // The future is returned at once; the exception branch logs and fails it, and the success
        // branch passes the outcome to bindPagerResult, which compares results against this same
        // request code.
        dispatcher.startClass(pagerClass, Navigation.getRequestCode(pagerClass), params, switchInfo)
                .exception(e -> handleException(startComplete, e))
                .then(success -> bindPagerResult(startComplete, pagerClass, success));
        return startComplete.future();
    }

    final PagerDispatcher getDispatcher() {
        return dispatcher;
    }

    @Override
    @CallSuper
    protected void onPerformResult(int requestCode, int resultCode, Intent data) {
        super.onPerformResult(requestCode, resultCode, data);
        final PagerFragment pager = dispatcher.currentPager();
        if (null == pager) {
            return;
        }
        // Same packing as for permission results; verifyPerformResult runs only when the index
        // matches the first entry of the pending info.
        int requestCodeIndex = requestCode & 0xFFFF;
        int flag = requestCode >> 16;
        int[] pendingInfo = pager.getPendingResultInfo();
        if (flag != 0 && requestCodeIndex != 0 && pendingInfo != null) {
            if (pendingInfo[0] == requestCodeIndex) {
                pager.verifyPerformResult(requestCodeIndex, resultCode, data);
            }
        }
    }

    @Override
    @CallSuper
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // 清空fragment状态保存，PagerDispatcher来保存状态
        outState.remove("android:support:fragments");
        outState.remove("android:support:next_request_index");
        outState.remove("android:support:request_indicies");
        outState.remove("android:support:request_fragment_who");
        // Written after the removals; restoreStack in performSetupView reads it back.
        dispatcher.saveStack(outState);
    }

    @Override
    public void onPagerSwitched(@Nullable Pager last, @NonNull Pager current) {
        logcat.info("onPostDispatch: " + (null == last ? "Default" : last.getClass().getSimpleName()) + "--->" + current.getClass().getSimpleName());
        getInterceptor().onPagerSwitched(last, current);
    }

    /**
     * Prefers the class held in the dispatcher's saved state, then the home class set during
     * setup, and throws when neither exists.
     */
    @NonNull
    final Class<? extends Pager> getFirstPagerClass() {
        KeyValuePair<Class<? extends Pager>, Map<String, Serializable>> pair = dispatcher.peekSavedState();
        if (null != pair) {
            return pair.key;
        }
        if (homePagerClass != null) {
            return homePagerClass;
        }
        throw new IllegalStateException("没有找到可用的首页");
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    /**
     * Returns null by default; override this or getHomePagerPair, which is consulted first.
     */
    protected Class<? extends Pager> getHomePagerClass() {
        return null;
    }

    protected KeyValuePair<Class<? extends Pager>, Map<String, Serializable>> getHomePagerPair() {
        return null;
    }

    protected boolean isSlideEnabled() {
        return true;
    }
}
