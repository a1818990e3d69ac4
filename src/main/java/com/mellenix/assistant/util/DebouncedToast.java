/*
 * Two-press guard, used for example for "press again to exit". The first show() displays the toast
 * and records the time from uptimeMillis. A later call within 2000 ms runs the callback and does
 * not show the toast again.
 */
package com.mellenix.assistant.util;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * 第一次调用show()显示提示；在间隔时间内再次调用则回调onRepeat()（如再按一次退出）
 */
public class DebouncedToast {
    private static final long INTERVAL = 2000;

    private final Context context;
    private final String message;
    private final DebounceCallback callback;
    // 初始值保证第一次调用不会被当作重复
    private long lastShowTime = -INTERVAL;

    public DebouncedToast(Context context, String message, DebounceCallback callback) {
        this.context = context;
        this.message = message;
        this.callback = callback;
    }

    public void show() {
        long now = SystemClock.uptimeMillis();
        // Example: a toast shown at 10000 and a call at 11500 give a difference of 1500, which is
        // below 2000, so onRepeat runs. The time is not updated, so a call at 12100 shows the
        // toast again.
        if (now - lastShowTime < INTERVAL) {
            callback.onRepeat();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            // The time is recorded only when the toast is shown, so repeated calls cannot keep
            // extending the 2000 ms window.
            lastShowTime = now;
        }
    }

    public interface DebounceCallback {

        void onRepeat();
    }
}
