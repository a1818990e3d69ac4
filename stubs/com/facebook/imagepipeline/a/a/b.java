// Stand-in for the image library's OkHttp pipeline factory (b in the code): a config builder whose images would come through the given client; nothing is downloaded here.
package com.facebook.imagepipeline.a.a;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.OkHttpClient;

public class b {

    public static ImagePipelineConfig.Builder a(Context context, OkHttpClient client) {
        return ImagePipelineConfig.newBuilder(context);
    }
}
