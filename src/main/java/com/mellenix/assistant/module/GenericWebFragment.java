/*
 * Shows a web page in a GenericWebView, taking the url from the Action set as the serializable
 * argument. A WebChromeClient drives the progress bar: it shows the bar while the page loads and
 * hides it once progress reaches the bar's maximum. It also stores the title received from the
 * page in pageTitle.
 */
package com.mellenix.assistant.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.mellenix.assistant.R;
import com.mellenix.assistant.manager.entity.Action;
import com.mellenix.assistant.widgets.GenericWebView;

public class GenericWebFragment extends BaseFragment {
    public static final String URL_KEY = "url";
    private ProgressBar progressBar;
    private String pageTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.fragment_generic_web, null);
        progressBar = (ProgressBar) localView.findViewById(R.id.pb);
        GenericWebView mWebView = (GenericWebView) localView
                .findViewById(R.id.webView);
        // Expects an Action argument; without one, action is null and the getString call on the
        // next line throws NullPointerException.
        Action action = (Action) getSerializableArg();
        mWebView.loadUrlWithVersion(action.getString(URL_KEY), "1");
        mWebView.setWebChromeClient(new ProgressChromeClient());
        return localView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A non-static inner class, so it can update this fragment's progressBar and pageTitle.
     */
    class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View paramView,
                                     WebChromeClient.CustomViewCallback paramCustomViewCallback) {
            super.onShowCustomView(paramView, paramCustomViewCallback);
        }

        @Override
        public void onProgressChanged(WebView webview, int progress) {
            super.onProgressChanged(webview, progress);
            progressBar.setProgress(progress);
            // Example: with the ProgressBar default maximum of 100, progress 100 hides the bar and
            // 60 shows it.
            if (progress == progressBar.getMax()) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView paramWebView,
                                    String paramString) {
            super.onReceivedTitle(paramWebView, paramString);
            pageTitle = paramString;
        }
    }
}
