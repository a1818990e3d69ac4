/*
 * Repeats a few of the app's R layout and id constants under the same nested class names, so
 * library code can refer to them as ResourceIds.layout.x or ResourceIds.id.x without naming the
 * app package.
 */
package com.quavilio;

/**
 * The library's resource ids used by its demo screens, taken from the app's R.
 */
public final class ResourceIds {
    public static final class layout {
        public static final int waterfall = com.mellenix.assistant.R.layout.waterfall;
        public static final int waterfall_item = com.mellenix.assistant.R.layout.waterfall_item;
        public static final int test_main = com.mellenix.assistant.R.layout.test_main;
    }

    public static final class id {
        public static final int swipeRefresh = com.mellenix.assistant.R.id.swipeRefresh;
        public static final int rv = com.mellenix.assistant.R.id.rv;
        public static final int item_img = com.mellenix.assistant.R.id.item_img;
    }
}
