package com.prilanor.android.app.core;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Lifecycle notifications about ActivityBase instances, relayed by NavigationDelegate. A finished
 * activity is reported by its class only.
 */
public interface ActivityCallback {

    void onActivityCreate(@NonNull ActivityBase activity, @Nullable Bundle savedInstanceState);

    void onActivityRestore(@NonNull ActivityBase activity, @Nullable Bundle savedInstanceState);

    void onActivitySaveState(@NonNull ActivityBase activity, @Nullable Bundle outState);

    void onActivityInit(@NonNull ActivityBase activity);

    void onActivityStart(@NonNull ActivityBase activity);

    void onActivityResume(@NonNull ActivityBase activity);

    void onActivityPause(@NonNull ActivityBase activity);

    void onActivityFinish(@Nullable Class<? extends ActivityBase> clazz);

    /**
     * Does nothing on every event; subclasses override the events they need.
     */
    class Default implements ActivityCallback {

        @Override
        public void onActivityCreate(@NonNull ActivityBase activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityRestore(@NonNull ActivityBase activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivitySaveState(@NonNull ActivityBase activity, @Nullable Bundle outState) {
        }

        @Override
        public void onActivityInit(@NonNull ActivityBase activity) {
        }

        @Override
        public void onActivityStart(@NonNull ActivityBase activity) {
        }

        @Override
        public void onActivityResume(@NonNull ActivityBase activity) {
        }

        @Override
        public void onActivityPause(@NonNull ActivityBase activity) {
        }

        @Override
        public void onActivityFinish(@Nullable Class<? extends ActivityBase> clazz) {
        }
    }
}
