/*
 * Configures Glide for the app through the annotated module: Glide calls applyOptions while
 * building its singleton, which turns on debug logging and moves the disk cache to external
 * storage, while component registration is left to the base class.
 */
package com.vallelia.dlmgr.common;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class GlideCache extends AppGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setLogLevel(Log.DEBUG);

        String cacheDirectoryPath = Environment.getExternalStorageDirectory().getPath() + "/IBOX";
        // The cap is 1024 * 1024 * 50 = 52,428,800 bytes; beyond it the LRU cache evicts the least
        // recently used entries.
        builder.setDiskCache(new DiskLruCacheFactory(cacheDirectoryPath, 1024 * 1024 * 50));
    }
}
