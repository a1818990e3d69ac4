/*
 * Supplies the image pipeline's limits for the bitmap memory cache, sized from the device's
 * per-app memory class.
 */
package com.quavilio.util;

import android.app.ActivityManager;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Bitmap memory-cache parameters for the image pipeline: a quarter of the app's memory class.
 */
public class MemoryCacheSupplier implements Supplier<MemoryCacheParams> {
    private final ActivityManager activityManager;

    public MemoryCacheSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get() {
        // A 64 MB memory class gives 64 × 1024 × 1024 / 4 = 16,777,216 bytes.
        int maxCacheSize = activityManager.getMemoryClass() * 1024 * 1024 / 4;
        // Allows at most 256 cached entries and leaves the eviction queue and the size of a single
        // entry unbounded.
        return new MemoryCacheParams(maxCacheSize, 256, Integer.MAX_VALUE, Integer.MAX_VALUE,
                Integer.MAX_VALUE);
    }
}
