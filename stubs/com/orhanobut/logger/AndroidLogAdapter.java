// Stand-in for the logging library's AndroidLogAdapter: holds the format it is given.
package com.orhanobut.logger;

public class AndroidLogAdapter {

    final PrettyFormatStrategy formatStrategy;

    public AndroidLogAdapter(PrettyFormatStrategy formatStrategy) {
        // Null accepted here; library throws.
        this.formatStrategy = formatStrategy;
    }
}
