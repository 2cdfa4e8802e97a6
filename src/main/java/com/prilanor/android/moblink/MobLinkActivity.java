/*
 * Handles MobLink scene callbacks: when the SDK returns a scene through onReturnSceneData, the
 * activity reads the optional "URLScheme" parameter, closes itself, and passes any non-empty
 * scheme to MobLinkManager.deliverUrlScheme. Later intents are stored with setIntent and then
 * given to MobLinkManager.handleNewIntent.
 */
package com.prilanor.android.moblink;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.annotation.WindowAnimator;
import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.ViewComponent;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;

/**
 * Receives MobLink scenes and forwards the contained URL scheme.
 */
@WindowAnimator
public class MobLinkActivity extends ActivityBase implements SceneRestorable {
    
    /**
     * The loading hooks are left empty, so calls to them from the base class have no visible
     * effect.
     */
    @Override
    public void hideLoading() {
    
    }
    
    @Override
    public void showForceLoading(String text) {
    
    }
    
    @Override
    public void showLoading(String msg) {
    
    }
    
    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
    
    @Override
    protected void performPreLoad(Bundle savedInstanceState) {
        super.performPreLoad(savedInstanceState);
        applyThemeFlags(64, 512);
    }
    
    @Override
    protected void performNewIntent(Intent intent) {
        super.performNewIntent(intent);
        // Storing the intent first means getIntent returns this newest intent rather than the one
        // that started the activity.
        setIntent(intent);
        MobLinkManager.handleNewIntent(this, intent);
    }
    
    private void handleScene(Scene scene) {
        // The empty default covers a null scene, null params or an absent key; each of these ends
        // in the early return below.
        String urlScheme = "";
        if (null != scene && scene.params != null) {
    
            // 如果用户点击打开的事APP注册的URLScheme，那么这个params里面会下面的这个urlScheme
            // 把它透传过去，然后由相应的模块来响应
            if (scene.params.containsKey("URLScheme")) {
                // The cast expects a String value; any other type throws ClassCastException.
                urlScheme = (String) scene.params.get("URLScheme");
            }
        }
        logcat.i("urlScheme -> " + urlScheme);
        // finish runs before the empty check, so the activity closes whether or not a scheme is
        // delivered.
        finish();
        if (TextUtils.isEmpty(urlScheme)) return;
        MobLinkManager.deliverUrlScheme(urlScheme);
    }
    
    @Override
    public void onReturnSceneData(Scene scene) {
        handleScene(scene);
    }
}
