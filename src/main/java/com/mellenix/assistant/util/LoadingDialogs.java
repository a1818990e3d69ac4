/*
 * Builds a non-cancelable dialog that shows a spinner above a message in a padded, centred
 * vertical column; the caller shows the dialog and must dismiss it itself.
 */
package com.mellenix.assistant.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavilio.util.AppUtils;

/**
 * 载入中对话框：进度圈加提示文字
 */
public class LoadingDialogs {

    public static Dialog createLoadingDialog(Context context, String message) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = AppUtils.dpToPx(context, 20);
        layout.setPadding(padding, padding, padding, padding);

        layout.addView(new ProgressBar(context));
        TextView tvMessage = new TextView(context);
        tvMessage.setText(message);
        layout.addView(tvMessage);

        Dialog dialog = new Dialog(context);
        // Back presses and touches outside cannot close it, so every path that shows the dialog
        // needs a matching dismiss.
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        return dialog;
    }
}
