/*
 * Shows a short toast through the application context, so callers need no activity; call it on the
 * main thread.
 */
package com.mellenix.assistant.util;

import android.widget.Toast;

import com.mellenix.assistant.AssistantApplication;

/**
 * 通过应用上下文显示短时提示
 */
public class ToastUtils {

    public static void show(String message) {
        Toast.makeText(AssistantApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
