// Stand-in for the image library's OkHttp pipeline factory: a config builder whose images would come through the given client; nothing is downloaded here.
package com.facebook.imagepipeline.backends.okhttp3;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.OkHttpClient;

public class OkHttpImagePipelineConfigFactory {

    public static ImagePipelineConfig.Builder newBuilder(Context context, OkHttpClient client) {
        // The client is ignored, unlike in the library.
        return ImagePipelineConfig.newBuilder(context);
    }
}
