// Stand-in for the image library's ImagePipelineConfig and its Builder: takes the settings the app gives;
// nothing is downloaded or cached here, so none of them is used.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class ImagePipelineConfig {

    private ImagePipelineConfig() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {

        private Builder() {
        }

        public Builder setBitmapMemoryCacheParamsSupplier(Supplier<MemoryCacheParams> supplier) {
            return this;
        }

        public Builder setDownsampleEnabled(boolean downsampleEnabled) {
            return this;
        }

        public Builder setMemoryTrimmableRegistry(MemoryTrimmableRegistry registry) {
            return this;
        }

        public Builder setBitmapsConfig(Bitmap.Config config) {
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig();
        }
    }
}
