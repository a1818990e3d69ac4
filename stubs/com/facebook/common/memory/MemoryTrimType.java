// Stand-in for the image library's MemoryTrimType: the memory-pressure events the app tells apart, each with the share of cache to drop.
package com.facebook.common.memory;

/**
 * Lists fewer constants than the library's enum does.
 */
public enum MemoryTrimType {
    OnCloseToDalvikHeapLimit(0.5),
    OnSystemLowMemoryWhileAppInForeground(0.5),
    OnSystemLowMemoryWhileAppInBackground(1.0);

    private final double suggestedTrimRatio;

    MemoryTrimType(double suggestedTrimRatio) {
        this.suggestedTrimRatio = suggestedTrimRatio;
    }

    public double getSuggestedTrimRatio() {
        return suggestedTrimRatio;
    }
}
