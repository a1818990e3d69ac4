// Stand-in for the image library's MemoryTrimmable: something that can drop memory when told.
package com.facebook.common.memory;

public interface MemoryTrimmable {
    void trim(MemoryTrimType trimType);
}
