// Stand-in for the image library's ImagePipeline: nothing is downloaded or cached, so clearing the memory caches has nothing to do.
package com.facebook.imagepipeline.core;

public class ImagePipeline {

    // Clears the memory caches
    public void a() {
    }
}
