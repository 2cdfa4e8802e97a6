// Written as Glide's annotation processor writes it for the app's @GlideModule
// (com.prilanor.android.component.glide.GlideModelConfig); the build runs no annotation processor.
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.prilanor.android.component.glide.GlideModelConfig;

import java.util.Collections;
import java.util.Set;

/**
 * Found by Glide by name at its first use: applies the app's GlideModelConfig and gives Glide the
 * GlideRequests factory.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final GlideModelConfig appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new GlideModelConfig();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
