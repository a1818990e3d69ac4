// Stand-in for the image library's NoOpMemoryTrimmableRegistry: a registry that keeps nothing.
package com.facebook.common.memory;

public class NoOpMemoryTrimmableRegistry implements MemoryTrimmableRegistry {

    private static final NoOpMemoryTrimmableRegistry INSTANCE = new NoOpMemoryTrimmableRegistry();

    private NoOpMemoryTrimmableRegistry() {
    }

    public static NoOpMemoryTrimmableRegistry getInstance() {
        return INSTANCE;
    }

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
    }
}
