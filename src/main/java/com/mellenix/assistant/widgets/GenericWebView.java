/*
 * A WebView whose loadUrlWithVersion adds a version query parameter before loading.
 */
package com.mellenix.assistant.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 通用的WEBVIEW；载入地址时带上版本参数
 */
public class GenericWebView extends WebView {

    public GenericWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadUrlWithVersion(String url, String version) {
        // Picks the joiner by whether a query already exists: "a/b" becomes "a/b?version=2" and
        // "a?x=1" becomes "a?x=1&version=2".
        String separator = url.contains("?") ? "&" : "?";
        loadUrl(url + separator + "version=" + version);
    }
}
