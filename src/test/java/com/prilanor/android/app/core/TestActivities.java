package com.prilanor.android.app.core;

import java.io.Serializable;

/**
 * Screens of the framework's tests: a launcher, a home and a target with a @Navigation.Params field.
 */
public final class TestActivities {

    private TestActivities() {
    }

    public static class Screen extends ActivityBase {
        @Override
        public void showLoading(String msg) {
        }

        @Override
        public void showForceLoading(String msg) {
        }

        @Override
        public void hideLoading() {
        }
    }

    public static class Launcher extends Screen {
    }

    public static class Origin extends Screen {
    }

    public static class Home extends Screen {
    }

    public static class Target extends Screen {
        @Navigation.Params("name")
        Serializable name;
    }

    /**
     * Points Navigation at Launcher and Home.
     */
    public static void route() {
        Navigation.setRouter(new Navigation.DefaultRouter() {
            @Override
            public Class<? extends ActivityBase> getLaunchActivity() {
                return Launcher.class;
            }

            @Override
            public Class<? extends ActivityBase> getHomeActivity() {
                return Home.class;
            }
        });
    }
}
