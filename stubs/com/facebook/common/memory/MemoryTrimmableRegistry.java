// Stand-in for the image library's MemoryTrimmableRegistry: where trimmables are registered.
package com.facebook.common.memory;

public interface MemoryTrimmableRegistry {
    void registerMemoryTrimmable(MemoryTrimmable trimmable);
}
