/*
 * Static helpers around one app context kept in a static field: version name, screen size, image
 * loading and dp conversion. getVersionName and getScreenSize read that field, so they fail until
 * setContext has run.
 */
package com.quavilio.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * App-wide helpers. setContext must be called once at start (the Application does it).
 */
public class AppUtils {
    private static Context context;

    public static void setContext(Context context) {
        AppUtils.context = context;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The manifest's versionName, or "" when it has none.
     */
    public static String getVersionName() {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getScreenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static void loadImage(SimpleDraweeView view, String url) {
        // A null or empty url sets a null URI, which clears the view's image.
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    public static int dpToPx(Context context, int dp) {
        // Uses the given context rather than the stored one, so it works before setContext; 20 dp
        // at density 2.75 gives 55 px, and 12 dp at density 1.5 gives 18 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
