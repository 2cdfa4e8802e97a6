/*
 * Static helpers that start a pager through a PagerModule. When a distinct source component is
 * given, they route the module's next activity result back into that source by reflection. In that
 * case the returned future comes from a PagerComplete that watches the module's own future and
 * also receives any reflection failure.
 */
package com.prilanor.android.app.pager;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.app.core.ComponentFuture;
import com.prilanor.android.app.core.Transaction;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.data.ReflectType;

import java.io.Serializable;
import java.util.Map;

public class PagerNavigation {
    
    /**
     * No instances; all entry points are static.
     */
    private PagerNavigation() {
    }

     /**
      * Each constant carries a method name string, finish or performFinish.
      */
     public enum FinishMethod {
        Finish("finish"),
        Perform("performFinish");
        
        private String methodName;
        FinishMethod(String methodName) {
            this.methodName = methodName;
        }
    }

    static class TransactionImpl implements Transaction {
        
    }

    public static <Ret extends Serializable> ComponentFuture<Ret> navigate(@NonNull PagerModule module, @NonNull Class<? extends Pager> pagerCls, @Nullable Map<String, Serializable> args, @Nullable Object handler) {
        return navigateFrom(module, null, pagerCls, args, handler);
    }

    public static <Ret extends Serializable> ComponentFuture<Ret> navigateFrom(@NonNull final PagerModule module, @Nullable final ViewComponent source, @NonNull Class<? extends Pager> pagerCls, @Nullable Map<String, Serializable> args, @Nullable Object handler) {
        PagerFuture.PagerComplete<Ret> promise = new PagerFuture.PagerComplete<>();
        final ComponentFuture<Ret> actual = module.startPager(pagerCls, args, handler);
        // A cancelled start returns the cancelled future itself.
        if (actual.isCancelled()) return actual;
        // Without a distinct source there is nothing to forward results to, so the module's future
        // is returned unchanged.
        if (source == null || module == source) return actual;

        promise.watch(actual);
        // One-shot callback: after the first activity result it detaches in finally, even when
        // reflection fails.
        module.addCallback(new PagerComponentCallback() {
            @Override
            public void onActivityResult(int reqCode, int resCode, Intent data) {
                super.onActivityResult(reqCode, resCode, data);
                try {
                    ReflectType reflectType = ReflectType.fromInstance(source);
                    // Resets mSuperCalled before invoking onPerformResult and then
                    // verifySuperCall; any exception from these calls goes to the promise instead
                    // of being thrown.
                    reflectType.set("mSuperCalled", false);
                    reflectType.invoke("onPerformResult", reqCode, resCode, data);
                    reflectType.invoke("verifySuperCall", "onPerformResult");
                } catch (Exception throwable) {
                    promise.onException(throwable);
                } finally {
                    detachComponent();
                }
            }
        });
        return promise.future();
    }
}
