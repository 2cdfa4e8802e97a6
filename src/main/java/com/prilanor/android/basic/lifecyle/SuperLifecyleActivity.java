/*
 * Abstract AppCompat activity that mirrors its own lifecycle into a CoreLifecycleManager, so
 * components registered through addCallback receive the same events. Each override calls the
 * platform method first, updates the paused or created flag, then forwards the event to the
 * manager. The released flag makes these overrides call onRelease once: at the first onPause or
 * onStop that finds the activity finishing, or else in onDestroy. The manager hears onDestroy
 * after the release and drops its callbacks there.
 */
package com.prilanor.android.basic.lifecyle;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 *
 * 基类Activity
 *
 */

public abstract class SuperLifecyleActivity extends  AppCompatActivity implements CoreLifecycleManager.CommentCallback {

    // 是否处于暂停/停止状态
    protected volatile boolean paused = false;

    // 是否已执行 onRelease
    protected volatile boolean released;

    // 已经执行完 onCreate 方法
    protected boolean created = false;

    // Activity下的生命周期管理器
    protected CoreLifecycleManager lifecycleManager = CoreLifecycleManager.create();

    // 返回当前Activity是否"存活"
    public boolean isAlive() {
        // False before onCreate completes, after onDestroy starts, and while finishing. Example:
        // after finish() inside onCreate, isFinishing is true, so this returns false.
        return created && !isFinishing() && !isDestroyed();
    }

    protected void onSetup() {
    }

    @CallSuper
    protected void onRelease() {
        if (lifecycleManager != null) lifecycleManager.onRelease();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the callbacks hear onCreate, so isAlive can already be true when they run.
        created = true;
        if (null != lifecycleManager) lifecycleManager.onCreate();
    }

    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
        // volatile, so updates are visible to other threads that read paused.
        paused = true;
        if (null != lifecycleManager) lifecycleManager.onPause();
        // Releases early once finishing, and sets released so the later onStop and onDestroy do
        // not repeat it.
        if (isFinishing() && !released) {
            released = true;
            onRelease();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (null != lifecycleManager) lifecycleManager.onRestart();
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        // Resume and start clear paused; pause and stop set it.
        paused = false;
        if (null != lifecycleManager) lifecycleManager.onResume();
    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        paused = false;
        if (null != lifecycleManager) lifecycleManager.onStart();
    }

    @CallSuper
    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
        if (null != lifecycleManager) lifecycleManager.onStop();
        // Covers a finishing activity whose onPause did not release, so release still runs before
        // destroy.
        if (isFinishing() && !released) {
            released = true;
            onRelease();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before release, so isAlive is false while onRelease runs.
        created = false;
        // Covers destruction without finishing, such as a configuration change, where onPause and
        // onStop skip the release.
        if (!released) {
            released = true;
            onRelease();
        }
        // Callbacks get onDestroy after onRelease, and the manager then clears them.
        if (null != lifecycleManager) lifecycleManager.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != lifecycleManager) lifecycleManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (null != lifecycleManager) lifecycleManager.onTrimMemory(level);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != lifecycleManager) lifecycleManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void addCallback(LifeComponentCallback callback) {
        // The callback is its own key, so removeCallback(callback) finds the same entry.
        addCallback(callback, callback);
    }

    @Override
    public final void addCallback(Object obj, LifeComponentCallback callback) {
        // A null callback is dropped here as well as in the manager.
        if (callback == null) {
            return;
        }
        if (null != lifecycleManager) lifecycleManager.addCallback(obj, callback);
    }

    @Override
    public final void removeCallback(LifeComponentCallback callback) {
        // The cast selects the Object overload, so the call does not come back into this method.
        removeCallback((Object) callback);
    }

    public void removeCallback(Object obj) {
        // A null key is ignored here before it reaches the manager.
        if (obj == null) {
            return;
        }
        if (null != lifecycleManager) lifecycleManager.removeCallback(obj);
    }
}
