/*
 * Holds app-wide state behind the Application: a LocalActivityManager tracking live ActivityBase
 * instances, an ActionManager, the ActivityCallback list and, in the main process only, a
 * main-looper SuperHandler. Activity lifecycle events arrive through the onActivity* methods,
 * which pass each event to every callback in list order and keep both managers in step with the
 * activity's lifetime. startActivityForResult turns Android's result callback into a FutureResult.
 * destroy releases both managers.
 */
package com.prilanor.android.app.core;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.Future;
import com.prilanor.android.system.ProcessKits;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class ApplicationDelegate {
    private final Application application;
    private final ActionManager actionManager;
    private final LocalActivityManager activityManager;
    private List<ActivityCallback> callbacks;
    /**
     * Stays null outside the main process, so getHandler returns null there.
     */
    private SuperHandler handler;

    {
        new Bundle();
        callbacks = new ArrayList<>();
        actionManager = new ActionManager();
    }

    ApplicationDelegate(Application _application) {
        application = _application;
        activityManager = new LocalActivityManager(application);
        if(ProcessKits.isMainProcess(_application)){
            handler = new SuperHandler(Looper.getMainLooper());
        }
    }

    final void destroy(){
        actionManager.release();
        activityManager.release();
    }

    final SuperHandler getHandler(){
        return handler;
    }

    final ActivityBase getCurrentActivity(){
        return activityManager.getTopActivity();
    }

    final void onActivityCreated(@NonNull ActivityBase activity) {
        for (ActivityCallback callback : callbacks){
            callback.onActivityCreated(activity);
        }
        // Runs only after every callback has seen the new activity.
        actionManager.refresh(activity, true);
    }

    final void onActivityStarted(@NonNull ActivityBase activity){
        for (ActivityCallback callback : callbacks){
            callback.onActivityStarted(activity);
        }
    }

    final void onActivityResumed(@NonNull ActivityBase activity) {
        for (ActivityCallback callback: callbacks){
            callback.onActivityResumed(activity);
        }
    }
    final void onActivityPaused(@NonNull ActivityBase activity){
        for (ActivityCallback callback : callbacks){
            callback.onActivityPaused(activity);
        }
    }

    /**
     * With a cause component the future completes once that component receives its result, or is
     * cancelled if the launch fails. Without one, the intent is started from the Application and
     * only a failed start cancels the future.
     */
    final <Ret extends Serializable> FutureResult<Ret> startActivityForResult(@Nullable ViewComponent causeComponent, @NonNull Intent intent, final int requestCode, @Nullable Bundle opts){
        Future.VComplete<Ret, FutureResult<Ret>> future = new Future.VComplete<Ret, FutureResult<Ret>>(){};
        if (null != causeComponent){
            final ViewComponent component = causeComponent;
            if (activityManager.startActivityForResult(component, intent, requestCode, opts)) {
                component.addCallback(new ComponentCallback() {
                    @Override
                    public void onActivityResult(int code, int resultCode, Intent data) {
                        // Removing itself first means this callback fires at most once per launch.
                        component.removeCallback(this);
                        super.onActivityResult(code, resultCode, data);
                        Ret result = null;
                        // A result for another request code, or one without a data intent,
                        // completes the future with null; with requestCode 7, a callback for code
                        // 8 yields null.
                        if (requestCode == code
                                && data != null){
                            // The cast is unchecked, so the "result" extra must hold the type the
                            // caller expects.
                            result = (Ret) data.getSerializableExtra("result");
                        }
                        future.complete(result);
                    }
                });
            } else future.cancel();
        }
        else if(!activityManager.startActivity(application, intent, opts)){
            future.cancel();
        }
        return future.getFuture();
    }

    final void onActivityInit(@NonNull ActivityBase activity, @Nullable Bundle savedInstanceState) {
        for (ActivityCallback callback : callbacks){
            callback.onActivityInit(activity, savedInstanceState);
        }
        // Callbacks see the activity before it is added to the manager and before actions attach.
        activityManager.add(activity);
        actionManager.attach(activity, true);
    }

    final void onActivityDestroyed(@NonNull ActivityBase activity) {
        // remove yields the activity's class, which callbacks receive in place of the instance.
        Class clazz = activityManager.remove(activity);
        for (ActivityCallback callback : callbacks){
            callback.onActivityDestroyed(clazz);
        }
    }
}
