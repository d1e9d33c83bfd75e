package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.obvovik.smartui.loader.CustomGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Hand-written equivalent of the class Glide's annotation processor generates for an app module
 * (Glide looks it up by this name, with a Context constructor). It applies smartui's
 * CustomGlideModule and makes Glide build GlideRequests, on which GlideApp relies.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final CustomGlideModule appGlideModule;

    /**
     * Glide builds this class by reflection with a Context argument, so the parameter stays though
     * it is unused.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new CustomGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // No library modules are excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
