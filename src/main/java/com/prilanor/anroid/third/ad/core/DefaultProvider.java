/*
 * Fallback provider that AdLoader.createProvider returns when a source has no registered class or
 * reflective construction fails. Its source is null, so calling startLoad on it always throws
 * IllegalArgumentException before checkConfigAvailable, which returns false anyway, or doLoad,
 * which does nothing.
 */
package com.prilanor.anroid.third.ad.core;

import android.app.Activity;

import androidx.annotation.NonNull;

public class DefaultProvider extends AdProvider {

    protected DefaultProvider(Activity activity, @NonNull String placeId, ADConfig config) {
        super(activity, placeId, config);
    }

    @Override
    protected AdSource provideSource() {
        return null;
    }

    @Override
    protected boolean checkConfigAvailable(ADConfig config) {
        return false;
    }

    @Override
    protected void doLoad(@NonNull ADConfig config) {

    }

    /**
     * Placeholder ad info whose text getters all return empty strings.
     */
    public static class DefaultAdInfo extends AdInfo<String> {

        protected DefaultAdInfo(ADType type, String placeId, String ad) {
            super(type, placeId, ad);
        }

        @Override
        public String getTitle() {
            return "";
        }

        @Override
        public String getDescription() {
            return "";
        }

        @Override
        public String getActionText() {
            return "";
        }
    }
}
