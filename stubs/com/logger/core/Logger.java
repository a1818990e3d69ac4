// Stand-in for a logging library's Logger: error(..) writes to android.util.Log.
package com.logger.core;

import android.util.Log;

public class Logger {

    public static void error(String message) {
        Log.e("Logger", message);
    }
}
