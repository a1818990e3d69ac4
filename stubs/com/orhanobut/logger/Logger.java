// Stand-in for the logging library's Logger: addLogAdapter(..) registers an output adapter.
package com.orhanobut.logger;

import java.util.ArrayList;
import java.util.List;

public class Logger {

    private static final List<AndroidLogAdapter> adapters = new ArrayList<AndroidLogAdapter>();

    public static void addLogAdapter(AndroidLogAdapter adapter) {
        // Stub keeps null; library throws.
        adapters.add(adapter);
    }
}
