// Stand-in for the image library's ImagePipeline: nothing is downloaded or cached, so clearing the memory caches has nothing to do.
package com.facebook.imagepipeline.core;

public class ImagePipeline {

    public void clearMemoryCaches() {
    }
}
