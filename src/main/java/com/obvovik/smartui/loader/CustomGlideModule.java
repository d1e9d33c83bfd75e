/*
 * Configures Glide with a 20 MB memory cache (20 * 1024 * 1024 = 20,971,520 bytes) and a disk
 * cache of the same size in a folder named HYManagerImages. The disk cache prefers external
 * storage when SDCardUtil reports the card mounted, and uses internal cache otherwise.
 */
package com.obvovik.smartui.loader;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.obvovik.smartui.util.SDCardUtil;

public final class CustomGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        final int maxImageMemoryCacheSize = 20 * 1024 * 1024;
        builder.setMemoryCache(new LruResourceCache(maxImageMemoryCacheSize));
        if (SDCardUtil.isSDCardMounted()) {
            builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, "HYManagerImages", maxImageMemoryCacheSize));
        } else {
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "HYManagerImages", maxImageMemoryCacheSize));
        }
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning the manifest for older module declarations.
        return false;
    }
}
