/*
 * Static helpers for the component layer: guards that throw on a wrong context, class, null
 * argument or thread, plus routing of intents through a tree of view components.
 * dispatchToChildren offers an intent to a component's children and, when none accepts it, stores
 * the time, receiver class and intent params as four arguments on the root. deferDispatch later
 * reads those same four keys and retries the dispatch when a target is shown. The find methods
 * walk the component tree up and down and share a history set, so subtrees already searched are
 * skipped. Reflection-based filling of @Navigation.Params fields, a colour brightness reading,
 * timing logs and leak hooks complete it.
 */
package com.prilanor.android.app.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prilanor.android.annotation.MainProcess;
import com.prilanor.android.data.DataKits;
import com.prilanor.android.data.ReflectType;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.system.LeakKits;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Helper {
    // 递推分发
    static void deferDispatch(final @NonNull ViewComponent source, final @NonNull ViewComponent target) {
        // Reads the pending dispatch that dispatchToChildren recorded on source. When receiver and
        // params are present, a callback on target rebuilds an Intent from params each time target
        // is shown and offers it to receiver. The four arguments are removed when that dispatch
        // succeeds, or when 2000 or more ms have passed since the recorded time; past that age no
        // dispatch is tried at all. Example: recorded at 10000 and shown at 11500 gives 1500, so
        // dispatch is tried; shown at 12500 gives 2500, so the arguments are dropped without
        // dispatching. A missing time reads as 0, which makes the age huge.
        final long time = source.getArgument("time", 0L);
        final Boolean defer = source.getArgument("spread", false);
        final Class<? extends ViewComponent> receiver = source.getArgument("receiver");
        final Map<String, Serializable> params = source.getArgument("params");
        if (defer != null && receiver != null && params != null) {
            target.addCallback(new ComponentCallback() {
                @Override
                public void onShow() {
                    super.onShow();
                    Intent forward = new Intent();
                    for (String key : params.keySet()) {
                        forward.putExtra(key, params.get(key));
                    }
                    long delay = System.currentTimeMillis() - time;
                    if (2000 <= delay || target.dispatchIntent(true, receiver, forward)) {
                        source.removeArgument("time");
                        source.removeArgument("spread");
                        source.removeArgument("receiver");
                        source.removeArgument("params");
                    }
                }
            });
        }
    }
    
    /**
     * Throws unless context is an ActivityBase instance; checkActivityClass applies the same rule
     * to a class, accepting ActivityBase and any subclass.
     */
    static void checkActivityContext(Context context) {
        if (!(context instanceof ActivityBase)) {
            throw new RuntimeException("Must be a class extend from the ActivityBase.");
        }
    }
    
    static void checkActivityClass(Class<? extends ViewComponent> clazz) {
        if (!ActivityBase.class.isAssignableFrom(clazz)) {
            throw new RuntimeException("Must be a class extend from the ActivityBase.");
        }
    }
    
    static void checkNotNull(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Arguments must not be null.");
        }
    }
    
    /**
     * Compares the calling thread's looper with the main looper, so it throws on any other thread,
     * including one with no looper at all.
     */
    static void assertUiThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("Must be run in ui thread!");
        }
    }
    
    /**
     * 事件分发
     * {@linkplain DataKits#getParams(Intent)}
     */
    static boolean dispatchToChildren(@NonNull ViewComponent root, boolean once,
                                      @Nullable Class<? extends ViewComponent> type,
                                      @NonNull Intent intent) {
        // With once false this returns true at once and dispatches nothing; it also returns true
        // when root itself is an instance of type. Otherwise children that are instances of type
        // are tried first, and the first to accept ends the search; other ViewComponent children
        // are queued and tried afterwards in order. When no child accepts, the current time, type
        // and intent params are stored on root for deferDispatch, and false is returned. An empty
        // child list returns false without storing anything.
        if (!once || type != null && type.isInstance(root)) {
            return true;
        }
        List<FragmentBase> children = root.getChildren();
        if (DataKits.isEmpty(children)) {
            return false;
        }
        List<ViewComponent> postEvent = new ArrayList<>(children.size());
        for (Fragment child : children) {
            if (!(child instanceof ViewComponent)) {
                continue;
            }
            if (type != null && type.isInstance(child)) {
                // 找到当前事件接受者，不再继续推送事件
                if (((ViewComponent)child).dispatchIntent(true, type, intent)) {
                    postEvent.clear();
                    return true;
                }
            } else {
                postEvent.add((ViewComponent)child);
            }
        }
        for (ViewComponent child : postEvent) {
            if (child.dispatchIntent(true, type, intent)) {
                return true;
            }
        }

        root.putArgument("time", System.currentTimeMillis());
        root.putArgument("spread", true);
        root.putArgument("receiver", type);
        root.putArgument("params", DataKits.getParams(intent));
        return false;
    }
    
    /**
     * Depth-first search below root: each child is checked against clazz, exact class or subclass,
     * before its own subtree. A child whose subtree held no match is added to history, so later
     * calls sharing the set, such as those from findParentComponent, skip it. Returns null when
     * nothing matches.
     */
    static <C extends ViewComponent> C findChildComponent(Set<Object> history, ViewComponent root, Class<C> clazz) {
        for (ViewComponent child : root.getChildren()) {
            if (history.contains(child)) {
                continue;
            }
            if (clazz.isAssignableFrom(child.getClass())) {
                //noinspection unchecked
                return (C)child;
            }
            ViewComponent result = findChildComponent(history, child, clazz);
            if (result != null) {
                //noinspection unchecked
                return (C)result;
            }
            history.add(child);
        }
        return null;
    }
    
    /**
     * Climbs parent links to the nearest component whose isModule is true; returns null as soon as
     * a non-module component is not attached.
     */
    static ViewComponent findModuleComponent(ViewComponent current) {
        if (current.isModule()) {
            return current;
        }
        if(current.isAttached()){
            return findModuleComponent(current.getParentComponent());
        }
        return null;
    }
    
    /**
     * Searches outward from current without crossing a module boundary, so a module component
     * itself yields null. Each attached parent is checked first, then its subtree through
     * findChildComponent, then the search moves one level up. The shared history keeps subtrees
     * already searched at lower levels from being walked again. Returns null when a parent is
     * missing or not attached.
     */
    static <C extends ViewComponent> C findParentComponent(Set<Object> history, ViewComponent current, Class<C> clazz) {
        if (current.isModule()) {
            return null;
        }
        
        ViewComponent parent = current.getParentComponent();
        if (parent != null && parent.isAttached()) {
            if (clazz.isAssignableFrom(parent.getClass())) {
                //noinspection unchecked
                return (C)parent;
            }
            ViewComponent result = findChildComponent(history, parent, clazz);
            if (result != null) {
                return (C)result;
            }
            
            return findParentComponent(history, parent, clazz);
        }
        
        return null;
    }
    
    /**
     * Returns null when the intent has no component, the class name is empty, the class cannot be
     * loaded or it is not an ActivityBase subclass; asSubclass throws in that last case, and the
     * catch turns it into null.
     */
    static Class<? extends ActivityBase> getActivityClass(@NonNull Intent intent) {
        if (null != intent.getComponent() && !TextUtils.isEmpty(intent.getComponent().getClassName())) {
            try {
                Class<?> clazz = Class.forName(intent.getComponent().getClassName());
                //noinspection unchecked
                return (Class<? extends ActivityBase>)clazz.asSubclass(ActivityBase.class);
            }catch(Exception e) { e.printStackTrace(); }
        }
        return null;
    }
    
    /**
     * Passes the release switch to LeakKits together with fixed settings.
     */
    @MainProcess
    static void initLeakKits(Application application, boolean isReleased) {
        LeakKits.setupLeakCanary(isReleased, false, false, false, 5000L);
    }
    
    static void restoreParams(ComponentArglize glize) {
        ReflectType type = ReflectType.fromInstance(glize);
        for (Field field : type.getType().getDeclaredFields()) {
            Navigation.Params params = field.getAnnotation(Navigation.Params.class);
            if (null == params) {
                continue;
            }
            
            try {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                
                String value = params.value();
                if (TextUtils.isEmpty(value)) {
                    value = field.getName();
                }
                //noinspection unchecked
                Set<String> keys = glize.keySet();
                if(keys.contains(value)){
                    field.set(glize, glize.getArgument(value));
                }
                
            }catch(Exception e) {
                Logcat.forClass(ComponentArglize.class).error(e);
            }
        }
    }
    
    /**
     * Returns the HSV value channel, which Color.colorToHSV computes as the largest of red, green
     * and blue over 255: white gives 1, black 0, and 0xFF808080 about 0.502.
     */
    @FloatRange(from = 0.0, to = 1.0)
    static float getColorBrightness(@ColorInt int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[2];
    }
    
    static void watchLeak(Object object) {
        LeakKits.watch(object);
    }
    
    // +------------------------------------------------------------------------------+
    // |                                Logger                                        |
    // +------------------------------------------------------------------------------+
    static void logCost(Logcat logcat, long t1, long t2, long t3, String flag) {
        // system is the span from t1 to t2 and user the span from t2 to t3, each printed as whole
        // seconds plus remaining ms. Either span over 20 logs at error level, otherwise at debug.
        // Example: t1 0, t2 15 and t3 1250 print System[0s15ms] and User[1s235ms], logged as an
        // error because 1235 exceeds 20.
        long system = t2 - t1, cost = t3 - t2;
        String msg = "Cost: System[" + system / 1000 + "s" + system % 1000 + "ms];" + " User[" + cost / 1000 + "s" + cost % 1000 + "ms]" + " to " + flag + ".";
        if (20 < system || 20 < cost) {
            logcat.error(msg);
        } else {
            logcat.debug(msg);
        }
    }
    
    /**
     * Treats both 0 and -1 as no layout; every other id passes.
     */
    static boolean isValidLayout(@LayoutRes int layout) {
        return layout != 0 && -1 != layout;
    }
}
