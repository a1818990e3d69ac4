package com.mellenix.assistant;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.a.a.a;
import com.a.a.j;
import com.a.a.l;
import com.quavilio.util.AppUtils;
import com.quavilio.util.MemoryCacheSupplier;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.a.a.b;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.OkHttpClient;

public class AssistantApplication extends Application {

    private static Handler mainHandler;
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mainHandler = new Handler();
        appContext = getApplicationContext();
        AppUtils.setContext(appContext);

        Fresco.initialize(AssistantApplication.this, buildImagePipelineConfig(appContext));

        l options = l.a()
                .a(AppConfig.DEBUG)
                .a(0)
                .b(7)
                .a("")
                .a();
        j.a(new a(options));
    }

    /**
     * 配置fresco缓存
     */
    private ImagePipelineConfig buildImagePipelineConfig(Context appContext) {
        MemoryTrimmableRegistry memoryTrimmableRegistry = NoOpMemoryTrimmableRegistry.a();
        memoryTrimmableRegistry.a(new MemoryTrimmable()
        {
            @Override
            public void trim(MemoryTrimType trimType)
            {
                final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();
                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == suggestedTrimRatio
                        ) {
                    Fresco.d().a();
                }
            }
        });

        ImagePipelineConfig.Builder config = b.a(appContext, new OkHttpClient.Builder().build())
                .a(new MemoryCacheSupplier((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)))
                .a(true)
                .setMemoryTrimmableRegistry(memoryTrimmableRegistry)
                .setBitmapsConfig(Bitmap.Config.RGB_565);
        return config.c();
    }
}
