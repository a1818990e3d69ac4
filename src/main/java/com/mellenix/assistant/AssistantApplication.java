/*
 * Runs once at process start to set up global state. It keeps a main-thread Handler and the
 * application Context in static fields, and passes the context to AppUtils. It then starts Fresco
 * with an OkHttp-backed pipeline built by buildImagePipelineConfig, and installs a Logger adapter.
 * The static getters return null until onCreate has run, so code that runs before the Application
 * is created must not rely on them.
 */
package com.mellenix.assistant;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.quavilio.util.AppUtils;
import com.quavilio.util.MemoryCacheSupplier;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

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
        // The no-argument Handler binds to the looper of the calling thread. Application.onCreate
        // runs on the main thread, so anything posted to it runs there.
        mainHandler = new Handler();
        appContext = getApplicationContext();
        AppUtils.setContext(appContext);

        // Fresco must be initialised before any SimpleDraweeView is inflated or any image is
        // loaded.
        Fresco.initialize(AssistantApplication.this, buildImagePipelineConfig(appContext));

        // Thread info appears only when DEBUG is true, and methodCount(0) prints no call-stack
        // lines.
        PrettyFormatStrategy options = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(AppConfig.DEBUG)
                .methodCount(0)
                .methodOffset(7)
                .tag("")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(options));
    }

    /**
     * 配置fresco缓存
     */
    private ImagePipelineConfig buildImagePipelineConfig(Context appContext) {
        MemoryTrimmableRegistry memoryTrimmableRegistry = NoOpMemoryTrimmableRegistry.getInstance();
        memoryTrimmableRegistry.registerMemoryTrimmable(new MemoryTrimmable()
        {
            @Override
            public void trim(MemoryTrimType trimType)
            {
                final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();
                // Only the three trim types whose suggested ratios match these low-memory or
                // near-heap-limit events clear the in-memory image caches; other ratios are
                // ignored. The match is by ratio value, so any type sharing one of these ratios
                // also clears.
                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == suggestedTrimRatio
                        ) {
                    Fresco.getImagePipeline().clearMemoryCaches();
                }
            }
        });

        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888. This halves bitmap
        // memory but drops the alpha channel.
        ImagePipelineConfig.Builder config = OkHttpImagePipelineConfigFactory.newBuilder(appContext, new OkHttpClient.Builder().build())
                .setBitmapMemoryCacheParamsSupplier(new MemoryCacheSupplier((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)))
                .setDownsampleEnabled(true)
                .setMemoryTrimmableRegistry(memoryTrimmableRegistry)
                .setBitmapsConfig(Bitmap.Config.RGB_565);
        return config.build();
    }
}
