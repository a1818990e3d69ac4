// Stand-in for the image library's MemoryTrimmableRegistry: where trimmables are registered (a(..)).
package com.facebook.common.memory;

public interface MemoryTrimmableRegistry {
    // register
    void a(MemoryTrimmable trimmable);
}
