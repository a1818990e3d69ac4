// Stand-in for the image library's Supplier: hands out a value when asked.
package com.facebook.common.internal;

public interface Supplier<T> {
    T get();
}
