/*
 * Loads view animations and animators with a fixed 200 ms duration and caches them in two static
 * maps keyed by resource id plus an optional class. Entries are held through weak references, so a
 * cached object may be collected and is then reloaded on the next lookup. Callers get the shared
 * cached instance, so changes they make, such as a new duration, carry over to later lookups with
 * the same key. clearCache cancels every live entry and empties both maps.
 */
package com.prilanor.android.app.pager;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.lang.ref.WeakReference;
import java.util.Map;

class AnimManager {

    private static final Map<String, WeakReference<Animation>> animationCache = new ArrayMap<>(3);
    private static final Map<String, WeakReference<Animator>> animatorCache = new ArrayMap<>(3);

    /**
     * The key is the id's decimal text followed by cls.toString(). For example, 5 with null gives
     * "5"; a non-null cls appends its string form.
     */
    private static String buildKey(int transit, @Nullable Object cls) {
        return transit + (cls == null ? "" : cls.toString());
    }

    /**
     * Fill-after is switched off and the duration is forced to 200 ms, whatever the resource says.
     */
    static Animation loadAnimation(@NonNull Context context, @AnimRes int resId) {
        Animation anim = AnimationUtils.loadAnimation(context, resId);
        anim.setFillAfter(false);
        anim.setDuration(200);
        return anim;
    }

    static Animator loadAnimator(@NonNull Context context, @AnimatorRes int resId) {
        Animator anim = AnimatorInflater.loadAnimator(context, resId);
        anim.setDuration(200);
        return anim;
    }

    /**
     * Reloads and re-stores when the key is missing or its object was collected. The weak
     * reference alone does not keep the animation alive, so callers must hold it while it runs.
     */
    static Animation getCachedAnimation(@NonNull Context context, @AnimRes int resId, @Nullable Object cls) {
        String key = buildKey(resId, cls);
        WeakReference<Animation> ref = animationCache.get(key);
        Animation animation = ref != null ? ref.get() : null;
        if (animation == null) {
            animation = loadAnimation(context, resId);
            animationCache.put(key, new WeakReference<>(animation));
        }
        return animation;
    }

    static Animator getCachedAnimator(@NonNull Context context, @AnimatorRes int anim, @Nullable Object cls) {
        String key = buildKey(anim, cls);
        WeakReference<Animator> ref = animatorCache.get(key);
        Animator animator = ref != null ? ref.get() : null;
        if (animator == null) {
            animator = loadAnimator(context, anim);
            animatorCache.put(key, new WeakReference<>(animator));
        }
        return animator;
    }

    /**
     * Still-reachable entries are cancelled before the maps are cleared. Animators are cancelled
     * before their listeners are removed, so those listeners still see the cancel.
     */
    static void clearCache() {
        for (Map.Entry<String, WeakReference<Animation>> entry : animationCache.entrySet()) {
            WeakReference<Animation> ref = entry.getValue();
            Animation animation = ref != null ? ref.get() : null;
            if (animation != null) {
                animation.cancel();
            }
        }
        animationCache.clear();
        for (Map.Entry<String, WeakReference<Animator>> entry : animatorCache.entrySet()) {
            WeakReference<Animator> ref = entry.getValue();
            Animator animator = ref != null ? ref.get() : null;
            if (animator != null) {
                animator.cancel();
                animator.removeAllListeners();
            }
        }
        animatorCache.clear();
    }
}
