// Stand-in for the image library's entry point: initialize(..) makes the pipeline that getImagePipeline() returns.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class Fresco {

    private static ImagePipeline imagePipeline;

    public static void initialize(Context context, ImagePipelineConfig imagePipelineConfig) {
        // Both arguments are ignored, unlike in the library.
        imagePipeline = new ImagePipeline();
    }

    public static ImagePipeline getImagePipeline() {
        return imagePipeline;
    }
}
