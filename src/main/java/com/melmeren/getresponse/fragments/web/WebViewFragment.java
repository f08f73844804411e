package com.melmeren.getresponse.fragments.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.base.HasTitle;

/**
 * Shows a page in a WebView: the given url, or the given html when there is no url. The title
 * argument is the screen title; gaName, when given, is the screen name sent to analytics.
 */
@Subtitle(0)
public class WebViewFragment extends BaseAAFragment implements HasTitle {

    protected String html;
    protected String url;
    protected String title;
    protected String gaName;
    protected boolean hardware;

    /**
     * Kept across recreation, so the progress bar stays hidden once the page has loaded.
     */
    protected boolean loadingFinished;

    protected WebView webView;
    protected ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        webView = view.findViewById(R.id.web_view);
        progressBar = view.findViewById(R.id.web_view_progress);
        webView.setLayerType(hardware ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!loadingFinished) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingFinished = true;
                progressBar.setVisibility(View.GONE);
            }
        });
        progressBar.setVisibility(loadingFinished ? View.GONE : View.VISIBLE);
        if (url != null) {
            webView.loadUrl(url);
        } else if (html != null) {
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
        return wrapView(inflater, container, view);
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.stopLoading();
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean onBack() {
        // Goes back inside the page history first; only then does the screen close.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBack();
    }

    @Override
    public String getScreenName() {
        return gaName != null ? gaName : super.getScreenName();
    }

    @Override
    public String getTitle() {
        return title != null ? title : "";
    }

    @Override
    public String getSubtitle() {
        return null;
    }
}
